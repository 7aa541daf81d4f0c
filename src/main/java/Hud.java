import javax.microedition.lcdui.Graphics;

public final class Hud {
    private static int topBarHeight;
    private static int iconSize;
    private static int iconWidth;
    private static int iconY;
    private static int bandHeight;
    private static int bandY;
    private static int bottomBarHeight;
    private static int bottomBarY;
    private static int waveRange;
    private static int panelY;
    private static int bottomY;
    public static int offsetX;
    private static int topMargin;
    private static int centerX;
    private static int baseY;
    private static int currentTilt = 0;
    private static int horizonY;
    public static int scrollOffset;
    public static int heightOffset;
    public static int[] cloudX;
    public static int[] cloudY;
    public static int[] cloudType;
    private static int cloudCount;
    private static int[] digitWidths = new int[]{9, 22, 9, 11};
    public static int tiltRange = 60;
    public static int tiltPad;

    public static void layoutHud() {
        scrollOffset = 4;
        topBarHeight = Draw.lineHeight(0) + 8;
        offsetX = Draw.width / 5;
        topMargin = 4;
        iconSize = Draw.spriteWidth(529);
        iconWidth = Draw.spriteHeight(529);
        bandHeight = 0;
        bottomBarHeight = Draw.spriteWidth(539);
        waveRange = Draw.spriteWidth(553) + 8;
        int spare;
        if ((spare = Draw.height - (topBarHeight + iconSize + bandHeight + bottomBarHeight + waveRange)) > 20) {
            bandHeight = 20;
            spare -= bandHeight;
        }
        if (spare > 0) {
            waveRange += spare / 2;
            spare -= spare / 2;
            if (waveRange > Draw.spriteWidth(558)) {
                spare += waveRange - Draw.spriteWidth(558);
                waveRange = Draw.spriteWidth(558);
            }
        }
        // stack the rows from the top down
        panelY = (bottomBarY = (bandY = (iconY = (bottomY = iconSize + spare + topBarHeight) - iconSize) + iconSize) + bandHeight) + bottomBarHeight;
        centerX = Draw.width / 2 - Draw.spriteHeight(551) / 2;
        horizonY = baseY = Draw.height - Draw.spriteWidth(553);
        int x = 0;
        int type = 0;
        cloudCount = 0;
        for (; x < Draw.width; x = x + (12 + Random.next(12)) + Draw.spriteHeight(type + 555)) {
            type = (type + (Random.next(2) + 1)) % 3;
            final int y = panelY - 4;
            cloudX[cloudCount] = x;
            cloudY[cloudCount] = y;
            cloudType[cloudCount] = type + 555;
            if (++cloudCount >= 20) {
                x = Draw.width;
            }
        }
        while (cloudCount < 20) {
            x += Random.next(Draw.width / 4) + 48;
            final int y2 = Random.next(waveRange) + panelY + 8;
            type = (type + (Random.next(2) + 1)) % 5;
            cloudX[cloudCount] = x % Draw.width - 16;
            cloudY[cloudCount] = y2;
            cloudType[cloudCount] = type + 559;
            ++cloudCount;
        }
    }

