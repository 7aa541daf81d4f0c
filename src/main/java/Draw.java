import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// screen size, sprites (sizes from /sprites.txt, images /i<id>.png where they exist), text and numbers
public final class Draw {
	public static int width;
	public static int height;
	public static int screenWidth;
	public static int screenHeight;
	private static final int COUNT = 700;
	private static short[] sizes;
	private static byte[] groups;
	private static boolean[] needed = new boolean[COUNT];
	private static Image[] images = new Image[COUNT];

	// each line of /sprites.txt: first id, last id, frame width, frame height, group bits
	private static void loadSizes() {
		// Width at 2 * id and height at 2 * id + 1, so ids 0..699 take 1400 entries.
		sizes = new short[COUNT * 2];
		groups = new byte[COUNT];
		try {
			InputStream in = Draw.class.getResourceAsStream("/sprites.txt");
			int[] row = new int[5];
			// value is -1 while no digit is pending. Any non-digit character ends a number, so
			// spaces, commas and line breaks all work as separators.
			int n = 0, value = -1, c;
			do {
				c = in.read();
				if (c >= '0' && c <= '9') {
					value = (value < 0 ? 0 : value * 10) + c - '0';
				} else if (value >= 0) {
					row[n++] = value;
					value = -1;
					if (n == 5) {
						// A range sets every id in it. For example "10 12 16 24 1" makes ids 10,
						// 11 and 12 16 by 24 pixels in group 1.
						for (int id = row[0]; id <= row[1]; id++) {
							sizes[id << 1] = (short)row[2];
							sizes[(id << 1) + 1] = (short)row[3];
							groups[id] = (byte)row[4];
						}
						n = 0;
					}
				}
			} while (c >= 0);
			in.close();
		} catch (Exception e) {
		}
	}

	public static int spriteWidth(int id) {
		// Sizes load on first use. A missing or unreadable file leaves the unread ids at 0, and it
		// is not read again because sizes is already set.
		if (sizes == null) loadSizes();
		return sizes[id << 1];
	}

	public static int spriteHeight(int id) {
		if (sizes == null) loadSizes();
		return sizes[(id << 1) + 1];
	}

	public static int spriteWidth(int id, int frame) {
		return spriteWidth(id);
	}

	public static int spriteHeight(int id, int frame) {
		return spriteHeight(id);
	}

	public static int frameStep(int id) {
		return spriteHeight(id);
	}

	public static int framesPerRow() {
		return 16;
	}

	public static boolean hasSprite(int id) {
		return id >= 0 && id < COUNT && images[id] != null;
	}

	public static void setGroupNeeded(int group, boolean need) {
		if (sizes == null) loadSizes();
		for (int id = 0; id < COUNT; id++) {
			// group is a bit mask: an id whose group bits share any bit with it follows the call.
			if ((groups[id] & group) != 0) needed[id] = need;
		}
	}

	public static void setSpriteNeeded(int id, boolean need) {
		needed[id] = need;
	}

	// loads the needed images and frees the others; an image that does not exist stays null
	public static void loadNeeded() {
		for (int id = 0; id < COUNT; id++) {
			if (!needed[id]) {
				// Ids that are not needed are freed every time, so needed marks must be set before
				// each call.
				images[id] = null;
			} else if (images[id] == null) {
				try {
					// A missing image stays null and is tried again on the next call while it is
					// still needed.
					images[id] = Image.createImage("/i" + id + ".png");
				} catch (Exception e) {
				}
			}
		}
	}

	public static void drawSprite(Graphics g, int x, int y, int id) {
		drawSprite(g, x, y, id, 0);
	}

	// frame = column | row << 4; 512 mirrors
	public static void drawSprite(Graphics g, int x, int y, int id, int frame) {
		if (!hasSprite(id)) return;
		int w = spriteWidth(id);
		int h = spriteHeight(id);
		// Bits 0..3 pick the column and bits 4..8 the row. For example frame 0x23 takes x 3 * w, y
		// 2 * h. 20 is TOP | LEFT.
		g.drawRegion(images[id], (frame & 15) * w, (frame >> 4 & 31) * h, w, h, (frame & 512) != 0 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y, 20);
	}

