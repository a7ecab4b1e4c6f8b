/**
 * Holds one level's layout as fixed-size tables of short rows, each table paired with a count
 * where -1 marks it empty. The constructor sets every count to -1 and then allocates every table
 * at its fixed capacity, and both steps end with a garbage-collection request. loadLevel fills one
 * section per call, chosen by the level argument as a code from 25 to 100 in steps of 5, so a full
 * layout takes one call per code. Each section sets its count first and then writes its rows, and
 * a row index past a table's capacity would throw ArrayIndexOutOfBoundsException.
 */
public final class LevelData2 {

	/**
	 * Set together with startTileX by case 25 of loadLevel, to 37 and 3. resetCounters leaves both
	 * alone, so they keep their values until case 25 runs again.
	 */
	public short startTileY = 0;
	public short startTileX = 0;
	public byte startMode;
	public byte startFacing;
	/**
	 * Three slots; case 25 writes 0 into slot 0 and -1 into slots 1 and 2.
	 */
	public byte[] startCharacters = new byte[3];

	// TextBanner
	public short[][] bannerRows;
	/**
	 * Every count follows this pattern: -1 while nothing is loaded, otherwise the number of
	 * leading rows loadLevel filled. That number is at most the table's row capacity from
	 * allocateArrays.
	 */
	public byte bannerCount = -1;
	// Platforms
	public short[][] platforms;
	public byte platformCount = -1;
	/**
	 * Row width used by allocateArrays. Case 35 writes columns 0 to 11, so the value must stay at
	 * least 12, and a change only takes effect at the next allocateArrays call.
	 */
	public byte platformFieldCount = 12;
	// Walls
	public short[][] wallRects;
	public byte wallCount = -1;
	
