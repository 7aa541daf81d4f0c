import javax.microedition.lcdui.Graphics;

// a dialog HG shows while no screen is on its stack: 0 the career standings
public final class DialogScreen {

	public static void open(int id, int arg) {
	}

	public static boolean isOpen() {
		return false;
	}

	public static void update() {
	}

	public static void draw(Graphics g) {
	}

	public static boolean handleKey(int key, boolean repeat) {
		return false;
	}
}
