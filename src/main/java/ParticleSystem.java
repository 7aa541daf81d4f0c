// timed screen with falling particles and random sound effects
public final class ParticleSystem {
	/**
	 * Counts down from 100 once per tick and keeps going negative; the sign of this value decides
	 * which phase the screen is in.
	 */
	private static int timer = 0;
	private static int spawnCountdown = 0;
	private static int spawnInterval = 0;
	public static int elapsed = 0;
	public static int shakeOffset = 0;
	public static int[][] particles; // x, y and remaining life of each particle

	public static void start() {

		// Row 2 of each of the 25 slots is set to -1, which marks it free; the spawn loop in tick
		// only fills slots whose life is exactly -1.
		particles = new int[3][25];
		for (int i = 0; i < 25; i++)
			particles[2][i] = -1;

		timer = 100;
		elapsed = 0;
		shakeOffset = 0;
		spawnInterval = 24;
		// Starting at 1 holds back the first spawn, because tick only decrements this once the
		// timer is negative.
		spawnCountdown = 1;

		final String text = Strings.get(65674);
		final int[] params = new int[]{
						17,
						Draw.textWidth(text, Draw.font(0)) + 32,
						World.menuColor,
						0,
						1,
						16777215,
						8421631
				};

		World.menu.layout(World.menu.menuY, World.menuColor, World.menu.menuX);
		World.menu.addItem(text, params);
		World.menu.selected = World.menu.defaultSelected;

		// The first tick runs here, so the timer is already 99 and shakeOffset 198 before any
		// later tick.
		tick();

		Sound.startMusic(5);

	}

	public static void tick() {

		// While the timer is positive, shakeOffset is twice the timer, for example 50 gives 100.
		// Once the timer reaches 0, shakeOffset stays at its last value, 2.
		if (--timer > 0) {
			shakeOffset = timer << 1;
			elapsed++;
		}

		if (timer < -200) {
			elapsed += 4;
		}
		if (timer < -350) HG.showStage(0);

		// Spawning is paused for the first 100 ticks.
		if (timer < 0) spawnCountdown--;
		// Each live particle ages by one, and a life of 0 becomes -1, which frees the slot. The
		// index decides the drift: i%4 moves x right or left, and i%3 moves y down.
		for (int i = 0; i < 25; i++) {
			if (particles[2][i] >= 0) {
				particles[2][i]--;
				if (i % 4 == 0) particles[0][i] += 4;
				if (i % 4 == 1) particles[0][i] -= 4;
				if (i % 3 == 0) particles[1][i] += 4;
			}
		}

		if (spawnCountdown <= 0) {

			// The interval shrinks by 2 per spawn until the timer passes -200 and grows
			// afterwards. Going negative resets it to 2, so 24 runs 22…0, -2→2.
			if (timer > -200) {
				spawnInterval -= 2;
			} else {
				spawnInterval += 2;
			}

			if (spawnInterval < 0) spawnInterval = 2;

			// Each spawn fills up to three free slots with lives 13, 12 and 11. Only the first of
			// these plays one of four random sounds.
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 25; j++) {
					if (particles[2][j] == -1) {

						particles[0][j] = Random.nextInt(Draw.width);
						particles[1][j] = Random.nextInt(Draw.height * 3 / 4);
						particles[2][j] = 13 - i;

						if (i == 0) {
							switch (Random.nextInt(4)) {
								case 0:
									Sound.play(12);
									break;
								case 1:
									Sound.play(26);
									break;
								case 2:
									Sound.play(14);
									break;
								case 3:
									Sound.play(28);
									break;
							}
						}

						// one free slot per pass
						j = 25;
					}
				}
			}

			spawnCountdown = spawnInterval;
		}
	}
}
