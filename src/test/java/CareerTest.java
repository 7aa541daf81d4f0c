/*
 * Drives the results screen with chosen run data, then selects through to the next stage and reads
 * the Ranking dialog's lines. The first test gives group 1 (stages 3 to 5) two medals and plays
 * stage 5. The first result wins no medal and changes neither the unlocked count nor save byte 5.
 * The second result wins the third medal, opens group 2 and saves it. The second test clears the
 * last group and expects the won form of the dialog.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Test;

// the career's rules: a medal on all three stages of a group opens the next, saved; the last group ends in the celebration
public class CareerTest {

	static void careerResults(int level, int style, int time, int progress) throws Exception {
		int[] runs = {time, time, time}, done = {progress, progress, progress};
		// Three identical runs, the run count taken from the level's column 14, and each with the
		// value 80 in the last array.
		ResultsTest.results(1, level, LevelTable.levels[level][14], style, runs, done, new int[] {80, 80, 80});
	}

	// select in step 101; the next stage is loaded, the standings wait over it for select
	static String[] nextStage(int stage) throws Exception {
		ResultsTest.toSelect();
		Game.key(0);
		Game.waitFor(() -> HG.getStage() == stage && DialogScreen.isOpen(), 30000);
		// Waits the frame count given by GameData.getLimit(0), plus two, before the lines are
		// read.
		Game.frames(GameData.getLimit(0) + 2);
		String[] lines = Ranking.lines();
		Game.key(0);
		// A single select must close the standings.
		assertFalse(DialogScreen.isOpen());
		return lines;
	}

	@Test
	public void thirdMedalOpensTheNextGroupAndNoMedalKeepsItClosed() throws Exception {
		Game.boot();
		Game.toMainMenu();
		// group 0 cleared, group 1 with medals on its first two stages
		Game.run(() -> {
			GameData.unlockedGroups = 1;
			// Stage index 3 is group 1's first stage (group times 3 plus stage); a record of 72
			// shows as 7.2.
			Numbers.setRecord(3, 72, 1, false);
			Numbers.setRecord(4, 85, 1, false);
		});
		// no run done: no time points, 5.5
		int saved = HG.getSaveByte(5);
		careerResults(5, 40, 300, 80);
		assertEquals("Work on your time. The group is not cleared yet.", ResultsTest.message());
		assertEquals(1, GameData.unlockedGroups);
		assertEquals(saved, HG.getSaveByte(5));
		// Without a medal the record still shows, as 5.5, but it adds no medal text.
		assertArrayEquals(new String[] {"Career", "Group 2", "Stage 1: 7.2 Bronze medal!", "Stage 2: 8.5 Silver medal!",
				"Stage 3: 5.5", "Not cleared yet", "Select: continue"}, nextStage(4));
		assertEquals(5, GameData.level);

		// the third medal: 8.0
		careerResults(5, 40, 300, 100);
		assertEquals("Silver medal! The next group is open!", ResultsTest.message());
		assertEquals(2, GameData.unlockedGroups);
		assertEquals(2, HG.getSaveByte(5));
		// Reads the settings store back: its first byte, then the byte six bytes in.
		DataInputStream store = Random.openInput(0);
		assertEquals(8, store.readByte());
		store.skipBytes(5);
		assertEquals(2, store.readByte());
		assertArrayEquals(new String[] {"Career", "Group 3", "Stage 1: -", "Stage 2: -", "Stage 3: -", "Not cleared yet",
				"Select: continue"}, nextStage(4));
		// After the group opens, the next stage is 6, the first stage of group 2.
		assertEquals(6, GameData.level);
		assertEquals(2, LevelSelect.selectedIndex);
		assertEquals(0, LevelSelect.hover);
		assertEquals(1, LevelSelect.focus);
	}

	@Test
	public void lastGroupClearedLeadsToTheCelebration() throws Exception {
		Game.boot();
		Game.toMainMenu();
		Game.run(() -> {
			// Stages 18 and 19 already hold medals, so stage 20 decides the last group.
			GameData.unlockedGroups = 6;
			Numbers.setRecord(18, 90, 1, false);
			Numbers.setRecord(19, 95, 1, false);
		});
		careerResults(20, 100, 400, 100);
		assertEquals("Gold medal! You have won the career!", ResultsTest.message());
		assertEquals(7, GameData.unlockedGroups);
		assertEquals(7, HG.getSaveByte(5));
		assertArrayEquals(new String[] {"Career", "You have won the career!", "Select: continue"}, nextStage(6));
		int elapsed = ParticleSystem.elapsed;
		Game.frames(5);
		// The particles keep advancing after the standings close.
		assertTrue(ParticleSystem.elapsed > elapsed);
	}
}
