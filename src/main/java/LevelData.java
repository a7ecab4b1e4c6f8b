/*
 * Holds the current level's object tables as static state that the game loop reads and writes each
 * frame. dispatchKey feeds one load step at a time into the holder for the level, and at step 120
 * header copies the start data while bind takes the holder's tables as slots and counts. publish
 * then gives those slots named fields, and bind builds the Enemy and Unit objects. During play,
 * triggerEvent and tickEnemyTimer route shots, keys and cards through apply, which edits other
 * objects' rows, and the update and draw methods act on those rows. allocLevelArrays must run
 * first, because resetState walks effectObjects.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The current level's objects. The seven holders keep each level's tables as code; the loader
 * calls dispatchKey once a step, which loads the holder of the level named in the key section by
 * section and then binds its tables here. Every table is short[][] with one row an object, and a
 * count of -1 means the level has no object of that kind. All slots keep the holders' order:
 * 0 exit, 1 lift, 2 laser, 3 weight, 4 teleport, 5 double switch, 6 single switch, 7 card reader,
 * 8 down switch, 9 box maker, 10 grow wall, 11 breakable wall, 12 falling block, 13 falling block
 * group, 14 cross wall, 15 enemy, 16 pick-up, 17 mark, 18 change room, 19 wink, 20 hint and 21
 * lift switch.
 */
public final class LevelData {
    /**
     * One holder per level, each of its own class; dispatchKey dereferences the one for the level
     * digit, so that field must be set before its level loads.
     */
    public static LevelData6 level1;
    public static LevelLayout level2;
    public static LevelData5 level3;
    public static LevelData4 level4;
    public static LevelData3 level5;
    public static StageState level6;
    public static LevelData2 level7;

    /** Start tile x and y, mode, facing and the three character slots. */
    public static short startX, startY;
    /**
     * Filled by header from the holder at step 120 and left as they were by resetState.
     */
    public static byte startMode, startFacing;
    /**
     * header copies the three values into this fixed array rather than keeping the holder's array.
     */
    public static byte[] startCharacters = new byte[3];

    /**
     * Aliases set by publish to the same row arrays as slots, so a write through them, as apply
     * and updateObjects make, changes the holder's tables too.
     */
    public static short[][] elevatorData, teleportData, doorSwitchData, singleSwitchData, cardData, objects,
            boxSpawnerData, growWallData, breakableWallData, fallBlockData, wallData, changeRoomData, hintData, enemyData;
    /**
     * publish narrows the int counts to byte, so these hold counts up to 127; -1 keeps every loop
     * bounded by them from running.
     */
    public static byte elevatorCount = -1, teleportCount = -1, doorSwitchCount = -1, singleSwitchCount = -1,
            cardCount = -1, objectCount = -1, boxGeneratorCount = -1, growWallCount = -1, breakableWallCount = -1,
            fallingBlockCount = -1, changeRoomCount = -1, hintCount = -1, enemyCount = -1;
    /**
     * Kept as int, unlike the other named counts, because publish copies counts[14] without a
     * cast.
     */
    public static int wallCount = -1;
    /** Every slot of the current level, and its count. */
    static short[][][] slots = new short[22][][];
    /**
     * resetState fills every entry with -1; bind then replaces the whole array with the holder's
     * counts.
     */
    static int[] counts = new int[22];
    /**
     * Null after resetState; updateObjects and drawObjects test for null before use.
     */
    static Unit[] units;

    /**
     * One row per box maker, with room for its two boxes; allocLevelArrays makes a single row, and
     * a maker fills its row at index r[4], 0 then 1.
     */
    public static Box[][] effectObjects;
    /** Lift body box and the box a rider stands in, as {above, below, left, right, alt, alt}. */
    public static byte[] elevatorSizeLarge, elevatorSizeSmall;
    /**
     * Two camera channels, chosen by the channel argument of stepCamera.
     */
    public static int[] cameraX, cameraY;
    /**
     * Largest step per axis per call of stepCamera; at 0, and without instantMove, the camera does
     * not move.
     */
    public static int cameraSpeed;
    public static boolean instantMove;
    /**
     * stepReady is set when a teleport finishes its door count; resetState clears all of these but
     * paused and laserEnabled.
     */
    public static boolean stepReady, dirty, inBoardMode, paused, laserEnabled;
    /**
     * Drives the curtain in drawStage; values above 8 draw the same as 8.
     */
    public static int phase;

