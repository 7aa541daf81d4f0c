/**
 * Runs the results sequence shown after a stage, then picks the stage to continue with. reset()
 * must run first, because it allocates the score and step arrays that computeResults() fills and
 * that tick() and advanceStep() read. computeResults() derives four scores, their average, a rank
 * and the qualified or failed outcome, and updates the stored records. tick() runs each frame: it
 * eases the counter, the bar height and the fade toward their targets, and calls advanceStep()
 * when the timer runs out or a fade completes. advanceStep() moves the current step's state
 * through 0, 1, 2 for each score, then 99 to 102 on the last one.
 */
public final class GameFlow {

	public static int[] scores;
	public static int[] stepStates;
	public static int stepIndex;
	private static int timer;
	public static int displayedTotal;
	public static int total;
	public static int average;
	private static int rank;
	private static boolean failed;
	private static boolean qualified;
	public static int bonusCounter;
	public static boolean enabled = false;
	private static boolean rising;
	private static boolean falling;
	public static boolean animating;
	public static int fadeLevel;
	public static int[] thresholds = { 70, 80, 90 };

	public static void reset() {
		scores = new int[4];
		stepStates = new int[4];
		Hud.cloudX = new int[20];
		Hud.cloudY = new int[20];
		Hud.cloudType = new int[20];
		Hud.heightOffset = 1000;
		stepIndex = 0;
		timer = 30;
		for (int i = 0; i < 4; i++) {
			stepStates[i] = 0;
		}
		displayedTotal = 0;
		total = 0;
		fadeLevel = 0;
		rising = false;
		falling = false;
		animating = false;
		SpriteTable.setCharacter(GameData.selectedCharacter);
		SpriteTable.setArms(0, 2);
		SpriteTable.setMedal(-1);
		SpriteTable.setLegs(0, -1);
		bonusCounter = 0;
		Sound.prepare(9);
	}

	public static void computeResults() {
		int bestBonus = -1;
		int bestWeight = -1;
		for (int k = 0; k < 3; k++) {
			int score = GameData.attemptTimes[k];
			int bonusPoints = 0;
			// Bonus bands widen with time. With points0 = 100 and points25 = 120, points50 = 160
			// and points75 = 320, so a time of 110 gives 60 + 40*10/20 = 80 and a time of 200
			// gives 30*120/160 = 22.
			int points0 = LevelTable.levels[GameData.level][12];
			int points25 = LevelTable.levels[GameData.level][11];
			int points50 = points25 + (points25 - points0 << 1);
			int points75 = points25 + (points25 - points0) * 10;
			if (score == 0) {
				bonusPoints = 0;
			} else if (score < points0) {
				bonusPoints = 100;
			} else if (score < points25) {
				bonusPoints = 60 + 40 * (points25 - score)
						/ (points25 - points0);
			} else if (score < points50) {
				bonusPoints = 30 + 30 * (points50 - score)
						/ (points50 - points25);
			} else if (score < points75) {
				bonusPoints = 30 * (points75 - score)
						/ (points75 - points50);
			} else {
				bonusPoints = 0;
			}
			// An attempt with progress under 100 earns no time bonus.
			if (GameData.attemptProgress[k] < 100)
				bonusPoints = 0;
			int weight = GameData.attemptRatings[k];
			// The attempt with the highest bonus plus rating wins. Because the comparison is
			// strict, a tie keeps the earlier attempt; the starting sum of -2 lets the first
			// attempt win unless its rating is below -1.
			if (bonusPoints + weight > bestBonus + bestWeight) {
				bestBonus = bonusPoints;
				bestWeight = weight;
			}
		}
		// Share of the level's target count, capped at 100 even when more were collected.
		scores[0] = GameData.collectedCount * 100 / LevelTable.levels[GameData.level][14];
		if (scores[0] > 100)
			scores[0] = 100;
		scores[1] = GameData.styleScore;
		scores[2] = bestWeight;
		scores[3] = bestBonus;
		average = (scores[0] + scores[1] + scores[2] + scores[3]) / 4;
		rank = -1;
		Hud.tiltPad = Hud.tiltRange * average / 100;
		// The thresholds ascend, so the last one reached sets the rank: an average of 85 gives
		// rank 1, and anything under 70 leaves rank at -1.
		for (int k = 0; k < 3; k++) {
			if (average >= thresholds[k])
				rank = k;
		}
		int cleared = 0;
		int group = GameData.level / 3;
		qualified = false;
		failed = false;
		// Counts how many of the three levels in this level's group already have a stored record
		// of at least the first threshold; the record read here is from before this run.
		for (int j = 0; j < 3; j++) {
			if (Numbers.getRecord(j + GameData.level / 3 * 3, 1) >= thresholds[0])
				cleared++;
		}
		if (cleared < 3) {
			// Qualified only when this run clears the last uncleared level of the group. Any other
			// incomplete group counts as failed, and a group already complete sets neither flag.
			if (Numbers.getRecord(GameData.level, 1) < thresholds[0] && rank >= 0
					&& cleared == 2) {
				qualified = true;
				if (group >= GameData.unlockedGroups)
					GameData.unlockedGroups = group + 1;
			} else {
				failed = true;
			}
		}
		if (average > Numbers.getRecord(GameData.level, 1)) {
			Numbers.setRecord(GameData.level, average, 1, false);
		}
		if (average > Numbers.getRecord(GameData.level, 2)) {
			Numbers.setRecord(GameData.level, average, 2, false);
		}
		String result;
		if (rank == -1) {
			result = Strings.get(65663) + " ";
			// find the weakest of the four scores
			int idx = 0;
			int val = scores[0];
			// Ties keep the lower index, since the comparison is strict.
			for (int j = 1; j < scores.length; j++)
				if (scores[j] < val) {
					idx = j;
					val = scores[j];
				}

			result = result + Strings.get(65664 + idx);
		} else {
			result = Strings.get(65671 + rank);
		}
		if (Mode.current() == 1) {
			if (failed) {
				result = result + " " + Strings.get(65668);
			}
			if (qualified) {
				if (GameData.level < 18) {
					result = result + " " + Strings.get(65669);
				} else {
					result = result + " " + Strings.get(65670);
				}
			}
		}
		Board.showMessage(GameData.messageBox, result, -1, true);
	}

