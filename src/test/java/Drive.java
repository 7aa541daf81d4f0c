// drives the race with keys as a player would: up held, steering to the road's centre (or off it)
public final class Drive {

	public static void enterStage(int mode, int level) throws Exception {
		Game.boot();
		Game.run(() -> {
			HG.handleCommand(0x3000, 0);
			Mode.set(mode);
			GameData.level = level;
			HG.startAction(0x2004);
		});
		Game.waitFor(() -> HG.getStage() == 4 && GameData.segmentCount > 0, 10000);
		Game.frames(8);
	}

	// one frame of keys: up (down while braking or far from the line), and left or right toward the centre plus offset
	public static void frame(int offset, boolean brake) throws Exception {
		Game.run(() -> {
			int target = Terrain.getDepth(GameData.position) + offset;
			HG.handleKeyRelease();
			HG.handleKey(brake || Math.abs(GameData.carX - target) > 40 && offset == 0 && GameData.speed > GameData.topSpeed / 2 ? 3 : 2, true, true);
			if (GameData.carX < target - 8) HG.handleKey(5, true, true);
			if (GameData.carX > target + 8) HG.handleKey(4, true, true);
		});
		Game.frames(1);
	}

	// until the run ends; then select starts the next run or the results
	public static void run(int offset, int brakeFrames) throws Exception {
		int run = GameData.lapsDone;
		for (int i = 0; GameData.lapsDone == run; i++) frame(offset, i < brakeFrames);
		Game.release();
	}
}
