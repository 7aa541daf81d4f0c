import javax.microedition.lcdui.Graphics;

// level selection screen: level preview, three level entries with scores and a start button
public final class Hud2 {

	// settings panel
	public static int panelX; // screen width minus label column and gap
	private static int panelY; // height of icon 439
	public static int panelWidth;
	public static int panelWidthBase;
	private static int panelHeight; // height of the blue panel
	private static int garbageY; // y of the first level entry row
	private static int headerY; // top y of the header
	private static int buttonY; // y of the start button
	private static int buttonHalfWidth;

	// level selector
	private static int selColWidth; // fixed width of the header label column
	private static int selX; // x of the start button
	private static int selRowHeight; // row height: text height or icon height, whichever is larger
	private static int pad; // header height
	private static int innerPad; // padding between level entry rows
	private static int gap; // general gap/spacing value

	// level headers
	private static int stackH0; // top of the blue panel
	private static int stackH1; // top of the first header row
	private static int stackH2; // bottom of the blue panel

	// level entries
	private static int iconItemWidth; // width of icon 439
	private static int garbageItemHeight; // height of one level entry row
	private static int garbageColX; // x where the level entries start

	public static void init() {
		gap = 4;

		// measure sprites
		iconItemWidth = Screen.spriteWidth(439);
		panelY = Screen.spriteHeight(439);
		selRowHeight = Screen.fontHeight(0);
		if (panelY > selRowHeight) selRowHeight = panelY;
		selColWidth = Screen.width / 5;
		headerY = 4;
		pad = Screen.fontHeight(0) + 8;

		// panel and selector dimensions
		panelX = Screen.width - selColWidth - 1 * gap;
		garbageItemHeight = Screen.spriteHeight(342) + 4;
		garbageColX = 8 + iconItemWidth;

		// compute vertical layout with the remaining height distributed across 7 gaps
		int contentH = pad + selRowHeight * 2 + garbageItemHeight * 3 + Screen.spriteHeight(1);
		int spacing = (Screen.height - contentH) / 7;
		innerPad = spacing / 2;
		stackH1 = headerY + pad + spacing;
		stackH0 = stackH1 + selRowHeight;
		panelHeight = garbageItemHeight * 3 + (innerPad << 1) + (spacing << 2);
		garbageY = stackH0 + (spacing << 1);
		stackH2 = stackH0 + panelHeight;

		// bottom buttons
		buttonHalfWidth = 64;
		buttonY = stackH0 + panelHeight + 22;
		if (buttonY > Screen.height - Screen.spriteHeight(1) - 8) buttonY = Screen.height - Screen.spriteHeight(1) - 8;

		// start button x
		selX = Screen.width - buttonHalfWidth / 2;

		// panel width
		panelWidthBase = panelWidth = Screen.width - buttonHalfWidth - 12 - 2 * iconItemWidth;

	}