	public static void drawSpriteAnchored(Graphics g, int x, int y, int id, int frame, int anchor) {
		// drawSprite always draws from the top left, so centre and right anchors shift x first.
		if ((anchor & Graphics.HCENTER) != 0) x -= spriteWidth(id) / 2;
		else if ((anchor & Graphics.RIGHT) != 0) x -= spriteWidth(id);
		if ((anchor & Graphics.VCENTER) != 0) y -= spriteHeight(id) / 2;
		else if ((anchor & Graphics.BOTTOM) != 0) y -= spriteHeight(id);
		drawSprite(g, x, y, id, frame);
	}

	// value in digits that are the frames 0..9 of digitSprite
	public static void drawNumber(Graphics g, int x, int y, int value, int anchor, int digitSprite) {
		// Negative values draw as 0. Each digit character minus '0' is the frame, so digits sit in
		// row 0.
		String digits = String.valueOf(value < 0 ? 0 : value);
		int w = spriteWidth(digitSprite);
		// For example 3 digits of width 8 with HCENTER start 12 pixels left of x.
		if ((anchor & Graphics.HCENTER) != 0) x -= digits.length() * w / 2;
		else if ((anchor & Graphics.RIGHT) != 0) x -= digits.length() * w;
		for (int i = 0; i < digits.length(); i++) {
			// The horizontal anchor is already applied to x, so only the vertical bits are passed
			// on.
			drawSpriteAnchored(g, x + i * w, y, digitSprite, digits.charAt(i) - '0', anchor & (Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM));
		}
	}

	// a panel: fill and border colours (-1 none), the frame sprite at its left and right ends
	public static void drawPanel(Graphics g, int x, int y, int w, int h, int frameSprite, int fill, int border) {
		if (fill != -1) {
			g.setColor(fill);
			g.fillRect(x, y, w, h);
		}
		if (border != -1) {
			g.setColor(border);
			// drawRect covers w + 1 by h + 1 pixels; w - 1 and h - 1 keep the border inside w by
			// h.
			g.drawRect(x, y, w - 1, h - 1);
		}
		// The left end sits just outside the panel; the right end is the same sprite mirrored, at
		// x + w.
		drawSprite(g, x - spriteWidth(frameSprite), y, frameSprite, 0);
		drawSprite(g, x + w, y, frameSprite, 512);
	}

	public static Font font(int f) {
		// f 1 is bold; every other value is plain.
		return Font.getFont(Font.FACE_PROPORTIONAL, f == 1 ? Font.STYLE_BOLD : Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}

	public static int lineHeight(int f) {
		return font(f).getHeight();
	}

	public static int textWidth(String text, Font font) {
		return font.stringWidth(text);
	}

	// text in font f and colour, with a shadow in shadow colour (-1 none); width is unused by single lines
	public static void drawText(Graphics g, int x, int y, String text, int width, int anchor, int f, int color, int shadow) {
		g.setFont(font(f));
		if (shadow != -1) {
			g.setColor(shadow);
			// The shadow is drawn first, 1 pixel right and down, so the text lies over it.
			g.drawString(text, x + 1, y + 1, anchor);
		}
		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}

	public static void clearScreen(Graphics g, int color) {
		resetClip(g);
		g.setColor(color);
		g.fillRect(0, 0, width, height);
	}

	// the background colour of splash n: the top left pixel of the splash image
	public static int splashColor(int n) {
		// n is not read.
		Image splash = HG.getSplashImage();
		if (splash == null) return 0;
		int[] pixel = new int[1];
		splash.getRGB(pixel, 0, 1, 0, 0, 1, 1);
		// The mask drops the alpha byte.
		return pixel[0] & 0xffffff;
	}

	public static void resetClip(Graphics g) {
		g.setClip(0, 0, width, height);
	}
}
