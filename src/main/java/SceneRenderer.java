/*
 * Drawing helpers on the MIDP Graphics API: a value-driven slider frame, tiled bars, a layered
 * sky-and-hill backdrop, a blue ring fan, a character built from part sprites, soft-key icons and
 * menu screens. Most positions come from tables in RoadView and SpriteTable and from GameData
 * scroll values, and every sprite goes through Draw. showVehicle, showCharacter and showMenu only
 * mark which sprites must be loaded. They clear the relevant group first, so each call replaces
 * the previous selection for that group.
 */
import javax.microedition.lcdui.Graphics;

public final class SceneRenderer {

	public static int drawSlider(Graphics g, int x0, int y0, int sprite,
			int alignment, int range, int value) {
		// Maps a value to a frame in reverse. With a limit of 200 and a range of 8, a value of 50
		// gives 150*8/200 = 6. A value of 0 gives 8, which is clamped to 7.
		int index = (RoadView.speedLimits[GameData.speedTier - 1] - value) * range
				/ RoadView.speedLimits[GameData.speedTier - 1];
		if (index < 0)
			index = 0;
		if (index > range - 1)
			index = range - 1;
		// Draws the frame centred on x0 with its bottom edge on y0.
		Draw.drawSprite(g, x0 - Draw.spriteWidth(sprite + index, 0) / 2, y0
				- Draw.spriteHeight(sprite + index, 0), sprite + index, alignment);
		return index;
	}

	public static void drawTiledBar(Graphics g, int x0, int y0, int width,
			int sprite, int stretch) {
		int w = Draw.spriteWidth(sprite);
		int x1 = x0 + width - w;
		int x = x0;
		int leftSprite = 0;
		int rightSprite = 0;
		// Selects the frames for the middle tiles and the end tile; a stretch outside 0 to 3
		// leaves both at 0.
		switch (stretch) {
		case 0:
			leftSprite = 0;
			rightSprite = 0;
			break;

		case 1:
			leftSprite = 1;
			rightSprite = 1;
			break;

		case 2:
			leftSprite = 0;
			rightSprite = 1;
			break;

		case 3:
			leftSprite = 1;
			rightSprite = 2;
			break;
		}
		// The clip hides any tile that overruns the bar's width.
		g.setClip(x0, y0, width, Draw.spriteHeight(sprite));
		Draw.drawSprite(g, x0, y0, sprite, 0);
		for (x += w; x < x1; x += w)
			Draw.drawSprite(g, x, y0, sprite, leftSprite);

		// An end frame above 0 sits flush with the right edge; otherwise the end tile continues
		// from where the loop stopped.
		if (rightSprite > 0)
			Draw.drawSprite(g, x1, y0, sprite, rightSprite);
		else
			Draw.drawSprite(g, x, y0, sprite, rightSprite);
		Draw.resetClip(g);
	}