	public static void draw(Graphics g) {

		int mode = Mode.current();
		int turnS = 0, garbageHits = 1;
		if (Mode.current() == 1) {
			turnS = 1;
			garbageHits = 0;
		}

		// blue background for the level panel
		g.setColor(0, 0, 255);
		g.fillRect(0, stackH0, Screen.width, panelHeight);

		// level preview
		SceneRenderer.drawHills(g, 0, stackH0 + panelHeight, 25, false, LevelSelect.selectedIndex, false, true, false, false);

		// gradient background outside the blue panel
		for (int i = 0; i < Screen.height; i++) {
			if (i > stackH0 && i < stackH0 + panelHeight) continue; // blue panel area
			g.setColor(RoadView.mixColors(
							254, 226, 85,
						 i,
						 253, 179, 62,
						 Screen.height - i
					 ));

			g.drawLine(0, i, Screen.width, i);
		}

		// 3px dark grey top and bottom borders
		g.setColor(63, 63, 63);
		g.fillRect(0, stackH0, Screen.width, 3);
		g.fillRect(0, stackH0 + panelHeight - 3, Screen.width, 3);

		// draw start game button
		if (
				mode == 1 ||
				(GameData.unlockedGroups > GameData.selectedCharacter && mode == 2) ||
				(GameData.unlockedGroups >= GameData.selectedCharacter && mode == 3)
		) {
			SceneRenderer.drawCharacter(g, selX, buttonY, 0, true);
		} else
			SceneRenderer.drawCharacter(g, selX, buttonY, 0, false);

		int sy = garbageY + garbageItemHeight / 2;

		// frame offsets of the left and right arrows
		int leftA = 2;
		int rightA = 2;

		if (mode != 1 || World.showHelp) {
			if (LevelSelect.selectedIndex > 0) {
				leftA = 0;
				if (LevelSelect.leftMoves > 0) leftA = 1;
			}
			if (LevelSelect.selectedIndex < 6) {
				rightA = 0;
				if (LevelSelect.rightMoves > 0) rightA = 1;
			}
		}

		World.scoreLabel.draw(g, buttonHalfWidth + 4 + iconItemWidth, stackH1 + selRowHeight / 2, 2);

		if (LevelSelect.focus == 0) {
			Screen.drawSprite(g, buttonHalfWidth, stackH1 + selRowHeight / 2, 437 + leftA, turnS, 2);
			Screen.drawSprite(g, selX + buttonHalfWidth / 2 - 4, stackH1 + selRowHeight / 2, 437 + rightA, garbageHits, 10);
		}

		int score;

		for (int i9 = 0; i9 < 3; i9++) {

			int sx = garbageColX;

			if (i9 == LevelSelect.hover) {
				// highlight the hovered entry
				SceneRenderer.drawTiledBar(g,
								4,
								sy - Screen.spriteHeight(665) / 2, selX - buttonHalfWidth / 2 - 8, 665, 3
				);
			}

			// entry icon, depending on whether the level is available
			if (mode == 1 ||
					(GameData.unlockedGroups > LevelSelect.selectedIndex && mode == 2) ||
					(GameData.unlockedGroups >= LevelSelect.selectedIndex && mode == 3)
			) {
				Screen.drawSprite(g, sx, sy, 666, i9, 2);
				sx += Screen.spriteWidth(666) + 4;
			} else {
				Screen.drawSprite(g, sx, sy, 668, 0, 2);
				sx += Screen.spriteWidth(668) + 4;
			}

			score = Numbers.getRecord(LevelSelect.selectedIndex * 3 + i9, mode);

			if (LevelSelect.focus == i9 + 1) {
				Screen.drawSprite(g, 8, sy, 437 + leftA, turnS, 2);
				Screen.drawSprite(g, selX - buttonHalfWidth / 2 - 8, sy, 437 + rightA, garbageHits, 10);
			}

			if (mode == 3) {
				// time display
				if (score > 0) {
					Screen.drawNumber(g, sx, sy + 2, score / 10, 6, 342);

					if (score >= 100) sx += Screen.spriteWidth(342);
					if (score >= 1000) sx += Screen.spriteWidth(342);

					sx += Screen.spriteWidth(342) / 2;
					Screen.drawSprite(g, sx, sy + 2, 343, 1, 2);
					sx += Screen.spriteWidth(343) * 3 / 4;
					Screen.drawNumber(g, sx, sy + 2, score % 10, 6, 342);
				} else {
					for (int i0 = 0; i0 < 3; i0++) {
						Screen.drawSprite(g, sx, sy, 343, 4, 2);
						sx += Screen.spriteWidth(343) + 2;
					}
				}
			} else {
				if (score > 0) {
					Screen.drawNumber(g, sx, sy + 2, score / 10, 6, 342);

					if (score >= 100) sx += Screen.spriteWidth(342);

					sx += Screen.spriteWidth(342) / 2;
					Screen.drawSprite(g, sx, sy + 2, 343, 1, 2);
					sx += Screen.spriteWidth(343) * 3 / 4;
					Screen.drawNumber(g, sx, sy + 2, score % 10, 6, 342);
					sx += Screen.spriteWidth(342);

					// highest medal threshold reached
					int medal = -1;
					for (int i0 = 0; i0 < 3; i0++) {
						if (score >= GameFlow.thresholds[i0]) medal = i0;
					}

					if (medal >= 0)
						Screen.drawSprite(g, sx + 4, sy + 2, 667, medal, 2);
				} else {
					for (int i0 = 0; i0 < 3; i0++) {
						Screen.drawSprite(g, sx, sy, 343, 4, 2);
						sx += Screen.spriteWidth(343) + 2;
					}
				}
			}

			sy += innerPad + garbageItemHeight;
		}
		World.iconPanel.draw(g, iconItemWidth + 8, stackH2 + selRowHeight / 2, 2);

		if (LevelSelect.focus == 4) {

			int leftArrow = 2;
			int rightArrow = 2;
			if (Mode.current() != 1 || World.showHelp) {
				if (LevelSelect.selectedIndex > 0 && Mode.current() != 2 || GameData.selectedCharacter > 0 && Mode.current() == 2) {
					leftArrow = 0;
					if (LevelSelect.leftMoves > 0) leftArrow = 1;
				}
				if (LevelSelect.selectedIndex < 6 && Mode.current() != 2 || GameData.selectedCharacter < 6 && Mode.current() == 2) {
					rightArrow = 0;
					if (LevelSelect.rightMoves > 0) rightArrow = 1;
				}
			}

			Screen.drawSprite(g, 4, stackH2 + selRowHeight / 2, 437 + leftArrow, turnS, 2);
			Screen.drawSprite(g, selX - buttonHalfWidth / 2, stackH2 + selRowHeight / 2, 437 + rightArrow, garbageHits, 10);
		}

		SceneRenderer.drawTiledBar(g,
						selColWidth - gap * 3,
						headerY + pad - Screen.spriteHeight(453),
						Screen.width - selColWidth + gap * 3,
						453,
						1
		);

		if (World.infoPanel != null) {
			World.infoPanel.draw(g, selColWidth, headerY, 20);
		}

		SceneRenderer.drawProgressBar(g, 1);

	}
}
