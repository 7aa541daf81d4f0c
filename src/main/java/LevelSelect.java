// the stage select's focus and keys: row 0 the group, 1..3 the stages, 4 the character
public final class LevelSelect {
	public static int focus;
	public static int hover;
	public static int selectedIndex;
	public static int leftMoves;
	public static int rightMoves;

	public static void update() {
	}

	public static boolean onKey(int key) {
		return false;
	}

	public static void setInput(long code) {
	}
}
