// sets the texts of message boxes and the stage the next race is on
public final class Board {

	// text wrapped to width (-1: the race's message panel)
	public static void showMessage(MessageBox box, String text, int width, boolean wrap) {
		if (width < 0) width = Draw.screenWidth - 2 * RoadView.sideMargin - 2 * Draw.spriteWidth(397) - 4;
		box.lines = wrap ? Strings.wrap(text, Draw.font(0), width) : new String[] {text};
		box.font = 0;
		box.color = 0xffffff;
		box.shadow = 0;
	}

	public static void showText(MessageBox box, String text, int font, int color, int shadow) {
		box.lines = new String[] {text};
		box.font = font;
		box.color = color;
		box.shadow = shadow;
	}

	public static void selectStage(int group, int row, int focus) {
		GameData.level = group * 3 + row;
		LevelSelect.selectedIndex = group;
		LevelSelect.hover = row;
		LevelSelect.focus = focus;
	}
}
