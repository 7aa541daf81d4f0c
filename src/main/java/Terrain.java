// handles level generation and terrain data from segments
public final class Terrain {

	/**
	 * Row 0 holds height in its low 10 bits and stripe values above them. Rows 1 and 2 hold the
	 * center and width in their low 13 bits, with flags in bits 13 and 14.
	 */
	public static short[][] terrainData = null;

	/**
	 * Masks off the stripe bits. With curving on, positions within half a span of carX are raised;
	 * for example, span 20, strength 10 and rB 0 give 10*10/12 = 8. The result is clamped to
	 * 0..1023.
	 */
	public static int getHeight(int i) {

		int rH = terrainData[0][i] & 1023;

		if (World.curveEnabled) {
			int rB = 0;

			if (i > World.carX - World.curveSpan / 2 && i <= World.carX) {
				rB = World.carX - i;
				rH += (World.curveSpan / 2 - rB) * World.curveStrength / (World.curveSpan / 2 - rB + 2);
			}
			if (i < World.carX + World.curveSpan / 2 && i > World.carX) {
				rB = i - World.carX;
				rH += (World.curveSpan / 2 - rB) * World.curveStrength / (World.curveSpan / 2 - rB + 2);
			}

			if (rH > 1023) rH = 1023;
			if (rH < 0) rH = 0;
		}

		return rH;
	}

	public static int getCenterX(int pos) {
		// Masking with 8191 drops the flag bits 13 and 14 that placeObjects sets.
		return terrainData[1][pos] & 8191;
	}

	public static int getWidth(int r) {
		return terrainData[2][r] & 8191;
	}

	/**
	 * Needs terrainData already generated, because it reads position 100.
	 */
	public static void reset() {

		World.visibleStart = 100;
		World.startHeight = getCenterX(100);
		World.startOffset = 0;
		World.startSpeed = Mode.speedFor(World.visibleStart);
	}

	public static void generate(int finishPos) {

		// Leaves three segment lengths past the finish, and the finish gate sits at the last
		// index.
		World.trackLength = finishPos + World.segmentSize * 3;


		int p = 0, q = 0, r = 0, i1 = 0, i2 = 0;
		int d, dx, dy, dw, l1;

		terrainData = new short[3][World.trackLength];
		int i = 0;
		// Segment rows hold start position, center, width and height, and a start position of -1
		// ends the list. Between two keys the weights are (l1-x)² and x², so x=0 gives exactly the
		// first key and the midpoint gives the average.
		while (Levels.segments[GameData.level][i + 1][0] != -1) {
			l1 = Levels.segments[GameData.level][i + 1][0] - Levels.segments[GameData.level][i][0];
			int sX = Levels.segments[GameData.level][i][0];

			for (int x = 0; x < l1; x++) {
				p = x * x;
				q = (l1 - x) * (l1 - x);
				r = p + q;

				i1 = (Levels.segments[GameData.level][i][3] * q + Levels.segments[GameData.level][i + 1][3] * p) / r;
				terrainData[0][sX + x] = (short) i1;
				i2 = (Levels.segments[GameData.level][i][1] * q + Levels.segments[GameData.level][i + 1][1] * p) / r;
				terrainData[1][sX + x] = (short) i2;
				i2 = (Levels.segments[GameData.level][i][2] * q + Levels.segments[GameData.level][i + 1][2] * p) / r;
				terrainData[2][sX + x] = (short) i2;
			}
			i++;
		}

		// Fill remaining terrain with last segment
		l1 = World.trackLength - Levels.segments[GameData.level][i][0];
		// Past the last key the values stay constant up to the end of the track.
		int sX = Levels.segments[GameData.level][i][0];
		for (int x = 0; x < l1; x++) {
			terrainData[0][sX + x] = Levels.segments[GameData.level][i][3];
			terrainData[1][sX + x] = Levels.segments[GameData.level][i][1];
			terrainData[2][sX + x] = Levels.segments[GameData.level][i][2];
		}

		// Scale slopes/bumps
		for (int x = 0; x < World.trackLength; x++) {
			// For example, a slopeScale of 640 halves every center and width.
			terrainData[1][x] = (short) (terrainData[1][x] * World.slopeScale / 1280);
			terrainData[2][x] = (short) (terrainData[2][x] * World.slopeScale / 1280);
		}

		World.roadStart = finishPos;
		World.roadEnd = World.roadStart + World.segmentSize * 2;

		// repeating stripes stored in the upper bits of the height data
		int x = World.segmentSize / 20;
		dx = World.trackLength;
		dw = World.segmentSize / 20;
		d = x;
		dy = dx;
		for (i = d; i < dy; i += x + dw) {
			p = 1;
			q = 1;
			for (r = 0; r < dw; r++) {
				if (i + r < terrainData[0].length) {
					q += p;
					terrainData[0][i + r] |= (q << 10);
					if (q == 7) p = 0;
					if (q == 0) p = 1;
					if (r == dw - 7) {
						p = -1;
						q--;
					}
				} else r = dw;
			}
		}

		// flag bit 13 on repeating ranges of the width data
		dx = World.trackLength;
		dw = World.segmentSize / 16;
		d = World.segmentSize / 24;
		dy = dx;
		// Starting at segmentSize/16, a run of segmentSize/24 positions gets bit 13 in every
		// period of their sum.
		for (i = dw; i < dy; i += dw + d) {
			for (r = 0; r < d; r++) {
				if (i + r < terrainData[0].length)
					terrainData[2][i + r] |= (1 << 13);
				else r = d;
			}
		}

		reset();
	}