	public static void drawHills(Graphics g, int y, int nearY, int far,
			boolean narrow, int curve, boolean bend, boolean left,
			boolean right, boolean far2) {
		// Parallax offsets: the near layer moves 5/10 of the width per scroll range, against 2/10
		// for the far layer.
		int adjFar = -((Draw.width << 1) / 10 * y / (GameData.scrollRange << 1));
		int adjNear = -(Draw.width * 5 / 10 * y / (GameData.scrollRange << 1));
		int hillIdx = RoadView.hillSprites[curve * 3];
		int nearYY = nearY;
		// The middle and far hill lines sit above nearY by the layer heights times 4, scaled by
		// far/400.
		int midY = nearY - ((RoadView.hillHeights[curve << 1] << 2) * far) / 400;
		int farY = nearY
				- ((RoadView.hillHeights[curve << 1] + RoadView.hillHeights[(curve << 1) + 1]) << 2)
				* far / 400;
		if (far2) {
			g.setColor(RoadView.mixColors(0, 0, 0, 0,
					RoadView.extractRed(RoadView.skyColors[curve << 1]),
					RoadView.extractGreen(RoadView.skyColors[curve << 1]),
					RoadView.extractBlue(RoadView.skyColors[curve << 1]), nearY));
			g.fillRect(0, 0, Draw.width, Draw.height);
		}
		// Paints nearY + 1 gradient lines, from farY upward, each weighted i against nearY - i.
		for (int i = 0; i <= nearY; i++) {
			if (far2)
				g.setColor(RoadView.mixColors(0, 0, 0, i,
						RoadView.extractRed(RoadView.skyColors[curve << 1]),
						RoadView.extractGreen(RoadView.skyColors[curve << 1]),
						RoadView.extractBlue(RoadView.skyColors[curve << 1]), nearY - i));
			else
				g.setColor(RoadView.mixColors(
						RoadView.extractRed(RoadView.skyColors[(curve << 1) + 1]),
						RoadView.extractGreen(RoadView.skyColors[(curve << 1) + 1]),
						RoadView.extractBlue(RoadView.skyColors[(curve << 1) + 1]), i,
						RoadView.extractRed(RoadView.skyColors[curve << 1]),
						RoadView.extractGreen(RoadView.skyColors[curve << 1]),
						RoadView.extractBlue(RoadView.skyColors[curve << 1]), nearY - i));
			g.drawLine(0, farY - i, Draw.width, farY - i);
		}

		if (narrow) {
			// The two cloud sprites scroll at a half and a quarter of the background scroll.
			Draw.drawSpriteAnchored(g, -80 + GameData.backgroundScroll / 2,
					(farY - Draw.spriteHeight(RoadView.hillSprites[curve * 3])) - 20,
					RoadView.cloudSprites[curve << 1], 0, 32);
			Draw.drawSpriteAnchored(g, 160 + GameData.backgroundScroll / 4,
					(farY - Draw.spriteHeight(RoadView.hillSprites[curve * 3])) - 50,
					RoadView.cloudSprites[(curve << 1) + 1], 0, 32);
		}
		if (right) {
			int x = Draw.width;
			// Tiles the far hills leftward from the right screen edge; only the first tile uses
			// frame 0.
			do {
				if (x <= 0)
					break;
				int trans = 1;
				if (x == Draw.width)
					trans = 0;
				Draw.drawSpriteAnchored(g, x, farY, hillIdx, trans, 40);
				x -= Draw.spriteWidth(hillIdx);
			} while (true);
			g.setColor(RoadView.groundColors[curve * 3]);
			g.fillRect(0, farY, Draw.width, nearY - farY);
		}
		int x = adjFar + (Draw.width - Draw.spriteWidth(RoadView.hillSprites[curve * 3 + 1])) / 2;
		Draw.drawSpriteAnchored(g, x, midY, RoadView.hillSprites[curve * 3 + 1], 0, 36);
		int x2 = x;
		// From the centred middle hill, tiles extend left until one crosses x = 0 and right until
		// one reaches the screen width, so both edges are covered.
		do {
			if (x2 <= 0)
				break;
			x2 -= Draw.spriteWidth(RoadView.hillTiles[curve << 2]);
			Draw.drawSpriteAnchored(g, x2, midY, RoadView.hillTiles[curve << 2], 0, 36);
		} while (true);
		int x3 = x + Draw.spriteWidth(RoadView.hillSprites[curve * 3 + 1]);
		do {
			if (x3 >= Draw.width)
				break;
			Draw.drawSpriteAnchored(g, x3, midY, RoadView.hillTiles[(curve << 2) + 1], 0, 36);
			x3 += Draw.spriteWidth(RoadView.hillTiles[(curve << 2) + 1]);
		} while (true);
		g.setColor(RoadView.groundColors[curve * 3 + 1]);
		// Fills ground from the middle hill line down to nearY, covering the sky gradient below
		// it.
		g.fillRect(0, midY, Draw.width, nearY - midY);
		if (bend) {
			int x4 = adjNear + (Draw.width - Draw.spriteWidth(RoadView.hillSprites[curve * 3 + 2])) / 2;
			Draw.drawSpriteAnchored(g, x4, nearYY, RoadView.hillSprites[curve * 3 + 2], 0, 36);
			int x5 = x4;
			do {
				if (x5 <= 0)
					break;
				x5 -= Draw.spriteWidth(RoadView.hillTiles[(curve << 2) + 2]);
				Draw.drawSpriteAnchored(g, x5, nearYY, RoadView.hillTiles[(curve << 2) + 2], 0, 36);
			} while (true);
			int x6 = x4 + Draw.spriteWidth(RoadView.hillSprites[curve * 3 + 2]);
			do {
				if (x6 >= Draw.width)
					break;
				Draw.drawSpriteAnchored(g, x6, nearYY, RoadView.hillTiles[(curve << 2) + 3], 0, 36);
				x6 += Draw.spriteWidth(RoadView.hillTiles[(curve << 2) + 3]);
			} while (true);
		}
	}

