import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// the digit code typed in the pause (README): 7351 frees the career's group and opens all groups
public class DigitCodeTest {

	private static void typeInPause(int... digits) throws Exception {
		Game.key(1);
		// Lets the pause take hold before the digits come. Digit d is key 9 + d.
		Thread.sleep(200);
		for (int d : digits) Game.key(9 + d);
		Game.key(1);
		Game.frames(2);
	}

	@Test
	public void theCodeOpensAllGroups() throws Exception {
		Game.boot();
		StageSelectTest.enter(0x7002, 0);
		assertFalse(StageSelectTest.starts());
		// 7352 is not the code: nothing opens and the career's group stays shut.
		typeInPause(7, 3, 5, 2);
		assertFalse(World.allGroupsOpen);
		assertEquals(0, GameData.unlockedGroups);
		assertFalse(StageSelectTest.starts());

		// the last four digits count
		typeInPause(1, 9, 7, 3, 5, 1);
		assertTrue(World.allGroupsOpen);
		assertEquals(7, GameData.unlockedGroups);
		StageSelectTest.keys(5, 6);
		StageSelectTest.keys(3, 4);
		StageSelectTest.keys(5, 6);
		assertEquals(6, GameData.selectedCharacter);
		assertTrue(StageSelectTest.starts());
		// Group 6 holds stages 18 to 20.
		assertEquals(18 + LevelSelect.hover, GameData.level);

		// the career moves over all groups
		Game.toMainMenu();
		StageSelectTest.enter(0x7001, 7);
		assertEquals(6, LevelSelect.selectedIndex);
		StageSelectTest.keys(4, 2);
		assertEquals(4, LevelSelect.selectedIndex);
		assertEquals(4, GameData.selectedCharacter);
		assertTrue(StageSelectTest.starts());
	}
}