	public static void placeObjects(int level) {


		// signs

		int l = 750 * World.difficulty / 10000;
		// The count comes from difficulty: difficulty 2000 gives 150 groups spaced length/151
		// apart. Each group puts three signs on each edge, at offsets 0, 3 and 6.
		int dx = terrainData[0].length, dw = dx / (l + 1);

		int d = dw;

		for (int ox = d; ox < dx - d; ox += d) {

			int y, i, p;

			int i1 = ox;

			for (i = 0; i < 9; i += 3) {
				p = i / 3;
				y = (terrainData[1][i1 + i] & 8191);
				y -= (terrainData[2][i1 + i] & 8191) / 2;
				TrackObjects.addSign(p + 21 + Random.nextInt(TrackObjects.signKinds) * 10, y, i1 + i);
			}
			for (i = 0; i < 9; i += 3) {
				p = i / 3;
				y = (terrainData[1][i1 + i] & 8191);
				y += (terrainData[2][i1 + i] & 8191) / 2;
				TrackObjects.addSign(p + 1 + Random.nextInt(TrackObjects.signKinds) * 10, y, i1 + i);
			}
		}

		// crowds

		l = 550 * World.difficulty / 10000;
		dx = terrainData[0].length;
		dw = dx / (l + 1);
		d = dw;

		for (int ox = d; ox < dx - d; ox += d) {

			int x, y, i;

			// Crowds sit one spacing past ox. Members start 35 beyond the edge and each later one
			// steps out another 60..99.
			x = ox + d;

			l = Random.nextInt(0) + 3;
			y = 35;
			for (i = 0; i < l; i++) {
				placeCrowdMember(x, i, y, 0, Random.nextInt(6));
				y += 60 + Random.nextInt(40);
			}

			l = Random.nextInt(0) + 3;
			y = 35;
			for (i = 0; i < l; i++) {
				placeCrowdMember(x, i, y, 1, Random.nextInt(6));
				y += 60 + Random.nextInt(40);
			}

		}

		// poles

		l = 100 * World.difficulty / 10000;
		dx = terrainData[0].length;
		dw = dx / (l + 1);
		d = dw;

		// The spacing is randomized by up to d more, and each pole goes on a random side, 32..63
		// beyond the edge.
		for (int ox = d; ox < dx - d; ox += d + Random.nextInt(d)) {

			int x = ox, y, p, i2;

			p = 32 + Random.nextInt(32);
			i2 = Random.nextInt(2);

			if (i2 == 0) {
				y = (terrainData[1][x] & 8191) - p;
				y -= (terrainData[2][x] & 8191) / 2;
				TrackObjects.addPole(101 + Random.nextInt(TrackObjects.poleKinds), y, x);
			}

			if (i2 == 1) {
				y = (terrainData[1][x] & 8191) + p;
				y += (terrainData[2][x] & 8191) / 2;
				TrackObjects.addPole(101 + Random.nextInt(TrackObjects.poleKinds), y, x);
			}
		}

		Scenery.place(level);

		int ox;

		// start boundary
		ox = World.visibleStart + 40;

		TrackObjects.addGate(ox);
		// Width positions 100..149 past the visible start get bit 14, near the start gate.
		for (int t = World.visibleStart + 100; t < World.visibleStart + 150; t++) {
			if (t < terrainData[0].length) terrainData[2][t] |= (1 << 14);
		}

		// road stripes: 8 alternating runs flagged with bit 13 or bit 14
		int x = 0;
		int i = 0;
		int i1;

		ox = World.roadStart;
		l = 2;
		int q = World.segmentSize / 20;
		dx = ox;

		TrackObjects.addGate(ox);
		// Marks 8 runs of segmentSize/20 center positions from roadStart, alternating bit 13 and
		// bit 14. It stops early at the array end.
		for (i1 = 0; i1 < 8; ) {
			if (dx < terrainData[0].length) {
				if (i == 0) terrainData[1][dx] |= 8192;
				else terrainData[1][dx] |= 16384;
			} else i1 = 8;
			dx++;
			x++;
			if (x == q) {
				x = 0;
				i = (i + 1) % l;
				i1++;
			}
		}

		// finish
		TrackObjects.addFinish(511, 50, World.roadStart + 3 * World.segmentSize - 1, 0);
	}

	/**
	 * di 0 places on the left, at center minus half the width minus iY, and 1 on the right. y 0
	 * starts a crowd at ox; any other y adds a member to it with index y.
	 */
	private static void placeCrowdMember(int ox, int y, int iY, int di, int id) {

		int oy = 0;
		if (di == 0) {
			oy = (terrainData[1][ox] & 8191) - iY;
			oy -= (terrainData[2][ox] & 8191) / 2;
			if (y == 0)
				TrackObjects.addCrowd(301 + id, oy, ox);
			else TrackObjects.addCrowdMember(301 + id, y, oy);
		}
		if (di == 1) {
			oy = (terrainData[1][ox] & 8191) + iY;
			oy += (terrainData[2][ox] & 8191) / 2;
			if (y == 0) {
				TrackObjects.addCrowd(351 + id, oy, ox);
				return;
			}
			TrackObjects.addCrowdMember(351 + id, y, oy);
		}

	}

}
