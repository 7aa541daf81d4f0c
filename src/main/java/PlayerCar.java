// the vehicle of the chosen character: its sprites (RoadView.vehicleSprites: body, wheel, shadow;
// RoadView.attachmentSprites: the attachment first) and where its parts sit
public final class PlayerCar {
	// per character: body lift, wheel lift, front spread, rear spread, wheel shift, tilt, shadow x, shadow y,
	// attachment x, y, shift x, shift y, swing, swing %
	private static final int[][] OFFSETS = {
		{2, 2, 14, 18, 0, 4, 0, 6, 0, -10, 0, 0, 6, 50},
		{2, 3, 15, 19, 0, 4, 0, 6, 0, -12, 0, 0, 6, 60},
		{1, 2, 13, 17, 0, 3, 0, 5, 0, -9, 1, 0, 4, 50},
		{3, 2, 16, 20, 1, 5, 0, 7, 0, -14, 0, 1, 8, 70},
		{2, 2, 14, 18, 0, 4, 0, 6, 0, -11, 0, 0, 6, 50},
		{2, 1, 15, 18, -1, 4, 0, 6, 0, -10, -1, 0, 6, 40},
		{1, 2, 14, 19, 0, 5, 0, 6, 0, -13, 0, 0, 8, 60},
	};
	public static int model;
	public static int bodySprite;
	public static int wheelSprite;
	public static int shadowSprite = -1;
	public static int attachSprite = -1;
	public static int bodyLift;
	public static int wheelLift;
	public static int wheelSpread;
	public static int rearSpread;
	public static int wheelShift;
	public static int tiltAmount;
	public static int shadowX;
	public static int shadowY;
	public static int attachX;
	public static int attachY;
	public static int attachShiftX;
	public static int attachShiftY;
	public static int attachSwing;
	public static int attachSwingPercent;

	public static void setup(int character) {
		// character 0..6 indexes OFFSETS; each row follows the order of the fields below.
		int[] o = OFFSETS[character];
		model = character;
		// vehicleSprites has 3 entries per character and attachmentSprites 4; only the first
		// attachment is used.
		bodySprite = RoadView.vehicleSprites[character * 3];
		wheelSprite = RoadView.vehicleSprites[character * 3 + 1];
		shadowSprite = RoadView.vehicleSprites[character * 3 + 2];
		attachSprite = RoadView.attachmentSprites[character * 4];
		bodyLift = o[0];
		wheelLift = o[1];
		wheelSpread = o[2];
		rearSpread = o[3];
		wheelShift = o[4];
		tiltAmount = o[5];
		shadowX = o[6];
		shadowY = o[7];
		attachX = o[8];
		attachY = o[9];
		attachShiftX = o[10];
		attachShiftY = o[11];
		attachSwing = o[12];
		attachSwingPercent = o[13];
	}

	// the attachment the vehicle carries: the character's own
	public static int attachment() {
		// model is the character that setup was given.
		return model;
	}
}
