/**
 * LevelData3 — packed level data storage.
 * Each table is a short[][] whose rows are entities and whose columns are
 * their properties; the matching count field holds how many rows are used.
 */
public final class LevelData3 {

    // ── [0] Spawn / doors ───────────────────────────────────────────────────
    public short startTileY = 0;
    /**
     * startTileX and startTileY stay 0 until loadLevel runs section code 25, which sets them to 5
     * and 41.
     */
    public short startTileX = 0;
    /**
     * startMode and startFacing keep the byte default 0 until section 25 writes 0 and 3 into them.
     */
    public byte  startMode;
    public byte  startFacing;
    /**
     * startCharacters has exactly three slots. Case 25 writes indices 0 to 2, so a shorter array
     * throws there.
     */
    public byte[] startCharacters = new byte[3];
    /**
     * allocateTables gives the door table one row of seven columns, and section 30 fills columns 0
     * to 5 of that row.
     */
    public short[][] doors;
    /**
     * Each count in this class uses -1 to mean that its section has not been loaded. A loaded
     * count is the number of leading rows of its table that hold data. It must never exceed the
     * number of rows allocateTables gives that table, or loadLevel throws
     * ArrayIndexOutOfBoundsException.
     */
    public byte doorCount = -1;

    // ── [1] Enemies (12 cols) ───────────────────────────────────────────────
    public byte enemyCount = -1, enemyStride = 12;
    /**
     * Each enemy row is enemyStride wide. allocateTables gives nine rows and section 35 fills four
     * of them, writing columns 0 to 11, so enemyStride must stay at 12 or more.
     */
    public short[][] enemies;

    // ── [2] Geometry / Movement ─────────────────────────────────────────────
    public byte wallCount  = -1, keyCount  = -1, movingBlockCount = -1;
    /**
     * allocateTables gives walls 30 rows of 10, keys 4 rows of keyColumns and movingBlocks 8 rows
     * of 14. Sections 40, 45 and 50 fill 11, 1 and 3 of those rows.
     */
    public short[][] walls, keys, movingBlocks;
    /**
     * keyColumns sets the width of each keys row when allocateTables runs. Section 45 writes
     * columns 0 to 7, so a value under 8 makes that section throw.
     */
    public byte keyColumns = 8;

    // ── [3] Encounters (Boss, Items, Ranged) ────────────────────────────────
    public byte bossCount = -1, itemCount = -1, shooterCount = -1;
    /**
     * The null initializer on items does not last past construction, because allocateTables
     * replaces it with a table of 7 rows by 9 columns.
     */
    public short[][] bosses, items = null, shooters;
    /**
     * shooterColumns sets the width of each shooters row at allocation. Section 65 writes columns
     * 0 to 12, so it must stay at least 13.
     */
    public byte shooterColumns = 13;

    // ── [4] Structure (Level props) ─────────────────────────────────────────
    public byte exitCount = -1, spawnerCount = -1, checkpointCount = -1;
    /**
     * exits, spawners and checkpoints each get a single row, of 10, 6 and 13 columns. Sections 70,
     * 75 and 80 each set their count to 1.
     */
    public short[][] exits, spawners, checkpoints;

    // ── [5] Commerce / Physics ──────────────────────────────────────────────
    public byte springCount = -1, coinCount = -1, pitCount = -1;
    /**
     * springs and pits get 3 rows each and coins gets 30. Sections 85 and 95 use one row each,
     * while section 90 uses 16 coin rows.
     */
    public short[][] springs, coins, pits;

    /** Table that is not allocated by this class. */
    public short[][] reservedTable;

    /**
     * levelTimer is an int rather than a byte. resetCounts sets it back to -1 along with the
     * counts, and loadLevel never assigns it.
     */
    public int levelTimer = -1;

    // ── [6] Platforming Environment ──────────────────────────────────────────
    public int ladderCount = -1;
    /**
     * keyIndex is reset to -1 with the counts, but no section code in loadLevel assigns it.
     */
    public byte keyIndex  = -1;
    /**
     * Section 105 raises platformCount to 9, which fills all nine rows allocated for platforms.
     */
    public byte platformCount = -1, switchCount = -1;
    /**
     * ladders gets 3 rows of 6, signs 8 of 5, platforms 9 of 5 and bridges 1 of 4. Section 100
     * fills one ladder row and section 105 fills every platform row.
     */
    public short[][] ladders, signs, platforms, bridges;

