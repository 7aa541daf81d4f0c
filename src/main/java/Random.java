/*
 * Hands out pseudo-random ints from one shared generator and keeps each save store as a single
 * record that holds a byte image. Reading copies record 1 of an existing store into a stream.
 * Writing collects bytes in memory and reaches the store only in closeOutput. openOutput and
 * closeOutput share the buffer and the store number, so each write must be closed before the next
 * one is opened.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

// random numbers, and the record stores the game keeps: 0 settings, 1 records, 2 ghosts
public final class Random {
	private static java.util.Random random = new java.util.Random();
	private static ByteArrayOutputStream bytes;
	private static int outputStore;

	// 0 .. n - 1; 0 where n <= 0
	public static int nextInt(int n) {
		if (n <= 0) return 0;
		// Masking clears the sign bit, so the remainder stays in 0..n-1 even when the generator
		// returns a negative int.
		return (random.nextInt() & 0x7fffffff) % n;
	}

	private static String name(int store) {
		return "hg" + store;
	}

	public static boolean exists(int store) {
		String[] names = RecordStore.listRecordStores();
		for (int i = 0; names != null && i < names.length; i++) {
			if (names[i].equals(name(store))) return true;
		}
		return false;
	}

	public static DataInputStream openInput(int store) throws Exception {
		// Passing false means a store that does not exist is not created; the open throws instead,
		// which exists lets callers avoid.
		RecordStore rs = RecordStore.openRecordStore(name(store), false);
		byte[] data = rs.getRecord(1);
		rs.closeRecordStore();
		// A record with no data comes back as null and is read as an empty stream.
		return new DataInputStream(new ByteArrayInputStream(data == null ? new byte[0] : data));
	}

	public static DataOutputStream openOutput(int store) {
		outputStore = store;
		bytes = new ByteArrayOutputStream();
		return new DataOutputStream(bytes);
	}

	// writes what was written since openOutput as the store's one record
	public static void closeOutput() throws Exception {
		byte[] data = bytes.toByteArray();
		RecordStore rs = RecordStore.openRecordStore(name(outputStore), true);
		// In a new store the first record added gets id 1, and later writes overwrite record 1, so
		// the store keeps a single record.
		if (rs.getNumRecords() == 0) rs.addRecord(data, 0, data.length);
		else rs.setRecord(1, data, 0, data.length);
		rs.closeRecordStore();
	}
}
