/*
 * Caches one prefetched Player per sound number in 32 slots and creates each one on first use from
 * a MIDI resource. play stops the current player before starting another, so only one plays at a
 * time. Queued numbers wait until update finds nothing started, then play once each.
 */
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// sounds and music through MMAPI, from /snd<n>.mid where the file exists; nothing plays while save byte 4 is off
public final class Sound {
	private static Player[] players = new Player[32];
	private static Vector queued = new Vector();
	private static Player current;
	private static int lastSound = -1;

	public static void prepare(int n) {
		// A missing resource leaves the slot null, and play then does nothing.
		if (players[n] != null) return;
		InputStream in = Sound.class.getResourceAsStream("/snd" + n + ".mid");
		if (in == null) return;
		try {
			players[n] = Manager.createPlayer(in, "audio/midi");
			players[n].prefetch();
		} catch (Exception e) {
			// A player that fails is closed and its slot cleared, so a later call tries again.
			if (players[n] != null) players[n].close();
			players[n] = null;
		}
	}

	public static void play(int n) {
		play(n, 1);
	}

	public static void startMusic(int n) {
		play(n, -1);
	}

	private static void play(int n, int loops) {
		if (HG.getSaveByte(4) != 0) return;
		// This is recorded even if the sound turns out not to be playable.
		lastSound = n;
		stop();
		prepare(n);
		if (players[n] == null) return;
		try {
			// Rewinding lets a cached player start again from the beginning.
			players[n].setMediaTime(0);
			players[n].setLoopCount(loops);
			players[n].start();
			current = players[n];
		} catch (Exception e) {
		}
	}

	// played after what plays now has ended
	public static void queue(int n) {
		queued.addElement(new Integer(n));
	}

	public static void update() {
		// Each call starts at most one queued sound.
		if (queued.size() > 0 && (current == null || current.getState() != Player.STARTED)) {
			int n = ((Integer)queued.elementAt(0)).intValue();
			queued.removeElementAt(0);
			play(n);
		}
	}

	private static void stop() {
		pause();
		// pause keeps current so resume can restart it; stop forgets it.
		current = null;
	}

	public static void pause() {
		if (current == null) return;
		try {
			current.stop();
		} catch (Exception e) {
		}
	}

	public static void resume() {
		if (current == null || HG.getSaveByte(4) != 0) return;
		try {
			current.start();
		} catch (Exception e) {
		}
	}

	public static void stopAll() {
		queued.removeAllElements();
		stop();
	}

	public static int getLastSound() {
		return lastSound;
	}
}