    // ── [7] Combat / VFX / Special ───────────────────────────────────────────
    public byte portalCount = -1;
    /**
     * hitboxes and bullets have package access, unlike most fields here. bullets is allocated 16
     * rows of 5 and section 110 fills one of them.
     */
    short[][] hitboxes, bullets;
    /**
     * sceneIndex and bulletCount also have package access. Both start at -1, and resetCounts sets
     * them back to -1.
     */
    byte sceneIndex = -1, bulletCount = -1;
    /**
     * allocateTables gives particles 45 rows of 5 columns.
     */
    public short[][] particles;
    /**
     * crates gets 7 rows of 8, and section 115 sets crateCount to 7, so every crate row is used.
     */
    public short[][] crates;
    public byte crateCount = -1;

    /**
     * Field initializers have already run when this body starts, so allocateTables sees
     * enemyStride 12, keyColumns 8 and shooterColumns 13. The tables must exist before loadLevel
     * is called, because every section except 25 writes into one.
     */
    public LevelData3() { resetCounts(); allocateTables(); }

    // ── Lifecycle ───────────────────────────────────────────────────────────

    /** Resets all count fields to -1 (uninitialized) and triggers GC. */
    public final void resetCounts() {
        // Only the count and index fields are reset here. Table contents from an earlier load stay
        // in place, so after a reset a count of -1 is the only sign that a table's rows are stale.
        doorCount       = -1;
        enemyCount      = -1;
        wallCount       = -1;
        keyCount        = -1;
        movingBlockCount = -1;
        bossCount       = -1;
        itemCount       = -1;
        shooterCount    = -1;
        exitCount       = -1;
        spawnerCount    = -1;
        checkpointCount = -1;
        springCount     = -1;
        coinCount       = -1;
        pitCount        = -1;
        levelTimer      = -1;
        ladderCount     = -1;
        keyIndex        = -1;
        platformCount   = -1;
        portalCount     = -1;
        sceneIndex      = -1;
        switchCount     = -1;
        bulletCount     = -1;
        crateCount      = -1;
        // System.gc() only asks the JVM to collect garbage, and the JVM may or may not run a
        // collection in response.
        System.gc();
    }

    /** Allocates all packed tables at max capacity. */
    public final void allocateTables() {
        // Each call creates fresh zero-filled arrays, so any rows written by an earlier loadLevel
        // are dropped. The row counts given here are the largest values each section's count may
        // take.
        doors          = new short[1][7];
        // The width of each enemy row comes from enemyStride at the moment of the call, so
        // changing enemyStride beforehand changes every enemy row.
        enemies        = new short[9][enemyStride];
        walls          = new short[30][10];
        keys           = new short[4][keyColumns];
        movingBlocks   = new short[8][14];
        bosses         = new short[6][15];
        items          = new short[7][9];
        // The width comes from shooterColumns at call time, in the same way that the key rows
        // above take their width from keyColumns.
        shooters       = new short[4][shooterColumns];
        exits          = new short[1][10];
        spawners       = new short[1][6];
        checkpoints    = new short[1][13];
        springs        = new short[3][6];
        coins          = new short[30][5];
        pits           = new short[3][7];
        ladders        = new short[3][6];
        signs          = new short[8][5];
        platforms      = new short[9][5];
        bridges        = new short[1][4];
        hitboxes       = new short[2][2];
        particles      = new short[45][5];
        bullets        = new short[16][5];
        crates         = new short[7][8];
        // This is the same request as in resetCounts; here it gives the JVM a chance to reclaim
        // the arrays this call just replaced.
        System.gc();
    }

    // ── Initializer ──────────────────────────────────────────────────────────

