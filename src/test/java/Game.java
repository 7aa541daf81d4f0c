/*
 * Runs the game headless in MicroEmulator. It boots once per JVM, starts the MIDlet and waits for
 * the main menu. call posts work to the game thread with callSerially and blocks until it has run,
 * rethrowing any failure in the test thread. frames counts changes of HG.gameTicks. waitFor polls
 * every 10 ms until its deadline.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Display;

import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

// runs HG in MicroEmulator with no display, as org.microemu.app.Headless sets the device up (records kept in
// memory); the game's own frame loop runs, and the tests act on its thread between frames
public final class Game {
	private static boolean booted;

	public static synchronized void boot() throws Exception {
		// Later tests reuse the running game, so each one must move to the screen it needs.
		if (booted) return;
		booted = true;
		EmulatorContext context = new EmulatorContext() {
			private final NoUiDisplayComponent component = new NoUiDisplayComponent();
			private final J2SEInputMethod input = new J2SEInputMethod();
			private final J2SEDeviceDisplay display = new J2SEDeviceDisplay(this);
			private final J2SEFontManager fonts = new J2SEFontManager();

			public org.microemu.DisplayComponent getDisplayComponent() {
				return component;
			}

			public org.microemu.device.InputMethod getDeviceInputMethod() {
				return input;
			}

			public org.microemu.device.DeviceDisplay getDeviceDisplay() {
				return display;
			}

			public org.microemu.device.FontManager getDeviceFontManager() {
				return fonts;
			}

			public java.io.InputStream getResourceAsStream(String name) {
				return Game.class.getResourceAsStream(name);
			}

			public boolean platformRequest(String url) {
				return false;
			}
		};
		Common emulator = new Common(context);
		// Options load the MIDlet class HG through the system class loader with record stores kept
		// in memory.
		emulator.initParams(new ArrayList<String>(Arrays.asList("--usesystemclassloader", "--rms", "memory", "HG")),
				new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		emulator.initMIDlet(true);
		// Waits up to 20 seconds for the main menu to be on top.
		waitFor(() -> HG.active && HG.getTopScreen() != null && HG.getTopScreen().id == 0, 20000);
		frames(2);
	}

	// runs on the game's thread, between two frames
	public static <T> T call(Callable<T> action) throws Exception {
		// Slot 0 holds the result and slot 1 anything thrown.
		Object[] result = new Object[2];
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(HG.instance).callSerially(() -> {
			try {
				result[0] = action.call();
			} catch (Throwable t) {
				result[1] = t;
			}
			done.countDown();
		});
		// Waits with no timeout for the game thread to run the action.
		done.await();
		// Wrapping rethrows a failure from the game thread as a test failure.
		if (result[1] != null) throw new AssertionError((Throwable)result[1]);
		@SuppressWarnings("unchecked")
		T value = (T)result[0];
		return value;
	}

	public static void run(Runnable action) throws Exception {
		call(() -> {
			action.run();
			return null;
		});
	}

	// a key pressed and released, as the canvas hands it on
	public static void key(int key) throws Exception {
		run(() -> {
			// Press and release happen in one callback, so no frame sees the key held.
			HG.handleKey(key, true, false);
			HG.handleKeyRelease();
		});
	}

	// a key held down: the canvas repeats it
	public static void hold(int key) throws Exception {
		// The key stays down, repeating, until release is called.
		run(() -> HG.handleKey(key, true, true));
	}

	public static void release() throws Exception {
		run(() -> HG.handleKeyRelease());
	}

	public static void command(int code) throws Exception {
		run(() -> HG.handleCommand(code, 0));
	}

	public static void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			int ticks = HG.gameTicks;
			// A paused game does not tick, so being paused counts as a frame; each frame may take
			// up to 5 seconds.
			waitFor(() -> HG.gameTicks != ticks || HG.isPaused(), 5000);
		}
	}

	public static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			// A timeout fails the test with an AssertionError.
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(10);
		}
	}

	// back to the main menu from wherever the game is
	public static void toMainMenu() throws Exception {
		run(() -> {
			// Unpausing first lets the two commands act.
			if (HG.isPaused()) HG.setPaused(false);
			HG.handleCommand(0x3000, 0);
			HG.handleCommand(0x4000, 0);
		});
		// Waits up to 5 seconds for screen 0, then two more frames.
		waitFor(() -> HG.getTopScreen() != null && HG.getTopScreen().id == 0, 5000);
		frames(2);
	}
}
