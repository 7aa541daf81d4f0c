import javax.microedition.lcdui.Graphics;

// the default save bytes and the drawing of HG's menu screens
public final class SceneRenderer2 {

	// 8 save bytes: 4 is sound (0 on), 5 the groups cleared in the career
	public static byte[] defaultSaveData() {
		return new byte[8];
	}

	// each frame of a shown screen: its items slide in
	public static void drawScreen(Screen screen) {
		if (screen.slide > 0) screen.slide -= 20;
	}

	// the background of the lowest screen drawn
	public static void drawScreen(Graphics g, Screen screen) {
		Draw.clearScreen(g, screen.color);
		Draw.drawText(g, Draw.width / 2, 4, "HG", -1, Graphics.HCENTER | Graphics.TOP, 1, 0xffffff, 0);
	}

	public static void drawScreenBehind(Graphics g, Screen screen) {
		int h = Draw.lineHeight(0) + 6;
		int y = screen.menuY - screen.size() * h / 2;
		int x = screen.menuX + screen.slide * Draw.width / 100;
		if (!screen.opaque) {
			g.setColor(screen.color);
			g.fillRect(8, y - 4, Draw.width - 16, screen.size() * h + 8);
		}
		for (int i = 0; i < screen.size(); i++) {
			int[] item = screen.getItem(i);
			int text = 0xffffff;
			if (item[0] != 200 && item[0] != 204) {
				g.setColor(item[2]);
				g.fillRect(x - item[1] / 2, y + i * h, item[1], h - 2);
				text = item[5];
			}
			Draw.drawText(g, x, y + i * h + 2, screen.getText(i), -1, Graphics.HCENTER | Graphics.TOP, 0, text, 0);
		}
	}

	// the selection of the top screen, blinking
	public static void drawScreenTop(Graphics g, Screen screen) {
		int[] item;
		if (screen.size() == 0 || (item = screen.getItem(screen.selected))[0] != 200 && item[0] != 204) return;
		int h = Draw.lineHeight(0) + 6;
		int y = screen.menuY - screen.size() * h / 2 + screen.selected * h;
		int w = Draw.textWidth(screen.getText(screen.selected), Draw.font(0)) + 16;
		g.setColor(FrameTicker.frames / 4 % 2 == 0 ? 0xffff00 : 0xffc000);
		g.drawRect(screen.menuX - w / 2, y, w, h - 2);
	}
}
