/*
 * Boots to the main menu, id 0 with five entries starting with "Career", and checks that key 3
 * moves the selection to entry 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

	@Test
	public void startsToTheMainMenu() throws Exception {
		Game.boot();
		Screen menu = HG.getTopScreen();
		assertEquals(0, menu.id);
		assertEquals(5, menu.size());
		assertEquals("Career", menu.getText(0));
		assertTrue(HG.active);
		Game.key(3);
		assertEquals(1, HG.getTopScreen().selected);
	}
}
