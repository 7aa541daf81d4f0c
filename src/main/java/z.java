/*
 * Turns device key codes into the game's key numbers and passes painting, presses, repeats,
 * releases and size changes straight to HG; the canvas keeps no state of its own.
 */
import com.hellomoto.fullscreen.FullCn;

import javax.microedition.lcdui.Graphics;

// the game's canvas: hands paint, keys and size changes to HG
public final class z extends FullCn {

	private int gameKey(int keyCode) {
		// Digits map to 9..18, so KEY_NUM5 gives 14; codes -6 and -7 are matched before
		// getGameAction is asked, and -1 makes the press handlers ignore the key.
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) return 9 + keyCode - KEY_NUM0;
		if (keyCode == -6) return 1;
		if (keyCode == -7) return 6;
		switch (getGameAction(keyCode)) {
			case FIRE:
				return 0;
			case UP:
				return 2;
			case DOWN:
				return 3;
			case LEFT:
				return 4;
			case RIGHT:
				return 5;
		}
		return -1;
	}

	protected void paint(Graphics g) {
		HG.paint(g);
	}

	protected void keyPressed(int keyCode) {
		int key = gameKey(keyCode);
		if (key >= 0) HG.handleKey(key, true, false);
	}

	protected void keyRepeated(int keyCode) {
		int key = gameKey(keyCode);
		if (key >= 0) HG.handleKey(key, true, true);
	}

	protected void keyReleased(int keyCode) {
		HG.handleKeyRelease();
	}

	protected void sizeChanged(int w, int h) {
		HG.onSizeChanged(w, h);
	}
}
