/*
 * Renders the driving screen: a pseudo-3D road drawn row by row from far to near, the objects
 * queued along the track, the player's vehicle with its rider and wheels, and HUD overlays that
 * slide in and out. computeLayout derives HUD offsets from sprite sizes and must run before
 * drawTimer, which reads hudRowHeight; fillSegmentCurve and fillReverseCurve must run before
 * drawRoad, which reads curveLeft and curveRight. drawRoad looks up each row's track distance in
 * those tables, paints the road slice from Terrain data and the theme block of palette, then draws
 * each queued effect whose position falls between this row and the next nearer one. State is
 * shared through static fields here and in GameData, PlayerCar, Effects and Terrain, and colours
 * travel as packed 0xRRGGBB ints split and joined by the colour helpers at the end.
 */
import javax.microedition.lcdui.Graphics;

/**
 * All members are static; the sway fields and roadTopY carry values from one drawRoad call to the
 * next.
 */
public final class RoadView {
   /**
    * Track distance ahead of roadPos for each row, non-decreasing from 0 at index 0; drawRoad
    * reads it back to front, so step 0 (the horizon row) gets the largest distance. Its entry at
    * GameData.segmentCount − 1 serves as the farthest distance when sizing sprites by nearness, so
    * the array must be at least that long and that entry must be non-zero for those divisions.
    */
   public static short[] curveLeft;
   /**
    * Negative offsets, behind roadPos, for the extraSegments rows drawn past the near end; entry 0
    * is also read as the successor of the nearest curveLeft row, so the array needs at least one
    * element even when extraSegments is 0.
    */
   private static short[] curveRight;
   /**
    * Screen y of the nearest road row before the shift that moves it to the bottom edge; drawRoad
    * rewrites it on each call. The initializer reads Draw.screenHeight when the class is first
    * loaded.
    */
   private static int roadTopY = Draw.screenHeight;
   /**
    * Gates both the slice recolouring from bit 14 and the centre mark from bit 13 of
    * terrainData[2] in drawRoad; nothing here changes it.
    */
   private static boolean flagsEnabled = true;
   /**
    * Jitter offsets for the vehicle parts: 1 and 2 move the front wheels (minus and plus
    * frontSpread), 3 and 4 the rear wheels (minus and plus backSpread), 5 the rider layers and 6
    * the whole vehicle. Because they are static, a paused frame redraws with the last values
    * instead of new random ones.
    */
   private static int sway1X = 0;
   private static int sway1Y = 0;
   private static int sway2X = 0;
   private static int sway2Y = 0;
   private static int sway3X = 0;
   private static int sway3Y = 0;
   private static int sway4X = 0;
   private static int sway4Y = 0;
   private static int sway5X = 0;
   private static int sway5Y = 0;
   private static int sway6X = 0;
   private static int sway6Y = 0;
   /**
    * Height of the timer row, sprite 340 plus 4 pixels; drawTimer slides the row up by a fraction
    * of it.
    */
   private static int hudRowHeight;
   /**
    * Top of the race-table block as computeLayout sets it: 42 in compact layout, otherwise below
    * the timer row plus a third of the spare height, plus 42.
    */
   public static int panelY;
   /**
    * Room for the three-row table: three strides of 3·h(396) + 4, the same rowHeight plus rowGap
    * stride drawRaceTable uses, plus 42 for the column headers drawn 42 pixels above row 0.
    */
   private static int hudSpacingA;
   /**
    * Vertical room for the bottom message block: text height, two heights of the panel sprite 397,
    * the edge sprite height and 6 pixels.
    */
   private static int hudSpacingB;
   /**
    * screenHeight minus hudSpacingB and hudRowHeight; computeLayout sets it the same way in both
    * layouts.
    */
   public static int panelBottomY;
   /**
    * Vertical slack handed to the panel area: two thirds of the spare height, or in compact layout
    * whatever is left after the table and message block, floored at 0.
    */
   public static int panelGap;
   /**
    * Screen height left after the timer row, table and message block; a negative value switches
    * computeLayout to the compact layout.
    */
   private static int spareHeight;
   /**
    * Set by computeLayout when the timer row does not fit; that method never sets it back to
    * false, so it stays true even if a later call finds room.
    */
   public static boolean compactLayout = false;
   /**
    * Blocks of 36 ints per theme, selected by GameData.level / 3 * 36, each block a run of RGB
    * triples. drawRoad reads the triples at offsets 3 (ground below the horizon), 12 and 18 (road
    * colours blended by tile kind), 15 and 21 (far tint blended the same way), 30 (marking colour)
    * and 33 (marking far tint).
    */
   public static int[] palette = new int[]{164, 204, 32, 77, 130, 22, 91, 143, 25, 112, 160, 43, 183, 168, 157, 139, 142, 149, 161, 146, 135, 123, 126, 131, 139, 142, 149, 169, 174, 181, 255, 255, 255, 160, 160, 160, 164, 204, 32, 109, 160, 29, 91, 143, 25, 112, 160, 43, 183, 168, 157, 139, 142, 149, 161, 146, 135, 123, 126, 131, 139, 142, 149, 169, 174, 181, 255, 255, 255, 160, 160, 160, 164, 204, 32, 76, 131, 22, 91, 143, 25, 112, 160, 43, 183, 168, 157, 139, 142, 149, 161, 146, 135, 123, 126, 131, 139, 142, 149, 169, 174, 181, 255, 255, 255, 160, 160, 160, 164, 204, 32, 112, 160, 43, 91, 143, 25, 112, 160, 43, 183, 168, 157, 139, 142, 149, 161, 146, 135, 123, 126, 131, 139, 142, 149, 169, 174, 181, 255, 255, 255, 160, 160, 160, 164, 204, 32, 139, 164, 56, 91, 143, 25, 112, 160, 43, 183, 168, 157, 139, 142, 149, 161, 146, 135, 123, 126, 131, 139, 142, 149, 169, 174, 181, 255, 255, 255, 160, 160, 160, 164, 204, 32, 221, 188, 118, 91, 143, 25, 112, 160, 43, 183, 168, 157, 139, 142, 149, 161, 146, 135, 123, 126, 131, 139, 142, 149, 169, 174, 181, 255, 255, 255, 160, 160, 160, 164, 204, 32, 113, 163, 51, 91, 143, 25, 112, 160, 43, 183, 168, 157, 139, 142, 149, 161, 146, 135, 123, 126, 131, 139, 142, 149, 169, 174, 181, 255, 255, 255, 160, 160, 160};
   public static int[] accentColors = new int[]{1547697, 4618544, 5079574, 1346761, 12101488, 7184413, 5746866, 4291906, 5014299, 6403251, 7514438, 7381035, 14146794, 6855505, 9151544, 12238230, 14073983, 14531702, 6535610, 12829061, 7447347};
   public static int[] stripeColors = new int[]{9103871, 2604276, 9103871, 2604276, 9103871, 2604276, 9103871, 2604276, 14996728, 7909100, 12377026, 2604276, 9103871, 2604276};
   /**
    * Two packed colours per theme, at level / 3 * 2 and the next index: the pole body and its
    * inset highlight.
    */
   private static int[] stripeColorsAlt = new int[]{8010274, 16684335, 8010274, 16684335, 8010274, 16684335, 8010274, 16684335, 8010274, 16684335, 8010274, 16684335, 8010274, 16684335};
   public static int[] vehicleSprites = new int[]{476, 477, 478, 479, 480, 481, 482, 483, 484, 485, 486, 487, 488, 489, 490, 491, 492, 493, 494, 495, 496};
   public static int[] attachmentSprites = new int[]{497, 498, 499, 500, 501, 502, 503, 504, 505, 506, 507, 508, 509, 510, 511, 512, 513, 514, 515, 516, 517, 518, 519, 520, 521, 522, 523, 524};
   public static final int[] gapPairs = new int[]{20, 45, 10, 65, 20, 50, 20, 60, 20, 40, 20, 40, 15, 50};
   public static int[] tickSpriteIds = new int[]{525, 526, 525, 526, 525, 526, 525, 526, 525, 526, 525, 526, 525, 526};
   /**
    * One row per PlayerCar.model, five groups of ten ints; each group holds an (x, y) pair for
    * steering 0..4 at group + steering·2. Group 0 is the rider's base offset added to every rider
    * layer; group 10 places the upright rider, 20 the leaning rider and the carried items, 30 the
    * layer drawn when no tool is active, and 40 the tool layer and the particles.
    */
   private static int[][] spriteOffsets = new int[][]{{20, -39, 20, -39, 20, -39, 20, -39, 20, -39, -6, 26, -6, 26, -5, 26, -5, 26, -4, 26, -20, 18, -20, 18, -19, 18, -19, 18, -18, 18, 16, 26, 15, 26, 14, 26, 16, 26, 16, 26, 21, 5, 20, 5, 19, 5, 21, 5, 21, 5}, {21, -27, 21, -27, 21, -27, 21, -27, 21, -27, -6, 26, -6, 26, -5, 26, -5, 26, -4, 26, -20, 18, -20, 18, -19, 18, -19, 18, -18, 18, 16, 26, 15, 26, 14, 26, 16, 26, 16, 26, 21, 5, 20, 5, 19, 5, 21, 5, 21, 5}, {21, -31, 21, -31, 21, -31, 21, -31, 21, -31, -6, 25, -6, 25, -5, 25, -5, 26, -4, 26, -20, 17, -20, 17, -19, 17, -19, 18, -18, 18, 16, 25, 15, 25, 14, 25, 16, 25, 16, 25, 21, 4, 20, 4, 19, 4, 21, 4, 21, 4}, {21, -31, 21, -31, 21, -31, 21, -31, 21, -31, -6, 25, -6, 25, -5, 25, -5, 26, -4, 26, -20, 17, -20, 17, -19, 17, -19, 18, -18, 18, 16, 25, 15, 25, 14, 25, 16, 25, 16, 25, 21, 4, 20, 4, 19, 4, 21, 4, 21, 4}, {19, -36, 19, -36, 19, -36, 19, -36, 19, -36, -6, 29, -6, 29, -5, 29, -5, 29, -4, 29, -20, 21, -20, 21, -19, 21, -19, 21, -18, 21, 16, 29, 15, 29, 14, 29, 16, 29, 16, 29, 21, 8, 20, 8, 19, 8, 21, 8, 21, 8}, {13, -33, 13, -33, 13, -33, 13, -33, 13, -33, -6, 29, -6, 29, -5, 29, -5, 29, -4, 29, -20, 21, -20, 21, -19, 21, -19, 21, -18, 21, 16, 29, 15, 29, 14, 29, 16, 29, 16, 29, 21, 8, 20, 8, 19, 8, 21, 8, 21, 8}, {16, -32, 16, -32, 16, -32, 16, -32, 16, -32, -2, 36, -2, 36, -1, 36, -1, 36, 0, 36, -16, 28, -16, 28, -15, 28, -15, 28, -14, 28, 20, 36, 19, 36, 18, 36, 20, 36, 20, 36, 25, 15, 24, 15, 23, 15, 25, 15, 25, 15}, {20, -40, 20, -40, 20, -40, 20, -40, 20, -40, -2, 36, -2, 36, -1, 36, -1, 36, 0, 36, -16, 28, -16, 28, -15, 28, -15, 28, -14, 28, 20, 36, 19, 36, 18, 36, 20, 36, 20, 36, 25, 15, 24, 15, 23, 15, 25, 15, 25, 15}, {16, -45, 16, -45, 16, -45, 16, -45, 16, -45, -2, 28, -2, 28, -1, 28, -1, 28, 0, 28, -16, 20, -16, 20, -15, 20, -15, 20, -14, 20, 20, 28, 19, 28, 18, 28, 20, 28, 20, 28, 25, 7, 24, 7, 23, 7, 25, 7, 25, 7}, {15, -33, 15, -33, 15, -33, 15, -33, 15, -33, -2, 28, -2, 28, -1, 28, -1, 28, 0, 28, -16, 20, -16, 20, -15, 20, -15, 20, -14, 20, 20, 28, 19, 28, 18, 28, 20, 28, 20, 28, 25, 7, 24, 7, 23, 7, 25, 7, 25, 7}, {27, -24, 27, -24, 27, -24, 27, -24, 27, -24, -6, 27, -6, 27, -5, 27, -5, 27, -4, 27, -20, 19, -20, 19, -19, 19, -19, 19, -18, 19, 16, 27, 15, 27, 14, 27, 16, 27, 16, 27, 21, 6, 20, 6, 19, 6, 21, 6, 21, 6}, {20, -42, 20, -42, 20, -42, 20, -42, 20, -42, -6, 27, -6, 27, -5, 27, -5, 27, -4, 27, -20, 19, -20, 19, -19, 19, -19, 19, -18, 19, 16, 27, 15, 27, 14, 27, 16, 27, 16, 27, 21, 6, 20, 6, 19, 6, 21, 6, 21, 6}, {21, -32, 21, -32, 21, -32, 21, -32, 21, -32, -2, 26, -2, 26, -1, 26, -1, 26, 0, 26, -16, 18, -16, 18, -15, 18, -15, 18, -14, 18, 20, 26, 19, 26, 18, 26, 20, 26, 20, 26, 25, 5, 24, 5, 23, 5, 25, 5, 25, 5}, {15, -26, 15, -26, 15, -26, 15, -26, 15, -26, -2, 26, -2, 26, -1, 26, -1, 26, 0, 26, -16, 18, -16, 18, -15, 18, -15, 18, -14, 18, 20, 26, 19, 26, 18, 26, 20, 26, 20, 26, 25, 5, 24, 5, 23, 5, 25, 5, 25, 5}};
   /**
    * (x, y) pairs indexed by GameData.toolId·2, shifting the tool sprite and the particles away
    * from the group-40 anchor of spriteOffsets.
    */
   private static int[] bobOffsets = new int[]{0, 0, -9, -35, -5, -27, 6, -44, 6, -35, -1, -25, 8, -36};
   /**
    * Tool sprite per GameData.toolId; entry 0 is never drawn because the tool branch in drawRoad
    * requires toolId != 0.
    */
   private static int[] wheelSpriteIds = new int[]{-1, 382, 383, 384, 381, 385, 386};
   /**
    * Horizontal inset of the edge sprites and of the message panel in drawRoadEdges.
    */
   public static int sideMargin = 4;
   public static byte[] speedSteps = new byte[]{1, 1, 1, 2, 3, 10, 21, 100, 16, 100, 13, 100};
   /**
    * Number of rows drawRoad paints past the nearest curveLeft row, using curveRight; it must not
    * exceed curveRight's length.
    */
   public static int extraSegments;
   // per theme 0..6: sky (horizon, top), hills (far, middle, near) and their tiles (middle left and right,
   // near left and right), hill heights, clouds, ground colours (far, middle, near)
   public static int[] skyColors = new int[]{16764057, 6724095, 16772829, 10079487, 16758374, 3368601, 15658734, 8947848, 16777164, 3381759, 16750950, 6697830, 13434879, 1118566};
   public static int[] hillSprites = new int[]{407, 408, 409, 410, 411, 412, 413, 414, 415, 416, 417, 418, 419, 420, 421, 422, 423, 424, 425, 426, 427};
   public static int[] hillTiles = new int[]{408, 408, 409, 409, 411, 411, 412, 412, 414, 414, 415, 415, 417, 417, 418, 418, 420, 420, 421, 421, 423, 423, 424, 424, 426, 426, 427, 427};
   public static int[] hillHeights = new int[]{8, 14, 10, 18, 6, 10, 12, 20, 4, 8, 10, 16, 8, 12};
   public static int[] cloudSprites = new int[]{428, 429, 428, 429, 428, 429, 428, 429, 428, 429, 428, 429, 428, 429};
   public static int[] groundColors = new int[]{7376989, 6323274, 5270583, 9085791, 7511627, 5938233, 12623968, 10518622, 8413276, 8947848, 7829367, 6710886, 15127206, 12890760, 10654314, 5603150, 4550462, 3497774, 9474232, 7368848, 5263464};
   // per detail tier: the farthest distance of curveLeft, as fillSegmentCurve returns it for GameData's rows
   public static int[] speedLimits = new int[]{49, 80, 149};

