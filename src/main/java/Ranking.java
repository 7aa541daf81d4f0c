// the career standings of a group, shown as dialog 0
public final class Ranking {
	// the group shown; entryState: 3 its three stages are shown, -1 the career is won
	public static int startGroup;
	public static int entryState;

	public static void show() {
		HG.handleCommand(0x6000, 0);
	}

	// the dialog's lines: a title, the group's career records and medals and whether it is cleared, a hint
	public static String[] lines() {
		if (entryState < 0) return new String[] {Strings.get(0x10000), Strings.get(65670), Strings.get(0x1004a)};
		String[] lines = new String[7];
		lines[0] = Strings.get(0x10000);
		lines[1] = Strings.get(0x10046) + " " + (startGroup + 1);
		int cleared = 0;
		for (int i = 0; i < 3; i++) {
			int record = Numbers.getRecord(startGroup * 3 + i, 1);
			lines[i + 2] = Strings.get(0x10047) + " " + (i + 1) + ": " + (record > 0 ? record / 10 + "." + record % 10 : "-");
			int medal = -1;
			for (int k = 0; k < 3; k++) {
				if (record >= GameFlow.thresholds[k]) medal = k;
			}
			if (medal >= 0) {
				lines[i + 2] += " " + Strings.get(65671 + medal);
				cleared++;
			}
		}
		lines[5] = Strings.get(cleared == 3 ? 0x10048 : 0x10049);
		lines[6] = Strings.get(0x1004a);
		return lines;
	}
}