    public static void drawHud(Graphics g) {
        for (int i = 0; i < Draw.width; i += Draw.spriteHeight(558)) {
            Draw.drawTiledSprite(g, i, Draw.height, 558, 0, 32);
        }
        SceneRenderer.drawHills(g, 0, bottomY, 100, false, GameData.level / 3, true, true, true, false);
        for (int j = 0; j < Draw.width; j += Draw.spriteHeight(540)) {
            Draw.drawTiledSprite(g, j, bandY, 540 + GameFlow.bonusCounter, 0, 32);
        }
        g.setColor(9009016);
        g.fillRect(0, bottomBarY, Draw.width, bottomBarHeight + 2);
        SceneRenderer.drawTiledBar(g, 4, bottomBarY, Draw.width - 8, 539, 3);
        int gap;
        int x = (gap = (Draw.width - 4 * Draw.spriteHeight(546)) / 7) << 1;
        for (int j = 0; j < 4; ++j) {
            Draw.drawSprite(g, x, bottomBarY + 12, j + 545);
            x += gap + Draw.spriteHeight(j + 545);
        }
        g.setColor(4996174);
        g.fillRect(0, bandY, Draw.width, bandHeight);
        g.setColor(12365729);
        g.fillRect(0, bandY + 1, Draw.width, bandHeight - 2);
        x = (gap = (Draw.width - 4 * iconWidth) / 4) / 2;
        for (int k = 0; k < 4; ++k) {
            int step;
            if ((step = GameFlow.stepStates[k]) >= 99) {
                step = 2;
            }
            if (k == 1) {
                x -= 6;
            }
            if (k == 2) {
                x += 6;
            }
            Draw.drawSprite(g, x, iconY + Draw.spriteWidth(529) - Draw.spriteWidth(527 + k * 3 + step), 527 + k * 3 + step);
            Draw.drawTiledSprite(g, x + iconWidth / 2, bottomBarY, 564, k, 17);
            if (step == 2) {
                int score;
                if ((score = GameFlow.scores[k]) == 100) {
                    int digitX = x + 2 + digitWidths[k];
                    int digitY = iconY + Draw.spriteWidth(529) - Draw.spriteWidth(527 + k * 3 + step) + 8;
                    Draw.drawDigits(g, digitX, digitY, score / 10, 20, 549);
                } else {
                    int digitX = x + digitWidths[k];
                    int digitY = iconY + Draw.spriteWidth(529) - Draw.spriteWidth(527 + k * 3 + step) + 8;
                    Draw.drawDigits(g, digitX, digitY, score / 10, 20, 549);
                    int offset = Draw.spriteHeight(549);
                    int pointX = x + offset + digitWidths[k];
                    int pointY = iconY + Draw.spriteWidth(529) - Draw.spriteWidth(527 + k * 3 + step) + 16;
                    Draw.drawSprite(g, pointX, pointY, 550);
                    int lastX = x + (offset + Draw.spriteHeight(550)) + digitWidths[k];
                    int lastY = iconY + Draw.spriteWidth(529) - Draw.spriteWidth(527 + k * 3 + step) + 8;
                    Draw.drawDigits(g, lastX, lastY, score % 10, 20, 549);
                }
            }
            x += gap + iconWidth;
        }
        for (int l = 0; l < cloudCount; ++l) {
            Draw.drawSprite(g, cloudX[l], cloudY[l], cloudType[l]);
        }
        currentTilt = tiltRange * GameFlow.displayedTotal / 400;
        g.setClip(0, horizonY - currentTilt, Draw.width, Draw.height - (horizonY - currentTilt));
        Draw.drawSpriteFrame(g, centerX, horizonY - currentTilt - (tiltRange - tiltPad) / 2 - Draw.spriteWidth(552) / 2, 551, 0);
        Draw.resetClip(g);
        Draw.drawTiledSprite(g, centerX, horizonY - currentTilt, 552, 0, 2);
        Draw.drawSprite(g, centerX, baseY, 553);
        SceneRenderer.drawCharacter(g, centerX + Draw.spriteHeight(551) / 2, horizonY - currentTilt + 4, 0, true);
        SceneRenderer.drawTiledBar(g, offsetX - scrollOffset * 3, topMargin + topBarHeight - Draw.spriteWidth(453) - (1000 - heightOffset) * Draw.height / 1000, Draw.width - offsetX + scrollOffset * 3, 453, 1);
        if (GameData.stepLabelBox != null) {
            GameData.stepLabelBox.draw(g, offsetX, topMargin - (1000 - heightOffset) * Draw.height / 1000, 20);
        }
        Draw.resetClip(g);
        SceneRenderer.drawProgressBar(g, 1);
    }
}