   /**
    * Derives the HUD positions from sprite sizes and the screen height, so Draw's sprites must be
    * loaded first. Example with screenHeight 320, hudRowHeight 20, hudSpacingA 150 and hudSpacingB
    * 60: spare 90, so panelY = 20 + 30 + 42 = 92, panelGap 60 and panelBottomY 240.
    */
   public static void computeLayout() {
      hudRowHeight = Draw.spriteHeight(340, 0) + 4;
      hudSpacingA = 3 * (3 * Draw.spriteHeight(396, 0) + 4) + 42;
      hudSpacingB = GameData.textHeight + 2 * Draw.spriteHeight(397, 0) + Draw.spriteHeight(1, 0) + 6;
      // A negative spare height means the timer row and both blocks together overflow the screen;
      // the compact branch drops the timer row from the top offset.
      if ((spareHeight = Draw.screenHeight - (hudRowHeight + hudSpacingA + hudSpacingB)) < 0) {
         compactLayout = true;
         panelY = 42;
         // Room left when only the table and message block are counted; on very short screens it
         // is still negative, which is why panelGap is clamped to 0 below.
         int bottomSpace = Draw.screenHeight - (hudSpacingA + hudSpacingB);
         spareHeight = bottomSpace;
         panelGap = bottomSpace;
         if (bottomSpace < 0) {
            panelGap = 0;
         }
      } else {
         // The spare height goes one third above the table and two thirds to panelGap; integer
         // division can lose one pixel, e.g. spare 91 gives 30 and 60.
         panelY = hudRowHeight + spareHeight / 3 + 42;
         panelGap = (spareHeight << 1) / 3;
      }

      panelBottomY = Draw.screenHeight - (hudSpacingB + hudRowHeight);
   }

   /**
    * Draws the elapsed-time readout at the top left and the place counter at the top right, both
    * lifting out of view as scale goes from 0 to 1000. time is halved, then split into the digits
    * half / 600, half % 600 / 100, half % 100 / 10 and half % 10, with frames 0 and 1 of sprite
    * 343 as separators; time 2468 gives half 1234 and the digits 2, 0, 3, 4. Requires
    * computeLayout to have set hudRowHeight.
    */
   public static void drawTimer(Graphics graphics, int time, int place, int scale, int placeIcon) {
      // scale 1000 lifts the row by its full height; hudRowHeight 20 with scale 500 gives slide
      // 10.
      int slide = hudRowHeight * scale / 1000;
      int rowY = 2 - slide;
      Draw.drawSprite(graphics, 2, rowY, 340, 0);
      rowY += 10;
      int half = time / 2;
      Draw.drawSprite(graphics, 38, rowY, 342, half / 600);
      // Each x advances by only a fraction of the previous sprite's width (half a digit, three
      // quarters of a separator), so digits and separators overlap into a compact string.
      int x1 = 38 + Draw.spriteWidth(342, 0) / 2;
      Draw.drawSprite(graphics, x1, rowY, 343, 0);
      int x2 = x1 + Draw.spriteWidth(343, 0) * 3 / 4;
      Draw.drawSprite(graphics, x2, rowY, 342, half % 600 / 100);
      int x3 = x2 + Draw.spriteWidth(342, 0);
      Draw.drawSprite(graphics, x3, rowY, 342, half % 100 / 10);
      int x4 = x3 + Draw.spriteWidth(342, 0) / 2;
      Draw.drawSprite(graphics, x4, rowY, 343, 1);
      Draw.drawSprite(graphics, x4 + Draw.spriteWidth(343, 0) * 3 / 4, rowY, 342, half % 10);
      int placeX;
      // The right block is right-aligned by the width of sprite 340 whatever placeIcon is, and its
      // digits start 28 pixels into it.
      int placeTextX = (placeX = Draw.screenWidth - Draw.spriteWidth(340, 0) - 2) + 28;
      int iconRowY = 2 - slide;
      Draw.drawSprite(graphics, placeX, iconRowY, placeIcon, 0);
      iconRowY += 10;
      // A negative place hides the digits but placeIcon is still drawn. The digits sit in fixed
      // columns so the units digit does not move: place 7 draws only the third column, 42 the
      // second and third.
      if (place >= 0) {
         if (place >= 100) {
            Draw.drawSprite(graphics, placeTextX, iconRowY, 342, place / 100);
         }

         int tensX = placeTextX + Draw.spriteWidth(342, 0);
         if (place >= 10) {
            Draw.drawSprite(graphics, tensX, iconRowY, 342, place % 100 / 10);
         }

         Draw.drawSprite(graphics, tensX + Draw.spriteWidth(342, 0), iconRowY, 342, place % 10);
      }

   }

   /**
    * Draws the racer column at the bottom left, one badge per racer index from first to last, each
    * row 4 pixels plus a badge height above the previous one. While GameData.flagWaving is set the
    * list is replaced by a single badge with sprite 295 on it. Soft keys are drawn in both cases,
    * and the second parameter is not read.
    */
   public static void drawPositionList(Graphics graphics, int unused, int first, int last) {
      int rowY = Draw.screenHeight - 4 - Draw.spriteHeight(391, 2);
      int highlight;
      if (!GameData.flagWaving) {
         for(; first <= last; rowY -= 4 + Draw.spriteHeight(391, 0)) {
            // A racer shows while racers[i][1] is at most 0 and blinks while it is between 1 and
            // 19: value % 4 < 2 shows two of every four values, e.g. 12 and 13 shown, 14 and 15
            // hidden.
            if (GameData.racers[first][1] <= 0 || GameData.racers[first][1] < 20 && GameData.racers[first][1] % 4 < 2) {
               highlight = 0;
               // Frame 1 marks the player's own badge, and just while its racers[i][1] is
               // negative.
               if (GameData.playerIndex == first) {
                  highlight = 0;
                  if (GameData.racers[first][1] < 0) {
                     highlight = 1;
                  }
               }

               Draw.drawSprite(graphics, 4, rowY, 391, highlight);
               // The 1-based racer id racers[i][0] becomes a frame value with the column in the
               // low bits and the row shifted left by 4; with framesPerRow 4, id 6 gives 5 % 4 +
               // (5 / 4 << 4) = 17.
               Draw.drawSprite(graphics, 4, rowY - 2, 392, (GameData.racers[first][0] - 1) % Draw.framesPerRow() + ((GameData.racers[first][0] - 1) / Draw.framesPerRow() << 4));
            }

            ++first;
         }
      } else {
         // Alternates every 4 frameCounter ticks; a held flag pins the badge to frame 1.
         highlight = GameData.frameCounter / 4 % 2;
         if (GameData.flagHeld) {
            highlight = 1;
         }

         Draw.drawSprite(graphics, 4, rowY, 391, highlight);
         Draw.drawSprite(graphics, 4, rowY, 295, 0);
      }

      SceneRenderer.drawSoftKeys(graphics, -1);
   }

   /**
    * Draws the flag sprite at (x, y) when it is waving or held: the frame alternates every 4
    * frameCounter ticks while waving and stays 0 when held, then is shifted left by 4 into a frame
    * value. drawRoad calls it next to a rear wheel.
    */
   private static void drawFlagIcon(Graphics graphics, int x, int y) {
      if (GameData.flagWaving || GameData.flagHeld) {
         int frame = GameData.frameCounter / 4 % 2;
         if (GameData.flagHeld) {
            frame = 0;
         }

         Draw.drawSpriteAnchored(graphics, x, y, 393, frame << 4, 1);
      }

   }

   /**
    * In Mode 10 or 11 draws gauge sprite 394 centred near the bottom with needle sprite 395 over
    * it; withEdges then also draws both edges and the message panel for percent.
    */
   public static void drawSpeedMeter(Graphics graphics, int percent, boolean withEdges) {
      if (Mode.current() == 11 || Mode.current() == 10) {
         Draw.drawSprite(graphics, Draw.screenWidth / 2 - Draw.spriteWidth(394, 0) / 2, Draw.screenHeight - Draw.spriteHeight(394, 0) - 2, 394, 0);
         int needle;
         // Triangle wave over GameData.animTimer peaking at 10: animTimer 4 gives 4, 15 gives 5,
         // and 25 gives −5, clamped to 0.
         if ((needle = 10 - Math.abs(GameData.animTimer - 10)) < 0) {
            needle = 0;
         }

         // Maps needle 0..10 across the gauge width and centres the needle sprite there; with a
         // 100-pixel gauge, needle 5 lands at 50 minus half the needle's width.
         int needleX = needle * Draw.spriteWidth(394, 0) / 10 - Draw.spriteWidth(395, 0) / 2;
         Draw.drawSprite(graphics, Draw.screenWidth / 2 - Draw.spriteWidth(394, 0) / 2 + needleX, Draw.screenHeight - Draw.spriteHeight(394, 0) - 4, 395, 0);
      }

      if (withEdges) {
         drawRoadEdges(graphics, percent, true, true);
      }

   }

   /**
    * Draws the two edge sprites and the bordered message panel with GameData.messageBox inside,
    * all sliding down with percent: 1000 leaves them in place, 0 pushes the panel a full screen
    * height down and the edge sprites half that. The anchor values 36 and 40 equal
    * Graphics.BOTTOM|LEFT and Graphics.BOTTOM|RIGHT, and 20 equals Graphics.TOP|LEFT.
    */
   public static void drawRoadEdges(Graphics graphics, int percent, boolean leftEdge, boolean rightEdge) {
      // Counts up from the bottom past the padded text area, the panel border, the edge sprite and
      // a 4-pixel margin to find the panel's top.
      int edgeY = Draw.screenHeight - GameData.textPadding - GameData.textHeight - Draw.spriteHeight(397, 0) - Draw.spriteHeight(1, 0) - 4;
      // screenHeight 320 with percent 750 gives shift 80, so the panel drops 80 pixels and the
      // edge sprites 40.
      int shift = Draw.screenHeight * (1000 - percent) / 1000;
      if (leftEdge) {
         Draw.drawSpriteAnchored(graphics, sideMargin, Draw.screenHeight + shift / 2, 1, 1, 36);
      }

      if (rightEdge) {
         Draw.drawSpriteAnchored(graphics, Draw.screenWidth - sideMargin, Draw.screenHeight + shift / 2, 1, 0, 40);
      }

      // The panel spans the width between the side margins less one border width of sprite 397 on
      // each side; its inner height is the text plus its padding.
      Draw.drawPanel(graphics, sideMargin + Draw.spriteWidth(397, 0), edgeY + shift, Draw.screenWidth - 2 * sideMargin - 2 * Draw.spriteWidth(397, 0), GameData.textPadding + GameData.textHeight, 397, -1, 4031211);
      GameData.messageBox.draw(graphics, sideMargin + Draw.spriteWidth(397, 0), edgeY + shift, 20);
   }

