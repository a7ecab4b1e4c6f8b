/*
 * Runs the player character as one shared static object: it holds position, animation, collision
 * boxes and state flags, and drives them through a state machine. mode picks one of three
 * character forms, each with its own motion numbers and handler set, and actionState picks the
 * behaviour inside that form. Each tick, update() runs the form's handler for the current state.
 * The handler reads GameCanvas key queries, moves the player through moveBy and probeMove, which
 * test the tile map and each LevelData obstacle list, and changes state through dispatchMode.
 * draw() then renders the current frame and advances the animation, so handlers that test
 * frameIndex see the frame left by the previous draw. loadAssets has to fill motions and
 * frameTable before setMotion or draw can run, and setMode sets the form before any state change,
 * because dispatchMode routes by the current mode.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Every member is static, so any instance shares the same player state; building one only resets
 * that state through initialize.
 */
public final class GameWorld {

    /**
     * World pixel position of the player's reference point. Most movement goes through moveBy, but
     * teleports, level snaps and the scripted run past the exit assign these fields directly.
     */
    public static int playerX;
    public static int playerY;
    /**
     * Screen position of the player. setPosition and every draw recompute it as the world position
     * minus the tile map's view origin.
     */
    public static int screenX;
    public static int screenY;
    /**
     * Camera lead added to playerX when centring the view in mode-0 states 20, 23 and 24.
     * handleScroll moves it by scrollSpeed per tick, roughly between -48 and 56.
     */
    public static int scrollOffset;
    /**
     * Remaining lives. initialize sets it to 5, and tryAction code 0 raises it only while it is
     * below 5. handleHurt, handleStepDown and handleDeathAnim lower it.
     */
    public static byte lives;
    /**
     * State inside the current form. The value 100 is a free-camera drag state in all three forms;
     * no state setter handles it, so only this field changes.
     */
    public static byte actionState;
    /**
     * Current form, 0, 1 or 2. It selects the motion set, the state setter and the per-tick
     * handler.
     */
    public static byte mode;
    /**
     * Facing 2 mirrors the sprite and makes the handlers step toward negative x; facing 3 steps
     * toward positive x.
     */
    public static byte facing;
    /**
     * Six-byte collision box passed to the ResourceUtil overlap and slide helpers. [2] and [3] are
     * the size tested on horizontal moves, and [4] and [5] are a second size that sweepSegments
     * swaps in for vertical moves. The state setters rewrite [0] to [3], moveBy briefly raises [4]
     * and [5] to 12 and restores 6, and hasNearbyDoor widens [2] and [3] to 19.
     */
    public static byte[] bodyBox = new byte[6];
    /**
     * Filled only by setOneState states 1 and 2. It copies bodyBox[0..1] and uses a 10 by 10 size.
     */
    public static byte[] attackBox = new byte[4];
    /**
     * Written by setMode with the same first four values every form uses for bodyBox.
     */
    public static byte[] restBox = new byte[4];
    /**
     * Second box filled by setOneState states 1 and 2. Its first two bytes come from bodyBox in
     * state 1 and are fixed in state 2.
     */
    public static byte[] shapeBox = new byte[4];
    /**
     * When false, draw skips the player sprite and animation but still paints the overlay.
     */
    public static boolean running;
    /**
     * When false, update returns at once, so no handler, camera centring or overlay update runs.
     */
    public static boolean updating;
    public static Image spriteSheet;
    /**
     * Frame-number list of the active motion, taken from motions by setMotion. nextFrame and
     * isLastFrame read it, so it must not be null once animation starts.
     */
    static short[] currentMotion;
    /**
     * Position inside currentMotion. nextFrame wraps it back to 0, and clampFrame and
     * setFrameIndex pin or loop it.
     */
    static short frameIndex;
    /**
     * Entry of currentMotion at frameIndex, used as the row of frameTable that draw renders.
     */
    static short currentFrame;
    /**
     * Number of nextFrame calls since the last setMotion. The handlers read it as time spent in a
     * state, for example to pick step sizes or end a climb.
     */
    static int frameTick;
    static boolean mirrored;
    /**
     * Motion lists indexed by motion number, loaded from the packed data by loadAssets.
     */
    static short[][] motions;
    static short[][] frameTable;
    static short[] frameData;
    /**
     * Motion last set by a state setter. The setters compare against it and call setMotion only
     * when the motion changes, so re-entering a state keeps the animation running instead of
     * rewinding it.
     */
    public static byte motionId = 0;
    /**
     * Y position where a fall is measured from. The landing code compares playerY - savedY with
     * 112 to decide whether a landing hurts.
     */
    public static int savedY = 0;
    /**
     * Ticks counted by handleHold while chargeActive is set. A value above 4 turns a reversal into
     * a skid and makes a key release delay the return to idle.
     */
    public static int waitCounter = 0;
    /**
     * Tick counter raised while the interaction key is held in mode-1 states 4 and 5, and reset
     * when mode 2 acts on a release.
     */
    public static int idleTicks = 0;
    /**
     * Cleared when handleDeliver places the overlay and set again by update once the overlay is no
     * longer active. The mode-2 handlers only start a new delivery while it is true.
     */
    public static boolean inputEnabled;
    /**
     * Extra game object painted after the player and updated every tick while active.
     */
    public static GameObject overlay = null;
    /**
     * Destination of the current teleport trip. tryPickup sets it, and handleShot offsets it and
     * finally moves the player there.
     */
    static int targetX;
    static int targetY;
    /**
     * Six-slot queue of action codes with parallel arguments; -1 marks an empty slot. tryAction
     * reads a slot and shiftActions removes one.
     */
    public static byte[] actionCodes = new byte[6];
    public static byte[] actionArgs = new byte[6];
    /**
     * Set by tryAction for code 2.
     */
    public static boolean pendingAction;
    /**
     * One slot per form, indexed by form number; -1 makes that form unavailable. handleItemUse
     * switches only to usable slots, and several mode-0 actions need slot 0 to be usable.
     */
    public static byte[] slotState = new byte[3];
    /**
     * Tick count of the mode-0 blink sequence (state 23). draw raises it when not paused and draws
     * the sprite only on even values, so the player flickers.
     */
    public static int blinkTimer = 0;
    /**
     * Horizontal draw offset added to screenX. Most state setters reset it to 0.
     */
    static int motionOffset = 0;
    /**
     * When true, update skips the state handler but still centres the camera and updates the
     * overlay.
     */
    public static boolean paused = false;
    /**
     * Makes handleHold count waitCounter. Entering mode-0 state 1 sets it, and reversing or
     * returning to idle clears it.
     */
    static boolean chargeActive = false;
    /**
     * Delay counter for handleHold. A release after a long hold sets it to -3, and the same tick
     * raises it to -2, so idle is entered two ticks after the release tick, when it climbs back to
     * 0.
     */
    public static int jumpTimer = 0;
    /**
     * Set at the end of handleBounce so that handleLanding keeps the player drifting in the facing
     * direction with no key held, until the landing clears it.
     */
    static boolean bouncing = false;
    /**
     * Phase of the teleport sequence in handleShot. The teleport states set it to 0, and it runs
     * up to 3.
     */
    static int stepPhase = -1;
    /**
     * Camera goal stored for the teleport; only index 0 is used by handleShot.
     */
    public static int[] shotTargetX = new int[2];
    public static int[] shotTargetY = new int[2];
    /**
     * Strip of 33 by 39 frames drawn instead of the normal sprite in mode-0 and mode-1 state 14
     * and mode-2 state 10.
     */
    static Image deadSprite = null;
    /**
     * Column of deadSprite being drawn. It resets to 0 when the death motion starts, and
     * handleGameOver raises it to 4.
     */
    static int deathFrame = 0;
    /**
     * linkedTeleport is the entry named as destination by a teleport target of -1, or -1 when
     * there is none; teleportIndex is the entry the trip started from.
     */
    static int linkedTeleport = -1;
    static int teleportIndex = -1;
    /**
     * actionState saved by tryPickup and restored by handleShot once the teleport ends.
     */
    public static byte lastAction;
    /**
     * Width of the pickup window centred on a 32-pixel teleport entry. With 20 the window runs
     * from entry x + 6 to entry x + 26.
     */
    public static int hitWidth = 20;
    /**
     * Bounds for the drag offsets in handleDrag. The check happens before each 12-pixel step, so
     * the offset can pass the bound by up to 11.
     */
    public static int limitX = 176;
    public static int limitY = 220;
    /**
     * Camera pan offsets added to the player position while actionState is 100.
     */
    public static int dragX;
    public static int dragY;
    /**
     * slotIndex of the box found by hasNearbyDoor; handleSwitch pushes that box through isDoorAt.
     */
    public static int dropTarget = -1;
    /**
     * Set when a teleport starts and cleared when handleShot finishes.
     */
    public static boolean shotFired = false;
    /**
     * Amount scrollOffset changes per tick in handleScroll.
     */
    public static int scrollSpeed = 2;
    /**
     * Tile column past which handleScroll takes over and runs the player off the stage. With 269
     * and 16-pixel tiles that is x 4304.
     */
    public static int exitX = 269;
    /**
     * Key direction seen by handleScroll in the current tick: 0 none, 1 the negative-x keys, 2 the
     * positive-x keys. handleScroll and handleDeathAnim use it to choose the step size.
     */
    public static byte scrollDir = 0;
    /**
     * Lets handleScroll play its cue only the first time the player passes the exit column.
     */
    public static boolean firstExit = true;
    /**
     * menuOpen hands control of a scripted level-1 sequence to handleMenu and stops
     * updateModeZero; menuIndex counts ticks inside that sequence.
     */
    public static boolean menuOpen = false;
    public static int menuIndex = 0;

    public GameWorld() {
        // All state is static, so building an instance resets the shared player state.
        initialize();
    }

    public static final void initialize() {
        // Starts with five lives and with drawing, updating and input enabled.
        lives = 5;
        running = true;
        updating = true;
        inputEnabled = true;
        // Empties all six queue slots in both the code and the argument arrays.
        for (byte slot = 0; slot < 6; slot++) {
            actionCodes[slot] = -1;
            actionArgs[slot] = -1;
        }
        // The old overlay is dropped and a collection requested before the new one is allocated,
        // so the old object can be reclaimed first on a small heap.
        overlay = null;
        System.gc();
        overlay = new GameObject();
    }

    public static final void setPosition(short tileX, short tileY) {
        // Tiles are 16 pixels wide, and x gets a further 26. Tile (3, 10) gives playerX 74 and
        // playerY 160.
        playerX = tileX * 16 + 26;
        playerY = tileY * 16;
        // Screen coordinates are recomputed at once so the first draw and camera use the new spot.
        screenX = playerX - TileMap.viewX;
        screenY = playerY - TileMap.viewY;
    }

    /**
     * Switches the character form. Each form uses the same box, starts its base motion (0, 10 or
     * 20) and enters its state 0. Because motionId already equals that base, the state setter does
     * not restart the motion it just set.
     */
    public static final void setMode(byte newMode) {
        mode = newMode;
        switch (mode) {
            case 0:
                bodyBox[0] = 40;
                bodyBox[1] = 1;
                bodyBox[2] = 12;
                bodyBox[3] = 12;
                bodyBox[4] = 6;
                bodyBox[5] = 6;
                motionId = 0;
                setMotion(motionId);
                dispatchMode((byte) 0);
                break;
            case 1:
                bodyBox[0] = 40;
                bodyBox[1] = 1;
                bodyBox[2] = 12;
                bodyBox[3] = 12;
                bodyBox[4] = 6;
                bodyBox[5] = 6;
                motionId = 10;
                setMotion(motionId);
                dispatchMode((byte) 0);
                break;
            case 2:
                bodyBox[0] = 40;
                bodyBox[1] = 1;
                bodyBox[2] = 12;
                bodyBox[3] = 12;
                bodyBox[4] = 6;
                bodyBox[5] = 6;
                motionId = 20;
                setMotion(motionId);
                dispatchMode((byte) 0);
                break;
        }
        // restBox is written for every call, including values outside 0 to 2 that leave the box
        // and motion unchanged.
        restBox[0] = 40;
        restBox[1] = 1;
        restBox[2] = 12;
        restBox[3] = 12;
    }

    /**
     * Routes a state code to the setter of the current form. For a mode outside 0 to 2 nothing
     * happens, and actionState keeps its old value.
     */
    public static final void dispatchMode(byte actionCode) {
        switch (mode) {
            case 0:
                setZeroState(actionCode);
                return;
            case 1:
                setOneState(actionCode);
                return;
            case 2:
                setTwoState(actionCode);
                return;
        }
    }

    /**
     * Enters a state of form 0. It picks the motion, restarts it only if it differs, and resets
     * counters and boxes. A code without a case, such as 100, still changes actionState and
     * nothing else.
     */
    static final void setZeroState(byte newState) {
        actionState = newState;
        switch (newState) {
            case 0:
                if (motionId != 0) {
                    motionId = 0;
                    setMotion(motionId);
                }
                // frameTick restarts here even when the motion is already 0, so idle timing always
                // counts from entry.
                frameTick = 0;
                bodyBox[0] = 40;
                bodyBox[1] = 1;
                bodyBox[2] = 12;
                bodyBox[3] = 12;
                bodyBox[4] = 6;
                bodyBox[5] = 6;
                motionOffset = 0;
                return;
            case 1:
                if (motionId != 1) {
                    motionId = 1;
                    setMotion(motionId);
                }
                // Walking starts the hold counter that handleHold uses to tell a quick turn from a
                // skid.
                chargeActive = true;
                waitCounter = 0;
                motionOffset = 0;
                return;
            case 2:
                waitCounter = 0;
                if (motionId != 2) {
                    motionId = 2;
                    setMotion(motionId);
                }
                motionOffset = 0;
                return;
            case 3:
                if (motionId != 5) {
                    motionId = 5;
                    setMotion(motionId);
                }
                motionOffset = 0;
                return;
            case 4:
                if (motionId != 6) {
                    motionId = 6;
                    setMotion(motionId);
                }
                motionOffset = 0;
                return;
            case 5:
                if (motionId != 4) {
                    motionId = 4;
                    setMotion(motionId);
                }
                // State 5 keeps the current motionOffset, unlike the states around it.
                return;
            case 18:
                if (motionId != 4) {
                    motionId = 4;
                    setMotion(motionId);
                }
                // State 18 shares motion 4 with state 5 but loops frames 2 and 3.
                clampFrame((short) 2, (short) 3);
                return;
            case 19:
                if (motionId != 5) {
                    motionId = 5;
                    setMotion(motionId);
                    // Frame 2 is forced only when the motion is freshly started; re-entering keeps
                    // the current frame.
                    setFrameIndex((short) 2);
                }
                // State 19 uses a different value in bodyBox[0] from idle's 40.
                bodyBox[0] = 30;
                bodyBox[1] = 1;
                motionOffset = 0;
                return;
            case 6:
                if (motionId != 4) {
                    motionId = 4;
                    setMotion(motionId);
                }
                motionOffset = 0;
                return;
            case 7:
                if (motionId != 3) {
                    motionId = 3;
                    setMotion(motionId);
                }
                motionOffset = 0;
                return;
            case 8:
                if (motionId != 3) {
                    motionId = 3;
                    setMotion(motionId);
                }
                motionOffset = 0;
                return;
            case 9:
                if (motionId != 9) {
                    motionId = 9;
                    setMotion(motionId);
                }
                motionOffset = 0;
                return;
            case 17:
                if (motionId != 9) {
                    motionId = 9;
                    setMotion(motionId);
                }
                // The fall is measured from where state 17 starts, and its frames loop 3 and 4.
                savedY = playerY;
                clampFrame((short) 3, (short) 4);
                return;
            case 10:
                frameTick = 0;
                if (motionId != 9) {
                    motionId = 9;
                    setMotion(motionId);
                }
                motionOffset = 0;
                return;
            case 12:
            case 21:
                // States 12 and 21 drop any camera pan and take the current height as the fall
                // reference.
                dragY = 0;
                dragX = 0;
                savedY = playerY;
                if (motionId != 7) {
                    motionId = 7;
                    setMotion(motionId);
                }
                motionOffset = 0;
                return;
            case 11:
                if (motionId != 9) {
                    motionId = 9;
                    setMotion(motionId);
                }
                bodyBox[0] = 40;
                motionOffset = 0;
                clampFrame((short) 3, (short) 4);
                return;
            case 13:
                if (motionId != 0) {
                    motionId = 0;
                    setMotion(motionId);
                }
                motionOffset = 0;
                stepPhase = 0;
                return;
            case 14:
                if (motionId != 8) {
                    motionId = 8;
                    setMotion(motionId);
                    // The death strip restarts from column 0 only when the death motion is newly
                    // set.
                    deathFrame = 0;
                }
                motionOffset = 0;
                return;
            case 15:
                if (motionId != 8) {
                    motionId = 8;
                    setMotion(motionId);
                }
                motionOffset = 0;
                return;
            case 20:
                if (motionId != 29) {
                    motionId = 29;
                    setMotion(motionId);
                }
                motionOffset = 0;
                return;
            case 23:
                // The blink sequence starts its count without changing the motion.
                blinkTimer = 0;
                return;
            case 24:
                // The stage-end sequence restarts the LevelData phase that draw advances and
                // handleEndStage waits on.
                LevelData.phase = 0;
                return;
        }
    }

