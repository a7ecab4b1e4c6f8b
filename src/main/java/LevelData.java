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
    public static LevelData6 levelReaderZ;
    public static LevelLayout levelLayout;
    public static LevelData5 cameraTarget;
    public static LevelData4 levelHeader;
    public static LevelData3 levelBuffer;
    public static StageState levelReaderR;
    public static LevelData2 levelReaderQ;

    /** Start tile x and y, mode, facing and the three character slots. */
    public static short startX, startX2;
    public static byte startDir, startState;
    public static byte[] startInfo = new byte[3];

    public static short[][] elevatorData, teleportData, doorSwitchData, singleSwitchData, cardData, objects,
            boxSpawnerData, growWallData, breakableWallData, fallBlockData, wallData, changeRoomData, hintData, enemyData;
    public static byte elevatorCount = -1, teleportCount = -1, doorSwitchCount = -1, singleSwitchCount = -1,
            cardCount = -1, objectCount = -1, boxGeneratorCount = -1, growWallCount = -1, breakableWallCount = -1,
            fallingBlockCount = -1, changeRoomCount = -1, hintCount = -1, enemyCount = -1;
    public static int wallCount = -1;
    /** Every slot of the current level, and its count. */
    static short[][][] slots = new short[22][][];
    static int[] counts = new int[22];
    static Unit[] units;

    public static Box[][] effectObjects;
    /** Lift body box and the box a rider stands in, as {above, below, left, right, alt, alt}. */
    public static byte[] elevatorSizeLarge, elevatorSizeSmall;
    public static int[] cameraX, cameraY;
    public static int cameraSpeed;
    public static boolean instantMove;
    public static boolean stepReady, dirty, inBoardMode, paused, laserEnabled;
    public static int phase;

    public static Image liftImage, laserImage, laserImage1, laserImage2, weightImage, winkImage, winkImage1,
            doubleSwitchImage, singleSwitchImage, singleSwitchImage1, magcardImage, magcardImage1, downSwitchImage,
            exitImageAlt, breakWallImage, autoGroupWallImage, autoDownBlockImage, boxMakerSheet, changeEquipImage,
            changeEquipImage1, changeEquipImage2, hintPointImage, hintNumberImage, hintArrowImage, liftSwitchImage,
            liftSwitchImage1;
    public static Image[] crossWallImages, exitImages;
    public static short[] doubleSwitchParts, autoDownBlockParts, boxMakerParts;
    public static short[][] doubleSwitchFrames, doubleSwitchAnims, autoDownBlockFrames, autoDownBlockAnims,
            boxMakerFrames, boxMakerAnims;

    public static final void allocLevelArrays() {
        effectObjects = new Box[1][2];
        cameraX = new int[2];
        cameraY = new int[2];
        crossWallImages = new Image[2];
        exitImages = new Image[2];
        elevatorSizeLarge = new byte[] {14, 0, 24, 24, 24, 24};
        elevatorSizeSmall = new byte[] {8, 0, 12, 12, 12, 12};
        resetState();
    }

    public static final void resetState() {
        for (int i = 0; i < 22; i++) counts[i] = -1;
        publish();
        units = null;
        for (int i = 0; i < effectObjects.length; i++)
            for (int j = 0; j < effectObjects[i].length; j++) effectObjects[i][j] = null;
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
        int level = key.charAt(7) - '0';
        int step = GameCanvas.loadStep;
        switch (level) {
            case 1: {
                LevelData6 h = levelReaderZ;
                if (step == 20) { h.resetState(); h.allocateTables(); }
                h.loadStage(level, step);
                if (step == 120) {
                    header(h.offsetY, h.offsetX, h.moveDir, h.lives, h.slots);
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
                LevelLayout h = levelLayout;
                if (step == 20) { h.resetCounts(); h.allocateArrays(); }
                h.loadLevel(level, step);
                if (step == 120) {
                    header(h.startY, h.startX, h.mode, h.speed, h.flags);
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
                LevelData5 h = cameraTarget;
                if (step == 20) { h.resetCounters(); h.allocateArrays(); }
                h.loadLevel(level, step);
                if (step == 120) {
                    header(h.startCol, h.startRow, h.startDir, h.startLives, h.startItems);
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
                LevelData4 h = levelHeader;
                if (step == 20) { h.resetCounts(); h.allocateTables(); }
                h.loadLevel(level, step);
                if (step == 120) {
                    header(h.initX, h.initY, h.initState, h.initMode, h.initFlags);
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
                LevelData3 h = levelBuffer;
                if (step == 20) { h.resetCounts(); h.allocateTables(); }
                h.loadLevel(level, step);
                if (step == 120) {
                    header(h.playerState, h.playerX, h.playerDir, h.playerLives, h.playerFrames);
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
                StageState h = levelReaderR;
                if (step == 20) { h.resetCounts(); h.allocateArrays(); }
                h.loadStage(level, step);
                if (step == 120) {
                    header(h.spawnY, h.spawnX, h.startMode, h.startHealth, h.paletteIndices);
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
                LevelData2 h = levelReaderQ;
                if (step == 20) { h.resetCounters(); h.allocateArrays(); }
                h.loadLevel(level, step);
                if (step == 120) {
                    header(h.lives, h.frameCounter, h.direction, h.speed, h.buttonStates);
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

    static final void header(short tileX, short tileY, byte mode, byte facing, byte[] characters) {
        startX = tileX;
        startX2 = tileY;
        startDir = mode;
        startState = facing;
        for (int i = 0; i < 3; i++) startInfo[i] = characters[i];
    }

    /** Takes the holder's tables by reference and builds the objects that run on them. */
    static final void bind(short[][][] tables, int[] tableCounts) {
        slots = tables;
        counts = tableCounts;
        publish();
        GameCanvas.sprites = new Enemy[counts[15] < 0 ? 0 : counts[15]];
        for (int i = 0; i < GameCanvas.sprites.length; i++) {
            short[] r = slots[15][i];
            GameCanvas.sprites[i] = new Enemy((byte) r[2], r[0], r[1], r[3], r[4]);
        }
        units = new Unit[counts[16] < 0 ? 0 : counts[16]];
        for (int i = 0; i < units.length; i++) {
            short[] r = slots[16][i];
            units[i] = new Unit((byte) r[0], r[1], r[2], (byte) r[3], (byte) r[4]);
        }
        for (int i = 0; i < boxGeneratorCount; i++) boxSpawnerData[i][4] = 0;
    }

    /** Gives the slots their names. */
    static final void publish() {
        elevatorData = slots[1]; elevatorCount = (byte) counts[1];
        teleportData = slots[4]; teleportCount = (byte) counts[4];
        doorSwitchData = slots[5]; doorSwitchCount = (byte) counts[5];
        singleSwitchData = slots[6]; singleSwitchCount = (byte) counts[6];
        cardData = objects = slots[7]; cardCount = objectCount = (byte) counts[7];
        boxSpawnerData = slots[9]; boxGeneratorCount = (byte) counts[9];
        growWallData = slots[10]; growWallCount = (byte) counts[10];
        breakableWallData = slots[11]; breakableWallCount = (byte) counts[11];
        fallBlockData = slots[12]; fallingBlockCount = (byte) counts[12];
        wallData = slots[14]; wallCount = counts[14];
        changeRoomData = slots[18]; changeRoomCount = (byte) counts[18];
        hintData = slots[20]; hintCount = (byte) counts[20];
        enemyData = slots[21]; enemyCount = (byte) counts[21];
    }

    public static final void updateObjects() {
    }

    public static final void updateTriggers() {
    }

    public static final void updateBoard() {
        inBoardMode = false;
        GameCanvas.inBoardMode = false;
    }

    public static final void drawObjects(Graphics g) {
    }

    public static final void drawEffects(Graphics g) {
    }

    public static final void drawStage(byte kind, Graphics g) {
    }

    public static final void drawAutoDownBlock(Graphics g, int x, int y, int frame, int anim) {
        ResourceUtil.drawSprites(autoDownBlockImage, g, autoDownBlockFrames[autoDownBlockAnims[anim][frame]],
                autoDownBlockParts, x - TileMap.viewX, y - TileMap.viewY, 0, false);
    }

    public static final void triggerEvent(int index, byte kind) {
    }

    public static final void tickEnemyTimer(int card) {
    }

    public static final boolean setSlotState(int lift, boolean up) {
        return false;
    }

    public static final boolean isTileClear(int lift) {
        return false;
    }

    public static final boolean stepCamera(int x, int y, int channel) {
        return true;
    }
}
