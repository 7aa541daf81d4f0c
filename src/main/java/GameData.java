/*
 * Runs the stages HG shows: setLevel prepares a stage on entry, update advances it once a frame,
 * draw paints it, onKey and onKeyRelease feed it keys, and onResize redoes its layout. A race
 * visit has three runs: loadRace builds the stage's track and objects once, startRun resets the
 * car before each run, and updateRace moves it each frame through drive, fly and collide until
 * endRun records the run and raises lapsDone. Most fields are public statics that RoadView, Hud
 * and the other drawing classes read.
 */
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

// the state of the stages HG shows (1 stage select, 3 results, 4 race, 6 celebration), their keys and rules
public final class GameData {
	private static final int VIEW_DEPTH = 1000;
	/**
	 * Subtracted from climb on each airborne frame, and also the margin in fly's take-off test.
	 */
	private static final int GRAVITY = 24;
	/**
	 * Rows of the road view for each speedTier: a screen under 200 pixels high gets 80, under 300
	 * gets 110, anything taller 160.
	 */
	private static final int[] TIER_ROWS = {80, 110, 160};

	// the chosen stage 0..20 (/ 3 its group and theme), the character 0..6, groups cleared in the career
	public static int level;
	public static int selectedCharacter;
	public static int riderSkin;
	/**
	 * Read from save byte 5 in reset; stage 3 compares it before and after GameFlow.computeResults
	 * to decide whether to save.
	 */
	public static int unlockedGroups;

	// the three runs of a stage: time (tenths of a second), % of the track done, rating 0..100
	public static int[] attemptTimes = new int[3];
	public static int[] attemptProgress = new int[3];
	public static int[] attemptRatings = new int[3];
	/**
	 * The index of the current run, 0..2; endRun raises it, and at 3 select leaves the race.
	 */
	public static int lapsDone;
	/**
	 * The most items collected in any one run of this visit.
	 */
	public static int collectedCount;
	/**
	 * Landing popups summed, capped at 100.
	 */
	public static int styleScore;

	public static MessageBox messageBox = new MessageBox();
	public static MessageBox stepLabelBox = new MessageBox();
	public static int textHeight;
	public static int textPadding = 4;

	// the road view: rows, detail tier, background
	public static int segmentCount;
	public static int speedTier;
	public static int scrollRange = 2048;
	public static int backgroundScroll;

	// the car
	public static int position;
	/**
	 * position with 8 fractional bits: speed is added here, so a speed of 256 moves one track unit
	 * a frame, and topSpeed 1440 moves 5.625.
	 */
	private static int positionFine;
	public static int carX;
	public static int speed;
	public static int topSpeed = 1440;
	public static int steering;
	/**
	 * Frames the current steering direction has been held; beyond 4 the steering step doubles and
	 * sliding can start.
	 */
	private static int steerHold;
	public static int grip = 100000;
	public static int slideSide;
	public static int slideAmount;
	public static boolean shaking;
	public static int shakeAmount;
	public static int shakeMax = 10;
	public static boolean airborne;
	private static int airFrames;
	/**
	 * The car's vertical velocity: on the ground the last height change, in the air falling by
	 * GRAVITY each frame.
	 */
	private static int climb;
	public static int cameraHeight;
	public static int riderLift;
	public static boolean crashing;
	public static int crashStep;
	public static int hitFrames;
	public static int popupTime;
	public static int popupRise;
	public static int popupValue;
	public static int animFrame;
	public static int animTimer;
	public static int frameCounter;
	public static int particleShift;
	public static boolean leftSkid;
	public static boolean rightSkid;

	// the run
	private static int keys;
	/**
	 * HG.gameTicks at the run's first frame, -1 until updateRace stamps it.
	 */
	private static int runStart;
	/**
	 * Run time at 20 a second: endRun halves it to tenths and the result text prints it as
	 * minutes.
	 */
	private static int runFrames;
	private static int offRoadFrames;
	private static int runCollected;
	private static boolean runEnded;
	private static int messageTimer;
	private static int messageSlide;
	private static int tableSlide;
	/**
	 * The TrackTable track the ghost replays, -1 for no ghost.
	 */
	private static int ghost;

	// the ghost: its place at the run's time (TrackTable)
	public static int markerX;
	public static int markerHeight;
	public static int markerPos;

	// parts RoadView draws that no rule of this game drives: they stay as they are
	public static int[][] racers = new int[1][6];
	public static int playerIndex;
	public static boolean flagWaving;
	public static boolean flagHeld;
	public static boolean flagHidden;
	public static int flagSide;
	public static int frontPower;
	public static int rearPower;
	public static int leftKick;
	public static int rightKick;
	public static int splashTimer;
	public static int splashMask;
	public static int wheelDamage;
	public static boolean leaning;
	public static int toolId;
	public static int toolTimer;
	public static boolean showCarried;
	public static boolean carriedBlink;
	public static boolean carrying;

