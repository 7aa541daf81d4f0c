// the podium figure: its character, pose and the offsets of its parts
public final class SpriteTable {
	public static int[] legOffsets = new int[84];
	public static int[] armOffsets = new int[84];
	public static int[] bodyOffsets = new int[14];
	public static int[] badgeOffsets = new int[14];
	public static int[] portraitOffsets = new int[14];
	public static int[] crouchOffsets = new int[7];
	private static int character;

	public static void setCharacter(int c) {
		character = c;
	}

	public static int getCharacter() {
		return character;
	}

	public static void setArms(int a, int b) {
	}

	public static void setLegs(int a, int b) {
	}

	public static void setMedal(int m) {
	}

	public static int bodyFrame(int id) {
		return 0;
	}

	public static int armFrame(int id) {
		return 0;
	}

	public static int forearmFrame(int id) {
		return 0;
	}

	public static int legFrame(int id) {
		return 0;
	}

	public static int shinFrame(int id) {
		return 0;
	}

	public static int bodyLift(int id) {
		return 0;
	}

	public static int badgeFrame(int id) {
		return -1;
	}

	public static int propIndex(int id) {
		return -1;
	}
}
