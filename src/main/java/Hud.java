/*
 * Lays out and draws two screens from sprite sizes: the in-game HUD and the stage selection
 * screen. layoutHud and layoutStageSelect derive every row position from Draw.width, Draw.height
 * and sprite dimensions into static fields, so each must run once the screen size is known and
 * before its draw method. drawHud and drawStageSelect then read those fields together with state
 * from GameFlow, GameData, LevelSelect and World. layoutHud also scatters 20 cloud sprites, so
 * cloudX, cloudY and cloudType must already hold at least 20 entries.
 */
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
    /**
     * Per-icon x offset of the score digits for the four step icons in drawHud.
     */
    private static int[] digitWidths = new int[]{9, 22, 9, 11};
    /**
     * Largest rise in pixels of the middle figure in drawHud, reached when GameFlow.displayedTotal
     * is 400.
     */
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
        // Example: height 320, top bar 24, spriteWidth(529) 60, bottom bar 30 and wave 58 leave
        // spare 148, so the band gets 20 and 128 remain; waveRange becomes 122, capped at 100 if
        // spriteWidth(558) is 100, leaving spare 86. The rows then start at iconY 110, bandY 170,
        // bottomBarY 190 and panelY 220.
        if ((spare = Draw.height - (topBarHeight + iconSize + bandHeight + bottomBarHeight + waveRange)) > 20) {
            bandHeight = 20;
            spare -= bandHeight;
        }
        // Half of what is left widens the wave area; that half beyond the cap plus the other half
        // stay as spare, which sits above the icon row.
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
        // horizonY and baseY start equal; drawHud raises only the figure above horizonY.
        horizonY = baseY = Draw.height - Draw.spriteWidth(553);
        int x = 0;
        int type = 0;
        cloudCount = 0;
        // The first clouds sit just above panelY across the width; type moves on by
        // Random.nextInt(2) + 1 modulo 3, choosing sprites 555..557, and x steps by a random gap
        // plus the sprite's spriteHeight. Reaching 20 clouds sets x to the width to end the loop.
        for (; x < Draw.width; x = x + (12 + Random.nextInt(12)) + Draw.spriteHeight(type + 555)) {
            type = (type + (Random.nextInt(2) + 1)) % 3;
            final int y = panelY - 4;
            cloudX[cloudCount] = x;
            cloudY[cloudCount] = y;
            cloudType[cloudCount] = type + 555;
            if (++cloudCount >= 20) {
                x = Draw.width;
            }
        }
        // Remaining slots up to 20 are scattered from panelY + 8 down within waveRange using
        // sprites 559..563; x wraps by the width and is shifted 16 px left.
        while (cloudCount < 20) {
            x += Random.nextInt(Draw.width / 4) + 48;
            final int y2 = Random.nextInt(waveRange) + panelY + 8;
            type = (type + (Random.nextInt(2) + 1)) % 5;
            cloudX[cloudCount] = x % Draw.width - 16;
            cloudY[cloudCount] = y2;
            cloudType[cloudCount] = type + 559;
            ++cloudCount;
        }
    }

    /**
     * Draws back to front: ground tiles, hills, band, bottom bar, step icons, clouds, the raised
     * figure, then the top bar and label sliding by heightOffset, and soft keys last.
     */
    public static void drawHud(Graphics g) {
        for (int i = 0; i < Draw.width; i += Draw.spriteHeight(558)) {
            Draw.drawSpriteAnchored(g, i, Draw.height, 558, 0, 32);
        }
        SceneRenderer.drawHills(g, 0, bottomY, 100, false, GameData.level / 3, true, true, true, false);
        for (int j = 0; j < Draw.width; j += Draw.spriteHeight(540)) {
            Draw.drawSpriteAnchored(g, j, bandY, 540 + GameFlow.bonusCounter, 0, 32);
        }
        g.setColor(9009016);
        g.fillRect(0, bottomBarY, Draw.width, bottomBarHeight + 2);
        SceneRenderer.drawTiledBar(g, 4, bottomBarY, Draw.width - 8, 539, 3);
        int gap;
        // Four sprites with seven gaps, two before the first: width 240 and spriteHeight(546) 30
        // give gap 17 and a first x of 34.
        int x = (gap = (Draw.width - 4 * Draw.spriteHeight(546)) / 7) << 1;
        for (int j = 0; j < 4; ++j) {
            Draw.drawSprite(g, x, bottomBarY + 12, j + 545);
            x += gap + Draw.spriteHeight(j + 545);
        }
        g.setColor(4996174);
        // The inner rectangle is inset one pixel top and bottom, leaving one-pixel edges in the
        // first colour.
        g.fillRect(0, bandY, Draw.width, bandHeight);
        g.setColor(12365729);
        g.fillRect(0, bandY + 1, Draw.width, bandHeight - 2);
        x = (gap = (Draw.width - 4 * iconWidth) / 4) / 2;
        for (int k = 0; k < 4; ++k) {
            int step;
            // A state of 99 or more is shown as state 2; icon k has three frames starting at 527 +
            // 3k.
            if ((step = GameFlow.stepStates[k]) >= 99) {
                step = 2;
            }
            // Moving x left at k = 1 and back at k = 2 shifts only the second icon, by 6 px; the
            // third and fourth keep their places.
            if (k == 1) {
                x -= 6;
            }
            if (k == 2) {
                x += 6;
            }
            // Each icon is bottom-aligned to sprite 529 by offsetting it by its own spriteWidth.
            Draw.drawSprite(g, x, iconY + Draw.spriteWidth(529) - Draw.spriteWidth(527 + k * 3 + step), 527 + k * 3 + step);
            Draw.drawSpriteAnchored(g, x + iconWidth / 2, bottomBarY, 564, k, 17);
            if (step == 2) {
                int score;
                // Scores are in tenths: 100 shows as the whole number 10, any other as the tens
                // digit, point sprite 550 and last digit, so 87 reads 8.7.
                if ((score = GameFlow.scores[k]) == 100) {
                    int digitX = x + 2 + digitWidths[k];
                    int digitY = iconY + Draw.spriteWidth(529) - Draw.spriteWidth(527 + k * 3 + step) + 8;
                    Draw.drawNumber(g, digitX, digitY, score / 10, 20, 549);
                } else {
                    int digitX = x + digitWidths[k];
                    int digitY = iconY + Draw.spriteWidth(529) - Draw.spriteWidth(527 + k * 3 + step) + 8;
                    Draw.drawNumber(g, digitX, digitY, score / 10, 20, 549);
                    int offset = Draw.spriteHeight(549);
                    int pointX = x + offset + digitWidths[k];
                    int pointY = iconY + Draw.spriteWidth(529) - Draw.spriteWidth(527 + k * 3 + step) + 16;
                    Draw.drawSprite(g, pointX, pointY, 550);
                    int lastX = x + (offset + Draw.spriteHeight(550)) + digitWidths[k];
                    int lastY = iconY + Draw.spriteWidth(529) - Draw.spriteWidth(527 + k * 3 + step) + 8;
                    Draw.drawNumber(g, lastX, lastY, score % 10, 20, 549);
                }
            }
            x += gap + iconWidth;
        }
        for (int l = 0; l < cloudCount; ++l) {
            Draw.drawSprite(g, cloudX[l], cloudY[l], cloudType[l]);
        }
        // Example: tiltRange 60 and displayedTotal 200 raise the figure 30 px; the clip hides the
        // part of sprite 551 above the raised line.
        currentTilt = tiltRange * GameFlow.displayedTotal / 400;
        g.setClip(0, horizonY - currentTilt, Draw.width, Draw.height - (horizonY - currentTilt));
        Draw.drawSprite(g, centerX, horizonY - currentTilt - (tiltRange - tiltPad) / 2 - Draw.spriteWidth(552) / 2, 551, 0);
        Draw.resetClip(g);
        Draw.drawSpriteAnchored(g, centerX, horizonY - currentTilt, 552, 0, 2);
        Draw.drawSprite(g, centerX, baseY, 553);
        SceneRenderer.drawCharacter(g, centerX + Draw.spriteHeight(551) / 2, horizonY - currentTilt + 4, 0, true);
        // At heightOffset 1000 the bar and label sit in place, at 500 they are half a screen
        // height higher and at 0 a full one.
        SceneRenderer.drawTiledBar(g, offsetX - scrollOffset * 3, topMargin + topBarHeight - Draw.spriteWidth(453) - (1000 - heightOffset) * Draw.height / 1000, Draw.width - offsetX + scrollOffset * 3, 453, 1);
        if (GameData.stepLabelBox != null) {
            GameData.stepLabelBox.draw(g, offsetX, topMargin - (1000 - heightOffset) * Draw.height / 1000, 20);
        }
        Draw.resetClip(g);
        SceneRenderer.drawSoftKeys(g, 1);
    }

    // level selection screen: level preview, three level entries with scores and a start button

    // settings panel
    public static int panelX; // screen width minus label column and gap
    private static int iconItemHeight; // height of icon 439
    public static int panelWidth;
    public static int panelWidthBase;
    private static int panelHeight; // height of the blue panel
    private static int entryY; // y of the first level entry row
    private static int headerY; // top y of the header
    private static int buttonY; // y of the start button
    private static int buttonHalfWidth;

    // level selector
    private static int selColWidth; // fixed width of the header label column
    private static int buttonX; // x of the start button
    private static int selRowHeight; // row height: text height or icon height, whichever is larger
    private static int pad; // header height
    private static int innerPad; // padding between level entry rows
    private static int gap; // general gap/spacing value

    // level headers
    private static int panelTop; // top of the blue panel
    private static int headerRowY; // top of the first header row
    private static int panelBottom; // bottom of the blue panel

    // level entries
    private static int iconItemWidth; // width of icon 439
    private static int entryHeight; // height of one level entry row
    private static int entryX; // x where the level entries start

    /**
     * Spreads the height left after all fixed rows over seven spacing units.
     */
    public static void layoutStageSelect() {
        gap = 4;

        // measure sprites
        iconItemWidth = Draw.spriteWidth(439);
        iconItemHeight = Draw.spriteHeight(439);
        selRowHeight = Draw.lineHeight(0);
        if (iconItemHeight > selRowHeight) selRowHeight = iconItemHeight;
        selColWidth = Draw.width / 5;
        headerY = 4;
        pad = Draw.lineHeight(0) + 8;

        // panel and selector dimensions
        panelX = Draw.width - selColWidth - gap;
        entryHeight = Draw.spriteHeight(342) + 4;
        entryX = 8 + iconItemWidth;

        // compute vertical layout with the remaining height distributed across 7 gaps
        int contentH = pad + selRowHeight * 2 + entryHeight * 3 + Draw.spriteHeight(1);
        // Example: height 320, line height 16, spriteHeight(439) 20, entryHeight 20 and
        // spriteHeight(1) 30 give contentH 154 and spacing 23, so innerPad 11, headerRowY 51,
        // panelTop 71, panelHeight 174, entryY 117 and buttonY 267.
        int spacing = (Draw.height - contentH) / 7;
        innerPad = spacing / 2;
        headerRowY = headerY + pad + spacing;
        panelTop = headerRowY + selRowHeight;
        // Three entries with two inner pads between them, two spacing units above the first entry
        // and two below the last.
        panelHeight = entryHeight * 3 + (innerPad << 1) + (spacing << 2);
        entryY = panelTop + (spacing << 1);
        panelBottom = panelTop + panelHeight;

        // bottom buttons
        buttonHalfWidth = 64;
        buttonY = panelTop + panelHeight + 22;
        // Keeps the button at least spriteHeight(1) + 8 above the bottom edge.
        if (buttonY > Draw.height - Draw.spriteHeight(1) - 8) buttonY = Draw.height - Draw.spriteHeight(1) - 8;

        // start button x
        buttonX = Draw.width - buttonHalfWidth / 2;

        // panel width
        panelWidthBase = panelWidth = Draw.width - buttonHalfWidth - 12 - 2 * iconItemWidth;

    }

    public static void drawStageSelect(Graphics g) {

        // In mode 1 the arrow frames are swapped between left and right.
        int mode = Mode.current();
        int leftFrame = 0, rightFrame = 1;
        if (Mode.current() == 1) {
            leftFrame = 1;
            rightFrame = 0;
        }

        // blue background for the level panel
        g.setColor(0, 0, 255);
        g.fillRect(0, panelTop, Draw.width, panelHeight);

        // level preview
        SceneRenderer.drawHills(g, 0, panelTop + panelHeight, 25, false, LevelSelect.selectedIndex, false, true, false, false);

        // gradient background outside the blue panel
        for (int i = 0; i < Draw.height; i++) {
            if (i > panelTop && i < panelTop + panelHeight) continue; // blue panel area
            // Each line outside the panel gets RoadView.mixColors of two colours with weights i
            // and Draw.height - i.
            g.setColor(RoadView.mixColors(
                            254, 226, 85,
                         i,
                         253, 179, 62,
                         Draw.height - i
                     ));

            g.drawLine(0, i, Draw.width, i);
        }

        // 3px dark grey top and bottom borders
        g.setColor(63, 63, 63);
        g.fillRect(0, panelTop, Draw.width, 3);
        g.fillRect(0, panelTop + panelHeight - 3, Draw.width, 3);

        // draw start game button
        if (
                mode == 1 ||
                (GameData.unlockedGroups > GameData.selectedCharacter && mode == 2) ||
                (GameData.unlockedGroups >= GameData.selectedCharacter && mode == 3)
        ) {
            // Active in mode 1 always, in mode 2 when unlockedGroups is above selectedCharacter,
            // in mode 3 when it is at least equal.
            SceneRenderer.drawCharacter(g, buttonX, buttonY, 0, true);
        } else
            SceneRenderer.drawCharacter(g, buttonX, buttonY, 0, false);

        int sy = entryY + entryHeight / 2;

        // frame offsets of the left and right arrows
        int leftA = 2;
        int rightA = 2;

        // Frame offset 0 is active, 1 shown while moves are pending, 2 disabled; in mode 1 both
        // stay disabled unless World.allGroupsOpen, and they also disable at index 0 on the left
        // and 6 on the right.
        if (mode != 1 || World.allGroupsOpen) {
            if (LevelSelect.selectedIndex > 0) {
                leftA = 0;
                if (LevelSelect.leftMoves > 0) leftA = 1;
            }
            if (LevelSelect.selectedIndex < 6) {
                rightA = 0;
                if (LevelSelect.rightMoves > 0) rightA = 1;
            }
        }

        World.groupName.draw(g, buttonHalfWidth + 4 + iconItemWidth, headerRowY + selRowHeight / 2, 2);

        // Focus 0 puts the arrows on the header row, 1..3 on that entry row and 4 on the bottom
        // name row.
        if (LevelSelect.focus == 0) {
            Draw.drawSpriteAnchored(g, buttonHalfWidth, headerRowY + selRowHeight / 2, 437 + leftA, leftFrame, 2);
            Draw.drawSpriteAnchored(g, buttonX + buttonHalfWidth / 2 - 4, headerRowY + selRowHeight / 2, 437 + rightA, rightFrame, 10);
        }

        int score;

        for (int row = 0; row < 3; row++) {

            int sx = entryX;

            // The highlight is a tiled bar of sprite 665 centred on the row.
            if (row == LevelSelect.hover) {
                // highlight the hovered entry
                SceneRenderer.drawTiledBar(g,
                                4,
                                sy - Draw.spriteHeight(665) / 2, buttonX - buttonHalfWidth / 2 - 8, 665, 3
                );
            }

            // entry icon, depending on whether the level is available
            if (mode == 1 ||
                    (GameData.unlockedGroups > LevelSelect.selectedIndex && mode == 2) ||
                    (GameData.unlockedGroups >= LevelSelect.selectedIndex && mode == 3)
            ) {
                Draw.drawSpriteAnchored(g, sx, sy, 666, row, 2);
                sx += Draw.spriteWidth(666) + 4;
            } else {
                Draw.drawSpriteAnchored(g, sx, sy, 668, 0, 2);
                sx += Draw.spriteWidth(668) + 4;
            }

            // Three records per group: selectedIndex 2, row 1 reads record 7.
            score = Numbers.getRecord(LevelSelect.selectedIndex * 3 + row, mode);

            if (LevelSelect.focus == row + 1) {
                Draw.drawSpriteAnchored(g, 8, sy, 437 + leftA, leftFrame, 2);
                Draw.drawSpriteAnchored(g, buttonX - buttonHalfWidth / 2 - 8, sy, 437 + rightA, rightFrame, 10);
            }

            // Score in tenths: one extra digit width is skipped at 100 and another at 1000, so
            // 1234 draws 123, separator frame 1 of 343, then 4. No record shows three frame-4
            // placeholders.
            if (mode == 3) {
                // time display
                if (score > 0) {
                    Draw.drawNumber(g, sx, sy + 2, score / 10, 6, 342);

                    if (score >= 100) sx += Draw.spriteWidth(342);
                    if (score >= 1000) sx += Draw.spriteWidth(342);

                    sx += Draw.spriteWidth(342) / 2;
                    Draw.drawSpriteAnchored(g, sx, sy + 2, 343, 1, 2);
                    sx += Draw.spriteWidth(343) * 3 / 4;
                    Draw.drawNumber(g, sx, sy + 2, score % 10, 6, 342);
                } else {
                    for (int i = 0; i < 3; i++) {
                        Draw.drawSpriteAnchored(g, sx, sy, 343, 4, 2);
                        sx += Draw.spriteWidth(343) + 2;
                    }
                }
            } else {
                if (score > 0) {
                    Draw.drawNumber(g, sx, sy + 2, score / 10, 6, 342);

                    if (score >= 100) sx += Draw.spriteWidth(342);

                    sx += Draw.spriteWidth(342) / 2;
                    Draw.drawSpriteAnchored(g, sx, sy + 2, 343, 1, 2);
                    sx += Draw.spriteWidth(343) * 3 / 4;
                    Draw.drawNumber(g, sx, sy + 2, score % 10, 6, 342);
                    sx += Draw.spriteWidth(342);

                    // highest medal threshold reached
                    int medal = -1;
                    // Keeps the last index whose threshold the score reaches, so the frame of 667
                    // is the highest medal earned; none reached draws no medal.
                    for (int i = 0; i < 3; i++) {
                        if (score >= GameFlow.thresholds[i]) medal = i;
                    }

                    if (medal >= 0)
                        Draw.drawSpriteAnchored(g, sx + 4, sy + 2, 667, medal, 2);
                } else {
                    for (int i = 0; i < 3; i++) {
                        Draw.drawSpriteAnchored(g, sx, sy, 343, 4, 2);
                        sx += Draw.spriteWidth(343) + 2;
                    }
                }
            }

            // Rows step by entryHeight plus innerPad.
            sy += innerPad + entryHeight;
        }
        World.characterName.draw(g, iconItemWidth + 8, panelBottom + selRowHeight / 2, 2);

        if (LevelSelect.focus == 4) {

            int leftArrow = 2;
            int rightArrow = 2;
            if (Mode.current() != 1 || World.allGroupsOpen) {
                // In mode 2 the bottom arrows follow selectedCharacter, in other modes
                // selectedIndex, both limited to 0..6.
                if (LevelSelect.selectedIndex > 0 && Mode.current() != 2 || GameData.selectedCharacter > 0 && Mode.current() == 2) {
                    leftArrow = 0;
                    if (LevelSelect.leftMoves > 0) leftArrow = 1;
                }
                if (LevelSelect.selectedIndex < 6 && Mode.current() != 2 || GameData.selectedCharacter < 6 && Mode.current() == 2) {
                    rightArrow = 0;
                    if (LevelSelect.rightMoves > 0) rightArrow = 1;
                }
            }

            Draw.drawSpriteAnchored(g, 4, panelBottom + selRowHeight / 2, 437 + leftArrow, leftFrame, 2);
            Draw.drawSpriteAnchored(g, buttonX - buttonHalfWidth / 2, panelBottom + selRowHeight / 2, 437 + rightArrow, rightFrame, 10);
        }

        // The header bar starts three gaps left of the label column and ends at the bottom of the
        // header.
        SceneRenderer.drawTiledBar(g,
                        selColWidth - gap * 3,
                        headerY + pad - Draw.spriteHeight(453),
                        Draw.width - selColWidth + gap * 3,
                        453,
                        1
        );

        if (World.title != null) {
            World.title.draw(g, selColWidth, headerY, 20);
        }

        SceneRenderer.drawSoftKeys(g, 1);

    }
}