	// end of the splash: the game is active, the career's progress read back
	public static void reset() {
		HG.active = true;
		unlockedGroups = HG.getSaveByte(5);
		onResize();
	}

	public static void setLevel(int stage) {
		switch (stage) {
		case 1:
			Hud.layoutStageSelect();
			LevelSelect.init();
			break;
		case 3:
			RoadView.computeLayout();
			GameFlow.reset();
			int cleared = unlockedGroups;
			GameFlow.computeResults();
			Hud.layoutHud();
			// Saving happens only when the results raised the cleared groups.
			if (unlockedGroups > cleared) saveProgress();
			break;
		case 4:
			RoadView.computeLayout();
			lapsDone = 0;
			collectedCount = 0;
			styleScore = 0;
			// All three runs are cleared, with TrackTable.trackInfo[i][0] of tracks 0..2.
			for (int i = 0; i < 3; i++) attemptTimes[i] = attemptProgress[i] = attemptRatings[i] = TrackTable.trackInfo[i][0] = 0;
			startRun();
			break;
		case 6:
			World.menu.menuX = Draw.width / 2;
			World.menu.menuY = Draw.height / 2;
			ParticleSystem.start();
			break;
		}
	}

	public static void update() {
		frameCounter++;
		switch (HG.getStage()) {
		case 1:
			LevelSelect.update();
			break;
		case 3:
			GameFlow.tick();
			break;
		case 4:
			updateRace();
			break;
		case 6:
			ParticleSystem.tick();
			SceneRenderer.slideIn(World.menu);
			break;
		}
	}

	public static void draw(Graphics g) {
		switch (HG.getStage()) {
		case 1:
			Hud.drawStageSelect(g);
			break;
		case 3:
			Draw.clearScreen(g, RoadView.groundColors[level / 3 * 3 + 2]);
			Hud.drawHud(g);
			if (GameFlow.animating) RoadView.drawRaceTable(g, GameFlow.fadeLevel, RoadView.panelY, true);
			break;
		case 4:
			// The queue index is that of the last object up to the position plus the last
			// RoadView.curveLeft entry.
			RoadView.drawRoad(g, carX, position, VIEW_DEPTH, Effects.lastAt(position + RoadView.curveLeft[segmentCount - 1]), 0);
			RoadView.drawTimer(g, runFrames, runCollected, 0, 341);
			RoadView.drawPositionList(g, 0, 0, 0);
			// Once the run has ended the results table slides in where the speed meter was.
			if (runEnded) RoadView.drawRaceTable(g, tableSlide, RoadView.panelY, true);
			else RoadView.drawSpeedMeter(g, messageSlide, true);
			break;
		case 6:
			Draw.clearScreen(g, 0);
			for (int i = 0; i < 25; i++) {
				if (ParticleSystem.particles[2][i] >= 0) {
					// Each unit of life takes 0x14 off the green of yellow, and the radius grows
					// as life falls: life 13 gives 2, life 1 gives 8.
					g.setColor(0xffff00 - ParticleSystem.particles[2][i] * 0x1400);
					int size = 2 + (13 - ParticleSystem.particles[2][i]) / 2;
					g.fillArc(ParticleSystem.particles[0][i] - size, ParticleSystem.particles[1][i] - size + ParticleSystem.elapsed, size * 2, size * 2, 0, 360);
				}
			}
			World.menu.menuY = Draw.height / 2 - ParticleSystem.shakeOffset;
			SceneRenderer.drawScreenBehind(g, World.menu);
			break;
		}
	}

	public static boolean onKey(int key) {
		switch (HG.getStage()) {
		case 1:
			return LevelSelect.onKey(key);
		case 3:
			// Select advances the results only while the current step's state is 101.
			if (key == 0 && GameFlow.stepStates[GameFlow.stepIndex] == 101) {
				GameFlow.advanceStep();
				return true;
			}
			break;
		case 4:
			if (key == 6) {
				HG.handleCommand(0x5002, 0);
				return true;
			}
			// Select after a run leaves the race once three runs are done, else starts the next.
			if (key == 0 && runEnded) {
				if (lapsDone == 3) HG.startAction(0x3003);
				else startRun();
				return true;
			}
			// Every key returns true in the race, so no other handler sees it.
			if (key >= 2 && key <= 5) keys |= 1 << key;
			return true;
		}
		return false;
	}

