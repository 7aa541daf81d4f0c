import javax.microedition.lcdui.Graphics;

// lines of text in a colour, drawn at a place with an anchor (HCENTER and VCENTER honoured)
public final class MessageBox {
	public String[] lines = new String[0];
	public int color = 0xffffff;
	public int shadow = 0;
	public int font;

	public void draw(Graphics g, int x, int y, int anchor) {
		int h = Draw.lineHeight(font);
		if ((anchor & Graphics.VCENTER) != 0) y -= lines.length * h / 2;
		int textAnchor = Graphics.TOP | ((anchor & Graphics.HCENTER) != 0 ? Graphics.HCENTER : Graphics.LEFT);
		for (int i = 0; i < lines.length; i++) {
			Draw.drawText(g, x, y + i * h, lines[i], -1, textAnchor, font, color, shadow);
		}
	}
}