   /**
    * Draws the three-attempt results table from y top, then the edges and panel through
    * drawRoadEdges. percent slides the rows sideways by slideX = screenWidth·(1000 −
    * percent)/1000, rows 0 and 2 from the right and row 1 from the left. When showTable is false
    * just the left edge and the panel are drawn.
    */
   public static void drawRaceTable(Graphics graphics, int percent, int top, boolean showTable) {
      int slideX = Draw.screenWidth * (1000 - percent) / 1000;
      int rowWidth = Draw.screenWidth - 48;
      int[] slots = new int[4];
      int rowHeight;
      int rowGap;
      if (showTable) {
         slots[0] = 8;

         for(int slot = 1; slot <= 3; ++slot) {
            // Column 0 sits at 8; columns 1..3 sit at the centres of three equal thirds of
            // rowWidth − 24, offset by 24. With screenWidth 240, rowWidth 192 gives thirds of 56
            // and centres at 52, 108 and 164.
            slots[slot] = (rowWidth - 24) / 3 * ((slot << 1) - 1) / 2 + 24;
         }

         // Row stride is rowHeight + rowGap, three panel heights plus 4, the same stride
         // computeLayout budgets in hudSpacingA.
         rowGap = ((rowHeight = Draw.spriteHeight(396, 0)) << 1) + 4;

         for(int row = 0; row < 3; ++row) {
            int side;
            if (row % 2 == 1) {
               side = -1;
            } else {
               side = 1;
            }

            Draw.drawPanel(graphics, 24 + slideX * side, top + (rowHeight + rowGap) * row, rowWidth, rowHeight, 396, 16777215, -1);
            // Column headers, frames 0..2 of sprite 398, are drawn once, 42 pixels above row 0,
            // matching the 42 that computeLayout adds to panelY and hudSpacingA.
            if (row == 0) {
               for(int slotIndex = 1; slotIndex <= 3; ++slotIndex) {
                  Draw.drawSpriteAnchored(graphics, 24 + slideX * side + slots[slotIndex], top + (rowHeight + rowGap) * row - 42, 398, slotIndex - 1, 17);
               }
            }

            Draw.drawNumber(graphics, 24 + slideX * side + slots[0], top + (rowHeight + rowGap) * row - 4, row + 1, 17, 344);
            // Rows for attempts not yet reached (lapsDone below row + 1) show frame 2 of sprite
            // 345 as a placeholder in each of the three result columns.
            if (GameData.lapsDone >= row + 1) {
               Draw.drawNumber(graphics, 24 + slideX * side + slots[1], top + (rowHeight + rowGap) * row - 4, GameData.attemptRatings[row], 17, 344);
               // A progress of 100 or more shows the time, laid out like drawTimer's digits but
               // from the value itself without halving, with the block of four digit widths and
               // one separator centred on the column; below 100 a placeholder takes its place.
               if (GameData.attemptProgress[row] >= 100) {
                  int timeValue = GameData.attemptTimes[row];
                  int columnX = 24 + slideX * side + slots[2];
                  int rowY = top + (rowHeight + rowGap) * row - 4;
                  int startX = columnX - ((Draw.spriteWidth(344, 0) << 2) + Draw.spriteWidth(345, 0)) / 2;
                  Draw.drawSprite(graphics, startX, rowY, 344, timeValue / 600);
                  int afterMinX = startX + Draw.spriteWidth(344, 0) - Draw.spriteWidth(345, 0) / 4;
                  Draw.drawSprite(graphics, afterMinX, rowY, 345, 1);
                  int secTensX = afterMinX + Draw.spriteWidth(345, 0) * 3 / 4;
                  Draw.drawSprite(graphics, secTensX, rowY, 344, timeValue % 600 / 100);
                  int secOnesX = secTensX + Draw.spriteWidth(344, 0);
                  Draw.drawSprite(graphics, secOnesX, rowY, 344, timeValue % 100 / 10);
                  int lastX = secOnesX + Draw.spriteWidth(344, 0) - Draw.spriteWidth(345, 0) / 4;
                  Draw.drawSprite(graphics, lastX, rowY, 345, 0);
                  Draw.drawSprite(graphics, lastX + Draw.spriteWidth(345, 0) * 3 / 4, rowY, 344, timeValue % 10);
               } else {
                  Draw.drawSpriteAnchored(graphics, 24 + slideX * side + slots[2], top + (rowHeight + rowGap) * row - 4, 345, 2, 17);
               }

               Draw.drawNumber(graphics, 24 + slideX * side + slots[3] - Draw.spriteWidth(345, 0) / 2, top + (rowHeight + rowGap) * row - 4, GameData.attemptProgress[row], 17, 344);
               // digitCount, 1 to 3 for values up to 999, moves the suffix sprite right by half a
               // digit width per digit; progress 75 has 2 digits, so it moves one full digit
               // width.
               int digitCount = 1;
               if (GameData.attemptProgress[row] >= 10) {
                  digitCount = 2;
               }

               if (GameData.attemptProgress[row] >= 100) {
                  digitCount = 3;
               }

               Draw.drawSprite(graphics, 24 + slideX * side + slots[3] - Draw.spriteWidth(345, 0) / 2 + digitCount * Draw.spriteWidth(344, 0) / 2, top + (rowHeight + rowGap) * row - 4, 345, 3);
            } else {
               Draw.drawSpriteAnchored(graphics, 24 + slideX * side + slots[1], top + (rowHeight + rowGap) * row - 4, 345, 2, 17);
               Draw.drawSpriteAnchored(graphics, 24 + slideX * side + slots[2], top + (rowHeight + rowGap) * row - 4, 345, 2, 17);
               Draw.drawSpriteAnchored(graphics, 24 + slideX * side + slots[3], top + (rowHeight + rowGap) * row - 4, 345, 2, 17);
            }
         }

         // The right edge sprite is hidden once GameData.lapsDone reaches 3.
         boolean rightEdge = true;
         if (GameData.lapsDone == 3) {
            rightEdge = false;
         }

         drawRoadEdges(graphics, percent, true, rightEdge);
      } else {
         drawRoadEdges(graphics, percent, true, false);
      }

   }

   /**
    * Fills a black rectangle centred on the screen that covers percent (0..100) of each dimension;
    * a 240×320 screen at 50 gives a 120×160 box at (60, 80).
    */
   public static void drawBlackout(Graphics graphics, int percent) {
      graphics.setColor(0, 0, 0);
      graphics.fillRect(Draw.screenWidth / 2 - Draw.screenWidth / 2 * percent / 100, Draw.screenHeight / 2 - Draw.screenHeight / 2 * percent / 100, Draw.screenWidth * percent / 100, Draw.screenHeight * percent / 100);
   }

