// the stage being raced and the screens' shared objects
public final class World {
	// the track of the stage (Terrain)
	public static int segmentSize;
	public static int difficulty;
	public static int slopeScale;
	public static int trackLength;
	public static int roadStart;
	public static int roadEnd;
	public static int visibleStart;
	public static int startHeight;
	public static int startOffset;
	public static int startSpeed;
	// a bump raised around carX when curveEnabled (no rule raises it)
	public static boolean curveEnabled;
	public static int carX;
	public static int curveSpan;
	public static int curveStrength;
	// stage select: group name, character name, title; all groups opened by the code typed in pause
	public static MessageBox groupName = new MessageBox();
	public static MessageBox characterName = new MessageBox();
	public static MessageBox title = new MessageBox();
	/**
	 * Set by the code typed in pause; with it unlockedGroups also becomes 7.
	 */
	public static boolean allGroupsOpen;
	// the celebration's menu
	public static Screen menu = new Screen();
	public static int menuColor = 0x2040c0;
}
