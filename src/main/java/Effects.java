// the objects along the track and the queue, ordered by track position, that RoadView draws back to front;
// queue codes: 1 the player, 9 the ghost, 10..12 gates, 100.. signs, 11000.. poles, 14000.. props,
// 16000.. crowds, 21000.. bridges
public final class Effects {
	private static final int HIT = 24;
	// [0] kind, [1] lateral place, [2] track position (props: [3] height)
	public static short[][] signs;
	public static short[][] poles;
	public static short[][] props;
	// [member 0..4][0 kind, 1 lateral place, 2 track position, 3 phase][crowd]
	public static short[][][] crowds;
	// [bridge][0 kind, 1 start, 2 end, 3 track position]
	public static short[][] bridges;
	public static int[] gates = new int[3];
	public static int signCount;
	public static int poleCount;
	public static int propCount;
	public static int crowdCount;
	public static int bridgeCount;
	public static int gateCount;
	public static short[] queue;
	public static int queueLength;
	// puffs by the rider: [0] life (-1 none), [1] x, [2] y; no rule of this game makes them
	public static boolean particlesOn = true;
	public static int[][] particles = new int[15][3];

	public static void clear() {
		signs = new short[3][4000];
		poles = new short[3][200];
		props = new short[4][500];
		crowds = new short[5][4][1000];
		bridges = new short[50][4];
		signCount = poleCount = propCount = crowdCount = bridgeCount = gateCount = 0;
		queue = new short[6000];
		queueLength = 0;
		add(1);
		for (int i = 0; i < 15; i++) particles[i][0] = -1;
	}

	public static void add(int code) {
		queue[queueLength++] = (short)code;
	}

	// the ghost's entry in the queue: once there, it stays for the visit (the loader clears the queue)
	public static void showMarker() {
		for (int i = 0; i < queueLength; i++) {
			if (queue[i] == 9) return;
		}
		add(9);
	}

	public static int positionOf(int code) {
		if (code == 1) return GameData.position;
		if (code == 9) return GameData.markerPos;
		if (code < 100) return gates[code - 10];
		if (code < 11000) return signs[2][code - 100];
		if (code < 14000) return poles[2][code - 11000];
		if (code < 16000) return props[2][code - 14000];
		if (code < 21000) return crowds[0][2][code - 16000];
		return bridges[code - 21000][3];
	}

	// insertion sort: the queue is nearly in order, only the player and the ghost move
	public static void sort() {
		for (int i = 1; i < queueLength; i++) {
			short code = queue[i];
			int pos = positionOf(code);
			int j = i - 1;
			while (j >= 0 && positionOf(queue[j]) > pos) {
				queue[j + 1] = queue[j];
				j--;
			}
			queue[j + 1] = code;
		}
	}

	// the last queue index at or before a track position, -1 for none
	public static int lastAt(int pos) {
		int low = 0, high = queueLength - 1, found = -1;
		while (low <= high) {
			int mid = (low + high) >> 1;
			if (positionOf(queue[mid]) <= pos) {
				found = mid;
				low = mid + 1;
			} else {
				high = mid - 1;
			}
		}
		return found;
	}

	// what stands at lateral place x between two track positions: 1 an item (now collected),
	// -1 a pole, a crowd or a prop, 0 nothing
	public static int hitBetween(int from, int to, int x) {
		for (int i = 0; i < poleCount; i++) {
			if (poles[2][i] > from && poles[2][i] <= to && Math.abs(poles[1][i] - x) < HIT) return -1;
		}
		for (int i = 0; i < crowdCount; i++) {
			if (crowds[0][2][i] > from && crowds[0][2][i] <= to) {
				for (int m = 0; m < 5 && crowds[m][0][i] != 0; m++) {
					if (Math.abs(crowds[m][1][i] - x) < HIT) return -1;
				}
			}
		}
		for (int i = 0; i < propCount; i++) {
			int kind = props[0][i];
			if (kind > 0 && kind != 511 && props[2][i] > from && props[2][i] <= to && Math.abs(props[1][i] - x) < HIT) {
				if (kind < 601) return -1;
				props[0][i] = (short)-kind;
				return 1;
			}
		}
		return 0;
	}

	// the items collected in a run come back for the next
	public static void restoreItems() {
		for (int i = 0; i < propCount; i++) {
			if (props[0][i] < 0) props[0][i] = (short)-props[0][i];
		}
	}
}
