/**
 * Holds one stage's layout as fixed-size short tables, one per kind of entity, each paired with a
 * count of how many leading rows are in use. The constructor sets every count to -1 and then
 * allocates every table zero-filled with a fixed number of rows and columns, so a new instance
 * describes no entities. loadStage then fills the start fields or at most one table per call,
 * chosen by the stage id, writing rows 0 to count-1 and setting the matching count. Filling
 * several tables takes several calls on the same instance. Every count must stay within the row
 * size that allocateArrays gives its table.
 */
public final class StageState {

    /**
     * Written only by case 25 of loadStage (88 and 42); resetCounts and allocateArrays leave these
     * alone, so they keep the last values loaded.
     */
    public short startTileY, startTileX;

    
    /**
     * startCharacters always has length 3. Case 25 writes exactly indices 0 to 2.
     */
    public byte startMode, startFacing, startCharacters[] = new byte[3];

    /**
     * Allocated as 1 row of 7 columns, so platformCount can be at most 1; case 30 writes columns 0
     * to 5 of that row.
     */
    public short platforms[][];
    /**
     * Both are set to -1 by resetCounts; case 30 sets platformCount to 1.
     */
    public byte platformCount, bumperCount;
    /**
     * Has 9 rows, and its row width comes from wallCapacity at the moment allocateArrays runs.
     */
    public short walls[][];
    /**
     * Read only inside allocateArrays. Field initializers run before the constructor body, so the
     * first allocation already sees 12. A later change affects only tables allocated after it.
     */
    public byte wallCapacity = 12;
    /**
     * Has 30 rows of 10 columns; case 35 uses the first 11 rows and writes all 10 columns.
     */
    public short blocks[][];
    public byte blockCount;
    /**
     * Has 4 rows whose width is springCapacity; case 40 fills all 4 rows, so 4 is the largest
     * count that fits.
     */
    public short springs[][];
    public byte springCount;
    /**
     * Case 40 writes columns 0 to 7 of each spring row, so this must stay at least 8 when
     * allocateArrays runs, or loadStage throws ArrayIndexOutOfBoundsException.
     */
    public byte springCapacity = 8;

    /**
     * Has 8 rows of 14 columns; case 45 uses 6 rows and writes every column.
     */
    public short enemies[][];
    public byte enemyCount;
    /**
     * Has 6 rows of 15 columns; no case of loadStage fills it, so ladderCount stays at whatever
     * resetCounts left.
     */
    public short ladders[][];
    public byte ladderCount;
    /**
     * Has 7 rows of 9 columns; case 50 fills row 0.
     */
    public short doors[][];
    public byte doorCount;

    /**
     * Has 4 rows whose width is switchCapacity; case 55 fills 2 rows.
     */
    public short switches[][];
    public byte switchCount;
    /**
     * Case 55 writes columns 0 through 12, so a value below 13 at allocation time would make that
     * case throw.
     */
    public byte switchCapacity = 13;

    /**
     * Has a single row of 10 columns, filled by case 60.
     */
    public short checkpoints[][];
    public byte checkpointCount;
    /**
     * Has a single row of 6 columns; loadStage has no case that fills it.
     */
    public short pickups[][];
    public byte pickupCount;

    /**
     * Has a single row of 13 columns, filled by case 65.
     */
    public short hud[][];
    public byte hudCount;

    /**
     * Has 3 rows of 6 columns; case 70 sets hazardCount to 3, which uses every row.
     */
    public short hazards[][];
    public byte hazardCount;
    /**
     * Has 30 rows of 5 columns; case 75 computes 21 rows in a loop.
     */
    public short coins[][];
    public byte coinCount;
    /**
     * Has 3 rows of 7 columns; case 80 fills row 0.
     */
    public short keys[][];
    public byte keyCount;
    /**
     * resetCounts sets this to -1; nothing else in this class writes it.
     */
    public int levelIndex;
    public short rails[][];
    /**
     * Has 3 rows of 6 columns; case 85 fills row 0.
     */
    public short portals[][];
    /**
     * Unlike the other counts this is an int, so resetCounts sets it in its own chained
     * assignment.
     */
    public int portalCount;
    public byte signCount;
    /**
     * Has 8 rows of 5 columns; case 90 fills 4 rows.
     */
    public short signs[][];
    public byte turretCount;

    /**
     * Has 9 rows of 5 columns; case 95 fills 2 rows.
     */
    public short turrets[][];
    /**
     * Has a single row of 4 columns; loadStage has no case that fills it.
     */
    public short bosses[][];
    public byte bossCount;