    /**
     * Enters a state of form 1, using motions 10 to 19, 26 and 27. Several states also resize
     * bodyBox and set attackBox and shapeBox.
     */
    static final void setOneState(byte newState) {
        actionState = newState;
        switch (newState) {
            case 0:
                if (motionId != 10) {
                    motionId = 10;
                    setMotion(motionId);
                }
                bodyBox[0] = 40;
                bodyBox[1] = 1;
                bodyBox[2] = 12;
                bodyBox[3] = 12;
                motionOffset = 0;
                return;
            case 1:
                if (motionId != 15) {
                    motionId = 15;
                    setMotion(motionId);
                }
                // State 1 doubles the box height to 24 and places the 8 by 9 shapeBox and the 10
                // by 10 attackBox at the body's first two bytes.
                bodyBox[2] = 12;
                bodyBox[3] = 24;
                shapeBox[2] = 8;
                shapeBox[3] = 9;
                shapeBox[0] = bodyBox[0];
                shapeBox[1] = bodyBox[1];
                attackBox[2] = 10;
                attackBox[3] = 10;
                attackBox[0] = bodyBox[0];
                attackBox[1] = bodyBox[1];
                return;
            case 2:
                if (motionId != 16) {
                    motionId = 16;
                    setMotion(motionId);
                }
                bodyBox[2] = 12;
                bodyBox[3] = 16;
                // State 2 uses a 24 by 17 shapeBox at a fixed place instead of copying it from
                // bodyBox.
                shapeBox[2] = 24;
                shapeBox[3] = 17;
                shapeBox[0] = 11;
                shapeBox[1] = 0;
                attackBox[2] = 10;
                attackBox[3] = 10;
                attackBox[0] = bodyBox[0];
                attackBox[1] = bodyBox[1];
                return;
            case 3:
                if (motionId != 11) {
                    motionId = 11;
                    setMotion(motionId);
                }
                motionOffset = 0;
                return;
            case 17:
                if (motionId != 15) {
                    motionId = 15;
                    setMotion(motionId);
                    // Starting state 17 jumps straight to frame 3, so handleTurn's loop on frames
                    // 4 and 5 begins almost at once.
                    setFrameIndex((short) 3);
                }
                return;
            case 4:
                if (motionId != 17) {
                    motionId = 17;
                    setMotion(motionId);
                }
                return;
            case 8:
                if (motionId != 19) {
                    motionId = 19;
                    setMotion(motionId);
                }
                bodyBox[0] = 40;
                bodyBox[1] = 1;
                bodyBox[2] = 12;
                bodyBox[3] = 12;
                motionOffset = 0;
                return;
            case 5:
                if (motionId != 18) {
                    motionId = 18;
                    setMotion(motionId);
                }
                bodyBox[2] = 12;
                bodyBox[3] = 16;
                return;
            case 10:
                if (motionId != 12) {
                    motionId = 12;
                    setMotion(motionId);
                }
                // State 10 shares motion 12 with states 9 and 11 but loops frames 3 to 5, while
                // those two loop frames 0 to 2.
                clampFrame((short) 3, (short) 5);
                motionOffset = 0;
                return;
            case 9:
                if (motionId != 12) {
                    motionId = 12;
                    setMotion(motionId);
                }
                bodyBox[0] = 40;
                bodyBox[1] = 1;
                bodyBox[2] = 12;
                bodyBox[3] = 12;
                clampFrame((short) 0, (short) 2);
                motionOffset = 0;
                // State 9 also records the fall reference height; state 11 does not.
                savedY = playerY;
                return;
            case 11:
                if (motionId != 12) {
                    motionId = 12;
                    setMotion(motionId);
                }
                bodyBox[0] = 40;
                bodyBox[1] = 1;
                bodyBox[2] = 12;
                bodyBox[3] = 12;
                clampFrame((short) 0, (short) 2);
                motionOffset = 0;
                return;
            case 12:
            case 29:
                // States 12 and 29 reset the camera pan and fall reference before the hurt motion.
                dragY = 0;
                dragX = 0;
                savedY = playerY;
                if (motionId != 13) {
                    motionId = 13;
                    setMotion(motionId);
                }
                motionOffset = 0;
                return;
            case 13:
                if (motionId != 10) {
                    motionId = 10;
                    setMotion(motionId);
                }
                stepPhase = 0;
                motionOffset = 0;
                return;
            case 14:
                if (motionId != 14) {
                    motionId = 14;
                    setMotion(motionId);
                    deathFrame = 0;
                }
                motionOffset = 0;
                return;
            case 15:
                if (motionId != 14) {
                    motionId = 14;
                    setMotion(motionId);
                }
                motionOffset = 0;
                return;
            case 26:
                if (motionId != 26) {
                    motionId = 26;
                    setMotion(motionId);
                }
                // The push states use a 19 by 19 box, matching setBoxSize(6).
                bodyBox[2] = 19;
                bodyBox[3] = 19;
                motionOffset = 0;
                return;
            case 27:
                if (motionId != 27) {
                    motionId = 27;
                    setMotion(motionId);
                }
                motionOffset = 0;
                return;
            case 28:
                if (motionId != 26) {
                    motionId = 26;
                    setMotion(motionId);
                }
                clampFrame((short) 4, (short) 5);
                motionOffset = 0;
                return;
        }
    }

    /**
     * Enters a state of form 2, using motions 20 to 26. States 14 and 16 also set TileMap lock
     * flags, and only 14 reloads the scene.
     */
    static final void setTwoState(byte newState) {
        actionState = newState;
        switch (newState) {
            case 0:
                if (motionId != 20) {
                    motionId = 20;
                    setMotion(motionId);
                }
                return;
            case 1:
                if (motionId != 21) {
                    motionId = 21;
                    setMotion(motionId);
                }
                return;
            case 8:
                dragY = 0;
                dragX = 0;
                if (motionId != 23) {
                    motionId = 23;
                    setMotion(motionId);
                }
                return;
            case 2:
                if (motionId != 25) {
                    motionId = 25;
                    setMotion(motionId);
                }
                return;
            case 5:
                if (motionId != 22) {
                    motionId = 22;
                    setMotion(motionId);
                }
                savedY = playerY;
                return;
            case 4:
                if (motionId != 26) {
                    motionId = 26;
                    setMotion(motionId);
                }
                return;
            case 17:
                dragY = 0;
                dragX = 0;
                if (motionId != 23) {
                    motionId = 23;
                    setMotion(motionId);
                }
                return;
            case 6:
                if (motionId != 22) {
                    motionId = 22;
                    setMotion(motionId);
                }
                return;
            case 13:
                if (motionId != 22) {
                    motionId = 22;
                    setMotion(motionId);
                }
                return;
            case 7:
                if (motionId != 22) {
                    motionId = 22;
                    setMotion(motionId);
                }
                return;
            case 14:
                TileMap.lockState = true;
                // State 14 sets both lock flags before reloading the scene; state 16 sets only the
                // lock and does not reload.
                TileMap.unlockState = true;
                TileMap.loadScene();
                if (motionId != 26) {
                    motionId = 26;
                    setMotion(motionId);
                }
                return;
            case 10:
                if (motionId != 20) {
                    motionId = 20;
                    setMotion(motionId);
                    deathFrame = 0;
                }
                return;
            case 11:
                if (motionId != 24) {
                    motionId = 24;
                    setMotion(motionId);
                }
                return;
            case 16:
                TileMap.lockState = true;
                TileMap.unlockState = false;
                if (motionId != 26) {
                    motionId = 26;
                    setMotion(motionId);
                }
                return;
            case 9:
                if (motionId != 20) {
                    motionId = 20;
                    setMotion(motionId);
                }
                // Entering the teleport state restarts handleShot at phase 0.
                stepPhase = 0;
                return;
        }
    }

    /**
     * Only facing 2 mirrors the sprite; any other value draws it unmirrored.
     */
    public static final void setFacing(byte newFacing) {
        facing = newFacing;
        if (facing == 2) {
            mirrored = true;
        } else {
            mirrored = false;
        }
    }

    /**
     * Renders the player and steps the animation once per call. The branch depends on the state:
     * death strip, blink, stage end, a fixed pose while paused, or the normal frame. The animation
     * advances here and not in update, so frame-based state changes happen one draw late.
     */
    public static final void draw(Graphics graphics) {
        if (running) {
            screenX = playerX - TileMap.viewX;
            screenY = playerY - TileMap.viewY;
            // The death states differ by form: 14 for forms 0 and 1, 10 for form 2.
            if (mode == 0 && actionState == 14
                    || mode == 1 && actionState == 14
                    || mode == 2 && actionState == 10) {
                if (facing == 2) {
                    // The strip frames are 33 pixels apart, so deathFrame 3 reads from source x
                    // 99. Drawing at screenX - 16 and screenY - 39 puts the frame's bottom at the
                    // player's Y, roughly centred.
                    ResourceUtil.drawRegionClipped(graphics, deadSprite, deathFrame * 33, 0, 33, 39, screenX - 16, screenY - 39, Sprite.TRANS_MIRROR);
                } else {
                    ResourceUtil.drawRegionClipped(graphics, deadSprite, deathFrame * 33, 0, 33, 39, screenX - 16, screenY - 39, 0);
                }
            } else if (actionState == 23 && mode == 0) {
                // Only even tick counts draw the sprite, which makes the player flicker.
                if (blinkTimer % 2 == 0) {
                    ResourceUtil.drawSprites(spriteSheet, graphics, frameTable[currentFrame], frameData, screenX + motionOffset, screenY, 0, mirrored);
                }
                if (!GameCanvas.inPause) {
                    ++blinkTimer;
                }
            } else if (actionState == 24 && mode == 0) {
                ResourceUtil.drawSprites(spriteSheet, graphics, frameTable[currentFrame], frameData, screenX + motionOffset, screenY, 0, mirrored);
                // Stage-end drawing overlays stage graphics and advances the phase that
                // handleEndStage ends on once it passes 7.
                LevelData.drawStage((byte) 3, graphics);
                if (!GameCanvas.inPause) {
                    ++LevelData.phase;
                }
            } else if (GameCanvas.inPause) {
                // While paused, some moving states restart their motion on every draw and pin a
                // frame, so a still pose is shown. This branch also ignores motionOffset.
                if ((actionState == 3 || actionState == 4 || actionState == 19) && mode == 0) {
                    motionId = 5;
                    setMotion(motionId);
                    setFrameIndex((short) 2);
                } else if (actionState == 11 && mode == 0) {
                    motionId = 9;
                    setMotion(motionId);
                    clampFrame((short) 3, (short) 4);
                } else if (actionState == 11 && mode == 1) {
                    motionId = 12;
                    setMotion(motionId);
                    clampFrame((short) 3, (short) 4);
                } else if (actionState == 7 && mode == 2) {
                    motionId = 22;
                    setMotion(motionId);
                    clampFrame((short) 3, (short) 4);
                }
                ResourceUtil.drawSprites(spriteSheet, graphics, frameTable[currentFrame], frameData, screenX, screenY, 0, mirrored);
            } else {
                ResourceUtil.drawSprites(spriteSheet, graphics, frameTable[currentFrame], frameData, screenX + motionOffset, screenY, 0, mirrored);
            }
            // The animation is frozen while a text dialog is up. In board mode only form 2 state 2
            // animates, and it returns to state 0 on its last frame. Otherwise frames advance
            // unless the win, fail or pause screens are showing.
            if (!GameCanvas.inTextDialog) {
                if (LevelData.inBoardMode || GameCanvas.inBoardMode) {
                    if (actionState == 2 && mode == 2) {
                        nextFrame();
                        if (isLastFrame()) {
                            dispatchMode((byte) 0);
                        }
                    }
                } else if (!GameCanvas.inWin && !GameCanvas.inFailed && !GameCanvas.inPause) {
                    nextFrame();
                }
            }
        }
        // The overlay is painted after the player, even when running is false.
        if (overlay != null) {
            overlay.paint(graphics);
        }
    }

    /**
     * Per-tick logic: run the state handler, then centre the camera, then service the overlay.
     * Each step reads the state that the one before it leaves behind.
     */
    public static final void update() {
        if (!updating) {
            return;
        }
        if (!paused) {
            switch (mode) {
                case 0:
                    // On level 1 the scripted sequence is checked first. While menuOpen is set,
                    // the normal form-0 handler is skipped and handleMenu alone moves the player.
                    if (GameCanvas.currentLevel == 1) {
                        handleMenu();
                    }
                    if (!menuOpen) {
                        updateModeZero();
                    }
                    break;
                case 1:
                    updateModeOne();
                    break;
                case 2:
                    updateModeTwo();
                    break;
            }
        }
        // The teleport states (13 in forms 0 and 1, 9 in form 2) leave the camera alone, because
        // handleShot moves it through LevelData.stepCamera.
        if ((mode != 0 || actionState != 13)
                && (mode != 1 || actionState != 13) && (mode != 2 || actionState != 9)) {
            if (mode == 0 && actionState == 20
                    || mode == 0 && actionState == 23
                    || mode == 0 && actionState == 24) {
                // Scrolling, blinking and stage-end states lead the camera by scrollOffset.
                GameCanvas.board.centerView(playerX + scrollOffset, playerY);
            } else if (actionState == 100) {
                // The drag state centres on the player plus the pan offsets.
                GameCanvas.board.centerView(playerX + dragX, playerY + dragY);
            } else {
                GameCanvas.board.centerView(playerX, playerY);
            }
        }
        // An active overlay gets its update; once it is inactive, input is allowed again, which
        // ends the lock set by handleDeliver.
        if (overlay != null) {
            if (overlay.active) {
                overlay.update();
            } else {
                inputEnabled = true;
            }
        }
    }

    public static final void setMotion(byte index) {
        // Indexes outside the loaded table are logged and the previous motion is kept. motions
        // must already be loaded, or reading its length fails.
        if (index >= 0 && index <= motions.length - 1) {
            currentMotion = motions[index];
            // A new motion always starts at its first frame with a fresh tick count.
            frameIndex = 0;
            currentFrame = currentMotion[frameIndex];
            frameTick = 0;
            return;
        } else {
            ResourceUtil.log("GameObject.setMotion() error: Parameter \"index\" illegal!");
            return;
        }
    }

    /**
     * Steps to the next frame of the current motion, wrapping at the end, and counts the step in
     * frameTick.
     */
    static final void nextFrame() {
        if (currentMotion == null) {
            ResourceUtil.log("GameObject.nextFrame() error: m_motion[] is null!");
            return;
        }
        ++frameIndex;
        // A four-frame motion goes 0, 1, 2, 3, then back to 0.
        if (frameIndex >= currentMotion.length) {
            frameIndex = 0;
        }
        if (frameIndex < 0) {
            frameIndex = 0;
        }
        currentFrame = currentMotion[frameIndex];
        ++frameTick;
        // The counter is reset just below Integer.MAX_VALUE so the increment can never overflow to
        // a negative value.
        if (frameTick > 2147483637) {
            frameTick = 0;
        }
    }