	public static void drawBlueRings(Graphics g, int x, int scale, int grow,
			int y, int base) {
		g.setColor(0, 0, 255);
		// Draws grow half-arcs widening by one pixel each. The blue ramps up over the first third,
		// stays full and ramps down over the last third. Each arc is drawn twice, one pixel apart,
		// to close the gaps between rings.
		for (int i = 0; i < grow; i++) {
			if (i < grow / 3)
				g.setColor(0, 0, 127 + (i * 127) / (grow / 3));
			else if (i > (grow << 1) / 3)
				g.setColor(0, 0, 255 - (((i - ((grow << 1) / 3)) * 127)
						/ (grow / 3)));
			else
				g.setColor(0, 0, 255);
			g.drawArc((x - i), (y - scale / 2) - i, scale + (i << 1), scale
					+ (i << 1), 0, 180);
			g.drawArc((x - i), ((y - scale / 2) - i) - 1, scale + (i << 1),
					scale + (i << 1), 0, 180);
		}

		Draw.drawSprite(g, (x + scale / 2) - Draw.spriteWidth(base + 316, 0) / 2, (y - scale / 2)
				- grow / 2 - Draw.spriteHeight(base + 316, 0) / 2, base + 316);
		// 707/1000 approximates cos 45°, so these two sprites sit on the diagonals of the ring of
		// diameter scale.
		Draw.drawSprite(g, ((x + scale / 2) - (scale * 707) / 2000 - grow / 2)
				- Draw.spriteWidth(base + 324, 0) / 2,
				((y - scale / 4) - (scale * 707) / 4000 + grow / 2)
						- Draw.spriteHeight(base + 324, 0) / 2, base + 324);
		Draw.drawSprite(g, ((x + scale / 2) + (scale * 707) / 2000 + grow / 2)
				- Draw.spriteWidth(base + 332, 0) / 2,
				((y - scale / 4) - (scale * 707) / 4000 + grow / 2)
						- Draw.spriteHeight(base + 332, 0) / 2, base + 332);
	}

