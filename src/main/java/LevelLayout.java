/**
 * Holds one level's layout as public tables of short rows, each paired with a count, and fills
 * them from constants. The constructor sets the three configurable row widths, marks every count
 * as -1 through resetCounts, and then allocates all tables through allocateArrays, whose row
 * lengths read those widths, so the widths must be set before allocation. Each loadLevel call
 * writes either the start fields or a single table and its count, leaving everything else
 * untouched. Every table is allocated with at least as many rows as loadLevel ever counts in it,
 * so the per-row loops stay in bounds.
 */
public final class LevelLayout {
    /**
     * Set together with startTileX only by line_id 25 in loadLevel; neither resetCounts nor
     * allocateArrays touches them, so they keep their last values across a reset or reallocation.
     */
    public short startTileY;
    public short startTileX;

    /**
     * startMode and startFacing, like the start tile, are written only by case 25 and are never
     * reset here.
     */
    public byte startMode;
    public byte startFacing;
    /**
     * Always three entries, created in the constructor; allocateArrays does not replace this
     * array, so its contents survive a reallocation.
     */
    public byte[] startCharacters;

    public short[][] startPositions;
    /**
     * The counts are bytes, so at most 127. resetCounts sets them to -1, which marks a table that
     * loadLevel has not filled since the last reset.
     */
    public byte startPositionCount;

    public byte blockCount;
    /**
     * Nine rows of blockWidth shorts each, filled only by case 35, which uses all nine.
     */
    public short[][] blocks;

    /**
     * Row length of blocks, read only when allocateArrays runs. Case 35 writes columns 0 to 11, so
     * any value below 12 makes that case throw ArrayIndexOutOfBoundsException. Changing it after
     * allocation has no effect until allocateArrays runs again.
     */
    public byte blockWidth;

    /**
     * Thirty rows of ten shorts; case 40 fills only the first 20.
     */
    public short[][] ramps;
    public byte rampCount;

    public short[][] pads;
    public byte padCount;
    /**
     * Row length of pads, read at allocation. Case 45 writes columns 0 to 7, so it must stay at
     * least 8.
     */
    public byte padWidth;

    public short[][] doors;
    public byte doorCount;

    public short[][] enemies;
    public byte enemyCount;

    public short[][] coins;
    public byte coinCount;

    public short[][] portals;
    public byte portalCount;
    /**
     * Row length of portals, read at allocation. Case 65 writes columns 0 to 12, so it must stay
     * at least 13.
     */
    public byte portalWidth;

    public short[][] goals;
    public byte goalCount;

    public short[][] keys;
    public byte keyCount;

    public short[][] switches;
    public byte switchCount;

    public short[][] platforms;
    public byte platformCount;

    public short[][] spikes;
    public byte spikeCount;

    public short[][] hazards;
    public byte hazardCount;

    public short[][] bonuses;
    /**
     * An int index rather than a table count, but resetCounts still sets it to -1, as it does
     * selectedIndex below.
     */
    public int targetIndex;
    public short[][] walls;
    public int selectedIndex;

    /**
     * tileCount and ropeCount follow the same -1 convention as the other counts; both of their
     * tables have five columns per row.
     */
    public byte tileCount;
    public short[][] tiles;

    public byte ropeCount;
    public short[][] ropes;

    public short[][] exits;
    public byte extraCountReserved;
    short[][] texts;
    byte extraCount;
    public byte cases;

    public short[][] sprites;
    /**
     * Package-private, unlike most tables. Case 95 fills all 16 rows allocated for it.
     */
    short[][] pickups;
    byte pickupCount;

    public short[][] checkpoints;
    public byte checkpointCount;

    /**
     * Order matters here: the widths are assigned before allocateArrays, which reads them as row
     * lengths. resetCounts could run in either position, since it touches no array.
     */
    public LevelLayout() {
        startCharacters = new byte[3];
        blockWidth = 12;
        padWidth = 8;
        portalWidth = 13;
        resetCounts();
        allocateArrays();
    }

    /**
     * Marks every table empty by setting its count to -1, and sets targetIndex and selectedIndex
     * to -1 too. The arrays keep their rows, so earlier data stays in memory but lies beyond a
     * count of -1. The start tile, mode, facing and the three widths are not reset.
     */
    public final void resetCounts() {
        startPositionCount = -1;
        blockCount = -1;
        rampCount = -1;
        padCount = -1;
        doorCount = -1;
        enemyCount = -1;
        coinCount = -1;
        portalCount = -1;
        goalCount = -1;
        keyCount = -1;
        switchCount = -1;
        platformCount = -1;
        spikeCount = -1;
        hazardCount = -1;
        targetIndex = -1;
        selectedIndex = -1;
        tileCount = -1;
        ropeCount = -1;
        extraCountReserved = -1;
        extraCount = -1;
        cases = -1;
        pickupCount = -1;
        checkpointCount = -1;
        // System.gc is only a request to the JVM, which may ignore it; nothing in this class
        // depends on a collection having run.
        System.gc();
    }

