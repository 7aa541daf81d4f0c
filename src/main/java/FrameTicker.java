// frames since the screens last changed: the menus blink their selection with it
public final class FrameTicker {
	public static int frames;

	public static void reset() {
		frames = 0;
	}

	public static void tick() {
		frames++;
	}
}
