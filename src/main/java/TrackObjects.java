// puts the objects Terrain places into Effects and the queue
public final class TrackObjects {
	// how many kinds of roadside signs and of poles there are
	public static int signKinds = 2;
	public static int poleKinds = 2;

	public static void addSign(int kind, int x, int pos) {
		// Every value is stored as a short, so kind, x and pos must lie within -32768..32767.
		int i = Effects.signCount++;
		Effects.signs[0][i] = (short)kind;
		Effects.signs[1][i] = (short)x;
		Effects.signs[2][i] = (short)pos;
		// The queued id is the kind's base plus its index: sign 3 is 100 + 3 = 103, pole 3 is
		// 11003.
		Effects.add(100 + i);
	}

	public static void addPole(int kind, int x, int pos) {
		int i = Effects.poleCount++;
		Effects.poles[0][i] = (short)kind;
		Effects.poles[1][i] = (short)x;
		Effects.poles[2][i] = (short)pos;
		Effects.add(11000 + i);
	}

	// a new crowd at pos, its first member at x
	public static void addCrowd(int kind, int x, int pos) {
		int i = Effects.crowdCount++;
		// The crowd's pos is kept in member 0; each member added later copies it.
		Effects.crowds[0][2][i] = (short)pos;
		addMember(i, 0, kind, x);
		Effects.add(16000 + i);
	}

	// one more member of the last crowd
	public static void addCrowdMember(int kind, int member, int x) {
		// Adds to the crowd made last, so addCrowd must come first; with no crowd the index is -1.
		int i = Effects.crowdCount - 1;
		addMember(i, member, kind, x);
		Effects.crowds[member][2][i] = Effects.crowds[0][2][i];
	}

	private static void addMember(int i, int member, int kind, int x) {
		Effects.crowds[member][0][i] = (short)kind;
		Effects.crowds[member][1][i] = (short)x;
		// Each member gets its own random value in 0..127.
		Effects.crowds[member][3][i] = (short)Random.nextInt(128);
	}

	// a gate arching over the road
	public static void addGate(int pos) {
		Effects.gates[Effects.gateCount] = pos;
		// Gate n is stored at index n and queued as 10 + n; the count rises only after both.
		Effects.add(10 + Effects.gateCount++);
	}

	public static void addProp(int kind, int x, int pos, int height) {
		int i = Effects.propCount++;
		Effects.props[0][i] = (short)kind;
		Effects.props[1][i] = (short)x;
		Effects.props[2][i] = (short)pos;
		Effects.props[3][i] = (short)height;
		Effects.add(14000 + i);
	}

	// the banner at pos, x from the road's centre
	public static void addFinish(int kind, int height, int pos, int x) {
		// addProp takes an absolute x, so the road centre at pos is added here.
		addProp(kind, Terrain.getCenterX(pos) + x, pos, height);
	}

	public static void addBridge(int kind, int start, int end, int pos) {
		int i = Effects.bridgeCount++;
		// Bridges are indexed [bridge][field], unlike the other tables, which are [field][index].
		Effects.bridges[i][0] = (short)kind;
		Effects.bridges[i][1] = (short)start;
		Effects.bridges[i][2] = (short)end;
		Effects.bridges[i][3] = (short)pos;
		Effects.add(21000 + i);
	}
}
