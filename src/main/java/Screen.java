/*
 * Keeps a menu as parallel lists of texts and int-array items. init clears and rebuilds the list
 * for a screen id, and handleKey moves the selection, cycles option values and passes button
 * commands to HG.handleCommand. layout clears all items, so it must run before items are added.
 * relayout then replaces the position that layout stored.
 */
import java.util.Vector;

// a menu screen on HG's stack: 0 main menu, 1 settings, 2 race menu (type 3, drawn over the race)
public final class Screen {
	public int id = -1;
	public int type;
	public boolean opaque = true;
	public int selected;
	public int defaultSelected;
	public int menuX;
	public int menuY;
	public int color;
	public int slide;
	private Vector texts = new Vector();
	private Vector items = new Vector();

	public Screen() {
	}

	public Screen(int id) {
		init(id, -1);
	}

	// an item: [0] type (200 button, 204 option, else a label: [0] its anchor), [1] width, [2] colour,
	// [3] command, [4] text id of an option's first value, [5] save byte (-1 none), [6] value count, [7] value
	public void init(int id, int arg) {
		this.id = id;
		type = id == 2 ? 3 : 0;
		// The race menu (id 2) is not opaque, so what lies beneath it stays visible.
		opaque = id != 2;
		layout(0, id == 2 ? 0x202020 : 0x203080, 0);
		// This replaces the zero position that layout just stored with the screen-relative one.
		relayout(false);
		switch (id) {
		case 0:
			button(0, 0x7001);
			button(1, 0x7002);
			button(2, 0x7003);
			button(3, 0x5001);
			button(4, HG.CMD_HALT);
			break;
		case 1:
			// This option draws on the texts 0x10006 onward, uses save byte 4, has two values and
			// starts from that byte's current value.
			addItem(Strings.get(0x10005), new int[] {204, 0, 0, 0, 0x10006, 4, 2, HG.getSaveByte(4)});
			button(8, 0x1002);
			button(9, 0x1003);
			break;
		case 2:
			button(10, HG.CMD_STOP);
			button(11, 0x7010);
			break;
		}
		selected = defaultSelected;
	}

	private void button(int text, int command) {
		addItem(Strings.get(0x10000 | text), new int[] {200, 0, 0, command, 0, -1, 0, 0});
	}

	public void layout(int y, int color, int x) {
		menuY = y;
		menuX = x;
		this.color = color;
		texts.removeAllElements();
		items.removeAllElements();
		defaultSelected = selected = 0;
		slide = 100;
	}

	public void addItem(String text, int[] item) {
		texts.addElement(text);
		items.addElement(item);
	}

	public int size() {
		return items.size();
	}

	public int[] getItem(int i) {
		return (int[])items.elementAt(i);
	}

	// the text drawn for item i: an option adds its value's text
	public String getText(int i) {
		int[] item = getItem(i);
		// For example, value 1 of the settings option shows text 0x10007.
		if (item[0] == 204) return texts.elementAt(i) + ": " + Strings.get(item[4] + item[7]);
		return (String)texts.elementAt(i);
	}

	public void activate(boolean b) {
		if (id == 1) HG.backupSaveData();
		slide = 100;
	}

	public void reload(int id, int arg, boolean b) {
		init(id, arg);
		activate(b);
	}

	public void relayout(boolean b) {
		menuX = Draw.width / 2;
		menuY = Draw.height / 3;
	}

	public void close() {
		HG.popScreen();
	}

	public boolean handleKey(int key, boolean pressed, boolean repeat) {
		if (size() == 0) return false;
		int[] item = getItem(selected);
		switch (key) {
		case 2:
		case 3:
			int n = size();
			do {
				// Adding n-1 steps back modulo n; with 3 items, going up from 0 gives 2. The loop
				// passes over labels and stops on a button or an option.
				selected = (selected + (key == 2 ? n - 1 : 1)) % n;
			} while (getItem(selected)[0] != 200 && getItem(selected)[0] != 204);
			return true;
		case 4:
		case 5:
			if (item[0] != 204) return false;
			// The value wraps both ways; with two values, either key toggles between 0 and 1.
			item[7] = (item[7] + (key == 4 ? item[6] - 1 : 1)) % item[6];
			return true;
		case 0:
			// Held repeats do not fire a button a second time.
			if (item[0] != 200 || repeat) return false;
			HG.handleCommand(item[3], 0);
			return true;
		case 6:
			// Back on the settings screen sends the same command as its last button, and on the
			// race menu the same as its first. For other screens the key is not consumed.
			if (id == 1) HG.handleCommand(0x1003, 0);
			if (id == 2) HG.handleCommand(HG.CMD_STOP, 0);
			return id == 1 || id == 2;
		}
		return false;
	}
}
