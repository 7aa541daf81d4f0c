import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// the results (stage 3): three runs' numbers in; scores, medal, records, message and the next stage out
public class ResultsTest {

	// what the race leaves after its third run, then its 0x3003
	static void results(int mode, int level, int collected, int style, int[] times, int[] progress, int[] ratings) throws Exception {
		// Set in one slot on the game's thread, so no frame sees half-set numbers.
		Game.run(() -> {
			Mode.set(mode);
			GameData.level = level;
			GameData.selectedCharacter = 2;
			GameData.collectedCount = collected;
			GameData.styleScore = style;
			GameData.lapsDone = 3;
			for (int i = 0; i < 3; i++) {
				GameData.attemptTimes[i] = times[i];
				GameData.attemptProgress[i] = progress[i];
				GameData.attemptRatings[i] = ratings[i];
			}
			HG.handleCommand(0x3003, 0);
		});
	}

	static String message() {
		return String.join(" ", GameData.messageBox.lines);
	}

	// the sequence counts the four scores, shows the total and medal, slides the table in and waits for select
	static void toSelect() throws Exception {
		Game.waitFor(() -> GameFlow.stepStates[3] == 101, 40000);
	}

	@Test
	public void careerStageScoredRecordedAndTheNextStageFollows() throws Exception {
		Game.boot();
		Game.toMainMenu();
		// stage 0: 9 of 10 items, style 70; run 0 (26.2 s, done, rating 80) beats run 1 (not done) and run 2 (40.0 s, rating 90)
		results(1, 0, 9, 70, new int[] {262, 250, 400}, new int[] {100, 60, 100}, new int[] {80, 50, 90});
		assertEquals(3, HG.getStage());
		// The four scores are items 90 (9 of 10), style 70, time 80 and rating 80. Their sum, 320,
		// over four gives 80, which shows as 8.0 (silver).
		assertArrayEquals(new int[] {90, 70, 80, 80}, GameFlow.scores);
		assertEquals(80, GameFlow.average);
		// The score is kept as the record for both mode 1 and mode 2.
		assertEquals(80, Numbers.getRecord(0, 1));
		assertEquals(80, Numbers.getRecord(0, 2));
		assertEquals("Silver medal! The group is not cleared yet.", message());
		assertEquals(0, GameData.unlockedGroups);
		// The medal badge stays hidden (-1) until the sequence reaches it; frame 1 is silver.
		assertEquals(-1, SpriteTable.badgeFrame(0));
		assertEquals(2, SpriteTable.getCharacter());

		toSelect();
		assertEquals("Total 8.0", GameData.stepLabelBox.lines[0]);
		assertEquals(1, SpriteTable.badgeFrame(0));
		// displayedTotal is the sum of the four scores, 320.
		assertEquals(320, GameFlow.displayedTotal);
		assertTrue(GameFlow.animating);
		assertEquals(1000, GameFlow.fadeLevel);
		Game.frames(20);
		assertEquals(101, GameFlow.stepStates[3]);

		// select: the stage not yet medalled follows, the standings show over it before the race starts
		Game.key(0);
		Game.waitFor(() -> HG.getStage() == 4 && DialogScreen.isOpen(), 30000);
		assertEquals(1, GameData.level);
		String[] lines = Ranking.lines();
		assertEquals("Group 1", lines[1]);
		assertEquals("Stage 1: 8.0 Silver medal!", lines[2]);
		assertEquals("Stage 2: -", lines[3]);
		assertEquals("Not cleared yet", lines[5]);
		// past the fade in, the race waits under the dialog until select
		Game.frames(GameData.getLimit(0) + 2);
		int frame = GameData.frameCounter;
		Game.frames(5);
		assertTrue(DialogScreen.isOpen());
		assertEquals(frame, GameData.frameCounter);
		Game.key(0);
		assertFalse(DialogScreen.isOpen());
		Game.frames(3);
		assertEquals(4, HG.getStage());
		assertTrue(GameData.frameCounter > frame);
	}

	@Test
	public void eachMedalOrAdviceAndInSingleRaceTheSameStageAgain() throws Exception {
		Game.boot();
		Game.toMainMenu();
		// group 1 cleared in the career: single race is open there
		Game.run(() -> {
			// Records of 75 on stages 3..5 clear group 1, which opens single race there.
			for (int level = 3; level < 6; level++) Numbers.setRecord(level, 75, 1, false);
		});
		int[] fast = {260, 260, 260}, done = {100, 100, 100}, half = {50, 50, 50};
		// stage 4: 13 items make 100; a done run under 26.8 s makes 100 time points
		Object[][] cases = {
				{13, 76, half, 100, 69, "Work on your time."},
				{0, 50, done, 100, 62, "Work on your collecting."},
				{13, 0, done, 80, 70, "Bronze medal!"},
				{13, 20, done, 100, 80, "Silver medal!"},
				{13, 56, done, 100, 89, "Silver medal!"},
				{13, 60, done, 100, 90, "Gold medal!"}};
		int best = 0;
		for (Object[] c : cases) {
			int rating = (Integer)c[3];
			results(2, 4, (Integer)c[0], (Integer)c[1], fast, (int[])c[2], new int[] {rating, rating / 2, 0});
			assertEquals(c[4], GameFlow.average);
			assertEquals(c[5], message());
			best = Math.max(best, (Integer)c[4]);
			// The record keeps the best average so far, not the last one.
			assertEquals(best, Numbers.getRecord(4, 2));
		}
		toSelect();
		// Frame 2 is the gold of the last case.
		assertEquals(2, SpriteTable.badgeFrame(0));
		Game.key(0);
		Game.waitFor(() -> HG.getStage() == 4, 30000);
		assertEquals(4, GameData.level);
		// Single race repeats the same stage, with no standings dialog.
		assertFalse(DialogScreen.isOpen());
	}
}