   /**
    * Renders one frame of the road and everything on it. Steps run from 0 at the horizon to
    * segments − 1 at the bottom, then extraSegments more rows from curveRight, so farther rows are
    * painted first and nearer ones cover them. camX is the lateral camera position, roadPos the
    * track index added to each row's distance, viewDepth the divisor for lateral projection, and
    * effectId the Effects.queue index to start from, walked down to 0, or negative for none; the
    * last parameter is not read.
    */
   public static void drawRoad(Graphics graphics, int camX, int roadPos, int viewDepth, int effectId, int unusedE) {
      int horizon = Draw.screenHeight / 2;
      int segments = GameData.segmentCount;
      // Lateral scale widthScale runs from nearMargin = viewDepth/20 at step 0 to nearly viewDepth
      // at the nearest row; with viewDepth 1000 and 160 segments, step 80 gets 50 + 950·80/160 =
      // 525, so x offsets there are roughly halved.
      int nearMargin = viewDepth / 20;
      int spanDepth = viewDepth - nearMargin;
      // Unprojected width of the centre mark drawn from terrainData[2] bit 13.
      int edgeWidth = Draw.screenWidth / 20;
      // Heights scale by stepSize, which grows linearly from baseStep at the horizon to about
      // roadWidth at the nearest row. With screenHeight 320 and segments 160: horizon 160,
      // baseStep 40·200/160 = 50, roadWidth 320·360/400 = 288, widthRange 238 and depthScale
      // 576000/2520 = 228.
      int baseStep = horizon / 4 * 200 / segments;
      int roadWidth;
      int widthRange = (roadWidth = (horizon << 1) * (segments + 200) / 400) - baseStep;
      int depthScale = roadWidth * 2000 / (600 + segments * 12);
      int extraDepth;
      // A horizon below 160 (screens under 320 pixels high) enlarges depthScale by the difference,
      // which shrinks every lift; 240 high gives horizon 120 and adds 40.
      if ((extraDepth = 160 - horizon) > 0) {
         depthScale += extraDepth;
      }

      // Keeps the colour of the last road slice drawn; the vehicle's ground bar and the obstacle
      // lines reuse it, and it is still 0 if no slice has been drawn yet.
      int lineColor = 0;
      int nextEffect = -1;
      boolean extraFlag = false;
      // Combined power above 200 adds sprite 389 beside each rear wheel.
      if (GameData.frontPower + GameData.rearPower > 200) {
         extraFlag = true;
      }

      // Shaking moves camX and the horizon by a positive base, Random.nextInt(20)/2 + 4, plus
      // 40·shakeAmount/shakeMax with a sign from 2·Random.nextInt(2) − 1; at shakeAmount equal to
      // shakeMax the signed term is ±40. shakeMax must be non-zero whenever shaking is set.
      if (GameData.shaking) {
         camX += Random.nextInt(20) / 2 + 4 + (GameData.shakeAmount * 20 << 2) / (GameData.shakeMax << 1) * ((Random.nextInt(2) << 1) - 1);
         horizon += Random.nextInt(20) / 2 + 4 + (GameData.shakeAmount * 20 << 2) / (GameData.shakeMax << 1) * ((Random.nextInt(2) << 1) - 1);
      }

      // nextEffect holds the track position of the queue entry to draw next; −1 stops the effect
      // loop.
      if (effectId >= 0) {
         nextEffect = Effects.positionOf(Effects.queue[effectId]);
      }

      // rowOwners maps a screen row to the step drawn there, with 0 meaning none, and has one
      // extra slot so the slice-height scan below can read index screenHeight. rowUsed marks the
      // steps that still own a row.
      int[] rowOwners = new int[Draw.screenHeight + 1];
      boolean[] rowUsed = new boolean[segments];
      int roadTop = 0;

      // Runs once, for the nearest row seg = segments − 1, finding its lifted screen y; roadShift
      // then moves the whole road so that row lands at screenHeight. With horizon 160, segments
      // 160 and no lift, roadTop is 319 and roadShift 1.
      for(int seg = segments - 1; seg < segments; seg += 2) {
         short terrainIdx = curveLeft[segments - seg - 1];
         int stepSize = baseStep + widthRange * seg / segments;
         int tileHeight = Terrain.getHeight(terrainIdx + roadPos) / 8 * stepSize / depthScale;
         if (roadTop < horizon + seg - tileHeight) {
            roadTop = horizon + seg - tileHeight;
         }
      }

      roadTopY = roadTop;
      int roadShift = Draw.screenHeight - roadTopY;

      // assign each screen row to the nearest segment that lands on it
      for(int row = 0; row < segments; row += 2) {
         short terrainIdx = curveLeft[segments - row - 1];
         int stepSize = baseStep + widthRange * row / segments;
         int rowY;
         if ((rowY = horizon + roadShift + row - Terrain.getHeight(terrainIdx + roadPos) / 8 * stepSize / depthScale) >= 0 && rowY < Draw.screenHeight) {
            // Just even steps are placed. When a later, nearer step lands on a row that is already
            // owned, the earlier step loses its flag, so rows hidden behind a rise are not
            // painted; odd steps never get a flag and draw no slice, but still handle their
            // effects.
            if (rowOwners[rowY] != 0) {
               rowUsed[rowOwners[rowY]] = false;
            }

            rowOwners[rowY] = row;
            rowUsed[row] = true;
         }
      }

      int carLeft = Draw.screenWidth / 2 - Draw.spriteWidth(PlayerCar.bodySprite, 0) / 2;
      // Hills go on the shifted horizon for theme GameData.level / 3, then the ground fill at
      // palette offset 3 covers everything from that horizon to past the screen bottom.
      SceneRenderer.drawHills(graphics, camX, horizon + roadShift, 100 + roadShift / 2, true, GameData.level / 3, true, true, true, false);
      graphics.setColor(palette[3 + GameData.level / 3 * 36], palette[4 + GameData.level / 3 * 36], palette[5 + GameData.level / 3 * 36]);
      graphics.fillRect(0, horizon + roadShift, Draw.screenWidth, Draw.screenHeight - (horizon + roadShift - 40));

      // nextIdx is the distance of the next nearer row, or −1 after the last, and bounds which
      // effects belong to this row. Steps at or beyond segments read curveRight and never paint a
      // slice, since rowUsed covers only the curveLeft steps.
      for(int step = 0; step < segments + extraSegments; ++step) {
         short terrainIdx;
         short nextIdx;
         if (step < segments) {
            terrainIdx = curveLeft[segments - step - 1];
            if (step < segments - 1) {
               nextIdx = curveLeft[segments - step - 2];
            } else {
               nextIdx = curveRight[0];
            }
         } else {
            terrainIdx = curveRight[step - segments];
            if (step < segments + extraSegments - 1) {
               nextIdx = curveRight[step - segments + 1];
            } else {
               nextIdx = -1;
            }
         }

         // A row whose absolute track index falls outside terrainData is skipped entirely, effects
         // included.
         if (terrainIdx + roadPos < Terrain.terrainData[0].length && terrainIdx + roadPos >= 0) {
            int size = baseStep + widthRange * step / segments;
            int tileHeight;
            // lift raises the row by its terrain height scaled by stepSize/depthScale; with the
            // example constants, getHeight 800 near the bottom gives 100·288/228 = 126 pixels.
            int lift = (tileHeight = Terrain.getHeight(terrainIdx + roadPos) / 8) * size / depthScale;
            int widthScale = nearMargin + spanDepth * step / segments;
            // shade maps height 0 to 96, which shadeColor darkens, and 128 to 255, fully
            // saturated; a height of 20 gives 96 + 24 = 120.
            int shade = 96 + tileHeight * 159 / 128;
            if (step < segments && rowUsed[step]) {
               // terrainData[0] divided by 1024 gives a tile kind that blends the two road colours
               // with weights 31 − kind and kind; kind 8 gives 23 parts of palette offset 12 to 8
               // parts of offset 18.
               int tileKind = Terrain.terrainData[0][terrainIdx + roadPos] / 1024;
               // Both the tile's centre offset from camX and its width scale by
               // widthScale/viewDepth, and the slice is then centred at screenWidth/2 plus the
               // projected offset.
               int tileX = Terrain.getCenterX(terrainIdx + roadPos);
               int tileW = Terrain.getWidth(terrainIdx + roadPos);
               int centerOffset = (tileX - camX) * widthScale / viewDepth;
               int roadRowWidth = tileW * widthScale / viewDepth;
               int drawX = centerOffset - roadRowWidth / 2 + Draw.screenWidth / 2;
               // lineH2 extends the slice down to the next owned row, filling the rows the
               // even-step placement skipped; the scan stops at screenHeight, whose rowOwners slot
               // is never written.
               int lineH2 = 1;
               if (horizon + step - lift + roadShift + 1 < Draw.screenHeight && horizon + step - lift + roadShift + 1 >= 0) {
                  for(; rowOwners[horizon + step - lift + roadShift + lineH2] == 0 && horizon + step - lift + roadShift + lineH2 < Draw.screenHeight; ++lineH2) {
                  }
               }

               int tileColor;
               if (tileKind == 0) {
                  tileColor = (palette[12 + GameData.level / 3 * 36] << 16) + (palette[12 + GameData.level / 3 * 36 + 1] << 8) + palette[12 + GameData.level / 3 * 36 + 2];
               } else {
                  tileColor = mixColors(palette[12 + GameData.level / 3 * 36], palette[12 + GameData.level / 3 * 36 + 1], palette[12 + GameData.level / 3 * 36 + 2], 31 - tileKind, palette[18 + GameData.level / 3 * 36], palette[18 + GameData.level / 3 * 36 + 1], palette[18 + GameData.level / 3 * 36 + 2], tileKind);
               }

               int shadedColor = shadeColor(extractRed(tileColor), extractGreen(tileColor), extractBlue(tileColor), shade);
               // Distance fog: the shaded colour weighs step and the far tint weighs segments −
               // step, so step 0 is pure tint and the nearest row almost pure road; segments 160
               // and step 40 give one part road to three parts tint.
               if (tileKind == 0) {
                  lineColor = mixColors(extractRed(shadedColor), extractGreen(shadedColor), extractBlue(shadedColor), step, palette[15 + GameData.level / 3 * 36], palette[15 + GameData.level / 3 * 36 + 1], palette[15 + GameData.level / 3 * 36 + 2], segments - step);
               } else {
                  int lightColor = mixColors(palette[15 + GameData.level / 3 * 36], palette[15 + GameData.level / 3 * 36 + 1], palette[15 + GameData.level / 3 * 36 + 2], 31 - tileKind, palette[21 + GameData.level / 3 * 36], palette[21 + GameData.level / 3 * 36 + 1], palette[21 + GameData.level / 3 * 36 + 2], tileKind);
                  lineColor = mixColors(extractRed(shadedColor), extractGreen(shadedColor), extractBlue(shadedColor), step, extractRed(lightColor), extractGreen(lightColor), extractBlue(lightColor), segments - step);
               }

               graphics.setColor(lineColor);
               int baseColor;
               int lightColor2;
               // markColor is built the same way from palette offsets 30 and 33 and serves
               // stripes, centre marks and slices flagged by bit 14 of terrainData[2].
               int markColor = mixColors(extractRed(lightColor2 = shadeColor(extractRed(baseColor = (palette[30 + GameData.level / 3 * 36] << 16) + (palette[30 + GameData.level / 3 * 36 + 1] << 8) + palette[30 + GameData.level / 3 * 36 + 2]), extractGreen(baseColor), extractBlue(baseColor), shade)), extractGreen(lightColor2), extractBlue(lightColor2), step, palette[33 + GameData.level / 3 * 36], palette[33 + GameData.level / 3 * 36 + 1], palette[33 + GameData.level / 3 * 36 + 2], segments - step);
               if (flagsEnabled && (Terrain.terrainData[2][terrainIdx + roadPos] & 1 << 14) != 0) {
                  graphics.setColor(markColor);
               }

               // A one-pixel slice uses drawLine; a taller one fills lineH2 + 1 rows, overlapping
               // the next slice by one.
               if (lineH2 == 1) {
                  graphics.drawLine(drawX, horizon + step - lift + roadShift, drawX + roadRowWidth, horizon + step - lift + roadShift);
               } else {
                  graphics.fillRect(drawX, horizon + step - lift + roadShift, roadRowWidth, lineH2 + 1);
               }

               if ((Terrain.terrainData[1][terrainIdx + roadPos] & 1 << 13) != 0 || (Terrain.terrainData[1][terrainIdx + roadPos] & 1 << 14) != 0) {
                  // Bits 13 and 14 of terrainData[1] give stripe phase 0, 1 or 2 for bit values 1,
                  // 2 and 3. The slice is cut into ten parts and a part is filled when the phase
                  // is 1, toggling after each part: phase 1 fills parts 0, 2, ... 8, phases 0 and
                  // 2 fill parts 1, 3, ... 9.
                  int stripe = (Terrain.terrainData[1][terrainIdx + roadPos] & 0x6000) / 8192 - 1;
                  graphics.setColor(markColor);

                  for(int part = 0; part < 10; ++part) {
                     if (stripe == 1) {
                        int partX0 = roadRowWidth * part / 10;
                        int partX1 = roadRowWidth * (part + 1) / 10;
                        if (lineH2 == 1) {
                           graphics.drawLine(drawX + partX0, horizon + step - lift + roadShift, drawX + partX1, horizon + step - lift + roadShift);
                        } else {
                           graphics.fillRect(drawX + partX0, horizon + step - lift + roadShift, partX1 - partX0, lineH2 + 1);
                        }
                     }

                     stripe = (stripe + 1) % 2;
                  }
               } else if (flagsEnabled && (Terrain.terrainData[2][terrainIdx + roadPos] & 1 << 13) != 0) {
                  graphics.setColor(markColor);
                  int markW = edgeWidth * widthScale / viewDepth;
                  if (lineH2 == 1) {
                     graphics.drawLine(drawX + roadRowWidth / 2 - markW / 2, horizon + step - lift + roadShift, drawX + roadRowWidth / 2 + markW / 2, horizon + step - lift + roadShift);
                  } else {
                     graphics.fillRect(drawX + roadRowWidth / 2 - markW / 2, horizon + step - lift + roadShift, markW, lineH2 + 1);
                  }
               }
            }

            // Draws each queued effect whose position p satisfies nextIdx + roadPos < p ≤
            // terrainIdx + roadPos. The queue is consumed from effectId downward, so positions
            // must not increase as the index falls; an entry farther than the current row would
            // never match a nearer one. Every branch ends by stepping effectId down and reloading
            // nextEffect, or by setting effectId to −1 after index 0, which ends the loop.
            if (effectId >= 0) {
               while(nextEffect <= terrainIdx + roadPos && nextEffect > nextIdx + roadPos && nextEffect != -1 && effectId >= 0) {
                  short effect = Effects.queue[effectId];
                  int effectX = 0;
                  int effectW = 0;
                  int effectSprite = -1;
                  int effectFlip = 0;
                  int effectY = 0;
                  boolean isObstacle = false;
                  if (effect == 1) {
                     // the player's vehicle
                     int heightDiff = (Mode.heightAt(roadPos) - GameData.cameraHeight) / 16;
                     int debrisSpread = 0;
                     int relPos;
                     GameData.riderLift = relPos = heightDiff * roadWidth / depthScale;
                     int bodyDrop = -PlayerCar.bodyLift;
                     int carLift = Draw.spriteHeight(PlayerCar.wheelSprite, 0) / 2 - PlayerCar.wheelLift;
                     int frontSpread = PlayerCar.wheelSpread;
                     int backSpread = PlayerCar.rearSpread;
                     int wheelShift = PlayerCar.wheelShift;
                     int tiltX = 0;
                     int sinkY = 0;
                     int dustLift = 0;
                     int dustLift2 = 0;
                     int extraX = 0;
                     int extraY = 0;
                     // Sliding on the ground lifts one side's wheels: slideSide 2 gives dustLift2
                     // = slideAmount/2 scaled by speed/topSpeed, slideSide 1 gives dustLift =
                     // slideAmount/4 scaled the same way; each is capped at 6, and a value above 1
                     // requests a skid puff. At full speed slideAmount 20 gives 10, capped to 6,
                     // and 5. topSpeed must be non-zero.
                     if (GameData.slideSide == 2 && GameData.slideAmount > 4 && !GameData.airborne) {
                        if ((dustLift2 = GameData.slideAmount / 2 * GameData.speed / GameData.topSpeed) > 1) {
                           GameData.leftSkid = true;
                        }

                        if (dustLift2 > 6) {
                           dustLift2 = 6;
                        }
                     }

                     if (GameData.slideSide == 1 && GameData.slideAmount > 4 && !GameData.airborne) {
                        if ((dustLift = (GameData.slideAmount << 2) / 16 * GameData.speed / GameData.topSpeed) > 1) {
                           GameData.rightSkid = true;
                        }

                        if (dustLift > 6) {
                           dustLift = 6;
                        }
                     }

                     // Steering 1 and 2 shift the front wheels by minus half and minus full
                     // tiltAmount, 3 and 4 by plus; the attachment moves the opposite way, scaled
                     // by attachSwingPercent.
                     if (GameData.steering == 1) {
                        tiltX = -PlayerCar.tiltAmount / 2;
                     }

                     if (GameData.steering == 2) {
                        tiltX = -PlayerCar.tiltAmount;
                     }

                     if (GameData.steering == 3) {
                        tiltX = PlayerCar.tiltAmount / 2;
                     }

                     if (GameData.steering == 4) {
                        tiltX = PlayerCar.tiltAmount;
                     }

                     if (PlayerCar.attachment() >= 0) {
                        extraX = PlayerCar.attachX + PlayerCar.attachShiftX;
                        extraY = PlayerCar.attachY + PlayerCar.attachShiftY;
                        if (GameData.steering == 1) {
                           extraX += PlayerCar.attachSwing / 2 * PlayerCar.attachSwingPercent / 100;
                        }

                        if (GameData.steering == 2) {
                           extraX += PlayerCar.attachSwing * PlayerCar.attachSwingPercent / 100;
                        }

                        if (GameData.steering == 3) {
                           extraX += -PlayerCar.attachSwing / 2 * PlayerCar.attachSwingPercent / 100;
                        }

                        if (GameData.steering == 4) {
                           extraX += -PlayerCar.attachSwing * PlayerCar.attachSwingPercent / 100;
                        }
                     }

                     // When relPos is negative, sinkY adds back half of it to the wheel, skid and
                     // flag positions, so those parts rise less than the body.
                     if (relPos < 0) {
                        sinkY = -relPos / 2;
                     }

                     // New jitter is drawn just while not paused. Each amplitude is a halved
                     // random magnitude times a random sign times speed·4/1440, so a halved draw
                     // of 2 at speed 360 gives 2 pixels. Lower grip widens the range passed to
                     // Random.nextInt, and sway5 and sway6 use smaller divisors than the wheels,
                     // giving them wider ranges.
                     if (!HG.isPaused()) {
                        sway1X = ((Random.nextInt((100000 - GameData.grip) / 15000 + 1) + 1) / 2 * (-1 + (Random.nextInt(2) << 1)) * GameData.speed << 2) / 1440;
                        sway1Y = ((Random.nextInt((100000 - GameData.grip) / 25000 + 1) + 1) / 2 * (-1 + (Random.nextInt(2) << 1)) * GameData.speed << 2) / 1440;
                        sway2X = ((Random.nextInt((100000 - GameData.grip) / 15000 + 1) + 1) / 2 * (-1 + (Random.nextInt(2) << 1)) * GameData.speed << 2) / 1440;
                        sway2Y = ((Random.nextInt((100000 - GameData.grip) / 25000 + 1) + 1) / 2 * (-1 + (Random.nextInt(2) << 1)) * GameData.speed << 2) / 1440;
                        sway3X = ((Random.nextInt((100000 - GameData.grip) / 15000 + 1) + 1) / 2 * (-1 + (Random.nextInt(2) << 1)) * GameData.speed << 2) / 1440;
                        sway3Y = ((Random.nextInt((100000 - GameData.grip) / 25000 + 1) + 1) / 2 * (-1 + (Random.nextInt(2) << 1)) * GameData.speed << 2) / 1440;
                        sway4X = ((Random.nextInt((100000 - GameData.grip) / 15000 + 1) + 1) / 2 * (-1 + (Random.nextInt(2) << 1)) * GameData.speed << 2) / 1440;
                        sway4Y = ((Random.nextInt((100000 - GameData.grip) / 25000 + 1) + 1) / 2 * (-1 + (Random.nextInt(2) << 1)) * GameData.speed << 2) / 1440;
                        sway5X = ((Random.nextInt((100000 - GameData.grip) / 10000 + 1) + 1) / 2 * (-1 + (Random.nextInt(2) << 1)) * GameData.speed << 2) / 1440;
                        sway5Y = ((Random.nextInt((100000 - GameData.grip) / 20000 + 1) + 1) / 2 * (-1 + (Random.nextInt(2) << 1)) * GameData.speed << 2) / 1440;
                        sway6X = ((Random.nextInt((100000 - GameData.grip) / 10000 + 1) + 1) / 2 * (-1 + (Random.nextInt(2) << 1)) * GameData.speed << 2) / 1440;
                        sway6Y = ((Random.nextInt((100000 - GameData.grip) / 20000 + 1) + 1) / 2 * (-1 + (Random.nextInt(2) << 1)) * GameData.speed << 2) / 1440;
                     }

                     int barFull;
                     // A ground bar under the car shrinks as the car rises: barLen =
                     // barFull·(relPos + 100)/100, centred in the body width. Body width 80 gives
                     // barFull 40, and relPos −50 gives a 20-pixel bar starting 30 pixels in. It
                     // is drawn in two thirds of lineColor.
                     int barLen = (barFull = Draw.spriteWidth(PlayerCar.bodySprite, 0) - 40) * (relPos + 100) / 100;
                     int barStart = 20 + (barFull - barLen) / 2;
                     graphics.setColor((extractRed(lineColor) << 1) / 3, (extractGreen(lineColor) << 1) / 3, (extractBlue(lineColor) << 1) / 3);
                     graphics.drawLine(carLeft + barStart, Draw.screenHeight - 4, carLeft + barStart + barLen, Draw.screenHeight - 4);
                     // Side kicks replace the random x jitter; leftKick 50 sets the minus-spread
                     // rear and front wheels to −16 and −8.
                     if (GameData.leftKick > 0) {
                        sway3X = -(GameData.leftKick << 5) / 100;
                        sway1X = -(GameData.leftKick << 4) / 100;
                     }

                     if (GameData.rightKick > 0) {
                        sway4X = (GameData.rightKick << 5) / 100;
                        sway2X = (GameData.rightKick << 4) / 100;
                     }

                     // A crash spreads the wheels apart per crashStep: step 3 on a 240-wide screen
                     // moves the rear wheels 72 and the front wheels 36 outward. From step 5
                     // carLift becomes −4, lowering the body, and debrisSpread counts 1, 2, ...
                     // from there.
                     if (GameData.crashing) {
                        sway3X -= (Draw.screenWidth << 1) * GameData.crashStep / 20;
                        sway1X -= Draw.screenWidth * GameData.crashStep / 20;
                        sway4X += (Draw.screenWidth << 1) * GameData.crashStep / 20;
                        sway2X += Draw.screenWidth * GameData.crashStep / 20;
                        carLift += 2;
                        if (GameData.crashStep >= 5) {
                           carLift = -4;
                           debrisSpread = GameData.crashStep - 5 + 1;
                        }
                     }

                     // splashMask bits 1, 2 and 4 draw splashes left of centre, right of centre
                     // and centred; the frame (4 − splashTimer) << 4 advances as the timer falls,
                     // and the first two rise 8 pixels per step and the centred one 16, so
                     // splashTimer 1 lifts them 24 and 48.
                     if (GameData.splashTimer > 0) {
                        if ((GameData.splashMask & 1) == 1) {
                           Draw.drawSprite(graphics, carLeft + sway6X + Draw.spriteWidth(PlayerCar.bodySprite, 0) / 2 - Draw.spriteWidth(390, 0), Draw.screenHeight - Draw.spriteHeight(PlayerCar.bodySprite, 0) / 2 - Draw.spriteHeight(390, 0) / 2 - carLift - 4 + relPos + sway6Y - (4 - GameData.splashTimer << 2 << 2) / 2, 390, 4 - GameData.splashTimer << 4);
                        }

                        if ((GameData.splashMask & 2) == 2) {
                           Draw.drawSprite(graphics, carLeft + sway6X + Draw.spriteWidth(PlayerCar.bodySprite, 0) / 2, Draw.screenHeight - Draw.spriteHeight(PlayerCar.bodySprite, 0) / 2 - Draw.spriteHeight(390, 0) / 2 - carLift - 4 + relPos + sway6Y - (4 - GameData.splashTimer << 2 << 2) / 2, 390, 4 - GameData.splashTimer << 4);
                        }

                        if ((GameData.splashMask & 4) == 4) {
                           Draw.drawSprite(graphics, carLeft + sway6X + Draw.spriteWidth(PlayerCar.bodySprite, 0) / 2 - Draw.spriteWidth(390, 0) / 2, Draw.screenHeight - Draw.spriteHeight(PlayerCar.bodySprite, 0) / 2 - Draw.spriteHeight(390, 0) / 2 - carLift - 4 + relPos + sway6Y - (4 - GameData.splashTimer << 3 << 2) / 2, 390, 4 - GameData.splashTimer << 4);
                        }
                     }

                     // The draw order sets the layering: shadow, front wheels, rider layers,
                     // particles, tool layer, rider base, rear wheel behind the body, body,
                     // carried items, debris, hit flash, rear wheel in front, skids, hanging load,
                     // flag, popup.
                     if (PlayerCar.shadowSprite != -1) {
                        Draw.drawSprite(graphics, carLeft + sway6X + PlayerCar.shadowX, Draw.screenHeight - Draw.spriteHeight(PlayerCar.bodySprite, 0) - carLift - 4 + relPos + sway6Y + PlayerCar.shadowY, PlayerCar.shadowSprite, GameData.steering);
                     }

                     Draw.drawSprite(graphics, carLeft + wheelShift + tiltX - Draw.spriteWidth(PlayerCar.wheelSprite, 0) / 2 + Draw.spriteWidth(PlayerCar.bodySprite, 0) / 2 - frontSpread + sway1X + sway6X, Draw.screenHeight - Draw.spriteHeight(PlayerCar.wheelSprite, 0) + bodyDrop + relPos + sinkY - 4 + sway1Y + sway6Y - dustLift, PlayerCar.wheelSprite, GameData.steering + (GameData.wheelDamage / 100 << 4));
                     Draw.drawSprite(graphics, carLeft + wheelShift + tiltX - Draw.spriteWidth(PlayerCar.wheelSprite, 0) / 2 + Draw.spriteWidth(PlayerCar.bodySprite, 0) / 2 + frontSpread + sway2X + sway6X, Draw.screenHeight - Draw.spriteHeight(PlayerCar.wheelSprite, 0) + bodyDrop + relPos + sinkY - 4 + sway2Y + sway6Y - dustLift2, PlayerCar.wheelSprite, GameData.steering + (GameData.wheelDamage / 100 << 4));
                     // Upright rider 353 + riderSkin or leaning rider 360 + riderSkin, each placed
                     // by group 0 plus its own spriteOffsets group for the current steering.
                     if (!GameData.leaning) {
                        Draw.drawSprite(graphics, carLeft + spriteOffsets[PlayerCar.model][GameData.steering << 1] + spriteOffsets[PlayerCar.model][10 + (GameData.steering << 1)] + sway6X + sway5X, Draw.screenHeight - Draw.spriteHeight(PlayerCar.bodySprite, 0) - carLift - 4 + relPos + spriteOffsets[PlayerCar.model][(GameData.steering << 1) + 1] + spriteOffsets[PlayerCar.model][10 + (GameData.steering << 1) + 1] + sway6Y + sway5Y, 353 + GameData.riderSkin, 0);
                     } else {
                        Draw.drawSprite(graphics, carLeft + spriteOffsets[PlayerCar.model][GameData.steering << 1] + spriteOffsets[PlayerCar.model][20 + (GameData.steering << 1)] + sway6X + sway5X, Draw.screenHeight - Draw.spriteHeight(PlayerCar.bodySprite, 0) - carLift - 4 + relPos + spriteOffsets[PlayerCar.model][(GameData.steering << 1) + 1] + spriteOffsets[PlayerCar.model][20 + (GameData.steering << 1) + 1] + sway6Y + sway5Y, 360 + GameData.riderSkin, 0);
                     }

                     // Up to 15 particles; [0] ≥ 0 marks a live one and picks the frame (below 4
                     // frame 2, above 14 Random.nextInt(2), otherwise 1), [1] and [2] offset it
                     // from the group-40 anchor, and x is pulled left by particleShift/3.
                     if (Effects.particlesOn) {
                        for(int particle = 0; particle < 15; ++particle) {
                           if (Effects.particles[particle][0] >= 0) {
                              int puffFrame = 1;
                              if (Effects.particles[particle][0] < 4) {
                                 puffFrame = 2;
                              }

                              if (Effects.particles[particle][0] > 14) {
                                 puffFrame = Random.nextInt(2);
                              }

                              Draw.drawSprite(graphics, Effects.particles[particle][1] - GameData.particleShift / 3 + spriteOffsets[PlayerCar.model][GameData.steering << 1] + spriteOffsets[PlayerCar.model][40 + (GameData.steering << 1)] + bobOffsets[GameData.toolId << 1] + sway6X + sway5X, Draw.screenHeight - Draw.spriteHeight(PlayerCar.bodySprite, 0) - carLift - 4 + spriteOffsets[PlayerCar.model][(GameData.steering << 1) + 1] + spriteOffsets[PlayerCar.model][40 + (GameData.steering << 1) + 1] + bobOffsets[(GameData.toolId << 1) + 1] + sway6Y + sway5Y + Effects.particles[particle][2], 387, puffFrame << 4);
                           }
                        }
                     }

                     // While a tool is active, sprite 374 + riderSkin and the tool sprite toggle
                     // frames every 2 animTimer ticks at group 40; otherwise 367 + riderSkin is
                     // drawn at group 30.
                     if (GameData.toolTimer > 0 && GameData.toolId != 0) {
                        Draw.drawSprite(graphics, carLeft + spriteOffsets[PlayerCar.model][GameData.steering << 1] + spriteOffsets[PlayerCar.model][40 + (GameData.steering << 1)] + sway6X + sway5X, Draw.screenHeight - Draw.spriteHeight(PlayerCar.bodySprite, 0) - carLift - 4 + relPos + spriteOffsets[PlayerCar.model][(GameData.steering << 1) + 1] + spriteOffsets[PlayerCar.model][40 + (GameData.steering << 1) + 1] + sway6Y + sway5Y, 374 + GameData.riderSkin, GameData.animTimer / 2 % 2 << 4);
                        Draw.drawSprite(graphics, carLeft + spriteOffsets[PlayerCar.model][GameData.steering << 1] + spriteOffsets[PlayerCar.model][40 + (GameData.steering << 1)] + bobOffsets[GameData.toolId << 1] + sway6X + sway5X, Draw.screenHeight - Draw.spriteHeight(PlayerCar.bodySprite, 0) - carLift - 4 + relPos + spriteOffsets[PlayerCar.model][(GameData.steering << 1) + 1] + spriteOffsets[PlayerCar.model][40 + (GameData.steering << 1) + 1] + bobOffsets[(GameData.toolId << 1) + 1] + sway6Y + sway5Y, wheelSpriteIds[GameData.toolId], GameData.animTimer / 2 % 2 << 4);
                     } else {
                        Draw.drawSprite(graphics, carLeft + spriteOffsets[PlayerCar.model][GameData.steering << 1] + spriteOffsets[PlayerCar.model][30 + (GameData.steering << 1)] + sway6X + sway5X, Draw.screenHeight - Draw.spriteHeight(PlayerCar.bodySprite, 0) - carLift - 4 + relPos + spriteOffsets[PlayerCar.model][(GameData.steering << 1) + 1] + spriteOffsets[PlayerCar.model][30 + (GameData.steering << 1) + 1] + sway6Y + sway5Y, 367 + GameData.riderSkin, 0);
                     }

                     Draw.drawSprite(graphics, carLeft + spriteOffsets[PlayerCar.model][GameData.steering << 1] + sway6X + sway5X, Draw.screenHeight - Draw.spriteHeight(PlayerCar.bodySprite, 0) - carLift - 4 + relPos + spriteOffsets[PlayerCar.model][(GameData.steering << 1) + 1] + sway6Y + sway5Y, 346 + GameData.riderSkin, GameData.steering);
                     // Which rear wheel goes behind the body depends on steering: 3 and 4 put the
                     // minus-spread wheel here and the plus-spread wheel after the body, 1 and 2
                     // the reverse; steering 0 draws both here and both again after the body.
                     if (GameData.steering == 3 || GameData.steering == 4 || GameData.steering == 0) {
                        if (extraFlag) {
                           Draw.drawSprite(graphics, carLeft + wheelShift - Draw.spriteWidth(389, 0) / 2 + Draw.spriteWidth(PlayerCar.bodySprite, 0) / 2 - backSpread + sway6X, Draw.screenHeight - Draw.spriteHeight(389, 0) + relPos - carLift - 4 + sway3Y + sway6Y, 389, (GameData.animFrame % 3 << 4) + 512);
                        }

                        Draw.drawSprite(graphics, carLeft + wheelShift - Draw.spriteWidth(PlayerCar.wheelSprite, 0) / 2 + Draw.spriteWidth(PlayerCar.bodySprite, 0) / 2 - backSpread + sway3X + sway6X, Draw.screenHeight - Draw.spriteHeight(PlayerCar.wheelSprite, 0) + relPos + sinkY - 4 + sway3Y + sway6Y - dustLift, PlayerCar.wheelSprite, GameData.steering + (GameData.wheelDamage / 100 << 4));
                     }

                     if (GameData.steering == 1 || GameData.steering == 2 || GameData.steering == 0) {
                        if (extraFlag) {
                           Draw.drawSprite(graphics, carLeft + wheelShift - Draw.spriteWidth(389, 0) / 2 + Draw.spriteWidth(PlayerCar.bodySprite, 0) / 2 + backSpread + sway6X, Draw.screenHeight - Draw.spriteHeight(389, 0) + relPos - carLift - 4 + sway4Y + sway6Y, 389, GameData.animFrame % 3 << 4);
                        }

                        Draw.drawSprite(graphics, carLeft + wheelShift - Draw.spriteWidth(PlayerCar.wheelSprite, 0) / 2 + Draw.spriteWidth(PlayerCar.bodySprite, 0) / 2 + backSpread + sway4X + sway6X, Draw.screenHeight - Draw.spriteHeight(PlayerCar.wheelSprite, 0) + relPos + sinkY - 4 + sway4Y + sway6Y - dustLift2, PlayerCar.wheelSprite, GameData.steering + (GameData.wheelDamage / 100 << 4));
                     }

                     Draw.drawSprite(graphics, carLeft + sway6X, Draw.screenHeight - Draw.spriteHeight(PlayerCar.bodySprite, 0) - carLift - 4 + relPos + sway6Y, PlayerCar.bodySprite, GameData.steering);
                     // tickIdx picks one of four sprites starting at the carried id
                     // racers[player][5]: the wheel's visible height plus 4, minus relPos and
                     // sway6Y, divided by Draw.frameStep, capped at 3; with carriedBlink it drops
                     // to 2 for three of every six animFrame values. frameStep must be non-zero
                     // for that id.
                     if (GameData.showCarried) {
                        int clipH;
                        int tickIdx;
                        if ((tickIdx = ((clipH = Draw.spriteHeight(PlayerCar.wheelSprite, 0) - PlayerCar.wheelLift) + 4 - relPos - sway6Y) / Draw.frameStep(GameData.racers[GameData.playerIndex][5])) > 3) {
                           tickIdx = 3;
                        }

                        if (GameData.carriedBlink && tickIdx == 3 && GameData.animFrame % 6 < 3) {
                           tickIdx = 2;
                        }

                        int tickId = tickIdx + GameData.racers[GameData.playerIndex][5];
                        Draw.drawSprite(graphics, carLeft + sway6X + Draw.spriteWidth(PlayerCar.bodySprite, 0) / 2 - Draw.spriteWidth(tickId, 0) / 2, Draw.screenHeight - clipH - 4 + relPos + sway6Y, tickId, 0);
                     }

                     if (PlayerCar.attachment() >= 0 && PlayerCar.attachSprite >= 0) {
                        Draw.drawSprite(graphics, carLeft + sway6X + Draw.spriteWidth(PlayerCar.bodySprite, 0) / 2 - Draw.spriteWidth(PlayerCar.attachSprite, 0) / 2 + extraX, Draw.screenHeight - Draw.spriteHeight(PlayerCar.bodySprite, 0) / 2 - Draw.spriteHeight(PlayerCar.attachSprite, 0) / 2 - carLift - 4 + relPos + sway6Y + extraY, PlayerCar.attachSprite, GameData.steering);
                     }

                     int heldSprite;
                     // Carried id 134 is held at the leaning-rider anchor with frame 16, switching
                     // to frame 0 when racers[player][1] is at most −racers[player][4] + 2 or at
                     // least −2.
                     if (GameData.carrying && (heldSprite = GameData.racers[GameData.playerIndex][5]) == 134) {
                        int heldFrame = 16;
                        if (GameData.racers[GameData.playerIndex][1] <= -GameData.racers[GameData.playerIndex][4] + 2 || GameData.racers[GameData.playerIndex][1] >= -2) {
                           heldFrame = 0;
                        }

                        Draw.drawSprite(graphics, carLeft + spriteOffsets[PlayerCar.model][GameData.steering << 1] + spriteOffsets[PlayerCar.model][20 + (GameData.steering << 1)] - Draw.spriteWidth(heldSprite, 0) / 2 + sway6X + sway5X, Draw.screenHeight - Draw.spriteHeight(PlayerCar.bodySprite, 0) - carLift - 4 + relPos + spriteOffsets[PlayerCar.model][(GameData.steering << 1) + 1] + spriteOffsets[PlayerCar.model][20 + (GameData.steering << 1) + 1] - Draw.spriteHeight(heldSprite, 0) + sway6Y + sway5Y + 8, heldSprite, heldFrame);
                     }

                     // Debris thins out as the spread grows, 25 − spread/2·3 pieces (25 at spread
                     // 1, 13 at 8), each at a random point of the body pushed out by spread/4;
                     // spread 10 and above draws none.
                     if (debrisSpread > 0 && debrisSpread < 10 && !HG.isPaused()) {
                        for(int piece = 0; piece < 25 - debrisSpread / 2 * 3; ++piece) {
                           int rndX = Random.nextInt(Draw.spriteWidth(PlayerCar.bodySprite, 0)) - Draw.spriteWidth(PlayerCar.bodySprite, 0) / 2;
                           int rndY = Random.nextInt(Draw.spriteHeight(PlayerCar.bodySprite, 0) / 2);
                           int pieceX = rndX * debrisSpread / 4;
                           int pieceY = rndY * debrisSpread / 4;
                           Draw.drawSprite(graphics, carLeft + sway6X + pieceX + Draw.spriteWidth(PlayerCar.bodySprite, 0) / 2 - Draw.spriteWidth(388, 0) / 2, Draw.screenHeight - pieceY - carLift - 4 + relPos + sway6Y - Draw.spriteHeight(388, 0) / 2, 388, Random.nextInt(5) << 4);
                        }
                     }

                     // Hit flash: frame (4 − hitFrames) << 4 of sprite 390 over the body's centre.
                     if (GameData.hitFrames > 0) {
                        Draw.drawSprite(graphics, carLeft + sway6X + Draw.spriteWidth(PlayerCar.bodySprite, 0) / 2 - Draw.spriteWidth(390, 0) / 2, Draw.screenHeight - Draw.spriteHeight(PlayerCar.bodySprite, 0) / 2 - Draw.spriteHeight(390, 0) / 2 - carLift - 4 + relPos + sway6Y, 390, 4 - GameData.hitFrames << 4);
                     }

                     if (GameData.steering == 1 || GameData.steering == 2 || GameData.steering == 0) {
                        if (extraFlag) {
                           Draw.drawSprite(graphics, carLeft + wheelShift - Draw.spriteWidth(389, 0) / 2 + Draw.spriteWidth(PlayerCar.bodySprite, 0) / 2 - backSpread + sway6X, Draw.screenHeight - Draw.spriteHeight(389, 0) + relPos - carLift - 4 + sway3Y + sway6Y, 389, (GameData.animFrame % 3 << 4) + 512);
                        }

                        Draw.drawSprite(graphics, carLeft + wheelShift - Draw.spriteWidth(PlayerCar.wheelSprite, 0) / 2 + Draw.spriteWidth(PlayerCar.bodySprite, 0) / 2 - backSpread + sway3X + sway6X, Draw.screenHeight - Draw.spriteHeight(PlayerCar.wheelSprite, 0) + relPos + sinkY - 4 + sway3Y + sway6Y - dustLift, PlayerCar.wheelSprite, GameData.steering + (GameData.wheelDamage / 100 << 4));
                     }

                     if (GameData.steering == 3 || GameData.steering == 4 || GameData.steering == 0) {
                        if (extraFlag) {
                           Draw.drawSprite(graphics, carLeft + wheelShift - Draw.spriteWidth(389, 0) / 2 + Draw.spriteWidth(PlayerCar.bodySprite, 0) / 2 + backSpread + sway6X, Draw.screenHeight - Draw.spriteHeight(389, 0) + relPos - carLift - 4 + sway4Y + sway6Y, 389, GameData.animFrame % 3 << 4);
                        }

                        Draw.drawSprite(graphics, carLeft + wheelShift - Draw.spriteWidth(PlayerCar.wheelSprite, 0) / 2 + Draw.spriteWidth(PlayerCar.bodySprite, 0) / 2 + backSpread + sway4X + sway6X, Draw.screenHeight - Draw.spriteHeight(PlayerCar.wheelSprite, 0) + relPos + sinkY - 4 + sway4Y + sway6Y - dustLift2, PlayerCar.wheelSprite, GameData.steering + (GameData.wheelDamage / 100 << 4));
                     }

                     // Skid puffs are one-frame requests: drawing clears leftSkid and rightSkid,
                     // so the slide code above must set them again on each frame.
                     if (GameData.leftSkid) {
                        Draw.drawSprite(graphics, carLeft + wheelShift - Draw.spriteWidth(388, 0) / 2 + Draw.spriteWidth(PlayerCar.bodySprite, 0) / 2 - backSpread + sway3X + sway6X - 4, Draw.screenHeight - Draw.spriteHeight(388, 0) + relPos + sinkY - 4 + sway3Y + sway6Y + 6, 388, GameData.animFrame % 5 << 4);
                        GameData.leftSkid = false;
                     }

                     if (GameData.rightSkid) {
                        Draw.drawSprite(graphics, carLeft + wheelShift - Draw.spriteWidth(388, 0) / 2 + Draw.spriteWidth(PlayerCar.bodySprite, 0) / 2 + backSpread + sway4X + sway6X + 4, Draw.screenHeight - Draw.spriteHeight(388, 0) + relPos + sinkY - 4 + sway4Y + sway6Y + 6, 388, GameData.animFrame % 5 << 4);
                        GameData.rightSkid = false;
                     }

                     int hangSprite;
                     // Carried id 135 hangs on a line from the leaning-rider anchor. While
                     // racers[player][1] + racers[player][4] is below 5 the load is pulled up
                     // toward ropeTop in fifths: a sum of 0 raises it by the full rope length and
                     // 5 leaves it at ropeBottom; otherwise it swings 4 pixels sideways at random
                     // while not paused.
                     if (GameData.carrying && (hangSprite = GameData.racers[GameData.playerIndex][5]) == 135) {
                        int dropY = 8 + (GameData.animFrame % 3 << 1);
                        int swingX = 0;
                        int ropeTop = Draw.screenHeight - Draw.spriteHeight(PlayerCar.bodySprite, 0) - carLift - 4 + relPos + spriteOffsets[PlayerCar.model][(GameData.steering << 1) + 1] + spriteOffsets[PlayerCar.model][20 + (GameData.steering << 1) + 1] + sway6Y + sway5Y + 8;
                        int ropeBottom = Draw.screenHeight - 4 - Draw.spriteHeight(hangSprite, 0) + sway6Y + sway5Y + 8;
                        if (GameData.racers[GameData.playerIndex][1] + GameData.racers[GameData.playerIndex][4] < 5) {
                           dropY += ropeTop - ropeBottom + (GameData.racers[GameData.playerIndex][1] + GameData.racers[GameData.playerIndex][4]) * (ropeBottom - ropeTop) / 5;
                        } else if (!HG.isPaused()) {
                           swingX = 4 * (-1 + Random.nextInt(3));
                        }

                        graphics.setColor(96, 64, 32);
                        graphics.drawLine(carLeft + spriteOffsets[PlayerCar.model][GameData.steering << 1] + spriteOffsets[PlayerCar.model][20 + (GameData.steering << 1)] + sway6X + sway5X + 8, ropeTop, carLeft + spriteOffsets[PlayerCar.model][GameData.steering << 1] + spriteOffsets[PlayerCar.model][20 + (GameData.steering << 1)] + sway6X + sway5X + swingX + 8, ropeBottom + dropY);
                        Draw.drawSprite(graphics, carLeft + spriteOffsets[PlayerCar.model][GameData.steering << 1] + spriteOffsets[PlayerCar.model][20 + (GameData.steering << 1)] - Draw.spriteWidth(hangSprite, 0) / 2 + sway6X + sway5X + swingX, Draw.screenHeight - 4 - Draw.spriteHeight(hangSprite, 0) + sway6Y + sway5Y + dropY, hangSprite, 0);
                        Draw.drawSprite(graphics, carLeft + spriteOffsets[PlayerCar.model][GameData.steering << 1] + spriteOffsets[PlayerCar.model][20 + (GameData.steering << 1)] - Draw.spriteWidth(hangSprite, 0) / 2 + sway6X + sway5X + swingX, Draw.screenHeight - 4 - Draw.spriteHeight(389, 0) + sway6Y + sway5Y + dropY, 389, GameData.animFrame % 3 << 4);
                     }

                     // The flag sits above the rear wheel on flagSide, 1 for the minus-spread
                     // wheel and 2 for the plus-spread one; iconX 0 doubles as no side, so any
                     // other flagSide draws nothing.
                     if ((GameData.flagWaving || GameData.flagHeld) && !GameData.flagHidden) {
                        int iconX = 0;
                        int iconY = 0;
                        if (GameData.flagSide == 1) {
                           iconX = carLeft + wheelShift + Draw.spriteWidth(PlayerCar.bodySprite, 0) / 2 - backSpread + sway3X + sway6X;
                           iconY = Draw.screenHeight - Draw.spriteHeight(PlayerCar.wheelSprite, 0) + relPos + sinkY - 4 + sway3Y + sway6Y;
                        }

                        if (GameData.flagSide == 2) {
                           iconX = carLeft + wheelShift + Draw.spriteWidth(PlayerCar.bodySprite, 0) / 2 + backSpread + sway4X + sway6X;
                           iconY = Draw.screenHeight - Draw.spriteHeight(PlayerCar.wheelSprite, 0) + relPos + sinkY - 4 + sway4Y + sway6Y;
                        }

                        if (iconX != 0) {
                           int iconLeft = iconX - (Draw.spriteWidth(391, 0) / 2 - Draw.spriteWidth(PlayerCar.wheelSprite, 0));
                           iconY -= 12;
                           drawFlagIcon(graphics, iconLeft, iconY - Draw.spriteHeight(391, 0));
                        }
                     }

                     // The popup number rises by popupRise/100 above the rider, with sprite 343
                     // frame 2 to its left; that left offset grows by half a digit width for each
                     // ten of popupValue.
                     if (GameData.popupTime > 0) {
                        Draw.drawNumber(graphics, carLeft + Draw.spriteWidth(PlayerCar.bodySprite, 0) / 2 + Draw.spriteWidth(343, 2) / 2, Draw.screenHeight - Draw.spriteHeight(PlayerCar.bodySprite, 0) - Draw.spriteHeight(346, 0) - carLift - 2 + relPos - GameData.popupRise / 100, GameData.popupValue, 17, 342);
                        Draw.drawSprite(graphics, carLeft + Draw.spriteWidth(PlayerCar.bodySprite, 0) / 2 - Draw.spriteWidth(342, 2) * (1 + GameData.popupValue / 10) / 2 - Draw.spriteWidth(343, 2) / 2, Draw.screenHeight - Draw.spriteHeight(PlayerCar.bodySprite, 0) - Draw.spriteHeight(346, 0) - carLift - 2 + relPos - GameData.popupRise / 100, 343, 2);
                     }

                     if (effectId <= 0) {
                        effectId = -1;
                     } else {
                        --effectId;
                        nextEffect = Effects.positionOf(Effects.queue[effectId]);
                     }
                  } else if (effect == 9) {
                     // Marker (effect 9): projected from GameData.markerX and lifted by its height
                     // difference, with markOff scaling that lift from 10% at the farthest row to
                     // 100% at distance 0. markFrame picks sprite 399..406 by nearness as 7 −
                     // distance·8/far, so far 149 and distance 75 give frame 3.
                     int markerX = (GameData.markerX - camX) * widthScale / viewDepth + Draw.screenWidth / 2;
                     int markerLift = (Mode.heightAt(GameData.markerPos) - GameData.markerHeight) / 16 * roadWidth / depthScale;
                     int markOff = ((curveLeft[segments - 1] - terrainIdx) * 90 / curveLeft[segments - 1] + 10) * markerLift / 100;
                     int markFrame;
                     if ((markFrame = 7 - (terrainIdx << 3) / curveLeft[segments - 1]) < 0) {
                        markFrame = 0;
                     }

                     if (markFrame > 7) {
                        markFrame = 7;
                     }

                     graphics.setColor(0, 0, 0);
                     // The black base under the marker shrinks linearly from 40 pixels at distance
                     // 0 to nothing at the farthest row.
                     graphics.fillRect(markerX - (20 - terrainIdx * 20 / curveLeft[segments - 1]), horizon + step - lift + roadShift - 1, 40 - terrainIdx * 40 / curveLeft[segments - 1], 2);
                     Draw.drawSprite(graphics, markerX - Draw.spriteWidth(markFrame + 399, 0) / 2, horizon + step - lift + roadShift - Draw.spriteHeight(markFrame + 399, 0) + markOff, markFrame + 399, 0);
                     if (effectId <= 0) {
                        effectId = -1;
                     } else {
                        --effectId;
                        nextEffect = Effects.positionOf(Effects.queue[effectId]);
                     }
                  } else if (effect >= 10 && effect <= 12) {
                     // Effects 10..12 project the road tile at this row and pass its left x,
                     // width, a tenth of that width and a nearness frame to
                     // SceneRenderer.drawBlueRings.
                     int barrierX = Terrain.getCenterX(terrainIdx + roadPos);
                     int barrierW = Terrain.getWidth(terrainIdx + roadPos);
                     int offA = (barrierX - camX) * widthScale / viewDepth;
                     int offB = barrierW * widthScale / viewDepth;
                     int offC = offA - offB / 2 + Draw.screenWidth / 2;
                     int sideLen;
                     if ((sideLen = 7 - (terrainIdx << 3) / curveLeft[segments - 1]) < 0) {
                        sideLen = 0;
                     }

                     if (sideLen > 7) {
                        sideLen = 7;
                     }

                     SceneRenderer.drawBlueRings(graphics, offC, offB, offB / 10, horizon - lift + step + roadShift, sideLen);
                     if (effectId <= 0) {
                        effectId = -1;
                     } else {
                        --effectId;
                        nextEffect = Effects.positionOf(Effects.queue[effectId]);
                     }
                  } else {
                     // Sign entries 100..10999 index Effects.signs; effectX stays a world x here
                     // and is projected by the shared draw at the end.
                     if (effect >= 100 && effect < 11000) {
                        int signIdx = effect - 100;
                        effectX = Effects.signs[1][signIdx];
                        short signKind;
                        // Kinds 1, 11, 21 and 31 draw at any distance, kinds 2, 12, 22 and 32
                        // within 75% of the farthest distance, the rest within 50%; with far 149
                        // those limits are 111 and 74. Kinds 1..3 and 21..23 use sprite 38 + 8 per
                        // kind step, 11..13 and 31..33 use 62 + 8 per step, and the 2x and 3x
                        // kinds are mirrored with flip value 512.
                        if ((signKind = Effects.signs[0][signIdx]) == 1 || signKind == 11 || signKind == 21 || signKind == 31 || (signKind == 2 || signKind == 12 || signKind == 22 || signKind == 32) && terrainIdx <= curveLeft[segments - 1] * 75 / 100 || terrainIdx <= curveLeft[segments - 1] * 50 / 100) {
                           if (signKind >= 1 && signKind <= 3) {
                              effectSprite = 38 + (signKind - 1 << 3);
                              effectFlip = 0;
                              effectW = 8;
                           }

                           if (signKind >= 11 && signKind <= 13) {
                              effectSprite = 62 + (signKind - 11 << 3);
                              effectFlip = 0;
                              effectW = 8;
                           }

                           if (signKind >= 21 && signKind <= 23) {
                              effectSprite = 38 + (signKind - 21 << 3);
                              effectFlip = 512;
                              effectW = 8;
                           }

                           if (signKind >= 31 && signKind <= 33) {
                              effectSprite = 62 + (signKind - 31 << 3);
                              effectFlip = 512;
                              effectW = 8;
                           }
                        }
                     }

                     if (effect >= 11000 && effect < 14000) {
                        int poleIdx = effect - 11000;
                        short poleX = Effects.poles[1][poleIdx];
                        short poleKind = Effects.poles[0][poleIdx];
                        int poleHeight = 0;
                        int poleWidth = 0;
                        int capShift = 0;
                        int styleIdx;
                        // Pole size comes from the theme style: style 0 is 90 high and 16 wide
                        // with the cap raised 25% of the height, style 1 is 90 by 12 with 10%, and
                        // any other style leaves width and height 0.
                        switch(styleIdx = LevelTable.themeStyles[GameData.level / 3]) {
                        case 0:
                           poleHeight = 90;
                           poleWidth = 16;
                           capShift = 25;
                           break;
                        case 1:
                           poleHeight = 90;
                           poleWidth = 12;
                           capShift = 10;
                           break;
                        default:
                           break;
                        }

                        // Kinds 101 and 102 use cap sprite 102 + 8·style unmirrored, 111 and 112
                        // mirrored.
                        if (poleKind >= 101 && poleKind <= 102) {
                           effectSprite = 102 + (styleIdx << 3);
                           effectFlip = 0;
                           effectW = 8;
                        }

                        if (poleKind >= 111 && poleKind <= 112) {
                           effectSprite = 102 + (styleIdx << 3);
                           effectFlip = 512;
                           effectW = 8;
                        }

                        effectX = (poleX - camX) * widthScale / viewDepth + Draw.screenWidth / 2;
                        int frameIdx;
                        // Size frame from 0 far to effectW − 1 near, clamped; the pole is drawn
                        // right here and effectSprite is reset afterwards so the shared draw below
                        // skips it.
                        if ((frameIdx = effectW - 1 - terrainIdx * effectW / curveLeft[segments - 1]) < 0) {
                           frameIdx = 0;
                        }

                        if (frameIdx > effectW - 1) {
                           frameIdx = effectW - 1;
                        }

                        // Nearness factor: 100% at distance 0 falling linearly to 10% at the
                        // farthest row, applied to pole height and width. Far 149 and distance 75
                        // give 74·90/149 + 10 = 54%, so a 90-high pole is 48 pixels.
                        int barLenA = ((curveLeft[segments - 1] - terrainIdx) * 90 / curveLeft[segments - 1] + 10) * poleHeight / 100;
                        int barLenB = ((curveLeft[segments - 1] - terrainIdx) * 90 / curveLeft[segments - 1] + 10) * poleWidth / 100;
                        graphics.setColor(stripeColorsAlt[GameData.level / 3 << 1]);
                        // The body is a full rectangle in the first style colour, with a narrower
                        // highlight from 3/8 of its width in the second colour, one pixel shorter.
                        graphics.fillRect(effectX - barLenB / 2, horizon + step - lift + roadShift - barLenA, barLenB, barLenA);
                        graphics.setColor(stripeColorsAlt[(GameData.level / 3 << 1) + 1]);
                        graphics.fillRect(effectX - barLenB / 2 + barLenB * 3 / 8, horizon + step - lift + roadShift - barLenA, barLenB - barLenB / 2, barLenA - 1);
                        Draw.drawSpriteAnchored(graphics, effectX - barLenB / 2, horizon + step - lift + roadShift - barLenA - barLenA * capShift / 100, effectSprite + frameIdx, effectFlip, 3);
                        effectSprite = -1;
                     }

                     if (effect >= 14000 && effect < 16000) {
                        int propIdx = effect - 14000;
                        effectX = Effects.props[1][propIdx];
                        short propScale = Effects.props[3][propIdx];
                        // Props are pushed below the row by the nearness percentage of their scale
                        // Effects.props[3]; the shared draw adds effectY to its y.
                        effectY = ((curveLeft[segments - 1] - terrainIdx) * 90 / curveLeft[segments - 1] + 10) * propScale / 100;
                        short propKind;
                        if ((propKind = Effects.props[0][propIdx]) >= 501 && propKind <= 503) {
                           effectSprite = 38;
                           effectFlip = 0;
                           effectW = 8;
                        }

                        if (propKind == 511) {
                           effectSprite = 86;
                           effectFlip = 0;
                           effectW = 8;
                        }

                        // Kinds 601..608 use a single frame of sprites 312..315, two kinds per
                        // sprite: 608 and 607 give 312, 602 and 601 give 315.
                        if (propKind >= 601 && propKind <= 608) {
                           effectSprite = 312;
                           if (propKind <= 608) {
                              effectSprite = 312 + (608 - propKind) / 2;
                           }

                           effectFlip = 0;
                           effectW = 1;
                        }

                        if (propKind == 531) {
                           effectSprite = 94;
                           effectFlip = 0;
                           effectW = 8;
                           isObstacle = true;
                        }

                        if (propKind == 551) {
                           effectSprite = 280;
                           effectFlip = 0;
                           effectW = 8;
                           isObstacle = true;
                        }

                        if (propKind == 561) {
                           effectSprite = 288;
                           effectFlip = 0;
                           effectW = 8;
                           isObstacle = true;
                        }

                        if (propKind == 571) {
                           effectSprite = 296;
                           effectFlip = 0;
                           effectW = 8;
                           isObstacle = true;
                        }

                        if (propKind == 581) {
                           effectSprite = 304;
                           effectFlip = 0;
                           effectW = 8;
                           isObstacle = true;
                        }
                     }

                     // Crowd entries 16000..20999 draw up to five members from Effects.crowds,
                     // stopping at the first member with kind 0. Past 75% of the farthest distance
                     // just rows with an even terrainIdx draw them, thinning distant crowds.
                     if (effect >= 16000 && effect < 21000) {
                        int crowdIdx = effect - 16000;
                        effectW = 8;
                        int frameIdx;
                        if ((frameIdx = 7 - (terrainIdx << 3) / curveLeft[segments - 1]) < 0) {
                           frameIdx = 0;
                        }

                        if (frameIdx > 7) {
                           frameIdx = 7;
                        }

                        int member = 0;
                        int flipDir = 0;
                        if (terrainIdx <= curveLeft[segments - 1] * 75 / 100 || terrainIdx % 2 == 0) {
                           while(member < 5) {
                              if (Effects.crowds[member][0][crowdIdx] != 0) {
                                 short memberX = Effects.crowds[member][1][crowdIdx];
                                 short memberKind;
                                 // Kinds 301..306 use flip 512 and 351..356 none, both on sprite
                                 // bases 136 + 8·n; when Draw has the alternate base 184 + 8·n and
                                 // the low seven bits of crowds[member][3] exceed 63, the
                                 // alternate is used, half of each 128-value cycle.
                                 if ((memberKind = Effects.crowds[member][0][crowdIdx]) >= 301 && memberKind <= 306) {
                                    effectSprite = 136 + (memberKind - 301 << 3);
                                    effectFlip = 512;
                                    flipDir = -1;
                                    if (Draw.hasSprite(184 + (memberKind - 301 << 3)) && (Effects.crowds[member][3][crowdIdx] & 127) > 63) {
                                       effectSprite = 184 + (memberKind - 301 << 3);
                                    }
                                 }

                                 if (memberKind >= 351 && memberKind <= 356) {
                                    effectSprite = 136 + (memberKind - 351 << 3);
                                    effectFlip = 0;
                                    flipDir = 1;
                                    if (Draw.hasSprite(184 + (memberKind - 351 << 3)) && (Effects.crowds[member][3][crowdIdx] & 127) > 63) {
                                       effectSprite = 184 + (memberKind - 351 << 3);
                                    }
                                 }

                                 effectX = (memberX - camX) * widthScale / viewDepth + Draw.screenWidth / 2;
                                 Draw.drawSprite(graphics, effectX - Draw.spriteWidth(effectSprite + frameIdx, 0) / 2, horizon + step - lift + effectY + roadShift - Draw.spriteHeight(effectSprite + frameIdx, 0), effectSprite + frameIdx, effectFlip);
                                 ++member;
                              } else {
                                 member = 5;
                              }
                           }

                           // For the four farthest size frames, filler sprite 200 + frameIdx is
                           // tiled from the last member toward the edge it faces: leftward while x
                           // stays above 0 for flipped members, otherwise rightward until
                           // screenWidth.
                           if (frameIdx < 4) {
                              int repeatSprite = frameIdx + 200;
                              if (flipDir == -1) {
                                 int repeatPos = effectX - Draw.spriteWidth(effectSprite, frameIdx) / 2 + (Draw.spriteWidth(effectSprite, frameIdx) - Draw.spriteWidth(effectSprite, frameIdx) * frameIdx / 8) / 2;

                                 while(repeatPos > 0) {
                                    repeatPos -= Draw.spriteWidth(repeatSprite, 0);
                                    Draw.drawSprite(graphics, repeatPos, horizon + step - lift + effectY + roadShift - Draw.spriteHeight(repeatSprite, 0), repeatSprite, effectFlip);
                                 }
                              } else {
                                 for(int repeatPos = effectX + Draw.spriteWidth(effectSprite, frameIdx) / 2 - (Draw.spriteWidth(effectSprite, frameIdx) - Draw.spriteWidth(effectSprite, frameIdx) * frameIdx / 8) / 2; repeatPos < Draw.screenWidth; repeatPos += Draw.spriteWidth(repeatSprite, 0)) {
                                    Draw.drawSprite(graphics, repeatPos, horizon + step - lift + effectY + roadShift - Draw.spriteHeight(repeatSprite, 0), repeatSprite, effectFlip);
                                 }
                              }
                           }
                        }

                        effectSprite = -1;
                     }

                     if (effect >= 21000 && effect < 25000) {
                        // Bridge entries hold a kind, a start x and an end x; kind 401 picks
                        // sprite 118..125 by nearness. One tile is drawn at the projected start
                        // with last argument 0, middle tiles use 1 before the span's midpoint and
                        // 3 after it, and two end tiles with 3 and 4 close the span.
                        int bridgeIdx = effect - 21000;
                        short bridgeStart = Effects.bridges[bridgeIdx][1];
                        short bridgeEnd = Effects.bridges[bridgeIdx][2];
                        if (Effects.bridges[bridgeIdx][0] == 401) {
                           effectW = 8;
                           int bridgeFrame;
                           if ((bridgeFrame = 7 - (terrainIdx << 3) / curveLeft[segments - 1]) < 0) {
                              bridgeFrame = 0;
                           }

                           if (bridgeFrame > 7) {
                              bridgeFrame = 7;
                           }

                           effectSprite = bridgeFrame + 118;
                           effectFlip = 0;
                        }

                        effectX = (bridgeStart - camX) * widthScale / viewDepth + Draw.screenWidth / 2;
                        int effectXEnd = (bridgeEnd - camX) * widthScale / viewDepth + Draw.screenWidth / 2;
                        Draw.drawSprite(graphics, effectX, horizon + step - lift + effectY + roadShift - Draw.spriteHeight(effectSprite, 0), effectSprite, 0);

                        for(int runX = Draw.spriteWidth(effectSprite, 0); runX < effectXEnd - effectX - Draw.spriteWidth(effectSprite, 0) * 3 / 2; runX += Draw.spriteWidth(effectSprite, 0)) {
                           if (effectX + runX + Draw.spriteHeight(effectSprite, 0) / 2 < (effectX + effectXEnd) / 2) {
                              Draw.drawSprite(graphics, effectX + runX, horizon + step - lift + effectY + roadShift - Draw.spriteHeight(effectSprite, 0), effectSprite, 1);
                           } else {
                              Draw.drawSprite(graphics, effectX + runX, horizon + step - lift + effectY + roadShift - Draw.spriteHeight(effectSprite, 0), effectSprite, 3);
                           }
                        }

                        Draw.drawSprite(graphics, effectXEnd - (Draw.spriteWidth(effectSprite, 0) << 1), horizon + step - lift + effectY + roadShift - Draw.spriteHeight(effectSprite, 0), effectSprite, 3);
                        Draw.drawSprite(graphics, effectXEnd - Draw.spriteWidth(effectSprite, 0), horizon + step - lift + effectY + roadShift - Draw.spriteHeight(effectSprite, 0), effectSprite, 4);
                        effectSprite = -1;
                     }

                     // Shared draw for signs and props: projects effectX and lets
                     // SceneRenderer.drawSlider draw the sized sprite; its return value offsets
                     // the sprite id used to size the obstacle line.
                     if (effectSprite >= 0) {
                        int effDrawX = (effectX - camX) * widthScale / viewDepth + Draw.screenWidth / 2;
                        int effW = SceneRenderer.drawSlider(graphics, effDrawX, horizon + step - lift + effectY + roadShift, effectSprite, effectFlip, effectW, terrainIdx);
                        if (isObstacle) {
                           int splitW = Draw.spriteWidth(effectSprite + effW, 0) * 80 / 100 * widthScale / viewDepth;
                           graphics.setColor((extractRed(lineColor) << 1) / 3, (extractGreen(lineColor) << 1) / 3, (extractBlue(lineColor) << 1) / 3);
                           graphics.drawLine(effDrawX - splitW / 2, horizon + step - lift + roadShift, effDrawX + splitW / 2, horizon + step - lift + roadShift);
                        }
                     }

                     if (effectId <= 0) {
                        effectId = -1;
                     } else {
                        --effectId;
                        nextEffect = Effects.positionOf(Effects.queue[effectId]);
                     }
                  }
               }
            }
         }
      }

   }