	public static void onKeyRelease() {
		keys = 0;
	}

	public static void onResize() {
		Draw.screenWidth = Draw.width;
		Draw.screenHeight = Draw.height;
		// Room for three lines of font 0.
		textHeight = 3 * Draw.lineHeight(0);
		switch (HG.getStage()) {
		case 1:
			Hud.layoutStageSelect();
			break;
		case 3:
			RoadView.computeLayout();
			Hud.layoutHud();
			break;
		case 4:
			RoadView.computeLayout();
			break;
		}
	}

	// a career group cleared: save byte 5, written with the others as HG writes its settings
	private static void saveProgress() {
		HG.setSaveByte(5, unlockedGroups);
		try {
			DataOutputStream out = Random.openOutput(0);
			// Record store 0 gets the count 8, then save bytes 0..7.
			out.write(8);
			for (int i = 0; i < 8; i++) out.write(HG.getSaveByte(i));
			Random.closeOutput();
		} catch (Exception e) {
		}
	}

	// frames of a transition
	public static int getLimit(int kind) {
		// Every transition kind lasts 6 frames.
		return 6;
	}

	public static void onCommand(int cmd, int arg) {
		// Commands 0x7001..0x7003 choose modes 1..3 before action 0x2001 starts.
		if (cmd >= 0x7001 && cmd <= 0x7003) {
			Mode.set(cmd - 0x7000);
			HG.startAction(0x2001);
		} else if (cmd == 0x7010) {
			HG.showStage(0);
		}
	}

	public static void drawCountdown(Graphics g, int kind, int elapsed, int limit, int mode) {
		// Blackout in percent: frame 3 of 6 gives 50.
		RoadView.drawBlackout(g, elapsed * 100 / limit);
	}

	public static void drawLoader(Graphics g, int type, int progress) {
		Draw.clearScreen(g, 0);
		Draw.drawText(g, Draw.width / 2, Draw.height / 2 - Draw.lineHeight(0) - 4, Strings.get(0x1000d), -1, Graphics.HCENTER | Graphics.TOP, 0, 0xffffff, -1);
		g.setColor(0xffffff);
		g.drawRect(Draw.width / 4, Draw.height / 2, Draw.width / 2, 8);
		// The fill is progress percent of half the screen: width 240 at 40% fills 48 pixels.
		g.fillRect(Draw.width / 4, Draw.height / 2, Draw.width / 2 * progress / 100, 8);
	}

	public static void drawPaused(Graphics g) {
		Draw.clearScreen(g, 0);
		Draw.drawText(g, Draw.width / 2, Draw.height / 2 - Draw.lineHeight(1), Strings.get(0x1000c), -1, Graphics.HCENTER | Graphics.TOP, 1, 0xffffff, -1);
		Draw.drawText(g, Draw.width / 2, Draw.height / 2 + 4, Strings.get(0x1000e), -1, Graphics.HCENTER | Graphics.TOP, 0, 0xc0c0c0, -1);
	}

	// loader 4: the chosen stage's track, objects and view tables
	public static void loadRace() {
		// [0] goes to Terrain.generate, [1]..[3] to World's segment size, difficulty and slope
		// scale.
		int[] stage = LevelTable.levels[level];
		riderSkin = selectedCharacter;
		World.segmentSize = stage[1];
		World.difficulty = stage[2];
		World.slopeScale = stage[3];
		Terrain.generate(stage[0]);
		HG.setLoaderProgress(40);
		Effects.clear();
		Terrain.placeObjects(level);
		// Sorted once after placing, since lastAt's binary search needs the queue in track order.
		Effects.sort();
		HG.setLoaderProgress(70);
		SceneRenderer.showVehicle(selectedCharacter);
		SceneRenderer.showCharacter(selectedCharacter);
		Draw.setGroupNeeded(2, true);
		Draw.loadNeeded();
		PlayerCar.setup(selectedCharacter);
		speedTier = Draw.screenHeight < 200 ? 1 : Draw.screenHeight < 300 ? 2 : 3;
		segmentCount = TIER_ROWS[speedTier - 1];
		RoadView.fillSegmentCurve(0, 0, segmentCount);
		RoadView.extraSegments = 10;
		RoadView.fillReverseCurve(0, 0, RoadView.extraSegments);
	}

