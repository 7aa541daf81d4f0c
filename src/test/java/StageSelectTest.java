import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

// the main menu's three modes, the stage select's keys and its lock rules
public class StageSelectTest {

	@Before
	public void menu() throws Exception {
		Game.boot();
		Game.toMainMenu();
	}

	// a main menu command with the career's progress: waits for the stage select to take keys
	static void enter(int command, int cleared) throws Exception {
		Game.run(() -> GameData.unlockedGroups = cleared);
		Game.command(command);
		// Waits until stage 1 is showing and no menu screen is left on top.
		Game.waitFor(() -> HG.getStage() == 1 && HG.getTopScreen() == null, 5000);
		// the fade in, then keys reach the stage
		Game.frames(GameData.getLimit(0) + 2);
	}

	// select on the hovered stage: whether loader 4 builds the race (stage 4)
	static boolean starts() throws Exception {
		Game.key(0);
		// Polls at most 40 frames; a stage the lock rules refuse stays at 1, so this returns
		// false.
		for (int i = 0; i < 40 && HG.getStage() == 1; i++) Game.frames(1);
		return HG.getStage() == 4;
	}

	static void keys(int key, int n) throws Exception {
		for (int i = 0; i < n; i++) Game.key(key);
	}

	@Test
	public void careerStageChosenStartsTheRace() throws Exception {
		enter(0x7001, 2);
		assertEquals(1, Mode.current());
		// Career opens on the group given by the cleared count; with 7 cleared it opens on 6.
		assertEquals(2, LevelSelect.selectedIndex);
		assertEquals("Choose a stage", World.title.lines[0]);
		assertEquals("Red Canyon", World.groupName.lines[0]);
		assertEquals("Rocco", World.characterName.lines[0]);
		Game.key(3);
		assertEquals(2, LevelSelect.focus);
		assertEquals(1, LevelSelect.hover);
		assertTrue(starts());
		// Level 7 is group 2's hover 1, at three stages per group plus the hover (2 * 3 + 1).
		assertEquals(7, GameData.level);
	}

	@Test
	public void careerKeepsItsGroup() throws Exception {
		enter(0x7001, 7);
		assertEquals(6, LevelSelect.selectedIndex);
		// Left, up and left again leave the career's group where it is, with no left moves queued.
		Game.key(4);
		Game.key(2);
		Game.key(4);
		assertEquals(6, LevelSelect.selectedIndex);
		assertEquals(0, LevelSelect.leftMoves);
		// Key 6 goes back to the main menu, screen 0.
		Game.key(6);
		assertEquals(0, HG.getTopScreen().id);
	}

	@Test
	public void singleRaceOnlyOnClearedGroupsAndCharacters() throws Exception {
		enter(0x7002, 2);
		assertEquals(2, Mode.current());
		keys(2, 4);
		// Seven lefts stop at group 0.
		keys(4, 7);
		assertEquals(0, LevelSelect.selectedIndex);
		// Rights are queued and take frames to play out.
		keys(5, 6);
		assertTrue(LevelSelect.rightMoves > 0);
		Game.frames(4);
		assertEquals(0, LevelSelect.rightMoves);
		Game.key(5);
		assertEquals(6, LevelSelect.selectedIndex);
		assertEquals(0, LevelSelect.rightMoves);
		keys(4, 4);
		assertEquals(2, LevelSelect.selectedIndex);
		assertEquals("Red Canyon", World.groupName.lines[0]);
		// the character row moves the character, not the group
		keys(3, 4);
		keys(4, 7);
		assertEquals(0, GameData.selectedCharacter);
		keys(5, 2);
		assertEquals(2, GameData.selectedCharacter);
		assertEquals("Rocco", World.characterName.lines[0]);
		assertEquals(2, LevelSelect.selectedIndex);
		// With 2 cleared, group 2 is refused.
		assertFalse(starts());
		keys(2, 4);
		Game.key(4);
		// Group 1 is cleared, but character 2 is still locked.
		assertFalse(starts());
		keys(3, 4);
		Game.key(4);
		assertEquals(1, GameData.selectedCharacter);
		Game.key(2);
		// Group 1 with character 1 starts, and the rider skin follows the character.
		assertTrue(starts());
		assertEquals(5, GameData.level);
		assertEquals(1, GameData.riderSkin);
	}

	@Test
	public void timeTrialOnClearedGroupsAndTheNext() throws Exception {
		enter(0x7003, 1);
		assertEquals(3, Mode.current());
		Game.key(2);
		keys(4, 7);
		keys(5, 2);
		assertEquals(2, LevelSelect.selectedIndex);
		assertEquals(2, GameData.selectedCharacter);
		// With 1 cleared, group 2 is past the next group and is refused.
		assertFalse(starts());
		// the character row moves the group too: the character is the group's
		keys(3, 4);
		Game.key(4);
		assertEquals(1, LevelSelect.selectedIndex);
		assertEquals(1, GameData.selectedCharacter);
		assertEquals("Lena", World.characterName.lines[0]);
		assertTrue(starts());
		assertEquals(3 + LevelSelect.hover, GameData.level);
	}
}
