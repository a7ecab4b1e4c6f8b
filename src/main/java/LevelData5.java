/**
 * Holds one level's layout as fixed-size tables of short values, each paired with a count, and
 * fills them from literal numbers. The constructor sets three row widths and the counts, then
 * calls resetCounters and allocateArrays, which builds every table from those widths.
 * startCharacters is created only in the constructor. loadLevel then writes one table per call,
 * chosen by stageCode in steps of five from 25 to 95, and sets that table's count before it fills
 * rows 0 to count-1. Tables whose code is never passed keep the zero rows allocateArrays gave them
 * and a count of -1.
 */
public final class LevelData5 {
   /**
    * allocateArrays gives this 16 rows of 5 columns; case 90 is the only code that writes it, and
    * it fills 2 rows.
    */
   short[][] decorations;
   /**
    * Row bound for decorations: -1 until case 90 sets it to 2. As a byte it tops out at 127, well
    * above the 16 rows available.
    */
   byte decorationCount;
   /**
    * Neither allocateArrays nor loadLevel assigns this table, so within this class it stays null
    * from construction on.
    */
   public short[][] ropes;
   /**
    * An int, unlike most counts here; the constructor and resetCounters set it to -1, and no case
    * of loadLevel changes it.
    */
   public int miscCount;
   /**
    * Everything a load needs must exist before loadLevel runs: the start values, the
    * startCharacters array, the row widths and every table. Nothing later in this class creates
    * them again except allocateArrays.
    */
   public LevelData5() {
      // Start tile is zero until case 25 writes 5 and 6.
      this.startTileY = 0;
      this.startTileX = 0;
      // startCharacters holds exactly 3 entries, and case 25 writes indices 0 to 2.
      this.startCharacters = new byte[3];
      // A count of -1 means no rows are loaded; a loop such as index < screenCount runs zero times
      // with it.
      this.screenCount = -1;
      this.platformCount = -1;
      // The three strides must be set before allocateArrays at the end, because platforms, ladders
      // and items take their column count from them. If allocation ran first, each stride would
      // still be the default 0, the rows would be zero-width, and case 35 writing column 0 would
      // throw ArrayIndexOutOfBoundsException.
      this.platformStride = 12;
      this.wallCount = -1;
      this.ladderCount = -1;
      this.ladderStride = 8;
      this.hazardCount = -1;
      this.enemyCount = -1;
      // The null is short-lived: allocateArrays at the end of the constructor replaces it with a
      // 7-by-9 table, so coins is non-null once construction finishes.
      this.coins = null;
      this.coinCount = -1;
      this.itemCount = -1;
      this.itemStride = 13;
      this.switchCount = -1;
      this.gateCount = -1;
      this.spawnerCount = -1;
      this.bridgeCount = -1;
      this.fireballCount = -1;
      this.exitCount = -1;
      this.miscCount = -1;
      this.checkpointCount = -1;
      this.labelCount = -1;
      this.signCount = -1;
      this.pickupTotal = -1;
      this.cameraCount = -1;
      this.sceneCount = -1;
      this.decorationCount = -1;
      this.projectileCount = -1;
      // Writes -1 into every count again, then calls System.gc(), which the JVM may treat only as
      // a hint.
      this.resetCounters();
      // Runs last, after the strides above hold 12, 8 and 13.
      this.allocateArrays();
   }
   /**
    * startMode and startFacing are written only by case 25, to 0 and 3.
    */
   public byte startMode;
   public byte startFacing;
   public short startTileY;
   public short startTileX;
   /**
    * allocateArrays does not recreate this array, so a reallocation leaves its three values in
    * place.
    */
   public byte[] startCharacters;
   /**
    * One row of 7 columns; case 30 writes columns 0 to 5, so column 6 keeps the zero it was
    * allocated with.
    */
   public short[][] screenBounds;
   public byte screenCount;
   /**
    * 9 rows, each platformStride (12) columns wide; case 35 fills 6 rows across all 12 columns.
    */
   public short[][] platforms;
   /**
    * 30 rows of 10 columns; case 40 fills 18 of them.
    */
   public short[][] wallSegments;
   /**
    * Allocated as 4 rows of ladderStride columns, but no case of loadLevel writes it, so
    * ladderCount stays -1.
    */
   public short[][] ladders;
   /**
    * 8 rows of 14 columns; case 45 fills 2 rows across columns 0 to 13.
    */
   public short[][] hazards;
   /**
    * 6 rows of 15 columns; case 50 fills 2 rows but never writes column 3.
    */
   public short[][] enemies;
   /**
    * 7 rows of 9 columns; case 55 fills 2 rows and, as with enemies, skips column 3.
    */
   public short[][] coins;
   /**
    * 4 rows of itemStride (13) columns; case 60 fills 3 rows across columns 0 to 12.
    */
   public short[][] items;
   /**
    * switches, gates, spawners and bridges are allocated by allocateArrays, but no case of
    * loadLevel writes them, so their counts stay -1.
    */
   public short[][] switches;
   public short[][] gates;
   public short[][] spawners;
   public short[][] bridges;
   /**
    * 30 rows of 5 columns, bounded by fireballCount rather than a count named after this table;
    * case 65 writes 3 rows.
    */
   public short[][] sprites;
   /**
    * 3 rows of 7 columns; case 70 fills 1 row across all 7.
    */
   public short[][] exits;
   /**
    * 3 rows of 6 columns, bounded by the int checkpointCount; case 75 fills 1 row.
    */
   public short[][] checkpoints;
   /**
    * labels (8 by 5) and signs (9 by 5) are filled by cases 80 and 85 with 3 and 4 rows.
    */
   public short[][] labels;
   public short[][] signs;
   /**
    * Allocated as 1 row of 4 columns with pickupTotal as its count; no case writes it.
    */
   public short[][] pickups;
   /**
    * 45 rows of 5 columns; no count field is tied to it and no case writes it.
    */
   public short[][] particles;
   /**
    * 7 rows of 8 columns; case 95 fills 3 rows across columns 0 to 7.
    */
   public short[][] projectiles;
   /**
    * 2 rows of 2 columns, paired with the package-private cameraCount; no case writes it.
    */
   short[][] cameras;
   public byte platformCount;
   /**
    * Must stay at least 12, because case 35 writes columns 0 to 11 of each platform row; a smaller
    * value makes that case throw ArrayIndexOutOfBoundsException.
    */
   public byte platformStride;
   public byte wallCount;
   public byte ladderCount;
   /**
    * Width of each ladder row at allocation; 8 columns.
    */
   public byte ladderStride;
   public byte hazardCount;
   public byte enemyCount;
   public byte coinCount;
   public byte itemCount;
   /**
    * Must stay at least 13, because case 60 writes columns 0 to 12 of each item row.
    */
   public byte itemStride;
   public byte switchCount;
   public byte gateCount;
   public byte spawnerCount;
   public byte bridgeCount;
   /**
    * Bound for the sprites table in case 65, where it is set to 3.
    */
   public byte fireballCount;
   public byte exitCount;
   /**
    * An int, unlike its neighbours; the byte loop index in case 75 is widened to int for the
    * comparison.
    */
   public int checkpointCount;
   public byte labelCount;
   public byte signCount;
   public byte pickupTotal;
   byte cameraCount;
   public byte projectileCount;
   public byte sceneCount;
   // Marks every table as not yet loaded.
   public final void resetCounters() {
      // Strides are left alone, so a later allocateArrays still gets widths of 12, 8 and 13.
      this.screenCount = -1;
      this.platformCount = -1;
      this.wallCount = -1;
      this.ladderCount = -1;
      this.hazardCount = -1;
      this.enemyCount = -1;
      this.coinCount = -1;
      this.itemCount = -1;
      this.switchCount = -1;
      this.gateCount = -1;
      this.spawnerCount = -1;
      this.bridgeCount = -1;
      this.fireballCount = -1;
      this.exitCount = -1;
      this.miscCount = -1;
      this.checkpointCount = -1;
      this.labelCount = -1;
      this.signCount = -1;
      this.pickupTotal = -1;
      this.cameraCount = -1;
      this.sceneCount = -1;
      this.decorationCount = -1;
      this.projectileCount = -1;
      // Only a request to the JVM; memory may not be reclaimed at this point.
      System.gc();
   }
   /**
    * Replaces every table with a new zero-filled one, which discards rows loadLevel filled
    * earlier. Counts are not touched, so a count set before a reallocation still covers rows that
    * are now all zero. startCharacters and ropes are not created here.
    */
   public final void allocateArrays() {
      // Row counts set the most each count may reach. loadLevel uses 1 of 1 screens, 6 of 9
      // platforms, 18 of 30 walls, 2 of 8 hazards, 2 of 6 enemies, 2 of 7 coins and 3 of 4 items.
      this.screenBounds = new short[1][7];
      // The width comes from platformStride, so the constructor must assign that field before this
      // runs.
      this.platforms = new short[9][this.platformStride];
      this.wallSegments = new short[30][10];
      this.ladders = new short[4][this.ladderStride];
      this.hazards = new short[8][14];
      this.enemies = new short[6][15];
      this.coins = new short[7][9];
      this.items = new short[4][this.itemStride];
      this.switches = new short[1][10];
      this.gates = new short[1][6];
      this.spawners = new short[1][13];
      this.bridges = new short[3][6];
      this.sprites = new short[30][5];
      this.exits = new short[3][7];
      this.checkpoints = new short[3][6];
      this.labels = new short[8][5];
      this.signs = new short[9][5];
      this.pickups = new short[1][4];
      this.cameras = new short[2][2];
      // particles has 45 rows and decorations 16. Of these two, loadLevel writes only decorations,
      // 2 rows of it.
      this.particles = new short[45][5];
      this.decorations = new short[16][5];
      this.projectiles = new short[7][8];
      // Same hint to the JVM as in resetCounters, issued once the old tables can no longer be
      // reached through these fields.
      System.gc();
   }
   // Fills the one table selected by stageCode with this level's values.
   public final void loadLevel(int levelIndex, int stageCode) {
      // There is no default branch, so a code outside 25, 30, ... 95, such as 20 or 100, changes
      // nothing. Filling a whole level takes one call per listed code, and repeating a code
      // rewrites the same values.
      switch (stageCode) {
      case 25:
         // Only case 25 touches the start fields and startCharacters; it sets no count.
         this.startTileX = 5;
         this.startTileY = 6;
         this.startMode = 0;
         this.startFacing = 3;
         // Writes 0, 1 and 2 into indices 0 to 2, which fills the 3-element array the constructor
         // created.
         this.startCharacters[0] = 0;
         this.startCharacters[1] = 1;
         this.startCharacters[2] = 2;
         break;
      case 30:
         // A count of 1 matches the single row that allocateArrays gives screenBounds.
         this.screenCount = 1;
         // Each table case below has the same shape: set the count, loop index from 0 up to
         // count-1, and let exactly one index == k branch write that row. A count raised without a
         // matching branch leaves the extra rows as they were. A count above the table's row total
         // throws ArrayIndexOutOfBoundsException.
         for (byte index = 0; index < this.screenCount; index++) {
            if (index == 0) {
               // Columns 0 and 1 get 720 and 560, columns 2 to 5 get 0, and column 6 is not
               // written.
               this.screenBounds[index][0] = 720;
               this.screenBounds[index][1] = 560;
               this.screenBounds[index][2] = 0;
               this.screenBounds[index][3] = 0;
               this.screenBounds[index][4] = 0;
               this.screenBounds[index][5] = 0;
            }
         }
         break;
      case 35:
         // 6 of the 9 allocated rows; rows 6 to 8 stay zero.
         this.platformCount = 6;
         for (byte index = 0; index < this.platformCount; index++) {
            if (index == 0) {
               // Each platform row repeats its column-1 value somewhere in columns 5 to 7. In row
               // 0, 94 sits in column 5; in row 2, 334 sits in column 7.
               this.platforms[index][0] = 144;
               this.platforms[index][1] = 94;
               this.platforms[index][2] = 1;
               this.platforms[index][3] = 0;
               this.platforms[index][4] = 4;
               this.platforms[index][5] = 94;
               this.platforms[index][6] = 206;
               this.platforms[index][7] = 0;
               this.platforms[index][8] = 0;
               // Column 9 stores the row's own index, so row 0 holds 0 and row 5 holds 5; the byte
               // index widens to short.
               this.platforms[index][9] = (short)index;
               this.platforms[index][10] = 0;
               this.platforms[index][11] = 0;
            }

            if (index == 1) {
               this.platforms[index][0] = 464;
               this.platforms[index][1] = 206;
               this.platforms[index][2] = 1;
               this.platforms[index][3] = 0;
               this.platforms[index][4] = 4;
               this.platforms[index][5] = 206;
               this.platforms[index][6] = 318;
               this.platforms[index][7] = 0;
               this.platforms[index][8] = 0;
               this.platforms[index][9] = (short)index;
               this.platforms[index][10] = 0;
               this.platforms[index][11] = 0;
            }

            if (index == 2) {
               this.platforms[index][0] = 592;
               this.platforms[index][1] = 334;
               this.platforms[index][2] = 1;
               this.platforms[index][3] = 0;
               this.platforms[index][4] = 4;
               // Row 2 is the only platform with three non-zero values in columns 5 to 7 (110,
               // 222, 334); the others leave column 7 at 0.
               this.platforms[index][5] = 110;
               this.platforms[index][6] = 222;
               this.platforms[index][7] = 334;
               this.platforms[index][8] = 0;
               this.platforms[index][9] = (short)index;
               this.platforms[index][10] = 0;
               this.platforms[index][11] = 0;
            }

            if (index == 3) {
               this.platforms[index][0] = 832;
               this.platforms[index][1] = 318;
               this.platforms[index][2] = 1;
               this.platforms[index][3] = 0;
               this.platforms[index][4] = 4;
               this.platforms[index][5] = 222;
               this.platforms[index][6] = 318;
               this.platforms[index][7] = 0;
               this.platforms[index][8] = 0;
               this.platforms[index][9] = (short)index;
               this.platforms[index][10] = 0;
               this.platforms[index][11] = 0;
            }

            if (index == 4) {
               this.platforms[index][0] = 1216;
               this.platforms[index][1] = 318;
               this.platforms[index][2] = 1;
               this.platforms[index][3] = 0;
               this.platforms[index][4] = 4;
               this.platforms[index][5] = 318;
               this.platforms[index][6] = 494;
               this.platforms[index][7] = 0;
               this.platforms[index][8] = 0;
               this.platforms[index][9] = (short)index;
               this.platforms[index][10] = 0;
               this.platforms[index][11] = 0;
            }

            if (index == 5) {
               this.platforms[index][0] = 1440;
               this.platforms[index][1] = 318;
               this.platforms[index][2] = 1;
               this.platforms[index][3] = 0;
               this.platforms[index][4] = 4;
               this.platforms[index][5] = 318;
               this.platforms[index][6] = 622;
               this.platforms[index][7] = 0;
               this.platforms[index][8] = 0;
               this.platforms[index][9] = (short)index;
               this.platforms[index][10] = 0;
               this.platforms[index][11] = 0;
            }
         }
         break;
      case 40:
         // 18 of the 30 allocated rows; rows 18 to 29 stay zero.
         this.wallCount = 18;
         for (byte index = 0; index < this.wallCount; index++) {
            if (index == 0) {
               // Every wall row has equal columns 0 and 2 or equal columns 1 and 3. Row 0 keeps
               // 230 in both columns 1 and 3 while columns 0 and 2 run from 144 to 192.
               this.wallSegments[index][0] = 144;
               this.wallSegments[index][1] = 230;
               this.wallSegments[index][2] = 192;
               this.wallSegments[index][3] = 230;
               this.wallSegments[index][4] = 1;
               this.wallSegments[index][5] = 1;
               this.wallSegments[index][6] = 0;
               // Column 7 stores the row's own index, as column 9 does for platforms.
               this.wallSegments[index][7] = (short)index;
               this.wallSegments[index][8] = 0;
               this.wallSegments[index][9] = 0;
            }

            if (index == 1) {
               this.wallSegments[index][0] = 96;
               this.wallSegments[index][1] = 502;
               this.wallSegments[index][2] = 176;
               this.wallSegments[index][3] = 502;
               this.wallSegments[index][4] = 1;
               this.wallSegments[index][5] = 1;
               this.wallSegments[index][6] = 0;
               this.wallSegments[index][7] = (short)index;
               this.wallSegments[index][8] = 0;
               this.wallSegments[index][9] = 0;
            }

            if (index == 2) {
               // This row instead keeps columns 0 and 2 equal at 294 while columns 1 and 3 run
               // from 240 to 320; rows 4, 9, 10 and 15 follow the same pattern.
               this.wallSegments[index][0] = 294;
               this.wallSegments[index][1] = 240;
               this.wallSegments[index][2] = 294;
               this.wallSegments[index][3] = 320;
               this.wallSegments[index][4] = 1;
               this.wallSegments[index][5] = 1;
               this.wallSegments[index][6] = 0;
               this.wallSegments[index][7] = (short)index;
               this.wallSegments[index][8] = 0;
               this.wallSegments[index][9] = 0;
            }

            if (index == 3) {
               this.wallSegments[index][0] = 464;
               this.wallSegments[index][1] = 342;
               this.wallSegments[index][2] = 512;
               this.wallSegments[index][3] = 342;
               this.wallSegments[index][4] = 1;
               this.wallSegments[index][5] = 1;
               this.wallSegments[index][6] = 0;
               this.wallSegments[index][7] = (short)index;
               this.wallSegments[index][8] = 0;
               this.wallSegments[index][9] = 0;
            }

            if (index == 4) {
               this.wallSegments[index][0] = 374;
               this.wallSegments[index][1] = 528;
               this.wallSegments[index][2] = 374;
               this.wallSegments[index][3] = 624;
               this.wallSegments[index][4] = 1;
               // Row 4 is the only wall with 0 in column 5; every other row has 1 there.
               this.wallSegments[index][5] = 0;
               this.wallSegments[index][6] = 0;
               this.wallSegments[index][7] = (short)index;
               this.wallSegments[index][8] = 0;
               this.wallSegments[index][9] = 0;
            }

            if (index == 5) {
               this.wallSegments[index][0] = 592;
               this.wallSegments[index][1] = 358;
               this.wallSegments[index][2] = 640;
               this.wallSegments[index][3] = 358;
               this.wallSegments[index][4] = 1;
               this.wallSegments[index][5] = 1;
               this.wallSegments[index][6] = 0;
               this.wallSegments[index][7] = (short)index;
               this.wallSegments[index][8] = 0;
               this.wallSegments[index][9] = 0;
            }

            if (index == 6) {
               this.wallSegments[index][0] = 592;
               this.wallSegments[index][1] = 326;
               this.wallSegments[index][2] = 640;
               this.wallSegments[index][3] = 326;
               // Rows 6 and 11 are the only walls with 0 in column 4.
               this.wallSegments[index][4] = 0;
               this.wallSegments[index][5] = 1;
               this.wallSegments[index][6] = 0;
               this.wallSegments[index][7] = (short)index;
               this.wallSegments[index][8] = 0;
               this.wallSegments[index][9] = 0;
            }

            if (index == 7) {
               this.wallSegments[index][0] = 592;
               this.wallSegments[index][1] = 214;
               this.wallSegments[index][2] = 640;
               this.wallSegments[index][3] = 214;
               this.wallSegments[index][4] = 1;
               this.wallSegments[index][5] = 1;
               this.wallSegments[index][6] = 0;
               this.wallSegments[index][7] = (short)index;
               this.wallSegments[index][8] = 0;
               this.wallSegments[index][9] = 0;
            }

            if (index == 8) {
               this.wallSegments[index][0] = 592;
               this.wallSegments[index][1] = 134;
               this.wallSegments[index][2] = 640;
               this.wallSegments[index][3] = 134;
               this.wallSegments[index][4] = 1;
               this.wallSegments[index][5] = 1;
               this.wallSegments[index][6] = 0;
               this.wallSegments[index][7] = (short)index;
               this.wallSegments[index][8] = 0;
               this.wallSegments[index][9] = 0;
            }

            if (index == 9) {
               this.wallSegments[index][0] = 774;
               this.wallSegments[index][1] = 560;
               this.wallSegments[index][2] = 774;
               this.wallSegments[index][3] = 624;
               this.wallSegments[index][4] = 1;
               this.wallSegments[index][5] = 1;
               this.wallSegments[index][6] = 0;
               this.wallSegments[index][7] = (short)index;
               this.wallSegments[index][8] = 0;
               this.wallSegments[index][9] = 0;
            }

            if (index == 10) {
               this.wallSegments[index][0] = 886;
               this.wallSegments[index][1] = 16;
               this.wallSegments[index][2] = 886;
               this.wallSegments[index][3] = 112;
               this.wallSegments[index][4] = 1;
               this.wallSegments[index][5] = 1;
               this.wallSegments[index][6] = 0;
               this.wallSegments[index][7] = (short)index;
               this.wallSegments[index][8] = 0;
               this.wallSegments[index][9] = 0;
            }

            if (index == 11) {
               this.wallSegments[index][0] = 832;
               this.wallSegments[index][1] = 214;
               this.wallSegments[index][2] = 880;
               this.wallSegments[index][3] = 214;
               this.wallSegments[index][4] = 0;
               this.wallSegments[index][5] = 1;
               this.wallSegments[index][6] = 0;
               this.wallSegments[index][7] = (short)index;
               this.wallSegments[index][8] = 0;
               this.wallSegments[index][9] = 0;
            }

            if (index == 12) {
               this.wallSegments[index][0] = 832;
               this.wallSegments[index][1] = 342;
               this.wallSegments[index][2] = 880;
               this.wallSegments[index][3] = 342;
               this.wallSegments[index][4] = 1;
               this.wallSegments[index][5] = 1;
               this.wallSegments[index][6] = 0;
               this.wallSegments[index][7] = (short)index;
               this.wallSegments[index][8] = 0;
               this.wallSegments[index][9] = 0;
            }

            if (index == 13) {
               this.wallSegments[index][0] = 1136;
               this.wallSegments[index][1] = 518;
               this.wallSegments[index][2] = 1168;
               this.wallSegments[index][3] = 518;
               this.wallSegments[index][4] = 1;
               this.wallSegments[index][5] = 1;
               this.wallSegments[index][6] = 0;
               this.wallSegments[index][7] = (short)index;
               this.wallSegments[index][8] = 0;
               this.wallSegments[index][9] = 0;
            }

            if (index == 14) {
               this.wallSegments[index][0] = 1216;
               this.wallSegments[index][1] = 518;
               this.wallSegments[index][2] = 1264;
               this.wallSegments[index][3] = 518;
               this.wallSegments[index][4] = 1;
               this.wallSegments[index][5] = 1;
               this.wallSegments[index][6] = 0;
               this.wallSegments[index][7] = (short)index;
               this.wallSegments[index][8] = 0;
               this.wallSegments[index][9] = 0;
            }

            if (index == 15) {
               this.wallSegments[index][0] = 1302;
               this.wallSegments[index][1] = 528;
               this.wallSegments[index][2] = 1302;
               this.wallSegments[index][3] = 624;
               this.wallSegments[index][4] = 1;
               this.wallSegments[index][5] = 1;
               this.wallSegments[index][6] = 0;
               this.wallSegments[index][7] = (short)index;
               this.wallSegments[index][8] = 0;
               this.wallSegments[index][9] = 0;
            }

            if (index == 16) {
               this.wallSegments[index][0] = 1280;
               this.wallSegments[index][1] = 326;
               this.wallSegments[index][2] = 1424;
               this.wallSegments[index][3] = 326;
               this.wallSegments[index][4] = 1;
               this.wallSegments[index][5] = 1;
               this.wallSegments[index][6] = 0;
               this.wallSegments[index][7] = (short)index;
               this.wallSegments[index][8] = 0;
               this.wallSegments[index][9] = 0;
            }

            if (index == 17) {
               this.wallSegments[index][0] = 1440;
               this.wallSegments[index][1] = 646;
               this.wallSegments[index][2] = 1488;
               this.wallSegments[index][3] = 646;
               this.wallSegments[index][4] = 1;
               this.wallSegments[index][5] = 1;
               this.wallSegments[index][6] = 0;
               this.wallSegments[index][7] = (short)index;
               this.wallSegments[index][8] = 0;
               this.wallSegments[index][9] = 0;
            }
         }
         break;
      case 45:
         // 2 of the 8 allocated rows.
         this.hazardCount = 2;
         for (byte index = 0; index < this.hazardCount; index++) {
            if (index == 0) {
               this.hazards[index][0] = 272;
               this.hazards[index][1] = 432;
               this.hazards[index][2] = 0;
               this.hazards[index][3] = 0;
               // Row 0 holds -1 in columns 4 and 6, which fits a short; row 1 instead holds 848
               // and 560 in columns 6 and 7.
               this.hazards[index][4] = -1;
               this.hazards[index][5] = 1;
               this.hazards[index][6] = -1;
               this.hazards[index][7] = 2;
               this.hazards[index][8] = 608;
               this.hazards[index][9] = 96;
               this.hazards[index][10] = 608;
               this.hazards[index][11] = 96;
               this.hazards[index][12] = 0;
               this.hazards[index][13] = 0;
            }

            if (index == 1) {
               this.hazards[index][0] = 720;
               this.hazards[index][1] = 256;
               this.hazards[index][2] = 0;
               this.hazards[index][3] = 0;
               this.hazards[index][4] = -1;
               this.hazards[index][5] = 0;
               this.hazards[index][6] = 848;
               this.hazards[index][7] = 560;
               this.hazards[index][8] = 608;
               this.hazards[index][9] = 96;
               this.hazards[index][10] = 608;
               this.hazards[index][11] = 96;
               this.hazards[index][12] = 0;
               this.hazards[index][13] = 0;
            }
         }
         break;
      case 50:
         // 2 of the 6 allocated rows.
         this.enemyCount = 2;
         for (byte index = 0; index < this.enemyCount; index++) {
            if (index == 0) {
               this.enemies[index][0] = 672;
               this.enemies[index][1] = 288;
               // Column 3 is skipped in both enemy rows, so it holds whatever was there before,
               // which is 0 on a freshly allocated table.
               this.enemies[index][2] = 0;
               this.enemies[index][4] = 1;
               this.enemies[index][5] = 6;
               this.enemies[index][6] = 4;
               this.enemies[index][7] = 1;
               this.enemies[index][8] = 0;
               this.enemies[index][9] = 1;
               this.enemies[index][10] = 8;
               this.enemies[index][11] = 4;
               this.enemies[index][12] = 0;
               this.enemies[index][13] = 1;
               this.enemies[index][14] = 0;
            }

            if (index == 1) {
               this.enemies[index][0] = 736;
               this.enemies[index][1] = 176;
               this.enemies[index][2] = 0;
               this.enemies[index][4] = 1;
               this.enemies[index][5] = 7;
               this.enemies[index][6] = 4;
               this.enemies[index][7] = 0;
               this.enemies[index][8] = 1;
               this.enemies[index][9] = 1;
               this.enemies[index][10] = 11;
               this.enemies[index][11] = 4;
               this.enemies[index][12] = 1;
               this.enemies[index][13] = 0;
               this.enemies[index][14] = 0;
            }
         }
         break;
      case 55:
         // 2 of the 7 allocated rows; column 3 is skipped here too.
         this.coinCount = 2;
         for (byte index = 0; index < this.coinCount; index++) {
            if (index == 0) {
               this.coins[index][0] = 272;
               this.coins[index][1] = 288;
               this.coins[index][2] = 0;
               this.coins[index][4] = 1;
               this.coins[index][5] = 2;
               this.coins[index][6] = 4;
               this.coins[index][7] = 0;
               this.coins[index][8] = 0;
            }

            if (index == 1) {
               this.coins[index][0] = 1360;
               this.coins[index][1] = 464;
               this.coins[index][2] = 0;
               this.coins[index][4] = 1;
               this.coins[index][5] = 15;
               this.coins[index][6] = 5;
               this.coins[index][7] = 0;
               this.coins[index][8] = 0;
            }
         }
         break;
      case 60:
         // 3 of the 4 allocated rows.
         this.itemCount = 3;
         for (byte index = 0; index < this.itemCount; index++) {
            if (index == 0) {
               this.items[index][0] = 800;
               this.items[index][1] = 64;
               this.items[index][2] = 1;
               this.items[index][3] = 0;
               this.items[index][4] = 1;
               this.items[index][5] = 10;
               this.items[index][6] = 4;
               this.items[index][7] = 0;
               // Columns 8 to 11 are -1 in all three item rows.
               this.items[index][8] = -1;
               this.items[index][9] = -1;
               this.items[index][10] = -1;
               this.items[index][11] = -1;
               this.items[index][12] = 0;
            }

            if (index == 1) {
               this.items[index][0] = 816;
               this.items[index][1] = 576;
               this.items[index][2] = 1;
               this.items[index][3] = 0;
               this.items[index][4] = 1;
               this.items[index][5] = 9;
               this.items[index][6] = 4;
               this.items[index][7] = 0;
               this.items[index][8] = -1;
               this.items[index][9] = -1;
               this.items[index][10] = -1;
               this.items[index][11] = -1;
               this.items[index][12] = 0;
            }

            if (index == 2) {
               this.items[index][0] = 1264;
               this.items[index][1] = 272;
               this.items[index][2] = 1;
               this.items[index][3] = 0;
               // Row 2 differs from rows 0 and 1 in columns 4 to 7: 10, 0, 2, 1 against 1, 10 or
               // 9, 4, 0.
               this.items[index][4] = 10;
               this.items[index][5] = 0;
               this.items[index][6] = 2;
               this.items[index][7] = 1;
               this.items[index][8] = -1;
               this.items[index][9] = -1;
               this.items[index][10] = -1;
               this.items[index][11] = -1;
               this.items[index][12] = 0;
            }
         }
         break;
      case 65:
         // fireballCount bounds the sprites table, and there is no per-index branch, so each of
         // the 3 rows is written by the same formula.
         this.fireballCount = 3;
         for (byte index = 0; index < this.fireballCount; index++) {
            // x is (90 + index) * 16 + 8, computed as an int and cast to short. Index 0 gives
            // 1448, 1 gives 1464 and 2 gives 1480, each 16 apart. Even row 29 would give 1912,
            // well inside short range.
            this.sprites[index][0] = (short)((90 + index) * 16 + 8);
            this.sprites[index][1] = 80;
            this.sprites[index][2] = 0;
            this.sprites[index][3] = 0;
            this.sprites[index][4] = 0;
         }
         break;
      case 70:
         // 1 of the 3 allocated rows.
         this.exitCount = 1;
         for (byte index = 0; index < this.exitCount; index++) {
            if (index == 0) {
               this.exits[index][0] = 1440;
               this.exits[index][1] = 80;
               this.exits[index][2] = 0;
               this.exits[index][3] = 3;
               this.exits[index][4] = 0;
               this.exits[index][5] = 0;
               this.exits[index][6] = 0;
            }
         }
         break;
      case 75:
         // 1 of the 3 allocated rows; the count is an int.
         this.checkpointCount = 1;
         for (byte index = 0; index < this.checkpointCount; index++) {
            if (index == 0) {
               this.checkpoints[index][0] = 1376;
               this.checkpoints[index][1] = 240;
               this.checkpoints[index][2] = 0;
               this.checkpoints[index][3] = 0;
               this.checkpoints[index][4] = 0;
               this.checkpoints[index][5] = 0;
            }
         }
         break;
      case 80:
         // 3 of the 8 allocated rows.
         this.labelCount = 3;
         for (byte index = 0; index < this.labelCount; index++) {
            if (index == 0) {
               this.labels[index][0] = 21;
               this.labels[index][1] = 12;
               this.labels[index][2] = 0;
               this.labels[index][3] = 18;
               this.labels[index][4] = 24;
            }

            if (index == 1) {
               this.labels[index][0] = 28;
               this.labels[index][1] = 28;
               this.labels[index][2] = 0;
               this.labels[index][3] = 25;
               this.labels[index][4] = 32;
            }

            if (index == 2) {
               this.labels[index][0] = 93;
               this.labels[index][1] = 38;
               this.labels[index][2] = 1;
               this.labels[index][3] = 2;
               this.labels[index][4] = 0;
            }
         }
         break;
      case 85:
         // 4 of the 9 allocated rows; row 3 is the only one with 0 in column 0.
         this.signCount = 4;
         for (byte index = 0; index < this.signCount; index++) {
            if (index == 0) {
               this.signs[index][0] = 1;
               this.signs[index][1] = 48;
               this.signs[index][2] = 27;
               this.signs[index][3] = 0;
               this.signs[index][4] = 0;
            }

            if (index == 1) {
               this.signs[index][0] = 1;
               this.signs[index][1] = 61;
               this.signs[index][2] = 13;
               this.signs[index][3] = 1;
               this.signs[index][4] = 0;
            }

            if (index == 2) {
               this.signs[index][0] = 1;
               this.signs[index][1] = 58;
               this.signs[index][2] = 26;
               this.signs[index][3] = 2;
               this.signs[index][4] = 0;
            }

            if (index == 3) {
               this.signs[index][0] = 0;
               this.signs[index][1] = 91;
               this.signs[index][2] = 4;
               this.signs[index][3] = 0;
               this.signs[index][4] = 0;
            }
         }
         break;
      case 90:
         // 2 of the 16 allocated rows. This is the only code that writes the package-private
         // decorations table.
         this.decorationCount = 2;
         for (byte index = 0; index < this.decorationCount; index++) {
            if (index == 0) {
               this.decorations[index][0] = 80;
               this.decorations[index][1] = 96;
               this.decorations[index][2] = 0;
               this.decorations[index][3] = 2;
               this.decorations[index][4] = 9;
            }

            if (index == 1) {
               this.decorations[index][0] = 1360;
               this.decorations[index][1] = 128;
               this.decorations[index][2] = 0;
               this.decorations[index][3] = 1;
               this.decorations[index][4] = 10;
            }
         }
         break;
      case 95:
         // 3 of the 7 allocated rows, each filling all 8 columns.
         this.projectileCount = 3;
         for (byte index = 0; index < this.projectileCount; index++) {
            if (index == 0) {
               this.projectiles[index][0] = 800;
               this.projectiles[index][1] = 288;
               this.projectiles[index][2] = 0;
               this.projectiles[index][3] = 0;
               this.projectiles[index][4] = 0;
               this.projectiles[index][5] = 3;
               this.projectiles[index][6] = 2;
               this.projectiles[index][7] = 1;
            }

            if (index == 1) {
               this.projectiles[index][0] = 1184;
               this.projectiles[index][1] = 464;
               this.projectiles[index][2] = 0;
               this.projectiles[index][3] = 0;
               this.projectiles[index][4] = 0;
               this.projectiles[index][5] = 4;
               this.projectiles[index][6] = 2;
               this.projectiles[index][7] = 1;
            }

            if (index == 2) {
               // Rows are not ordered by x: row 2 at 656 follows row 1 at 1184.
               this.projectiles[index][0] = 656;
               this.projectiles[index][1] = 288;
               this.projectiles[index][2] = 0;
               this.projectiles[index][3] = 0;
               this.projectiles[index][4] = 0;
               this.projectiles[index][5] = 2;
               this.projectiles[index][6] = 2;
               this.projectiles[index][7] = 1;
            }
         }
      }
   }
}
