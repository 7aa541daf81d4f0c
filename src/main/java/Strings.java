/*
 * Loads the text resource once, lazily from get, into 256 slots indexed by each line's leading
 * number. get keeps only the low byte of an id, so 0x10005 and 5 name the same slot, and a missing
 * text reads as an empty string. wrap breaks text at spaces.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;

// the game's texts, from /texts.txt: one a line, "n text", asked for as 0x10000 | n
public final class Strings {
	private static String[] texts;

	public static void load() {
		texts = new String[256];
		try {
			InputStream in = Strings.class.getResourceAsStream("/texts.txt");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// All bytes are read before decoding, so multi-byte UTF-8 characters are never split.
			int c;
			while ((c = in.read()) >= 0) out.write(c);
			in.close();
			String all = new String(out.toByteArray(), "UTF-8");
			int start = 0;
			while (start < all.length()) {
				int end = all.indexOf('\n', start);
				if (end < 0) end = all.length();
				// trim also removes a carriage return left by CRLF line ends.
				String line = all.substring(start, end).trim();
				int space = line.indexOf(' ');
				// Lines with no space, or starting with one, are skipped. Any exception ends
				// loading and keeps the lines read so far.
				if (space > 0) texts[Integer.parseInt(line.substring(0, space))] = line.substring(space + 1);
				start = end + 1;
			}
		} catch (Exception e) {
		}
	}

	public static String get(int id) {
		if (texts == null) load();
		// For example, 65670 is 0x10086, which reads slot 134.
		String text = texts[id & 0xff];
		return text == null ? "" : text;
	}

	// the text broken into lines no wider than width
	public static String[] wrap(String text, Font font, int width) {
		Vector lines = new Vector();
		int start = 0;
		while (start < text.length()) {
			int end = start;
			int fit = -1;
			while (end < text.length()) {
				int next = text.indexOf(' ', end + 1);
				if (next < 0) next = text.length();
				// The first word is always taken even if it is too wide, so each pass makes
				// progress.
				if (fit >= 0 && font.stringWidth(text.substring(start, next)) > width) break;
				fit = end = next;
			}
			lines.addElement(text.substring(start, end));
			// Skips the space the line broke at.
			start = end + 1;
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