   /**
    * Per-channel weighted average of two RGB colours, packed as 0xRRGGBB with truncation; w1 + w2
    * must be non-zero and channels should stay within 0..255 to keep the packing intact. (255, 0,
    * 0) at weight 1 with (0, 0, 255) at weight 3 gives (63, 0, 191).
    */
   public static int mixColors(int r1, int g1, int b1, int w1, int r2, int g2, int b2, int w2) {
      return ((r1 * w1 + r2 * w2) / (w1 + w2) << 16) + ((g1 * w1 + g2 * w2) / (w1 + w2) << 8) + (b1 * w1 + b2 * w2) / (w1 + w2);
   }

   /**
    * brightness below 127 blends toward black, 127 returns the input, and above 127 blends toward
    * a saturated version whose largest channel is raised to 255 and the others scaled by the same
    * percentage, fully reached at 255. Example (200, 100, 50) at 191: scale 25500/201 = 126%,
    * target (255, 126, 63), equal weights 64 and 64 give (227, 113, 56).
    */
   public static int shadeColor(int r, int g, int b, int brightness) {
      int result = 0;
      if (brightness < 127) {
         // brightness 0 gives black; 96, the flat-road shade in drawRoad, keeps 96/127 of each
         // channel.
         result = mixColors(r, g, b, brightness, 0, 0, 0, 127 - brightness);
      }

      if (brightness >= 127) {
         int mixR;
         int mixG;
         int mixB;
         if (r > g && r > b) {
            mixR = 255;
            // Adding 1 keeps the divisor non-zero for a black input.
            int scale = 25500 / (r + 1);
            mixG = g * scale / 100;
            mixB = b * scale / 100;
         } else if (g > r && g > b) {
            mixG = 255;
            int scale = 25500 / (g + 1);
            mixR = r * scale / 100;
            mixB = b * scale / 100;
         } else {
            mixB = 255;
            int scale = 25500 / (b + 1);
            mixR = r * scale / 100;
            mixG = g * scale / 100;
         }

         result = mixColors(r, g, b, 255 - brightness, mixR, mixG, mixB, brightness - 127);
      }

      return result;
   }

