// the game mode: 1 career, 2 single race, 3 time trial; the ground under the track
public final class Mode {
	private static int mode;

	public static int current() {
		return mode;
	}

	public static void set(int m) {
		mode = m;
	}

	// the height of the ground at a track position, as the car's altitude (GameData.cameraHeight) counts it
	public static int heightAt(int pos) {
		if (pos < 0) pos = 0;
		if (pos >= Terrain.terrainData[0].length) pos = Terrain.terrainData[0].length - 1;
		return Terrain.getHeight(pos) << 4;
	}

	// a run starts standing
	public static int speedFor(int pos) {
		return 0;
	}
}