	private static void startRun() {
		position = World.visibleStart;
		positionFine = position << 8;
		speed = Mode.speedFor(position);
		carX = Terrain.getCenterX(position);
		cameraHeight = Mode.heightAt(position);
		climb = 0;
		airborne = crashing = runEnded = shaking = false;
		airFrames = crashStep = hitFrames = popupTime = steering = steerHold = slideAmount = 0;
		// -1 makes the first updateRace frame stamp the start tick, so the loading time is not
		// counted.
		runStart = -1;
		runFrames = offRoadFrames = runCollected = 0;
		tableSlide = 0;
		keys = 0;
		// Items taken in an earlier run stand again.
		Effects.restoreItems();
		ghost = ghostTrack();
		// The marker is added once and stays in the queue for the visit.
		if (ghost >= 0) Effects.showMarker();
		TrackTable.resetTrack(lapsDone);
		showMessage(Strings.get(0x10014) + " " + (lapsDone + 1) + ": " + Strings.get(0x10015), 40);
	}

	// the ghost: in time trial the stage's best run, in the other modes the best earlier run of this visit
	private static int ghostTrack() {
		// Tracks 3 + level hold the stage records' ghosts, copied there by endRun.
		if (Mode.current() == 3) return TrackTable.hasGhost(3 + level, 3) ? 3 + level : -1;
		int best = -1;
		for (int i = 0; i < lapsDone; i++) {
			// More progress wins and equal progress goes to the lower time: runs of 80% in 300 and
			// 100% in 400 pick the second.
			if (TrackTable.hasGhost(i, Mode.current()) && (best < 0 || attemptProgress[i] > attemptProgress[best] || attemptProgress[i] == attemptProgress[best] && attemptTimes[i] < attemptTimes[best])) best = i;
		}
		return best;
	}

	private static void showMessage(String text, int frames) {
		Board.showMessage(messageBox, text, -1, true);
		messageTimer = frames;
	}

	private static void updateRace() {
		animFrame++;
		animTimer = (animTimer + 1) % 20;
		if (messageTimer > 0) messageTimer--;
		// Rises 200 a frame while a message shows or after the run, else falls, clamped to
		// 0..1000: five frames from closed to open.
		messageSlide += messageTimer > 0 || runEnded ? 200 : -200;
		messageSlide = messageSlide < 0 ? 0 : messageSlide > 1000 ? 1000 : messageSlide;
		if (popupTime > 0) {
			popupTime--;
			popupRise += 150;
		}
		if (hitFrames > 0) hitFrames--;
		if (runEnded) {
			if (tableSlide < 1000) tableSlide += 100;
			// After the end the car coasts, losing a tenth of its speed each frame.
			speed = speed * 9 / 10;
		} else {
			if (runStart < 0) runStart = HG.gameTicks;
			runFrames = (HG.gameTicks - runStart) / 50;
			// One track point is recorded for each frame of the run, for later ghosts.
			TrackTable.appendPoint(lapsDone, runFrames, carX, cameraHeight, position);
		}
		if (ghost >= 0) {
			markerX = TrackTable.sampleX(ghost, runFrames);
			markerHeight = TrackTable.sampleY(ghost, runFrames);
			markerPos = TrackTable.sampleZ(ghost, runFrames);
		}
		if (crashing) {
			// A crash holds the car still for 20 frames, then ends the run unfinished.
			if (++crashStep == 20) endRun(false);
			return;
		}
		// Off the road means farther from the centre than half the road's width.
		boolean offRoad = Math.abs(carX - Terrain.getCenterX(position)) > Terrain.getWidth(position) / 2;
		drive(offRoad);
		int last = position;
		positionFine += speed;
		position = positionFine >> 8;
		if (position >= World.trackLength - 1) position = World.trackLength - 1;
		// Re-sorted because the player and the ghost have moved.
		Effects.sort();
		fly();
		backgroundScroll = -carX / 8;
		// After the end no off-road frames, hits or second end are counted.
		if (runEnded) return;
		if (offRoad) offRoadFrames++;
		collide(last, position);
		// Reaching World.roadStart finishes the run.
		if (!crashing && position >= World.roadStart) endRun(true);
	}