    /**
     * Drawn through put, which skips a null image, except the sheets passed to
     * ResourceUtil.drawSprites.
     */
    public static Image liftImage, laserImage, laserImage1, laserImage2, weightImage, winkImage, winkImage1,
            doubleSwitchImage, singleSwitchImage, singleSwitchImage1, magcardImage, magcardImage1, downSwitchImage,
            exitImageAlt, breakWallImage, autoGroupWallImage, autoDownBlockImage, boxMakerSheet, changeEquipImage,
            changeEquipImage1, changeEquipImage2, hintPointImage, hintNumberImage, hintArrowImage, liftSwitchImage,
            liftSwitchImage1;
    public static Image[] crossWallImages, exitImages;
    /**
     * Part, frame and animation tables for ResourceUtil.drawSprites: a frame is chosen as
     * frames[anims[anim][frame]].
     */
    public static short[] doubleSwitchParts, autoDownBlockParts, boxMakerParts;
    public static short[][] doubleSwitchFrames, doubleSwitchAnims, autoDownBlockFrames, autoDownBlockAnims,
            boxMakerFrames, boxMakerAnims;

    /**
     * Must run before resetState and before any update or draw, since they index these arrays.
     */
    public static final void allocLevelArrays() {
        effectObjects = new Box[1][2];
        cameraX = new int[2];
        cameraY = new int[2];
        crossWallImages = new Image[2];
        exitImages = new Image[2];
        // Same layout as Box.hitSize: above 14, below 0, 24 either side for the body; rides uses
        // entry 2 as the x offset of the small box.
        elevatorSizeLarge = new byte[] {14, 0, 24, 24, 24, 24};
        elevatorSizeSmall = new byte[] {8, 0, 12, 12, 12, 12};
        resetState();
    }

    /**
     * Clears the level without freeing the holders' tables; slots still point at them, but all
     * counts of -1 keep every loop off them.
     */
    public static final void resetState() {
        for (int i = 0; i < 22; i++) counts[i] = -1;
        // Copies the -1 counts into the named counts, so loops bounded by those names stop too.
        publish();
        units = null;
        for (int i = 0; i < effectObjects.length; i++)
            for (int j = 0; j < effectObjects[i].length; j++) effectObjects[i][j] = null;
        // Enemies are rebuilt only by bind.
        GameCanvas.sprites = null;
        dirty = false;
        inBoardMode = false;
        GameCanvas.inBoardMode = false;
        stepReady = false;
        instantMove = false;
        cameraSpeed = 0;
        phase = 0;
    }

