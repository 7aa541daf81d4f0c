import javax.microedition.lcdui.Graphics;

// a dialog HG shows while no screen is on its stack: 0 the career standings; it stays open until select
public final class DialogScreen {
	private static int shown = -1;
	private static String[] lines;

	public static void open(int id, int arg) {
		shown = id;
		lines = Ranking.lines();
	}

	public static boolean isOpen() {
		return shown >= 0;
	}

	// the stage under it waits
	public static void update() {
	}

	// a panel of lines over the stage: the first is the title, the last the hint
	public static void draw(Graphics g) {
		GameData.draw(g);
		int h = Draw.lineHeight(0) + 2;
		int y = (Draw.height - lines.length * h) / 2;
		Draw.drawPanel(g, 8, y - 6, Draw.width - 16, lines.length * h + 12, 397, 0x203080, 0xffffff);
		for (int i = 0; i < lines.length; i++) {
			Draw.drawText(g, Draw.width / 2, y + i * h, lines[i], -1, Graphics.HCENTER | Graphics.TOP, i == 0 ? 1 : 0, i == lines.length - 1 ? 0xffff00 : 0xffffff, 0);
		}
	}

	public static boolean handleKey(int key, boolean repeat) {
		if (key != 0 || repeat) return false;
		shown = -1;
		return true;
	}
}
