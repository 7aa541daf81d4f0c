/*
 * Builds terrain from a hand-made segment table and from stage 4. It checks blending between rows,
 * the fill past the last row, and that the effects queue stays in track order as the player moves.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TrackRulesTest {

	@Test
	public void generateBlendsTheSegmentRowsAndFillsPastTheLast() {
		// Rows read as start, center x, width and height, ended by -1. At 50, halfway from 0 to
		// 100, each value is the midpoint, for example height 300 from 100 and 500.
		short[][] table = {{0, 1000, 200, 100}, {100, 1200, 300, 500}, {-1, 0, 0, 0}};
		GameData.level = 0;
		Levels.segments[0] = table;
		World.segmentSize = 200;
		World.slopeScale = 1280;
		Terrain.generate(100);
		assertEquals(700, World.trackLength);
		assertEquals(100, Terrain.getHeight(0));
		assertEquals(300, Terrain.getHeight(50));
		assertEquals(1100, Terrain.getCenterX(50));
		assertEquals(250, Terrain.getWidth(50));
		assertEquals(500, Terrain.getHeight(650));
		assertEquals(1200, Terrain.getCenterX(650));
		assertEquals(100, World.visibleStart);
		assertEquals(100, World.roadStart);

		World.slopeScale = 640;
		// Halving slopeScale halves center x and width past the last row: 1200 becomes 600 and 300
		// becomes 150.
		Terrain.generate(100);
		assertEquals(600, Terrain.getCenterX(650));
		assertEquals(150, Terrain.getWidth(650));
	}

	@Test
	public void theQueueStaysInTrackOrderAsThePlayerMoves() {
		GameData.level = 4;
		int[] stage = LevelTable.levels[4];
		World.segmentSize = stage[1];
		World.difficulty = stage[2];
		World.slopeScale = stage[3];
		Terrain.generate(stage[0]);
		Effects.clear();
		Terrain.placeObjects(4);
		Effects.sort();
		for (int move = 0; move < 3; move++) {
			for (int i = 1; i < Effects.queueLength; i++) {
				assertTrue(Effects.positionOf(Effects.queue[i - 1]) <= Effects.positionOf(Effects.queue[i]));
			}
			// lastAt must give the index of the last queued entry at or before the given position.
			int last = Effects.lastAt(GameData.position + 80);
			assertTrue(Effects.positionOf(Effects.queue[last]) <= GameData.position + 80);
			assertTrue(last == Effects.queueLength - 1 || Effects.positionOf(Effects.queue[last + 1]) > GameData.position + 80);
			GameData.position += 700;
			Effects.sort();
		}
		assertTrue(Effects.gateCount == 2 && Effects.propCount > LevelTable.levels[4][14] && Effects.crowdCount > 0);
	}
}