    /**
     * Replaces each table with a new zero-filled array of fixed capacity, so rows written by
     * loadLevel are lost and must be loaded again. Counts are left as they are, so after a
     * reallocation any count set earlier describes rows that are now all zeros.
     */
    public final void allocateArrays() {
        startPositions = new short[1][7];
        // Only blocks, pads and portals take their row length from a width field. Every other row
        // length and every row capacity is a constant here.
        blocks = new short[9][blockWidth];
        ramps = new short[30][10];
        pads = new short[4][padWidth];
        doors = new short[8][14];
        enemies = new short[6][15];
        coins = new short[7][9];
        portals = new short[4][portalWidth];
        goals = new short[1][10];
        keys = new short[1][6];
        switches = new short[1][13];
        platforms = new short[3][6];
        spikes = new short[30][5];
        hazards = new short[3][7];
        walls = new short[3][6];
        tiles = new short[8][5];
        ropes = new short[9][5];
        exits = new short[1][4];
        texts = new short[2][2];
        sprites = new short[45][5];
        pickups = new short[16][5];
        checkpoints = new short[7][8];
        System.gc();
    }

    /**
     * Fills the table selected by line_id with its fixed level data.
     */
    public final void loadLevel(int act_id, int line_id) {
        // line_id picks the case; a line_id that matches no case leaves every field unchanged.
        // Each table case sets the count first, then walks rows 0 to count-1, and an if per row
        // index chooses the constants for that row.
        switch (line_id) {
		case 25:
			// Case 25 fills only the start fields and leaves every count as it was.
			startTileX = 82;
			startTileY = 41;
			startMode = 0;
			startFacing = 2;
			// startCharacters has exactly three entries, allocated in the constructor, and this case sets
			// all of them.
			startCharacters[0] = 0; startCharacters[1] = -1; startCharacters[2] = -1;
			// Each case returns straight after its own data, so exactly one case's writes happen
			// per call; only the last case ends with break.
			return;

		case 30:
			// One start position in the single allocated row, filling columns 0 to 5; column 6 is
			// not written by this case.
			startPositionCount = 1;
			for (byte i = 0; i < startPositionCount; i++) {
				if (i == 0) {
					startPositions[i][0] = (352);
					startPositions[i][1] = (64);
					startPositions[i][2] = (0);
					startPositions[i][3] = (0);
					startPositions[i][4] = (0);
					startPositions[i][5] = (0);
				}
			}
			return;

		case 35:
			// blockCount equals the nine rows allocated for blocks, so every row is used.
			blockCount = 9;
			for (byte i = 0; i < blockCount; i++) {
				if (i == 0) {
					// Column 9 stores the row's own index i, and columns 2 to 4 are 1, 0 and 4 in
					// every row. Columns 5 and 6 give a range with column 5 below column 6, and
					// column 1 always equals one of its ends: row 0 has 270 with the range 126 to
					// 270, while row 6 has 526 with the range 526 to 654.
					blocks[i][0] = 16; blocks[i][1] = 270; blocks[i][2] = 1; blocks[i][3] = 0; blocks[i][4] = 4; blocks[i][5] = 126; blocks[i][6] = 270; blocks[i][7] = 0; blocks[i][8] = 0; blocks[i][9] = i; blocks[i][10] = 0; blocks[i][11] = 0;
				}
				if (i == 1) {
					blocks[i][0] = 208; blocks[i][1] = 622; blocks[i][2] = 1; blocks[i][3] = 0; blocks[i][4] = 4; blocks[i][5] = 526; blocks[i][6] = 622; blocks[i][7] = 0; blocks[i][8] = 0; blocks[i][9] = i; blocks[i][10] = 0; blocks[i][11] = 0;
				}
				if (i == 2) {
					blocks[i][0] = 480; blocks[i][1] = 206; blocks[i][2] = 1; blocks[i][3] = 0; blocks[i][4] = 4; blocks[i][5] = 110; blocks[i][6] = 206; blocks[i][7] = 0; blocks[i][8] = 0; blocks[i][9] = i; blocks[i][10] = 0; blocks[i][11] = 0;
				}
				if (i == 3) {
					blocks[i][0] = 592; blocks[i][1] = 94; blocks[i][2] = 1; blocks[i][3] = 0; blocks[i][4] = 4; blocks[i][5] = 14; blocks[i][6] = 94; blocks[i][7] = 0; blocks[i][8] = 0; blocks[i][9] = i; blocks[i][10] = 0; blocks[i][11] = 0;
				}
				if (i == 4) {
					blocks[i][0] = 592; blocks[i][1] = 254; blocks[i][2] = 1; blocks[i][3] = 0; blocks[i][4] = 4; blocks[i][5] = 174; blocks[i][6] = 254; blocks[i][7] = 0; blocks[i][8] = 0; blocks[i][9] = i; blocks[i][10] = 0; blocks[i][11] = 0;
				}
				if (i == 5) {
					blocks[i][0] = 752; blocks[i][1] = 622; blocks[i][2] = 1; blocks[i][3] = 0; blocks[i][4] = 4; blocks[i][5] = 526; blocks[i][6] = 622; blocks[i][7] = 0; blocks[i][8] = 0; blocks[i][9] = i; blocks[i][10] = 0; blocks[i][11] = 0;
				}
				if (i == 6) {
					blocks[i][0] = 896; blocks[i][1] = 526; blocks[i][2] = 1; blocks[i][3] = 0; blocks[i][4] = 4; blocks[i][5] = 526; blocks[i][6] = 654; blocks[i][7] = 0; blocks[i][8] = 0; blocks[i][9] = i; blocks[i][10] = 0; blocks[i][11] = 0;
				}
				if (i == 7) {
					blocks[i][0] = 1040; blocks[i][1] = 398; blocks[i][2] = 1; blocks[i][3] = 0; blocks[i][4] = 4; blocks[i][5] = 270; blocks[i][6] = 398; blocks[i][7] = 0; blocks[i][8] = 0; blocks[i][9] = i; blocks[i][10] = 0; blocks[i][11] = 0;
				}
				if (i == 8) {
					blocks[i][0] = 960; blocks[i][1] = 142; blocks[i][2] = 1; blocks[i][3] = 0; blocks[i][4] = 4; blocks[i][5] = 142; blocks[i][6] = 270; blocks[i][7] = 0; blocks[i][8] = 0; blocks[i][9] = i; blocks[i][10] = 0; blocks[i][11] = 0;
				}
			}

			return;

     case 40:
		// Uses 20 of the 30 allocated rows. Rows 20 to 29 keep whatever allocateArrays or an
		// earlier load left in them.
		rampCount = 20;
		for (byte i = 0; i < rampCount; i++) {
			if (i == 0) { //00
				// Columns 0 to 3 are two points that share either their second value, as here (294
				// and 294), or their first. Rows 1, 4, 16 and 18 share the first; for example, row
				// 1 runs from 214,16 to 214,128. Column 7 holds the row index, as in blocks.
				ramps[i][0] = ( 16); ramps[i][1] = ( 294); ramps[i][2] = ( 64); ramps[i][3] = ( 294); ramps[i][4] = ( 1 ); ramps[i][5] = ( 1 ); ramps[i][6] = ( 0 ); ramps[i][7] = ( i ); ramps[i][8] = ( 0 ); ramps[i][9] = ( 0 );
			}
			else if (i == 1) { //01
				ramps[i][0] = ( 214); ramps[i][1] = ( 16); ramps[i][2] = ( 214); ramps[i][3] = ( 128); ramps[i][4] = ( 1 ); ramps[i][5] = ( 0 ); ramps[i][6] = ( 0 ); ramps[i][7] = ( i ); ramps[i][8] = ( 0 ); ramps[i][9] = ( 0 );
			}
			else if (i == 2) { //02
				ramps[i][0] = ( 592); ramps[i][1] = ( 6); ramps[i][2] = ( 640); ramps[i][3] = ( 6); ramps[i][4] = ( 1 ); ramps[i][5] = ( 1 ); ramps[i][6] = ( 0 ); ramps[i][7] = ( i ); ramps[i][8] = ( 0 ); ramps[i][9] = ( 0 );
			}
			else if (i == 3) { //03
				ramps[i][0] = ( 480); ramps[i][1] = ( 278); ramps[i][2] = ( 640); ramps[i][3] = ( 278); ramps[i][4] = ( 1 ); ramps[i][5] = ( 1 ); ramps[i][6] = ( 0 ); ramps[i][7] = ( i ); ramps[i][8] = ( 0 ); ramps[i][9] = ( 0 );
			}
			else if (i == 4) { //04
				ramps[i][0] = ( 294); ramps[i][1] = ( 432); ramps[i][2] = ( 294); ramps[i][3] = ( 528); ramps[i][4] = ( 1 ); ramps[i][5] = ( 0 ); ramps[i][6] = ( 0 ); ramps[i][7] = ( i ); ramps[i][8] = ( 0 ); ramps[i][9] = ( 0 );
			}
			else if (i == 5) { //05
				ramps[i][0] = ( 368); ramps[i][1] = ( 534); ramps[i][2] = ( 464); ramps[i][3] = ( 534); ramps[i][4] = ( 1 ); ramps[i][5] = ( 1 ); ramps[i][6] = ( 0 ); ramps[i][7] = ( i ); ramps[i][8] = ( 0 ); ramps[i][9] = ( 0 );
			}
			else if (i == 6) { //06
				ramps[i][0] = ( 208); ramps[i][1] = ( 646); ramps[i][2] = ( 256); ramps[i][3] = ( 646); ramps[i][4] = ( 1 ); ramps[i][5] = ( 1 ); ramps[i][6] = ( 0 ); ramps[i][7] = ( i ); ramps[i][8] = ( 0 ); ramps[i][9] = ( 0 );
			}
			else if (i == 7) { //07
				ramps[i][0] = ( 752); ramps[i][1] = ( 646); ramps[i][2] = ( 800); ramps[i][3] = ( 646); ramps[i][4] = ( 1 ); ramps[i][5] = ( 1 ); ramps[i][6] = ( 0 ); ramps[i][7] = ( i ); ramps[i][8] = ( 0 ); ramps[i][9] = ( 0 );
			}
			else if (i == 8) { //08
				ramps[i][0] = ( 896); ramps[i][1] = ( 678); ramps[i][2] = ( 944); ramps[i][3] = ( 678); ramps[i][4] = ( 1 ); ramps[i][5] = ( 1 ); ramps[i][6] = ( 0 ); ramps[i][7] = ( i ); ramps[i][8] = ( 0 ); ramps[i][9] = ( 0 );
			}
			else if (i == 9) { //09
				ramps[i][0] = ( 1040); ramps[i][1] = ( 422); ramps[i][2] = ( 1088); ramps[i][3] = ( 422); ramps[i][4] = ( 1 ); ramps[i][5] = ( 1 ); ramps[i][6] = ( 0 ); ramps[i][7] = ( i ); ramps[i][8] = ( 0 ); ramps[i][9] = ( 0 );
			}
			else if (i == 10) { //10
				ramps[i][0] = ( 960); ramps[i][1] = ( 294); ramps[i][2] = ( 1008); ramps[i][3] = ( 294); ramps[i][4] = ( 1 ); ramps[i][5] = ( 1 ); ramps[i][6] = ( 0 ); ramps[i][7] = ( i ); ramps[i][8] = ( 0 ); ramps[i][9] = ( 0 );
			}
			else if (i == 11) { //11
				ramps[i][0] = ( 1040); ramps[i][1] = ( 294); ramps[i][2] = ( 1088); ramps[i][3] = ( 294); ramps[i][4] = ( 1 ); ramps[i][5] = ( 1 ); ramps[i][6] = ( 0 ); ramps[i][7] = ( i ); ramps[i][8] = ( 0 ); ramps[i][9] = ( 0 );
			}
			else if (i == 12) { //12
				ramps[i][0] = ( 1136); ramps[i][1] = ( 534); ramps[i][2] = ( 1216); ramps[i][3] = ( 534); ramps[i][4] = ( 1 ); ramps[i][5] = ( 1 ); ramps[i][6] = ( 0 ); ramps[i][7] = ( i ); ramps[i][8] = ( 0 ); ramps[i][9] = ( 0 );
			}
			else if (i == 13) { //13
				ramps[i][0] = ( 1280); ramps[i][1] = ( 534); ramps[i][2] = ( 1328); ramps[i][3] = ( 534); ramps[i][4] = ( 1 ); ramps[i][5] = ( 1 ); ramps[i][6] = ( 0 ); ramps[i][7] = ( i ); ramps[i][8] = ( 0 ); ramps[i][9] = ( 0 );
			}
			else if (i == 14) { //14
				// Column 4 is 0 only in rows 14 and 18, and column 5 is 0 only in rows 1 and 4;
				// every other row has 1 in both.
				ramps[i][0] = ( 1280); ramps[i][1] = ( 214); ramps[i][2] = ( 1344); ramps[i][3] = ( 214); ramps[i][4] = ( 0 ); ramps[i][5] = ( 1 ); ramps[i][6] = ( 0 ); ramps[i][7] = ( i ); ramps[i][8] = ( 0 ); ramps[i][9] = ( 0 );
			}
			else if (i == 15) { //15
				ramps[i][0] = ( 1248); ramps[i][1] = ( 150); ramps[i][2] = ( 1296); ramps[i][3] = ( 150); ramps[i][4] = ( 1 ); ramps[i][5] = ( 1 ); ramps[i][6] = ( 0 ); ramps[i][7] = ( i ); ramps[i][8] = ( 0 ); ramps[i][9] = ( 0 );
			}
			else if (i == 16) { //16
				ramps[i][0] = ( 1222); ramps[i][1] = ( 160); ramps[i][2] = ( 1222); ramps[i][3] = ( 208); ramps[i][4] = ( 1 ); ramps[i][5] = ( 1 ); ramps[i][6] = ( 0 ); ramps[i][7] = ( i ); ramps[i][8] = ( 0 ); ramps[i][9] = ( 0 );
			}
			else if (i == 17) { //17
				ramps[i][0] = ( 1360); ramps[i][1] = ( 134); ramps[i][2] = ( 1456); ramps[i][3] = ( 134); ramps[i][4] = ( 1 ); ramps[i][5] = ( 1 ); ramps[i][6] = ( 0 ); ramps[i][7] = ( i ); ramps[i][8] = ( 0 ); ramps[i][9] = ( 0 );
			}
			else if (i == 18) { //18
				ramps[i][0] = ( 646); ramps[i][1] = ( 560); ramps[i][2] = ( 646); ramps[i][3] = ( 624); ramps[i][4] = ( 0 ); ramps[i][5] = ( 1 ); ramps[i][6] = ( 0 ); ramps[i][7] = ( i ); ramps[i][8] = ( 0 ); ramps[i][9] = ( 0 );
			}
			else if (i == 19) { //19
				ramps[i][0] = ( 960); ramps[i][1] = ( 134); ramps[i][2] = ( 1008); ramps[i][3] = ( 134); ramps[i][4] = ( 1 ); ramps[i][5] = ( 1 ); ramps[i][6] = ( 0 ); ramps[i][7] = ( i ); ramps[i][8] = ( 0 ); ramps[i][9] = ( 0 );
			}
		}
		return;

     case 				45:
		// Uses 3 of 4 rows. Column 5 holds the row index, and column 4 is 0 only in row 0. Every
		// row fills all 8 columns, which is why padWidth must be at least 8.
		padCount = 3;
		for (byte i = 0; i < padCount; i++) {
			if (i == 0) { //00
				pads[i][0] = ( 400); pads[i][1] = ( 272); pads[i][2] = ( 2 ); pads[i][3] = ( 8 ); pads[i][4] = ( 0 ); pads[i][5] = ( i ); pads[i][6] = ( 0 ); pads[i][7] = ( 0 );
			}
			else if (i == 1) { //01
				pads[i][0] = ( 544); pads[i][1] = ( 400); pads[i][2] = ( 2 ); pads[i][3] = ( 8 ); pads[i][4] = ( 1 ); pads[i][5] = ( i ); pads[i][6] = ( 0 ); pads[i][7] = ( 0 );
			}
			else if (i == 2) { //02
				pads[i][0] = ( 1520); pads[i][1] = ( 400); pads[i][2] = ( 2 ); pads[i][3] = ( 8 ); pads[i][4] = ( 1 ); pads[i][5] = ( i ); pads[i][6] = ( 0 ); pads[i][7] = ( 0 );
			}
		}
		return;

     case 				50:
		// Uses 2 of 8 rows, each filling all 14 columns. Columns 8 to 11 are 608, 96, 608 and 96
		// in both rows.
		doorCount = 2;
		for (byte i = 0; i < doorCount; i++) {
			if (i == 0) { //00
				// Columns 6 and 7 differ between the two rows: -1 and 2 here, 848 and 560 in row
				// 1. Column 4 is -1 in both.
				doors[i][0] = ( 64); doors[i][1] = ( 560); doors[i][2] = ( 0 ); doors[i][3] = ( 0 ); doors[i][4] = ( -1 ); doors[i][5] = ( 1 ); doors[i][6] = ( -1 ); doors[i][7] = ( 2 ); doors[i][8] = ( 608 ); doors[i][9] = ( 96 ); doors[i][10] = ( 608 ); doors[i][11] = ( 96 ); doors[i][12] = ( 0 ); doors[i][13] = ( 0 );
			}
			else if (i == 1) { //01
				doors[i][0] = ( 784); doors[i][1] = ( 16); doors[i][2] = ( 0 ); doors[i][3] = ( 0 ); doors[i][4] = ( -1 ); doors[i][5] = ( 0 ); doors[i][6] = ( 848 ); doors[i][7] = ( 560 ); doors[i][8] = ( 608 ); doors[i][9] = ( 96 ); doors[i][10] = ( 608 ); doors[i][11] = ( 96 ); doors[i][12] = ( 0 ); doors[i][13] = ( 0 );
			}
		}
		return;

     case 				55:
		// A single enemy in the first of six rows, all constants with nothing computed.
		enemyCount = 1;
		for (byte i = 0; i < enemyCount; i++) {
			if (i == 0) { //00
				enemies[i][0] = ( 384); enemies[i][1] = ( 496); enemies[i][2] = ( 0 ); enemies[i][4] = ( 1 ); enemies[i][5] = ( 5 ); enemies[i][6] = ( 4 ); enemies[i][7] = ( 0 ); enemies[i][8] = ( 1 ); enemies[i][9] = ( 1 ); enemies[i][10] = ( 18 ); enemies[i][11] = ( 4 ); enemies[i][12] = ( 1 ); enemies[i][13] = ( 0 );
			}
		}
		return;

     case 				60:
		// A single coin in the first of seven rows.
		coinCount = 1;
		for (byte i = 0; i < coinCount; i++) {
			if (i == 0) { //00
				coins[i][0] = ( 1040); coins[i][1] = ( 96); coins[i][2] = ( 0 ); coins[i][4] = ( 1 ); coins[i][5] = ( 19 ); coins[i][6] = ( 4 ); coins[i][7] = ( 0 ); coins[i][8] = ( 0 );
			}
		}
		return;

     case 				65:
		// portalCount 4 uses every allocated row, and each row writes columns 0 to 12 to match
		// portalWidth 13.
		portalCount = 4;
		for (byte i = 0; i < portalCount; i++) {
			if (i == 0) { //00
				// Columns 8 to 11 are -1 in rows 0 to 2. Only row 3 sets them, to 1, 17, 4 and 0.
				portals[i][0] = ( 368); portals[i][1] = ( 352); portals[i][2] = ( 1 ); portals[i][3] = ( 0 ); portals[i][4] = ( 2 ); portals[i][5] = ( 0 ); portals[i][6] = ( 4 ); portals[i][7] = ( 1 ); portals[i][8] = ( -1 ); portals[i][9] = ( -1 ); portals[i][10] = ( -1 ); portals[i][11] = ( -1 ); portals[i][12] = ( 0 );
			}
			else if (i == 1) { //01
				portals[i][0] = ( 592); portals[i][1] = ( 576); portals[i][2] = ( 1 ); portals[i][3] = ( 0 ); portals[i][4] = ( 1 ); portals[i][5] = ( 18 ); portals[i][6] = ( 5 ); portals[i][7] = ( 0 ); portals[i][8] = ( -1 ); portals[i][9] = ( -1 ); portals[i][10] = ( -1 ); portals[i][11] = ( -1 ); portals[i][12] = ( 0 );
			}
			else if (i == 2) { //02
				portals[i][0] = ( 1120); portals[i][1] = ( 352); portals[i][2] = ( 1 ); portals[i][3] = ( 0 ); portals[i][4] = ( 1 ); portals[i][5] = ( 11 ); portals[i][6] = ( 4 ); portals[i][7] = ( 0 ); portals[i][8] = ( -1 ); portals[i][9] = ( -1 ); portals[i][10] = ( -1 ); portals[i][11] = ( -1 ); portals[i][12] = ( 0 );
			}
			else if (i == 3) { //03
				portals[i][0] = ( 1488); portals[i][1] = ( 176); portals[i][2] = ( 1 ); portals[i][3] = ( 0 ); portals[i][4] = ( 1 ); portals[i][5] = ( 14 ); portals[i][6] = ( 4 ); portals[i][7] = ( 1 ); portals[i][8] = ( 1 ); portals[i][9] = ( 17 ); portals[i][10] = ( 4 ); portals[i][11] = ( 0 ); portals[i][12] = ( 0 );
			}
		}
		return;

     case 				70:
		// platformCount equals the three rows allocated for platforms.
		platformCount = 3;
		for (byte i = 0; i < platformCount; i++) {
			if (i == 0) { //00
				platforms[i][0] = ( 27 ); platforms[i][1] = ( 19 ); platforms[i][2] = ( 0 ); platforms[i][3] = ( 2 ); platforms[i][4] = ( 6 ); platforms[i][5] = ( 0 );
			}
			else if (i == 1) { //01
				platforms[i][0] = ( 53 ); platforms[i][1] = ( 19 ); platforms[i][2] = ( 0 ); platforms[i][3] = ( 2 ); platforms[i][4] = ( 6 ); platforms[i][5] = ( 0 );
			}
		}
		return;

     case 				75:
		// Uses 6 of the 30 rows allocated for spikes. No per-row branch is needed because each row
		// is derived from i.
		spikeCount = 6;
		for (byte i = 0; i < spikeCount; i++) {
			// These are the only computed values in loadLevel. Column 0 is (80 + i) * 16 + 8, so i
			// = 0 gives 1288 and i = 5 gives 1368, with rows spaced 16 apart, and column 1 is 400
			// in every row. The int result is cast back to short, which holds it, since the
			// largest value is far below 32767.
			spikes[i][0] = (short)(((80 + i) * 16) + 8); spikes[i][1] = (400); spikes[i][2] = ( 0 ); spikes[i][3] = ( 0 ); spikes[i][4] = ( 0 );
		}
		return;

     case 				80:
		// A single hazard in the first of three rows.
		hazardCount = 1;
		for (byte i = 0; i < hazardCount; i++) {
			if (i == 0) { //00
				hazards[i][0] = ( 1440); hazards[i][1] = ( 80); hazards[i][2] = ( 0 ); hazards[i][3] = ( 6 ); hazards[i][4] = ( 0 ); hazards[i][5] = ( 0 ); hazards[i][6] = ( 0 );
			}
		}
		return;

     case 				85:
		// tileCount 8 fills all eight allocated rows. Column 2 is 0 in rows 0 to 2 and 1 in rows 3
		// to 7.
		tileCount = 8;
		for (byte i = 0; i < tileCount; i++) {
			if (i == 0) { //00
				tiles[i][0] = ( 13 ); tiles[i][1] = ( 16 ); tiles[i][2] = ( 0 ); tiles[i][3] = ( 8 ); tiles[i][4] = ( 17 );
			}
			else if (i == 1) { //01
				tiles[i][0] = ( 48 ); tiles[i][1] = ( 16 ); tiles[i][2] = ( 0 ); tiles[i][3] = ( 43 ); tiles[i][4] = ( 51 );
			}
			else if (i == 2) { //02
				tiles[i][0] = ( 40 ); tiles[i][1] = ( 38 ); tiles[i][2] = ( 0 ); tiles[i][3] = ( 40 ); tiles[i][4] = ( 40 );
			}
			else if (i == 3) { //03
				tiles[i][0] = ( 42 ); tiles[i][1] = ( 19 ); tiles[i][2] = ( 1 ); tiles[i][3] = ( 1 ); tiles[i][4] = ( 0 );
			}
			else if (i == 4) { //04
				tiles[i][0] = ( 45 ); tiles[i][1] = ( 19 ); tiles[i][2] = ( 1 ); tiles[i][3] = ( 1 ); tiles[i][4] = ( 0 );
			}
			else if (i == 5) { //05
				tiles[i][0] = ( 48 ); tiles[i][1] = ( 19 ); tiles[i][2] = ( 1 ); tiles[i][3] = ( 1 ); tiles[i][4] = ( 0 );
			}
			else if (i == 6) { //06
				tiles[i][0] = ( 54 ); tiles[i][1] = ( 32 ); tiles[i][2] = ( 1 ); tiles[i][3] = ( 2 ); tiles[i][4] = ( 0 );
			}
			else if (i == 7) { //07
				tiles[i][0] = ( 97 ); tiles[i][1] = ( 6 ); tiles[i][2] = ( 1 ); tiles[i][3] = ( 2 ); tiles[i][4] = ( 0 );
			}
		}
		return;

     case 				90:
		// Uses 8 of the 9 rows allocated for ropes.
		ropeCount = 8;
		for (byte i = 0; i < ropeCount; i++) {
			if (i == 0) { //00
				ropes[i][0] = ( 4 ); ropes[i][1] = ( 11 ); ropes[i][2] = ( 32 ); ropes[i][3] = ( 0 ); ropes[i][4] = ( 0 );
			}
			else if (i == 1) { //01
				ropes[i][0] = ( 1 ); ropes[i][1] = ( 56 ); ropes[i][2] = ( 24 ); ropes[i][3] = ( 0 ); ropes[i][4] = ( 0 );
			}
			else if (i == 2) { //02
				ropes[i][0] = ( 1 ); ropes[i][1] = ( 53 ); ropes[i][2] = ( 4 ); ropes[i][3] = ( 1 ); ropes[i][4] = ( 0 );
			}
			else if (i == 3) { //03
				ropes[i][0] = ( 1 ); ropes[i][1] = ( 77 ); ropes[i][2] = ( 32 ); ropes[i][3] = ( 2 ); ropes[i][4] = ( 0 );
			}
			else if (i == 4) { //04
				ropes[i][0] = ( 1 ); ropes[i][1] = ( 79 ); ropes[i][2] = ( 12 ); ropes[i][3] = ( 3 ); ropes[i][4] = ( 0 );
			}
			else if (i == 5) { //05
				ropes[i][0] = ( 5 ); ropes[i][1] = ( 83 ); ropes[i][2] = ( 7 ); ropes[i][3] = ( 0 ); ropes[i][4] = ( 0 );
			}
			else if (i == 6) { //06
				ropes[i][0] = ( 0 ); ropes[i][1] = ( 93 ); ropes[i][2] = ( 6 ); ropes[i][3] = ( 0 ); ropes[i][4] = ( 0 );
			}
			else if (i == 7) { //07
				ropes[i][0] = ( 0 ); ropes[i][1] = ( 39 ); ropes[i][2] = ( 32 ); ropes[i][3] = ( 0 ); ropes[i][4] = ( 0 );
			}
		}
		return;

     case 				95:
		// pickupCount 16 fills every allocated row. Column 4 equals the row index in rows 0 to 8,
		// but rows 9 to 15 hold other values, such as 2 in rows 9, 14 and 15, so column 4 does not
		// identify a row uniquely.
		pickupCount = 16;
		for (byte i = 0; i < pickupCount; i++) {
			if (i == 0) { //00
				pickups[i][0] = ( 992 ); pickups[i][1] = ( 592 ); pickups[i][2] = ( 0 ); pickups[i][3] = ( 2 ); pickups[i][4] = ( 0 );
			}
			else if (i == 1) { //01
				pickups[i][0] = ( 1376 ); pickups[i][1] = ( 336 ); pickups[i][2] = ( 0 ); pickups[i][3] = ( 1 ); pickups[i][4] = ( 1 );
			}
			else if (i == 2) { //02
				pickups[i][0] = ( 1504 ); pickups[i][1] = ( 160 ); pickups[i][2] = ( 0 ); pickups[i][3] = ( 1 ); pickups[i][4] = ( 2 );
			}
			else if (i == 3) { //03
				pickups[i][0] = ( 1312 ); pickups[i][1] = ( 64 ); pickups[i][2] = ( 0 ); pickups[i][3] = ( 2 ); pickups[i][4] = ( 3 );
			}
			else if (i == 4) { //04
				pickups[i][0] = ( 1056 ); pickups[i][1] = ( 64 ); pickups[i][2] = ( 0 ); pickups[i][3] = ( 1 ); pickups[i][4] = ( 4 );
			}
			else if (i == 5) { //05
				pickups[i][0] = ( 640 ); pickups[i][1] = ( 208 ); pickups[i][2] = ( 0 ); pickups[i][3] = ( 1 ); pickups[i][4] = ( 5 );
			}
			else if (i == 6) { //06
				pickups[i][0] = ( 160 ); pickups[i][1] = ( 464 ); pickups[i][2] = ( 0 ); pickups[i][3] = ( 2 ); pickups[i][4] = ( 6 );
			}
			else if (i == 7) { //07
				pickups[i][0] = ( 240 ); pickups[i][1] = ( 464 ); pickups[i][2] = ( 0 ); pickups[i][3] = ( 1 ); pickups[i][4] = ( 7 );
			}
			else if (i == 8) { //08
				pickups[i][0] = ( 800 ); pickups[i][1] = ( 336 ); pickups[i][2] = ( 0 ); pickups[i][3] = ( 1 ); pickups[i][4] = ( 8 );
			}
			else if (i == 9) { //09
				pickups[i][0] = ( 896 ); pickups[i][1] = ( 608 ); pickups[i][2] = ( 0 ); pickups[i][3] = ( 0 ); pickups[i][4] = ( 2 );
			}
			else if (i == 10) { //10
				pickups[i][0] = ( 1104 ); pickups[i][1] = ( 352 ); pickups[i][2] = ( 0 ); pickups[i][3] = ( 0 ); pickups[i][4] = ( 10 );
			}
			else if (i == 11) { //11
				pickups[i][0] = ( 1184 ); pickups[i][1] = ( 80 ); pickups[i][2] = ( 0 ); pickups[i][3] = ( 0 ); pickups[i][4] = ( 9 );
			}
			else if (i == 12) { //12
				pickups[i][0] = ( 960 ); pickups[i][1] = ( 96 ); pickups[i][2] = ( 0 ); pickups[i][3] = ( 0 ); pickups[i][4] = ( 8 );
			}
			else if (i == 13) { //13
				pickups[i][0] = ( 1008 ); pickups[i][1] = ( 592 ); pickups[i][2] = ( 0 ); pickups[i][3] = ( 1 ); pickups[i][4] = ( 18 );
			}
			else if (i == 14) { //14
				pickups[i][0] = ( 784 ); pickups[i][1] = ( 64 ); pickups[i][2] = ( 0 ); pickups[i][3] = ( 0 ); pickups[i][4] = ( 2 );
			}
			else if (i == 15) { //15
				pickups[i][0] = ( 944 ); pickups[i][1] = ( 608 ); pickups[i][2] = ( 0 ); pickups[i][3] = ( 0 ); pickups[i][4] = ( 2 );
			}
		}
		return;

     case 				100:
		// Uses 5 of the 7 rows. Columns 6 and 7 are 2 and 1 in every row, and column 5 takes 0, 1,
		// 5, 7 and 6 in row order.
		checkpointCount = 5;
		for (byte i = 0; i < checkpointCount; i++) {
			if (i == 0) { //00
				checkpoints[i][0] = ( 80 ); checkpoints[i][1] = ( 224 ); checkpoints[i][2] = ( 0 ); checkpoints[i][3] = ( 0 ); checkpoints[i][4] = ( 0 ); checkpoints[i][5] = ( 0 ); checkpoints[i][6] = ( 2 ); checkpoints[i][7] = ( 1 );
			}
			else if (i == 1) { //01
				checkpoints[i][0] = ( 176 ); checkpoints[i][1] = ( 592 ); checkpoints[i][2] = ( 0 ); checkpoints[i][3] = ( 0 ); checkpoints[i][4] = ( 0 ); checkpoints[i][5] = ( 1 ); checkpoints[i][6] = ( 2 ); checkpoints[i][7] = ( 1 );
			}
			else if (i == 2) { //02
				checkpoints[i][0] = ( 720 ); checkpoints[i][1] = ( 592 ); checkpoints[i][2] = ( 0 ); checkpoints[i][3] = ( 0 ); checkpoints[i][4] = ( 0 ); checkpoints[i][5] = ( 5 ); checkpoints[i][6] = ( 2 ); checkpoints[i][7] = ( 1 );
			}
			else if (i == 3) { //03
				checkpoints[i][0] = ( 1104 ); checkpoints[i][1] = ( 352 ); checkpoints[i][2] = ( 0 ); checkpoints[i][3] = ( 0 ); checkpoints[i][4] = ( 0 ); checkpoints[i][5] = ( 7 ); checkpoints[i][6] = ( 2 ); checkpoints[i][7] = ( 1 );
			}
			else if (i == 4) { //04
				checkpoints[i][0] = ( 960 ); checkpoints[i][1] = ( 608 ); checkpoints[i][2] = ( 0 ); checkpoints[i][3] = ( 0 ); checkpoints[i][4] = ( 0 ); checkpoints[i][5] = ( 6 ); checkpoints[i][6] = ( 2 ); checkpoints[i][7] = ( 1 );
			}
		}
		// Ends with break rather than return, which has the same effect here because nothing
		// follows the switch.
		break;
	    }
    }
}
