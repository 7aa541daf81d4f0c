/*
 * Checks that a finished run's time becomes the stage record and its path is copied into track
 * slot 4, which then queues a marker entry of value 9 on the next run and persists across a
 * reload. The second test fills a track directly to check storing, interpolation, halving when
 * full and extension.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GhostTest {

	private static boolean markerQueued() {
		for (int i = 0; i < Effects.queueLength; i++) {
			if (Effects.queue[i] == 9) return true;
		}
		return false;
	}

	@Test
	public void aFasterRunBecomesTheRecordAndItsGhostDrivesTheNextRun() throws Exception {
		Drive.enterStage(3, 1);
		assertFalse(TrackTable.hasGhost(4, 3) || markerQueued());
		Drive.run(0, 60);
		int first = GameData.attemptTimes[0];
		assertEquals(first, Numbers.getRecord(1, 3));
		assertTrue(TrackTable.hasGhost(4, 3));

		Game.key(0);
		Game.frames(2);
		assertTrue(markerQueued());
		Drive.run(0, 0);
		int second = GameData.attemptTimes[1];
		assertTrue(second < first);
		assertEquals(second, Numbers.getRecord(1, 3));
		// The faster run's info and its points, up to the count in trackInfo[4][1], must be copied
		// into slot 4.
		assertArrayEquals(TrackTable.trackInfo[1], TrackTable.trackInfo[4]);
		for (int i = 0; i < TrackTable.trackInfo[4][1]; i++) assertEquals(TrackTable.tracks[1][2][i], TrackTable.tracks[4][2][i]);

		Game.key(0);
		Game.frames(20);
		Game.run(() -> {
			boolean sampled = false;
			for (int n = 0; n < 40; n++) {
				// The marker must match the z, x and height of one of the first 40 samples of
				// track 4, all three at once.
				sampled |= GameData.markerPos == TrackTable.sampleZ(4, n) && GameData.markerX == TrackTable.sampleX(4, n) && GameData.markerHeight == TrackTable.sampleY(4, n);
			}
			assertTrue(sampled && GameData.markerPos > World.visibleStart);
			short[] best = TrackTable.tracks[4][2].clone();
			TrackTable.load();
			Numbers.load();
			assertEquals(second, Numbers.getRecord(1, 3));
			for (int i = 0; i < TrackTable.trackInfo[4][1]; i++) assertEquals(best[i], TrackTable.tracks[4][2][i]);
		});
	}

	@Test
	public void aTrackSamplesBetweenItsPointsHalvesWhenFullAndRunsOnAfterTheFinish() {
		TrackTable.tracks = new short[24][3][500];
		TrackTable.trackInfo = new short[24][2];
		TrackTable.resetTrack(0);
		// Ten appends keep five points, one every second index; index 3 interpolates to x 30 and z
		// 12, and an index past the end holds the last x, 80.
		for (int n = 0; n < 10; n++) TrackTable.appendPoint(0, n, n * 10, 7, n * 4);
		assertEquals(5, TrackTable.trackInfo[0][1]);
		assertEquals(30, TrackTable.sampleX(0, 3));
		assertEquals(12, TrackTable.sampleZ(0, 3));
		assertEquals(80, TrackTable.sampleX(0, 100));

		TrackTable.resetTrack(0);
		// 1002 appends overflow the 500 slots; at a step of 4, indexes 0 to 1000 give 251 points.
		for (int n = 0; n <= 1001; n++) TrackTable.appendPoint(0, n, 0, 0, n);
		assertEquals(4, TrackTable.trackInfo[0][0]);
		assertEquals(251, TrackTable.trackInfo[0][1]);
		assertEquals(601, TrackTable.sampleZ(0, 601));

		TrackTable.resetTrack(0);
		for (int n = 0; n <= 20; n++) TrackTable.appendPoint(0, n, 5, 7, n * 10);
		// After extending, z keeps rising past the last appended 200, with gains that never grow.
		TrackTable.extendTrack(0, 20, 0);
		assertEquals(41, TrackTable.trackInfo[0][1]);
		int step = Integer.MAX_VALUE;
		for (int n = 22; n <= 80; n += 2) {
			int gain = TrackTable.sampleZ(0, n) - TrackTable.sampleZ(0, n - 2);
			assertTrue(gain >= 0 && gain <= step);
			step = gain;
		}
		assertTrue(TrackTable.sampleZ(0, 22) > 200);
		assertEquals(5, TrackTable.sampleX(0, 80));
		assertEquals(7, TrackTable.sampleY(0, 80));
	}
}