    /**
     * Populates the level tables selected by the given section code.
     * @param stage not used here
     * @param type  section code (25 to 115 in steps of 5)
     */
    public final void loadLevel(int stage, int type) {
        // Each call fills at most one table, so a full level needs one call for each section code
        // from 25 to 115. The stage argument is never read, so the result depends only on the type
        // argument.
        switch (type) {

            case 25:
                // Section 25 writes only the spawn fields and sets no count, so none of the -1
                // markers change.
                startTileX = 5;
                startTileY     = 41;
                startMode   = 0;
                startFacing = 3;
                // The three slots receive the values 0, 1 and 2, in slot order.
                startCharacters[0] = 0;
                startCharacters[1] = 1;
                startCharacters[2] = 2;
                break;

            case 30:
                // The loop assigns the count and starts i at that value. Because --i runs before
                // each test, i walks from count-1 down to 0, so rows are written in reverse order.
                // With doorCount = 1 the body runs once, with i = 0, and every later section uses
                // the same pattern.
                for (byte i = (doorCount = 1); --i >= 0; ) {
                    if (i == (byte) 0) {
                        // Column 6 of this row is not written here, so it keeps its existing
                        // value, which is 0 on a freshly allocated table.
                        doors[i][0] = 32;
                        doors[i][1] = 576;
                        doors[i][2] = 0;
                        doors[i][3] = 1;
                        doors[i][4] = 0;
                        doors[i][5] = 0;
                    }
                }
                break;

            case 35:
                // With enemyCount = 4, i takes the values 3, 2, 1 and 0. Each if matches exactly
                // one pass, so rows 3 down to 0 are each filled once.
                for (byte i = (this.enemyCount = 4); --i >= 0; ) {
                    if (i == (byte) 0) {
                        enemies[i][0] = 144;
                        enemies[i][1] = 526;
                        enemies[i][2] = 1;
                        enemies[i][3] = 0;
                        enemies[i][4] = 4;
                        enemies[i][5] = 334;
                        enemies[i][6] = 526;
                        enemies[i][7] = 0;
                        enemies[i][8] = 0;
                        // Column 9 holds the row's own index, cast to short because i is a byte.
                        enemies[i][9] = (short) i;
                        enemies[i][10] = 0;
                        enemies[i][11] = 0;
                    }
                    if (i == (byte) 1) {
                        // Row 1 is the only enemy with a nonzero column 7, which equals its column
                        // 1 (654). Its column 6 (526) also differs from column 1, whereas rows 0,
                        // 2 and 3 repeat column 1 in column 6.
                        enemies[i][0] = 320;
                        enemies[i][1] = 654;
                        enemies[i][2] = 1;
                        enemies[i][3] = 0;
                        enemies[i][4] = 4;
                        enemies[i][5] = 446;
                        enemies[i][6] = 526;
                        enemies[i][7] = 654;
                        enemies[i][8] = 0;
                        enemies[i][9] = (short) i;
                        enemies[i][10] = 0;
                        enemies[i][11] = 0;
                    }
                    if (i == (byte) 2) {
                        enemies[i][0] = 944;
                        enemies[i][1] = 190;
                        enemies[i][2] = 1;
                        enemies[i][3] = 0;
                        enemies[i][4] = 4;
                        enemies[i][5] = 94;
                        enemies[i][6] = 190;
                        enemies[i][7] = 0;
                        enemies[i][8] = 0;
                        enemies[i][9] = (short) i;
                        enemies[i][10] = 0;
                        enemies[i][11] = 0;
                    }
                    if (i == (byte) 3) {
                        enemies[i][0] = 992;
                        enemies[i][1] = 558;
                        enemies[i][2] = 1;
                        enemies[i][3] = 0;
                        enemies[i][4] = 4;
                        enemies[i][5] = 366;
                        enemies[i][6] = 558;
                        enemies[i][7] = 0;
                        enemies[i][8] = 0;
                        enemies[i][9] = (short) i;
                        enemies[i][10] = 0;
                        enemies[i][11] = 0;
                    }
                }
                break;

            case 40:
                // wallCount = 11 makes i run from 10 down to 0, so row 10 is written first. Rows
                // 11 to 29 stay as they were allocated.
                for (byte i = (wallCount = 11); --i >= 0; ) {
                    if (i == (byte) 0) {
                        // In every wall row here, either columns 0 and 2 are equal or columns 1
                        // and 3 are equal. Row 0, for example, keeps 70 in both columns 0 and 2
                        // while going from 576 to 656.
                        walls[i][0] = 70;
                        walls[i][1] = 576;
                        walls[i][2] = 70;
                        walls[i][3] = 656;
                        walls[i][4] = 1;
                        walls[i][5] = 1;
                        walls[i][6] = 0;
                        // Column 7 stores the row index, as column 9 does for enemies.
                        walls[i][7] = (short) i;
                        walls[i][8] = 0;
                        walls[i][9] = 0;
                    }
                    if (i == (byte) 1) {
                        walls[i][0] = 96;
                        walls[i][1] = 262;
                        walls[i][2] = 336;
                        walls[i][3] = 262;
                        walls[i][4] = 1;
                        walls[i][5] = 1;
                        walls[i][6] = 0;
                        walls[i][7] = (short) i;
                        walls[i][8] = 0;
                        walls[i][9] = 0;
                    }
                    if (i == (byte) 2) {
                        walls[i][0] = 128;
                        walls[i][1] = 662;
                        walls[i][2] = 208;
                        walls[i][3] = 662;
                        walls[i][4] = 1;
                        walls[i][5] = 1;
                        walls[i][6] = 0;
                        walls[i][7] = (short) i;
                        walls[i][8] = 0;
                        walls[i][9] = 0;
                    }
                    if (i == (byte) 3) {
                        walls[i][0] = 144;
                        walls[i][1] = 454;
                        walls[i][2] = 192;
                        walls[i][3] = 454;
                        walls[i][4] = 1;
                        walls[i][5] = 1;
                        walls[i][6] = 0;
                        walls[i][7] = (short) i;
                        walls[i][8] = 0;
                        walls[i][9] = 0;
                    }
                    if (i == (byte) 4) {
                        walls[i][0] = 198;
                        walls[i][1] = 368;
                        walls[i][2] = 198;
                        walls[i][3] = 448;
                        // Rows 4 and 10 are the only wall rows with 0 in column 4; every other row
                        // has 1.
                        walls[i][4] = 0;
                        walls[i][5] = 1;
                        walls[i][6] = 0;
                        walls[i][7] = (short) i;
                        walls[i][8] = 0;
                        walls[i][9] = 0;
                    }
                    if (i == (byte) 5) {
                        walls[i][0] = 320;
                        walls[i][1] = 678;
                        walls[i][2] = 368;
                        walls[i][3] = 678;
                        walls[i][4] = 1;
                        walls[i][5] = 1;
                        walls[i][6] = 0;
                        walls[i][7] = (short) i;
                        walls[i][8] = 0;
                        walls[i][9] = 0;
                    }
                    if (i == (byte) 6) {
                        walls[i][0] = 438;
                        walls[i][1] = 304;
                        walls[i][2] = 438;
                        walls[i][3] = 416;
                        walls[i][4] = 1;
                        walls[i][5] = 1;
                        walls[i][6] = 0;
                        walls[i][7] = (short) i;
                        walls[i][8] = 0;
                        walls[i][9] = 0;
                    }
                    if (i == (byte) 7) {
                        walls[i][0] = 630;
                        walls[i][1] = 32;
                        walls[i][2] = 630;
                        walls[i][3] = 96;
                        walls[i][4] = 1;
                        walls[i][5] = 1;
                        walls[i][6] = 0;
                        walls[i][7] = (short) i;
                        walls[i][8] = 0;
                        walls[i][9] = 0;
                    }
                    if (i == (byte) 8) {
                        walls[i][0] = 822;
                        walls[i][1] = 592;
                        walls[i][2] = 822;
                        walls[i][3] = 656;
                        walls[i][4] = 1;
                        walls[i][5] = 1;
                        walls[i][6] = 0;
                        walls[i][7] = (short) i;
                        walls[i][8] = 0;
                        walls[i][9] = 0;
                    }
                    if (i == (byte) 9) {
                        walls[i][0] = 854;
                        walls[i][1] = 464;
                        walls[i][2] = 854;
                        walls[i][3] = 560;
                        walls[i][4] = 1;
                        walls[i][5] = 1;
                        walls[i][6] = 0;
                        walls[i][7] = (short) i;
                        walls[i][8] = 0;
                        walls[i][9] = 0;
                    }
                    if (i == (byte) 10) {
                        walls[i][0] = 134;
                        walls[i][1] = 368;
                        walls[i][2] = 134;
                        walls[i][3] = 448;
                        walls[i][4] = 0;
                        walls[i][5] = 1;
                        walls[i][6] = 0;
                        walls[i][7] = (short) i;
                        walls[i][8] = 0;
                        walls[i][9] = 0;
                    }
                }
                break;

            case 45:
                // keyCount = 1 fills only row 0 of the four allocated key rows, and column 5
                // receives that row's index, 0.
                for (byte i = (keyCount = 1); --i >= 0; ) {
                    if (i == (byte) 0) {
                        keys[i][0] = 32;
                        keys[i][1] = 32;
                        keys[i][2] = 2;
                        keys[i][3] = 18;
                        keys[i][4] = 0;
                        keys[i][5] = (short) i;
                        keys[i][6] = 0;
                        keys[i][7] = 0;
                    }
                }
                break;

            case 50:
                // Three moving blocks are filled, in the order row 2, row 1, row 0.
                for (byte i = (movingBlockCount = 3); --i >= 0; ) {
                    if (i == (byte) 0) {
                        movingBlocks[i][0] = 912;
                        movingBlocks[i][1] = 592;
                        movingBlocks[i][2] = 0;
                        movingBlocks[i][3] = 0;
                        movingBlocks[i][4] = -1;
                        movingBlocks[i][5] = 1;
                        // Row 0 has -1 and 2 in columns 6 and 7, where rows 1 and 2 hold 848 and
                        // 560.
                        movingBlocks[i][6] = -1;
                        movingBlocks[i][7] = 2;
                        movingBlocks[i][8] = 608;
                        movingBlocks[i][9] = 96;
                        movingBlocks[i][10] = 608;
                        movingBlocks[i][11] = 96;
                        movingBlocks[i][12] = 0;
                        movingBlocks[i][13] = 0;
                    }
                    if (i == (byte) 1) {
                        movingBlocks[i][0] = 448;
                        movingBlocks[i][1] = 192;
                        movingBlocks[i][2] = 0;
                        movingBlocks[i][3] = 0;
                        movingBlocks[i][4] = -1;
                        movingBlocks[i][5] = 0;
                        movingBlocks[i][6] = 848;
                        movingBlocks[i][7] = 560;
                        movingBlocks[i][8] = 608;
                        movingBlocks[i][9] = 96;
                        movingBlocks[i][10] = 608;
                        movingBlocks[i][11] = 96;
                        movingBlocks[i][12] = 0;
                        movingBlocks[i][13] = 0;
                    }
                    if (i == (byte) 2) {
                        movingBlocks[i][0] = 448;
                        movingBlocks[i][1] = 32;
                        movingBlocks[i][2] = 0;
                        movingBlocks[i][3] = 0;
                        movingBlocks[i][4] = -1;
                        movingBlocks[i][5] = 0;
                        movingBlocks[i][6] = 848;
                        movingBlocks[i][7] = 560;
                        movingBlocks[i][8] = 608;
                        movingBlocks[i][9] = 96;
                        movingBlocks[i][10] = 608;
                        movingBlocks[i][11] = 96;
                        // Row 2 differs from row 1 only in column 1 (32 instead of 192) and in
                        // column 12 (1 instead of 0).
                        movingBlocks[i][12] = 1;
                        movingBlocks[i][13] = 0;
                    }
                }
                break;

            case 55:
                // Column 3 of both boss rows is skipped, so it keeps its existing value, which is
                // 0 on a freshly allocated table.
                for (byte i = (bossCount = 2); --i >= 0; ) {
                    if (i == (byte) 0) {
                        bosses[i][0] = 640;
                        bosses[i][1] = 336;
                        bosses[i][2] = 0;
                        bosses[i][4] = 7;
                        bosses[i][5] = 0;
                        bosses[i][6] = 2;
                        bosses[i][7] = 3;
                        bosses[i][8] = 2;
                        bosses[i][9] = -1;
                        bosses[i][10] = 4;
                        bosses[i][11] = 4;
                        bosses[i][12] = 1;
                        bosses[i][13] = 0;
                        bosses[i][14] = 0;
                    }
                    if (i == (byte) 1) {
                        bosses[i][0] = 848;
                        bosses[i][1] = 608;
                        bosses[i][2] = 0;
                        bosses[i][4] = 1;
                        bosses[i][5] = 3;
                        bosses[i][6] = 4;
                        bosses[i][7] = 0;
                        bosses[i][8] = 1;
                        bosses[i][9] = 1;
                        bosses[i][10] = 4;
                        bosses[i][11] = 4;
                        bosses[i][12] = 1;
                        bosses[i][13] = 0;
                        bosses[i][14] = 0;
                    }
                }
                break;

            case 60:
                // itemCount = 6 uses six of the seven item rows. As with the bosses, column 3 is
                // not written.
                for (byte i = (itemCount = 6); --i >= 0; ) {
                    if (i == (byte) 0) {
                        items[i][0] = 112;
                        items[i][1] = 128;
                        items[i][2] = 0;
                        items[i][4] = 1;
                        items[i][5] = 8;
                        items[i][6] = 4;
                        items[i][7] = 0;
                        items[i][8] = 0;
                    }
                    if (i == (byte) 1) {
                        items[i][0] = 112;
                        items[i][1] = 416;
                        items[i][2] = 0;
                        items[i][4] = 2;
                        items[i][5] = 0;
                        items[i][6] = 4;
                        items[i][7] = 1;
                        items[i][8] = 0;
                    }
                    if (i == (byte) 2) {
                        items[i][0] = 464;
                        items[i][1] = 320;
                        items[i][2] = 0;
                        items[i][4] = 1;
                        items[i][5] = 6;
                        items[i][6] = 4;
                        items[i][7] = 0;
                        items[i][8] = 0;
                    }
                    if (i == (byte) 3) {
                        items[i][0] = 512;
                        items[i][1] = 64;
                        items[i][2] = 0;
                        items[i][4] = 5;
                        items[i][5] = 0;
                        items[i][6] = 4;
                        items[i][7] = 0;
                        items[i][8] = 0;
                    }
                    if (i == (byte) 4) {
                        items[i][0] = 704;
                        items[i][1] = 480;
                        items[i][2] = 0;
                        items[i][4] = 1;
                        items[i][5] = 9;
                        items[i][6] = 5;
                        items[i][7] = 0;
                        items[i][8] = 0;
                    }
                    if (i == (byte) 5) {
                        items[i][0] = 304;
                        items[i][1] = 224;
                        items[i][2] = 0;
                        // Row 5 is the only item row with 1 in column 8 and the only one with 2 in
                        // column 6.
                        items[i][4] = 10;
                        items[i][5] = 0;
                        items[i][6] = 2;
                        items[i][7] = 1;
                        items[i][8] = 1;
                    }
                }
                break;

            case 65:
                // Two shooter rows are filled, and columns 8 to 11 are -1 in both.
                for (byte i = (shooterCount = 2); --i >= 0; ) {
                    if (i == (byte) 0) {
                        shooters[i][0] = 48;
                        shooters[i][1] = 368;
                        shooters[i][2] = 1;
                        shooters[i][3] = 0;
                        shooters[i][4] = 1;
                        shooters[i][5] = 0;
                        shooters[i][6] = 4;
                        shooters[i][7] = 0;
                        shooters[i][8] = -1;
                        shooters[i][9] = -1;
                        shooters[i][10] = -1;
                        shooters[i][11] = -1;
                        // Column 12 is 1 for row 0 and 0 for row 1.
                        shooters[i][12] = 1;
                    }
                    if (i == (byte) 1) {
                        shooters[i][0] = 512;
                        shooters[i][1] = 160;
                        shooters[i][2] = 2;
                        shooters[i][3] = 0;
                        shooters[i][4] = 1;
                        shooters[i][5] = 7;
                        shooters[i][6] = 4;
                        shooters[i][7] = 0;
                        shooters[i][8] = -1;
                        shooters[i][9] = -1;
                        shooters[i][10] = -1;
                        shooters[i][11] = -1;
                        shooters[i][12] = 0;
                    }
                }
                break;

            case 70:
                // A single exit row is filled, and all ten of its columns are written.
                for (byte i = (exitCount = 1); --i >= 0; ) {
                    if (i == (byte) 0) {
                        exits[i][0] = 592;
                        exits[i][1] = 647;
                        exits[i][2] = 0;
                        exits[i][3] = 0;
                        exits[i][4] = 1;
                        exits[i][5] = 9;
                        exits[i][6] = 5;
                        exits[i][7] = 0;
                        exits[i][8] = 1;
                        exits[i][9] = 2;
                    }
                }
                break;

            case 75:
                // A single spawner row is filled, and all six of its columns are written.
                for (byte i = (spawnerCount = 1); --i >= 0; ) {
                    if (i == (byte) 0) {
                        spawners[i][0] = 752;
                        spawners[i][1] = 192;
                        spawners[i][2] = 1;
                        spawners[i][3] = 3;
                        spawners[i][4] = 0;
                        spawners[i][5] = 0;
                    }
                }
                break;

            case 80:
                // Column 8 of the checkpoint row is not written here, so it keeps its existing
                // value.
                for (byte i = (checkpointCount = 1); --i >= 0; ) {
                    if (i == (byte) 0) {
                        checkpoints[i][0] = 55;
                        checkpoints[i][1] = 19;
                        checkpoints[i][2] = 0;
                        checkpoints[i][3] = 4;
                        checkpoints[i][4] = 7;
                        checkpoints[i][5] = 0;
                        checkpoints[i][6] = 4;
                        checkpoints[i][7] = 0;
                        checkpoints[i][9] = 0;
                        checkpoints[i][10] = 0;
                        checkpoints[i][11] = 0;
                        checkpoints[i][12] = 0;
                    }
                }
                break;

            case 85:
                // Only one of the three allocated spring rows is filled.
                for (byte i = (springCount = 1); --i >= 0; ) {
                    if (i == (byte) 0) {
                        springs[i][0] = 12;
                        springs[i][1] = 29;
                        springs[i][2] = 0;
                        springs[i][3] = 2;
                        springs[i][4] = 4;
                        springs[i][5] = 0;
                    }
                }
                break;

            case 90:
                // The sixteen coin rows are computed rather than listed, so no per-row if is
                // needed; i runs from 15 down to 0.
                for (byte i = (coinCount = 16); --i >= 0; ) {
                    // Column 0 is (43 + i) * 16 + 8. For i = 0 this gives 696, and for i = 15 it
                    // gives 58 * 16 + 8 = 936, so the values step by 16 while column 1 stays at
                    // 96. The largest value fits in a short.
                    coins[i][0] = (short) ((43 + i) * 16 + 8);
                    coins[i][1] = 96;
                    coins[i][2] = 0;
                    coins[i][3] = 0;
                    coins[i][4] = 0;
                }
                break;

            case 95:
                // Only one of the three allocated pit rows is filled.
                for (byte i = (pitCount = 1); --i >= 0; ) {
                    if (i == (byte) 0) {
                        pits[i][0] = 688;
                        pits[i][1] = 96;
                        pits[i][2] = 0;
                        pits[i][3] = 16;
                        pits[i][4] = 0;
                        pits[i][5] = 0;
                        pits[i][6] = 0;
                    }
                }
                break;

            case 100:
                // ladderCount is an int, so the result of the assignment is cast to byte to start
                // the byte loop variable. With a value of 1 the cast changes nothing.
                for (byte i = (byte) (ladderCount = 1); --i >= 0; ) {
                    if (i == (byte) 0) {
                        ladders[i][0] = 560;
                        ladders[i][1] = 496;
                        ladders[i][2] = 0;
                        ladders[i][3] = 0;
                        ladders[i][4] = 0;
                        ladders[i][5] = 0;
                    }
                }
                break;

            case 105:
                // platformCount = 9 matches the nine allocated rows exactly, so a tenth platform
                // would need allocateTables to make the table larger first.
                for (byte i = (platformCount = 9); --i >= 0; ) {
                    if (i == (byte) 0) {
                        platforms[i][0] = 0;
                        platforms[i][1] = 7;
                        platforms[i][2] = 2;
                        platforms[i][3] = 0;
                        platforms[i][4] = 1;
                    }
                    if (i == (byte) 1) {
                        platforms[i][0] = 0;
                        platforms[i][1] = 16;
                        platforms[i][2] = 20;
                        platforms[i][3] = 0;
                        platforms[i][4] = 0;
                    }
                    if (i == (byte) 2) {
                        platforms[i][0] = 0;
                        platforms[i][1] = 64;
                        platforms[i][2] = 14;
                        platforms[i][3] = 0;
                        platforms[i][4] = 1;
                    }
                    if (i == (byte) 3) {
                        platforms[i][0] = 0;
                        platforms[i][1] = 35;
                        platforms[i][2] = 22;
                        platforms[i][3] = 0;
                        platforms[i][4] = 0;
                    }
                    if (i == (byte) 4) {
                        platforms[i][0] = 0;
                        platforms[i][1] = 32;
                        platforms[i][2] = 40;
                        platforms[i][3] = 0;
                        platforms[i][4] = 0;
                    }
                    if (i == (byte) 5) {
                        platforms[i][0] = 0;
                        platforms[i][1] = 60;
                        platforms[i][2] = 37;
                        platforms[i][3] = 0;
                        platforms[i][4] = 1;
                    }
                    if (i == (byte) 6) {
                        // Rows 6 to 8 have 1 in column 0, while rows 0 to 5 have 0.
                        platforms[i][0] = 1;
                        platforms[i][1] = 21;
                        platforms[i][2] = 2;
                        platforms[i][3] = 0;
                        platforms[i][4] = 0;
                    }
                    if (i == (byte) 7) {
                        platforms[i][0] = 1;
                        platforms[i][1] = 58;
                        platforms[i][2] = 34;
                        platforms[i][3] = 1;
                        platforms[i][4] = 1;
                    }
                    if (i == (byte) 8) {
                        platforms[i][0] = 1;
                        platforms[i][1] = 18;
                        platforms[i][2] = 20;
                        platforms[i][3] = 1;
                        platforms[i][4] = 1;
                    }
                }
                break;

            case 110:
                // Only one of the sixteen bullet rows is filled.
                for (byte i = (bulletCount = 1); --i >= 0; ) {
                    if (i == (byte) 0) {
                        bullets[i][0] = 80;
                        bullets[i][1] = 656;
                        bullets[i][2] = 0;
                        bullets[i][3] = 2;
                        bullets[i][4] = 15;
                    }
                }
                break;

            case 115:
                // crateCount = 7 fills every allocated crate row, working from row 6 down to row
                // 0.
                for (byte i = (crateCount = 7); --i >= 0; ) {
                    if (i == (byte) 0) {
                        crates[i][0] = 288;
                        crates[i][1] = 624;
                        crates[i][2] = 0;
                        crates[i][3] = 0;
                        crates[i][4] = 0;
                        crates[i][5] = 1;
                        crates[i][6] = 2;
                        crates[i][7] = 1;
                    }
                    if (i == (byte) 1) {
                        crates[i][0] = 208;
                        crates[i][1] = 496;
                        crates[i][2] = 0;
                        crates[i][3] = 0;
                        crates[i][4] = 0;
                        crates[i][5] = 0;
                        crates[i][6] = 2;
                        crates[i][7] = 1;
                    }
                    if (i == (byte) 2) {
                        crates[i][0] = 960;
                        crates[i][1] = 528;
                        crates[i][2] = 0;
                        crates[i][3] = 0;
                        crates[i][4] = 0;
                        crates[i][5] = 3;
                        crates[i][6] = 2;
                        crates[i][7] = 1;
                    }
                    if (i == (byte) 3) {
                        crates[i][0] = 912;
                        crates[i][1] = 176;
                        crates[i][2] = 0;
                        crates[i][3] = 0;
                        crates[i][4] = 0;
                        crates[i][5] = 2;
                        crates[i][6] = 2;
                        crates[i][7] = 1;
                    }
                    if (i == (byte) 4) {
                        crates[i][0] = 288;
                        crates[i][1] = 384;
                        crates[i][2] = 0;
                        // Rows 4 to 6 have 1 in column 3, while rows 0 to 3 have 0.
                        crates[i][3] = 1;
                        crates[i][4] = 0;
                        crates[i][5] = 1;
                        crates[i][6] = 2;
                        crates[i][7] = 1;
                    }
                    if (i == (byte) 5) {
                        crates[i][0] = 864;
                        crates[i][1] = 96;
                        crates[i][2] = 0;
                        crates[i][3] = 1;
                        crates[i][4] = 0;
                        crates[i][5] = 2;
                        crates[i][6] = 2;
                        crates[i][7] = 1;
                    }
                    if (i == (byte) 6) {
                        crates[i][0] = 960;
                        crates[i][1] = 480;
                        crates[i][2] = 0;
                        crates[i][3] = 1;
                        crates[i][4] = 0;
                        crates[i][5] = 3;
                        crates[i][6] = 2;
                        crates[i][7] = 1;
                    }
                }
                break;

            // Any code other than the nineteen listed above leaves every field unchanged,
            // including all the counts.
            default:
                break;
        }
    }
}
