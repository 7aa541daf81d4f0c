// places the props and bridges of a stage: items to collect on the road, obstacles, boards, bridges
public final class Scenery {
	private static final int[] OBSTACLES = {531, 551, 561, 571, 581};

	public static void place(int level) {
		// Props fill the stretch from 100 past visibleStart to 50 before roadStart.
		int start = World.visibleStart + 100;
		int length = World.roadStart - 50 - start;
		// Collectable items number one and a half times column 14, rounded down; for example 5
		// gives 7.
		int items = LevelTable.levels[level][14] * 3 / 2;
		for (int i = 0; i < items; i++) {
			int pos = start + length * i / items;
			// Each item sits on the centre line or a quarter of the width to either side.
			TrackObjects.addProp(601 + Random.nextInt(8), Terrain.getCenterX(pos) + (Random.nextInt(3) - 1) * Terrain.getWidth(pos) / 4, pos, 0);
		}
		// One obstacle per 400 of difficulty, alternating sides, 24 in from the edge.
		int obstacles = World.difficulty / 400;
		for (int i = 0; i < obstacles; i++) {
			int pos = start + 100 + Random.nextInt(length - 100);
			int side = i % 2 == 0 ? -1 : 1;
			TrackObjects.addProp(OBSTACLES[level % 5], Terrain.getCenterX(pos) + side * (Terrain.getWidth(pos) / 2 - 24), pos, 0);
		}
		// Boards stand every 400 units, 60 outside the road's left edge.
		for (int pos = start; pos < World.roadStart; pos += 400) {
			TrackObjects.addProp(501 + Random.nextInt(3), Terrain.getCenterX(pos) - Terrain.getWidth(pos) / 2 - 60, pos, 0);
		}
		int pos = start + length / 2;
		// A single bridge at mid-stretch spans the centre plus and minus a full road width.
		TrackObjects.addBridge(401, Terrain.getCenterX(pos) - Terrain.getWidth(pos), Terrain.getCenterX(pos) + Terrain.getWidth(pos), pos);
	}
}