	public static void drawCharacter(Graphics g, int x, int y, int id, boolean full) {
		int stageIdx = SpriteTable.getCharacter();
		// Each character owns 14 consecutive sprites from 565 + 14*index, the same block
		// showCharacter marks: +0 body, +1 drawn first, +2..+4 upper legs, +5..+7 lower legs,
		// +8..+10 upper arms, +11..+13 forearms.
		int bodySprite = 565 + stageIdx * 14;
		int bodyTrans = SpriteTable.bodyFrame(id);
		int headSprite = 566 + stageIdx * 14;
		int extraSprite = -1;
		int armIndex = SpriteTable.armFrame(id);
		int armUSprite = 573 + stageIdx * 14 + armIndex;
		int forearmIndex = SpriteTable.forearmFrame(id);
		int armBSprite = 576 + stageIdx * 14 + forearmIndex;
		int legIndex = SpriteTable.legFrame(id);
		int legUSprite = 567 + stageIdx * 14 + SpriteTable.legFrame(id);
		int shinIndex = SpriteTable.shinFrame(id);
		int legBSprite = 570 + stageIdx * 14 + SpriteTable.shinFrame(id);
		int footSprite = 567 + stageIdx * 14;
		// cy is the top of the figure, placed so the leg sprite's bottom lands on y.
		int cy = y - (Draw.spriteHeight(footSprite) + SpriteTable.legOffsets[stageIdx * 12 + 1]);
		if (SpriteTable.legFrame(id) == 1 && SpriteTable.shinFrame(id) == 1)
			cy += SpriteTable.crouchOffsets[stageIdx];
		if ((SpriteTable.propIndex(id) >= 0))
			extraSprite = 663;
		if (extraSprite >= 0)
			Draw.drawSpriteAnchored(g, x, cy + SpriteTable.legOffsets[(stageIdx * 12) + 1] + Draw.spriteHeight(footSprite) - 2, 0x297, 0, 0x03);
		if (full) {
			x -= Draw.spriteWidth(headSprite) / 2;
			Draw.drawSprite(g, x, cy, headSprite);
			// legOffsets holds 12 values per character, four per frame: x and y for the upper
			// part, then for the lower part. armOffsets keeps upper-arm pairs at 0 to 5 and
			// forearm pairs at 6 to 11.
			Draw.drawSprite(g, x + SpriteTable.legOffsets[(stageIdx * 12) + (legIndex << 2)],
					cy + SpriteTable.legOffsets[(stageIdx * 12) + (legIndex << 2) + 1], legUSprite);
			Draw.drawSprite(g, x + SpriteTable.legOffsets[(stageIdx * 12) + (shinIndex << 2) + 2],
					cy + SpriteTable.legOffsets[(stageIdx * 12) + (shinIndex << 2) + 3], legBSprite);
			Draw.drawSprite(g, x + SpriteTable.armOffsets[stageIdx * 12 + (armIndex << 1)],
					cy + SpriteTable.armOffsets[stageIdx * 12 + (armIndex << 1) + 1], armUSprite);
			Draw.drawSprite(g, x + SpriteTable.armOffsets[stageIdx * 12 + (forearmIndex << 1) + 6],
					cy + SpriteTable.armOffsets[stageIdx * 12 + (forearmIndex << 1) + 7], armBSprite);
			// The body sprite is drawn after the limbs so it overlaps them; its y also rises by
			// twice bodyLift.
			Draw.drawSprite(g, x + SpriteTable.bodyOffsets[stageIdx << 1], cy
							+ (SpriteTable.bodyOffsets[(stageIdx << 1) + 1] + (SpriteTable.bodyLift(id) << 1)), bodySprite, bodyTrans);
			int badgeFrame = SpriteTable.badgeFrame(id);
			if (badgeFrame >= 0)
				Draw.drawSprite(g, x + SpriteTable.badgeOffsets[stageIdx << 1], cy + SpriteTable.badgeOffsets[(stageIdx << 1) + 1], 0x22a, badgeFrame);
		} else {
			// Compact form: a base sprite anchored at y + 4 with the body sprite above it,
			// positioned by portraitOffsets.
			int sy = y + 4;
			Draw.drawSpriteAnchored(g, x, sy, 0x298, 0, 33);
			int headY = sy - Draw.spriteHeight(0x298);
			Draw.drawSpriteAnchored(g, x + SpriteTable.portraitOffsets[stageIdx << 1], headY + SpriteTable.portraitOffsets[(stageIdx << 1) + 1], bodySprite, bodyTrans, 33);
		}
	}

	public static void drawSoftKeys(Graphics g, int leftFrame) {
		if (leftFrame >= 0)
			Draw.drawSpriteAnchored(g, 2, Draw.height, 1, leftFrame, 36);
		// The right key icon is always drawn; the left one only when leftFrame is not negative.
		Draw.drawSpriteAnchored(g, Draw.width - 2, Draw.height, 1, 2, 40);
	}

	public static void showVehicle(int id) {
		// A negative id only clears the group, so no vehicle sprites stay marked.
		Draw.setGroupNeeded(8, false);
		if (id >= 0) {
			Draw.setSpriteNeeded(476 + id * 3, true);
			Draw.setSpriteNeeded(477 + id * 3, true);
			Draw.setSpriteNeeded(478 + id * 3, true);
			Draw.setSpriteNeeded(497 + (id << 2), true);
			Draw.setSpriteNeeded(498 + (id << 2), true);
			Draw.setSpriteNeeded(499 + (id << 2), true);
			Draw.setSpriteNeeded(500 + (id << 2), true);
			Draw.setSpriteNeeded(525, true);
			Draw.setSpriteNeeded(526, true);
		}
	}