	public static void advanceStep() {
		// Only step 0 passes through state 0; later steps enter at state 1 from case 2, which
		// shows their label itself.
		switch (stepStates[stepIndex]) {
		case 0:
			stepStates[stepIndex]++;
			timer = 24;
			displayedTotal = total;
			showStepLabel(GameData.stepLabelBox, stepIndex + 1, 0);
			break;

		case 1:
			stepStates[stepIndex]++;
			timer = 34;
			total += scores[stepIndex];
			// The sound chosen depends on the score band: under 50, 50 to 74, 75 to 99, and 100 or
			// more.
			if (scores[stepIndex] < 50)
				Sound.play(15);
			if (scores[stepIndex] >= 50 && scores[stepIndex] < 75)
				Sound.play(14);
			if (scores[stepIndex] >= 75 && scores[stepIndex] < 100)
				Sound.play(12);
			if (scores[stepIndex] >= 100)
				Sound.play(13);
			break;

		case 2:
			if (stepIndex < 3) {
				stepIndex++;
				stepStates[stepIndex] = 1;
				timer = 24;
				displayedTotal = total;
				showStepLabel(GameData.stepLabelBox, stepIndex + 1, 0);
				break;
			}
			// After the fourth score the average is shown and the state goes to 99, so states 100
			// to 102 are only ever reached on step 3.
			stepStates[stepIndex] = 99;
			timer = 80;
			displayedTotal = total;
			showStepLabel(GameData.stepLabelBox, 5, average);
			if (rank >= 0) {
				SpriteTable.setArms(0, 0);
				SpriteTable.setMedal(rank);
				Sound.queue(8);
				Sound.queue(12);
			} else {
				Sound.queue(9);
				Sound.queue(15);
			}
			break;

		case 99:
			stepStates[stepIndex] = 100;
			// The long timers keep these states from ending on time; tick() moves on from 100 and
			// 102 once the fade reaches its end.
			timer = 199998;
			rising = true;
			animating = true;
			fadeLevel = 0;
			break;

		case 100:
			stepStates[stepIndex] = 101;
			timer = 199998;
			rising = false;
			fadeLevel = 1000;
			break;

		case 101:
			stepStates[stepIndex] = 102;
			timer = 199998;
			falling = true;
			break;

		case 102:
			// choose the stage to continue with
			fadeLevel = 0;
			falling = false;
			animating = false;
			boolean wrapped = false;
			int row = GameData.level % 3;
			int difficulty = GameData.level / 3;
			int focus;
			if (qualified) {
				// Qualifying moves on to the next difficulty; at difficulty 7 it stays on the last
				// one and sets wrapped.
				difficulty++;
				if (difficulty < 7) {
					row = 0;
					focus = 1;
				} else {
					wrapped = true;
					difficulty--;
					row = 0;
					focus = 1;
				}
			} else {
				if (failed) {
					int orig = row;
					// Searches the group cyclically from the current row for the first level still
					// below the first threshold. For level 7 (row 1, difficulty 2) it checks
					// levels 7, 8, then 6.
					for (int j = 0; j < 3; j++) {
						if (Numbers.getRecord((orig + j) % 3 + difficulty * 3, 1) < thresholds[0]) {
							row = (orig + j) % 3;
							j = 3;
						}
					}

				}
				focus = row + 1;
			}
			Board.selectStage(difficulty, row, focus);
			if (Mode.current() == 1) {
				Ranking.startGroup = difficulty;
				Ranking.entryState = 3;
				if (wrapped)
					Ranking.entryState = -1;
				Ranking.show();
			}
			if (wrapped) {
				HG.startAction(0x2006);
			} else {
				HG.startAction(0x2004);
			}
			break;
		}
	}