    /**
     * Load step 20 gives the level's holder fresh tables, each step then loads the section of that
     * number, and step 120, after the last section, binds the tables and builds the level's
     * enemies and pick-ups.
     */
    public static final void dispatchKey(String key) {
        // The level digit sits at index 7 of the key, so the key needs at least eight characters;
        // for example '3' gives 3, and a digit outside 1 to 7 matches no case and loads nothing.
        int level = key.charAt(7) - '0';
        // GameCanvas.loadStep chooses what this call does: 20 starts, each step loads its own
        // section, and 120 finishes.
        int step = GameCanvas.loadStep;
        switch (level) {
            case 1: {
                LevelData6 h = level1;
                // The reset and allocation must come before the first section loads at step 20, or
                // that section's rows would land in tables about to be replaced.
                if (step == 20) { h.resetState(); h.allocateTables(); }
                h.loadStage(level, step);
                if (step == 120) {
                    // header runs before bind so the start data is in place when the enemies and
                    // pick-ups are built.
                    header(h.startTileX, h.startTileY, h.startMode, h.startFacing, h.startCharacters);
                    // The 22 tables go to slots 0 to 21 in this order; a -1 in the matching count
                    // leaves that slot off even when the table exists.
                    bind(new short[][][] {h.sceneTable, h.enemyTable, h.bulletTable, h.itemTable, h.pathTable, h.waveTable,
                            h.mapTable, h.spriteTable, h.forTable, h.keyTable, h.actorTable, h.doorTable, h.infoTable,
                            h.alarmTable, h.pointTable, h.zoneTable, h.hitTable, h.lineTable, h.auxTable, h.dotTable,
                            h.voidTable, h.gridTable},
                            new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, h.zoneCount, h.hitCount,
                                    -1, -1, h.caseCount, h.voidCount, -1});
                }
                break;
            }
            case 2: {
                LevelLayout h = level2;
                // Same three stages as level 1; only the holder's method and table names differ.
                if (step == 20) { h.resetCounts(); h.allocateArrays(); }
                h.loadLevel(level, step);
                if (step == 120) {
                    header(h.startTileX, h.startTileY, h.startMode, h.startFacing, h.startCharacters);
                    // Slots 8, 9, 10, 14, 17, 18 and 19 get -1 here, so this level has no such
                    // objects.
                    bind(new short[][][] {h.startPositions, h.blocks, h.ramps, h.pads, h.doors, h.enemies, h.coins,
                            h.portals, h.goals, h.keys, h.switches, h.platforms, h.spikes, h.hazards, h.walls, h.tiles,
                            h.ropes, h.exits, h.texts, h.sprites, h.pickups, h.checkpoints},
                            new int[] {h.startPositionCount, h.blockCount, h.rampCount, h.padCount, h.doorCount,
                                    h.enemyCount, h.coinCount, h.portalCount, -1, -1, -1, h.platformCount, h.spikeCount,
                                    h.hazardCount, -1, h.tileCount, h.ropeCount, -1, -1, -1, h.pickupCount,
                                    h.checkpointCount});
                }
                break;
            }
            case 3: {
                LevelData5 h = level3;
                // Counts from the holder are read only at step 120, after every section has
                // loaded.
                if (step == 20) { h.resetCounters(); h.allocateArrays(); }
                h.loadLevel(level, step);
                if (step == 120) {
                    header(h.startTileX, h.startTileY, h.startMode, h.startFacing, h.startCharacters);
                    bind(new short[][][] {h.screenBounds, h.platforms, h.wallSegments, h.ladders, h.hazards, h.enemies,
                            h.coins, h.items, h.switches, h.gates, h.spawners, h.bridges, h.sprites, h.exits,
                            h.checkpoints, h.labels, h.signs, h.pickups, h.cameras, h.particles, h.decorations,
                            h.projectiles},
                            new int[] {h.screenCount, h.platformCount, h.wallCount, -1, h.hazardCount, h.enemyCount,
                                    h.coinCount, h.itemCount, -1, -1, -1, -1, h.fireballCount, h.exitCount,
                                    h.checkpointCount, h.labelCount, h.signCount, -1, -1, -1, h.decorationCount,
                                    h.projectileCount});
                }
                break;
            }
            case 4: {
                LevelData4 h = level4;
                if (step == 20) { h.resetCounts(); h.allocateTables(); }
                h.loadLevel(level, step);
                if (step == 120) {
                    header(h.startTileX, h.startTileY, h.startMode, h.startFacing, h.startCharacters);
                    bind(new short[][][] {h.heads, h.sprites, h.walls, h.doors, h.enemies, h.platforms, h.coins,
                            h.pickups, h.keys, h.bridges, h.spikes, h.ladders, h.bullets, h.springs, h.turrets, h.ropes,
                            h.blocks, h.exits, h.checkpoints, h.slimes, h.gems, h.portals},
                            new int[] {h.headCount, h.spriteCount, h.wallCount, -1, h.enemyCount, h.platformCount,
                                    h.coinCount, h.pickupCount, -1, h.bridgeCount, -1, h.ladderCount, h.bulletCount,
                                    h.springCount, h.turretCount, h.ropeCount, h.blockCount, h.exitCount, -1, -1,
                                    h.gemCount, h.portalCount});
                }
                break;
            }
            case 5: {
                LevelData3 h = level5;
                if (step == 20) { h.resetCounts(); h.allocateTables(); }
                h.loadLevel(level, step);
                if (step == 120) {
                    header(h.startTileX, h.startTileY, h.startMode, h.startFacing, h.startCharacters);
                    bind(new short[][][] {h.doors, h.enemies, h.walls, h.keys, h.movingBlocks, h.bosses, h.items,
                            h.shooters, h.exits, h.spawners, h.checkpoints, h.springs, h.coins, h.pits, h.ladders,
                            h.signs, h.platforms, h.bridges, h.hitboxes, h.particles, h.bullets, h.crates},
                            new int[] {h.doorCount, h.enemyCount, h.wallCount, h.keyCount, h.movingBlockCount,
                                    h.bossCount, h.itemCount, h.shooterCount, h.exitCount, h.spawnerCount,
                                    h.checkpointCount, h.springCount, h.coinCount, h.pitCount, h.ladderCount, -1,
                                    h.platformCount, -1, -1, -1, h.bulletCount, h.crateCount});
                }
                break;
            }
            case 6: {
                StageState h = level6;
                if (step == 20) { h.resetCounts(); h.allocateArrays(); }
                h.loadStage(level, step);
                if (step == 120) {
                    header(h.startTileX, h.startTileY, h.startMode, h.startFacing, h.startCharacters);
                    bind(new short[][][] {h.platforms, h.walls, h.blocks, h.springs, h.enemies, h.ladders, h.doors,
                            h.switches, h.checkpoints, h.pickups, h.hud, h.hazards, h.coins, h.keys, h.portals,
                            h.signs, h.turrets, h.bosses, h.bonusTiles, h.waypoints, h.exits, h.messages},
                            new int[] {h.platformCount, -1, h.blockCount, h.springCount, h.enemyCount, -1,
                                    h.doorCount, h.switchCount, h.checkpointCount, -1, h.hudCount, h.hazardCount,
                                    h.coinCount, h.keyCount, h.portalCount, h.signCount, h.turretCount, -1, -1,
                                    h.waypointCount, h.exitCount, -1});
                }
                break;
            }
            case 7: {
                LevelData2 h = level7;
                if (step == 20) { h.resetCounters(); h.allocateArrays(); }
                h.loadLevel(level, step);
                if (step == 120) {
                    header(h.startTileX, h.startTileY, h.startMode, h.startFacing, h.startCharacters);
                    bind(new short[][][] {h.bannerRows, h.platforms, h.wallRects, h.doors, h.enemies, h.trapTable,
                            h.springs, h.bridges, h.portals, h.ladders, h.ropes, h.coins, h.pickups, h.hazards,
                            h.movers, h.targets, h.switches, h.checkpoints, h.spawnPoints, h.keys, h.doors2, h.goals},
                            new int[] {h.bannerCount, h.platformCount, h.wallCount, h.doorCount, h.enemyCount, -1,
                                    h.springCount, h.bridgeCount, -1, -1, -1, h.coinCount, -1, -1, h.moverCount,
                                    h.targetCount, h.switchCount, h.checkpointCount, h.spawnCount, -1, h.goalCount,
                                    h.goalZoneCount});
                }
                break;
            }
        }
    }

    /**
     * characters must have at least three entries; only the first three are copied.
     */
    static final void header(short tileX, short tileY, byte mode, byte facing, byte[] characters) {
        startX = tileX;
        startY = tileY;
        startMode = mode;
        startFacing = facing;
        for (int i = 0; i < 3; i++) startCharacters[i] = characters[i];
    }

    /** Takes the holder's tables by reference and builds the objects that run on them. */
    static final void bind(short[][][] tables, int[] tableCounts) {
        // Both arrays are taken by reference, so the holder and this class share every row from
        // here on.
        slots = tables;
        counts = tableCounts;
        publish();
        // A count of -1 gives an empty array; each row of slot 15 passes column 2, cast to byte,
        // then columns 0, 1, 3 and 4 to Enemy.
        GameCanvas.sprites = new Enemy[counts[15] < 0 ? 0 : counts[15]];
        for (int i = 0; i < GameCanvas.sprites.length; i++) {
            short[] r = slots[15][i];
            GameCanvas.sprites[i] = new Enemy((byte) r[2], r[0], r[1], r[3], r[4]);
        }
        // Slot 16 rows pass columns 0 and 3 and 4 as bytes and columns 1 and 2 as shorts to Unit.
        units = new Unit[counts[16] < 0 ? 0 : counts[16]];
        for (int i = 0; i < units.length; i++) {
            short[] r = slots[16][i];
            units[i] = new Unit((byte) r[0], r[1], r[2], (byte) r[3], (byte) r[4]);
        }
    }

    /** Gives the slots their names. */
    static final void publish() {
        // Only the slots named here get fields; slots 0, 2, 3, 8, 13, 16, 17 and 19 are read
        // through slots and counts directly.
        elevatorData = slots[1]; elevatorCount = (byte) counts[1];
        teleportData = slots[4]; teleportCount = (byte) counts[4];
        doorSwitchData = slots[5]; doorSwitchCount = (byte) counts[5];
        singleSwitchData = slots[6]; singleSwitchCount = (byte) counts[6];
        // Both pairs of names alias the same slot 7 table and count.
        cardData = objects = slots[7]; cardCount = objectCount = (byte) counts[7];
        boxSpawnerData = slots[9]; boxGeneratorCount = (byte) counts[9];
        growWallData = slots[10]; growWallCount = (byte) counts[10];
        breakableWallData = slots[11]; breakableWallCount = (byte) counts[11];
        fallBlockData = slots[12]; fallingBlockCount = (byte) counts[12];
        // No narrowing here, since wallCount is an int.
        wallData = slots[14]; wallCount = counts[14];
        changeRoomData = slots[18]; changeRoomCount = (byte) counts[18];
        hintData = slots[20]; hintCount = (byte) counts[20];
        // Slot 21 is read through these names; drawObjects and triggerEvent kind 13 use its rows
        // as lift switches.
        enemyData = slots[21]; enemyCount = (byte) counts[21];
    }

    /**
     * Objects move before the player: lifts carry their rider, teleports count their doors open
     * and shut, box makers drop boxes, hit walls break or grow, and pick-ups are claimed.
     */
    public static final void updateObjects() {
        // A lift row keeps y in column 1, speed in 4, a moving flag in 8 and the target y in 10; a
        // null row or a flag of 0 is skipped.
        for (int i = 0; i < elevatorCount; i++) {
            short[] r = elevatorData[i];
            if (r == null || r[8] == 0) continue;
            // The step is clamped to the speed: y 100, target 60 and speed 4 give dy -40, clamped
            // to -4, so y becomes 96 and the lift stops after ten frames.
            int dy = r[10] - r[1];
            if (dy > r[4]) dy = r[4];
            if (dy < -r[4]) dy = -r[4];
            // The rider test runs before the lift moves, against its old y, so the player who
            // stood on it is carried the same dy.
            if (rides(i)) GameWorld.playerY += dy;
            r[1] += dy;
            if (r[1] == r[10]) r[8] = 0;
        }
        for (int i = 0; i < teleportCount; i++) {
            short[] r = teleportData[i];
            // Teleport states 2 and 3 count column 13 up each frame; on the eighth frame the count
            // resets, the state returns to 0 and stepReady is set.
            if (r[2] == 2 || r[2] == 3) {
                if (++r[13] >= 8) {
                    r[13] = 0;
                    r[2] = 0;
                    stepReady = true;
                }
            }
        }
        for (int i = 0; i < boxGeneratorCount; i++) {
            short[] r = boxSpawnerData[i];
            // State 3 is the request apply sets for type 7; it is taken back to 1 here, and column
            // 4 counts the boxes made, at most two.
            if (r[2] == 3) {
                r[2] = 1;
                if (r[4] < 2) {
                    // The box stands at the maker's x plus 16 and y plus 32, with slot index
                    // column 3 plus the box number.
                    effectObjects[i][r[4]] = new Box(r[0] + 16, r[1] + 32, r[3] + r[4]);
                    r[4]++;
                }
            }
            // Boxes already made fall each frame whether or not a new one was requested.
            for (int j = 0; j < 2; j++)
                if (effectObjects[i][j] != null) effectObjects[i][j].update();
        }
        for (int i = 0; i < breakableWallCount; i++)
            if (breakableWallData[i][2] == 2 && ++breakableWallData[i][5] > 4) breakableWallData[i][2] = 1;
        for (int i = 0; i < growWallCount; i++) {
            short[] r = growWallData[i];
            // State 2 raises column 7 by 4 a frame; from 0 it reaches 48 after twelve frames and
            // state 1 stops it.
            if (r[9] == 2 && (r[7] += 4) >= 48) r[9] = 1;
        }
        // A started group (state 1) releases its next block every third tick: block index column 4
        // plus the count in column 5, until column 3 blocks are out.
        for (int i = 0; i < counts[13]; i++) {
            short[] r = slots[13][i];
            if (r[2] == 1 && GameCanvas.tickCount % 3 == 0 && r[5] < r[3]) {
                short[] block = fallBlockData[r[4] + r[5]];
                block[2] = 1;
                r[5]++;
            }
        }
        // Each pick-up runs its own claim check every frame.
        if (units != null)
            for (int i = 0; i < units.length; i++) units[i].claimSlot();
    }

    /**
     * Runs after the player has moved: the exit ends the level (once, and not while the ending
     * that follows level 7 runs on the same scene), automatic hints open their dialog once, a lit
     * laser hurts, and stepping on a falling-block group starts it.
     */
    public static final void updateTriggers() {
        for (int i = 0; i < counts[0]; i++) {
            short[] r = slots[0][i];
            // An exit whose column 3 flag does not match TileMap.mirrored is skipped; once
            // inFailed is set, the remaining exits are skipped too, so the end starts only once.
            if ((r[3] == 1 ^ TileMap.mirrored) || GameCanvas.inFailed || GameCanvas.inTimedLevel) continue;
            // The exit's box is 32 wide and 64 high from its column 0 and 1 position.
            if (ResourceUtil.boxCollidesAt(r[0], r[1], 32, 64, GameWorld.playerX, GameWorld.playerY, GameWorld.bodyBox, GameWorld.facing)) {
                if (ResourceUtil.soundOn) ResourceUtil.playMidi(8, 1, true);
                GameCanvas.inFailed = true;
                GameCanvas.failCounter = 0;
                // failCounter and tickCount restart from 0 for what follows the exit.
                GameCanvas.tickCount = 0;
            }
        }
        for (int i = 0; i < hintCount; i++) {
            short[] r = hintData[i];
            // Only mode 2 hints that are still unread (column 2 is 0) open; column 2 is set to 1
            // so the dialog does not open again.
            if (r[3] == 2 && r[2] == 0
                    && ResourceUtil.boxCollidesAt(r[0], r[1] - 16, 48, 80, GameWorld.playerX, GameWorld.playerY, GameWorld.bodyBox, GameWorld.facing)) {
                r[2] = 1;
                GameCanvas.inTextDialog = true;
                GameCanvas.textPage = r[4];
            }
        }
        for (int i = 0; i < counts[2]; i++) {
            short[] r = slots[2][i];
            // The box spans both beam ends plus 4: ends (10,20) and (10,100) give x 10, y 20,
            // width 4, height 84.
            if (r[4] == 1 && ResourceUtil.boxCollidesAt(Math.min(r[0], r[2]), Math.min(r[1], r[3]), Math.abs(r[2] - r[0]) + 4,
                    Math.abs(r[3] - r[1]) + 4, GameWorld.playerX, GameWorld.playerY, GameWorld.bodyBox, GameWorld.facing)) hurt();
        }
        for (int i = 0; i < counts[13]; i++) {
            short[] r = slots[13][i];
            // An idle group starts when the player is within 2 pixels of its y and between x and x
            // plus 16 per block; x 64 with 3 blocks covers 64 to 112.
            if (r[2] == 0 && Math.abs(GameWorld.playerY - r[1]) <= 2 && GameWorld.playerX >= r[0] && GameWorld.playerX <= r[0] + r[3] * 16) r[2] = 1;
        }
    }

    /** The hit reaction of each mode, started only once, as the level's obstacles give it. */
    static final void hurt() {
        // In each mode the listed action states count as already hurting, so a lit laser held
        // against the player does not restart the reaction each frame.
        byte s = GameWorld.actionState;
        switch (GameWorld.mode) {
            case 0:
                if (s == 12 || s == 14 || s == 15 || s == 23 || s == 24) return;
                // In mode 0, action state 20 goes to 23 and any other state to 12.
                GameWorld.dispatchMode(s == 20 ? (byte) 23 : (byte) 12);
                break;
            case 1:
                if (s != 12 && s != 14 && s != 15) GameWorld.dispatchMode((byte) 12);
                break;
            case 2:
                if (s != 8 && s != 10 && s != 11) GameWorld.dispatchMode((byte) 8);
        }
    }

    /**
     * Tests the player's box moved 8 down against the small box placed at the lift's x plus 24 and
     * 13 above its y; a lift at (100,200) gives (124,187).
     */
    static final boolean rides(int lift) {
        return ResourceUtil.boxesCollide(GameWorld.playerX, GameWorld.playerY + 8, GameWorld.bodyBox, GameWorld.facing,
                elevatorData[lift][0] + elevatorSizeLarge[2], elevatorData[lift][1] - 13, elevatorSizeSmall, (byte) 2);
    }

    /**
     * Only clears the board flags here and in GameCanvas.
     */
    public static final void updateBoard() {
        inBoardMode = false;
        GameCanvas.inBoardMode = false;
    }

    /** Draws what stands behind the characters, at its world position less the view. */
    public static final void drawObjects(Graphics g) {
        // True for the first 4 ticks of every 8.
        boolean blink = GameCanvas.tickCount % 8 < 4;
        for (int i = 0; i < counts[19]; i++)
            put(g, blink ^ slots[19][i][2] == 1 || paused ? winkImage : winkImage1, slots[19][i][0], slots[19][i][1]);
        for (int i = 0; i < counts[0]; i++)
            if (!(slots[0][i][3] == 1 ^ TileMap.mirrored)) put(g, exitImageAlt, slots[0][i][0], slots[0][i][1]);
        for (int i = 0; i < teleportCount; i++)
            if (!(teleportData[i][12] == 1 ^ TileMap.mirrored))
                put(g, exitImages[teleportData[i][2] == 0 ? 0 : 1], teleportData[i][0], teleportData[i][1]);
        for (int i = 0; i < elevatorCount; i++)
            if (elevatorData[i] != null) put(g, liftImage, elevatorData[i][0], elevatorData[i][1] + 2);
        for (int i = 0; i < enemyCount; i++)
            if (!(enemyData[i][3] == 1 ^ TileMap.mirrored))
                put(g, enemyData[i][2] == 0 ? liftSwitchImage : liftSwitchImage1, enemyData[i][0], enemyData[i][1]);
        for (int i = 0; i < doorSwitchCount; i++)
            ResourceUtil.drawSprites(doubleSwitchImage, g, doubleSwitchFrames[doubleSwitchAnims[doorSwitchData[i][3]][0]],
                    doubleSwitchParts, doorSwitchData[i][0] - TileMap.viewX, doorSwitchData[i][1] - TileMap.viewY, 0, false);
        for (int i = 0; i < singleSwitchCount; i++)
            put(g, singleSwitchData[i][2] == 0 ? singleSwitchImage : singleSwitchImage1, singleSwitchData[i][0], singleSwitchData[i][1]);
        for (int i = 0; i < counts[8]; i++) put(g, downSwitchImage, slots[8][i][0], slots[8][i][1]);
        for (int i = 0; i < cardCount; i++)
            if (!(cardData[i][12] == 1 ^ TileMap.mirrored))
                put(g, cardData[i][3] == 0 ? magcardImage : magcardImage1, cardData[i][0], cardData[i][1]);
        for (int i = 0; i < counts[3]; i++) put(g, weightImage, slots[3][i][0], slots[3][i][1]);
        for (int i = 0; i < wallCount; i++) {
            short[] r = wallData[i];
            // Column 3 is a half length: 2 gives five 16-pixel tiles from x minus 32 to x plus 32,
            // in a row when column 2 is 0, otherwise in a column.
            for (int k = -r[3]; k <= r[3]; k++)
                if (r[2] == 0) put(g, crossWallImages[0], r[0] + k * 16, r[1]);
                else put(g, crossWallImages[1], r[0], r[1] + k * 16);
        }
        for (int i = 0; i < breakableWallCount; i++) {
            short[] r = breakableWallData[i];
            // Stored in tiles, so x and y are multiplied by 16; the wall is column 3 by column 4
            // tiles until state 1 hides it.
            if (r[2] != 1) tiles(g, breakWallImage, r[0] * 16, r[1] * 16, r[3], r[4]);
        }
        for (int i = 0; i < growWallCount; i++) {
            short[] r = growWallData[i];
            // Growth moves the top up by column 7 and adds column 7 / 16 rows: 48 lifts it 48
            // pixels and adds 3 rows.
            tiles(g, autoGroupWallImage, r[0] * 16, r[1] * 16 - r[7], r[3], r[4] + r[7] / 16);
        }
        for (int i = 0; i < fallingBlockCount; i++)
            if (fallBlockData[i][2] != 1) drawAutoDownBlock(g, fallBlockData[i][0], fallBlockData[i][1], 0, 0);
        for (int i = 0; i < boxGeneratorCount; i++) {
            // The maker sheet always shows animation 0, frame 0, with its boxes drawn over it.
            ResourceUtil.drawSprites(boxMakerSheet, g, boxMakerFrames[boxMakerAnims[0][0]], boxMakerParts,
                    boxSpawnerData[i][0] - TileMap.viewX, boxSpawnerData[i][1] - TileMap.viewY, 0, false);
            for (int j = 0; j < 2; j++)
                if (effectObjects[i][j] != null) effectObjects[i][j].draw(g);
        }
        for (int i = 0; i < changeRoomCount; i++) put(g, changeEquipImage, changeRoomData[i][0], changeRoomData[i][1]);
        for (int i = 0; i < hintCount; i++) {
            short[] r = hintData[i];
            if (r[3] == 2) continue;
            put(g, hintPointImage, r[0], r[1]);
            if (r[3] == 0 && hintNumberImage != null)
                ResourceUtil.drawRegionClipped(g, hintNumberImage, r[4] % 10 * 8, 0, 8, 8, r[0] + 4 - TileMap.viewX, r[1] + 4 - TileMap.viewY, 0);
        }
        if (units != null)
            for (int i = 0; i < units.length; i++) units[i].draw(g);
    }

    /**
     * World to screen by subtracting the view; a null image draws nothing.
     */
    static final void put(Graphics g, Image image, int x, int y) {
        if (image != null) g.drawImage(image, x - TileMap.viewX, y - TileMap.viewY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws w columns by h rows of 16-pixel tiles from (x, y).
     */
    static final void tiles(Graphics g, Image image, int x, int y, int w, int h) {
        for (int a = 0; a < w; a++)
            for (int b = 0; b < h; b++) put(g, image, x + a * 16, y + b * 16);
    }

    /** Lit laser beams and the arrows over hints to read with Up, drawn over the player. */
    public static final void drawEffects(Graphics g) {
        for (int i = 0; i < counts[2]; i++) {
            short[] r = slots[2][i];
            // Both ends show an emitter whether the beam is lit or not.
            put(g, laserImage, r[0], r[1]);
            put(g, laserImage, r[2], r[3]);
            if (r[4] == 1 && laserImage1 != null) {
                // A lit beam fills the rectangle between its ends on an 8-pixel grid, so a
                // straight beam is one line of tiles; laserEnabled picks the second beam image.
                for (int x = Math.min(r[0], r[2]); x <= Math.max(r[0], r[2]); x += 8)
                    for (int y = Math.min(r[1], r[3]); y <= Math.max(r[1], r[3]); y += 8)
                        put(g, laserEnabled ? laserImage2 : laserImage1, x, y);
            }
        }
        for (int i = 0; i < hintCount; i++)
            if (hintData[i][3] == 1 && GameCanvas.tickCount % 8 < 4) put(g, hintArrowImage, hintData[i][0] + 16, hintData[i][1] - 16);
    }

    /** The chaser's catch at the end of level 1: a curtain that closes over phase 0 to 8. */
    public static final void drawStage(byte kind, Graphics g) {
        // Each bar is min(phase, 8) sixteenths of the screen: phase 4 on a 320-pixel screen gives
        // 80, and at 8 the bars meet in the middle.
        int h = (phase > 8 ? 8 : phase) * GameCanvas.screenHeight / 16;
        // Resets the clip so a clip left by earlier drawing cannot cut the bars.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.screenWidth, h);
        g.fillRect(0, GameCanvas.screenHeight - h, GameCanvas.screenWidth, h);
    }

    public static final void drawAutoDownBlock(Graphics g, int x, int y, int frame, int anim) {
        ResourceUtil.drawSprites(autoDownBlockImage, g, autoDownBlockFrames[autoDownBlockAnims[anim][frame]],
                autoDownBlockParts, x - TileMap.viewX, y - TileMap.viewY, 0, false);
    }

    /**
     * A shot hits a single switch (kind 3), which then stays thrown, or a double switch (kind 4),
     * which flips and applies its first or second target; Up at a lift switch (kind 13) calls its
     * lift.
     */
    public static final void triggerEvent(int index, byte kind) {
        short[] r;
        switch (kind) {
            case 3:
                r = singleSwitchData[index];
                // Column 2 stays 1 after the first hit, yet each hit applies the target again.
                r[2] = 1;
                apply(r, 4);
                break;
            case 4:
                r = doorSwitchData[index];
                // Toggling column 3 chooses the target: 1 applies the one at column 4, 0 the one
                // at column 9.
                r[3] ^= 1;
                apply(r, r[3] == 1 ? 4 : 9);
                break;
            case 13:
                r = enemyData[index];
                // Column 2 only chooses the switch's image; the lift call goes through the target
                // at column 4.
                r[2] ^= 1;
                apply(r, 4);
                break;
        }
    }

    /**
     * Applies the target (type, index, action, value) stored from column at. Type 0 calls a lift
     * to the stop nearest the player, 1 and 2 set a laser's or a weight's column action to value
     * (action 7 turns a laser over), 7 makes a box maker drop a box, 10 sets a cross wall's
     * column, and 11 makes a teleport use destination action. Type 5, which names no table,
     * turns the scene over (TileMap.flipTiles). Targets out of range do nothing.
     */
    static final void apply(short[] r, int at) {
        // A target is four columns: type, index, action, value.
        int type = r[at], index = r[at + 1], action = r[at + 2], value = r[at + 3];
        if (type == 5) {
            TileMap.flipTiles();
            return;
        }
        // Maps the type to its slot: 0 lift 1, 1 laser 2, 2 weight 3, 7 box maker 9, 10 cross wall
        // 14 and 11 teleport 4; any other type gives -1.
        int slot = type == 0 ? 1 : type == 1 ? 2 : type == 2 ? 3 : type == 7 ? 9 : type == 10 ? 14 : type == 11 ? 4 : -1;
        // The index must be below the slot's count, so a count of -1 rejects every target.
        if (slot < 0 || index < 0 || index >= counts[slot] || slots[slot][index] == null) return;
        short[] t = slots[slot][index];
        switch (type) {
            case 0: {
                int best = -1;
                // Stops are columns 5 to 7, 0 meaning none; stops 40 and 120 with player y 100
                // choose column 6.
                for (int s = 5; s <= 7; s++)
                    if (t[s] != 0 && (best < 0 || Math.abs(t[s] - GameWorld.playerY) < Math.abs(t[best] - GameWorld.playerY))) best = s;
                // A moving lift ignores the call, and best above 0 means a stop was found.
                if (best > 0 && t[8] == 0) { t[10] = t[best]; t[8] = 1; }
                break;
            }
            case 1:
                if (action == 7) t[4] ^= 1;
                else if (action < t.length) t[action] = (short) value;
                break;
            case 7:
                // Request state read by updateObjects, which makes the box on the next update.
                t[2] = 3;
                break;
            case 11:
                // The teleport stores the action as its destination in column 3.
                t[3] = (short) action;
                break;
            default:
                if (action < t.length) t[action] = (short) value;
        }
    }

    /** The card has been used at its reader, which applies both of its targets. */
    public static final void tickEnemyTimer(int card) {
        // Column 3 marks the card used before both targets apply, first the one at column 4, then
        // the one at column 8.
        cardData[card][3] = 1;
        apply(cardData[card], 4);
        apply(cardData[card], 8);
    }

    /** Sends the lift to the nearest stop above (up) or below it. False when there is none. */
    public static final boolean setSlotState(int lift, boolean up) {
        // -1 stands for no lift.
        if (lift == -1) return false;
        short[] r = elevatorData[lift];
        int best = -1;
        // Up takes stops with a smaller y: at y 100 with stops 40, 80 and 160, up chooses 80 and
        // down chooses 160.
        for (int s = 5; s <= 7; s++)
            if (r[s] != 0 && (up ? r[s] < r[1] : r[s] > r[1]) && (best < 0 || Math.abs(r[s] - r[1]) < Math.abs(r[best] - r[1]))) best = s;
        if (best < 0) return false;
        // Unlike apply type 0, this sends the lift even while it moves.
        r[10] = r[best];
        r[8] = 1;
        return true;
    }

    /** A lift takes an order when it stands still. */
    public static final boolean isTileClear(int lift) {
        // A null row is never ready.
        return elevatorData[lift] != null && elevatorData[lift][8] == 0;
    }

    /**
     * Moves camera channel toward (x, y) by cameraSpeed on each axis, or there at once with
     * instantMove, and centres the view on it. True once it is there.
     */
    public static final boolean stepCamera(int x, int y, int channel) {
        int dx = x - cameraX[channel], dy = y - cameraY[channel];
        if (!instantMove) {
            // Each axis is clamped to cameraSpeed: speed 4 and a gap of 10 take steps of 4, 4 and
            // 2.
            dx = Math.max(-cameraSpeed, Math.min(cameraSpeed, dx));
            dy = Math.max(-cameraSpeed, Math.min(cameraSpeed, dy));
        }
        cameraX[channel] += dx;
        cameraY[channel] += dy;
        // The view follows the channel on every call, also on the step that arrives.
        GameCanvas.board.centerView(cameraX[channel], cameraY[channel]);
        return cameraX[channel] == x && cameraY[channel] == y;
    }
}
