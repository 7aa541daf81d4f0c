/*
 * Checks that key 1 toggles HG's pause and freezes gameTicks while paused. It also checks that a
 * size change sets Draw's screen size and places the top menu at width/2 and height/3, which is
 * 120 and 106 for 240 by 320.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest {

	@Test
	public void thePauseKeyPausesAndResumes() throws Exception {
		Game.boot();
		Game.key(1);
		Game.frames(2);
		assertTrue(HG.isPaused());
		int ticks = HG.gameTicks;
		Thread.sleep(200);
		assertEquals(ticks, HG.gameTicks);
		Game.key(1);
		Game.frames(2);
		assertFalse(HG.isPaused());
	}

	@Test
	public void aNewScreenSizeLaysTheScreensOut() throws Exception {
		Game.boot();
		Game.run(() -> HG.onSizeChanged(240, 320));
		assertEquals(240, Draw.screenWidth);
		assertEquals(320, Draw.screenHeight);
		assertEquals(120, HG.getTopScreen().menuX);
		assertEquals(320 / 3, HG.getTopScreen().menuY);
	}
}