   public static int extractRed(int color) {
      // Masks with 0xFF0000 and divides by 65536, giving red as 0..255 even for packed values with
      // the high byte set.
      return (color & 16711680) / 65536;
   }

   public static int extractGreen(int color) {
      return (color & 0xff00) / 256;
   }

   public static int extractBlue(int color) {
      return color & 255;
   }

   /**
    * Builds curveLeft with count entries of track distance whose gaps widen with distance: a
    * fixed-point accumulator in thousandths adds step, starting at 300 and growing by 8 per entry,
    * and carries the remainder. Entries 0..3 are 0 and entry 4 is 1, since 300 + 308 + 316 + 324 =
    * 1248. Returns the distance one step past curveLeft[count − 1]; the first two parameters are
    * not read, and count must cover GameData.segmentCount.
    */
   public static int fillSegmentCurve(int unused1, int unused2, int count) {
      curveLeft = new short[count];
      int value = 0;
      int rem = 0;
      int step = 300;

      for(int idx = 0; idx < count; ++idx) {
         // Each entry stores the distance before this entry's increment, so entry 0 is 0.
         curveLeft[idx] = (short)value;
         int sum = rem + step;
         value += sum / 1000;
         rem = sum % 1000;
         step += 8;
      }

      return value;
   }

   /**
    * Builds curveRight with count negative offsets, starting at −1 and growing in magnitude: step
    * starts at 250 thousandths and shrinks by 2 per entry down to a floor of 100. Entries 0..4 are
    * −1 and entry 5 is −2, since 250 + 248 + 246 + 244 + 242 = 1230. Returns the magnitude after
    * the last entry; the first two parameters are not read.
    */
   public static int fillReverseCurve(int unused1, int unused2, int count) {
      curveRight = new short[count];
      int value = 1;
      int rem = 0;
      int step = 250;

      for(int idx = 0; idx < count; ++idx) {
         curveRight[idx] = (short)(-value);
         int sum = rem + step;
         value += sum / 1000;
         rem = sum % 1000;
         step -= 2;
         // The floor keeps at least a tenth of a unit per entry, so the offsets keep growing
         // however many entries are requested.
         if (step < 100) {
            step = 100;
         }
      }

      return value;
   }
}
