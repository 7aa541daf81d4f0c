import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.IntPredicate;

import javax.microedition.lcdui.Display;

// drives the race with keys as a player would: up held, steering to the road's centre (or off it); the keys are
// chosen before each of the game's frames (the step queues itself again behind the frame), however slow the machine
public final class Drive {

	public static void enterStage(int mode, int level) throws Exception {
		Game.boot();
		Game.run(() -> {
			HG.handleCommand(0x3000, 0);
			Mode.set(mode);
			GameData.level = level;
			HG.startAction(0x2004);
		});
		Game.waitFor(() -> HG.getStage() == 4 && GameData.segmentCount > 0, 10000);
		Game.frames(8);
	}

	// each frame: up (down while braking or far from the line), and left or right toward the centre plus offset,
	// until done (given the frames driven); then the keys are let go
	public static void steer(int offset, int brakeFrames, IntPredicate done) throws Exception {
		CountDownLatch end = new CountDownLatch(1);
		int[] frame = {0, HG.gameTicks};
		Runnable[] step = new Runnable[1];
		step[0] = () -> {
			// The step can run several times in one frame; only a changed gameTicks counts as a
			// new frame.
			if (HG.gameTicks != frame[1]) {
				frame[1] = HG.gameTicks;
				frame[0]++;
			}
			// Every key is let go first, so each step sets the held keys afresh.
			HG.handleKeyRelease();
			if (done.test(frame[0])) {
				end.countDown();
				return;
			}
			int target = Terrain.getCenterX(GameData.position) + offset;
			// && binds before ||: down while braking, or, with no offset, when more than 40 from
			// the centre above half top speed; otherwise up.
			HG.handleKey(frame[0] < brakeFrames || Math.abs(GameData.carX - target) > 40 && offset == 0 && GameData.speed > GameData.topSpeed / 2 ? 3 : 2, true, true);
			// An 8-wide dead zone each side of the target keeps the car from weaving.
			if (GameData.carX < target - 8) HG.handleKey(5, true, true);
			if (GameData.carX > target + 8) HG.handleKey(4, true, true);
			// Queued again, the step runs after the next frame on the game's thread.
			Display.getDisplay(HG.instance).callSerially(step[0]);
		};
		Display.getDisplay(HG.instance).callSerially(step[0]);
		// A run that never reaches done fails after three minutes.
		assertTrue(end.await(3, TimeUnit.MINUTES));
	}

	// until the run ends; then select starts the next run or the results
	public static void run(int offset, int brakeFrames) throws Exception {
		int run = GameData.lapsDone;
		// lapsDone changes when a run ends, finished or crashed.
		steer(offset, brakeFrames, frame -> GameData.lapsDone != run);
	}
}
