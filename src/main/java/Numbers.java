import java.io.DataInputStream;
import java.io.DataOutputStream;

// the records of the 21 stages by kind (1 career and 2 single race: ratings 0..100; 3: best time in tenths
// of a second, 0 none), kept in record store 1
public final class Numbers {
	/**
	 * Column 0 is never used; kinds are 1..3.
	 */
	private static int[][] records = new int[21][4];

	public static void load() {
		try {
			if (!Random.exists(1)) return;
			DataInputStream in = Random.openInput(1);
			for (int level = 0; level < 21; level++) {
				// 63 ints, in level order and then kind order, as setRecord writes them.
				for (int kind = 1; kind <= 3; kind++) records[level][kind] = in.readInt();
			}
		} catch (Exception e) {
			// A short or unreadable store clears every record.
			records = new int[21][4];
		}
	}

	public static int getRecord(int level, int kind) {
		return records[level][kind];
	}

	// b is not read: the callers compare before they set
	public static void setRecord(int level, int value, int kind, boolean b) {
		records[level][kind] = value;
		try {
			DataOutputStream out = Random.openOutput(1);
			for (int l = 0; l < 21; l++) {
				for (int k = 1; k <= 3; k++) out.writeInt(records[l][k]);
			}
			Random.closeOutput();
		} catch (Exception e) {
		}
	}

	// whether the stage has a record of that kind (3: a best time, and so its ghost)
	public static boolean hasRecord(int level, int kind) {
		// Times and ratings of 0 count as no record.
		return records[level][kind] > 0;
	}
}