    /**
     * Dispatches form 0's per-tick handler. Ground states first call isNotBlocked, which also
     * applies an 8-pixel gravity step. If the player dropped, the state changes to 9, the falling
     * state that handleLanding runs.
     */
    static final void updateModeZero() {
        switch (actionState) {
            case 0:
                if (isNotBlocked()) {
                    handleIdleInput();
                    return;
                } else {
                    dispatchMode((byte) 9);
                    return;
                }
            case 1:
                if (isNotBlocked()) {
                    handleHold();
                    return;
                } else {
                    dispatchMode((byte) 9);
                    return;
                }
            case 2:
                if (isNotBlocked()) {
                    handleSlide();
                    return;
                } else {
                    dispatchMode((byte) 9);
                    return;
                }
            case 3:
            case 19:
                if (isNotBlocked()) {
                    handleSlip();
                    return;
                } else {
                    dispatchMode((byte) 9);
                    return;
                }
            case 4:
                if (isNotBlocked()) {
                    handleJump();
                    return;
                } else {
                    dispatchMode((byte) 9);
                    return;
                }
            case 12:
                handleHurt();
                return;
            case 21:
                handleStepDown();
                return;
            case 23:
                handleDeathAnim();
                return;
            case 5:
            case 18:
                if (isNotBlocked()) {
                    handleAttack();
                    return;
                } else {
                    dispatchMode((byte) 9);
                    return;
                }
            case 13:
                handleShot();
                return;
            case 7:
                handleClimb();
                return;
            case 8:
                handleBounce();
                return;
            case 9:
            case 17:
                handleLanding();
                return;
            case 10:
                handleEndOfMotion();
                return;
            case 11:
                handleRelease();
                return;
            case 14:
                handleGameOver();
                return;
            case 15:
                handleExit();
                return;
            case 20:
                handleScroll();
                return;
            case 100:
                handleDrag();
                return;
            case 24:
                handleEndStage();
                return;
        }
    }

    /**
     * Dispatches form 1's per-tick handler. As in form 0, ground states apply a gravity step
     * first; states 2 and 5 fall into 8 (handleBrace) and the rest into 9.
     */
    static final void updateModeOne() {
        switch (actionState) {
            case 0:
                if (isNotBlocked()) {
                    handleSearch();
                    return;
                } else {
                    dispatchMode((byte) 9);
                    return;
                }
            case 1:
            case 17:
                if (isNotBlocked()) {
                    handleTurn();
                    return;
                } else {
                    dispatchMode((byte) 9);
                    return;
                }
            case 2:
                if (isNotBlocked()) {
                    handleStop();
                    return;
                } else {
                    dispatchMode((byte) 8);
                    return;
                }
            case 3:
                if (isNotBlocked()) {
                    handleCharge();
                    return;
                } else {
                    dispatchMode((byte) 9);
                    return;
                }
            case 5:
                if (isNotBlocked()) {
                    handlePause();
                    return;
                } else {
                    dispatchMode((byte) 8);
                    return;
                }
            case 12:
                handleHurt();
                return;
            case 4:
                if (isNotBlocked()) {
                    handleSkid();
                    return;
                } else {
                    dispatchMode((byte) 9);
                    return;
                }
            case 10:
                handleEndOfMotion();
                return;
            case 11:
                handleRelease();
                return;
            case 14:
                handleGameOver();
                return;
            case 15:
                handleExit();
                return;
            case 8:
                handleBrace();
                return;
            case 9:
            case 18:
                handleLanding();
                return;
            case 28:
            case 26:
                if (isNotBlocked()) {
                    handleCrouch();
                    return;
                } else {
                    dispatchMode((byte) 9);
                    return;
                }
            case 27:
                if (isNotBlocked()) {
                    handleSwitch();
                    return;
                } else {
                    dispatchMode((byte) 9);
                    return;
                }
            case 13:
                handleShot();
                return;
            case 100:
                handleDrag();
                return;
        }
    }

    /**
     * Dispatches form 2's per-tick handler. Ground states fall into 5. States 4, 14, 15 and 16 do
     * nothing here, so they change only when other code dispatches a new state.
     */
    static final void updateModeTwo() {
        switch (actionState) {
            case 0:
                if (isNotBlocked()) {
                    handleRise();
                    return;
                } else {
                    dispatchMode((byte) 5);
                    return;
                }
            case 1:
                if (isNotBlocked()) {
                    handleThrow();
                    return;
                } else {
                    dispatchMode((byte) 5);
                    return;
                }
            case 6:
                handleEndOfMotion();
                return;
            case 7:
                handleRelease();
                return;
            case 10:
                handleGameOver();
                return;
            case 11:
                handleExit();
                return;
            case 8:
                handleHurt();
                return;
            case 2:
                if (isNotBlocked()) {
                    handleDeliver();
                    return;
                } else {
                    dispatchMode((byte) 5);
                    return;
                }
            case 5:
            case 13:
                handleLanding();
                return;
            case 4:
            case 14:
            case 15:
            case 16:
                return;
            case 9:
                handleShot();
                return;
            case 100:
                handleDrag();
                return;
        }
    }

    /**
     * Idle input for form 0, checked in a fixed priority order so that only the first match acts.
     * Double taps come before plain presses and holds, then interaction, up and down, the path
     * keys, item switching, the item dialog and the camera drag.
     */
    static final void handleIdleInput() {
        if (GameCanvas.isDoubleTapped(16384)
                || GameCanvas.isDoubleTapped(16)) {
            // A double tap steps 4 pixels and enters state 5, where handleAttack moves 12 pixels
            // per tick.
            moveBy(-4, 0);
            dispatchMode((byte) 5);
            setFacing((byte) 2);
        } else if (GameCanvas.isDoubleTapped(32768)
                || GameCanvas.isDoubleTapped(64)) {
            moveBy(4, 0);
            dispatchMode((byte) 5);
            setFacing((byte) 3);
        } else if (GameCanvas.isPressed(16384)
                || GameCanvas.isPressed(16)
                || GameCanvas.isHeld(16384)
                || GameCanvas.isHeld(16)) {
            moveBy(-4, 0);
            dispatchMode((byte) 1);
            setFacing((byte) 2);
        } else if (GameCanvas.isPressed(32768)
                || GameCanvas.isPressed(64)
                || GameCanvas.isHeld(32768)
                || GameCanvas.isHeld(64)) {
            moveBy(4, 0);
            dispatchMode((byte) 1);
            setFacing((byte) 3);
        } else if (GameCanvas.isPressed(65536)
                || GameCanvas.isPressed(32)) {
            // Interaction first tries the character menu near a change-room spot; otherwise it
            // needs form 0's slot to be usable before entering state 7.
            if (tryUseObject()) {
                return;
            }
            if (slotState[0] != -1) {
                dispatchMode((byte) 7);
            }
        } else if (GameCanvas.isPressed(2)
                || GameCanvas.keyUp) {
            // keyUp, keyDown, keyLeft, keyFire and keyNum0 are latched flags, so they are cleared
            // when consumed, or they would fire again next tick.
            GameCanvas.keyUp = false;
            if (slotState[0] != -1) {
                dispatchMode((byte) 8);
                setFacing((byte) 2);
            }
        } else if (GameCanvas.isPressed(8)
                || GameCanvas.keyDown) {
            GameCanvas.keyDown = false;
            if (slotState[0] != -1) {
                dispatchMode((byte) 8);
                setFacing((byte) 3);
            }
        } else if (GameCanvas.isPressed(8192)
                || GameCanvas.isPressed(256)) {
            // This key first tries to move an overlapping elevator; if that does nothing, the
            // player enters state 3.
            boolean moved = tryFollowPath(false);
            if (moved) {
                return;
            }
            dispatchMode((byte) 3);
        } else if (GameCanvas.isPressed(4096)
                || GameCanvas.isPressed(4)) {
            // This key tries, in order, an elevator, a teleport pickup, an enemy event and finally
            // a hint dialog, stopping at the first that acts.
            boolean moved = tryFollowPath(true);
            if (moved) {
                return;
            }
            if (tryPickup()) {
                return;
            }
            if (tryEnemyEvent()) {
                return;
            }
            tryHitEnemy();
        } else if (GameCanvas.isPressed(512)
                || GameCanvas.keyLeft) {
            GameCanvas.keyLeft = false;
            handleItemUse();
        } else if (GameCanvas.isPressed(2048)
                || GameCanvas.keyFire) {
            GameCanvas.keyFire = false;
            // Opening the item dialog also clears the key state so the press does not reach the
            // dialog.
            GameCanvas.itemDialogOpen = true;
            GameCanvas.clearKeys();
        } else if (GameCanvas.isPressed(1)
                || GameCanvas.keyNum0) {
            GameCanvas.keyNum0 = false;
            // The camera drag is offered only after level 3, but the keys are cleared either way.
            if (GameCanvas.currentLevel > 3) {
                dispatchMode((byte) 100);
            }
            GameCanvas.clearKeys();
        }
    }

    /**
     * Walking in form 0 (state 1). While the key stays in the facing direction the player moves 8
     * pixels per tick. Reversing within 4 counted ticks is a plain turn; after more than 4 it
     * becomes a 15-pixel skid into state 2. Example: after walking toward positive x for 6 ticks,
     * pressing the other way gives waitCounter 6, which is above 4, so the player jumps 15 pixels
     * back and slides.
     */
    static final void handleHold() {
        boolean allowIdle = true;
        if (chargeActive) {
            // At 10000 the counter drops to 5 and not 0, so a long walk stays above the skid
            // threshold of 4.
            if (waitCounter < 10000) {
                ++waitCounter;
            } else {
                waitCounter = 5;
            }
        }
        if (GameCanvas.isPressed(16384)
                || GameCanvas.isPressed(16)
                || GameCanvas.isHeld(16384)
                || GameCanvas.isHeld(16)) {
            allowIdle = false;
            if (facing == 2) {
                moveBy(-8, 0);
            } else if (facing == 3) {
                chargeActive = false;
                if (waitCounter > 4) {
                    moveBy(-15, 0);
                    dispatchMode((byte) 2);
                    return;
                } else {
                    waitCounter = 0;
                    setFacing((byte) 2);
                    dispatchMode((byte) 1);
                    return;
                }
            }
        } else if (GameCanvas.isPressed(32768)
                || GameCanvas.isPressed(64)
                || GameCanvas.isHeld(32768)
                || GameCanvas.isHeld(64)) {
            allowIdle = false;
            if (facing == 3) {
                moveBy(8, 0);
            } else if (facing == 2) {
                chargeActive = false;
                if (waitCounter > 4) {
                    moveBy(15, 0);
                    dispatchMode((byte) 2);
                    return;
                } else {
                    waitCounter = 0;
                    setFacing((byte) 3);
                    dispatchMode((byte) 1);
                    return;
                }
            }
        }
        // Releasing after a long walk delays the return to idle through jumpTimer instead of
        // stopping at once.
        if (GameCanvas.isReleased(16384)
                || GameCanvas.isReleased(16)) {
            if (waitCounter > 4) {
                allowIdle = false;
                jumpTimer = -3;
            }
        } else if (GameCanvas.isReleased(32768)
                || GameCanvas.isReleased(64)) {
            if (waitCounter > 4) {
                allowIdle = false;
                jumpTimer = -3;
            }
        }
        if (GameCanvas.isPressed(65536)
                || GameCanvas.isPressed(32)) {
            allowIdle = false;
            if (tryUseObject()) {
                return;
            }
            if (slotState[0] != -1) {
                dispatchMode((byte) 7);
            }
        } else if (GameCanvas.isPressed(2)
                || GameCanvas.keyUp) {
            GameCanvas.keyUp = false;
            allowIdle = false;
            if (slotState[0] != -1) {
                dispatchMode((byte) 8);
            }
            setFacing((byte) 2);
        } else if (GameCanvas.isPressed(8)
                || GameCanvas.keyDown) {
            GameCanvas.keyDown = false;
            allowIdle = false;
            if (slotState[0] != -1) {
                dispatchMode((byte) 8);
            }
            setFacing((byte) 3);
        } else if (GameCanvas.isPressed(8192)
                || GameCanvas.isPressed(256)) {
            allowIdle = false;
            boolean moved = tryFollowPath(false);
            if (!moved) {
                dispatchMode((byte) 3);
            }
        } else if (GameCanvas.isPressed(4096)
                || GameCanvas.isPressed(4)) {
            allowIdle = false;
            boolean moved = tryFollowPath(true);
            if (!moved) {
                if (tryPickup()) {
                    return;
                }
                tryHitEnemy();
                return;
            }
        } else if (GameCanvas.isPressed(2048)
                || GameCanvas.keyFire) {
            GameCanvas.keyFire = false;
            allowIdle = false;
            GameCanvas.itemDialogOpen = true;
        }
        // jumpTimer wraps at 1000 so it stays non-negative after the delay and never overflows.
        if (jumpTimer < 1000) {
            ++jumpTimer;
        } else {
            jumpTimer = 0;
        }
        // With no key handled this tick and no pending delay, walking stops and the hold counter
        // resets.
        if (allowIdle && jumpTimer >= 0) {
            chargeActive = false;
            waitCounter = 0;
            dispatchMode((byte) 0);
        }
    }

    /**
     * Sliding drifts 1 pixel per tick in the facing direction until the slide motion reaches its
     * last frame.
     */
    static final void handleSlide() {
        if (facing == 2) {
            moveBy(-1, 0);
        } else if (facing == 3) {
            moveBy(1, 0);
        }
        if (isLastFrame()) {
            dispatchMode((byte) 0);
        }
    }

    /**
     * Form 0 state 4, entered from a slip. The key matching the facing moves 3 or 4 pixels per
     * tick. The opposite key steps back and re-enters state 4 facing the other way, without
     * restarting the motion. With no handled key, state 19 returns control to handleSlip.
     */
    static final void handleJump() {
        boolean noInput = true;
        if (GameCanvas.isPressed(16384)
                || GameCanvas.isPressed(16)
                || GameCanvas.isHeld(16384)
                || GameCanvas.isHeld(16)) {
            if (facing == 2) {
                moveBy(-3, 0);
            } else if (facing == 3) {
                moveBy(3, 0);
                dispatchMode((byte) 4);
                setFacing((byte) 2);
            }
            return;
        }
        if (GameCanvas.isPressed(32768)
                || GameCanvas.isPressed(64)
                || GameCanvas.isHeld(32768)
                || GameCanvas.isHeld(64)) {
            if (facing == 3) {
                moveBy(4, 0);
            } else if (facing == 2) {
                moveBy(-4, 0);
                dispatchMode((byte) 4);
                setFacing((byte) 3);
            }
            return;
        }
        if (GameCanvas.isPressed(8192)
                || GameCanvas.isPressed(256)) {
            noInput = false;
            tryFollowPath(false);
        } else if (GameCanvas.isPressed(4096)
                || GameCanvas.isPressed(4)) {
            noInput = false;
            boolean moved = tryFollowPath(true);
            if (!moved) {
                // probeMove only tests the 5-pixel upward move. If it is fully free, the player
                // returns to idle without moving.
                int[] pos = probeMove(0, -5);
                if (pos[1] == playerY - 5) {
                    dispatchMode((byte) 0);
                }
            }
        } else if (GameCanvas.isPressed(2048)
                || GameCanvas.keyFire) {
            GameCanvas.keyFire = false;
            noInput = false;
            GameCanvas.itemDialogOpen = true;
        }
        if (noInput) {
            dispatchMode((byte) 19);
        }
    }

    /**
     * Form 0 dash (states 5 and 18). State 5 plays until frame 8, then state 18 loops frames 8 and
     * 9. The facing key moves 12 pixels per tick; the opposite key or no key ends the dash. The
     * dash also ends after a time tied to the screen width. Example: with a width of 240, it ends
     * once frameTick reaches 29, since 30 * 8 = 240.
     */
    static final void handleAttack() {
        switch (actionState) {
            case 18:
                clampFrame((short) 8, (short) 9);
                break;
            case 5:
                if (frameIndex == 8) {
                    dispatchMode((byte) 18);
                }
        }
        boolean noInput = true;
        int objIdx = findNoIndex();
        if (objIdx != -1) {
            dispatchMode((byte) 6);
            return;
        }
        if (GameCanvas.isPressed(16384)
                || GameCanvas.isPressed(16)
                || GameCanvas.isHeld(16384)
                || GameCanvas.isHeld(16)) {
            if (facing == 2) {
                moveBy(-12, 0);
            } else if (facing == 3) {
                dispatchMode((byte) 0);
                setFacing((byte) 3);
                return;
            }
            noInput = false;
        } else if (GameCanvas.isPressed(32768)
                || GameCanvas.isPressed(64)
                || GameCanvas.isHeld(32768)
                || GameCanvas.isHeld(64)) {
            if (facing == 3) {
                moveBy(12, 0);
            } else if (facing == 2) {
                dispatchMode((byte) 0);
                setFacing((byte) 2);
                return;
            }
            noInput = false;
        }
        // Interaction or up or down during a dash switches to state 8 when form 0's slot is
        // usable.
        if (GameCanvas.isPressed(65536)
                || GameCanvas.isPressed(32)
                || GameCanvas.isPressed(2)
                || GameCanvas.keyUp
                || GameCanvas.isPressed(8)
                || GameCanvas.keyDown) {
            GameCanvas.keyUp = false;
            GameCanvas.keyDown = false;
            if (slotState[0] != -1) {
                dispatchMode((byte) 8);
            }
        }
        if ((frameTick + 1) * 8 >= GameCanvas.screenWidth || noInput) {
            dispatchMode((byte) 0);
        }
    }