    /**
     * Has package access and 2 rows of 2 columns; no case of loadStage fills it.
     */
    short bonusTiles[][];
    byte bonusCount;
    public byte waypointCount;

    /**
     * Has 45 rows of 5 columns; case 100 uses 36 rows and writes only columns 0 to 2 of each.
     */
    public short waypoints[][];
    /**
     * Has package access and 16 rows of 5 columns; case 105 fills row 0.
     */
    short exits[][];
    byte exitCount;
    /**
     * Has 7 rows of 8 columns; loadStage has no case that fills it.
     */
    public short messages[][];
    public byte messageCount;

    /**
     * startCharacters and the three capacity fields are set by their initializers before this body
     * runs. Case 25 of loadStage works even before any table exists, but every other filling case
     * needs the arrays made here.
     */
    public StageState() {
        
        resetCounts();  // reseta a contagem de entidades
        // resetCounts and allocateArrays touch separate fields, so their order does not change the
        // result. Without this call every table stays null, and any loadStage case other than 25
        // throws NullPointerException.
        allocateArrays();
    }

    /**
     * Marks every entity list as empty by setting its count to -1, but leaves the table contents
     * as they are. A loop that runs while i < count makes no passes on -1. A following loadStage
     * call overwrites the count of the table it fills.
     */
    public final void resetCounts() {
        
        // The chain is evaluated from right to left. The int literal -1 is a constant that fits in
        // a byte, so each of these 21 byte counts receives -1 without a cast.
        platformCount =
        bumperCount =
        blockCount =
        springCount =
        enemyCount =
        ladderCount =
        doorCount =
        switchCount =
        checkpointCount =
        pickupCount =
        hudCount =
        hazardCount =
        coinCount =
        keyCount =
        signCount =
        turretCount =
        bossCount =
        bonusCount =
        waypointCount =
        exitCount =
        messageCount = -1;
        // These two are ints. The value of an int assignment cannot be stored in a byte without a
        // cast, so they cannot join the byte chain above and get their own chain.
        levelIndex =
        portalCount = -1;
        
            // System.gc only asks the JVM to collect garbage. It may return without freeing
            // anything, and when it does collect it can pause the program.
            System.gc(); 
    }

    /**
     * Replaces every table with a new zero-filled array and drops the old contents, but leaves
     * every count untouched. If this runs after loadStage, the counts still name rows that are now
     * all zero. The row sizes chosen here are the upper bound for each count.
     */
    public final void allocateArrays() {
        platforms = new short[1][7];
        // wallCapacity is read now: with 12 this gives 9 rows of 12 columns.
        walls = new short[9][wallCapacity];
        // 30 rows leaves room for the 11 that case 35 writes.
        blocks = new short[30][10];
        // springCapacity is read now: with 8 this gives 4 rows of 8 columns, exactly the width
        // case 40 writes.
        springs = new short[4][springCapacity];
        enemies = new short[8][14];
        ladders = new short[6][15];
        doors = new short[7][9];
        // switchCapacity is read now: with 13 this gives 4 rows of 13 columns, matching columns 0
        // to 12 written by case 55.
        switches = new short[4][switchCapacity];
        checkpoints = new short[1][10];
        pickups = new short[1][6];
        hud = new short[1][13];
        hazards = new short[3][6];
        // 30 rows covers the 21 coins that case 75 computes.
        coins = new short[30][5];
        keys = new short[3][7];
        portals = new short[3][6];
        signs = new short[8][5];
        turrets = new short[9][5];
        bosses = new short[1][4];
        bonusTiles = new short[2][2];
        // 45 rows covers the 36 waypoints that case 100 writes.
        waypoints = new short[45][5];
        exits = new short[16][5];
        messages = new short[7][8];
        
        // Requests a collection after every previous table has been dropped, with the same
        // no-guarantee behaviour as in resetCounts.
        System.gc();
    }

