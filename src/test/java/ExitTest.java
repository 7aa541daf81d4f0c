/*
 * After four presses of key 3 the halt button is selected; select fires it, and gameTicks must
 * then stop.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExitTest {

	@Test
	public void exitFromTheMainMenuEndsTheMidletAndItsFrames() throws Exception {
		Game.boot();
		for (int i = 0; i < 4; i++) Game.key(3);
		Game.key(0);
		Thread.sleep(300);
		int ticks = HG.gameTicks;
		Thread.sleep(300);
		assertEquals(ticks, HG.gameTicks);
	}
}