    /**
     * Form 0 state 7 rises 8 pixels per tick. A held direction key steers by 5, then 11, then 8
     * pixels by frameTick. After frameTick passes 6 it changes to falling state 9, measuring the
     * fall from the peak.
     */
    static final void handleClimb() {
        if (GameCanvas.isPressed(16384)
                || GameCanvas.isPressed(16)
                || GameCanvas.isHeld(16384)
                || GameCanvas.isHeld(16)) {
            setFacing((byte) 2);
            if (frameTick == 0) {
                moveBy(-5, 0);
            } else if (frameTick == 1) {
                moveBy(-11, 0);
            } else {
                moveBy(-8, 0);
            }
        } else if (GameCanvas.isPressed(32768)
                || GameCanvas.isPressed(64)
                || GameCanvas.isHeld(32768)
                || GameCanvas.isHeld(64)) {
            setFacing((byte) 3);
            if (frameTick == 0) {
                moveBy(5, 0);
            } else if (frameTick == 1) {
                moveBy(11, 0);
            } else {
                moveBy(8, 0);
            }
        }
        moveBy(0, -8);
        if (frameTick > 6) {
            dispatchMode((byte) 9);
            savedY = playerY;
        }
    }

    /**
     * Like handleClimb, but it keeps drifting in the facing direction with no key held. It ends
     * one tick later with an extra 8-pixel rise and sets bouncing, so handleLanding keeps the
     * drift going.
     */
    static final void handleBounce() {
        if (GameCanvas.isPressed(16384)
                || GameCanvas.isPressed(16)
                || GameCanvas.isHeld(16384)
                || GameCanvas.isHeld(16)) {
            setFacing((byte) 2);
            if (frameTick == 0) {
                moveBy(-5, 0);
            } else if (frameTick == 1) {
                moveBy(-11, 0);
            } else {
                moveBy(-8, 0);
            }
        } else if (GameCanvas.isPressed(32768)
                || GameCanvas.isPressed(64)
                || GameCanvas.isHeld(32768)
                || GameCanvas.isHeld(64)) {
            setFacing((byte) 3);
            if (frameTick == 0) {
                moveBy(5, 0);
            } else if (frameTick == 1) {
                moveBy(11, 0);
            } else {
                moveBy(8, 0);
            }
        } else if (facing == 2) {
            if (frameTick == 0) {
                moveBy(-5, 0);
            } else if (frameTick == 1) {
                moveBy(-11, 0);
            } else {
                moveBy(-8, 0);
            }
        } else if (facing == 3) {
            if (frameTick == 0) {
                moveBy(5, 0);
            } else if (frameTick == 1) {
                moveBy(11, 0);
            } else {
                moveBy(8, 0);
            }
        }
        moveBy(0, -8);
        if (frameTick > 7) {
            moveBy(0, -8);
            dispatchMode((byte) 9);
            bouncing = true;
            savedY = playerY;
        }
    }

    /**
     * Falling and landing for all forms. Each tick it applies the airborne frame loop, steers 8
     * pixels horizontally, then tries an 8-pixel drop. A shorter drop means ground was reached. A
     * drop of more than 112 pixels from savedY leads to the hurt state; otherwise a quick landing
     * goes to idle and a longer one to the recovery state. Example: savedY 200, landing at 320
     * gives 120, which is above 112, so the player is hurt.
     */
    static final void handleLanding() {
        switch (mode) {
            case 0: {
                switch (actionState) {
                    case 9:
                        // State 9 changes to 17 once frame 1 is reached, and 17 then loops frames
                        // 2 and 3. The motion is the same, so frameTick keeps counting.
                        if (frameIndex == 1) {
                            dispatchMode((byte) 17);
                        }
                        break;
                    case 17:
                        clampFrame((short) 2, (short) 3);
                        break;
                }
                // After a bounce the player drifts 8 pixels per tick in the facing direction even
                // with no key held, and landing clears the flag.
                if (bouncing) {
                    if (GameCanvas.isPressed(16384)
                            || GameCanvas.isPressed(16)
                            || GameCanvas.isHeld(16384)
                            || GameCanvas.isHeld(16)) {
                        setFacing((byte) 2);
                        if (actionState != 9) {
                            moveBy(-8, 0);
                        } else if (facing == 2) {
                            moveBy(-8, 0);
                        } else if (facing == 3) {
                            moveBy(-8, 0);
                        }
                    } else if (GameCanvas.isPressed(32768)
                            || GameCanvas.isPressed(64)
                            || GameCanvas.isHeld(32768)
                            || GameCanvas.isHeld(64)) {
                        setFacing((byte) 3);
                        if (actionState != 9) {
                            moveBy(8, 0);
                        } else if (facing == 2) {
                            moveBy(8, 0);
                        } else if (facing == 3) {
                            moveBy(8, 0);
                        }
                    } else if (actionState != 9) {
                        if (facing == 2) {
                            moveBy(-8, 0);
                        } else if (facing == 3) {
                            moveBy(8, 0);
                        }
                    } else if (facing == 2) {
                        moveBy(-8, 0);
                    } else if (facing == 3) {
                        moveBy(8, 0);
                    }
                    // The fall reference is taken one tick into the fall, after the first drawn
                    // frame.
                    if (frameTick == 1) {
                        savedY = playerY;
                    }
                    int oldY = playerY;
                    moveBy(0, 8);
                    // If the 8-pixel drop was cut short, the player stands on something.
                    if (oldY + 8 != playerY) {
                        bouncing = false;
                        if (playerY - savedY > 112) {
                            dispatchMode((byte) 12);
                        } else if (frameTick < 2) {
                            dispatchMode((byte) 0);
                        } else {
                            dispatchMode((byte) 10);
                        }
                    }
                    return;
                }
                if (GameCanvas.isPressed(16384)
                        || GameCanvas.isPressed(16)
                        || GameCanvas.isHeld(16384)
                        || GameCanvas.isHeld(16)) {
                    setFacing((byte) 2);
                    if (actionState != 9) {
                        moveBy(-8, 0);
                    } else if (facing == 2) {
                        moveBy(-8, 0);
                    } else if (facing == 3) {
                        moveBy(-8, 0);
                    }
                } else if (GameCanvas.isPressed(32768)
                        || GameCanvas.isPressed(64)
                        || GameCanvas.isHeld(32768)
                        || GameCanvas.isHeld(64)) {
                    setFacing((byte) 3);
                    if (actionState != 9) {
                        moveBy(8, 0);
                    } else if (facing == 2) {
                        moveBy(8, 0);
                    } else if (facing == 3) {
                        moveBy(8, 0);
                    }
                }
                if (frameTick == 1) {
                    savedY = playerY;
                }
                int oldY = playerY;
                moveBy(0, 8);
                if (oldY + 8 != playerY) {
                    if (playerY - savedY > 112) {
                        dispatchMode((byte) 12);
                    } else if (frameTick < 2) {
                        // frameTick is cleared before leaving, so a state that keeps the same
                        // motion starts its timing fresh.
                        frameTick = 0;
                        dispatchMode((byte) 0);
                    } else {
                        frameTick = 0;
                        dispatchMode((byte) 10);
                    }
                }
                return;
            }
            // Form 1 uses states 9 and 18 for the air loop and always lands into state 10 unless
            // the drop hurts.
            case 1: {
                switch (actionState) {
                    case 9:
                        if (frameIndex == 1) {
                            dispatchMode((byte) 18);
                        }
                        break;
                    case 18:
                        clampFrame((short) 2, (short) 3);
                        break;
                }
                if (GameCanvas.isPressed(16384)
                        || GameCanvas.isPressed(16)
                        || GameCanvas.isHeld(16384)
                        || GameCanvas.isHeld(16)) {
                    setFacing((byte) 2);
                    moveBy(-8, 0);
                } else if (GameCanvas.isPressed(32768)
                        || GameCanvas.isPressed(64)
                        || GameCanvas.isHeld(32768)
                        || GameCanvas.isHeld(64)) {
                    setFacing((byte) 3);
                    moveBy(8, 0);
                }
                if (frameTick == 1) {
                    savedY = playerY;
                }
                int oldY = playerY;
                moveBy(0, 8);
                if (oldY + 8 != playerY) {
                    if (playerY - savedY > 112) {
                        dispatchMode((byte) 12);
                        return;
                    }
                    dispatchMode((byte) 10);
                    return;
                }
                break;
            }
            // Form 2 uses states 5 and 13 for the air loop, state 8 for a hurting drop and state 6
            // for a normal landing.
            case 2: {
                switch (actionState) {
                    case 5:
                        if (frameIndex == 1) {
                            dispatchMode((byte) 13);
                        }
                        break;
                    case 13:
                        clampFrame((short) 2, (short) 3);
                        break;
                }
                if (GameCanvas.isPressed(16384)
                        || GameCanvas.isPressed(16)
                        || GameCanvas.isHeld(16384)
                        || GameCanvas.isHeld(16)) {
                    setFacing((byte) 2);
                    moveBy(-8, 0);
                } else if (GameCanvas.isPressed(32768)
                        || GameCanvas.isPressed(64)
                        || GameCanvas.isHeld(32768)
                        || GameCanvas.isHeld(64)) {
                    setFacing((byte) 3);
                    moveBy(8, 0);
                }
                if (frameTick == 1) {
                    savedY = playerY;
                }
                int oldY = playerY;
                moveBy(0, 8);
                if (oldY + 8 != playerY) {
                    if (playerY - savedY > 112) {
                        dispatchMode((byte) 8);
                        return;
                    }
                    dispatchMode((byte) 6);
                }
                break;
            }
        }
    }

    /**
     * Landing recovery skips to a form-specific frame (4 in form 0, 3 in the others), then returns
     * to idle on the motion's last frame.
     */
    static final void handleEndOfMotion() {
        switch (mode) {
            case 0:
                if (frameIndex < 4) {
                    setFrameIndex((short) 4);
                }
                if (isLastFrame()) {
                    dispatchMode((byte) 0);
                    return;
                }
                return;
            case 1:
                if (frameIndex < 3) {
                    setFrameIndex((short) 3);
                }
                if (isLastFrame()) {
                    dispatchMode((byte) 0);
                    return;
                }
                return;
            case 2:
                if (frameIndex < 3) {
                    setFrameIndex((short) 3);
                }
                if (isLastFrame()) {
                    dispatchMode((byte) 0);
                    return;
                }
                return;
        }
    }

    /**
     * Loops frames 2 and 3 and lets the player steer 8 pixels per tick. It never changes state
     * itself.
     */
    static final void handleRelease() {
        switch (mode) {
            case 0:
                clampFrame((short) 2, (short) 3);
                break;
            case 1:
                clampFrame((short) 2, (short) 3);
                break;
            case 2:
                clampFrame((short) 2, (short) 3);
                break;
        }
        if (GameCanvas.isPressed(16384)
                || GameCanvas.isPressed(16)
                || GameCanvas.isHeld(16384)
                || GameCanvas.isHeld(16)) {
            setFacing((byte) 2);
            moveBy(-8, 0);
        } else if (GameCanvas.isPressed(32768)
                || GameCanvas.isPressed(64)
                || GameCanvas.isHeld(32768)
                || GameCanvas.isHeld(64)) {
            setFacing((byte) 3);
            moveBy(8, 0);
        }
    }

    /**
     * Hurt reaction. The player is pushed 2 pixels against the facing direction each tick. Once
     * grounded (the 8-pixel drop fails) and the motion is on its last frame, a life is lost.
     * Remaining lives lead to idle; none left leads to the form's exit state (15, or 11 in form
     * 2). Example: lives 1 drops to 0, so form 0 enters state 15.
     */
    static final void handleHurt() {
        if (facing == 2) {
            moveBy(2, 0);
        } else if (facing == 3) {
            moveBy(-2, 0);
        }
        boolean canFall = false;
        if (!moveBy(0, 8)) {
            if (isLastFrame()) {
                canFall = true;
            } else {
                canFall = false;
            }
        } else {
            canFall = false;
        }
        if (canFall) {
            if (lives > 0) {
                --lives;
            }
            savedY = playerY;
            switch (mode) {
                case 0:
                    actionState = (byte) (lives > 0 ? 0 : 15);
                    break;
                case 1:
                    actionState = (byte) (lives > 0 ? 0 : 15);
                    break;
                case 2:
                    actionState = (byte) (lives > 0 ? 0 : 11);
                    break;
            }
            dispatchMode(actionState);
        }
    }

    static final void handleShot() {
        // Teleport sequence: wait for LevelData, pan the camera to the destination, move the
        // player, optionally wait again for a linked entry, then restore the state saved by
        // tryPickup.
        switch (stepPhase) {
            case 0:
                if (LevelData.stepReady) {
                    ++stepPhase;
                    LevelData.stepReady = false;
                    if (linkedTeleport != -1) {
                        LevelData.teleportData[linkedTeleport][2] = 1;
                    }
                    if (facing == 2) {
                        // Both facings add the same 16; the destination gets the same +16, +64
                        // offset that tryPickup uses for the source.
                        targetX += 16;
                    } else {
                        targetX += 16;
                    }
                    targetY += 64;
                    // The camera pan starts from the player's current spot at speed 12 and is not
                    // instant.
                    LevelData.cameraX[0] = playerX;
                    LevelData.cameraY[0] = playerY;
                    LevelData.cameraSpeed = 12;
                    LevelData.instantMove = false;
                    shotTargetX[0] = targetX;
                    shotTargetY[0] = targetY;
                }
                return;
            case 1:
                if (LevelData.stepCamera(shotTargetX[0], shotTargetY[0], 0)) {
                    playerX = targetX;
                    playerY = targetY;
                    // With no linked entry (linkedTeleport == -1), phase 2 is skipped. Otherwise the
                    // source entry goes back to state 0 and the linked entry is set to 3.
                    if (linkedTeleport == -1) {
                        stepPhase = 3;
                    } else {
                        LevelData.teleportData[teleportIndex][2] = 0;
                        LevelData.teleportData[linkedTeleport][2] = 3;
                        stepPhase = 2;
                    }
                }
                return;
            case 2:
                if (LevelData.stepReady) {
                    ++stepPhase;
                    LevelData.stepReady = false;
                }
                return;
            case 3:
                // Phase 3 returns to the state saved when the teleport began; phases outside 0 to
                // 3 do nothing.
                dispatchMode(lastAction);
                shotFired = false;
                return;
            default:
                return;
        }
    }

    /**
     * Steps the death strip through columns 0 to 4. Once deathFrame is 4, each call sets up the
     * end screen and restarts its counters.
     */
    static final void handleGameOver() {
        if (deathFrame < 4) {
            ++deathFrame;
        } else {
            GameCanvas.inWin = true;
            if (ResourceUtil.soundOn) {
                ResourceUtil.playMidi(9, 1, true);
            }
            GameCanvas.tickCount = 0;
            GameCanvas.winCounter = 0;
        }
    }

