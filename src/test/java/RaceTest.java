/*
 * Drives stage 2 through three runs (a finish, a crash after leaving the road and a last run) to
 * reach stage 3. A second test opens screen id 2 with key 6, checks that the race stands still
 * under it, and quits to screen id 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RaceTest {

	@Test
	public void threeRunsOfAStageDrivenWithKeysLeadToTheResults() throws Exception {
		Drive.enterStage(2, 0);
		assertTrue(GameData.speed == 0 && GameData.position == World.visibleStart);
		Drive.run(0, 0);
		assertEquals(100, GameData.attemptProgress[0]);
		// attemptTimes holds tenths of a second, shown as m:ss.t. For 1234: 1234/600 gives 2,
		// 1234/100%6 gives 0, 1234/10%10 gives 3 and 1234%10 gives 4, so the text is "2:03.4".
		String time = GameData.attemptTimes[0] / 600 + ":" + GameData.attemptTimes[0] / 100 % 6 + GameData.attemptTimes[0] / 10 % 10 + "." + GameData.attemptTimes[0] % 10;
		assertTrue(GameData.messageBox.lines[0].startsWith("Finish " + time));
		assertTrue(GameData.attemptRatings[0] > 50 && GameData.collectedCount > 0 && GameData.styleScore > 0);

		// off the road the car shakes and slows down; going back, a crowd beside the road ends the run
		Game.key(0);
		Game.frames(2);
		Game.run(() -> GameData.carX -= 1500);
		Drive.steer(-1500, 0, frame -> frame == 40);
		// Off the road, speed must stay above zero and not exceed a third of topSpeed plus 24.
		assertTrue(GameData.shaking && GameData.speed > 0 && GameData.speed <= GameData.topSpeed / 3 + 24);
		Drive.run(-200, 0);
		assertTrue(GameData.attemptProgress[1] > 0 && GameData.attemptProgress[1] < 100);
		assertTrue(GameData.messageBox.lines[0].startsWith("Crashed at " + GameData.attemptProgress[1] + "%"));

		Game.key(0);
		Game.frames(2);
		Drive.run(-200, 0);
		assertEquals(3, GameData.lapsDone);
		Game.key(0);
		Game.waitFor(() -> HG.getStage() == 3, 5000);
	}

	@Test
	public void backOpensTheRaceMenuWhoseQuitLeadsToTheMainMenu() throws Exception {
		Drive.enterStage(2, 20);
		Game.key(6);
		Game.waitFor(() -> HG.getTopScreen() != null && HG.getTopScreen().id == 2, 2000);
		int position = GameData.position;
		Game.frames(5);
		assertEquals(position, GameData.position);
		Game.key(0);
		Game.waitFor(() -> HG.getTopScreen() == null, 2000);
		Game.key(6);
		Game.waitFor(() -> HG.getTopScreen() != null, 2000);
		Game.key(3);
		Game.key(0);
		Game.waitFor(() -> HG.getTopScreen() != null && HG.getTopScreen().id == 0, 2000);
	}
}
