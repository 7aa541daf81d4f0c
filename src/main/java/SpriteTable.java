// the podium figure: its character, pose and the offsets of its parts (x, y from the head's top left)
public final class SpriteTable {
	// per character, 3 leg frames: thigh x, y, shin x, y (0 standing, 1 knees bent, 2 apart)
	public static int[] legOffsets = {
		0, 26, 0, 26, 0, 26, 1, 26, -1, 26, 1, 26,
		0, 28, 0, 28, 0, 28, 1, 28, -1, 28, 1, 28,
		0, 27, 0, 27, 0, 27, 1, 27, -1, 27, 1, 27,
		0, 29, 0, 29, 0, 29, 1, 29, -1, 29, 1, 29,
		0, 26, 0, 26, 0, 26, 1, 26, -1, 26, 1, 26,
		0, 28, 0, 28, 0, 28, 1, 28, -1, 28, 1, 28,
		0, 27, 0, 27, 0, 27, 1, 27, -1, 27, 1, 27
	};
	// per character, 3 upper arm frames x, y (0 down, 1 out, 2 up), then 3 forearm frames x, y (0 raised, 1 out, 2 down)
	public static int[] armOffsets = {
		-5, 13, -7, 12, -5, 8, -6, 2, -11, 13, -5, 20,
		-5, 14, -7, 13, -5, 9, -6, 3, -11, 14, -5, 21,
		-5, 13, -7, 12, -5, 8, -6, 2, -11, 13, -5, 20,
		-5, 14, -7, 13, -5, 9, -6, 3, -11, 14, -5, 21,
		-5, 13, -7, 12, -5, 8, -6, 2, -11, 13, -5, 20,
		-5, 14, -7, 13, -5, 9, -6, 3, -11, 14, -5, 21,
		-5, 13, -7, 12, -5, 8, -6, 2, -11, 13, -5, 20
	};
	// per character x, y: the body, the medal on its chest, the body over the stage select's portrait
	public static int[] bodyOffsets = {0, 12, 0, 13, 0, 12, 0, 13, 0, 12, 0, 13, 0, 12};
	public static int[] badgeOffsets = {5, 16, 5, 17, 5, 16, 5, 17, 5, 16, 5, 17, 5, 16};
	public static int[] portraitOffsets = {0, 2, 0, 3, 0, 2, 0, 3, 0, 2, 0, 3, 0, 2};
	// per character: how far bent knees lower the figure
	public static int[] crouchOffsets = {3, 4, 3, 4, 3, 4, 3};
	private static int character;
	// the pose: arm and forearm frames, leg frame, the prop under the feet and the medal (-1 none)
	private static int arm;
	private static int forearm;
	private static int leg;
	private static int prop = -1;
	private static int medal = -1;

	public static void setCharacter(int c) {
		character = c;
	}

	public static int getCharacter() {
		return character;
	}

	public static void setArms(int a, int b) {
		arm = a;
		forearm = b;
	}

	// a: the frame of thigh and shin; b: the prop under the feet (-1 none)
	public static void setLegs(int a, int b) {
		leg = a;
		prop = b;
	}

	public static void setMedal(int m) {
		medal = m;
	}

	// the frames of figure id (the one figure: 0): with a medal the body cheers
	public static int bodyFrame(int id) {
		return medal < 0 ? 0 : 1;
	}

	public static int armFrame(int id) {
		return arm;
	}

	public static int forearmFrame(int id) {
		return forearm;
	}

	public static int legFrame(int id) {
		return leg;
	}

	public static int shinFrame(int id) {
		return leg;
	}

	// raised forearms lift the body
	public static int bodyLift(int id) {
		return forearm == 0 ? -1 : 0;
	}

	public static int badgeFrame(int id) {
		return medal;
	}

	public static int propIndex(int id) {
		return prop;
	}
}