    /**
     * Form 0 slip (states 3 and 19). State 3 plays to frame 2, and state 19 holds frame 2. A
     * direction key enters state 4 facing that way, and upward room returns to idle as in
     * handleJump.
     */
    static final void handleSlip() {
        switch (actionState) {
            case 3:
                if (frameIndex == 2) {
                    dispatchMode((byte) 19);
                }
                break;
            case 19:
                if (frameIndex != 2) {
                    setFrameIndex((short) 2);
                }
                break;
        }
        if (GameCanvas.isPressed(16384)
                || GameCanvas.isPressed(16)
                || GameCanvas.isHeld(16384)
                || GameCanvas.isHeld(16)) {
            dispatchMode((byte) 4);
            setFacing((byte) 2);
        } else if (GameCanvas.isPressed(32768)
                || GameCanvas.isPressed(64)
                || GameCanvas.isHeld(32768)
                || GameCanvas.isHeld(64)) {
            dispatchMode((byte) 4);
            setFacing((byte) 3);
        }
        if (GameCanvas.isPressed(8192)
                || GameCanvas.isPressed(256)) {
            tryFollowPath(false);
        } else if (GameCanvas.isPressed(4096)
                || GameCanvas.isPressed(4)) {
            boolean moved = tryFollowPath(true);
            if (!moved) {
                int[] pos = probeMove(0, -5);
                if (pos[1] == playerY - 5) {
                    dispatchMode((byte) 0);
                }
            }
        } else if (GameCanvas.isPressed(2048)
                || GameCanvas.keyFire) {
            GameCanvas.keyFire = false;
            GameCanvas.itemDialogOpen = true;
            GameCanvas.clearKeys();
        }
    }

    /**
     * When the exit motion reaches its last frame, the end screen starts with its counters reset.
     */
    static final void handleExit() {
        if (isLastFrame()) {
            GameCanvas.tickCount = 0;
            GameCanvas.inWin = true;
            if (ResourceUtil.soundOn) {
                ResourceUtil.playMidi(9, 1, true);
            }
            GameCanvas.winCounter = 0;
        }
    }

    /**
     * Keeps frameIndex between minFrame and maxFrame by jumping back to minFrame, or only enforces
     * the lower bound when maxFrame is -1. Example: with 2 and 3, nextFrame moves from 3 to 4, and
     * the next call sets 2, so frames 2 and 3 loop.
     */
    static final void clampFrame(short minFrame, short maxFrame) {
        if (frameIndex < minFrame) {
            setFrameIndex(minFrame);
        } else if (maxFrame == -1) {
            return;
        } else {
            if (frameIndex > maxFrame) {
                setFrameIndex(minFrame);
            }
        }
    }

