// the stage select's focus and keys: row 0 the group, 1..3 the stages, 4 the character
public final class LevelSelect {
	// the digit code typed in pause (4 bits a digit: 7 3 5 1) that opens all groups
	private static final int CODE = 0x7351;
	// frames an arrow flashes after a move
	private static final int FLASH = 3;

	public static int focus;
	public static int hover;
	public static int selectedIndex;
	public static int leftMoves;
	public static int rightMoves;

	// entering stage 1: the career stays on its current group; the focus on the stage last chosen
	public static void init() {
		// The career opens on the highest cleared group, capped at 6.
		if (Mode.current() == 1) selectedIndex = GameData.unlockedGroups < 6 ? GameData.unlockedGroups : 6;
		// Rows 1..3 match stages 0..2, so focus returns to the last chosen stage.
		focus = hover + 1;
		leftMoves = rightMoves = 0;
		Board.showText(World.title, Strings.get(0x10000 | 54), 1, 0x402000, -1);
		showNames();
	}

	public static void update() {
		if (leftMoves > 0) leftMoves--;
		if (rightMoves > 0) rightMoves--;
	}

	// left/right act only where Hud.drawStageSelect draws the arrow live: the character row moves the character in
	// single race, the group elsewhere (the character is the group's); select only on a playable stage
	public static boolean onKey(int key) {
		int mode = Mode.current();
		boolean character = focus == 4 && mode == 2;
		int value = character ? GameData.selectedCharacter : selectedIndex;
		switch (key) {
		case 0:
			if (!playable()) return false;
			// For example group 2, stage 1 gives level 7.
			GameData.level = selectedIndex * 3 + hover;
			HG.startAction(0x2004);
			return true;
		case 2:
		case 3:
			focus += key == 2 ? -1 : 1;
			if (focus < 0) focus = 0;
			if (focus > 4) focus = 4;
			// hover keeps the last stage row while focus is on row 0 or 4.
			if (focus >= 1 && focus <= 3) hover = focus - 1;
			return true;
		case 4:
		case 5:
			// In the career the arrows stay dead unless every group is open. No mode moves past 0
			// or 6.
			if (mode == 1 && !World.allGroupsOpen || value == (key == 4 ? 0 : 6)) return false;
			if (key == 4) {
				value--;
				leftMoves = FLASH;
			} else {
				value++;
				rightMoves = FLASH;
			}
			if (character) GameData.selectedCharacter = value;
			else selectedIndex = value;
			showNames();
			return true;
		case 6:
			HG.showStage(0);
			return true;
		}
		return false;
	}

	// as Hud.drawStageSelect draws it: the stage's icon (not the lock) and the start button live
	private static boolean playable() {
		int mode = Mode.current();
		int open = GameData.unlockedGroups;
		// The career is always playable. Single race needs the group and character below the
		// cleared count; time trial also accepts equal.
		return mode == 1 || mode == 2 && open > selectedIndex && open > GameData.selectedCharacter
				|| mode == 3 && open >= selectedIndex && open >= GameData.selectedCharacter;
	}

	// the group's and the character's names; outside single race the character is the group's
	private static void showNames() {
		if (Mode.current() != 2) GameData.selectedCharacter = selectedIndex;
		SpriteTable.setCharacter(GameData.selectedCharacter);
		Board.showText(World.groupName, Strings.get(0x10000 | 40 + selectedIndex), 1, 0x402000, -1);
		Board.showText(World.characterName, Strings.get(0x10000 | 47 + GameData.selectedCharacter), 0, 0x402000, -1);
	}

	// the digit code typed in pause
	public static void setInput(long code) {
		// Only the low 16 bits are compared, so only the last four digits typed count.
		if ((code & 0xffff) != CODE) return;
		World.allGroupsOpen = true;
		GameData.unlockedGroups = 7;
	}
}