	// keys: up speeds up, down brakes, left and right steer; off the road grip and speed drop
	private static void drive(boolean offRoad) {
		int held = runEnded ? 0 : keys;
		if ((held & 4) != 0) speed += 24;
		else if ((held & 8) != 0) speed -= 60;
		else speed -= 6;
		grip = offRoad ? 30000 : 100000;
		// Off the road above a third of top speed the car loses a further 80 a frame.
		if (offRoad && speed > topSpeed / 3) speed -= 80;
		if (speed > topSpeed) speed = topSpeed;
		if (speed < 0) speed = 0;
		int side = (held & 16) != 0 ? -1 : (held & 32) != 0 ? 1 : 0;
		steerHold = side == 0 ? 0 : steerHold + 1;
		// 1 or 2 left, 3 or 4 right, the higher after 4 frames held; 0 when no side is held.
		steering = side == 0 ? 0 : (side < 0 ? 1 : 3) + (steerHold > 4 ? 1 : 0);
		if (!airborne) {
			// side × (1 or 2) × (1 + 2·speed/topSpeed): at top speed after 4 frames held the car
			// moves 6 a frame, standing still 0.
			carX += side * (steerHold > 4 ? 2 : 1) * (speed > 0 ? 1 + speed * 2 / topSpeed : 0);
			// steering hard at speed slides the car outward
			if (steerHold > 4 && speed > topSpeed * 3 / 4) {
				slideSide = side < 0 ? 1 : 2;
				if (slideAmount < 20) slideAmount++;
			} else if (slideAmount > 0) {
				slideAmount--;
			}
			// Pushes against the steering: steering left (slideSide 1) moves carX up by
			// slideAmount/10, at most 2 a frame, and slideAmount also costs speed.
			carX -= (slideSide == 1 ? -1 : 1) * slideAmount / 10;
			speed -= slideAmount;
			if (speed < 0) speed = 0;
		}
		shaking = offRoad && speed > 0 && !airborne;
		// 0 below half of top speed, 1 above, 2 at top speed.
		shakeAmount = speed * 2 / topSpeed;
	}

	// where the ground falls away faster than the car falls, it flies; a landing scores style
	private static void fly() {
		int ground = Mode.heightAt(position);
		if (airborne) {
			climb -= GRAVITY;
			cameraHeight += climb;
			airFrames++;
			if (cameraHeight <= ground) {
				cameraHeight = ground;
				airborne = false;
				climb = 0;
				if (airFrames >= 6 && !runEnded) {
					// Only flights of 6 frames or more score: 14 frames give 3.
					popupValue = airFrames / 4;
					popupTime = 20;
					popupRise = 0;
					styleScore = Math.min(100, styleScore + popupValue);
				}
			}
		} else if (ground - cameraHeight < climb - GRAVITY) {
			airborne = true;
			airFrames = 0;
			climb -= GRAVITY;
			cameraHeight += climb;
		} else {
			// Keeping the height change in climb lets a rising ramp launch the car once the ground
			// falls away.
			climb = ground - cameraHeight;
			cameraHeight = ground;
		}
	}

	// what the car passed since the last frame: items are collected, poles, crowds and props crash it
	private static void collide(int from, int to) {
		// In the air the car passes over items and obstacles alike.
		if (airborne) return;
		int hit = Effects.hitBetween(from, to, carX);
		if (hit == 0) return;
		if (hit > 0) {
			runCollected++;
			return;
		}
		crashing = true;
		hitFrames = 4;
		speed = 0;
		showMessage(Strings.get(0x10016), 20);
	}

	private static void endRun(boolean finished) {
		// Share of the track covered: start 100, end 1100 and position 600 give 50.
		int done = (position - World.visibleStart) * 100 / (World.roadStart - World.visibleStart);
		if (finished || done > 100) done = 100;
		attemptTimes[lapsDone] = runFrames / 2;
		attemptProgress[lapsDone] = done;
		// Progress scaled by the share of time on the road: 100% with 100 of 400 frames off the
		// road rates 75.
		attemptRatings[lapsDone] = runFrames == 0 ? 0 : done * (runFrames - offRoadFrames) / runFrames;
		if (runCollected > collectedCount) collectedCount = runCollected;
		// a finished run faster than the stage's record becomes the record, and its track the stage's ghost
		if (finished) {
			TrackTable.extendTrack(lapsDone, runFrames, 0);
			// A record of 0 means the stage has none yet.
			if (Numbers.getRecord(level, 3) == 0 || runFrames / 2 < Numbers.getRecord(level, 3)) {
				Numbers.setRecord(level, runFrames / 2, 3, false);
				TrackTable.copyTrack(lapsDone, 3 + level);
				TrackTable.save();
			}
		}
		lapsDone++;
		runEnded = true;
		crashing = false;
		// Minutes, tens and units of seconds, then tenths: 2470 frames print 2:03.5.
		String result = finished ? Strings.get(0x10017) + " " + runFrames / 1200 + ":" + runFrames / 200 % 6 + runFrames / 20 % 10 + "." + runFrames / 2 % 10 : Strings.get(0x1001a) + " " + done + "%";
		// A timer of 0 still shows the message, since runEnded keeps messageSlide open.
		showMessage(result + ". " + Strings.get(lapsDone == 3 ? 0x10019 : 0x10018), 0);
	}
}