	public static void showCharacter(int id) {
		Draw.setGroupNeeded(32, false);
		if (id >= 0) {
			for (int i = 0; i < 14; i++)
				Draw.setSpriteNeeded(565 + id * 14 + i, true);

		}
	}

	public static void showMenu() {
		Draw.setGroupNeeded(1, true);
		Draw.setSpriteNeeded(342, true);
		Draw.setSpriteNeeded(343, true);
		Draw.setSpriteNeeded(344, true);
		Draw.setSpriteNeeded(345, true);
		Draw.setSpriteNeeded(396, true);
		Draw.setSpriteNeeded(397, true);
		Draw.setSpriteNeeded(398, true);
		Draw.setSpriteNeeded(452, true);
		Draw.setSpriteNeeded(453, true);
		Draw.setSpriteNeeded(525, true);
		Draw.setSpriteNeeded(667, true);
		Draw.setSpriteNeeded(472, true);
		Draw.setSpriteNeeded(473, true);
		Draw.setSpriteNeeded(474, true);
		Draw.setSpriteNeeded(475, true);
		Draw.setSpriteNeeded(300, true);
		Draw.setSpriteNeeded(308, true);
		Draw.setSpriteNeeded(284, true);
		Draw.setSpriteNeeded(292, true);
		Draw.setSpriteNeeded(394, true);
		Draw.setSpriteNeeded(395, true);
	}

	// the default save bytes and the drawing of HG's menu screens

	// 8 save bytes: 4 is sound (0 on), 5 the groups cleared in the career
	public static byte[] defaultSaveData() {
		// All 8 bytes start at zero, as with any new Java array.
		return new byte[8];
	}

	// each frame of a shown screen: its items slide in
	public static void slideIn(Screen screen) {
		// Not clamped at zero: a slide of 30 goes to 10, then -10.
		if (screen.slide > 0) screen.slide -= 20;
	}

	// the background of the lowest screen drawn
	public static void drawScreen(Graphics g, Screen screen) {
		Draw.clearScreen(g, screen.color);
		Draw.drawText(g, Draw.width / 2, 4, "HG", -1, Graphics.HCENTER | Graphics.TOP, 1, 0xffffff, 0);
	}

	public static void drawScreenBehind(Graphics g, Screen screen) {
		int h = Draw.lineHeight(0) + 6;
		// Rows are a line plus 6 pixels high, and the block is centred vertically on menuY. A
		// slide of 100 shifts the items one full screen width right.
		int y = screen.menuY - screen.size() * h / 2;
		int x = screen.menuX + screen.slide * Draw.width / 100;
		if (!screen.opaque) {
			g.setColor(screen.color);
			g.fillRect(8, y - 4, Draw.width - 16, screen.size() * h + 8);
		}
		for (int i = 0; i < screen.size(); i++) {
			int[] item = screen.getItem(i);
			int text = 0xffffff;
			// Items of type 200 or 204 get white text and no bar; other types get a bar of width
			// item[1] in colour item[2], with text colour item[5].
			if (item[0] != 200 && item[0] != 204) {
				g.setColor(item[2]);
				g.fillRect(x - item[1] / 2, y + i * h, item[1], h - 2);
				text = item[5];
			}
			Draw.drawText(g, x, y + i * h + 2, screen.getText(i), -1, Graphics.HCENTER | Graphics.TOP, 0, text, 0);
		}
	}

	// the selection of the top screen, blinking
	public static void drawScreenTop(Graphics g, Screen screen) {
		int[] item;
		// Only a selected item of type 200 or 204 gets the outline. An empty screen returns before
		// getItem is called.
		if (screen.size() == 0 || (item = screen.getItem(screen.selected))[0] != 200 && item[0] != 204) return;
		int h = Draw.lineHeight(0) + 6;
		int y = screen.menuY - screen.size() * h / 2 + screen.selected * h;
		int w = Draw.textWidth(screen.getText(screen.selected), Draw.font(0)) + 16;
		// The outline colour alternates every 4 frames.
		g.setColor(FrameTicker.frames / 4 % 2 == 0 ? 0xffff00 : 0xffc000);
		g.drawRect(screen.menuX - w / 2, y, w, h - 2);
	}
}