    /**
     * Starts a teleport from the entry the player stands on. It saves the state, picks the target
     * pair chosen by the entry's [3] field, marks the entry as in use, snaps the player onto it
     * and enters the form's teleport state. Example: [3] = 1 reads the target from [6] and [7].
     */
    public static final boolean tryPickup() {
        int idx = findPickupIndex();
        if (idx != -1) {
            shotFired = true;
            lastAction = actionState;
            teleportIndex = idx;
            // Targets are stored as pairs from index 4, so the selector value s reads [4 + 2s] and
            // [5 + 2s].
            targetX = LevelData.teleportData[idx][4 + LevelData.teleportData[idx][3] * 2];
            targetY = LevelData.teleportData[idx][5 + LevelData.teleportData[idx][3] * 2];
            linkedTeleport = -1;
            // A target of -1 means the destination is given by another teleport entry
            if (targetX == -1) {
                linkedTeleport = targetY;
                targetX = LevelData.teleportData[targetY][0];
                targetY = LevelData.teleportData[targetY][1];
            }
            // State 2 on the entry marks it in use, which makes findPickupIndex return -1 until it
            // is reset.
            LevelData.teleportData[idx][2] = 2;
            switch (mode) {
                case 0:
                    if (facing == 2) {
                        // The player is placed 16 pixels into the entry and 64 below its top, the
                        // same Y that findPickupIndex requires.
                        playerX = LevelData.teleportData[idx][0] + 16;
                    } else {
                        playerX = LevelData.teleportData[idx][0] + 16;
                    }
                    playerY = LevelData.teleportData[idx][1] + 64;
                    dispatchMode((byte) 13);
                    break;
                case 1:
                    if (facing == 2) {
                        playerX = LevelData.teleportData[idx][0] + 16;
                    } else {
                        playerX = LevelData.teleportData[idx][0] + 18;
                    }
                    playerY = LevelData.teleportData[idx][1] + 64;
                    dispatchMode((byte) 13);
                case 2:
                    if (facing == 2) {
                        playerX = LevelData.teleportData[idx][0] + 16;
                    } else {
                        playerX = LevelData.teleportData[idx][0] + 18;
                    }
                    playerY = LevelData.teleportData[idx][1] + 64;
                    dispatchMode((byte) 9);
                    break;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Finds the teleport entry under the player. The scan returns -1 as soon as any entry has a
     * non-zero state. It skips entries whose [12] flag does not match TileMap.mirrored. A match
     * needs x inside the hitWidth window and y exactly at entry y + 64.
     */
    public static final int findPickupIndex() {
        for (byte i = 0; i < LevelData.teleportCount; i++) {
            if (LevelData.teleportData[i][2] != 0) {
                return -1;
            }
            // An entry is tested only when ([12] == 1) equals the mirrored flag; the XOR is true
            // exactly when they differ.
            if ((LevelData.teleportData[i][12] == 1 ^ TileMap.mirrored)) {
                continue;
            }
            // (32 - hitWidth) / 2 trims the same margin from both sides; with 20 that margin is 6.
            if (playerX <= LevelData.teleportData[i][0] + 32 - (32 - hitWidth) / 2
                    && playerX >= LevelData.teleportData[i][0] + (32 - hitWidth) / 2) {
                if (playerY == LevelData.teleportData[i][1] + 64) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Opens the character menu when the player stands at a change-room spot, and reports whether
     * it did.
     */
    static final boolean tryUseObject() {
        int idx = findInteractIndex();
        if (idx != -1) {
            GameCanvas.inCharMenu = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches when x is between the spot's x + 12 and x + 36 and y is exactly the spot's y + 64.
     */
    public static final int findInteractIndex() {
        for (byte i = 0; i < LevelData.changeRoomCount; i++) {
            if (playerX <= LevelData.changeRoomData[i][0] + 36
                    && playerX >= LevelData.changeRoomData[i][0] + 12) {
                if (playerY == LevelData.changeRoomData[i][1] + 64) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Passes the overlapping elevator's index, or -1 when there is none, with the direction to
     * LevelData.setSlotState. Callers treat true as the action being handled.
     */
    static final boolean tryFollowPath(boolean forward) {
        int idx = findHitSegment();
        boolean result = LevelData.setSlotState(idx, forward);
        return result;
    }

    /**
     * Returns the first elevator whose small box overlaps the player's body box tested 8 pixels
     * lower and whose tile LevelData reports as clear.
     */
    public static final int findHitSegment() {
        for (int idx = 0; idx < LevelData.elevatorCount; idx++) {
            if (ResourceUtil.boxesCollide(playerX, playerY + 8, bodyBox, facing, LevelData.elevatorData[idx][0] + LevelData.elevatorSizeLarge[2], LevelData.elevatorData[idx][1] - 13, LevelData.elevatorSizeSmall, (byte) 2) && LevelData.isTileClear(idx)) {
                return idx;
            }
        }
        return -1;
    }

    /**
     * Opens the text dialog at the page stored in [4] of the hint entry the player overlaps.
     */
    static final boolean tryHitEnemy() {
        int idx = findTriggerIndex();
        if (idx != -1) {
            GameCanvas.inTextDialog = true;
            GameCanvas.textPage = LevelData.hintData[idx][4];
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only hint entries of kind 1 are tested, against a 16 by 48 area starting 16 pixels right of
     * the entry.
     */
    public static final int findTriggerIndex() {
        for (byte i = 0; i < LevelData.hintCount; i++) {
            switch (LevelData.hintData[i][3]) {
                case 1:
                    if (ResourceUtil.boxCollidesAt(LevelData.hintData[i][0] + 16, LevelData.hintData[i][1], 16, 48, playerX, playerY, bodyBox, facing)) {
                        return i;
                    }
                default:
                    break;
            }
        }
        return -1;
    }

    public static final int findNoIndex() {
        return -1;
    }

    /**
     * Needs currentMotion to be set; true when frameIndex is on the motion's final entry.
     */
    static final boolean isLastFrame() {
        if (frameIndex == currentMotion.length - 1) {
            return true;
        } else {
            return false;
        }
    }

    static final boolean isNotBlocked() {
        if (!isBlocked()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Applies an 8-pixel gravity step through moveBy, so the call can move the player. It returns
     * true when the player dropped, meaning nothing was underneath.
     */
    public static final boolean isBlocked() {
        boolean result = false;
        result = moveBy(0, 8);
        return result;
    }

    // Moves the player by (dx, dy) as far as collisions allow; returns whether the position changed
    public static final boolean moveBy(int dx, int dy) {
        // Horizontal moves accept the first probe as is. Vertical moves that succeed are probed
        // again with the larger 12 by 12 alternate box. If that second probe is fully blocked, the
        // player is nudged up to 7 pixels toward negative x, then toward positive x, looking for a
        // column where a 1-pixel drop is free, and stays there if one is found. Otherwise the
        // first probe's position is kept. The alternate size is always 6 when moveBy returns.
        int[] xy = null;
        boolean result = false;
        if (dx != 0) {
            xy = probeMove(dx, dy);
            if (xy[0] == playerX && xy[1] == playerY) {
                result = false;
            } else {
                playerX = xy[0];
                playerY = xy[1];
                result = true;
            }
        } else {
            xy = probeMove(dx, dy);
            if (xy[0] == playerX && xy[1] == playerY) {
                result = false;
            } else {
                int tempX = xy[0];
                int tempY = xy[1];
                bodyBox[4] = 12;
                bodyBox[5] = 12;
                xy = probeMove(dx, dy);
                if (xy[0] == playerX && xy[1] == playerY) {
                    playerX = tempX;
                    playerY = tempY;
                    byte offset = 1;
                    while (offset < 8) {
                        --playerX;
                        // The 1-pixel probe only tests the spot; it is not applied, so the player
                        // ends at the nudged x with the first probe's y.
                        xy = probeMove(0, 1);
                        if (xy[0] != playerX || xy[1] != playerY) {
                            bodyBox[4] = 6;
                            bodyBox[5] = 6;
                            return true;
                        }
                        ++offset;
                    }
                    playerX = tempX;
                    playerY = tempY;
                    offset = 1;
                    while (offset < 8) {
                        ++playerX;
                        xy = probeMove(0, 1);
                        if (xy[0] != playerX || xy[1] != playerY) {
                            bodyBox[4] = 6;
                            bodyBox[5] = 6;
                            return true;
                        }
                        ++offset;
                    }
                    playerX = tempX;
                    playerY = tempY;
                } else {
                    playerX = tempX;
                    playerY = tempY;
                }
                result = true;
            }
            bodyBox[4] = 6;
            bodyBox[5] = 6;
        }
        return result;
    }

    /**
     * Picks the obstacle result that limits the move most. Entries equal to the full move on x are
     * skipped, and so are entries differing only on y, which are collected on the y axis instead.
     * The axis comes from the last collected entry. If every entry allows the full move, points[0]
     * is returned. Example: moving from x 100 by 8, results 108, 104 and 106 collect 104 and 106,
     * and 104 wins because it moves 4.
     */
    static final int[] pickNearest(int[][] points, int dx, int dy) {
        int[] idxs = new int[points.length];
        int cnt = 0;
        int kind = 0;
        for (int i = 0; i < points.length; i++) {
            if (points[i][0] != playerX + dx) {
                idxs[cnt] = i;
                ++cnt;
                kind = 0;
            } else if (points[i][1] != playerY + dy) {
                idxs[cnt] = i;
                ++cnt;
                kind = 1;
            }
        }
        if (cnt == 0) {
            return points[0];
        }
        int[] result = points[idxs[0]];
        // On the chosen axis, keeps the collected entry that moves the least from the player's
        // position, so the most limiting obstacle wins. When two entries tie, the earlier one wins.
        for (int i = 0; i < cnt; i++) {
            if (kind == 0) {
                if (Math.abs(result[kind] - playerX) > Math.abs(points[idxs[i]][kind] - playerX)) {
                    result = points[idxs[i]];
                }
            } else if (Math.abs(result[kind] - playerY) > Math.abs(points[idxs[i]][kind] - playerY)) {
                result = points[idxs[i]];
            }
        }
        return result;
    }

    // Returns the position reached when moving by (dx, dy) after checking the map and every obstacle kind
    public static final int[] probeMove(int dx, int dy) {
        // Result starts at the current position, which is returned for any fully blocked move.
        int[] result = {playerX, playerY};
        int hits = 0;
        int move = 0;
        int[][] hitPoints = new int[7][2];
        // The map is tested first. For horizontal moves it is tested again with a second flag
        // value, and the smaller horizontal movement of the two is kept. Either probe returning
        // the start position means the map blocks the move.
        hitPoints[0] = ResourceUtil.resolveSlide(bodyBox, playerX, playerY, dx, dy, facing, 0);
        if (hitPoints[0][0] == playerX && hitPoints[0][1] == playerY) {
            hits = 0;
        } else {
            hits = 1;
            if (dx != 0) {
                move = Math.abs(playerX - hitPoints[0][0]);
                int testX = hitPoints[0][0];
                hitPoints[0] = ResourceUtil.resolveSlide(bodyBox, playerX, playerY, dx, dy, facing, 4);
                if (hitPoints[0][0] == playerX && hitPoints[0][1] == playerY) {
                    hits = 0;
                } else {
                    if (Math.abs(hitPoints[0][0] - playerX) > move) {
                        hitPoints[0][0] = testX;
                    }
                    hits = 1;
                }
            }
        }
        if (hits == 0) {
            return result;
        }
        // A count of -1 means the level has none of that obstacle, so the slot holds the full
        // move, which pickNearest ignores. Any sweep that returns the start position blocks the
        // move at once.
        if (LevelData.elevatorCount == -1) {
            hitPoints[1][0] = playerX + dx;
            hitPoints[1][1] = playerY + dy;
        } else {
            hitPoints[1] = sweepSegments(playerX, playerY, bodyBox, facing, dx, dy);
            if (hitPoints[1][0] == playerX && hitPoints[1][1] == playerY) {
                return result;
            }
        }
        if (LevelData.wallCount == -1) {
            hitPoints[2][0] = playerX + dx;
            hitPoints[2][1] = playerY + dy;
        } else {
            hitPoints[2] = sweepPlatforms(playerX, playerY, bodyBox, facing, dx, dy);
            if (hitPoints[2][0] == playerX && hitPoints[2][1] == playerY) {
                return result;
            }
        }
        if (LevelData.fallingBlockCount == -1) {
            hitPoints[3][0] = playerX + dx;
            hitPoints[3][1] = playerY + dy;
        } else {
            hitPoints[3] = sweepRails(playerX, playerY, bodyBox, facing, dx, dy);
            if (hitPoints[3][0] == playerX && hitPoints[3][1] == playerY) {
                return result;
            }
        }
        if (LevelData.breakableWallCount == -1) {
            hitPoints[4][0] = playerX + dx;
            hitPoints[4][1] = playerY + dy;
        } else {
            hitPoints[4] = sweepWalls(playerX, playerY, bodyBox, facing, dx, dy, (byte) 0);
            if (hitPoints[4][0] == playerX && hitPoints[4][1] == playerY) {
                return result;
            }
        }
        if (LevelData.growWallCount == -1) {
            hitPoints[5][0] = playerX + dx;
            hitPoints[5][1] = playerY + dy;
        } else {
            hitPoints[5] = sweepLadders(playerX, playerY, bodyBox, facing, dx, dy, (byte) 0);
            if (hitPoints[5][0] == playerX && hitPoints[5][1] == playerY) {
                return result;
            }
        }
        // Boxes are always swept, with mode 0 so that none is removed.
        hitPoints[6] = sweepDoors(playerX, playerY, bodyBox, facing, dx, dy, 0, 0);
        if (hitPoints[6][0] == playerX && hitPoints[6][1] == playerY) {
            return result;
        }
        // The most limiting of the seven results becomes the move.
        hitPoints[0] = pickNearest(hitPoints, dx, dy);
        if (hitPoints[0][0] == playerX && hitPoints[0][1] == playerY) {
            return result;
        }
        try {
            result[0] = hitPoints[0][0];
            result[1] = hitPoints[0][1];
        } catch (Exception e) {
            GameCanvas.errorMessage = new StringBuffer().append(3).append(e.toString()).toString();
            ResourceUtil.log(GameCanvas.errorMessage);
        }
        // A result of exactly (0, 0) is treated as no result, and the player stays put.
        if (result[0] == 0 && result[1] == 0) {
            result[0] = playerX;
            result[1] = playerY;
            return result;
        }
        return result;
    }

    /**
     * Jumps to a given frame of the current motion. Index errors are caught and logged instead of
     * thrown, so callers may pass frames past the motion's end.
     */
    static final void setFrameIndex(short index) {
        try {
            frameIndex = index;
            currentFrame = currentMotion[frameIndex];
            return;
        } catch (Exception e) {
            GameCanvas.errorMessage = new StringBuffer().append(4).append(e.toString()).toString();
            ResourceUtil.log(GameCanvas.errorMessage);
            return;
        }
    }

    /**
     * Form 1 idle. A direction key enters state 3 and moves 5 pixels. Interaction, pressed or
     * held, tries in order: the character menu (state 16, which has no case in setOneState or
     * updateModeOne), a nearby box to push (state 26), then a free side to step to (state 1). The
     * other keys work as in form 0.
     */
    static final void handleSearch() {
        if (GameCanvas.isPressed(16384)
                || GameCanvas.isPressed(16)
                || GameCanvas.isHeld(16384)
                || GameCanvas.isHeld(16)) {
            moveBy(-5, 0);
            dispatchMode((byte) 3);
            setFacing((byte) 2);
        } else if (GameCanvas.isPressed(32768)
                || GameCanvas.isPressed(64)
                || GameCanvas.isHeld(32768)
                || GameCanvas.isHeld(64)) {
            moveBy(5, 0);
            dispatchMode((byte) 3);
            setFacing((byte) 3);
        }
        if (GameCanvas.isPressed(65536)
                || GameCanvas.isPressed(32)
                || GameCanvas.isHeld(65536)
                || GameCanvas.isHeld(32)) {
            if (tryUseObject()) {
                dispatchMode((byte) 16);
                return;
            }
            if (hasNearbyDoor()) {
                dispatchMode((byte) 26);
                return;
            }
            if (tryStepAside()) {
                dispatchMode((byte) 1);
            }
            GameCanvas.clearKeys();
        } else if (GameCanvas.isPressed(8192)
                || GameCanvas.isPressed(256)) {
            tryFollowPath(false);
        } else if (GameCanvas.isPressed(4096)
                || GameCanvas.isPressed(4)) {
            if (tryPickup()) {
                dispatchMode((byte) 13);
            } else {
                boolean moved = tryFollowPath(true);
                if (!moved) {
                    if (tryEnemyEvent()) {
                        return;
                    }
                    tryHitEnemy();
                }
            }
        } else if (GameCanvas.isPressed(512)
                || GameCanvas.keyLeft) {
            GameCanvas.keyLeft = false;
            handleItemUse();
        } else if (GameCanvas.isPressed(2048)
                || GameCanvas.keyFire) {
            GameCanvas.keyFire = false;
            GameCanvas.itemDialogOpen = true;
        } else if (GameCanvas.isPressed(1)) {
            if (GameCanvas.currentLevel > 3) {
                dispatchMode((byte) 100);
            }
            GameCanvas.clearKeys();
        }
    }

    /**
     * Form 1 turn (states 1 and 17). State 1 waits for frame 4 before reading any input, then
     * state 17 loops frames 4 and 5. The opposite key turns again in place; the facing key moves 2
     * pixels into state 4. Interaction enters state 2.
     */
    static final void handleTurn() {
        switch (actionState) {
            case 17:
                clampFrame((short) 4, (short) 5);
                break;
            case 1:
                if (frameIndex != 4) {
                    return;
                }
                dispatchMode((byte) 17);
        }
        if (GameCanvas.isPressed(16384)
                || GameCanvas.isPressed(16)
                || GameCanvas.isHeld(16384)
                || GameCanvas.isHeld(16)) {
            if (facing == 3) {
                setFacing((byte) 2);
                dispatchMode((byte) 17);
            } else {
                moveBy(-2, 0);
                dispatchMode((byte) 4);
                setFacing((byte) 2);
            }
        } else if (GameCanvas.isPressed(32768)
                || GameCanvas.isPressed(64)
                || GameCanvas.isHeld(32768)
                || GameCanvas.isHeld(64)) {
            if (facing == 2) {
                setFacing((byte) 3);
                dispatchMode((byte) 17);
            } else {
                moveBy(2, 0);
                dispatchMode((byte) 4);
                setFacing((byte) 3);
            }
        }
        if (GameCanvas.isPressed(65536)
                || GameCanvas.isPressed(32)) {
            GameCanvas.clearKeys();
            dispatchMode((byte) 2);
        } else if (GameCanvas.isPressed(8192)
                || GameCanvas.isPressed(256)) {
            tryFollowPath(false);
        } else if (GameCanvas.isPressed(4096)
                || GameCanvas.isPressed(4)) {
            boolean moved = tryFollowPath(true);
            if (!moved) {
                tryHitEnemy();
            }
        } else if (GameCanvas.isPressed(2048)
                || GameCanvas.keyFire) {
            GameCanvas.keyFire = false;
            GameCanvas.itemDialogOpen = true;
        }
    }

    /**
     * Form 1 state 2 has no movement of its own. A direction key enters state 5 facing that way,
     * and interaction returns to idle.
     */
    static final void handleStop() {
        if (GameCanvas.isPressed(16384)
                || GameCanvas.isPressed(16)
                || GameCanvas.isHeld(16384)
                || GameCanvas.isHeld(16)) {
            dispatchMode((byte) 5);
            setFacing((byte) 2);
        } else if (GameCanvas.isPressed(32768)
                || GameCanvas.isPressed(64)
                || GameCanvas.isHeld(32768)
                || GameCanvas.isHeld(64)) {
            dispatchMode((byte) 5);
            setFacing((byte) 3);
        }
        if (GameCanvas.isPressed(65536)
                || GameCanvas.isPressed(32)) {
            GameCanvas.clearKeys();
            dispatchMode((byte) 0);
        } else if (GameCanvas.isPressed(8192)
                || GameCanvas.isPressed(256)) {
            tryFollowPath(false);
        } else if (GameCanvas.isPressed(4096)
                || GameCanvas.isPressed(4)) {
            boolean moved = tryFollowPath(true);
            if (!moved) {
                tryHitEnemy();
            }
        } else if (GameCanvas.isPressed(2048)
                || GameCanvas.keyFire) {
            GameCanvas.keyFire = false;
            GameCanvas.itemDialogOpen = true;
        }
    }

    /**
     * Form 1 state 3 moves 7 pixels per tick while the facing key is held, and the opposite key
     * re-enters state 3 turned around. With no handled key it returns to idle.
     */
    static final void handleCharge() {
        boolean noInput = true;
        if (GameCanvas.isPressed(16384)
                || GameCanvas.isPressed(16)
                || GameCanvas.isHeld(16384)
                || GameCanvas.isHeld(16)) {
            if (facing == 2) {
                moveBy(-7, 0);
            } else if (facing == 3) {
                dispatchMode((byte) 3);
                setFacing((byte) 2);
            }
            return;
        }
        if (GameCanvas.isPressed(32768)
                || GameCanvas.isPressed(64)
                || GameCanvas.isHeld(32768)
                || GameCanvas.isHeld(64)) {
            if (facing == 3) {
                moveBy(7, 0);
            } else if (facing == 2) {
                dispatchMode((byte) 3);
                setFacing((byte) 3);
            }
            return;
        }
        if (GameCanvas.isPressed(65536)
                || GameCanvas.isPressed(32)) {
            noInput = false;
            if (tryUseObject()) {
                return;
            }
            dispatchMode((byte) 1);
            if (tryUseObject()) {
                dispatchMode((byte) 16);
                return;
            }
            if (hasNearbyDoor()) {
                dispatchMode((byte) 26);
                return;
            }
            if (tryStepAside()) {
                dispatchMode((byte) 1);
            }
            GameCanvas.clearKeys();
        } else if (GameCanvas.isPressed(8192)
                || GameCanvas.isPressed(256)) {
            tryFollowPath(false);
        } else if (GameCanvas.isPressed(4096)
                || GameCanvas.isPressed(4)) {
            if (tryPickup()) {
                dispatchMode((byte) 13);
                return;
            }
            boolean moved = tryFollowPath(true);
            if (!moved) {
                tryHitEnemy();
                return;
            }
        } else if (GameCanvas.isPressed(2048)
                || GameCanvas.keyFire) {
            GameCanvas.keyFire = false;
            noInput = false;
            GameCanvas.itemDialogOpen = true;
        }
        if (noInput) {
            dispatchMode((byte) 0);
        }
    }

    /**
     * Form 1 state 4 moves 3 pixels per tick. Holding interaction only counts idleTicks and still
     * counts as no input, so it falls back to state 17.
     */
    static final void handleSkid() {
        boolean noInput = true;
        if (GameCanvas.isPressed(16384)
                || GameCanvas.isPressed(16)
                || GameCanvas.isHeld(16384)
                || GameCanvas.isHeld(16)) {
            if (facing == 2) {
                moveBy(-3, 0);
            } else if (facing == 3) {
                dispatchMode((byte) 4);
                setFacing((byte) 2);
            }
            return;
        }
        if (GameCanvas.isPressed(32768)
                || GameCanvas.isPressed(64)
                || GameCanvas.isHeld(32768)
                || GameCanvas.isHeld(64)) {
            if (facing == 3) {
                moveBy(3, 0);
            } else if (facing == 2) {
                dispatchMode((byte) 4);
                setFacing((byte) 3);
            }
            return;
        }
        if (GameCanvas.isHeld(65536)
                || GameCanvas.isHeld(32)) {
            ++idleTicks;
            if (idleTicks > 2147483637) {
                idleTicks = 0;
            }
        } else if (GameCanvas.isPressed(8192)
                || GameCanvas.isPressed(256)) {
            noInput = false;
            tryFollowPath(false);
        } else if (GameCanvas.isPressed(4096)
                || GameCanvas.isPressed(4)) {
            noInput = false;
            boolean moved = tryFollowPath(true);
            if (!moved) {
                tryHitEnemy();
            }
        } else if (GameCanvas.isPressed(2048)
                || GameCanvas.keyFire) {
            GameCanvas.keyFire = false;
            noInput = false;
            GameCanvas.itemDialogOpen = true;
        }
        if (noInput) {
            dispatchMode((byte) 17);
        }
    }

    /**
     * Form 1 state 5 moves 3 pixels per tick and falls back to state 2 when no key is handled.
     */
    static final void handlePause() {
        boolean noInput = true;
        if (GameCanvas.isPressed(16384)
                || GameCanvas.isPressed(16)
                || GameCanvas.isHeld(16384)
                || GameCanvas.isHeld(16)) {
            noInput = false;
            if (facing == 2) {
                moveBy(-3, 0);
            } else if (facing == 3) {
                dispatchMode((byte) 5);
                setFacing((byte) 2);
                return;
            }
        } else if (GameCanvas.isPressed(32768)
                || GameCanvas.isPressed(64)
                || GameCanvas.isHeld(32768)
                || GameCanvas.isHeld(64)) {
            noInput = false;
            if (facing == 3) {
                moveBy(3, 0);
            } else if (facing == 2) {
                dispatchMode((byte) 5);
                setFacing((byte) 3);
                return;
            }
        }
        if (GameCanvas.isHeld(65536)
                || GameCanvas.isHeld(32)) {
            ++idleTicks;
            if (idleTicks > 2147483637) {
                idleTicks = 0;
            }
        } else if (GameCanvas.isPressed(8192)
                || GameCanvas.isPressed(256)) {
            noInput = false;
            tryFollowPath(false);
        } else if (GameCanvas.isPressed(4096)
                || GameCanvas.isPressed(4)) {
            noInput = false;
            boolean moved = tryFollowPath(true);
            if (!moved) {
                tryHitEnemy();
            }
        } else if (GameCanvas.isPressed(2048)
                || GameCanvas.keyFire) {
            GameCanvas.keyFire = false;
            noInput = false;
            GameCanvas.itemDialogOpen = true;
        }
        if (noInput) {
            dispatchMode((byte) 2);
        }
    }

    /**
     * Form 1 state 8 sinks 3 pixels per tick with 6-pixel steering, and enters state 2 once the
     * sink is blocked.
     */
    static final void handleBrace() {
        if (GameCanvas.isPressed(16384)
                || GameCanvas.isPressed(16)
                || GameCanvas.isHeld(16384)
                || GameCanvas.isHeld(16)) {
            setFacing((byte) 2);
            moveBy(-6, 0);
        } else if (GameCanvas.isPressed(32768)
                || GameCanvas.isPressed(64)
                || GameCanvas.isHeld(32768)
                || GameCanvas.isHeld(64)) {
            setFacing((byte) 3);
            moveBy(6, 0);
        }
        if (!moveBy(0, 3)) {
            dispatchMode((byte) 2);
        }
    }

    /**
     * Form 1 push preparation (states 26 and 28). hasNearbyDoor snaps the player beside a box or
     * sends it back to idle. State 26 waits for frame 3, then state 28 loops frames 4 and 5.
     * Pressing toward the facing side starts pushing (state 27).
     */
    static final void handleCrouch() {
        if (!hasNearbyDoor()) {
            dispatchMode((byte) 0);
        }
        switch (actionState) {
            case 28:
                clampFrame((short) 4, (short) 5);
                break;
            case 26:
                if (frameIndex != 3) {
                    return;
                }
                dispatchMode((byte) 28);
        }
        if (GameCanvas.isPressed(16384)
                || GameCanvas.isPressed(16)
                || GameCanvas.isHeld(16384)
                || GameCanvas.isHeld(16)) {
            if (facing == 3) {
                return;
            }
            dispatchMode((byte) 27);
        } else if (GameCanvas.isPressed(32768)
                || GameCanvas.isPressed(64)
                || GameCanvas.isHeld(32768)
                || GameCanvas.isHeld(64)) {
            if (facing == 2) {
                return;
            }
            dispatchMode((byte) 27);
        }
        if (GameCanvas.isPressed(65536)
                || GameCanvas.isPressed(32)) {
            GameCanvas.clearKeys();
            dispatchMode((byte) 0);
        } else if (GameCanvas.isPressed(2048)
                || GameCanvas.keyFire) {
            GameCanvas.keyFire = false;
            GameCanvas.itemDialogOpen = true;
        }
    }

    /**
     * Form 1 push (state 27). The box named by dropTarget is asked to move 3 pixels first, and the
     * player follows only if the box moved. With no key it returns to state 28.
     */
    static final void handleSwitch() {
        if (!hasNearbyDoor()) {
            dispatchMode((byte) 0);
        }
        boolean noInput = true;
        if (GameCanvas.isPressed(16384)
                || GameCanvas.isPressed(16)
                || GameCanvas.isHeld(16384)
                || GameCanvas.isHeld(16)) {
            if (facing == 2) {
                if (isDoorAt(-3, 0, dropTarget)) {
                    moveBy(-3, 0);
                }
            }
            return;
        }
        if (GameCanvas.isPressed(32768)
                || GameCanvas.isPressed(64)
                || GameCanvas.isHeld(32768)
                || GameCanvas.isHeld(64)) {
            if (facing == 3) {
                if (isDoorAt(3, 0, dropTarget)) {
                    moveBy(3, 0);
                }
            }
            return;
        }
        if (GameCanvas.isPressed(2048)
                || GameCanvas.keyFire) {
            GameCanvas.keyFire = false;
            noInput = false;
            GameCanvas.itemDialogOpen = true;
        }
        if (noInput) {
            dispatchMode((byte) 28);
        }
    }

    /**
     * Form 2 idle. A direction key walks 4 pixels into state 1. Releasing interaction starts a
     * delivery (state 2) unless the character menu opens or the overlay still holds input. On
     * level 7 one spot facing negative x shows hint page 3 instead.
     */
    static final void handleRise() {
        if (GameCanvas.isPressed(16384)
                || GameCanvas.isPressed(16)
                || GameCanvas.isHeld(16384)
                || GameCanvas.isHeld(16)) {
            moveBy(-4, 0);
            dispatchMode((byte) 1);
            setFacing((byte) 2);
        } else if (GameCanvas.isPressed(32768)
                || GameCanvas.isPressed(64)
                || GameCanvas.isHeld(32768)
                || GameCanvas.isHeld(64)) {
            moveBy(4, 0);
            dispatchMode((byte) 1);
            setFacing((byte) 3);
        } else if (GameCanvas.isReleased(65536)
                || GameCanvas.isReleased(32)) {
            if (tryUseObject()) {
                return;
            }
            idleTicks = 0;
            if (inputEnabled) {
                if (GameCanvas.currentLevel == 7) {
                    if (playerY == 560 && playerX > 843 && playerX < 893 && facing == 2) {
                        GameCanvas.inTextDialog = true;
                        GameCanvas.textPage = LevelData.hintData[3][4];
                    } else {
                        dispatchMode((byte) 2);
                    }
                } else {
                    dispatchMode((byte) 2);
                }
            }
        } else if (GameCanvas.isPressed(8192)
                || GameCanvas.isPressed(256)) {
            tryFollowPath(false);
        } else if (GameCanvas.isPressed(4096)
                || GameCanvas.isPressed(4)) {
            boolean moved = tryFollowPath(true);
            if (!moved) {
                if (tryPickup()) {
                    return;
                }
                if (tryEnemyEvent()) {
                    return;
                }
                tryHitEnemy();
            }
        } else if (GameCanvas.isPressed(512)
                || GameCanvas.keyLeft) {
            GameCanvas.keyLeft = false;
            handleItemUse();
        } else if (GameCanvas.isPressed(2048)
                || GameCanvas.keyFire) {
            GameCanvas.keyFire = false;
            GameCanvas.itemDialogOpen = true;
        } else if (GameCanvas.isPressed(1)) {
            if (GameCanvas.currentLevel > 3) {
                dispatchMode((byte) 100);
            }
            GameCanvas.clearKeys();
        }
    }

    /**
     * Form 2 walk (state 1) moves 7 pixels per tick. The opposite key re-enters state 1 turned
     * around, and no handled key returns to idle.
     */
    static final void handleThrow() {
        boolean noInput = true;
        if (GameCanvas.isPressed(16384)
                || GameCanvas.isPressed(16)
                || GameCanvas.isHeld(16384)
                || GameCanvas.isHeld(16)) {
            noInput = false;
            if (facing == 2) {
                moveBy(-7, 0);
            } else if (facing == 3) {
                dispatchMode((byte) 1);
                setFacing((byte) 2);
                return;
            }
        } else if (GameCanvas.isPressed(32768)
                || GameCanvas.isPressed(64)
                || GameCanvas.isHeld(32768)
                || GameCanvas.isHeld(64)) {
            noInput = false;
            if (facing == 3) {
                moveBy(7, 0);
            } else if (facing == 2) {
                dispatchMode((byte) 1);
                setFacing((byte) 3);
                return;
            }
        } else if (GameCanvas.isReleased(65536)
                || GameCanvas.isReleased(32)) {
            if (tryUseObject()) {
                return;
            }
            idleTicks = 0;
            if (inputEnabled) {
                dispatchMode((byte) 2);
            }
        } else if (GameCanvas.isPressed(8192)
                || GameCanvas.isPressed(256)) {
            tryFollowPath(false);
        } else if (GameCanvas.isPressed(4096)
                || GameCanvas.isPressed(4)) {
            if (!tryFollowPath(true)) {
                if (tryPickup()) {
                    return;
                }
                tryHitEnemy();
                return;
            }
        } else if (GameCanvas.isPressed(2048)
                || GameCanvas.keyFire) {
            GameCanvas.keyFire = false;
            GameCanvas.itemDialogOpen = true;
        }
        if (noInput) {
            dispatchMode((byte) 0);
        }
    }

    /**
     * Delivery. At frame 2 the overlay is placed at the player's box and input is locked until
     * update sees the overlay inactive; the last frame returns to idle.
     */
    static final void handleDeliver() {
        if (isLastFrame()) {
            dispatchMode((byte) 0);
        }
        if (frameIndex == 2) {
            overlay.place((byte) 0, bodyBox, playerX, playerY, facing);
            inputEnabled = false;
        }
    }

    /**
     * Free camera pan in 12-pixel steps. The bound is checked before each step, so with limitX 176
     * the offset runs 0, -12 ... -168 and then -180. The 4096/4 keys lower dragY and the 8192/256
     * keys raise it. Key 1 or keyNum0 clears the pan, recentres and returns to idle.
     */
    static final void handleDrag() {
        if (GameCanvas.isPressed(16384)
                || GameCanvas.isPressed(16)
                || GameCanvas.isHeld(16384)
                || GameCanvas.isHeld(16)) {
            if (dragX > -limitX) {
                dragX -= 12;
            }
        } else if (GameCanvas.isPressed(32768)
                || GameCanvas.isPressed(64)
                || GameCanvas.isHeld(32768)
                || GameCanvas.isHeld(64)) {
            if (dragX < limitX) {
                dragX += 12;
            }
        }
        if (GameCanvas.isPressed(4096)
                || GameCanvas.isPressed(4)
                || GameCanvas.isHeld(4096)
                || GameCanvas.isHeld(4)) {
            if (dragY > -limitY) {
                dragY -= 12;
            }
        } else if (GameCanvas.isPressed(8192)
                || GameCanvas.isPressed(256)
                || GameCanvas.isHeld(8192)
                || GameCanvas.isHeld(256)) {
            if (dragY < limitY) {
                dragY += 12;
            }
        }
        if (GameCanvas.isPressed(1) || GameCanvas.keyNum0) {
            GameCanvas.keyNum0 = false;
            dragY = 0;
            dragX = 0;
            GameCanvas.board.centerView(playerX, playerY);
            dispatchMode((byte) 0);
        }
    }

    /**
     * Looks for a box directly in front of the player and snaps beside it. The body box is widened
     * to 19 for the test. A 7 by 2 strip just past the body's front edge, 3 pixels above the
     * player, is checked against each box. A hit snaps the player 35 pixels from the box's x on
     * the near side and keeps the snap only if a 1-pixel step away from the box is free. Example:
     * facing 2 with a box at x 400 puts the player at 435.
     */
    public static final boolean hasNearbyDoor() {
        boolean nearDoor = false;
        setBoxSize((byte) 6);
        if (LevelData.boxGeneratorCount != -1) {
            for (byte i = 0; i < LevelData.boxGeneratorCount; i++) {
                nearDoor = false;
                for (byte j = 0; j < 2; j++) {
                    if (LevelData.effectObjects[i][j] != null) {
                        int followY = playerY - 3;
                        int followX;
                        if (facing == 2) {
                            followX = playerX - bodyBox[2] - 7;
                        } else {
                            followX = playerX + bodyBox[2];
                        }
                        if (ResourceUtil.boxCollidesAt(followX, followY, 7, 2, LevelData.effectObjects[i][j].posX, LevelData.effectObjects[i][j].posY, Box.hitSize, (byte) 2)) {
                            if (facing == 2) {
                                int tempX = playerX;
                                playerX = LevelData.effectObjects[i][j].posX + 16 + 19;
                                if (probeMove(1, 0)[0] == playerX + 1) {
                                    playerX = LevelData.effectObjects[i][j].posX + 16 + 19;
                                    dropTarget = LevelData.effectObjects[i][j].slotIndex;
                                    nearDoor = true;
                                    break;
                                }
                                playerX = tempX;
                                // Only the first overlapping box of a generator is tried; a failed
                                // snap restores x and moves on to the next generator.
                                break;
                            }
                            int tempX = playerX;
                            playerX = LevelData.effectObjects[i][j].posX - 16 - 19;
                            if (probeMove(-1, 0)[0] == playerX - 1) {
                                playerX = LevelData.effectObjects[i][j].posX - 16 - 19;
                                dropTarget = LevelData.effectObjects[i][j].slotIndex;
                                nearDoor = true;
                                break;
                            }
                            playerX = tempX;
                            break;
                        }
                    }
                }
                if (nearDoor) {
                    break;
                }
            }
        }
        // Without a box the body box returns to 12 wide; with one it stays 19 for pushing.
        if (!nearDoor) {
            setBoxSize((byte) 2);
        }
        return nearDoor;
    }

    /**
     * Switches form in a fixed cycle. Form 0 tries 2 then 1, form 1 tries 0 then 2, and form 2
     * tries 1 then 0. A slot qualifies when its value is not -1 and differs from the current mode
     * number.
     */
    static final void handleItemUse() {
        switch (mode) {
            case 0:
                if (slotState[2] != mode && slotState[2] != -1) {
                    setMode((byte) 2);
                    return;
                } else if (slotState[1] != mode && slotState[1] != -1) {
                    setMode((byte) 1);
                    return;
                }
                break;
            case 1:
                if (slotState[0] != mode && slotState[0] != -1) {
                    setMode((byte) 0);
                    return;
                } else if (slotState[2] != mode && slotState[2] != -1) {
                    setMode((byte) 2);
                    return;
                }
                break;
            case 2:
                if (slotState[1] != mode && slotState[1] != -1) {
                    setMode((byte) 1);
                    return;
                } else if (slotState[0] != mode && slotState[0] != -1) {
                    setMode((byte) 0);
                    return;
                }
                break;
        }
    }

    /**
     * Removes queue slot k, which must be 0 to 5, by shifting later slots down one place and
     * emptying slot 5.
     */
    public static final void shiftActions(byte k) {
        actionCodes[k] = -1;
        for (byte i = k; i < 5; i++) {
            actionCodes[i] = actionCodes[i + 1];
            actionArgs[i] = actionArgs[i + 1];
        }
        actionCodes[5] = -1;
        actionArgs[5] = -1;
    }

    /**
     * Applies queued action k and reports whether it took effect. Code 2 sets pendingAction, and
     * code 0 adds a life up to 5. Code 1 advances the timer of the card whose index equals the
     * slot's argument, if that card has state 0 and overlaps the player. Any other code returns
     * false.
     */
    public static final boolean tryAction(byte k) {
        switch (actionCodes[k]) {
            case 2:
                pendingAction = true;
                return true;
            case 0:
                if (5 > lives) {
                    ++lives;
                }
                return true;
            case 1:
                for (byte i = 0; i < LevelData.cardCount; i++) {
                    if (LevelData.cardData[i][3] == 0
                            && ResourceUtil.boxCollidesAt(LevelData.cardData[i][0], LevelData.cardData[i][1], 24, 31, playerX, playerY, bodyBox, facing)) {
                        if (actionArgs[k] == i) {
                            LevelData.tickEnemyTimer(i);
                            return true;
                        }
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Sweeps the move against each elevator and returns the first result that differs from the
     * full move. Null entries are skipped. For vertical moves, box[2..3] are temporarily replaced
     * by box[4..5] and restored after the call.
     */
    public static final int[] sweepSegments(int x, int y, byte[] box, byte direction, int dx, int dy) {
        int[] result = {-1, -1};
        if (LevelData.elevatorCount == -1) {
            result[0] = x + dx;
            result[1] = y + dy;
        } else {
            for (byte i = 0; i < LevelData.elevatorCount; i++) {
                if (LevelData.elevatorData[i] == null) {
                    continue;
                }
                if (dy != 0) {
                    // Vertical moves use the alternate box size stored in box[4..5]
                    byte x1 = box[2];
                    byte y1 = box[3];
                    box[2] = box[4];
                    box[3] = box[5];
                    result = ResourceUtil.slideBoxToFree(x, y, box, direction, LevelData.elevatorData[i][0] + 24, LevelData.elevatorData[i][1] + 16, LevelData.elevatorSizeLarge, (byte) 2, dx, dy);
                    box[2] = x1;
                    box[3] = y1;
                } else {
                    result = ResourceUtil.slideBoxToFree(x, y, box, direction, LevelData.elevatorData[i][0] + 24, LevelData.elevatorData[i][1] + 16, LevelData.elevatorSizeLarge, (byte) 2, dx, dy);
                }
                if (result[0] != x + dx || result[1] != y + dy) {
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Sweeps against each platform. Field [2] picks the layout: 0 gives a 30-pixel-tall rect
     * reaching [3] tiles past each side, and 1 a 30-pixel-wide rect reaching [3] tiles above and
     * below. Example: x 100 with [3] = 2 in layout 0 gives x 68 and width 96.
     */
    public static final int[] sweepPlatforms(int x, int y, byte[] box, byte direction, int dx, int dy) {
        int[] result = {-1, -1};
        int rectX = 0;
        int rectY = 0;
        int rectWidth = 0;
        int rectHeight = 0;
        if (LevelData.wallCount == -1) {
            result[0] = x + dx;
            result[1] = y + dy;
        } else {
            for (byte i = 0; i < LevelData.wallCount; i++) {
                rectX = 0;
                rectY = 0;
                rectWidth = 0;
                rectHeight = 0;
                switch (LevelData.wallData[i][2]) {
                    case 0:
                        rectX = LevelData.wallData[i][0] - LevelData.wallData[i][3] * 16;
                        rectY = LevelData.wallData[i][1];
                        rectWidth = LevelData.wallData[i][3] * 16 * 2 + 32;
                        rectHeight = 30;
                        break;
                    case 1:
                        rectX = LevelData.wallData[i][0];
                        rectY = LevelData.wallData[i][1] - LevelData.wallData[i][3] * 16;
                        rectWidth = 30;
                        rectHeight = LevelData.wallData[i][3] * 16 * 2 + 32;
                }
                result = ResourceUtil.slideHitboxToFree(x, y, box, direction, rectX, rectY + 1, rectWidth, rectHeight, dx, dy);
                if (result[0] != x + dx || result[1] != y + dy) {
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Sweeps against 16 by 14 rails, skipping entries whose state [2] is 1.
     */
    public static final int[] sweepRails(int x, int y, byte[] box, byte direction, int dx, int dy) {
        int[] result = {-1, -1};
        int rectX = 0;
        int rectY = 0;
        int rectWidth = 0;
        int rectHeight = 0;
        if (LevelData.fallingBlockCount == -1) {
            result[0] = x + dx;
            result[1] = y + dy;
        } else {
            for (byte i = 0; i < LevelData.fallingBlockCount; i++) {
                if (LevelData.fallBlockData[i][2] == 1) {
                    result[0] = x + dx;
                    result[1] = y + dy;
                } else {
                    rectX = LevelData.fallBlockData[i][0];
                    rectY = LevelData.fallBlockData[i][1];
                    rectWidth = 16;
                    rectHeight = 14;
                    result = ResourceUtil.slideHitboxToFree(x, y, box, direction, rectX, rectY + 1, rectWidth, rectHeight, dx, dy);
                    if (result[0] != x + dx || result[1] != y + dy) {
                        return result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Sweeps against breakable walls stored in tile units, skipping those in state 1. Sizes are
     * scaled by 16, the top is moved down 1 and the width shrunk by 1. Example: tile (5, 3) sized
     * 2 by 4 gives x 80, y 49, width 31, height 64.
     */
    public static final int[] sweepWalls(int x, int y, byte[] box, byte direction, int dx, int dy, byte markWall) {
        int[] result = {-1, -1};
        int rectX = 0;
        int rectY = 0;
        int rectWidth = 0;
        int rectHeight = 0;
        if (LevelData.breakableWallCount == -1) {
            result[0] = x + dx;
            result[1] = y + dy;
        } else {
            for (byte i = 0; i < LevelData.breakableWallCount; i++) {
                if (LevelData.breakableWallData[i][2] == 1) {
                    result[0] = x + dx;
                    result[1] = y + dy;
                } else {
                    rectX = LevelData.breakableWallData[i][0] * 16;
                    rectY = LevelData.breakableWallData[i][1] * 16;
                    rectY += 1;
                    rectWidth = LevelData.breakableWallData[i][3] * 16;
                    rectHeight = LevelData.breakableWallData[i][4] * 16;
                    rectWidth -= 1;
                    result = ResourceUtil.slideHitboxToFree(x, y, box, direction, rectX, rectY, rectWidth, rectHeight, dx, dy);
                    if (result[0] != x + dx || result[1] != y + dy) {
                        // With markWall == 1, the first wall that limits the move is switched to
                        // state 2. probeMove passes 0, so a plain movement probe never changes
                        // wall state.
                        if (markWall == 1) {
                            LevelData.breakableWallData[i][2] = 2;
                        }
                        return result;
                    }
                }
            }
        }
        return result;
    }

    public static final int[] sweepLadders(int x, int y, byte[] box, byte direction, int dx, int dy, byte markWall) {
        // The box is copied so the local size changes below never reach the caller's bodyBox.
        byte[] box2 = new byte[6];
        for (byte i = 0; i < 6; i++) {
            box2[i] = box[i];
        }
        int[] result = {-1, -1};
        int rectX = 0;
        int rectY = 0;
        int rectWidth = 0;
        int rectHeight = 0;
        if (LevelData.growWallCount == -1) {
            result[0] = x + dx;
            result[1] = y + dy;
        } else {
            for (byte i = 0; i < LevelData.growWallCount; i++) {
                // Walls in state 1 are tested as three rects: the main body, a lower band [7]
                // pixels tall, and a 48-pixel top band inset 32 pixels. The Y positions change
                // when the map is mirrored. A rect that blocks fully ends the sweep; otherwise the
                // most limiting of the three counts.
                if (LevelData.growWallData[i][9] == 1) {
                    int[][] isHit = new int[3][2];
                    rectX = LevelData.growWallData[i][0] * 16;
                    rectY = LevelData.growWallData[i][1] * 16 - LevelData.growWallData[i][7];
                    rectWidth = LevelData.growWallData[i][3] * 16;
                    rectHeight = LevelData.growWallData[i][6] * 16;
                    if (TileMap.mirrored) {
                        rectY = LevelData.growWallData[i][1] * 16 + LevelData.growWallData[i][7] + 48;
                        rectHeight = 64;
                    }
                    isHit[0] = ResourceUtil.slideHitboxToFree(x, y, box2, direction, rectX, rectY + 1, rectWidth, rectHeight, dx, dy);
                    if (isHit[0][0] == x && isHit[0][1] == y) {
                        return isHit[0];
                    }
                    rectX = LevelData.growWallData[i][0] * 16;
                    rectY = (LevelData.growWallData[i][1] + LevelData.growWallData[i][6] + 3) * 16 - LevelData.growWallData[i][7];
                    rectWidth = LevelData.growWallData[i][3] * 16;
                    rectHeight = LevelData.growWallData[i][7];
                    if (TileMap.mirrored) {
                        rectY = LevelData.growWallData[i][1] * 16;
                        rectHeight = LevelData.growWallData[i][7];
                    }
                    isHit[1] = ResourceUtil.slideHitboxToFree(x, y, box2, direction, rectX, rectY + 1, rectWidth, rectHeight, dx, dy);
                    if (isHit[1][0] == x && isHit[1][1] == y) {
                        return isHit[1];
                    }
                    rectX = LevelData.growWallData[i][0] * 16 + 32;
                    rectY = (LevelData.growWallData[i][1] + LevelData.growWallData[i][6]) * 16 - LevelData.growWallData[i][7];
                    rectWidth = LevelData.growWallData[i][3] * 16 - 32;
                    if (TileMap.mirrored) {
                        rectY = LevelData.growWallData[i][1] * 16 + LevelData.growWallData[i][7];
                    }
                    isHit[2] = ResourceUtil.slideHitboxToFree(x, y, box2, direction, rectX, rectY + 1, rectWidth, 48, dx, dy);
                    if (isHit[2][0] == x && isHit[2][1] == y) {
                        return isHit[2];
                    }
                    result = pickNearest(isHit, dx, dy);
                    if (result[0] != x + dx || result[1] != y + dy) {
                        return result;
                    }
                } else {
                    // Other walls are one rect of [4] tiles plus [7] pixels. On vertical moves of
                    // a plain probe, the copied box is shrunk to 6 by 6.
                    rectX = LevelData.growWallData[i][0] * 16;
                    rectY = LevelData.growWallData[i][1] * 16 - LevelData.growWallData[i][7];
                    rectWidth = LevelData.growWallData[i][3] * 16;
                    rectHeight = LevelData.growWallData[i][4] * 16 + LevelData.growWallData[i][7];
                    if (markWall != 1 && dy != 0) {
                        box2[2] = 6;
                        box2[3] = 6;
                    }
                    result = ResourceUtil.slideHitboxToFree(x, y, box2, direction, rectX, rectY + 1, rectWidth, rectHeight, dx, dy);
                    if (result[0] != x + dx || result[1] != y + dy) {
                        // With markWall == 1, the wall is switched to state 2 only if tileset is not
                        // 6 and the stopped position, shifted 2 pixels right, overlaps the 32x48
                        // area at the wall's base.
                        if (markWall == 1 && TileMap.sceneId != 6
                                && ResourceUtil.boxCollidesAt(LevelData.growWallData[i][0] * 16,
                                        (LevelData.growWallData[i][1] + LevelData.growWallData[i][6]) * 16 - LevelData.growWallData[i][7],
                                        32, 48, result[0] + 2, result[1], box2, direction)) {
                            LevelData.growWallData[i][9] = 2;
                        }
                        return result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Sweeps against up to two boxes per generator. The parameter mode hides the static field of
     * the same name. Mode 6 skips the box whose slotIndex equals slotIndex. Mode 1 removes the
     * first box hit and returns. In other modes each slot's hit is kept, later generators
     * overwrite earlier ones, a full block by either slot stops the move, and otherwise the nearer
     * result wins.
     */
    public static final int[] sweepDoors(int x, int y, byte[] box, byte direction, int dx, int dy, int mode, int slotIndex) {
        int[] result = {x + dx, y + dy};
        int[][] isHit = {{x + dx, y + dy}, {x + dx, y + dy}};
        if (LevelData.boxGeneratorCount != -1) {
            for (byte i = 0; i < LevelData.boxGeneratorCount; i++) {
                for (byte j = 0; j < 2; j++) {
                    if (LevelData.effectObjects[i][j] != null) {
                        if (!(mode == 6 && slotIndex == LevelData.effectObjects[i][j].slotIndex)) {
                            result = ResourceUtil.slideBoxToFree(x, y, box, direction, LevelData.effectObjects[i][j].posX, LevelData.effectObjects[i][j].posY + 1, Box.hitSize, (byte) 2, dx, dy);
                            if (result[0] != x + dx || result[1] != y + dy) {
                                if (mode == 1) {
                                    // When the spawner count is 2 and slot 0 is removed, slot 1
                                    // moves into slot 0 and takes its slotIndex from spawner field
                                    // [3].
                                    if (LevelData.boxSpawnerData[i][4] == 2 && j == 0) {
                                        LevelData.effectObjects[i][0] = null;
                                        System.gc();
                                        LevelData.boxSpawnerData[i][4]--;
                                        LevelData.effectObjects[i][0] = LevelData.effectObjects[i][1];
                                        LevelData.effectObjects[i][0].slotIndex = LevelData.boxSpawnerData[i][3];
                                        LevelData.effectObjects[i][1] = null;
                                        System.gc();
                                    } else {
                                        LevelData.boxSpawnerData[i][4]--;
                                        LevelData.effectObjects[i][j] = null;
                                        System.gc();
                                    }
                                    return result;
                                } else {
                                    isHit[j][0] = result[0];
                                    isHit[j][1] = result[1];
                                }
                            }
                        }
                    }
                }
            }
        }
        for (byte i = 0; i < 2; i++) {
            if (isHit[i][0] == x && isHit[i][1] == y) {
                result[0] = x;
                result[1] = y;
                return result;
            }
        }
        result = pickNearest(isHit, dx, dy);
        return result;
    }

    /**
     * Asks the box with the given slotIndex to move by (x, y) through its place method and returns
     * that answer. The first generator holding a match decides, and true is returned when none
     * matches.
     */
    public static final boolean isDoorAt(int x, int y, int index) {
        boolean result = true;
        boolean hasFound = false;
        if (LevelData.boxGeneratorCount != -1) {
            for (byte i = 0; i < LevelData.boxGeneratorCount; i++) {
                hasFound = false;
                for (byte j = 0; j < 2; j++) {
                    if (LevelData.effectObjects[i][j] != null && LevelData.effectObjects[i][j].slotIndex == index) {
                        result = LevelData.effectObjects[i][j].place(x, y, 1);
                        hasFound = true;
                    }
                }
                if (hasFound) {
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Sets body box sizes for a size code. Codes 0 and 1 fall through into 6, so they reset the
     * alternate size to 6 by 6 and also set 19 by 19. Codes 2 and 3 set 12 by 12, and other codes
     * change nothing.
     */
    public static final void setBoxSize(byte scene) {
        switch (scene) {
            case 0:
            case 1:
                bodyBox[4] = 6;
                bodyBox[5] = 6;
            case 6:
                bodyBox[2] = 19;
                bodyBox[3] = 19;
                break;
            case 2:
            case 3:
                bodyBox[2] = 12;
                bodyBox[3] = 12;
                break;
        }
    }

    /**
     * Auto-run for form 0 state 20. Past the exit column the player runs 8 pixels per tick with no
     * collision test, and 180 pixels later the fail screen starts. Before that, the direction keys
     * shift the camera lead and pick a step of 8, 10 or 12 pixels. The lead is checked before
     * adding, so 55 plus 2 gives 57.
     */
    public static final void handleScroll() {
        if (playerX > exitX * 16) {
            if (firstExit) {
                if (ResourceUtil.soundOn) {
                    ResourceUtil.playMidi(8, 1, true);
                }
                firstExit = false;
            }
            if (!GameCanvas.inPause) {
                playerX += 8;
            }
            if (playerX > exitX * 16 + 180) {
                GameCanvas.inFailed = true;
                GameCanvas.failCounter = 0;
                GameCanvas.tickCount = 0;
            }
            return;
        }
        scrollDir = 0;
        if (GameCanvas.isPressed(16384)
                || GameCanvas.isPressed(16)
                || GameCanvas.isHeld(16384)
                || GameCanvas.isHeld(16)) {
            if (scrollOffset < 56) {
                scrollOffset += scrollSpeed;
            }
            scrollDir = 1;
        } else if (GameCanvas.isPressed(32768)
                || GameCanvas.isPressed(64)
                || GameCanvas.isHeld(32768)
                || GameCanvas.isHeld(64)) {
            if (scrollOffset > -48) {
                scrollOffset -= scrollSpeed;
            }
            scrollDir = 2;
        } else if (GameCanvas.isPressed(2048)
                || GameCanvas.keyFire) {
            GameCanvas.keyFire = false;
            GameCanvas.itemDialogOpen = true;
        }
        switch (scrollDir) {
            case 0:
                moveBy(10, 0);
                return;
            case 1:
                moveBy(8, 0);
                return;
            case 2:
                moveBy(12, 0);
                return;
        }
    }

    /**
     * Fires event 13 on the enemy entry the player overlaps and reports whether one was found.
     */
    public static final boolean tryEnemyEvent() {
        boolean foundIt = false;
        int idx = findEnemyIndex();
        if (idx != -1) {
            LevelData.triggerEvent(idx, (byte) 13);
            foundIt = true;
        }
        return foundIt;
    }

    /**
     * Entries with [3] = 0 count only on unmirrored maps and [3] = 1 only on mirrored maps; other
     * values always count. Each is a 16 by 16 area.
     */
    public static final int findEnemyIndex() {
        for (byte i = 0; i < LevelData.enemyCount; i++) {
            if ((LevelData.enemyData[i][3] == 0 && TileMap.mirrored) || (LevelData.enemyData[i][3] == 1 && !TileMap.mirrored)) {
                continue;
            }
            if (ResourceUtil.boxCollidesAt(LevelData.enemyData[i][0], LevelData.enemyData[i][1], 16, 16, playerX, playerY, bodyBox, facing)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * States 21 and 12 in form 0. The player is pushed back 2 pixels per tick and loses a life on
     * the motion's last frame; unlike handleHurt, it does not wait for the ground.
     */
    public static final void handleStepDown() {
        if (facing == 2) {
            moveBy(2, 0);
        } else if (facing == 3) {
            moveBy(-2, 0);
        }
        if (isLastFrame()) {
            if (lives > 0) {
                --lives;
            }
            savedY = playerY;
            switch (mode) {
                case 0:
                    actionState = (byte) (lives > 0 ? 0 : 15);
                    break;
                case 1:
                    actionState = (byte) (lives > 0 ? 0 : 15);
                    break;
                case 2:
                    actionState = (byte) (lives > 0 ? 0 : 11);
                    break;
            }
            dispatchMode(actionState);
        }
    }

    /**
     * Form 0 blink sequence, using the tick count raised in draw. At count 1 a life is lost, and
     * with none left the stage-end state 24 starts. After count 8 running resumes in state 20.
     * Meanwhile the player keeps moving forward, 15 pixels for the positive-x key.
     */
    public static final void handleDeathAnim() {
        if (blinkTimer == 1) {
            --lives;
            if (lives <= 0) {
                dispatchMode((byte) 24);
                return;
            }
        }
        if (blinkTimer > 8) {
            dispatchMode((byte) 20);
        }
        switch (scrollDir) {
            case 0:
                moveBy(10, 0);
                return;
            case 1:
                moveBy(8, 0);
                return;
            case 2:
                moveBy(15, 0);
                return;
        }
    }

    /**
     * Level-1 scripted sequence. Touching a 128 by 4 strip at (880, 320) snaps the player to y
     * 320, faces 3 and opens it. While open in state 20 the player runs, and past x 1408 menuIndex
     * counts down until it closes. In other states menuIndex counts up to 10, and the player walks
     * toward positive x while x is below 1072.
     */
    public static final void handleMenu() {
        if (GameCanvas.currentLevel == 1) {
            if (!menuOpen) {
                if (ResourceUtil.boxCollidesAt(880, 320, 128, 4, playerX, playerY, bodyBox, facing)) {
                    dispatchMode((byte) 0);
                    playerY = 320;
                    menuOpen = true;
                    setFacing((byte) 3);
                    menuIndex = 0;
                }
            } else if (actionState == 20) {
                moveBy(10, 0);
                if (playerX > 1408) {
                    --menuIndex;
                }
                if (menuIndex < 0) {
                    menuOpen = false;
                    menuIndex = 0;
                }
            } else {
                if (menuIndex < 10) {
                    ++menuIndex;
                } else {
                    menuIndex = 10;
                }
                if (playerX < 1072) {
                    dispatchMode((byte) 1);
                    moveBy(8, 0);
                }
            }
        }
    }

    /**
     * Stage end: the player keeps running, and once the phase advanced by draw passes 7 the win
     * screen starts and the phase resets.
     */
    public static final void handleEndStage() {
        moveBy(10, 0);
        if (LevelData.phase > 7) {
            GameCanvas.tickCount = 0;
            GameCanvas.inWin = true;
            if (ResourceUtil.soundOn) {
                ResourceUtil.playMidi(9, 1, true);
            }
            GameCanvas.winCounter = 0;
            LevelData.phase = 0;
        }
    }

    /**
     * Checks 12 pixels of room ahead (5 for a facing other than 2 or 3). Free room ahead returns
     * true without moving. Otherwise, if the same distance behind is free, the player steps back
     * there. It returns false when both sides are blocked.
     */
    public static final boolean tryStepAside() {
        int _x = 5;
        switch (facing) {
            case 2:
                _x = -12;
                break;
            case 3:
                _x = 12;
                break;
        }
        int[] xy = null;
        xy = probeMove(_x, 0);
        if (xy[0] == playerX + _x) {
            return true;
        } else {
            xy = probeMove(-_x, 0);
            if (xy[0] == playerX - _x) {
                moveBy(-_x, 0);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Loads images and tables only when missing, so repeated calls reuse what is loaded. Each
     * group is checked by one member: the player's sheet, the player's frame tables, the overlay's
     * image and the overlay's tables.
     */
    public static final void loadAssets() {
        if (GameWorld.spriteSheet == null) {
            GameWorld.spriteSheet = ResourceUtil.loadPackedImage("alice.png", "alice");
            GameWorld.deadSprite = ResourceUtil.loadPackedImage("dead.png", "alice");
        }
        if (GameWorld.frameData == null) {
            GameWorld.frameData = ResourceUtil.readPdat("/man.pkg", "alice.pdat");
            GameWorld.frameTable = ResourceUtil.readFdat("/man.pkg", "alice.fdat");
            GameWorld.motions = ResourceUtil.readMdat("/man.pkg", "alice.mdat");
        }
        if (GameObject.images[1] == null) {
            GameObject.images[1] = ResourceUtil.loadPackedImage("cannon.png", "alice");
        }
        if (GameObject.colorMap == null) {
            GameObject.colorMap = ResourceUtil.readPdat("/man.pkg", "cannon.pdat");
            GameObject.frameTable = ResourceUtil.readFdat("/man.pkg", "cannon.fdat");
            GameObject.motionTable = ResourceUtil.readMdat("/man.pkg", "cannon.mdat");
        }
    }
}
