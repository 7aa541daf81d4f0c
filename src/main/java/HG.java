/*
 * Runs the MIDlet's frame loop and routes keys, commands and drawing by a single state code.
 * startApp resets the loop, screen and countdown fields once per launch, installs the canvas,
 * starts loader 0 and calls run. Each run frame waits out the rest of 50 ms since the previous
 * frame began, picks the state, advances it and requests a repaint; paint draws that state and
 * calls callSerially so that run follows it. Commands pack a group in the top four bits and a
 * value in the low twelve. Screens sit on a growable stack that is drawn from its lowest visible
 * entry, and a save block of at least 8 bytes is loaded lazily from store 0 through Random.
 */
import com.hellomoto.fullscreen.FullCn;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class HG extends MIDlet implements Runnable {
 /**
  * Milliseconds each splash image stays up; run takes 50 off per frame, so 3000 gives 60 frames
  * per image.
  */
 private static final int SPLASH_TIME = 3000;
 /**
  * Countdown direction: actionElapsed grows by actionMode each frame, so ACT_POLL counts up to
  * actionLimit and ACT_WAIT counts back down below zero; 0 means no countdown.
  */
 private static final int ACT_POLL = 1;
 private static final int ACT_WAIT = -1;
 /**
  * Values of state; -1 means undecided, and the next run frame chooses one of these.
  */
 private static final int S_PLAY = 0;
 private static final int S_UI = 1;
 private static final int S_PAUSE = 2;
 private static final int S_COUNTDOWN = 3;
 private static final int S_LOADER = 5;
 private static final int S_NEXT = 6;
 private static final int S_CLOSE = 7;
 private static final int S_SPLASH = 8;
 private static final int S_ALERT = 9;
 private static final int S_TEXT = 10;
 /**
  * These belong to group 0x1000 of handleCommand (4100 is 0x1004).
  */
 static final int CMD_HALT = 4100;
 static final int CMD_STOP = 4101;
 static final int CMD_GAME_SAVE = 4103;
 static final int CMD_GAME_SETTINGS = 4104;
 public static HG instance = null;
 public static int gameTicks = 0;
 private static int animCounter = 0;
 private static FullCn canvas;
 private static LoaderThread loaderThread;
 private static boolean started;
 private static boolean paused;
 private static int state;
 private static int stage;
 private static Image splashImage;
 private static int splashTimer;
 private static int pendingAction;
 private static byte actionMode = 0;
 private static int pendingCode = -1;
 private static int actionElapsed = 0;
 private static int actionLimit = 0;
 /**
  * topIndex is the top entry or -1 when empty; firstVisible is the lowest entry paint must draw.
  */
 private static Screen[] screens = new Screen[2];
 private static byte firstVisible = -1;
 private static byte topIndex = -1;
 public static boolean active;
 /**
  * Digits typed while paused, four bits per key with the newest in the low bits; the long holds
  * the last 16.
  */
 private static long inputBits;
 private static String[] lines = null;
 private static int pendingLevel = -1;
 private static boolean pendingRestart = false;
 private static boolean pendingReset = false;
 private static byte[] saveData = null;
 private static byte[] backupData = null;
 public long frameStart = System.currentTimeMillis();
 private long frameEnd = System.currentTimeMillis();

 /**
  * The stored form is a length byte followed by that many bytes, copied into a buffer of at least
  * 8, so a stored length of 5 leaves bytes 5..7 zero. A missing or unreadable block falls back to
  * SceneRenderer.defaultSaveData().
  */
 public static byte getSaveByte(int i) {
  if (saveData == null) {
   if (Random.exists(0)) {
    try {
     DataInputStream input = Random.openInput(0);
     byte length = input.readByte();
     saveData = new byte[length < 8 ? 8 : length];
     input.read(saveData, 0, length);
    } catch (Throwable throwable) {
     saveData = null;
    }
   }
   if (saveData == null) saveData = SceneRenderer.defaultSaveData();
  }
  return saveData[i];
 }

 public static void setSaveByte(int i, int v) {
  if (saveData == null) getSaveByte(i);
  saveData[i] = (byte)v;
 }

 /**
  * saveData must already be loaded, since System.arraycopy throws on a null source; command 0x1003
  * copies this snapshot back.
  */
 public static void backupSaveData() {
  if (backupData == null) backupData = new byte[8];
  System.arraycopy(saveData, 0, backupData, 0, saveData.length);
 }

 public HG() {
  instance = this;
 }

 protected final void startApp() {
  // startApp is called again after each pause; the started flag, cleared only by destroyApp, makes
  // this setup run once per launch.
  if (!started) {
   started = true;
   active = false;
   gameTicks = 0;
   canvas = null;
   loaderThread = null;
   paused = false;
   state = -1;
   stage = -1;
   splashImage = null;
   splashTimer = 0;
   pendingAction = -1;
   actionMode = 0;
   pendingCode = -1;
   actionElapsed = 0;
   actionLimit = 0;
   screens = new Screen[2];
   firstVisible = -1;
   topIndex = -1;
   inputBits = 0L;
   try {
    // The canvas comes from loading class z by name; any failure ends the MIDlet.
    canvas = (FullCn)Class.forName("z").newInstance();
    Display.getDisplay(this).setCurrent(canvas);
    Draw.width = canvas.getWidth();
    Draw.height = canvas.getHeight();
    Draw.screenHeight = canvas.getHeight();
    Draw.screenWidth = canvas.getWidth();
   } catch (Exception exception) {
    destroyApp(true);
   }
   // Loader 0 also starts the splash sequence; calling run directly starts the frame loop that
   // paint then keeps going.
   startLoader(0, 0);
   this.run();
  }
 }

 protected final void destroyApp(boolean b) {
  started = false;
  this.notifyDestroyed();
 }

 public final void pauseApp() {
  setPaused(true);
 }

 public static void setPaused(boolean pause) {
  // Ignored until active is set. Pausing forces state to -1 so the next frame shows S_PAUSE and
  // drops typed digits; unpausing only resumes sound, as run re-picks a state each frame while
  // paused.
  if (!active) {
	   return;
	  }
	  if (paused != pause) {
	   if (paused = pause) {
	    state = -1;
	    Sound.pause();
	    inputBits = 0L;
		return;
	   }
	   Sound.resume();
	  }
 
 }

 public static int getStage() {
  return stage;
 }

 public static final void showStage(int i) {
  sendToScreen(i, -1);
 }

 /**
  * Reloads the top screen in place when one exists, otherwise pushes a fresh Screen, so this path
  * adds only a first entry.
  */
 private static void sendToScreen(int i, int arg) {
  if (topIndex != -1) {
   screens[topIndex].reload(i, arg, true);
   FrameTicker.reset();
   return;
  }
  pushScreen(new Screen(i));
 }

 public static final void pushScreen(Screen screen) {
  // The array grows by one slot whenever the top is at the last index, so any depth fits.
  if (topIndex + 1 == screens.length) {
   Screen[] arr = new Screen[screens.length + 1];
   System.arraycopy(screens, 0, arr, 0, screens.length);
   screens = arr;
  }
  screens[++topIndex] = screen;
  // Example: A opaque, then B and C not opaque, gives firstVisible 0; if B were opaque it would be
  // 1. Index 0 ends the walk even when not opaque, and paint then draws the game under it.
  firstVisible = topIndex;
  // find the lowest screen that still needs to be drawn
  while (!screens[firstVisible].opaque && firstVisible > 0) firstVisible--;
 
  screen.activate(false);
  FrameTicker.reset();
  state = -1;
 }

 private static boolean hasScreen() {
  if (topIndex > -1) {
   return true;
  }
  return false;
 }

 public static final Screen getTopScreen() {
  if (topIndex > -1) {
   return screens[topIndex];
  }
  return null;
 }

 /**
  * Emptying the stack leaves firstVisible at -1; otherwise the new top is laid out again before
  * the next frame picks its state.
  */
 public static final void popScreen() {
  if (topIndex > -1) {
   screens[topIndex] = null;
   topIndex--;
  }
  for (firstVisible = topIndex; firstVisible > 0 && !screens[firstVisible].opaque; firstVisible--) {}
  if (topIndex > -1) {
   screens[topIndex].relayout(true);
  }
  FrameTicker.reset();
  state = -1;
 }

 /**
  * Type 0 first loads /s0.png as splash stage 0; without that image the splash is skipped. run
  * sends the thread's result command once it finishes.
  */
 private static void startLoader(int i, int i1) {
  if (i == 0) {
   try {
    splashImage = Image.createImage("/s0.png");
    splashTimer = SPLASH_TIME;
    stage = 0;
   } catch (Exception exception) {
   }
  }
  loaderThread = new LoaderThread(i, i1);
  loaderThread.start();
  state = -1;
 }

 public static void setLoaderProgress(int i) {
  if (loaderThread != null) {
   loaderThread.progress = i;
   Thread.yield();
  }
 }

 /**
  * Example: 0x4003 splits into group 0x4000 and value 3 and goes to sendToScreen(3, arg). -1 is
  * ignored, and any throwable raised while handling is swallowed.
  */
 public static void handleCommand(int cmd, int arg) {
  if (cmd == -1) {
   return;
  }
  int group = cmd & 0xf000;
  int v = cmd & 0xFFF;
  try {
   switch (group) {
    case 0x1000:
     switch (cmd) {
      // Copies each item of type 204 whose slot 5 is set into the save byte that slot names, using
      // slot 7 as the value, then writes the length byte 8 and the first 8 save bytes to store 0.
      case 0x1002:
       Screen screen = getTopScreen();
       int count = screen.size();
       while (--count >= 0) {
        int[] item;
        if ((item = screen.getItem(count))[0] == 204 && item[5] != -1) setSaveByte(item[5], item[7]);
       }
       Sound.stopAll();
       // Makes sure saveData is loaded before it is written.
       getSaveByte(7);
       try {
        DataOutputStream output = Random.openOutput(0);
        output.write(8);
        output.write(saveData, 0, 8);
        Random.closeOutput();
       } catch (Throwable throwable) {
       }
       screen.close();
       return;

      // Restores the bytes taken by backupSaveData, drops the copy and closes the top screen.
      case 0x1003:
       {
        System.arraycopy(backupData, 0, saveData, 0, backupData.length);
        backupData = null;
        int sound;
        if (getSaveByte(4) <= 0 && (sound = Sound.getLastSound()) >= 0) Sound.play(sound);
        Sound.stopAll();
        getSaveByte(7);
        getTopScreen().close();
        return;
       }
      case CMD_HALT:
       instance.destroyApp(false);
       return;

      case CMD_STOP:
       if (topIndex != -1) {
        screens[topIndex].close();
        return;
       }
       break;

      case CMD_GAME_SETTINGS:
       return;

      case CMD_GAME_SAVE:
       return;

      // Sent when the splash images run out: drops the splash and resets the game data.
      case 0x1801:
       splashImage = null;
       GameData.reset();
       break;
     }
     return;

    case 0x2000:
     startLoader(v, arg);
     return;

    case 0x3000:
     {
      // The value is the level: it becomes the stage, goes to GameData, and the whole screen stack
      // is emptied.
      int level = stage = v;
      GameData.setLevel(level);
      for (int i = screens.length; --i >= 0; screens[i] = null);
      firstVisible = topIndex = -1;
      state = -1;
      return;
     }
    case 0x4000:
     sendToScreen(v, arg);
     return;
    case 0x5000:
     {
      Screen created;
      (created = new Screen()).init(v, arg);
      pushScreen(created);
      return;
     }
    case 0x6000:
     DialogScreen.open(v, arg);
     return;

    default:
     // Other groups go to GameData; a top screen of type 3 is popped first.
     if (hasScreen() && getTopScreen().type == 3) {
      popScreen();
     }
     GameData.onCommand(cmd, arg);
     break;
   }
  } catch (Throwable throwable) {
  }
 }

 /**
  * Routes a key by the state chosen in the last frame; key 1 toggles pause in the play, screen and
  * pause states. Returns whether the key was used.
  */
 public static boolean handleKey(int key, boolean pressed, boolean repeat) {
  boolean handled = false;
  canvas.repaint();
  try {
   switch (state) {
    case S_PLAY:
     if (key == 1) {
      setPaused(true);
      handled = true;
     } else {
      handled = GameData.onKey(key);
     }
     break;

    case S_UI:
     if (key == 1) {
      setPaused(true);
      handled = true;
      break;
     } else {
		handled = screens[topIndex].handleKey(key, pressed, repeat);
		break;
     }
    case S_PAUSE:
     if (key == 1) {
      setPaused(false);
      handled = true;
      break;
     }
     // Keys 9..18 are digits 0..9: keys 10 then 12 leave inputBits at 0x13, which is passed to
     // LevelSelect after each digit.
     if (key >= 9 && key <= 18) {
		      inputBits <<= 4;
		      inputBits |= key - 9;
		      LevelSelect.setInput(inputBits);
		     }
    break;
   case S_COUNTDOWN:
    // Key 0 skips a countdown, sending the pending command at once in poll mode; key repeats are
    // ignored.
    if (key == 0 && !repeat) {
     if (actionMode == ACT_POLL) handleCommand(pendingCode, 0);
     actionMode = 0;
     handled = true;
    }
    break;

   case S_SPLASH:
    // Zeroing the timer makes the next frame move to the next splash image.
    if (key == 0) splashTimer = 0;
    break;

   case S_ALERT:
    if (key == 0) {
     if (pendingRestart) {
      handleCommand(CMD_HALT, 0);
     } else if (pendingReset) {
      pendingLevel = -1;
      pendingReset = false;
      lines = null;
     }
    }
    break;

   case S_TEXT:
    handled = DialogScreen.handleKey(key, repeat);
    break;
   }
  } catch (Throwable throwable) {
  }
  return handled;
 }

 public static boolean handleKeyRelease() {
  try {
   switch (state) {
    case S_PLAY:
     GameData.onKeyRelease();
     break;
	}
  } catch (Throwable throwable) {
  }
  return false;
 }

 /**
  * Only screens from firstVisible up are laid out again. A shown alert is rewrapped to the new
  * width; setPaused sets state to -1, so S_ALERT is put back after it.
  */
 public static void onSizeChanged(int width, int height) {
  Draw.width = width;
  Draw.height = height;
  GameData.onResize();
  if (hasScreen()) for (int n = firstVisible; n <= topIndex; n ++) screens[n].relayout(true);
  if (state == S_ALERT && pendingLevel != -1) {
      lines = Strings.wrap(Strings.get(pendingLevel), Font.getDefaultFont(), Draw.width - 5);
   setPaused(true);
   state = S_ALERT;
  }
 }

 public static void sleepMillis(long n) {
  try {
   Thread.sleep(n);
  } catch (Exception ignored) {
  }
 }

 public static boolean isPaused() {
  return paused;
 }

 public static void startAction(int code) {
  pendingCode = code;
  actionMode = ACT_POLL;
  actionLimit = GameData.getLimit(0);
  actionElapsed = 0;
  state = -1;
 }

 /**
  * One frame: sleeps out the rest of 50 ms, picks the state, advances it and requests a repaint.
  */
 public final void run() {
  try {
   frameEnd = System.currentTimeMillis();
   long elapsed;
   if ((elapsed = frameEnd - frameStart) < 50L) {
    long wait;
    if ((wait = 50L - elapsed) > 0L) {
     try {
      Thread.sleep(wait);
     } catch (Exception ignored) {
     }
    }
   }
   frameStart = System.currentTimeMillis();
   // Each break ends the choice, so earlier checks win. Once play, next or close is chosen it is
   // kept until some call sets state to -1.
   do {
    if (pendingLevel != -1) {
     state = S_ALERT;
     break;
    }
    if (state == S_PLAY || state == S_NEXT || state == S_CLOSE) break;
    if (loaderThread != null) {
     state = S_LOADER;
     break;
    }
    if (splashImage != null) {
     // At zero the next numbered image /s1.png, /s2.png and so on is loaded; the first one missing
     // ends the splash with command 0x1801.
     if ((splashTimer -= 50) <= 0) {
      splashTimer = SPLASH_TIME;
	try {
      splashImage = Image.createImage("/s" + ++stage + ".png");
     } catch (Exception ex) {
      splashImage = null;
      stage = -1;
      handleCommand(0x1801, 0);
      break;
	}
     }
     state = S_SPLASH;
     break;
    }
    if (paused) {
     state = S_PAUSE;
     break;
    }
    if (actionMode != 0) {
     state = S_COUNTDOWN;
     break;
    }
    if (topIndex != -1) {
     state = S_UI;
     break;
    }
    if (DialogScreen.isOpen()) {
     state = S_TEXT;
     break;
    }
    state = S_PLAY;
    break;
   } while (false);
   // Game time advances by a fixed 50 per frame, not the measured time, and stops while paused.
   if (!paused) {
    gameTicks += 50;
   }
   FrameTicker.tick();
   switch (state) {
    case S_PLAY: {
     // In play a nonzero splashTimer counts down by 50 per frame and then sends pendingAction
     // once.
     if (splashTimer != 0 && (splashTimer -= 50) <= 0) {
      splashTimer = 0;
      handleCommand(pendingAction, 0);
     }
     GameData.update();
     break;
    }
    case S_UI: {
	     if (hasScreen() && topIndex != -1) {
	      if (topIndex < screens.length) {
	       SceneRenderer.slideIn(screens[topIndex]);
	      }
	     }
	     break;
	    }
    case S_COUNTDOWN: {
	     // Example with actionLimit 20: in poll mode actionElapsed rises by 1 per frame and the
	     // command is sent when it reaches 21; wait mode then starts at a fresh limit and falls by
	     // 1 until negative, ending the countdown.
	     actionElapsed += actionMode;
	     if (actionMode == ACT_POLL) {
	      if (actionElapsed > actionLimit) {
	       handleCommand(pendingCode, 0);
	       pendingCode = -1;
	       actionMode = ACT_WAIT;
	       actionElapsed = actionLimit = GameData.getLimit(0);
	      }
	     } else if (actionElapsed < 0) {
	      actionMode = 0;
	     }
	     break;
	    }
    case S_LOADER: {
		     // When the loader thread has finished, its result command and argument are acted on
		     // and the game is unpaused before the thread is dropped.
		     if (loaderThread != null && !loaderThread.isAlive()) {
		      handleCommand(loaderThread.resultCommand, loaderThread.resultArg);
		      setPaused(false);
		      loaderThread = null;
		     }
		     break;
		    }
    case S_TEXT: {
		     DialogScreen.update();
		     break;
		    }
			default: 
	   }
   Sound.update();
   Thread.yield();
  } catch (Throwable throwable) {
  }
  // A state of -1 here means a command this frame reset it, so another frame runs at once instead
  // of a repaint.
  if (started) {
   if (state != -1) {
    canvas.repaint();
    return;
   }
   this.run();
  }
 }

 /**
  * With stage 4 the game is drawn only on every second call, counted by animCounter; with no
  * screens it is also drawn while actionElapsed is positive.
  */
 public static void paint(Graphics g) {
  try {
   switch (state) {
    case S_PLAY:
    case S_UI:
    case S_COUNTDOWN:
    case S_CLOSE:
		    		     if (topIndex == -1) {
			      if (stage == 4) {
			       if (++animCounter % 2 == 0 || actionElapsed > 0) {
			        GameData.draw(g);
			       }
			      } else {
			       GameData.draw(g);
			      }
			     } else {
			      // An opaque lowest visible screen replaces the game picture; otherwise the game
			      // is drawn under the stack.
			      if (screens[firstVisible].opaque) {
			       SceneRenderer.drawScreen(g, screens[firstVisible]);
			      } else if (stage != 4 || ++animCounter % 2 == 0) {
			       GameData.draw(g);
			      }
			      for (int n = firstVisible; n <= topIndex; n++) {
			       SceneRenderer.drawScreenBehind(g, screens[n]);
			      }
			      SceneRenderer.drawScreenTop(g, screens[topIndex]);
			     }
			     if (actionMode != 0) {
			      GameData.drawCountdown(g, 0, actionElapsed, actionLimit, actionMode);
			     }
			     break;
    case S_PAUSE:
	GameData.drawPaused(g);
	break;
       	    
	    case S_LOADER: {
							       if (loaderThread != null) {
							        GameData.drawLoader(g, loaderThread.loaderType, loaderThread.progress);
							       }
							       break;
							      }
	    case S_SPLASH: {
							       Draw.clearScreen(g, Draw.splashColor(stage));
							       g.drawImage(splashImage, Draw.width / 2, Draw.height / 2, 3);
							       break;
							      }
	    case S_ALERT: {
									       Draw.clearScreen(g, 0);
									       if (lines != null) {
									        int lineHeight = Font.getDefaultFont().getHeight();
									        // Centres the lines vertically: height 320, line
									        // height 16 and 3 lines give a first y of 136.
									        int y = (Draw.height - lineHeight * lines.length) / 2;
									        for (int n = 0; n < lines.length; n++) {
									         Draw.drawText(g, Draw.width / 2, y, lines[n], -1, 17, 1, 16777215, 0);
									         y += lineHeight;
									        }
									       }
									       break;
									      }
	    case S_TEXT: {
           										       DialogScreen.draw(g);
           										       break;
           										      }
	    default:
   }
  } catch (Throwable throwable) {
  }
  // Scheduling run after this paint is what keeps the frame loop going.
  Display.getDisplay(instance).callSerially(instance);
  canvas.repaint();
 }

 public static Image getSplashImage() {
  return splashImage;
 }
}
