/*
 * Records and replays paths for 24 tracks as up to 500 samples of three short coordinates, with
 * trackInfo[t][0] the time spacing between samples and trackInfo[t][1] the sample count. load and
 * save move tracks 3..23 through store 2 as spacing, count and then count triples; tracks 0..2 are
 * never stored. appendPoint stores only times on the spacing and halves resolution when a track
 * fills, and the sample methods interpolate linearly between neighbours.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class TrackTable {
 public static short[][][] tracks;
 public static short[][] trackInfo;

 // slots 0..2 the runs of this visit, 3 + level the stage's best run: those are kept in record store 2
 public static void load() {
  // New tracks have spacing 0, which hasGhost treats as empty.
  tracks = new short[24][3][500];
  trackInfo = new short[24][2];
  try {
   if (!Random.exists(2)) return;
   DataInputStream in = Random.openInput(2);
   for (int track = 3; track < 24; ++track) {
    trackInfo[track][0] = in.readShort();
    trackInfo[track][1] = in.readShort();
    // Samples past the stored count stay zero; a read failure clears every count and spacing.
    for (int point = 0; point < trackInfo[track][1]; ++point) {
     for (int axis = 0; axis < 3; ++axis) tracks[track][axis][point] = in.readShort();
    }
   }
  } catch (Exception exception) {
   trackInfo = new short[24][2];
  }
 }

 public static void save() {
  try {
   DataOutputStream out = Random.openOutput(2);
   for (int track = 3; track < 24; ++track) {
    out.writeShort(trackInfo[track][0]);
    out.writeShort(trackInfo[track][1]);
    for (int point = 0; point < trackInfo[track][1]; ++point) {
     for (int axis = 0; axis < 3; ++axis) out.writeShort(tracks[track][axis][point]);
    }
   }
   Random.closeOutput();
  } catch (Exception exception) {
  }
 }

 public static void resetTrack(int track) {
  trackInfo[track][0] = 2;
  trackInfo[track][1] = 0;
 }

 public static void copyTrack(int from, int to) {
  trackInfo[to][0] = trackInfo[from][0];
  trackInfo[to][1] = trackInfo[from][1];
  for (int point = 0; point < trackInfo[to][1]; ++point) {
   for (int axis = 0; axis < 3; ++axis) {
    tracks[to][axis][point] = tracks[from][axis][point];
   }
  }
 }

 public static boolean hasGhost(int track, int type) {
  boolean result = false;
  // A track exists once its spacing is positive; type 3 also needs a record for stage track - 3.
  if (track < 24 && track >= 0 && trackInfo[track][0] > 0) {
   if (type != 3) {
    result = true;
   } else if (Numbers.hasRecord(track - 3, type)) {
    result = true;
   }
  }
  return result;
 }

 public static int sampleX(int track, int time) {
  int result = 0;
  final int spacing = trackInfo[track][0];
  final int count = trackInfo[track][1];
  int seg;
  // Example: spacing 4 and time 10 give segment 2, remainder 2, the mean of samples 2 and 3; times
  // at or past the second-last sample return the last one. sampleY and sampleZ work the same on
  // axes 1 and 2.
  if ((seg = time / spacing) >= count - 1) {
   result = tracks[track][0][count - 1];
  } else {
   int rem = time - seg * spacing;
   result = (tracks[track][0][seg] * (spacing - rem) + tracks[track][0][seg + 1] * rem) / spacing;
  }
  return result;
 }

 public static int sampleY(int track, int time) {
  int result = 0;
  final int spacing = trackInfo[track][0];
  final int count = trackInfo[track][1];
  int seg;
  if ((seg = time / spacing) >= count - 1) {
   result = tracks[track][1][count - 1];
  } else {
   int rem = time - seg * spacing;
   result = (tracks[track][1][seg] * (spacing - rem) + tracks[track][1][seg + 1] * rem) / spacing;
  }
  return result;
 }

 public static int sampleZ(int track, int time) {
  int result = 0;
  final int spacing = trackInfo[track][0];
  final int count = trackInfo[track][1];
  int seg;
  if ((seg = time / spacing) >= count - 1) {
   result = tracks[track][2][count - 1];
  } else {
   int rem = time - seg * spacing;
   result = (tracks[track][2][seg] * (spacing - rem) + tracks[track][2][seg + 1] * rem) / spacing;
  }
  return result;
 }

 public static void extendTrack(int track, int time, int extra) {
  int count = trackInfo[track][1];
  // Needs at least two samples. Holds x and y and carries z on by its last slope for 60 more time
  // steps, cutting the slope to 85% on steps 1, 4, 7 and so on.
  int slope = tracks[track][2][count - 1] - tracks[track][2][count - 2];
  int z = tracks[track][2][count - 1] + slope;
  for (int step = 1; step <= 60; ++step) {
   appendPoint(track, time + step, tracks[track][0][count - 1], tracks[track][1][count - 1], z);
   if (step % 3 == 1) {
    slope = slope * 85 / 100;
   }
   z += slope;
  }
 }

 public static void appendPoint(int track, int time, int x, int y, int z) {
  int count = trackInfo[track][1];
  int spacing = trackInfo[track][0];
  // when full, keep every second point and double the spacing
  if (time % spacing == 0 && count == 500) {
   for (int point = 0; point < count / 2; ++point) {
    tracks[track][0][point] = tracks[track][0][point << 1];
    tracks[track][1][point] = tracks[track][1][point << 1];
    tracks[track][2][point] = tracks[track][2][point << 1];
   }
   trackInfo[track][1] /= 2;
   trackInfo[track][0] <<= 1;
   count = trackInfo[track][1];
   spacing = trackInfo[track][0];
  }
  if (time % spacing != 0) {
   return;
  }
  tracks[track][0][count] = (short)x;
  tracks[track][1][count] = (short)y;
  tracks[track][2][count] = (short)z;
  trackInfo[track][1]++;
 }
}