    // preenche a tabela de entidades correspondente ao id recebido
    public final void loadStage(int block, int stageId) {
        // Case ids run in steps of 5 from 25 to 105. Any other id reaches default and changes
        // nothing. Each filling case sets its count first and then loops over rows 0 to count-1.
        // Inside the loop, each pass matches exactly one if (i == k) branch, so rows are written
        // in order. If a count were raised past the last branch, the extra rows would keep their
        // old values. If it were lowered, the later branches would never run.
        switch (stageId) {
            case 25:
               
                // Fills the start fields only. No table or count is touched, so this case works
                // even if allocateArrays has not run.
                startTileY = 88;
                startTileX = 42;
                startMode = 0;
                startFacing = 2;
                startCharacters[0] = 0;
                startCharacters[1] = 1;
                startCharacters[2] = 2;
                break;

            case 30:
                // One row, which is the whole of the 1-row platforms table.
                platformCount = 1;
                for (byte i = 0; i < platformCount; i++) {
                    if (i == 0) {
                        platforms[i][0] = 384;
                        platforms[i][1] = 208;
                        // Columns 0 to 5 are set; column 6 is not written, so it keeps its earlier
                        // value, which is zero on a freshly allocated table.
                        platforms[i][2] = 2;
                        platforms[i][3] = 0;
                        platforms[i][4] = 0;
                        platforms[i][5] = 0;
                    }
                }
                break;

            case 35:
                // aux holds the loop index as an int and is narrowed to short for column 7, so
                // each row stores its own index: row 3 gets 3 and row 10 gets 10.
                int aux;
                // 11 of the 30 allocated rows. Columns 4 to 6, 8 and 9 get the same values, 1, 1,
                // 0, 0 and 0, in every row of this case.
                blockCount = 11;
                for (byte i = 0; i < blockCount; i++) {
                    // In rows 0 to 2, columns 0 and 2 are equal and columns 1 and 3 differ. For
                    // example, row 0 has 118 in both x-like columns and spans 800 to 928 in the
                    // others.
                    if (i == 0) {
                        aux = i;
                        blocks[i][0] = 118;
                        blocks[i][1] = 800;
                        blocks[i][2] = 118;
                        blocks[i][3] = 928;
                        blocks[i][4] = 1;
                        blocks[i][5] = 1;
                        blocks[i][6] = 0;
                        blocks[i][7] = (short) aux;
                        blocks[i][8] = 0;
                        blocks[i][9] = 0;
                    }
                    if (i == 1) {
                        aux = i;
                        blocks[i][0] = 342;
                        blocks[i][1] = 800;
                        blocks[i][2] = 342;
                        blocks[i][3] = 864;
                        blocks[i][4] = 1;
                        blocks[i][5] = 1;
                        blocks[i][6] = 0;
                        blocks[i][7] = (short) aux;
                        blocks[i][8] = 0;
                        blocks[i][9] = 0;
                    }
                    if (i == 2) {
                        aux = i;
                        blocks[i][0] = 630;
                        blocks[i][1] = 1024;
                        blocks[i][2] = 630;
                        blocks[i][3] = 1168;
                        blocks[i][4] = 1;
                        blocks[i][5] = 1;
                        blocks[i][6] = 0;
                        blocks[i][7] = (short) aux;
                        blocks[i][8] = 0;
                        blocks[i][9] = 0;
                    }
                    // From row 3 on the pattern flips: columns 1 and 3 are equal and columns 0 and
                    // 2 differ. Row 3, for example, has 1190 twice and 688 to 736.
                    if (i == 3) {
                        aux = i;
                        blocks[i][0] = 688;
                        blocks[i][1] = 1190;
                        blocks[i][2] = 736;
                        blocks[i][3] = 1190;
                        blocks[i][4] = 1;
                        blocks[i][5] = 1;
                        blocks[i][6] = 0;
                        blocks[i][7] = (short) aux;
                        blocks[i][8] = 0;
                        blocks[i][9] = 0;
                    }
                    if (i == 4) {
                        aux = i;
                        blocks[i][0] = 32;
                        blocks[i][1] = 1366;
                        blocks[i][2] = 64;
                        blocks[i][3] = 1366;
                        blocks[i][4] = 1;
                        blocks[i][5] = 1;
                        blocks[i][6] = 0;
                        blocks[i][7] = (short) aux;
                        blocks[i][8] = 0;
                        blocks[i][9] = 0;
                    }
                    if (i == 5) {
                        aux = i;
                        blocks[i][0] = 560;
                        blocks[i][1] = 646;
                        blocks[i][2] = 640;
                        blocks[i][3] = 646;
                        blocks[i][4] = 1;
                        blocks[i][5] = 1;
                        blocks[i][6] = 0;
                        blocks[i][7] = (short) aux;
                        blocks[i][8] = 0;
                        blocks[i][9] = 0;
                    }
                    if (i == 6) {
                        aux = i;
                        blocks[i][0] = 704;
                        blocks[i][1] = 662;
                        blocks[i][2] = 736;
                        blocks[i][3] = 662;
                        blocks[i][4] = 1;
                        blocks[i][5] = 1;
                        blocks[i][6] = 0;
                        blocks[i][7] = (short) aux;
                        blocks[i][8] = 0;
                        blocks[i][9] = 0;
                    }
                    if (i == 7) {
                        aux = i;
                        blocks[i][0] = 16;
                        blocks[i][1] = 1430;
                        blocks[i][2] = 752;
                        blocks[i][3] = 1430;
                        blocks[i][4] = 1;
                        blocks[i][5] = 1;
                        blocks[i][6] = 0;
                        blocks[i][7] = (short) aux;
                        blocks[i][8] = 0;
                        blocks[i][9] = 0;
                    }
                    // Rows 7 to 10 all share 16 and 752 in columns 0 and 2 and differ only in
                    // columns 1 and 3.
                    if (i == 8) {
                        aux = i;
                        blocks[i][0] = 16;
                        blocks[i][1] = 1526;
                        blocks[i][2] = 752;
                        blocks[i][3] = 1526;
                        blocks[i][4] = 1;
                        blocks[i][5] = 1;
                        blocks[i][6] = 0;
                        blocks[i][7] = (short) aux;
                        blocks[i][8] = 0;
                        blocks[i][9] = 0;
                    }
                    if (i == 9) {
                        aux = i;
                        blocks[i][0] = 16;
                        blocks[i][1] = 1702;
                        blocks[i][2] = 752;
                        blocks[i][3] = 1702;
                        blocks[i][4] = 1;
                        blocks[i][5] = 1;
                        blocks[i][6] = 0;
                        blocks[i][7] = (short) aux;
                        blocks[i][8] = 0;
                        blocks[i][9] = 0;
                    }
                    // Row 10 holds 1654, which is smaller than row 9's 1702, so the rows are not
                    // ordered by that column.
                    if (i == 10) {
                        aux = i;
                        blocks[i][0] = 16;
                        blocks[i][1] = 1654;
                        blocks[i][2] = 752;
                        blocks[i][3] = 1654;
                        blocks[i][4] = 1;
                        blocks[i][5] = 1;
                        blocks[i][6] = 0;
                        blocks[i][7] = (short) aux;
                        blocks[i][8] = 0;
                        blocks[i][9] = 0;
                    }
                }
                break;

            case 40:
                // Plays the same role as aux in case 35: the row index is narrowed into column 5,
                // so row 2 stores 2.
                int rowIndex;
                // Four rows is the full height of springs.
                springCount = 4;
                for (byte i = 0; i < springCount; i++) {
                    // Columns 0 to 7 are all written, which is why springCapacity must be at least
                    // 8.
                    if (i == 0) {
                        rowIndex = i;
                        springs[i][0] = 704;
                        springs[i][1] = 224;
                        springs[i][2] = 2;
                        springs[i][3] = 26;
                        springs[i][4] = 0;
                        springs[i][5] = (short) rowIndex;
                        springs[i][6] = 0;
                        springs[i][7] = 0;
                    }
                    if (i == 1) {
                        rowIndex = i;
                        springs[i][0] = 544;
                        springs[i][1] = 688;
                        springs[i][2] = 2;
                        springs[i][3] = 12;
                        // Column 4 is 0 in row 0 and 1 in rows 1 to 3; column 2 is 2 and columns 6
                        // and 7 are 0 in every row.
                        springs[i][4] = 1;
                        springs[i][5] = (short) rowIndex;
                        springs[i][6] = 0;
                        springs[i][7] = 0;
                    }
                    if (i == 2) {
                        rowIndex = i;
                        springs[i][0] = 704;
                        springs[i][1] = 944;
                        springs[i][2] = 2;
                        springs[i][3] = 16;
                        springs[i][4] = 1;
                        springs[i][5] = (short) rowIndex;
                        springs[i][6] = 0;
                        springs[i][7] = 0;
                    }
                    if (i == 3) {
                        rowIndex = i;
                        springs[i][0] = 32;
                        springs[i][1] = 1024;
                        springs[i][2] = 2;
                        springs[i][3] = 22;
                        springs[i][4] = 1;
                        springs[i][5] = (short) rowIndex;
                        springs[i][6] = 0;
                        springs[i][7] = 0;
                    }
                }
                break;

            case 45:
                // Six of the 8 allocated rows, each with all 14 columns written.
                enemyCount = 6;
                for (byte i = 0; i < enemyCount; i++) {
                    if (i == 0) {
                        enemies[i][0] = 32;
                        enemies[i][1] = 128;
                        enemies[i][2] = 0;
                        enemies[i][3] = 0;
                        // Row 0 is the only row with -1 and 2 in columns 6 and 7; rows 1 to 5 all
                        // hold 848 and 560 there. Columns 8 to 11 are 608, 96, 608 and 96 in all
                        // six rows.
                        enemies[i][4] = -1;
                        // Across rows 0 to 5, column 5 takes the values 1, 0, 3, 2, 5 and 4, so
                        // each value from 0 to 5 appears exactly once.
                        enemies[i][5] = 1;
                        enemies[i][6] = -1;
                        enemies[i][7] = 2;
                        enemies[i][8] = 608;
                        enemies[i][9] = 96;
                        enemies[i][10] = 608;
                        enemies[i][11] = 96;
                        enemies[i][12] = 0;
                        enemies[i][13] = 0;
                    }
                    if (i == 1) {
                        enemies[i][0] = 32;
                        enemies[i][1] = 352;
                        enemies[i][2] = 0;
                        enemies[i][3] = 0;
                        enemies[i][4] = -1;
                        enemies[i][5] = 0;
                        enemies[i][6] = 848;
                        enemies[i][7] = 560;
                        enemies[i][8] = 608;
                        enemies[i][9] = 96;
                        enemies[i][10] = 608;
                        enemies[i][11] = 96;
                        enemies[i][12] = 0;
                        enemies[i][13] = 0;
                    }
                    if (i == 2) {
                        enemies[i][0] = 112;
                        enemies[i][1] = 592;
                        enemies[i][2] = 0;
                        enemies[i][3] = 0;
                        enemies[i][4] = -1;
                        enemies[i][5] = 3;
                        enemies[i][6] = 848;
                        enemies[i][7] = 560;
                        enemies[i][8] = 608;
                        enemies[i][9] = 96;
                        enemies[i][10] = 608;
                        enemies[i][11] = 96;
                        enemies[i][12] = 0;
                        enemies[i][13] = 0;
                    }
                    if (i == 3) {
                        enemies[i][0] = 48;
                        enemies[i][1] = 864;
                        enemies[i][2] = 0;
                        enemies[i][3] = 0;
                        enemies[i][4] = -1;
                        enemies[i][5] = 2;
                        enemies[i][6] = 848;
                        enemies[i][7] = 560;
                        enemies[i][8] = 608;
                        enemies[i][9] = 96;
                        enemies[i][10] = 608;
                        enemies[i][11] = 96;
                        enemies[i][12] = 0;
                        enemies[i][13] = 0;
                    }
                    if (i == 4) {
                        enemies[i][0] = 160;
                        enemies[i][1] = 1152;
                        enemies[i][2] = 0;
                        enemies[i][3] = 0;
                        enemies[i][4] = -1;
                        enemies[i][5] = 5;
                        enemies[i][6] = 848;
                        enemies[i][7] = 560;
                        enemies[i][8] = 608;
                        enemies[i][9] = 96;
                        enemies[i][10] = 608;
                        enemies[i][11] = 96;
                        enemies[i][12] = 0;
                        enemies[i][13] = 0;
                    }
                    if (i == 5) {
                        enemies[i][0] = 592;
                        enemies[i][1] = 1248;
                        enemies[i][2] = 0;
                        enemies[i][3] = 0;
                        enemies[i][4] = -1;
                        enemies[i][5] = 4;
                        enemies[i][6] = 848;
                        enemies[i][7] = 560;
                        enemies[i][8] = 608;
                        enemies[i][9] = 96;
                        enemies[i][10] = 608;
                        enemies[i][11] = 96;
                        enemies[i][12] = 0;
                        enemies[i][13] = 0;
                    }
                }
                break;

            case 50:
                // One of the 7 allocated door rows.
                doorCount = 1;
                for (byte i = 0; i < doorCount; i++) {
                    if (i == 0) {
                        doors[i][0] = 592;
                        doors[i][1] = 928;
                        doors[i][2] = 0;
                        // Column 3 is skipped, so it keeps its earlier value, which is zero after
                        // allocateArrays.
                        doors[i][4] = 10;
                        doors[i][5] = 0;
                        doors[i][6] = 2;
                        doors[i][7] = 1;
                        doors[i][8] = 1;
                    }
                }
                break;

                
            case 55:
                // Two of the 4 allocated switch rows.
                switchCount = 2;
                for (byte i = 0; i < switchCount; i++) {
                    if (i == 0) {
                        // All 13 columns of each row are written.
                        switches[i][0] = 240;
                        switches[i][1] = 368;
                        switches[i][2] = 1;
                        switches[i][3] = 0;
                        switches[i][4] = 2;
                        switches[i][5] = 0;
                        switches[i][6] = 4;
                        switches[i][7] = 1;
                        // Columns 8 to 11 are -1 in both rows; columns 4, 5 and 7 are where the
                        // two rows differ.
                        switches[i][8] = -1;
                        switches[i][9] = -1;
                        switches[i][10] = -1;
                        switches[i][11] = -1;
                        switches[i][12] = 0;
                    }
                    if (i == 1) {
                        switches[i][0] = 576;
                        switches[i][1] = 1120;
                        switches[i][2] = 1;
                        switches[i][3] = 0;
                        switches[i][4] = 1;
                        switches[i][5] = 2;
                        switches[i][6] = 4;
                        switches[i][7] = 0;
                        switches[i][8] = -1;
                        switches[i][9] = -1;
                        switches[i][10] = -1;
                        switches[i][11] = -1;
                        switches[i][12] = 0;
                    }
                }
                break;
                
            case 60:
                // Fills the single checkpoint row, with all 10 columns written.
                checkpointCount = 1;
                for (byte i = 0; i < checkpointCount; i++) {
                    if (i == 0) {
                        checkpoints[i][0] = 384;
                        checkpoints[i][1] = 999;
                        checkpoints[i][2] = 0;
                        checkpoints[i][3] = 0;
                        checkpoints[i][4] = 1;
                        checkpoints[i][5] = 1;
                        checkpoints[i][6] = 5;
                        checkpoints[i][7] = 0;
                        checkpoints[i][8] = 1;
                        checkpoints[i][9] = 2;
                    }
                }
                break;

            case 65:
                // Fills the single hud row.
                hudCount = 1;
                for (byte i = 0; i < hudCount; i++) {
                    if (i == 0) {
                        hud[i][0] = 31;
                        hud[i][1] = 33;
                        hud[i][2] = 0;
                        hud[i][3] = 4;
                        hud[i][4] = 7;
                        hud[i][5] = 0;
                        hud[i][6] = 4;
                        hud[i][7] = 0;
                        // Column 8 is not written, so it keeps its earlier value, which is zero on
                        // a fresh table.
                        hud[i][9] = 0;
                        hud[i][10] = 0;
                        hud[i][11] = 0;
                        hud[i][12] = 0;
                    }
                }
                break;

            case 70:
                // Three rows, exactly the height of hazards.
                hazardCount = 3;
                for (byte i = 0; i < hazardCount; i++) {
                    if (i == 0) {
                        hazards[i][0] = 5;
                        hazards[i][1] = 20;
                        hazards[i][2] = 0;
                        hazards[i][3] = 4;
                        hazards[i][4] = 6;
                        hazards[i][5] = 0;
                    }
                    if (i == 1) {
                        hazards[i][0] = 35;
                        hazards[i][1] = 78;
                        hazards[i][2] = 0;
                        hazards[i][3] = 4;
                        hazards[i][4] = 4;
                        hazards[i][5] = 0;
                    }
                    if (i == 2) {
                        hazards[i][0] = 11;
                        hazards[i][1] = 58;
                        hazards[i][2] = 0;
                        hazards[i][3] = 3;
                        hazards[i][4] = 3;
                        hazards[i][5] = 0;
                    }
                }
                break;

            case 75:
                // 21 of the 30 allocated rows. The byte loop index reaches at most 20, well within
                // byte range.
                coinCount = 21;
                for (byte i = 0; i < coinCount; i++) {
                    // The value is computed in int and narrowed to short: x = (14 + i) * 16 + 8.
                    // So i = 0 gives 232, i = 1 gives 248 and i = 20 gives 552, placing
                    // consecutive coins 16 apart.
                    coins[i][0] = (short) (((14 + i) * 16) + 8);
                    // Every coin shares 960 here and zeros in columns 2 to 4, so only column 0
                    // changes along the line.
                    coins[i][1] = 960;
                    coins[i][2] = 0;
                    coins[i][3] = 0;
                    coins[i][4] = 0;
                }
                break;

            case 80:
                // One of the 3 allocated key rows; all 7 columns are written.
                keyCount = 1;
                for (byte i = 0; i < keyCount; i++) {
                    if (i == 0) {
                        keys[i][0] = 688;
                        keys[i][1] = 96;
                        keys[i][2] = 0;
                        keys[i][3] = 21;
                        keys[i][4] = 0;
                        keys[i][5] = 0;
                        keys[i][6] = 0;
                    }
                }
                break;

            case 85:
                // portalCount is an int, so the byte index is widened to int for the comparison;
                // with a count of 1 that makes one pass.
                portalCount = 1;
                for (byte i = 0; i < portalCount; i++) {
                    if (i == 0) {
                        portals[i][0] = 384;
                        portals[i][1] = 896;
                        portals[i][2] = 0;
                        portals[i][3] = 0;
                        portals[i][4] = 0;
                        portals[i][5] = 0;
                    }
                }
                break;

            case 90:
                // Four of the 8 allocated sign rows.
                signCount = 4;
                for (byte i = 0; i < signCount; i++) {
                    if (i == 0) {
                        // Column 0 steps by 2 across rows, giving 20, 22, 24 and 26, while columns
                        // 1 to 4 are 20, 1, 1 and 0 in all four rows.
                        signs[i][0] = 20;
                        signs[i][1] = 20;
                        signs[i][2] = 1;
                        signs[i][3] = 1;
                        signs[i][4] = 0;
                    }
                    if (i == 1) {
                        signs[i][0] = 22;
                        signs[i][1] = 20;
                        signs[i][2] = 1;
                        signs[i][3] = 1;
                        signs[i][4] = 0;
                    }
                    if (i == 2) {
                        signs[i][0] = 24;
                        signs[i][1] = 20;
                        signs[i][2] = 1;
                        signs[i][3] = 1;
                        signs[i][4] = 0;
                    }
                    if (i == 3) {
                        signs[i][0] = 26;
                        signs[i][1] = 20;
                        signs[i][2] = 1;
                        signs[i][3] = 1;
                        signs[i][4] = 0;
                    }
                }
                break;

            case 95:
                // Two of the 9 allocated turret rows.
                turretCount = 2;
                for (byte i = 0; i < turretCount; i++) {
                    if (i == 0) {
                        turrets[i][0] = 1;
                        turrets[i][1] = 7;
                        turrets[i][2] = 75;
                        turrets[i][3] = 1;
                        turrets[i][4] = 0;
                    }
                    if (i == 1) {
                        turrets[i][0] = 1;
                        turrets[i][1] = 42;
                        turrets[i][2] = 32;
                        turrets[i][3] = 0;
                        turrets[i][4] = 0;
                    }
                }
                break;

            case 100:
                // 36 of the 45 allocated rows; the byte index runs from 0 to 35.
                waypointCount = 36;
                for (byte i = 0; i < waypointCount; i++) {
                    if (i == 0) {
                        waypoints[i][0] = 620;
                        waypoints[i][1] = 1352;
                        // Only columns 0 to 2 are written; columns 3 and 4 keep their earlier
                        // values, which are zero on a fresh table.
                        waypoints[i][2] = 0;
                    }
                    if (i == 1) {
                        waypoints[i][0] = 226;
                        waypoints[i][1] = 14;
                        waypoints[i][2] = 0;
                    }
                    if (i == 2) {
                        waypoints[i][0] = 341;
                        waypoints[i][1] = 133;
                        waypoints[i][2] = 1;
                    }
                    if (i == 3) {
                        waypoints[i][0] = 561;
                        waypoints[i][1] = 117;
                        waypoints[i][2] = 1;
                    }
                    if (i == 4) {
                        waypoints[i][0] = 199;
                        waypoints[i][1] = 181;
                        waypoints[i][2] = 1;
                    }
                    if (i == 5) {
                        waypoints[i][0] = 502;
                        waypoints[i][1] = 166;
                        waypoints[i][2] = 1;
                    }
                    if (i == 6) {
                        waypoints[i][0] = 405;
                        waypoints[i][1] = 212;
                        waypoints[i][2] = 0;
                    }
                    if (i == 7) {
                        waypoints[i][0] = 136;
                        waypoints[i][1] = 518;
                        waypoints[i][2] = 0;
                    }
                    if (i == 8) {
                        waypoints[i][0] = 201;
                        waypoints[i][1] = 503;
                        waypoints[i][2] = 1;
                    }
                    if (i == 9) {
                        waypoints[i][0] = 324;
                        waypoints[i][1] = 503;
                        waypoints[i][2] = 1;
                    }
                    if (i == 10) {
                        waypoints[i][0] = 279;
                        waypoints[i][1] = 549;
                        waypoints[i][2] = 0;
                    }
                    if (i == 11) {
                        waypoints[i][0] = 166;
                        waypoints[i][1] = 742;
                        waypoints[i][2] = 1;
                    }
                    if (i == 12) {
                        waypoints[i][0] = 276;
                        waypoints[i][1] = 714;
                        waypoints[i][2] = 0;
                    }
                    if (i == 13) {
                        waypoints[i][0] = 500;
                        waypoints[i][1] = 734;
                        waypoints[i][2] = 1;
                    }
                    if (i == 14) {
                        waypoints[i][0] = 324;
                        waypoints[i][1] = 823;
                        waypoints[i][2] = 0;
                    }
                    if (i == 15) {
                        waypoints[i][0] = 66;
                        waypoints[i][1] = 858;
                        waypoints[i][2] = 0;
                    }
                    if (i == 16) {
                        waypoints[i][0] = 181;
                        waypoints[i][1] = 887;
                        waypoints[i][2] = 1;
                    }
                    if (i == 17) {
                        waypoints[i][0] = 261;
                        waypoints[i][1] = 917;
                        waypoints[i][2] = 0;
                    }
                    if (i == 18) {
                        waypoints[i][0] = 358;
                        waypoints[i][1] = 981;
                        waypoints[i][2] = 1;
                    }
                    if (i == 19) {
                        waypoints[i][0] = 485;
                        waypoints[i][1] = 924;
                        waypoints[i][2] = 0;
                    }
                    if (i == 20) {
                        waypoints[i][0] = 522;
                        waypoints[i][1] = 964;
                        waypoints[i][2] = 1;
                    }
                    if (i == 21) {
                        waypoints[i][0] = 629;
                        waypoints[i][1] = 791;
                        waypoints[i][2] = 0;
                    }
                    if (i == 22) {
                        waypoints[i][0] = 677;
                        waypoints[i][1] = 823;
                        waypoints[i][2] = 1;
                    }
                    if (i == 23) {
                        waypoints[i][0] = 667;
                        waypoints[i][1] = 887;
                        waypoints[i][2] = 0;
                    }
                    if (i == 24) {
                        waypoints[i][0] = 132;
                        waypoints[i][1] = 1048;
                        waypoints[i][2] = 1;
                    }
                    if (i == 25) {
                        waypoints[i][0] = 261;
                        waypoints[i][1] = 1060;
                        waypoints[i][2] = 0;
                    }
                    if (i == 26) {
                        waypoints[i][0] = 538;
                        waypoints[i][1] = 1041;
                        waypoints[i][2] = 1;
                    }
                    if (i == 27) {
                        waypoints[i][0] = 405;
                        waypoints[i][1] = 1097;
                        waypoints[i][2] = 1;
                    }
                    if (i == 28) {
                        waypoints[i][0] = 128;
                        waypoints[i][1] = 1157;
                        waypoints[i][2] = 0;
                    }
                    if (i == 29) {
                        waypoints[i][0] = 500;
                        waypoints[i][1] = 1139;
                        waypoints[i][2] = 1;
                    }
                    if (i == 30) {
                        waypoints[i][0] = 279;
                        waypoints[i][1] = 1128;
                        waypoints[i][2] = 1;
                    }
                    if (i == 31) {
                        waypoints[i][0] = 121;
                        waypoints[i][1] = 1278;
                        waypoints[i][2] = 1;
                    }
                    if (i == 32) {
                        waypoints[i][0] = 485;
                        waypoints[i][1] = 1278;
                        waypoints[i][2] = 0;
                    }
                    if (i == 33) {
                        waypoints[i][0] = 600;
                        waypoints[i][1] = 1264;
                        waypoints[i][2] = 1;
                    }
                    if (i == 34) {
                        waypoints[i][0] = 315;
                        waypoints[i][1] = 1319;
                        waypoints[i][2] = 0;
                    }
                    if (i == 35) {
                        waypoints[i][0] = 390;
                        waypoints[i][1] = 1369;
                        waypoints[i][2] = 1;
                    }
                }
                break;

            case 105:
                // One of the 16 allocated exit rows, with all 5 columns written.
                exitCount = 1;
                for (byte i = 0; i < exitCount; i++) {
                    if (i == 0) {
                        exits[i][0] = 672;
                        exits[i][1] = 1408;
                        exits[i][2] = 0;
                        exits[i][3] = 2;
                        exits[i][4] = 16;
                    }
                }
            // Case 105 has no break of its own and runs into this default, which only breaks, so
            // its effect is the same. Ids with no case come straight here and leave the object
            // unchanged.
            default:
                break;
        }
    }
}
