/*
 * Walks the settings screen to check three things: confirming writes the sound byte to save data
 * and to record storage, cancelling leaves it as it was, and an empty or deleted "hg0" store reads
 * back as SceneRenderer's default save data.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SettingsTest {

	/**
	 * Sets HG's private static saveData to null through reflection, so the following getSaveByte
	 * calls run without the in-memory array.
	 */
	private static void forgetSaveData() throws Exception {
		Field saveData = HG.class.getDeclaredField("saveData");
		saveData.setAccessible(true);
		saveData.set(null, null);
	}

	private static void openSettings() throws Exception {
		Game.toMainMenu();
		for (int i = 0; i < 3; i++) Game.key(3);
		Game.key(0);
		Game.waitFor(() -> HG.getTopScreen().id == 1, 2000);
	}

	@Test
	public void okSavesTheSoundSettingAndCancelKeepsIt() throws Exception {
		Game.boot();
		openSettings();
		Game.key(5);
		assertEquals("Sound: Off", HG.getTopScreen().getText(0));
		Game.key(3);
		Game.key(0);
		Game.waitFor(() -> HG.getTopScreen().id == 0, 2000);
		assertEquals(1, HG.getSaveByte(4));
		// The record starts with a byte of 8, followed by 8 bytes whose index 4 must match
		// getSaveByte(4).
		DataInputStream saved = Random.openInput(0);
		byte[] bytes = new byte[8];
		assertEquals(8, saved.readByte());
		saved.readFully(bytes);
		assertEquals(1, bytes[4]);
		Game.run(() -> {
			int last = Sound.getLastSound();
			// With sound off, playing sound 31 must leave the last played sound unchanged.
			Sound.play(31);
			assertEquals(last, Sound.getLastSound());
		});

		openSettings();
		assertEquals("Sound: Off", HG.getTopScreen().getText(0));
		Game.key(4);
		Game.key(3);
		Game.key(3);
		Game.key(0);
		Game.waitFor(() -> HG.getTopScreen().id == 0, 2000);
		assertEquals(1, HG.getSaveByte(4));

		forgetSaveData();
		// Still 1 with saveData dropped, so the setting holds when read back without the in-memory
		// array.
		assertEquals(1, HG.getSaveByte(4));
	}

	@Test
	public void anEmptyOrMissingRecordFallsBackToTheDefaults() throws Exception {
		Game.boot();
		RecordStore store = RecordStore.openRecordStore("hg0", true);
		if (store.getNumRecords() == 0) store.addRecord(new byte[0], 0, 0);
		else store.setRecord(1, new byte[0], 0, 0);
		store.closeRecordStore();
		forgetSaveData();
		assertEquals(SceneRenderer.defaultSaveData()[4], HG.getSaveByte(4));

		RecordStore.deleteRecordStore("hg0");
		forgetSaveData();
		byte[] read = new byte[8];
		for (int i = 0; i < 8; i++) read[i] = HG.getSaveByte(i);
		assertArrayEquals(SceneRenderer.defaultSaveData(), read);
	}
}
