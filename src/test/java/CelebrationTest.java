import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// the celebration (stage 6): loader 6, the falling particles and the celebration line, then the main menu
public class CelebrationTest {

	@Test
	public void celebrationEndsInTheMainMenu() throws Exception {
		Game.boot();
		// 0x2006 starts stage 6 straight from the main menu.
		Game.command(0x2006);
		Game.waitFor(() -> HG.getStage() == 6 && HG.getTopScreen() == null, 10000);
		assertEquals(1, World.menu.size());
		assertEquals("Congratulations, champion!", World.menu.getText(0));
		// the line slides in and comes down, then the particles fall
		Game.waitFor(() -> World.menu.slide <= 0, 10000);
		int drop = ParticleSystem.shakeOffset;
		Game.frames(5);
		assertTrue(ParticleSystem.shakeOffset < drop);
		Game.waitFor(() -> {
			// Waits until one of the 25 particles is live (row 2 not negative) while no screen is
			// on top.
			for (int i = 0; i < 25; i++) if (ParticleSystem.particles[2][i] >= 0) return HG.getTopScreen() == null;
			return false;
		}, 10000);
		Game.waitFor(() -> HG.getTopScreen() != null, 30000);
		Screen menu = HG.getTopScreen();
		assertEquals(0, menu.id);
		assertEquals("Career", menu.getText(0));
		int elapsed = ParticleSystem.elapsed;
		Game.frames(3);
		// Back in the main menu, the particles no longer advance.
		assertEquals(elapsed, ParticleSystem.elapsed);
	}
}