	public static void tick() {
		// The shown total counts up by 3 per tick and never passes the real total.
		if (displayedTotal < total) {
			displayedTotal += 3;
			if (displayedTotal > total)
				displayedTotal = total;
		}
		timer--;
		// Every fourth tick the counter alternates 3 and 4 while a score is up or a medal is held.
		// Otherwise it steps randomly within 0 to 2.
		if (timer % 4 == 0)
			if ((stepStates[stepIndex] == 2 && timer > 5)
					|| (stepStates[stepIndex] >= 99 && rank >= 0)) {
				bonusCounter++;
				if (bonusCounter >= 5)
					bonusCounter = 3;
				if (bonusCounter < 3)
					bonusCounter = 3;
			} else {
				bonusCounter += Random.nextInt(2) + 1;
				if (bonusCounter >= 3)
					bonusCounter = 0;
			}
		if (rising) {
			// Steps are proportional to the remaining distance from 1000, with a floor of 5, so
			// rising slows near 1000. Falling uses the same formula, so it starts at the floor and
			// speeds up as it goes down.
			int delta = (1000 - fadeLevel) * RoadView.speedSteps[4]
					/ RoadView.speedSteps[5];
			if (delta <= 5)
				delta = 5;
			fadeLevel += delta;
			if (fadeLevel >= 1000)
				rising = false;
		}
		if (falling) {
			int delta = (1000 - fadeLevel) * RoadView.speedSteps[4]
					/ RoadView.speedSteps[5];
			if (delta <= 5)
				delta = 5;
			fadeLevel -= delta;
			if (fadeLevel <= 0) {
				falling = false;
				animating = false;
			}
		}
		// Late in states 0 and 2 the bar offset eases down toward 500 in steps of at least 10; in
		// states 1 and 99 or above it eases back to 1000.
		if ((stepStates[stepIndex] == 2 || stepStates[stepIndex] == 0)
				&& timer < 10) {
			int delta = (1000 - Hud.heightOffset) * RoadView.speedSteps[4]
					/ RoadView.speedSteps[5];
			delta <<= 1;
			if (delta <= 10)
				delta = 10;
			Hud.heightOffset -= delta;
			if (Hud.heightOffset <= 500)
				Hud.heightOffset = 500;
		}
		if ((stepStates[stepIndex] == 1 || stepStates[stepIndex] >= 99)
				&& timer > 2) {
			int delta = (1000 - Hud.heightOffset) * RoadView.speedSteps[4]
					/ RoadView.speedSteps[5];
			delta <<= 1;
			if (delta <= 10)
				delta = 10;
			Hud.heightOffset += delta;
			if (Hud.heightOffset >= 1000)
				Hud.heightOffset = 1000;
		}
		if (timer < 0)
			advanceStep();
		// These checks end the long-timer states as soon as the fade is complete.
		if (stepStates[3] == 100 && fadeLevel >= 1000) {
			advanceStep();
		} else if (stepStates[3] == 102 && fadeLevel <= 0)
			advanceStep();
	}

	public static void showStepLabel(MessageBox box, int step, int value) {
		String text = "";
		if (step < 6) {
			text = Strings.get(65657 + step);
			if (step == 5)
				text = text + " " + value / 10 + "." + value % 10;
		}
		Board.showText(box, text, 0, 0xffffff, 16752800);
	}
}