	public short[][] doors;
	public byte doorCount = -1;
	/**
	 * Same rule for doors: case 45 writes columns 0 to 7, so the width must stay at least 8.
	 */
	public byte doorFieldCount = 8;
	// Enemies
	public short[][] enemies;
	public byte enemyCount = -1;
	// Traps
	public short[][] trapTable;
	public byte trapCount = -1;
	// Springs
	public short[][] springs = (short[][]) null;
	public byte springCount = -1;
	// Bridges
	public short[][] bridges;
	public byte bridgeCount = -1;
	/**
	 * Case 60 writes columns 0 to 12, so the width must stay at least 13.
	 */
	public byte bridgeFieldCount = 13;
	// Portals
	public short[][] portals;
	public byte portalCount = -1;
	// Ladders
	public short[][] ladders;
	public byte ladderCount = -1;
	// Ropes
	public short[][] ropes;
	public byte ropeCount = -1;
	// Coins
	public short[][] coins;
	public byte coinCount = -1;
	// Pickups
	public short[][] pickups;
	public byte pickupCount = -1;
	// Hazards
	public short[][] hazards;
	public byte hazardCount = -1;
	// Rails
	public short[][] rails;
	/**
	 * Held as an int like moverCount, unlike the byte counts; resetCounters still sets it to -1.
	 */
	public int railCount = -1;
	// Movers
	public short[][] movers;
	public int moverCount = -1;
	// Targets
	public byte targetCount = -1;
	public short[][] targets;
	// Switches
	public byte switchCount = -1;
	public short[][] switches;
	// Checkpoints
	public short[][] checkpoints;
	public byte checkpointCount = -1;
	// Spawns
	short[][] spawnPoints;
	byte spawnCount = -1;
	// Keys
	public byte keyCount = -1;
	public short[][] keys;
	/**
	 * Filled by case 95, whose row count is kept in goalCount rather than in a count named after
	 * this table.
	 */
	short[][] doors2;
	/**
	 * Counts rows of doors2, not of goals; goals uses goalZoneCount.
	 */
	byte goalCount = -1;
	// Goals
	public short[][] goals;
	/**
	 * Counts rows of goals and is set to 1 by case 100.
	 */
	public byte goalZoneCount = -1;
	public LevelData2() {
		// The counts already start at -1 from their initializers, so this call repeats that and
		// requests a collection. allocateArrays then replaces each table, including the null
		// springs.
		resetCounters();
		allocateArrays();
	}
	/**
	 * Marks every table empty without clearing array contents. It leaves startTileX, startTileY,
	 * startMode, startFacing and startCharacters unchanged.
	 */
	public final void resetCounters() {
		bannerCount = -1;
		platformCount = -1;
		wallCount = -1;
		doorCount = -1;
		enemyCount = -1;
		trapCount = -1;
		springCount = -1;
		bridgeCount = -1;
		portalCount = -1;
		ladderCount = -1;
		ropeCount = -1;
		coinCount = -1;
		pickupCount = -1;
		hazardCount = -1;
		railCount = -1;
		moverCount = -1;
		targetCount = -1;
		switchCount = -1;
		checkpointCount = -1;
		spawnCount = -1;
		keyCount = -1;
		goalCount = -1;
		goalZoneCount = -1;
		// This is only a request, and the tables are still referenced, so it can reclaim only
		// garbage left by earlier work.
		System.gc();
	}
	/**
	 * Replaces every table with a new zero-filled array and drops any loaded rows, but changes no
	 * count. Called alone after a load, it leaves counts that name rows now reading as zeros;
	 * calling resetCounters as well keeps counts and contents in step. Capacities bound each
	 * section: walls hold 30 rows and case 40 loads 20, and doors2 holds 16 while case 95 loads 5.
	 */
	public final void allocateArrays() {

		bannerRows = new short[1][7];
		platforms = new short[9][platformFieldCount];
		wallRects = new short[30][10];
		doors = new short[4][doorFieldCount];
		enemies = new short[8][14];
		trapTable = new short[6][15];
		springs = new short[7][9];
		bridges = new short[4][bridgeFieldCount];
		portals = new short[1][10];
		ladders = new short[1][6];
		ropes = new short[1][13];
		coins = new short[3][6];
		pickups = new short[30][5];
		hazards = new short[3][7];
		movers = new short[3][6];
		targets = new short[8][5];
		switches = new short[9][5];
		checkpoints = new short[1][4];
		spawnPoints = new short[2][2];
		keys = new short[45][5];
		doors2 = new short[16][5];
		goals = new short[7][8];
		// The previous tables are unreferenced by now, so this request can reclaim them.
		System.gc();
	}
	/**
	 * Dispatches on level alone, and a code not in the switch changes nothing. Each case sets its
	 * count, then walks rows 0 to count-1 with one if per row index, so the count decides which
	 * rows get written: in case 85, checkpointCount 1 writes only row 0. Cells a case does not
	 * name keep their previous values, and loading the same code twice rewrites the same cells.
	 */
	public final void loadLevel(int world, int level) {
		switch (level) {
		// Case 25 sets only the start fields and touches no table or count.
		case 25:
			startTileX = 3;
			startTileY = 37;
			startMode = 0;
			startFacing = 3;
			startCharacters[0] = 0;
			startCharacters[1] = -1;
			startCharacters[2] = -1;
			break;

		case 30: // banner
			bannerCount = 1;
			for (byte b = 0; b < bannerCount; b++) {
				if (b == 0) {
					// Column 6 of this 7-wide row is not written, so it keeps zero after
					// allocateArrays or any earlier value.
					bannerRows[b][0] = 784;
					bannerRows[b][1] = 48;
					bannerRows[b][2] = 0;
					bannerRows[b][3] = 0;
					bannerRows[b][4] = 0;
					bannerRows[b][5] = 0;
				}
			}
			break;

		case 35: // platforms
			platformCount = 2;
			for (byte b = 0; b < platformCount; b++) {
				if (b == 0) {
					// In both platform rows column 6 repeats column 1 (558 here, 590 in row 1),
					// while columns 0 and 5 differ (1104 and 254 here).
					platforms[b][0] = 1104;
					platforms[b][1] = 558;
					platforms[b][2] = 1;
					platforms[b][3] = 0;
					platforms[b][4] = 4;
					platforms[b][5] = 254;
					platforms[b][6] = 558;
					platforms[b][7] = 0;
					platforms[b][8] = 0;
					// Column 9 stores the row's own index, so row 0 holds 0 and row 1 holds 1;
					// walls use column 7 and doors use column 5 the same way.
					platforms[b][9] = b;
					platforms[b][10] = 0;
					platforms[b][11] = 0;
				}
				if (b == 1) {
					platforms[b][0] = 256;
					platforms[b][1] = 590;
					platforms[b][2] = 1;
					platforms[b][3] = 0;
					platforms[b][4] = 4;
					platforms[b][5] = 398;
					platforms[b][6] = 590;
					platforms[b][7] = 0;
					platforms[b][8] = 0;
					platforms[b][9] = b;
					platforms[b][10] = 0;
					platforms[b][11] = 0;
				}
			}
			break;

		case 40: // walls
			wallCount = 20;
			for (byte b = 0; b < wallCount; b++) {
				if (b == 0) {
					// Columns 0 to 3 form two coordinate pairs. A row either has equal second
					// values, as here with 614 and 614, or equal first values, as row 4 with 646
					// and 646.
					wallRects[b][0] = 96;
					wallRects[b][1] = 614;
					wallRects[b][2] = 144;
					wallRects[b][3] = 614;
					wallRects[b][4] = 1;
					wallRects[b][5] = 1;
					wallRects[b][6] = 0;
					wallRects[b][7] = b;
					wallRects[b][8] = 0;
					wallRects[b][9] = 0;
				}
				if (b == 1) {
					wallRects[b][0] = 256;
					wallRects[b][1] = 614;
					wallRects[b][2] = 304;
					wallRects[b][3] = 614;
					wallRects[b][4] = 1;
					wallRects[b][5] = 1;
					wallRects[b][6] = 0;
					wallRects[b][7] = b;
					wallRects[b][8] = 0;
					wallRects[b][9] = 0;
				}
				if (b == 2) {
					wallRects[b][0] = 224;
					wallRects[b][1] = 502;
					wallRects[b][2] = 336;
					wallRects[b][3] = 502;
					wallRects[b][4] = 1;
					wallRects[b][5] = 1;
					wallRects[b][6] = 0;
					wallRects[b][7] = b;
					wallRects[b][8] = 0;
					wallRects[b][9] = 0;
				}
				if (b == 3) {
					wallRects[b][0] = 224;
					wallRects[b][1] = 342;
					wallRects[b][2] = 336;
					wallRects[b][3] = 342;
					wallRects[b][4] = 1;
					wallRects[b][5] = 1;
					wallRects[b][6] = 0;
					wallRects[b][7] = b;
					wallRects[b][8] = 0;
					wallRects[b][9] = 0;
				}
				if (b == 4) {
					wallRects[b][0] = 646;
					wallRects[b][1] = 496;
					wallRects[b][2] = 646;
					wallRects[b][3] = 560;
					wallRects[b][4] = 1;
					wallRects[b][5] = 1;
					wallRects[b][6] = 0;
					wallRects[b][7] = b;
					wallRects[b][8] = 0;
					wallRects[b][9] = 0;
				}
				if (b == 5) {
					wallRects[b][0] = 928;
					wallRects[b][1] = 582;
					wallRects[b][2] = 992;
					wallRects[b][3] = 582;
					wallRects[b][4] = 1;
					wallRects[b][5] = 1;
					wallRects[b][6] = 0;
					wallRects[b][7] = b;
					wallRects[b][8] = 0;
					wallRects[b][9] = 0;
				}
				if (b == 6) {
					wallRects[b][0] = 998;
					wallRects[b][1] = 480;
					wallRects[b][2] = 998;
					wallRects[b][3] = 560;
					wallRects[b][4] = 1;
					wallRects[b][5] = 1;
					wallRects[b][6] = 0;
					wallRects[b][7] = b;
					wallRects[b][8] = 0;
					wallRects[b][9] = 0;
				}
				if (b == 7) {
					wallRects[b][0] = 998;
					wallRects[b][1] = 384;
					wallRects[b][2] = 998;
					wallRects[b][3] = 448;
					wallRects[b][4] = 1;
					wallRects[b][5] = 1;
					wallRects[b][6] = 0;
					wallRects[b][7] = b;
					wallRects[b][8] = 0;
					wallRects[b][9] = 0;
				}
				if (b == 8) {
					wallRects[b][0] = 1104;
					wallRects[b][1] = 582;
					wallRects[b][2] = 1152;
					wallRects[b][3] = 582;
					wallRects[b][4] = 1;
					wallRects[b][5] = 1;
					wallRects[b][6] = 0;
					wallRects[b][7] = b;
					wallRects[b][8] = 0;
					wallRects[b][9] = 0;
				}
				if (b == 9) {
					wallRects[b][0] = 672;
					wallRects[b][1] = 278;
					wallRects[b][2] = 720;
					wallRects[b][3] = 278;
					wallRects[b][4] = 1;
					wallRects[b][5] = 1;
					wallRects[b][6] = 0;
					wallRects[b][7] = b;
					wallRects[b][8] = 0;
					// Column 9 is 0 in most wall rows, 2 in this row and 1 in rows 14 to 18.
					wallRects[b][9] = 2;
				}
				if (b == 10) {
					wallRects[b][0] = 662;
					wallRects[b][1] = 32;
					wallRects[b][2] = 662;
					wallRects[b][3] = 112;
					wallRects[b][4] = 1;
					wallRects[b][5] = 1;
					wallRects[b][6] = 0;
					wallRects[b][7] = b;
					wallRects[b][8] = 0;
					wallRects[b][9] = 0;
				}
				if (b == 11) {
					wallRects[b][0] = 832;
					wallRects[b][1] = 326;
					wallRects[b][2] = 864;
					wallRects[b][3] = 326;
					wallRects[b][4] = 1;
					wallRects[b][5] = 1;
					wallRects[b][6] = 0;
					wallRects[b][7] = b;
					wallRects[b][8] = 0;
					wallRects[b][9] = 0;
				}
				if (b == 12) {
					wallRects[b][0] = 896;
					wallRects[b][1] = 294;
					wallRects[b][2] = 944;
					wallRects[b][3] = 294;
					wallRects[b][4] = 1;
					wallRects[b][5] = 1;
					wallRects[b][6] = 0;
					wallRects[b][7] = b;
					wallRects[b][8] = 0;
					wallRects[b][9] = 0;
				}
				if (b == 13) {
					wallRects[b][0] = 400;
					wallRects[b][1] = 134;
					wallRects[b][2] = 448;
					wallRects[b][3] = 134;
					wallRects[b][4] = 1;
					wallRects[b][5] = 1;
					wallRects[b][6] = 0;
					wallRects[b][7] = b;
					wallRects[b][8] = 0;
					wallRects[b][9] = 0;
				}
				if (b == 14) {
					wallRects[b][0] = 384;
					wallRects[b][1] = 166;
					wallRects[b][2] = 384;
					wallRects[b][3] = 262;
					wallRects[b][4] = 1;
					wallRects[b][5] = 1;
					wallRects[b][6] = 0;
					wallRects[b][7] = b;
					wallRects[b][8] = 0;
					wallRects[b][9] = 1;
				}
				if (b == 15) {
					wallRects[b][0] = 448;
					wallRects[b][1] = 166;
					wallRects[b][2] = 448;
					wallRects[b][3] = 262;
					// Column 4 is 0 here and in row 17, and 1 in every other wall row.
					wallRects[b][4] = 0;
					wallRects[b][5] = 1;
					wallRects[b][6] = 0;
					wallRects[b][7] = b;
					wallRects[b][8] = 0;
					wallRects[b][9] = 1;
				}
				if (b == 16) {
					wallRects[b][0] = 512;
					wallRects[b][1] = 166;
					wallRects[b][2] = 512;
					wallRects[b][3] = 262;
					wallRects[b][4] = 1;
					wallRects[b][5] = 1;
					wallRects[b][6] = 0;
					wallRects[b][7] = b;
					wallRects[b][8] = 0;
					wallRects[b][9] = 1;
				}
				if (b == 17) {
					wallRects[b][0] = 576;
					wallRects[b][1] = 166;
					wallRects[b][2] = 576;
					wallRects[b][3] = 262;
					wallRects[b][4] = 0;
					wallRects[b][5] = 1;
					wallRects[b][6] = 0;
					wallRects[b][7] = b;
					wallRects[b][8] = 0;
					wallRects[b][9] = 1;
				}
				if (b == 18) {
					wallRects[b][0] = 640;
					wallRects[b][1] = 166;
					wallRects[b][2] = 640;
					wallRects[b][3] = 262;
					wallRects[b][4] = 1;
					wallRects[b][5] = 1;
					wallRects[b][6] = 0;
					wallRects[b][7] = b;
					wallRects[b][8] = 0;
					wallRects[b][9] = 1;
				}
				if (b == 19) {
					wallRects[b][0] = 752;
					wallRects[b][1] = 182;
					wallRects[b][2] = 1152;
					wallRects[b][3] = 182;
					wallRects[b][4] = 1;
					wallRects[b][5] = 1;
					wallRects[b][6] = 0;
					wallRects[b][7] = b;
					wallRects[b][8] = 0;
					wallRects[b][9] = 0;
				}
			}
			break;

		case 45: // doors
			doorCount = 2;
			for (byte b = 0; b < doorCount; b++) {
				if (b == 0) {
					doors[b][0] = 320;
					doors[b][1] = 32;
					doors[b][2] = 2;
					doors[b][3] = 14;
					doors[b][4] = 0;
					// Column 5 holds the row index. Columns 3 and 4 differ between the two doors:
					// 14 and 0 here, 10 and 1 in row 1.
					doors[b][5] = b;
					doors[b][6] = 0;
					doors[b][7] = 0;
				}
				if (b == 1) {
					doors[b][0] = 688;
					doors[b][1] = 112;
					doors[b][2] = 2;
					doors[b][3] = 10;
					doors[b][4] = 1;
					doors[b][5] = b;
					doors[b][6] = 0;
					doors[b][7] = 0;
				}
			}
			break;

		case 50: // enemies
			enemyCount = 2;
			for (byte b = 0; b < enemyCount; b++) {
				if (b == 0) {
					enemies[b][0] = 32;
					enemies[b][1] = 192;
					enemies[b][2] = 0;
					enemies[b][3] = 0;
					enemies[b][4] = -1;
					enemies[b][5] = 1;
					// Row 0 has -1 in column 6 and 2 in column 7, where row 1 has 848 and 560;
					// columns 8 to 11 are identical in both rows.
					enemies[b][6] = -1;
					enemies[b][7] = 2;
					enemies[b][8] = 608;
					enemies[b][9] = 96;
					enemies[b][10] = 608;
					enemies[b][11] = 96;
					enemies[b][12] = 0;
					enemies[b][13] = 0;
				}
				if (b == 1) {
					enemies[b][0] = 1040;
					enemies[b][1] = 384;
					enemies[b][2] = 0;
					enemies[b][3] = 0;
					enemies[b][4] = -1;
					enemies[b][5] = 0;
					enemies[b][6] = 848;
					enemies[b][7] = 560;
					enemies[b][8] = 608;
					enemies[b][9] = 96;
					enemies[b][10] = 608;
					enemies[b][11] = 96;
					enemies[b][12] = 0;
					enemies[b][13] = 0;
				}
			}
			break;

		case 55: // springs; column 3 is left untouched
			springCount = 3;
			for (byte b = 0; b < springCount; b++) {
				if (b == 0) {
					// Column 3 keeps zero after allocateArrays, or whatever an earlier write left
					// there.
					springs[b][0] = 288;
					springs[b][1] = 224;
					springs[b][2] = 0;
					springs[b][4] = 2;
					springs[b][5] = 0;
					springs[b][6] = 4;
					springs[b][7] = 1;
					springs[b][8] = 0;
				}
				if (b == 1) {
					springs[b][0] = 832;
					springs[b][1] = 528;
					springs[b][2] = 0;
					springs[b][4] = 10;
					springs[b][5] = 0;
					springs[b][6] = 2;
					springs[b][7] = 1;
					springs[b][8] = 1;
				}
				if (b == 2) {
					springs[b][0] = 1024;
					springs[b][1] = 528;
					springs[b][2] = 0;
					springs[b][4] = 1;
					springs[b][5] = 6;
					springs[b][6] = 4;
					springs[b][7] = 0;
					springs[b][8] = 0;
				}
			}
			break;

		case 60: // bridges
			bridgeCount = 3;
			for (byte b = 0; b < bridgeCount; b++) {
				if (b == 0) {
					bridges[b][0] = 224;
					bridges[b][1] = 80;
					bridges[b][2] = 1;
					bridges[b][3] = 0;
					bridges[b][4] = 12;
					bridges[b][5] = 0;
					bridges[b][6] = 4;
					bridges[b][7] = 0;
					bridges[b][8] = 2;
					bridges[b][9] = 0;
					bridges[b][10] = 4;
					bridges[b][11] = 0;
					bridges[b][12] = 0;
				}
				if (b == 1) {
					bridges[b][0] = 160;
					bridges[b][1] = 560;
					bridges[b][2] = 1;
					bridges[b][3] = 0;
					bridges[b][4] = 1;
					bridges[b][5] = 4;
					bridges[b][6] = 4;
					bridges[b][7] = 0;
					// Rows 1 and 2 hold -1 in all of columns 8 to 11, while row 0 has 2, 0, 4, 0
					// there.
					bridges[b][8] = -1;
					bridges[b][9] = -1;
					bridges[b][10] = -1;
					bridges[b][11] = -1;
					bridges[b][12] = 0;
				}
				if (b == 2) {
					bridges[b][0] = 720;
					bridges[b][1] = 320;
					bridges[b][2] = 1;
					bridges[b][3] = 0;
					bridges[b][4] = 1;
					bridges[b][5] = 7;
					bridges[b][6] = 4;
					bridges[b][7] = 0;
					bridges[b][8] = -1;
					bridges[b][9] = -1;
					bridges[b][10] = -1;
					bridges[b][11] = -1;
					bridges[b][12] = 0;
				}
			}
			break;

		case 65: // coins
			coinCount = 3;
			for (byte b = 0; b < coinCount; b++) {
				if (b == 0) {
					// Coin, target, switch and checkpoint values stay under 60, a smaller range
					// than the positions in walls, platforms or doors2.
					coins[b][0] = 6;
					coins[b][1] = 2;
					coins[b][2] = 0;
					coins[b][3] = 6;
					coins[b][4] = 5;
					coins[b][5] = 0;
				}
				if (b == 1) {
					coins[b][0] = 46;
					coins[b][1] = 31;
					coins[b][2] = 0;
					coins[b][3] = 3;
					coins[b][4] = 4;
					coins[b][5] = 0;
				}
				if (b == 2) {
					coins[b][0] = 59;
					coins[b][1] = 20;
					coins[b][2] = 0;
					coins[b][3] = 2;
					coins[b][4] = 3;
					coins[b][5] = 0;
				}
			}
			break;

		case 70: // movers
			moverCount = 1;
			for (byte b = 0; b < moverCount; b++) {
				if (b == 0) {
					movers[b][0] = 864;
					movers[b][1] = 464;
					movers[b][2] = 0;
					movers[b][3] = 0;
					movers[b][4] = 0;
					movers[b][5] = 0;
				}
			}
			break;

		case 75: // targets
			targetCount = 6;
			for (byte b = 0; b < targetCount; b++) {
				if (b == 0) {
					// Rows 0 and 1 differ only in column 1 (26 and 27). Rows 2 to 5 share 10 in
					// column 1, with column 0 stepping by 4 from 26 to 38.
					targets[b][0] = 46;
					targets[b][1] = 26;
					targets[b][2] = 1;
					targets[b][3] = 2;
					targets[b][4] = 0;
				}
				if (b == 1) {
					targets[b][0] = 46;
					targets[b][1] = 27;
					targets[b][2] = 1;
					targets[b][3] = 2;
					targets[b][4] = 0;
				}
				if (b == 2) {
					targets[b][0] = 26;
					targets[b][1] = 10;
					targets[b][2] = 1;
					targets[b][3] = 1;
					targets[b][4] = 0;
				}
				if (b == 3) {
					targets[b][0] = 30;
					targets[b][1] = 10;
					targets[b][2] = 1;
					targets[b][3] = 1;
					targets[b][4] = 0;
				}
				if (b == 4) {
					targets[b][0] = 34;
					targets[b][1] = 10;
					targets[b][2] = 1;
					targets[b][3] = 1;
					targets[b][4] = 0;
				}
				if (b == 5) {
					targets[b][0] = 38;
					targets[b][1] = 10;
					targets[b][2] = 1;
					targets[b][3] = 1;
					targets[b][4] = 0;
				}
			}
			break;

		case 80: // switches
			switchCount = 3;
			for (byte b = 0; b < switchCount; b++) {
				if (b == 0) {
					// Column 3 counts up with the row (0, 1, 2), and column 4 is 1 only in row 2.
					switches[b][0] = 1;
					switches[b][1] = 37;
					switches[b][2] = 6;
					switches[b][3] = 0;
					switches[b][4] = 0;
				}
				if (b == 1) {
					switches[b][0] = 1;
					switches[b][1] = 3;
					switches[b][2] = 21;
					switches[b][3] = 1;
					switches[b][4] = 0;
				}
				if (b == 2) {
					switches[b][0] = 1;
					switches[b][1] = 59;
					switches[b][2] = 27;
					switches[b][3] = 2;
					switches[b][4] = 1;
				}
			}
			break;

		case 85: // checkpoints
			checkpointCount = 1;
			for (byte b = 0; b < checkpointCount; b++) {
				if (b == 0) {
					checkpoints[b][0] = 14;
					checkpoints[b][1] = 5;
					checkpoints[b][2] = 0;
					checkpoints[b][3] = 0;
				}
			}
			break;

		case 90: // spawns
			spawnCount = 2;
			for (byte b = 0; b < spawnCount; b++) {
				if (b == 0) {
					spawnPoints[b][0] = 32;
					spawnPoints[b][1] = 48;
				}
				if (b == 1) {
					spawnPoints[b][0] = 672;
					spawnPoints[b][1] = 496;
				}
			}
			break;
		case 95:
			// This count belongs to doors2, and its five rows fit within that table's 16.
			goalCount = 5;
			for (byte b = 0; b < goalCount; b++) {
				if (b == 0) {
					doors2[b][0] = 48;
					doors2[b][1] = 592;
					doors2[b][2] = 0;
					doors2[b][3] = 2;
					doors2[b][4] = 21;
				}
				if (b == 1) {
					doors2[b][0] = 688;
					doors2[b][1] = 496;
					doors2[b][2] = 0;
					doors2[b][3] = 2;
					doors2[b][4] = 22;
				}
				if (b == 2) {
					doors2[b][0] = 336;
					doors2[b][1] = 192;
					doors2[b][2] = 0;
					doors2[b][3] = 2;
					doors2[b][4] = 24;
				}
				if (b == 3) {
					doors2[b][0] = 848;
					doors2[b][1] = 496;
					doors2[b][2] = 0;
					doors2[b][3] = 1;
					doors2[b][4] = 25;
				}
				if (b == 4) {
					doors2[b][0] = 672;
					doors2[b][1] = 512;
					doors2[b][2] = 0;
					doors2[b][3] = 0;
					doors2[b][4] = 5;
				}
			}
			break;
		case 100: // goals; column 3 is left untouched
			goalZoneCount = 1;
			for (byte b = 0; b < goalZoneCount; b++) {
				if (b == 0) {
					// Column 3 keeps zero after allocateArrays or an earlier value, like column 3
					// of springs.
					goals[b][0] = 1072;
					goals[b][1] = 528;
					goals[b][2] = 0;
					goals[b][4] = 0;
					goals[b][5] = 0;
					goals[b][6] = 2;
					goals[b][7] = 1;
				}
			}
			break;
		}
	}
}
