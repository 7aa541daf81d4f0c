// loads what a stage needs while HG draws the progress; then HG runs resultCommand
public final class LoaderThread extends Thread {
	public int loaderType;
	public int progress;
	/**
	 * Stays -1 when loaderType is none of 0, 1, 4 or 6, because the switch has no default.
	 */
	public int resultCommand = -1;
	public int resultArg;

	public LoaderThread(int type, int arg) {
		loaderType = type;
		resultArg = arg;
	}

	public void run() {
		switch (loaderType) {
		case 0:
			Strings.load();
			HG.setLoaderProgress(30);
			Numbers.load();
			TrackTable.load();
			HG.setLoaderProgress(60);
			SceneRenderer.showMenu();
			Draw.loadNeeded();
			resultCommand = 0x4000;
			break;
		case 1:
			resultCommand = 0x3001;
			break;
		case 4:
			GameData.loadRace();
			resultCommand = 0x3004;
			break;
		case 6:
			Sound.prepare(5);
			resultCommand = 0x3006;
			break;
		}
		// Runs after every case, so HG is always told 100, even for an unmatched type; type 0
		// reports 30 and 60 between its loads first.
		HG.setLoaderProgress(100);
	}
}
