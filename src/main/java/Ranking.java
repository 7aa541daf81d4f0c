// the career standings of a group, shown as dialog 0
public final class Ranking {
	public static int startGroup;
	public static int entryState;

	public static void show() {
	}
}
