/*
 * Drives a MIDP game from one full-screen canvas that acts as a state machine on the static byte
 * state. A thread started by startThread repaints and then waits, so each frame takes at least 80
 * ms. paint snapshots the key accumulators, clears the screen and calls the draw method for the
 * current state, and most draw methods also read input through handleKeys or their own isPressed
 * checks. setState records the old state, starts or stops music for the new one and clears keys,
 * while pointerPressed maps fixed touch rectangles onto the same actions. Most flags are static
 * and shared with GameWorld, LevelData, TileMap and ResourceUtil, so the order of update, draw and
 * input within a frame matters.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Extends Canvas to receive drawing, key and pointer callbacks, and implements Runnable so run can
 * drive the frame loop on its own thread while those callbacks arrive on the platform's event
 * thread.
 */
final class GameCanvas extends Canvas implements Runnable {
    /**
     * Owning MIDlet. handleSoftKey calls its exitMIDlet when the last main-menu entry is chosen.
     */
    public MainMidlet midlet = null;
    /**
     * Filled by initScreen after full-screen mode is set. Computed layouts read these, while the
     * touch rectangle tables below hold fixed pixel coordinates that do not scale with them.
     */
    public static int screenWidth = 0, screenHeight = 0;
    /**
     * Defaults until initScreen measures the real font. chineseCharWidth is the width of one CJK
     * glyph, the column unit that wrapText, drawTextBlock and the dialog text centering divide by.
     */
    public static int chineseCharWidth = 14, fontHeight = 16;
    /**
     * initScreen replaces this with the same small system font. wrapText measures narrow
     * characters with it, and paint sets it on the Graphics every frame.
     */
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * state selects which draw method paint calls. prevState is the state before the last setState
     * call, which lets the help and sound screens go back to whichever screen opened them.
     */
    public static byte state = 0,
            prevState = 0;
    /**
     * frameTime is how long the last frame's repaint took, used to size the wait in run.
     * frameCounter grows by 80 for each frame drawn while the canvas is shown, a nominal
     * millisecond count that does not include frames that ran long.
     */
    long frameTime, frameCounter;
    /**
     * Frame counter used for blink and stepping (tickCount % 3). run wraps it to 0 after it
     * reaches 10000, and setState(4), enterLevel and advanceLevel reset it.
     */
    public static int tickCount = 0;
    /**
     * Set by startThread and cleared by stopThread. run keeps looping only while this field still
     * refers to the thread that is running, and volatile makes a cleared value visible to that
     * thread.
     */
    private volatile Thread gameThread;
    /**
     * keysDown holds the keys that are down now. keysNew gathers keys newly pressed since the last
     * paint, and keysUp gathers keys released since then. At the start of each paint they are
     * copied to keysPressed, keysHeld and keysReleased, and the handlers read only those copies. Bit
     * layout: 0-9 are KEY_NUM0-9, 10 is star, 11 is pound, 12 up, 13 down, 14 left, 15 right, 16
     * fire. Example: 4096 is bit 12 (up), 32 is bit 5 (KEY_NUM5), 65536 is bit 16 (fire).
     */
    static int keysPressed, keysHeld, keysReleased,
            keysNew, keysDown, keysUp;
    /**
     * Only index 0 exists and is written, by drawSplash through recordFrameStamp.
     */
    private long[] frameStamps = new long[1];     // frame-count-based timestamps
    /**
     * The logo image drawSplash is showing, or null before the first one is loaded and after the
     * splash ends.
     */
    private Image splashImage = null;
    /**
     * Number of logo images drawSplash has started. Index 0 has a zero duration, so the first
     * frame moves straight on to loading a logo.
     */
    private byte splashIndex = 0;
    /**
     * When true, the play screen shows the full-screen equipment grid instead of the playfield,
     * and updateGame sends input to updateItemDialog.
     */
    public static boolean itemDialogOpen = false;
    /**
     * drawHudFlag gates drawLives. inTextDialog routes play input to updateTextDialog and makes
     * drawGameScene draw the dialog box. inBoardMode replaces updateWorld with
     * LevelData.updateBoard.
     */
    static boolean drawHudFlag = true,
            inTextDialog = false,
            inBoardMode = false;
    /**
     * menuCursor is the highlighted main-menu entry, 0 to 4, matching the menuRects rows and the
     * handleSoftKey cases. menuSelect and cursorY are the highlighted rows of the level list and
     * character list screens.
     */
    public byte menuCursor = 0,
            menuSelect = 0,
            cursorY = 0;
    /**
     * Level number 1 to 7. It picks the files drawLoading loads, the track startLevel and
     * setState(5) play, and the string 32 + currentLevel - 1 shown above the loading bar.
     */
    public static byte currentLevel = 1;
    /**
     * Set just before advanceLevel when the finished level should be stored in equipSlots.
     * advanceLevel clears it after saving.
     */
    public static boolean unlockFlag = false;
    /**
     * The single TileMap built in the constructor. drawLoading scrolls it and sets its scene, and
     * drawPlayfield and drawEnding draw or scroll it.
     */
    public static TileMap board;
    public static Image numImage1;
    public static Image numImage2;
    /**
     * Set while the canvas is hidden or after pauseGame. paint and drawSplash draw nothing while
     * it is true, and keys are cleared when it is reset.
     */
    boolean paused = false;
    /**
     * Touch rects are {x, y, width, height} in screen pixels, and every hit test accepts both
     * edges, so {0, 300, 20, 20} takes x 0 to 20 and y 300 to 320. These two are the bottom-left
     * and bottom-right corners used by the sound prompt, the quit confirmation and the two report
     * screens.
     */
    int[][] softKeyRects = {
        {0, 300, 20, 20},
        {220, 300, 20, 20},
    };
    /**
     * One rect per main-menu entry. The index is the same as menuCursor, so the table needs one
     * row for each entry in ResourceUtil.mainMenuIds.
     */
    int[][] menuRects = {
        {95, 175, 50, 13},
        {95, 195, 50, 13},
        {95, 216, 50, 13},
        {95, 237, 50, 13},
        {95, 257, 50, 13},};
    /**
     * One rect per level row on the level-select screen, indexed by level number minus one.
     * drawSelectMap draws rows 25 pixels apart; on a 240 by 320 screen row 0 is at y 80 and its
     * corner marks start at x 100, where these rects begin.
     */
    int[][] levelRects = {
        {100, 80, 40, 18},
        {100, 105, 40, 18},
        {100, 130, 40, 18},
        {100, 155, 40, 18},
        {100, 180, 40, 18},
        {100, 205, 40, 18},
        {100, 230, 40, 18}
    };
    /**
     * Bottom-left and bottom-right buttons shared by many screens. In pointerPressed index 0
     * usually confirms or runs the highlighted item, and index 1 goes back, closes or resumes.
     */
    int[][] navRects = {
        {4, 297, 14, 14},
        {222, 297, 14, 14}
    };
    /**
     * Left and right choices of the sound dialog (state 9). A tap sets soundToggle to 0 or 1
     * without applying it.
     */
    int[][] pageRects = {
        {89, 161, 20, 20},
        {127, 161, 20, 20}
    };
    /**
     * The three tab buttons of the help screen (state 8). Their x values 19, 58 and 97 are the
     * positions drawSubMenu computes as 13 + tab * 39 + 6.
     */
    int[][] tabRects = {
        {19, 32, 33, 16},
        {58, 32, 33, 16},
        {97, 32, 33, 16}
    };
    /**
     * Scroll up and scroll down areas of the text screens, around the marks drawSubMenu draws at x
     * screenWidth / 2 - 4 and y 48 and 290.
     */
    int[][] arrowRects = {
        {114, 44, 12, 12},
        {114, 286, 12, 12}
    };
    /**
     * In play, a tap here opens the pause menu and stops the music, the same as bit 17 in
     * handleKeys.
     */
    int[][] backRects = {
        {4, 305, 16, 14}
    };
    /**
     * One rect per pause-menu entry, indexed like menuIndex. The first tap highlights an entry and
     * a second tap on the same entry runs it.
     */
    int[][] tabBarRects = {
        {90, 116, 60, 16},
        {90, 137, 60, 16},
        {90, 158, 60, 16},
        {90, 179, 60, 16},
        {90, 200, 60, 16}
    };
    /**
     * The five in-game toolbar buttons. In order they set keyUp, keyDown, keyLeft, keyNum0
     * and keyFire while pressed.
     */
    int[][] toolbarRects = {
        {50, 295, 20, 20},
        {80, 295, 20, 20},
        {110, 295, 20, 20},
        {140, 295, 20, 20},
        {170, 295, 20, 20}
    };
    /**
     * Held-button flags for the in-game toolbar. pointerPressed sets one and pointerReleased
     * clears all five. They live outside the keysDown bit mask, so isPressed and isHeld never
     * report them.
     */
    public static boolean keyUp = false;
    public static boolean keyDown = false;
    public static boolean keyLeft = false;
    public static boolean keyNum0 = false;
    public static boolean keyFire = false;
    /**
     * Advance (index 0) and close (index 1) buttons of the dialog box. With a 16-pixel font on a
     * 320-pixel screen drawDialogBox draws its button images at y 303, inside these rects.
     */
    int[][] dialogRects = {
        {18, 300, 18, 18},
        {204, 300, 18, 18}
    };
    /**
     * The three portrait cells of the character selector, matched to charCursor 0 to 2.
     */
    int[][] faceRects = {
        {72, 157, 28, 26},
        {105, 157, 28, 26},
        {138, 157, 28, 26}
    };
    /**
     * Cells of the 3 by 3 equipment grid, indexed by itemCursor as row * 3 + column. They agree
     * with drawSelector: cell 5 is row 1, column 2, which drawSelector places at x 127 + 43 - 3 =
     * 167 and y 150 + 41 - 4 = 187.
     */
    int[][] gridRects = {
        {46, 147, 28, 26},
        {124, 146, 28, 26},
        {167, 146, 28, 26},
        {46, 188, 28, 26},
        {124, 187, 28, 26},
        {167, 187, 28, 26},
        {46, 229, 28, 26},
        {124, 228, 28, 26},
        {167, 228, 28, 26}
    };
    /**
     * Use and discard rows of the item popup. A tap sets itemDialogChoice to 0 or 1 without
     * acting.
     */
    static int[][] confirmRects = {
        {105, 147, 30, 16},
        {105, 168, 30, 16}
    };
    /**
     * keyPressed compares the new-key mask and time of each press with these values from the
     * previous press to decide doubleTap.
     */
    int lastKeysNew = 0;
    long lastKeyTime = 0;
    static boolean doubleTap = false;
    /**
     * Longest gap in milliseconds between two presses that still counts as a double tap.
     */
    long doubleTapWindow = 800;
    /**
     * Milliseconds of the current splash logo shown so far, counted as 80 per drawn frame instead
     * of read from the clock.
     */
    private int splashTimer = 0;
    /**
     * Main-menu art, loaded once at loader step 5. mainImage3 and mainImage4 each hold five
     * stacked menu labels, plain and highlighted.
     */
    public static Image mainBackground = null, mainImage0 = null, mainImage1 = null;
    public static Image mainImage2 = null, mainImage3 = null, mainImage4 = null;
    /**
     * Frame count of the main menu's opening animation. drawMainMenu wraps it from 101 back to 6,
     * so the opening frames below 6 run only once per visit.
     */
    public static int splashAnimFrame = 0;
    /**
     * Progress counter shared by drawLoader and drawLoading. Each sets it back to 0 when it
     * finishes, so the next loader starts from step 0.
     */
    public static int loadStep = 0;
    /**
     * Loaded by drawLoader on its first frame and reused by drawLoading for the level loading bar.
     */
    public static Image loadingBar;
    public static Image rimImage1, rimCornerB, rimCornerA, rimCornerC, rimSide, selectedFrame, rimBottom, equipTitleImage, rimTitle;
    /**
     * Unlocked level numbers in the order they were unlocked, with 0 marking an empty entry; level
     * 1 is present from the start. advanceLevel writes new entries and calls
     * ResourceUtil.saveLevel after each, and level select reads them to decide which rows are
     * reachable.
     */
    public static byte[] equipSlots = {0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    /**
     * Three 10-pixel glyph strips used by drawSelectMap, one per row style: 0 locked, 1 selected,
     * 2 unlocked.
     */
    public static Image[] fontImages = new Image[3];
    /**
     * A stack of 12-pixel-high titles; drawTitle cuts row titleIndex out of it.
     */
    public static Image fontSheet;
    /**
     * Highlighted choice in the sound dialog. On confirm, 0 sets soundOn to true and 1 sets it to
     * false.
     */
    public static byte soundToggle = 0;
    /**
     * subMenuIndex is the open help tab, scrollOffset the first text line shown, and maxScroll the
     * largest allowed scrollOffset, recomputed by every drawTextBlock call as lines minus visible
     * rows, floored at 0.
     */
    public static int subMenuIndex = 0, scrollOffset = 0, maxScroll;
    /**
     * textLines is one shared buffer of wrapped lines. The help, settings, dialog box, intro
     * scroll and ending text all overwrite it, so whichever screen wrapped last owns its contents.
     */
    static String currentText = null;
    static String[] textLines = null;
    /**
     * Set when the exit entry runs, so drawMainMenu stops restarting the menu music during
     * shutdown.
     */
    boolean exiting = false;
    /**
     * Gates used by updateWorld and drawPlayfield. playerActive is set back to true at the start
     * of every updateGame, so clearing it only lasts for the rest of that update.
     */
    public static boolean playerActive = false,
            spritesActive = true;
    /**
     * inCharMenu shows the character selector over the playfield, inPause shows the pause menu and
     * stops world updates, and inItemDialog is the use or discard popup inside the equipment grid.
     */
    public static boolean objectsActive = true,
            inCharMenu = false,
            inPause = false,
            inItemDialog = false;
    /**
     * 0 highlights use and 1 highlights discard in the item popup.
     */
    public static byte itemDialogChoice = 0;
    /**
     * Each flag starts one end-of-level sequence in play: inFailed runs drawLevelPass, inWin runs
     * drawGameOver and inTimedLevel runs drawEnding. updateGame advances the matching counter once
     * per frame.
     */
    public static boolean inTimedLevel = false,
            inFailed = false,
            inWin = false;
    /**
     * Frame count of the drawEnding sequence: 1 sets it up, 2 to 100 animate it, and 100 hands
     * over to the dialog.
     */
    public static int timedCounter = 0;
    /**
     * Rows of {x, y, animation} for drawEnding. x and y are passed through GameWorld.setPosition,
     * and animation indexes LevelData.autoDownBlockAnims.
     */
    public static short[][] wallSpawnTable = {
        {23, 25, 2}, {24, 21, 3}, {27, 26, 2}, {30, 23, 2}, {32, 19, 3},
        {33, 25, 2}, {35, 22, 2}, {38, 23, 2}, {39, 20, 3}, {41, 25, 2}, {44, 22, 2}
    };
    /**
     * Built by drawEnding from wallSpawnTable as one {x, y, frame, animation, delay} row per
     * entry, and set to null when the sequence ends.
     */
    public static int[][] spawnInstances;
    /**
     * Top y of the ending text. advanceLevel starts it at screenHeight + 2, and updateGame lowers
     * it one pixel per frame.
     */
    public static int textScroll = 0;
    public static Image gameClearImage;
    /**
     * Frames since inFailed was set; drawLevelPass sets it to -1 when its sequence ends.
     */
    public static int failCounter;
    public static Image gameOverImage;
    /**
     * Frames since inWin was set; drawGameOver sets it to -1 when its sequence ends.
     */
    public static int winCounter;
    public static Image bottomBar;
    /**
     * Highlighted portrait 0 to 2 in the character selector. On confirm it becomes both the mode
     * and the only filled character slot.
     */
    static byte charCursor;
    public static Image buttonImage = null;
    public static Image[] equipImages = new Image[3];
    public static Image[] toolImages = new Image[3];
    /**
     * Cell 0 to 8 of the equipment grid. Column 0 (cells 0, 3, 6) shows character slot itemCursor
     * / 3. The other cells map to action slot row * 2 + column - 1, so cell 1 is slot 0 and cell 8
     * is slot 2 * 2 + 2 - 1 = 5.
     */
    static byte itemCursor = 0;
    /**
     * Set by drawEquipMenu for the item under the cursor and read by the use and discard handlers.
     * updateGame runs before drawing in each frame, so the handlers see the values from the
     * previous frame's draw.
     */
    static boolean itemUsable = false, itemDiscardable = false;
    public static Image selectImage = null;
    /**
     * Top-left corner of the lives frame that drawLives draws.
     */
    static int propX = 10, propY = 10;
    static Image propertyImage = null;
    /**
     * textPage picks a page of dialogScript and textIndex an entry in it. An index past the page's
     * last entry closes the dialog.
     */
    public static int textPage = 0, textIndex;
    /**
     * First wrapped line shown in the dialog box, set to charOffset * 3 by drawDialogBox.
     */
    static int lineOffset = 0;
    /**
     * Which group of three wrapped lines of the current dialog entry is shown.
     */
    static byte charOffset = 0;
    static String currentPanelText;
    /**
     * Set by drawDialogBox to (lines - 1) / 3, the index of the last three-line group; the advance
     * handlers move to the next entry once charOffset reaches it. Example: 7 lines give 2, so
     * groups 0, 1 and 2 are shown before the entry changes.
     */
    static int linesPerPage = 0;
    /**
     * Pages of {speaker, string id} entries. Speaker 0 or 1 picks a portrait in drawDialogBox; any
     * other value, such as the 2 used in two pages here, draws the text with no portrait.
     */
    public static int[][][] dialogScript = {
        {{1, 39}, {0, 40}, {1, 41}}, {{1, 42}}, {{1, 43}}, {{0, 44}, {1, 65}},
        {{1, 45}}, {{1, 46}}, {{0, 47}, {1, 48}}, {{1, 49}}, {{1, 50}}, {{0, 51}},
        {{1, 52}}, {{0, 53}}, {{0, 54}}, {{1, 55}}, {{1, 56}}, {{0, 57}, {1, 58}},
        {{1, 59}}, {{0, 60}, {2, 61}, {0, 62}}, {{1, 63}}, {{1, 67}, {0, 68}}, {{1, 64}},
        {{0, 69}, {2, 70}, {0, 71}}, {{0, 72}}, {{1, 74}, {0, 75}}, {{0, 73}},
        {{0, 77}}, {{1, 78}}
    };
    /**
     * Strip of 34-pixel-wide portrait frames. drawDialogBox draws frame 0 first and then an
     * overlay frame chosen by speaker.
     */
    public static Image headFace;
    public static Image buttonSmallImage;
    /**
     * menuIndex is the highlighted pause-menu entry. menuOpen shows the quit confirmation reached
     * from the last entry.
     */
    public static int menuIndex = 0;
    public static boolean menuOpen = false;
    /**
     * Gates in drawPlayfield: drawWorld for GameWorld.draw and drawScene for the sprite pass.
     */
    public static boolean drawWorld = true,
            drawScene = true;
    /**
     * Score table shown by the name entry screen (state 11): names and scores are drawn per row,
     * and lastRank is the row being edited.
     */
    public HighScoreStore nameInput = new HighScoreStore();
    /**
     * Character codes of the name being typed. updateNameInput rebuilds names[lastRank] from all
     * of them every frame.
     */
    public int[] nameChars = new int[5];
    public boolean nameEditing = false;
    /**
     * nameCursor is the letter being edited. cursorBlink cycles 0 to 9 while editing, and the
     * letter under the cursor is hidden for values 6 to 9.
     */
    public int nameCursor = 0,
            cursorBlink = 0;
    /**
     * Enemies updated by updateWorld and drawn by drawPlayfield. drawLoading sets the array to
     * null at step 1, and null entries are skipped.
     */
    public static Enemy[] sprites;
    /**
     * Recomputed every frame from creditsStep as screenHeight + 2 - 2 * creditsStep, so the intro
     * text rises two pixels per frame.
     */
    static int creditsY = 20;
    /**
     * Frames since the intro scroll started; setState(17) and the end of the scroll reset it.
     */
    static int creditsStep = 0;
    /**
     * Cleared when either loader starts. When set, startLevel picks track 8 and drawGame may
     * replay the current track.
     */
    public static boolean exitFlag = false;
    /**
     * Last caught exception text, prefixed with a number or label that tells which method caught
     * it, passed to ResourceUtil.log.
     */
    public static String errorMessage;

    /**
     * Startup goes splash (3), then the sound prompt (14), the resource loader (19) and the main
     * menu (4). initScreen runs before anything measures or wraps text, board exists before any
     * draw uses it, and the seven level objects are assigned before LevelData.allocLevelArrays
     * runs.
     */
    public GameCanvas(MainMidlet midlet) {
        this.midlet = midlet;
        DowntimeManager.loadRecord();
        initScreen();
        board = new TileMap(this, 1);
        // State 3 has no case in setState, so this only records prevState and clears keys;
        // drawSplash takes over on the first paint.
        setState((byte) 3);
        ResourceUtil.loadLevel();
        LevelData.level1 = new LevelData6();
        LevelData.level2 = new LevelLayout();
        LevelData.level3 = new LevelData5();
        LevelData.level4 = new LevelData4();
        LevelData.level5 = new LevelData3();
        LevelData.level6 = new StageState();
        LevelData.level7 = new LevelData2();
        LevelData.allocLevelArrays();
    }

    /**
     * Full-screen mode is set before the size is read, because a MIDP Canvas reports a larger area
     * once the soft-key bar is removed. The dialog size in DowntimeManager is kept equal to the
     * canvas size.
     */
    public final void initScreen() {
        this.setFullScreenMode(true);
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        DowntimeManager.dialogWidth = this.getWidth();
        DowntimeManager.dialogHeight = this.getHeight();
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Width of one CJK glyph; wrapText, drawTextBlock and the dialog centering count columns
        // in this unit.
        chineseCharWidth = font.stringWidth("是");
        fontHeight = font.getHeight();
    }

    /**
     * Each call replaces gameThread, so a loop started earlier sees the field change and leaves
     * after its current frame.
     */
    public final synchronized void startThread() {
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Clearing the field ends run after the frame in progress. The thread is not interrupted, so a
     * pending wait of up to 80 ms finishes first.
     */
    public final synchronized void stopThread() {
        gameThread = null;
    }

    /**
     * Called by MIDP when the canvas leaves the screen. paint draws nothing until showNotify
     * clears paused.
     */
    protected final void hideNotify() {
        paused = true;
        if (ResourceUtil.soundOn) {
            ResourceUtil.stopMidi();
        }
    }

    /**
     * Keys are cleared so a key counted before the hide does not act. On the main menu its track
     * restarts; in play the pause menu is forced open with the music stopped, so play resumes only
     * when the player chooses it.
     */
    public final void showNotify() {
        paused = false;
        clearKeys();
        switch (state) {
            case 4:
                if (ResourceUtil.soundOn) {
                    ResourceUtil.playMidi(0, -1, true);
                    return;
                }
                break;
            case 5:
                if (!inPause) {
                    inPause = true;
                    menuIndex = 0;
                    menuOpen = false;
                    if (ResourceUtil.soundOn) {
                        ResourceUtil.stopMidi();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same effect as hideNotify, callable directly.
     */
    protected final void pauseGame() {
        paused = true;
        if (ResourceUtil.soundOn) {
            ResourceUtil.stopMidi();
        }
    }

    /**
     * Same steps as showNotify, callable directly.
     */
    public final void resumeGame() {
        paused = false;
        clearKeys();
        switch (state) {
            case 4:
                if (ResourceUtil.soundOn) {
                    ResourceUtil.playMidi(0, -1, true);
                    return;
                }
                break;
            case 5:
                if (!inPause) {
                    inPause = true;
                    menuIndex = 0;
                    menuOpen = false;
                    if (ResourceUtil.soundOn) {
                        ResourceUtil.stopMidi();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Records the old state in prevState, runs the entry actions for the new one and clears all
     * keys, so the key that caused the change is not read again by the new screen. Case 5 returns
     * early on the inFailed, inWin and inTimedLevel branches, which skips that final clearKeys.
     */
    public static final void setState(byte newState) {
        prevState = state;
        state = newState;
        switch (state) {
            case 2:
                if (ResourceUtil.soundOn) {
                    ResourceUtil.stopMidi();
                }
                break;
            case 4:
                tickCount = 0;
                if (ResourceUtil.soundOn) {
                    ResourceUtil.playMidi(0, -1, true);
                }
                break;
            // Entering play while the pause menu is closed picks the track from the end-sequence
            // flags (8, 9 or 10), otherwise the level's own track. With inPause set, nothing
            // plays, so returning from a pause submenu stays silent.
            case 5:
                if (!inPause) {
                    if (inFailed) {
                        ResourceUtil.playMidi(8, 1, true);
                        return;
                    } else if (inWin) {
                        ResourceUtil.playMidi(9, 1, true);
                        return;
                    } else if (inTimedLevel) {
                        ResourceUtil.playMidi(10, -1, true);
                        return;
                    } else {
                        ResourceUtil.playMidi(currentLevel, -1, true);
                    }
                }
                break;
            case 8:
                if (ResourceUtil.soundOn) {
                    ResourceUtil.stopMidi();
                }
                subMenuIndex = 0;
                currentText = ResourceUtil.getString(20);
                textLines = wrapText(currentText, 189, 0);
                scrollOffset = 0;
                break;
            case 9:
                // soundToggle starts at 1 and becomes 0 only when sound is on, so the highlighted
                // choice shows the current setting.
                soundToggle = 1;
                if (ResourceUtil.soundOn) {
                    ResourceUtil.stopMidi();
                    soundToggle = 0;
                    break;
                }
                break;
            case 10:
                subMenuIndex = 0;
                if (ResourceUtil.soundOn) {
                    ResourceUtil.stopMidi();
                }
                currentText = ResourceUtil.getString(23);
                textLines = wrapText(currentText, 189, 0);
                scrollOffset = 0;
                break;
            // Level select always opens with level 1 highlighted.
            case 15:
                currentLevel = 1;
                if (ResourceUtil.soundOn) {
                    ResourceUtil.stopMidi();
                }
                break;
            // The intro text is wrapped to screenWidth - 15 pixels; on a 240-pixel screen with a
            // 14-pixel glyph that is 225 / 14 = 16 columns.
            case 17:
                creditsStep = 0;
                lineOffset = 0;
                textLines = wrapText(ResourceUtil.getString(66), screenWidth - 20 + 5, 0);
                break;
            default:
                break;
        }
        clearKeys();
    }

    public final byte getState() {
        return state;
    }

    /**
     * Frame loop. While the canvas is shown it counts a tick, and repaint plus serviceRepaints
     * makes paint finish inside this frame so the measured time includes drawing. The thread then
     * waits out the rest of 80 ms, and a frame that took 80 ms or more only yields. Example: a 30
     * ms frame waits 50 ms.
     */
    public final void run() {
        Thread thread = Thread.currentThread();
        while (thread == gameThread) {
            try {
                long startTime = System.currentTimeMillis();
                if (this.isShown()) {
                    // tickCount runs 0 to 10000 and then restarts at 0.
                    if (tickCount < 10000) {
                        tickCount++;
                    } else {
                        tickCount = 0;
                    }
                    frameCounter += 80L;
                    this.repaint();
                    this.serviceRepaints();
                }
                frameTime = System.currentTimeMillis() - startTime;
                if (frameTime < 80L) {
                    // wait needs this object's monitor and releases it while waiting, so the
                    // synchronized startThread and stopThread are not held up by the sleeping
                    // loop.
                    synchronized (this) {
                        this.wait(80L - frameTime);
                    }
                } else {
                    Thread.yield();
                }
            } catch (Exception ex) {
                errorMessage = new StringBuffer().append(5).append(ex.toString()).toString();
                ResourceUtil.log(errorMessage);
            }
        }
    }

    /**
     * Copies the live key accumulators into the frame snapshots first, so every handler during
     * this paint sees one stable set of keys. keysNew and keysUp restart empty while keysDown
     * keeps the keys still held. Then the screen is cleared to black and the draw method for the
     * current state runs.
     */
    public final void paint(Graphics graphics) {
        // While paused no snapshot is taken, so presses pile up in keysNew until showNotify or
        // resumeGame clears them.
        if (paused) {
            return;
        }
        try {
            keysPressed = keysNew;
            keysHeld = keysDown;
            keysReleased = keysUp;
            keysNew = 0;
            keysUp = 0;
            graphics.setColor(0);
            graphics.setFont(font);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            switch (getState()) {
                case 2:
                    drawLoading(graphics);
                    break;
                case 3:
                    drawSplash(graphics);
                    break;
                case 4:
                    drawMainMenu(graphics);
                    break;
                case 5:
                    drawGame(graphics);
                    break;
                case 8:
                    drawSubMenu(graphics);
                    break;
                case 9:
                    drawGameOverDialog(graphics);
                    break;
                case 10:
                    drawSettings(graphics);
                    break;
                case 11:
                    drawNameInput(graphics);
                    break;
                case 12:
                    drawLevelMenu(graphics);
                    break;
                case 13:
                    drawCharMenu(graphics);
                    break;
                case 14:
                    drawCredits(graphics);
                    break;
                case 15:
                    drawSelectMap(graphics);
                    break;
                case 16:
                    drawMessage(graphics);
                    break;
                case 17:
                    drawCreditsScroll(graphics);
                    break;
                case 19:
                    drawLoader(graphics);
                    break;
                case 20:
                    drawFailDialog(graphics);
                    break;
                case 21:
                    drawPassDialog(graphics);
                    break;
                // An unknown state draws a red warning string in the middle of the screen instead
                // of a screen.
                default:
                    graphics.setColor(0xff0000);
                    graphics.drawString("友情提示，状态错误！", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
                    break;
            }
        } catch (Exception ex) {
            errorMessage = new StringBuffer().append(6).append(ex.toString()).toString();
            ResourceUtil.log(errorMessage);
        }
    }

    /**
     * Touch input, handled per state with the rect tables. Most screens treat a first tap on an
     * item as moving the highlight and a second tap on the same item as running it, mirroring
     * handleKeys and the update methods.
     */
    public final void pointerPressed(int x, int y) {
        switch (getState()) {
            case 4:
                // Example: a tap at (120, 180) is inside menuRects[0], which spans x 95 to 145 and
                // y 175 to 188. If entry 0 is already highlighted, handleSoftKey opens level
                // select; otherwise entry 0 only becomes highlighted.
                if (x >= menuRects[0][0] && x <= menuRects[0][0] + menuRects[0][2] && y >= menuRects[0][1] && y <= menuRects[0][1] + menuRects[0][3]) {
                    if (menuCursor != 0) {
                        menuCursor = 0;
                        return;
                    } else {
                        handleSoftKey();
                        return;
                    }
                } else if (x >= menuRects[1][0] && x <= menuRects[1][0] + menuRects[1][2] && y >= menuRects[1][1] && y <= menuRects[1][1] + menuRects[1][3]) {
                    if (menuCursor != 1) {
                        menuCursor = 1;
                        return;
                    } else {
                        handleSoftKey();
                        return;
                    }
                } else if (x >= menuRects[2][0] && x <= menuRects[2][0] + menuRects[2][2] && y >= menuRects[2][1] && y <= menuRects[2][1] + menuRects[2][3]) {
                    if (menuCursor != 2) {
                        menuCursor = 2;
                        return;
                    } else {
                        handleSoftKey();
                        return;
                    }
                } else if (x >= menuRects[3][0] && x <= menuRects[3][0] + menuRects[3][2] && y >= menuRects[3][1] && y <= menuRects[3][1] + menuRects[3][3]) {
                    if (menuCursor != 3) {
                        menuCursor = 3;
                        return;
                    } else {
                        handleSoftKey();
                        return;
                    }
                } else if (x >= menuRects[4][0] && x <= menuRects[4][0] + menuRects[4][2] && y >= menuRects[4][1] && y <= menuRects[4][1] + menuRects[4][3]) {
                    if (menuCursor != 4) {
                        menuCursor = 4;
                        return;
                    } else {
                        handleSoftKey();
                        return;
                    }
                }
                break;
            case 5:
                // In unpaused play the checks go from the top overlay down: equipment grid,
                // character selector, dialog box, toolbar, then the pause button. Each overlay
                // returns, so its taps never reach the layers below it.
                if (!inPause) {
                    if (itemDialogOpen) {
                        // With the popup closed, navRects[1] closes the grid. navRects[0] opens
                        // the use or discard popup on a non-empty action cell, or switches to the
                        // character of a column-0 cell when it is not the current mode. A tap on a
                        // grid cell only moves the cursor.
                        if (!inItemDialog) {
                            if (x >= navRects[1][0] && x <= navRects[1][0] + navRects[1][2] && y >= navRects[1][1] && y <= navRects[1][1] + navRects[1][3]) {
                                itemDialogOpen = false;
                                clearKeys();
                            } else if (x >= navRects[0][0] && x <= navRects[0][0] + navRects[0][2] && y >= navRects[0][1] && y <= navRects[0][1] + navRects[0][3]) {
                                if (itemCursor != 0 && itemCursor != 3 && itemCursor != 6) {
                                    // Example: itemCursor 4 is row 1, column 1, giving action slot
                                    // 4 / 3 * 2 + 4 % 3 - 1 = 2.
                                    if (GameWorld.actionCodes[itemCursor / 3 * 2 + itemCursor % 3 - 1] != -1) {
                                        inItemDialog = true;
                                        itemDialogChoice = 0;
                                    }
                                } else if (GameWorld.slotState[(byte) (itemCursor / 3)] != -1) {
                                    if (GameWorld.mode != GameWorld.slotState[(byte) (itemCursor / 3)]) {
                                        GameWorld.setMode(GameWorld.slotState[(byte) (itemCursor / 3)]);
                                    }
                                }
                                clearKeys();
                            } else if (x >= gridRects[0][0] && x <= gridRects[0][0] + gridRects[0][2] && y >= gridRects[0][1] && y <= gridRects[0][1] + gridRects[0][3]) {
                                itemCursor = 0;
                                clearKeys();
                            } else if (x >= gridRects[1][0] && x <= gridRects[1][0] + gridRects[1][2] && y >= gridRects[1][1] && y <= gridRects[1][1] + gridRects[1][3]) {
                                itemCursor = 1;
                                clearKeys();
                            } else if (x >= gridRects[2][0] && x <= gridRects[2][0] + gridRects[2][2] && y >= gridRects[2][1] && y <= gridRects[2][1] + gridRects[2][3]) {
                                itemCursor = 2;
                                clearKeys();
                            } else if (x >= gridRects[3][0] && x <= gridRects[3][0] + gridRects[3][2] && y >= gridRects[3][1] && y <= gridRects[3][1] + gridRects[3][3]) {
                                itemCursor = 3;
                                clearKeys();
                            } else if (x >= gridRects[4][0] && x <= gridRects[4][0] + gridRects[4][2] && y >= gridRects[4][1] && y <= gridRects[4][1] + gridRects[4][3]) {
                                itemCursor = 4;
                                clearKeys();
                            } else if (x >= gridRects[5][0] && x <= gridRects[5][0] + gridRects[5][2] && y >= gridRects[5][1] && y <= gridRects[5][1] + gridRects[5][3]) {
                                itemCursor = 5;
                                clearKeys();
                            } else if (x >= gridRects[6][0] && x <= gridRects[6][0] + gridRects[6][2] && y >= gridRects[6][1] && y <= gridRects[6][1] + gridRects[6][3]) {
                                itemCursor = 6;
                                clearKeys();
                            } else if (x >= gridRects[7][0] && x <= gridRects[7][0] + gridRects[7][2] && y >= gridRects[7][1] && y <= gridRects[7][1] + gridRects[7][3]) {
                                itemCursor = 7;
                                clearKeys();
                            } else if (x >= gridRects[8][0] && x <= gridRects[8][0] + gridRects[8][2] && y >= gridRects[8][1] && y <= gridRects[8][1] + gridRects[8][3]) {
                                itemCursor = 8;
                                clearKeys();
                            }
                            return;
                        }
                        // Inside the popup, navRects[1] closes it, navRects[0] carries out the
                        // highlighted choice when itemUsable or itemDiscardable allows it, and the
                        // confirmRects rows only move the highlight.
                        if (x >= navRects[1][0] && x <= navRects[1][0] + navRects[1][2] && y >= navRects[1][1] && y <= navRects[1][1] + navRects[1][3]) {
                            inItemDialog = false;
                            clearKeys();
                        } else if (x >= navRects[0][0] && x <= navRects[0][0] + navRects[0][2] && y >= navRects[0][1] && y <= navRects[0][1] + navRects[0][3]) {
                            if (itemDialogChoice == 0) {
                                if (!itemUsable) {
                                    return;
                                }
                                inItemDialog = false;
                                int slot = (byte) (itemCursor / 3) * 2 + (byte) (itemCursor % 3) - 1;
                                if (GameWorld.actionCodes[slot] != -1) {
                                    // shiftActions runs only when tryAction reports success, so a
                                    // failed use leaves the item in its slot.
                                    boolean changed = GameWorld.tryAction((byte) slot);
                                    if (changed) {
                                        GameWorld.shiftActions((byte) slot);
                                    }
                                }
                            } else {
                                if (!itemDiscardable) {
                                    return;
                                }
                                inItemDialog = false;
                                // Discard skips tryAction and removes the item from its slot
                                // directly.
                                int slot = itemCursor / 3 * 2 + itemCursor % 3 - 1;
                                if (GameWorld.actionCodes[slot] != -1) {
                                    GameWorld.shiftActions((byte) slot);
                                }
                            }
                            clearKeys();
                        } else if (x >= confirmRects[0][0] && x <= confirmRects[0][0] + confirmRects[0][2] && y >= confirmRects[0][1] && y <= confirmRects[0][1] + confirmRects[0][3]) {
                            itemDialogChoice = 0;
                            clearKeys();
                        } else if (x >= confirmRects[1][0] && x <= confirmRects[1][0] + confirmRects[1][2] && y >= confirmRects[1][1] && y <= confirmRects[1][1] + confirmRects[1][3]) {
                            itemDialogChoice = 1;
                            clearKeys();
                        }
                        return;
                    }
                    // A tap on a portrait that is not highlighted moves charCursor. A tap on the
                    // highlighted one empties all three character slots, keeps only the chosen
                    // character, switches mode to it and closes the selector.
                    if (inCharMenu) {
                        if (x >= faceRects[0][0] && x <= faceRects[0][0] + faceRects[0][2] && y >= faceRects[0][1] && y <= faceRects[0][1] + faceRects[0][3]) {
                            if (charCursor != 0) {
                                charCursor = 0;
                            } else {
                                for (byte slot = 0; slot < 3; slot++) {
                                    GameWorld.slotState[slot] = -1;
                                }
                                GameWorld.slotState[charCursor] = charCursor;
                                GameWorld.setMode(charCursor);
                                inCharMenu = false;
                            }
                            clearKeys();
                        } else if (x >= faceRects[1][0] && x <= faceRects[1][0] + faceRects[1][2] && y >= faceRects[1][1] && y <= faceRects[1][1] + faceRects[1][3]) {
                            if (charCursor != 1) {
                                charCursor = 1;
                            } else {
                                for (byte slot = 0; slot < 3; slot++) {
                                    GameWorld.slotState[slot] = -1;
                                }
                                GameWorld.slotState[charCursor] = charCursor;
                                GameWorld.setMode(charCursor);
                                inCharMenu = false;
                            }
                            clearKeys();
                        } else if (x >= faceRects[2][0] && x <= faceRects[2][0] + faceRects[2][2] && y >= faceRects[2][1] && y <= faceRects[2][1] + faceRects[2][3]) {
                            if (charCursor != 2) {
                                charCursor = 2;
                            } else {
                                for (byte slot = 0; slot < 3; slot++) {
                                    GameWorld.slotState[slot] = -1;
                                }
                                GameWorld.slotState[charCursor] = charCursor;
                                GameWorld.setMode(charCursor);
                                inCharMenu = false;
                            }
                            clearKeys();
                        }
                        return;
                    }
                    // The advance button steps one three-line group and moves to the next entry
                    // after the last group, as described at linesPerPage; past the page end it
                    // closes the dialog. The close button ends the dialog at once.
                    if (inTextDialog) {
                        if (x >= dialogRects[0][0] && x <= dialogRects[0][0] + dialogRects[0][2] && y >= dialogRects[0][1] && y <= dialogRects[0][1] + dialogRects[0][3]) {
                            if (textIndex > dialogScript[textPage].length - 1) {
                                inTextDialog = false;
                                charOffset = 0;
                                textIndex = 0;
                            } else {
                                if (charOffset > linesPerPage - 1) {
                                    charOffset = 0;
                                    textIndex++;
                                } else {
                                    charOffset++;
                                }
                            }
                            clearKeys();
                        } else if (x >= dialogRects[1][0] && x <= dialogRects[1][0] + dialogRects[1][2] && y >= dialogRects[1][1] && y <= dialogRects[1][1] + dialogRects[1][3]) {
                            inTextDialog = false;
                            charOffset = 0;
                            textIndex = 0;
                            clearKeys();
                        }
                        return;
                    }
                    // The toolbar works only when no end sequence, board mode, GameWorld menu or
                    // LevelData.dirty state is active. Each button sets its flag and keeps it set
                    // until pointerReleased.
                    if (!inFailed && !inWin && !inTimedLevel && !inBoardMode && !GameWorld.menuOpen && !LevelData.dirty) {
                        if (x >= toolbarRects[0][0] && x <= toolbarRects[0][0] + toolbarRects[0][2] && y >= toolbarRects[0][1] && y <= toolbarRects[0][1] + toolbarRects[0][3]) {
                            keyUp = true;
                            return;
                        } else if (x >= toolbarRects[1][0] && x <= toolbarRects[1][0] + toolbarRects[1][2] && y >= toolbarRects[1][1] && y <= toolbarRects[1][1] + toolbarRects[1][3]) {
                            keyDown = true;
                            return;
                        } else if (x >= toolbarRects[2][0] && x <= toolbarRects[2][0] + toolbarRects[2][2] && y >= toolbarRects[2][1] && y <= toolbarRects[2][1] + toolbarRects[2][3]) {
                            keyLeft = true;
                            return;
                        } else if (x >= toolbarRects[3][0] && x <= toolbarRects[3][0] + toolbarRects[3][2] && y >= toolbarRects[3][1] && y <= toolbarRects[3][1] + toolbarRects[3][3]) {
                            keyNum0 = true;
                            return;
                        } else if (x >= toolbarRects[4][0] && x <= toolbarRects[4][0] + toolbarRects[4][2] && y >= toolbarRects[4][1] && y <= toolbarRects[4][1] + toolbarRects[4][3]) {
                            keyFire = true;
                            return;
                        }
                    }
                    // The pause button works even while the toolbar is disabled, since it sits
                    // outside that condition.
                    if (x >= backRects[0][0] && x <= backRects[0][0] + backRects[0][2] && y >= backRects[0][1] && y <= backRects[0][1] + backRects[0][3]) {
                        inPause = true;
                        if (ResourceUtil.soundOn) {
                            ResourceUtil.stopMidi();
                        }
                        menuIndex = 0;
                        menuOpen = false;
                        clearKeys();
                        return;
                    }
                    break;
                }
                // Quit confirmation. softKeyRects[1] cancels. softKeyRects[0] returns to the main
                // menu, and LevelData is reset so no level state carries over.
                if (menuOpen) {
                    if (x >= softKeyRects[1][0] && x <= softKeyRects[1][0] + softKeyRects[1][2] && y >= softKeyRects[1][1] && y <= softKeyRects[1][1] + softKeyRects[1][3]) {
                        menuIndex = 0;
                        menuOpen = false;
                        clearKeys();
                    } else if (x >= softKeyRects[0][0] && x <= softKeyRects[0][0] + softKeyRects[0][2] && y >= softKeyRects[0][1] && y <= softKeyRects[0][1] + softKeyRects[0][3]) {
                        menuOpen = false;
                        setState((byte) 4);
                        inPause = false;
                        menuIndex = 0;
                        drawHudFlag = true;
                        LevelData.resetState();
                        clearKeys();
                    }
                    break;
                }
                // Pause menu without the confirmation: navRects[1] resumes, navRects[0] runs the
                // highlighted entry as handleKeys does, and the tabBarRects rows highlight and
                // then run entries.
                if (x >= navRects[1][0] && x <= navRects[1][0] + navRects[1][2] && y >= navRects[1][1] && y <= navRects[1][1] + navRects[1][3]) {
                    startLevel();
                    inPause = false;
                    menuIndex = 0;
                    menuOpen = false;
                    clearKeys();
                } else if (x >= navRects[0][0] && x <= navRects[0][0] + navRects[0][2] && y >= navRects[0][1] && y <= navRects[0][1] + navRects[0][3]) {
                    menuOpen = false;
                    // Entry 0 resumes (startLevel restarts the music), 1 opens help, 2 the sound
                    // dialog, 3 the settings text, and 4 the quit confirmation.
                    switch (menuIndex) {
                        case 0:
                            startLevel();
                            inPause = false;
                            menuIndex = 0;
                            break;
                        case 1:
                            setState((byte) 8);
                            break;
                        case 2:
                            setState((byte) 9);
                            break;
                        case 3:
                            setState((byte) 10);
                            break;
                        case 4:
                            menuOpen = true;
                            break;
                        default:
                            break;
                    }
                    clearKeys();
                } else if (x >= tabBarRects[0][0] && x <= tabBarRects[0][0] + tabBarRects[0][2] && y >= tabBarRects[0][1] && y <= tabBarRects[0][1] + tabBarRects[0][3]) {
                    clearKeys();
                    if (menuIndex != 0) {
                        menuIndex = 0;
                    } else {
                        menuOpen = false;
                        startLevel();
                        inPause = false;
                        menuIndex = 0;
                    }
                } else if (x >= tabBarRects[1][0] && x <= tabBarRects[1][0] + tabBarRects[1][2] && y >= tabBarRects[1][1] && y <= tabBarRects[1][1] + tabBarRects[1][3]) {
                    clearKeys();
                    if (menuIndex != 1) {
                        menuIndex = 1;
                    } else {
                        menuOpen = false;
                        setState((byte) 8);
                    }
                } else if (x >= tabBarRects[2][0] && x <= tabBarRects[2][0] + tabBarRects[2][2] && y >= tabBarRects[2][1] && y <= tabBarRects[2][1] + tabBarRects[2][3]) {
                    clearKeys();
                    if (menuIndex != 2) {
                        menuIndex = 2;
                    } else {
                        menuOpen = false;
                        setState((byte) 9);
                    }
                } else if (x >= tabBarRects[3][0] && x <= tabBarRects[3][0] + tabBarRects[3][2] && y >= tabBarRects[3][1] && y <= tabBarRects[3][1] + tabBarRects[3][3]) {
                    clearKeys();
                    if (menuIndex != 3) {
                        menuIndex = 3;
                    } else {
                        menuOpen = false;
                        setState((byte) 10);
                    }
                } else if (x >= tabBarRects[4][0] && x <= tabBarRects[4][0] + tabBarRects[4][2] && y >= tabBarRects[4][1] && y <= tabBarRects[4][1] + tabBarRects[4][3]) {
                    clearKeys();
                    if (menuIndex != 4) {
                        menuIndex = 4;
                    } else {
                        menuOpen = true;
                    }
                }
                break;
            // Back returns to play when the screen was opened from the pause menu, otherwise to
            // prevState. setState(5) with inPause still true resumes the pause menu without music.
            // In the timed ending the ending text is wrapped again, because this screen overwrote
            // the shared textLines.
            case 8: {
                if (x >= navRects[1][0] && x <= navRects[1][0] + navRects[1][2] && y >= navRects[1][1] && y <= navRects[1][1] + navRects[1][3]) {
                    if (inPause) {
                        if (ResourceUtil.soundOn) {
                            ResourceUtil.stopMidi();
                        }
                        setState((byte) 5);
                        if (inTimedLevel) {
                            textLines = wrapText(ResourceUtil.getString(76), screenWidth - 20 + 5, 0);
                        }
                    } else {
                        setState(prevState);
                    }
                    return;
                } else if (x >= arrowRects[0][0] && x <= arrowRects[0][0] + arrowRects[0][2] && y >= arrowRects[0][1] && y <= arrowRects[0][1] + arrowRects[0][3]) {
                    if (scrollOffset > 0) {
                        scrollOffset--;
                    }
                    return;
                } else if (x >= arrowRects[1][0] && x <= arrowRects[1][0] + arrowRects[1][2] && y >= arrowRects[1][1] && y <= arrowRects[1][1] + arrowRects[1][3]) {
                    if (scrollOffset < maxScroll) {
                        scrollOffset++;
                    }
                    return;
                }
                // A tab tap loads string 20, 21 or 22 and wraps it to 184 pixels, while the key
                // path and setState wrap to 189; with a 14-pixel glyph both give 13 columns.
                boolean hit = false;
                if (x >= tabRects[0][0] && x <= tabRects[0][0] + tabRects[0][2] && y >= tabRects[0][1] && y <= tabRects[0][1] + tabRects[0][3]) {
                    hit = true;
                    subMenuIndex = 0;
                } else if (x >= tabRects[1][0] && x <= tabRects[1][0] + tabRects[1][2] && y >= tabRects[1][1] && y <= tabRects[1][1] + tabRects[1][3]) {
                    hit = true;
                    subMenuIndex = 1;
                } else if (x >= tabRects[2][0] && x <= tabRects[2][0] + tabRects[2][2] && y >= tabRects[2][1] && y <= tabRects[2][1] + tabRects[2][3]) {
                    hit = true;
                    subMenuIndex = 2;
                }
                if (hit) {
                    switch (subMenuIndex) {
                        case 0:
                            currentText = ResourceUtil.getString(20);
                            break;
                        case 1:
                            currentText = ResourceUtil.getString(21);
                            break;
                        case 2:
                            currentText = ResourceUtil.getString(22);
                            break;
                        default:
                            break;
                    }
                    textLines = wrapText(currentText, 184, 0);
                    scrollOffset = 0;
                }
                break;
            }
            // navRects[0] applies soundToggle and leaves, navRects[1] leaves without applying, and
            // the pageRects only move the highlight.
            case 9:
                if (x >= navRects[0][0] && x <= navRects[0][0] + navRects[0][2] && y >= navRects[0][1] && y <= navRects[0][1] + navRects[0][3]) {
                    if (soundToggle == 0) {
                        ResourceUtil.soundOn = true;
                    } else {
                        ResourceUtil.soundOn = false;
                    }
                    // Returning to paused play stops any track, so the pause menu stays silent
                    // even if sound was just turned on.
                    if (inPause) {
                        if (ResourceUtil.soundOn) {
                            ResourceUtil.stopMidi();
                        }
                        setState((byte) 5);
                    } else {
                        setState(prevState);
                    }
                } else if (x >= navRects[1][0] && x <= navRects[1][0] + navRects[1][2] && y >= navRects[1][1] && y <= navRects[1][1] + navRects[1][3]) {
                    if (inPause) {
                        if (ResourceUtil.soundOn) {
                            ResourceUtil.stopMidi();
                        }
                        setState((byte) 5);
                    } else {
                        setState(prevState);
                    }
                } else if (x >= pageRects[0][0] && x <= pageRects[0][0] + pageRects[0][2] && y >= pageRects[0][1] && y <= pageRects[0][1] + pageRects[0][3]) {
                    if (soundToggle != 0) {
                        soundToggle = 0;
                    }
                } else if (x >= pageRects[1][0] && x <= pageRects[1][0] + pageRects[1][2] && y >= pageRects[1][1] && y <= pageRects[1][1] + pageRects[1][3]) {
                    if (soundToggle != 1) {
                        soundToggle = 1;
                    }
                }
                break;
            // Back from the settings text goes to paused play or straight to the main menu, not to
            // prevState.
            case 10:
                if (x >= navRects[1][0] && x <= navRects[1][0] + navRects[1][2] && y >= navRects[1][1] && y <= navRects[1][1] + navRects[1][3]) {
                    if (inPause) {
                        if (ResourceUtil.soundOn) {
                            ResourceUtil.stopMidi();
                        }
                        setState((byte) 5);
                        if (inTimedLevel) {
                            textLines = wrapText(ResourceUtil.getString(76), screenWidth - 20 + 5, 0);
                        }
                    } else {
                        setState((byte) 4);
                    }
                } else if (x >= arrowRects[0][0] && x <= arrowRects[0][0] + arrowRects[0][2] && y >= arrowRects[0][1] && y <= arrowRects[0][1] + arrowRects[0][3]) {
                    if (scrollOffset > 0) {
                        scrollOffset--;
                    }
                } else if (x >= arrowRects[1][0] && x <= arrowRects[1][0] + arrowRects[1][2] && y >= arrowRects[1][1] && y <= arrowRects[1][1] + arrowRects[1][3]) {
                    if (scrollOffset < maxScroll) {
                        scrollOffset++;
                    }
                }
                break;
            // The left corner answers yes to sound and the right corner no; either way the
            // resource loader (19) follows.
            case 14:
                if (x >= softKeyRects[0][0] && x <= softKeyRects[0][0] + softKeyRects[0][2] && y >= softKeyRects[0][1] && y <= softKeyRects[0][1] + softKeyRects[0][3]) {
                    ResourceUtil.soundOn = true;
                    setState((byte) 19);
                    clearKeys();
                } else if (x >= softKeyRects[1][0] && x <= softKeyRects[1][0] + softKeyRects[1][2] && y >= softKeyRects[1][1] && y <= softKeyRects[1][1] + softKeyRects[1][3]) {
                    ResourceUtil.soundOn = false;
                    setState((byte) 19);
                    clearKeys();
                }
                break;
            // navRects[0] starts the highlighted level and navRects[1] returns to the main menu.
            // Otherwise each unlocked level in equipSlots is tested against its row rect
            // levelRects[level - 1], so taps on locked rows do nothing; entries must stay within 0
            // to 7 for that index.
            case 15:
                if (x >= navRects[0][0] && x <= navRects[0][0] + navRects[0][2] && y >= navRects[0][1] && y <= navRects[0][1] + navRects[0][3]) {
                    enterLevel();
                    return;
                } else if (x >= navRects[1][0] && x <= navRects[1][0] + navRects[1][2] && y >= navRects[1][1] && y <= navRects[1][1] + navRects[1][3]) {
                    setState((byte) 4);
                    return;
                } else {
                    for (byte slot = 0; slot < equipSlots.length; slot++) {
                        if (equipSlots[slot] != 0 && x >= levelRects[equipSlots[slot] - 1][0] && x <= levelRects[equipSlots[slot] - 1][0] + levelRects[equipSlots[slot] - 1][2] && y >= levelRects[equipSlots[slot] - 1][1] && y <= levelRects[equipSlots[slot] - 1][1] + levelRects[equipSlots[slot] - 1][3]) {
                            if (currentLevel != equipSlots[slot]) {
                                currentLevel = equipSlots[slot];
                            }
                            return;
                        }
                    }
                }
                break;
            // Same advance and close rules as the in-play dialog, but ending the dialog here also
            // leaves the state: after the timed ending it resets level data and goes to level
            // select, otherwise to the level loader.
            case 16:
                if (x >= dialogRects[0][0] && x <= dialogRects[0][0] + dialogRects[0][2] && y >= dialogRects[0][1] && y <= dialogRects[0][1] + dialogRects[0][3]) {
                    if (textIndex > dialogScript[textPage].length - 1) {
                        inTextDialog = false;
                        charOffset = 0;
                        textIndex = 0;
                        if (inTimedLevel) {
                            LevelData.resetState();
                            setState((byte) 15);
                            inTimedLevel = false;
                        } else {
                            setState((byte) 2);
                        }
                    } else {
                        if (charOffset > linesPerPage - 1) {
                            charOffset = 0;
                            textIndex++;
                        } else {
                            charOffset++;
                        }
                    }
                    // Checking again right after advancing ends the dialog on the same tap that
                    // passes the last entry, instead of on the next one.
                    if (textIndex > dialogScript[textPage].length - 1) {
                        inTextDialog = false;
                        charOffset = 0;
                        textIndex = 0;
                        if (inTimedLevel) {
                            LevelData.resetState();
                            setState((byte) 15);
                            inTimedLevel = false;
                        } else {
                            setState((byte) 2);
                        }
                    }
                } else if (x >= dialogRects[1][0] && x <= dialogRects[1][0] + dialogRects[1][2] && y >= dialogRects[1][1] && y <= dialogRects[1][1] + dialogRects[1][3]) {
                    inTextDialog = false;
                    charOffset = 0;
                    textIndex = 0;
                    if (inTimedLevel) {
                        LevelData.resetState();
                        setState((byte) 15);
                        inTimedLevel = false;
                    } else {
                        setState((byte) 2);
                    }
                }
                break;
            // The left corner passes 1 to DowntimeManager.sendReport and acts on its result: 0
            // reloads the level, 1 goes to level select, 2 sets retryPending. The right corner
            // clears retryPending and goes to level select.
            case 20:
                if (x >= softKeyRects[0][0] && x <= softKeyRects[0][0] + softKeyRects[0][2] && y >= softKeyRects[0][1] && y <= softKeyRects[0][1] + softKeyRects[0][3]) {
                    switch (DowntimeManager.sendReport(1)) {
                        case 0:
                            setState((byte) 2);
                            break;
                        case 1:
                            setState((byte) 15);
                            break;
                        case 2:
                            DowntimeManager.retryPending = true;
                            break;
                        default:
                            break;
                    }
                    return;
                }
                if (x >= softKeyRects[1][0] && x <= softKeyRects[1][0] + softKeyRects[1][2] && y >= softKeyRects[1][1] && y <= softKeyRects[1][1] + softKeyRects[1][3]) {
                    DowntimeManager.retryPending = false;
                    setState((byte) 15);
                    return;
                }
                break;
            // The left corner passes 1 to sendReport: result 0 stores the level and advances, 1
            // advances without storing, 2 sets retryPending. The right corner clears retryPending
            // and advances without storing.
            case 21:
                if (x >= softKeyRects[0][0] && x <= softKeyRects[0][0] + softKeyRects[0][2] && y >= softKeyRects[0][1] && y <= softKeyRects[0][1] + softKeyRects[0][3]) {
                    switch (DowntimeManager.sendReport(1)) {
                        case 0:
                            unlockFlag = true;
                            advanceLevel();
                            break;
                        case 1:
                            unlockFlag = false;
                            advanceLevel();
                            break;
                        case 2:
                            DowntimeManager.retryPending = true;
                            break;
                        default:
                            break;
                    }
                } else if (x >= softKeyRects[1][0] && x <= softKeyRects[1][0] + softKeyRects[1][2] && y >= softKeyRects[1][1] && y <= softKeyRects[1][1] + softKeyRects[1][3]) {
                    DowntimeManager.retryPending = false;
                    unlockFlag = false;
                    advanceLevel();
                }
                break;
        }
    }

    /**
     * Any release clears all five toolbar flags, whichever button was held.
     */
    public final void pointerReleased(int x, int y) {
        keyUp = false;
        keyDown = false;
        keyLeft = false;
        keyNum0 = false;
        keyFire = false;
    }

    /**
     * Sets the key's bit in keysDown, using the layout in the comment on the key fields, then adds
     * to keysNew only bits that were clear before, so a repeat event for a held key adds nothing.
     * Example: with up held (4096), pressing fire makes keysDown 69632 and adds 65536 to keysNew.
     */
    public final void keyPressed(int keyCode) {
        int prevKeysDown = keysDown;
        // Number keys map straight to bits 0 to 9, so KEY_NUM5 sets 1 << 5 = 32.
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            keysDown |= (1 << (keyCode - Canvas.KEY_NUM0));
        } else {
            switch (keyCode) { // non-numeric KEY_ constant
                case Canvas.KEY_STAR:
                    keysDown |= (1 << 10);
                    break;
                case Canvas.KEY_POUND:
                    keysDown |= (1 << 11);
                    break;
            }
            // Star and pound are also passed to getGameAction, so such a key can set a second,
            // game-action bit as well.
            switch (this.getGameAction(keyCode)) { // GAME_ constants
                case Canvas.UP:
                    keysDown |= (1 << 12);
                    break;
                case Canvas.DOWN:
                    keysDown |= (1 << 13);
                    break;
                case Canvas.LEFT:
                    keysDown |= (1 << 14);
                    break;
                case Canvas.RIGHT:
                    keysDown |= (1 << 15);
                    break;
                case Canvas.FIRE:
                    keysDown |= (1 << 16);
                    break;
            }
        }
        keysNew |= (keysDown ^ prevKeysDown) & ~prevKeysDown;
        long currentTimeMillis;
        // doubleTap is true when this press comes within doubleTapWindow of the previous one and
        // keysNew holds the same mask as after that press. paint clears keysNew, so pressing the
        // same key again in a later frame gives an equal mask, while a different key or two keys
        // in one frame does not.
        if ((currentTimeMillis = System.currentTimeMillis()) - lastKeyTime < doubleTapWindow && lastKeysNew == keysNew) {
            doubleTap = true;
        } else {
            doubleTap = false;
        }
        lastKeysNew = keysNew;
        lastKeyTime = currentTimeMillis;
    }

    /**
     * Mirror of keyPressed. The cleared bits are added to keysUp, which becomes keysReleased at the
     * next paint.
     */
    public final void keyReleased(int keyCode) {
        int prevKeysDown = keysDown;
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            keysDown &= ~(1 << (keyCode - Canvas.KEY_NUM0));
        } else {
            switch (keyCode) { // non-numeric KEY_ constant
                case Canvas.KEY_STAR:
                    keysDown &= ~(1 << 10);
                    break;
                case Canvas.KEY_POUND:
                    keysDown &= ~(1 << 11);
                    break;
            }
            switch (this.getGameAction(keyCode)) { // GAME_ constants
                case Canvas.UP:
                    keysDown &= ~(1 << 12);
                    break;
                case Canvas.DOWN:
                    keysDown &= ~(1 << 13);
                    break;
                case Canvas.LEFT:
                    keysDown &= ~(1 << 14);
                    break;
                case Canvas.RIGHT:
                    keysDown &= ~(1 << 15);
                    break;
                case Canvas.FIRE:
                    keysDown &= ~(1 << 16);
                    break;
            }
        }
        // (keysDown ^ prevKeysDown) & prevKeysDown keeps bits that were set and are now clear.
        // Example: keysDown 69632 with fire released becomes 4096, and keysUp gains 65536.
        keysUp |= (keysDown ^ prevKeysDown) & prevKeysDown;
    }

    /**
     * True when any bit in mask was newly pressed since the last frame. This tests the keysPressed
     * snapshot, not keys that are held down.
     */
    public static final boolean isPressed(int mask) {
        if (((keysPressed & mask) != 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tests keysHeld, the keys that are down now.
     */
    public static final boolean isHeld(int mask) {
        if (((keysHeld & mask) != 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tests keysReleased, the keys released since the last frame.
     */
    public static final boolean isReleased(int mask) {
        if (((keysReleased & mask) != 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Mask -1 has every bit set, so any key newly pressed this frame counts.
     */
    public static final boolean anyKeyPressed() {
        return isPressed(-1);
    }

    /**
     * Needs a new press of a bit in mask this frame plus the doubleTap flag from the latest
     * keyPressed. The flag does not record which key it was computed for, so the result relies on
     * that latest press being a key in mask.
     */
    public static final boolean isDoubleTapped(int mask) {
        if (isPressed(mask) && doubleTap) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears the live accumulators and the frame snapshots. Any isPressed check later in the same
     * handler returns false, which is how one press is kept from acting twice.
     */
    public static final void clearKeys() {
        keysPressed = 0;
        keysHeld = 0;
        keysReleased = 0;
        keysNew = 0;
        keysDown = 0;
        keysUp = 0;
    }

    /**
     * Stores the current frameCounter in the given slot; frameStamps has one element, so only slot
     * 0 is valid.
     */
    private final void recordFrameStamp(byte slot) {
        frameStamps[slot] = frameCounter;
    }

    /**
     * Shows logo images on a white screen. Index 0 has duration 0, so the first frame loads
     * /logo_0.png and moves to index 1. That logo stays until splashTimer reaches 3500, the 44th
     * frame at 80 per frame (44 * 80 = 3520), or until any key; leaving frees the image and goes
     * to state 14.
     */
    public final void drawSplash(Graphics graphics) {
        if (paused) {
            return;
        }
        splashTimer += 80;
        graphics.setColor(0xffffff);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        if (splashImage != null) {
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.drawImage(splashImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
        int duration = 0;
        switch (splashIndex) {
            case 0:
                duration = 0;
                break;
            case 1:
                duration = 3500;
                break;
            case 2:
                duration = 3500;
                break;
        }
        if (splashTimer >= duration || anyKeyPressed()) {
            // A new logo is loaded only while none has been shown and no key was pressed, so a key
            // pressed on the very first frame skips the logo entirely.
            if (splashIndex < 1 && !anyKeyPressed()) {
                splashImage = ResourceUtil.loadImage(new StringBuffer().append("/logo_").append(splashIndex).append(".png").toString());
                recordFrameStamp((byte) 0);
                splashTimer = 0;
                splashIndex++;
            } else {
                splashImage = null;
                splashIndex = 0;
                setState((byte) 14);
            }
            clearKeys();
        }
    }

    /**
     * Draws string 11 centered, and its first and second characters in the bottom-left and
     * bottom-right corners as labels for the two corner choices of state 14. The string needs at
     * least two characters.
     */
    public final void drawCredits(Graphics graphics) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setColor(0x787274);
        graphics.drawString(ResourceUtil.getString(11), screenWidth >> 1, (screenHeight >> 1) - fontHeight, Graphics.HCENTER | Graphics.TOP);
        graphics.drawString(ResourceUtil.getString(11).substring(0, 1), 2, screenHeight - fontHeight - 2, Graphics.TOP | Graphics.LEFT);
        graphics.drawString(ResourceUtil.getString(11).substring(1, 2), screenWidth - chineseCharWidth - 2, screenHeight - fontHeight - 2, Graphics.TOP | Graphics.LEFT);
        handleKeys();
    }

    /**
     * Cuts the 10 by 11 cell at x 0 of buttonImage and draws it 6 pixels from the left edge, 21
     * pixels above the bottom.
     */
    public static final void drawLeftSoftKey(Graphics graphics) {
        ResourceUtil.drawRegionClipped(graphics, buttonImage, 0, 0, 10, 11, 6, screenHeight - 10 - 11, 0);
    }

    /**
     * Cuts the cell at x 10 and draws it 16 pixels from the right edge, 19 above the bottom.
     */
    public static final void drawRightSoftKey(Graphics graphics) {
        ResourceUtil.drawRegionClipped(graphics, buttonImage, 10, 0, 10, 11, screenWidth - 16, screenHeight - 10 - 9, 0);
    }

    /**
     * Opening animation, then the menu. Frames 0 to 2 show the closed logo, 3 to 5 the logo split
     * into two 60-pixel halves, and from 6 on the same split art plus the five labels and the
     * highlight; only then does handleKeys take input. The menu track restarts whenever the player
     * is not in state 400 and the menu is not exiting.
     */
    private final void drawMainMenu(Graphics graphics) {
        graphics.setColor(0x00ff00);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.drawImage(mainBackground, 0, 0, 0);
        int logoX = (screenWidth - mainImage3.getWidth()) / 2;
        int unusedY = 0;
        // Centers mainImage0 in a 110-pixel band that starts at y 170.
        int logoY = 170 + (110 - mainImage0.getHeight()) / 2;
        // Height of one label in the five-label strips.
        int sliceH = mainImage3.getHeight() / 5;
        if (splashAnimFrame < 3) {
            graphics.drawImage(mainImage0, logoX - 2, logoY - 8, 0);
            graphics.drawImage(mainImage2, logoX - 2 - 3, logoY - 8 - 2, 0);
            ResourceUtil.drawRegionClipped(graphics, mainImage2, 0, 0, mainImage2.getWidth(), mainImage2.getHeight(), logoX - 2 + 23, logoY - 8 + 7, Sprite.TRANS_ROT180);
        } else if (splashAnimFrame < 6) {
            ResourceUtil.drawRegionClipped(graphics, mainImage1, 0, 0, mainImage1.getWidth(), 60, logoX - 2, 162, Sprite.TRANS_NONE);
            ResourceUtil.drawRegionClipped(graphics, mainImage1, 0, mainImage1.getHeight() - 60, mainImage1.getWidth(), 60, logoX - 2, 212, Sprite.TRANS_NONE);
            graphics.drawImage(mainImage2, logoX - 2 - 3, 160, 0);
            ResourceUtil.drawRegionClipped(graphics, mainImage2, 0, 0, mainImage2.getWidth(), mainImage2.getHeight(), logoX - 2 + 23, 262, Sprite.TRANS_ROT180);
        } else {
            ResourceUtil.drawRegionClipped(graphics, mainImage1, 0, 0, mainImage1.getWidth(), 60, logoX - 2, 162, Sprite.TRANS_NONE);
            ResourceUtil.drawRegionClipped(graphics, mainImage1, 0, mainImage1.getHeight() - 60, mainImage1.getWidth(), 60, logoX - 2, 212, Sprite.TRANS_NONE);
            graphics.drawImage(mainImage2, logoX - 2 - 3, 160, 0);
            ResourceUtil.drawRegionClipped(graphics, mainImage2, 0, 0, mainImage2.getWidth(), mainImage2.getHeight(), logoX - 2 + 23, 262, Sprite.TRANS_ROT180);
            // The strip height is a fifth of mainImage3, so the image must hold exactly five
            // entries, one for each mainMenuIds entry, spaced sliceH + 6 apart.
            for (int idx = 0; idx < ResourceUtil.mainMenuIds.length; idx++) {
                ResourceUtil.drawRegionClipped(graphics, mainImage3, 0, idx * sliceH, mainImage3.getWidth(), sliceH, logoX, 170 + idx * (sliceH + 6), Sprite.TRANS_NONE);
            }
            // The highlighted label is the same slice of mainImage4 drawn over the plain one.
            // Example: sliceH 14 and menuCursor 2 give source y 28 and screen y 170 + 2 * 20 =
            // 210.
            ResourceUtil.drawRegionClipped(graphics, mainImage4, 0, menuCursor * sliceH, mainImage4.getWidth(), sliceH, logoX, 170 + menuCursor * (sliceH + 6), Sprite.TRANS_NONE);
            handleKeys();
        }
        // The counter wraps to 6 rather than 0, so the opening frames never replay while the menu
        // stays up.
        splashAnimFrame++;
        if (splashAnimFrame > 100) {
            splashAnimFrame = 6;
        }
        if (state == 4 && ResourceUtil.soundOn && ResourceUtil.player != null && ResourceUtil.player.getState() != 400 && !exiting) {
            ResourceUtil.playMidi(0, -1, true);
        }
    }

    /**
     * Lists the levelMenuIds strings 18 pixels apart (a 16-pixel font plus 2) from y 100, red for
     * menuSelect and green for the rest. handleKeys takes no keys in state 12, so this screen does
     * not move its own cursor.
     */
    public final void drawLevelMenu(Graphics graphics) {
        for (int idx = 0; idx < ResourceUtil.levelMenuIds.length; idx++) {
            graphics.setColor(0x00ff00);
            if (idx == menuSelect) {
                graphics.setColor(0xff0000);
            }
            graphics.drawString(ResourceUtil.getString(ResourceUtil.levelMenuIds[idx]), screenWidth >>> 1, 100 + idx * (fontHeight + 2), Graphics.HCENTER | Graphics.TOP);
        }
        drawLeftSoftKey(graphics);
        drawRightSoftKey(graphics);
        handleKeys();
    }

    /**
     * Same list layout for charMenuIds with cursorY highlighted; handleKeys takes no keys in state
     * 13.
     */
    public final void drawCharMenu(Graphics graphics) {
        for (int idx = 0; idx < ResourceUtil.charMenuIds.length; idx++) {
            graphics.setColor(0x00ff00);
            if (idx == cursorY) {
                graphics.setColor(0xff0000);
            }
            graphics.drawString(ResourceUtil.getString(ResourceUtil.charMenuIds[idx]), screenWidth >>> 1, 100 + idx * (fontHeight + 2), Graphics.HCENTER | Graphics.TOP);
        }
        drawLeftSoftKey(graphics);
        drawRightSoftKey(graphics);
        handleKeys();
    }

    /**
     * Draws the score table, one 14-pixel row per entry from y 77: rank at x 27, name from x 39,
     * score at x 146. Each letter advances 8 pixels and only its offset in the cell changes: 3 for
     * 'I', 0 for 'W' and 'M', 1 for the rest. Nothing but the back key is drawn when scores is
     * empty.
     */
    private final void drawNameInput(Graphics graphics) {
        graphics.setColor(0xff0000);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        int offsetX = 0,
                offsetY = 0;
        if (nameInput.scores.length != 0) {
            int lineIdx = 0;
            for (int row = 0; row < nameInput.scores.length; row++) {
                graphics.drawString(new StringBuffer().append("").append(row + 1).append(".").toString(), 27, 77 + row * 14, 0);
                int charX = 39;
                for (int col = 0; col < nameInput.names[row].length(); col++) {
                    char charAt = nameInput.names[row].charAt(col);
                    // While editing, the letter under the cursor is skipped when cursorBlink % 10
                    // is 6 to 9, which makes it blink; the cell still advances 8 pixels.
                    if (row == nameInput.lastRank && col == nameCursor && cursorBlink % 10 > 5) {
                        charX += 8;
                    } else if (charAt == 'I') {
                        int glyphX = charX + 3;
                        graphics.drawChar('I', glyphX, 77 + row * 14, 0);
                        charX = glyphX + 5;
                    } else if (charAt == 'W' || charAt == 'M') {
                        graphics.drawChar(charAt, charX, 77 + row * 14, 0);
                        charX += 8;
                    } else {
                        int glyphX = charX + 1;
                        graphics.drawChar(charAt, glyphX, 77 + row * 14, 0);
                        charX = glyphX + 7;
                    }
                }
                graphics.drawString(new StringBuffer().append("").append(nameInput.scores[row]).toString(), 146, 77 + row * 14, 0);
            }
            // The cursor x is 8 pixels per letter before it, matching the advance above;
            // nameCursor 3 puts the underscore at x 64.
            int cursorPixels = 0;
            for (int col = 0; col < nameCursor; col++) {
                char charAt = nameInput.names[nameInput.lastRank].charAt(col);
                cursorPixels += 8;
            }
            if (nameEditing) {
                graphics.drawString("_", 40 + cursorPixels, 78 + 14 * nameInput.lastRank, Graphics.TOP | Graphics.LEFT);
                // cursorBlink runs 0 to 9 while editing. Outside editing it stays 5, which never
                // hides a letter.
                if (++cursorBlink > 9) {
                    cursorBlink = 0;
                }
            } else {
                cursorBlink = 5;
            }
        }
        drawRightSoftKey(graphics);
        handleKeys();
    }

    /**
     * Loads a level in numbered steps. loadStep rises once per frame (once per three ticks below
     * 4), and each stage in the switch runs on exactly one step, so stages happen in step order
     * with garbage collection between them. Input is cleared every frame, and at 325 play starts
     * and loadStep returns to 0.
     */
    public final void drawLoading(Graphics graphics) {
        try {
            int unusedA = 0;
            int unusedB = 0;
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.setColor(0xffffff);
            int unusedC = 0;
            int unusedD = 0;
            // First four steps: two strips slide in from opposite sides a quarter of the screen
            // per step; on a 240-pixel screen step 2 draws 120-pixel strips.
            if (loadStep < 4) {
                if ((tickCount % 3) == 0) {
                    loadStep++;
                }
                ResourceUtil.drawRegionClipped(graphics, loadingBar, 0, 10, loadStep * (screenWidth / 4), 5, screenWidth - loadStep * (screenWidth / 4), 200, 0);
                ResourceUtil.drawRegionClipped(graphics, loadingBar, 0, 15, loadStep * (screenWidth / 4), 5, 0, 205, 0);
            } else {
                loadStep++;
                ResourceUtil.drawRegionClipped(graphics, loadingBar, 0, 10, screenWidth, 10, 0, 200, 0);
                // Fill width is loadStep * screenWidth / 325; step 162 on a 240-pixel screen fills
                // 119 pixels.
                ResourceUtil.drawRegionClipped(graphics, loadingBar, 0, 0, loadStep * screenWidth / 325, 10, 0, 200, 0);
            }
            int percent;
            // Example: step 162 shows 162 * 100 / 325 = 49 percent; the value is capped at 100.
            if ((percent = loadStep * 100 / 325) > 100) {
                percent = 100;
            }
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.setColor(0x787274);
            graphics.drawString(new StringBuffer().append("读取中...").append(percent).append("%").toString(), screenWidth - (font.stringWidth(new StringBuffer().append("读取中...").append(percent).append("%").toString()) + 4), 220, Graphics.TOP | Graphics.LEFT);
            // String ids 32 to 38 give the text shown above the bar for levels 1 to 7.
            graphics.drawString(ResourceUtil.getString(32 + currentLevel - 1), screenWidth >> 1, 200 - fontHeight - 10, Graphics.HCENTER | Graphics.TOP);
            // LevelData.dispatchKey gets this level's data path on every step from 20 to 259, 240
            // calls in all, each followed by a collection.
            if (loadStep > 19 && loadStep < 260) {
                LevelData.dispatchKey(new StringBuffer().append("/level_").append(currentLevel).append(".dat").toString());
                System.gc();
            }
            switch (loadStep) {
                // Drops the previous level's enemies, effect objects and overlay so their memory
                // can be collected before new data is read.
                case 1:
                    exitFlag = false;
                    GameWorld.firstExit = true;
                    sprites = null;
                    for (int row = 0; row < LevelData.effectObjects.length; row++) {
                        for (int col = 0; col < LevelData.effectObjects[row].length; col++) {
                            LevelData.effectObjects[row][col] = null;
                        }
                    }
                    GameWorld.overlay = null;
                    System.gc();
                    break;
                case 10:
                    LevelData.resetState();
                    System.gc();
                    break;
                case 15:
                    System.gc();
                    break;
                // The tileset is released on step 260 and reloaded on 265: levels 4 and 7 read a
                // .pkg file through loadImage, the others a packed PNG.
                case 260:
                    TileMap.tileset = null;
                    System.gc();
                    break;
                case 265:
                    if (TileMap.tileset == null) {
                        if (currentLevel != 4 && currentLevel != 7) {
                            TileMap.tileset = ResourceUtil.loadPackedImage(new StringBuffer().append("scene_").append(currentLevel).append(".png").toString(), "map");
                        } else {
                            TileMap.tileset = ResourceUtil.loadImage(new StringBuffer().append("/scene_").append(currentLevel).append(".pkg").toString());
                        }
                    }
                    System.gc();
                    break;
                case 275:
                    TileMap.tiles = (short[][]) null;
                    TileMap.spawns = (short[][]) null;
                    System.gc();
                    break;
                // TileMap.loadResource is called on steps 280, 285 and 295 with the same path;
                // loadStep as the third argument is the only thing that differs between the calls.
                case 280:
                    TileMap.loadResource(new StringBuffer().append("/map_").append(currentLevel).append(".dat").toString(), currentLevel, loadStep);
                    System.gc();
                    break;
                case 285:
                    TileMap.loadResource(new StringBuffer().append("/map_").append(currentLevel).append(".dat").toString(), currentLevel, loadStep);
                    System.gc();
                    break;
                case 295:
                    TileMap.loadResource(new StringBuffer().append("/map_").append(currentLevel).append(".dat").toString(), currentLevel, loadStep);
                    System.gc();
                    break;
                case 305:
                    GameWorld.overlay = new GameObject();
                    System.gc();
                    break;
                // Places the player at the level start and scrolls the board to the position
                // setPosition just produced, then initializes GameWorld and sets the scene.
                case 310:
                    GameWorld.setPosition(LevelData.startX, LevelData.startY);
                    board.scrollTo(GameWorld.playerX, GameWorld.playerY);
                    GameWorld.initialize();
                    board.setScene(currentLevel);
                    break;
                // Fills the three character slots and sets facing and mode from the level's start
                // values.
                case 315:
                    GameWorld.pendingAction = false;
                    GameWorld.slotState[0] = LevelData.startCharacters[0];
                    GameWorld.slotState[1] = LevelData.startCharacters[1];
                    GameWorld.slotState[2] = LevelData.startCharacters[2];
                    GameWorld.setFacing(LevelData.startFacing);
                    GameWorld.setMode(LevelData.startMode);
                    break;
                // Clears every overlay and end-sequence flag, so play starts with no dialog,
                // pause, menu or end sequence left from before.
                case 320:
                    GameWorld.paused = false;
                    GameWorld.menuOpen = false;
                    inTextDialog = false;
                    inPause = false;
                    inWin = false;
                    inFailed = false;
                    inTimedLevel = false;
                    drawHudFlag = true;
                    itemDialogOpen = false;
                    TileMap.sceneFlag = false;
                    LevelData.laserEnabled = false;
                    LevelData.paused = false;
                    System.gc();
                    break;
                default:
                    break;
            }
            // setState(5) plays the level track here because step 320 cleared inPause and the
            // end-sequence flags.
            if (loadStep >= 325) {
                setState((byte) 5);
                loadStep = 0;
            }
            clearKeys();
        } catch (Exception ex) {
            errorMessage = new StringBuffer().append("Loading--> ").append(loadStep).append(" --> ").append(ex.toString()).toString();
            ResourceUtil.log(errorMessage);
        }
    }

    /**
     * Starts the highlighted level. Level 1 opens with the intro scroll (17), which leads through
     * a dialog to the loader; levels 2 to 7 go straight to the loader (2). The end-sequence flags
     * and counters are reset so none of them carries over into the new run.
     */
    public static final void enterLevel() {
        setLevel(currentLevel);
        switch (currentLevel) {
            case 1:
                GameWorld.menuOpen = false;
                setState((byte) 17);
                break;
            case 2:
                setState((byte) 2);
                break;
            case 3:
                setState((byte) 2);
                break;
            case 4:
                setState((byte) 2);
                break;
            case 5:
                setState((byte) 2);
                break;
            case 6:
                setState((byte) 2);
                break;
            case 7:
                setState((byte) 2);
                break;
        }
        inFailed = false;
        failCounter = 0;
        inWin = false;
        winCounter = 0;
        tickCount = 0;
        inTimedLevel = false;
        GameWorld.menuOpen = false;
        GameWorld.menuIndex = 0;
    }

    /**
     * Moves on from a finished level. The state is set before currentLevel changes, but the loader
     * and dialog read currentLevel only when they draw, so levels 1 to 5 load the next level.
     * Level data is reset unless the ending runs, the level is stored when unlockFlag is set, and
     * currentLevel steps up, wrapping from 7 to 1.
     */
    public static final void advanceLevel() {
        inFailed = false;
        failCounter = 0;
        inWin = false;
        winCounter = 0;
        tickCount = 0;
        inTimedLevel = false;
        GameWorld.menuOpen = false;
        GameWorld.menuIndex = 0;
        switch (currentLevel) {
            case 1:
                setState((byte) 2);
                break;
            case 2:
                setState((byte) 2);
                break;
            case 3:
                setState((byte) 2);
                break;
            case 4:
                setState((byte) 2);
                break;
            case 5:
                setState((byte) 2);
                break;
            // Level 6 first shows dialog page 17 in state 16; when it ends, drawMessage goes to
            // the loader, which by then sees currentLevel 7.
            case 6:
                textPage = 17;
                textIndex = 0;
                charOffset = 0;
                setState((byte) 16);
                inTextDialog = true;
                break;
            // Level 7's ending runs inside play: the HUD is hidden, textScroll starts just below
            // the screen, track 10 plays, and drawEnding with updateGame take it from there.
            case 7:
                inTimedLevel = true;
                drawHudFlag = false;
                timedCounter = 0;
                textScroll = screenHeight + 2;
                ResourceUtil.playMidi(10, -1, true);
                setState((byte) 5);
                break;
        }
        if (!inTimedLevel) {
            LevelData.resetState();
        }
        if (currentLevel < 7) {
            // Stores the level in the first empty equipSlots entry; with all seven taken nothing
            // is stored but saveLevel still runs. Entries already present are not checked, and
            // state 21, the only path that sets unlockFlag to true, is entered only for a level
            // not yet stored.
            if (unlockFlag) {
                boolean looping = true;
                byte slot = 0;
                do {
                    if (equipSlots[slot] == 0) {
                        equipSlots[slot] = currentLevel;
                        looping = false;
                    }
                    if (++slot >= 7) {
                        looping = false;
                    }
                } while (looping);
                ResourceUtil.saveLevel();
                unlockFlag = false;
            }
            currentLevel++;
        } else {
            // currentLevel is 7 on this branch, since levels run 1 to 7.
            if (currentLevel == 7 && unlockFlag) {
                boolean looping = true;
                byte slot = 0;
                do {
                    if (equipSlots[slot] == 0) {
                        equipSlots[slot] = currentLevel;
                        looping = false;
                    }
                    if (++slot >= 7) {
                        looping = false;
                    }
                } while (looping);
                ResourceUtil.saveLevel();
                unlockFlag = false;
            }
            currentLevel = 1;
        }
        setLevel(currentLevel);
    }

    /**
     * Draws seven level rows 25 pixels apart, each built from three 10-pixel glyph cells of
     * fontImages[style]: cell 0, cell level + 2 and cell 1. Example: the third row (level index 2)
     * takes its middle cell from x 40. The first level always shows unlocked, and the current
     * level shows selected with four blinking corner marks.
     */
    public final void drawSelectMap(Graphics graphics) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setColor(0xffffff);
        drawFrame(graphics);
        drawTitle(graphics, 0, 63, 9);
        // Centers the 34-pixel row (10 + 2 + 10 + 2 + 10) horizontally and the block vertically
        // after subtracting 70 + 90; on 240 by 320, left is 103 and top is 80.
        int left = (screenWidth - 10 - 2 - 10 - 2 - 10) / 2;
        int top = (screenHeight - 70 - 90) / 2;
        for (byte level = 0; level < 7; level++) {
            // 0 = locked, 1 = selected, 2 = unlocked
            int style = 0;
            for (byte slot = 0; slot < 7; slot++) {
                if (equipSlots[slot] == level + 1) {
                    style = 2;
                }
            }
            if (level == 0) {
                style = 2;
            }
            if (currentLevel - 1 == level) {
                style = 1;
            }
            ResourceUtil.drawRegionClipped(graphics, fontImages[style], 0, 0, 10, 10, left, top + level * 25, 0);
            ResourceUtil.drawRegionClipped(graphics, fontImages[style], (level + 2) * 10, 0, 10, 10, left + 10 + 2, top + level * 25, 0);
            ResourceUtil.drawRegionClipped(graphics, fontImages[style], 10, 0, 10, 10, left + 20 + 4, top + level * 25, 0);
            if (currentLevel - 1 == level) {
                int markX = left - 3;
                int markY = top + level * 25 - 4;
                // The corner marks use the second 6-pixel frame on every third tick and the first
                // otherwise.
                if (tickCount % 3 == 0) {
                    ResourceUtil.drawRegionClipped(graphics, selectImage, 6, 0, 6, 6, markX, markY, 0);
                    ResourceUtil.drawRegionClipped(graphics, selectImage, 6, 0, 6, 6, markX + 34, markY, Sprite.TRANS_MIRROR);
                    ResourceUtil.drawRegionClipped(graphics, selectImage, 6, 0, 6, 6, markX, markY + 12, Sprite.TRANS_MIRROR_ROT180);
                    ResourceUtil.drawRegionClipped(graphics, selectImage, 6, 0, 6, 6, markX + 34, markY + 12, Sprite.TRANS_MIRROR_ROT270);
                } else {
                    ResourceUtil.drawRegionClipped(graphics, selectImage, 0, 0, 6, 6, markX, markY, 0);
                    ResourceUtil.drawRegionClipped(graphics, selectImage, 0, 0, 6, 6, markX + 34, markY, Sprite.TRANS_MIRROR);
                    ResourceUtil.drawRegionClipped(graphics, selectImage, 0, 0, 6, 6, markX, markY + 12, Sprite.TRANS_MIRROR_ROT180);
                    ResourceUtil.drawRegionClipped(graphics, selectImage, 0, 0, 6, 6, markX + 34, markY + 12, Sprite.TRANS_MIRROR_ROT270);
                }
            }
        }
        drawLeftSoftKey(graphics);
        drawRightSoftKey(graphics);
        handleKeys();
    }

    /**
     * Fills the inner panel and draws the screen rim from three corner images, mirrored or rotated
     * with Sprite transforms so one image covers two or four corners.
     */
    public static final void drawFrame(Graphics graphics) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(660272);
        graphics.fillRect(6, 25, 228, 283);
        ResourceUtil.drawRegionClipped(graphics, rimCornerA, 0, 0, rimCornerA.getWidth(), rimCornerA.getHeight(), 0, 0, 0);
        ResourceUtil.drawRegionClipped(graphics, rimCornerA, 0, 0, rimCornerA.getWidth(), rimCornerA.getHeight(), 0, screenHeight - rimCornerA.getHeight(), Sprite.TRANS_MIRROR_ROT180);
        ResourceUtil.drawRegionClipped(graphics, rimCornerA, 0, 0, rimCornerA.getWidth(), rimCornerA.getHeight(), screenWidth - rimCornerA.getWidth(), 0, Sprite.TRANS_MIRROR);
        ResourceUtil.drawRegionClipped(graphics, rimCornerA, 0, 0, rimCornerA.getWidth(), rimCornerA.getHeight(), screenWidth - rimCornerA.getWidth(), screenHeight - rimCornerA.getHeight(), Sprite.TRANS_ROT180);
        ResourceUtil.drawRegionClipped(graphics, rimCornerC, 0, 0, rimCornerC.getWidth(), rimCornerC.getHeight(), 0, 0, 0);
        ResourceUtil.drawRegionClipped(graphics, rimCornerC, 0, 0, rimCornerC.getWidth(), rimCornerC.getHeight(), screenWidth - rimCornerC.getWidth(), 0, Sprite.TRANS_MIRROR);
        ResourceUtil.drawRegionClipped(graphics, rimCornerB, 0, 0, rimCornerB.getWidth(), rimCornerB.getHeight(), 0, screenHeight - rimCornerB.getHeight(), Sprite.TRANS_MIRROR_ROT180);
        ResourceUtil.drawRegionClipped(graphics, rimCornerB, 0, 0, rimCornerB.getWidth(), rimCornerB.getHeight(), screenWidth - rimCornerB.getWidth(), screenHeight - rimCornerB.getHeight(), Sprite.TRANS_ROT180);
    }

    /**
     * Sound dialog (state 9): a titled box centered on the screen with strings 15 and 16 side by
     * side, the one matching soundToggle drawn in the highlight color.
     */
    private final void drawGameOverDialog(Graphics graphics) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setColor(0xffffff);
        drawFrame(graphics);
        drawTitle(graphics, 1, 64, 9);
        int titleX = (screenWidth - rimTitle.getWidth()) / 2;
        // Centers the 20-pixel title plus the box (25 + fontHeight + 25) vertically.
        int titleY = (screenHeight - 20 - 25 - fontHeight - 25) / 2;
        ResourceUtil.drawRegionClipped(graphics, rimTitle, 0, 0, 101, 20, titleX, titleY, 0);
        int boxX = titleX;
        int boxY = titleY + 20;
        int boxW = rimTitle.getWidth() - 1;
        int boxH = 25 + fontHeight + 25;
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0);
        // Five nested one-pixel outlines in stepped colors and a fill give the bevelled box; the
        // help, settings and equipment screens use the same pattern.
        graphics.drawRect(boxX, boxY, boxW, boxH);
        graphics.setColor(2831946);
        graphics.drawRect(boxX + 1, boxY + 1, boxW - 2, boxH - 2);
        graphics.setColor(4740970);
        graphics.drawRect(boxX + 2, boxY + 2, boxW - 4, boxH - 4);
        graphics.setColor(3558513);
        graphics.drawRect(boxX + 3, boxY + 3, boxW - 6, boxH - 6);
        graphics.setColor(3096147);
        graphics.drawRect(boxX + 4, boxY + 4, boxW - 8, boxH - 8);
        graphics.setColor(2502472);
        graphics.fillRect(boxX + 5, boxY + 5, boxW - 9, boxH - 9);
        if (soundToggle == 0) {
            graphics.setColor(3068671);
            graphics.drawString(ResourceUtil.getString(15), boxX + (boxW - chineseCharWidth - chineseCharWidth) / 3, boxY + (boxH - fontHeight) / 2, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(7500928);
            graphics.drawString(ResourceUtil.getString(16), boxX + boxW - (boxW - chineseCharWidth - chineseCharWidth) / 3 - chineseCharWidth, boxY + (boxH - fontHeight) / 2, Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.setColor(7500928);
            graphics.drawString(ResourceUtil.getString(15), boxX + (boxW - chineseCharWidth - chineseCharWidth) / 3, boxY + (boxH - fontHeight) / 2, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(3068671);
            graphics.drawString(ResourceUtil.getString(16), boxX + boxW - (boxW - chineseCharWidth - chineseCharWidth) / 3 - chineseCharWidth, boxY + (boxH - fontHeight) / 2, Graphics.TOP | Graphics.LEFT);
        }
        drawLeftSoftKey(graphics);
        drawRightSoftKey(graphics);
        handleKeys();
    }

    /**
     * Help screen: title by tab, bevelled text box, three tab images at x 19, 58 and 97 with the
     * selected frame on subMenuIndex, the wrapped text and scroll marks. drawTextBlock must run
     * before the mark checks, because it recomputes maxScroll for the current text.
     */
    private final void drawSubMenu(Graphics graphics) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setColor(0xffffff);
        drawFrame(graphics);
        switch (subMenuIndex) {
            case 0:
                drawTitle(graphics, 3, 63, 9);
                break;
            case 1:
                drawTitle(graphics, 4, 63, 9);
                break;
            case 2:
                drawTitle(graphics, 2, 63, 9);
                break;
            default:
                break;
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0);
        graphics.drawRect(13, 43, 213, 255);
        graphics.setColor(2831946);
        graphics.drawRect(14, 44, 211, 253);
        graphics.setColor(4740970);
        graphics.drawRect(15, 45, 209, 251);
        graphics.setColor(3558513);
        graphics.drawRect(16, 46, 207, 249);
        graphics.setColor(3096147);
        graphics.drawRect(17, 47, 205, 247);
        graphics.setColor(2502472);
        graphics.fillRect(18, 48, 204, 246);
        for (byte tab = 0; tab < 3; tab++) {
            if (tab == subMenuIndex) {
                ResourceUtil.drawRegionClipped(graphics, selectedFrame, 0, 0, 33, 16, 13 + tab * 39 + 6, 32, 0);
            } else {
                ResourceUtil.drawRegionClipped(graphics, rimSide, 0, 0, 33, 16, 13 + tab * 39 + 6, 32, 0);
            }
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        drawTextBlock(graphics, textLines, 28, 58, 183, 225);
        if (scrollOffset > 0) {
            ResourceUtil.drawRegionClipped(graphics, buttonImage, 20, 0, 8, 4, screenWidth / 2 - 4, 48, Sprite.TRANS_MIRROR_ROT180);
        }
        if (scrollOffset < maxScroll) {
            ResourceUtil.drawRegionClipped(graphics, buttonImage, 20, 0, 8, 4, screenWidth / 2 - 4, 290, 0);
        }
        drawRightSoftKey(graphics);
        handleKeys();
    }

    /**
     * Cuts the 60 by 12 row titleIndex from fontSheet and draws it at y. The x argument is not
     * read: the title is centered as if 48 pixels wide, except index 5, which is centered on the
     * whole sheet width.
     */
    public static final void drawTitle(Graphics graphics, int titleIndex, int x, int y) {
        int titleX = (screenWidth - 48) / 2;
        if (titleIndex == 5) {
            titleX = (screenWidth - fontSheet.getWidth()) / 2;
        }
        ResourceUtil.drawRegionClipped(graphics, fontSheet, 0, titleIndex * 12, 60, 12, titleX, y, 0);
    }

    /**
     * Same layout as drawSubMenu with a single tab. drawTextBlock adds two fixed strings over the
     * first two rows of text when state is 10.
     */
    private final void drawSettings(Graphics graphics) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setColor(0xffffff);
        drawFrame(graphics);
        drawTitle(graphics, 6, 63, 9);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0);
        graphics.drawRect(13, 43, 213, 255);
        graphics.setColor(2831946);
        graphics.drawRect(14, 44, 211, 253);
        graphics.setColor(4740970);
        graphics.drawRect(15, 45, 209, 251);
        graphics.setColor(3558513);
        graphics.drawRect(16, 46, 207, 249);
        graphics.setColor(3096147);
        graphics.drawRect(17, 47, 205, 247);
        graphics.setColor(2502472);
        graphics.fillRect(18, 48, 204, 246);
        for (byte tab = 0; tab < 1; tab++) {
            if (tab == subMenuIndex) {
                ResourceUtil.drawRegionClipped(graphics, selectedFrame, 0, 0, 33, 16, 13 + tab * 39 + 6, 32, 0);
            } else {
                ResourceUtil.drawRegionClipped(graphics, rimSide, 0, 0, 33, 16, 13 + tab * 39 + 6, 32, 0);
            }
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        drawTextBlock(graphics, textLines, 28, 58, 183, 225);
        if (scrollOffset > 0) {
            ResourceUtil.drawRegionClipped(graphics, buttonImage, 20, 0, 8, 4, screenWidth / 2 - 4, 48, Sprite.TRANS_MIRROR_ROT180);
        }
        if (scrollOffset < maxScroll) {
            ResourceUtil.drawRegionClipped(graphics, buttonImage, 20, 0, 8, 4, screenWidth / 2 - 4, 290, 0);
        }
        drawRightSoftKey(graphics);
        handleKeys();
    }

    /**
     * Sets the prefix and text fields of DowntimeManager and shows its confirm dialog every frame.
     * Result 0 advances without storing the level, 1 advances and stores it; any other result
     * leaves the state unchanged, so the dialog is drawn again next frame.
     */
    public final void drawPassDialog(Graphics graphics) {
        DowntimeManager.messagePrefix = "1040801";
        DowntimeManager.dialogText = "恭喜您过关，您只需支付2元便可将该关解锁。下次游戏时便可直接选择已解锁的关卡进行游戏。";
        switch (DowntimeManager.showConfirmDialog(graphics, 1)) {
            case 0:
                unlockFlag = false;
                advanceLevel();
                return;
            case 1:
                unlockFlag = true;
                advanceLevel();
                break;
            default:
                break;
        }
    }

    /**
     * Same dialog call for state 20: result 0 goes to level select, 1 reloads the same level
     * through the loader, and any other result keeps the dialog up.
     */
    public final void drawFailDialog(Graphics graphics) {
        DowntimeManager.messagePrefix = "1040802";
        DowntimeManager.dialogText = "游戏失败，您只需支付2元即可复活角色，否则游戏结束并将返回至选关界面。";
        switch (DowntimeManager.showConfirmDialog(graphics, 1)) {
            case 0:
                setState((byte) 15);
                return;
            case 1:
                setState((byte) 2);
                break;
            default:
                break;
        }
    }

    /**
     * Key handling for screens that have no update method of their own. Masks: 32 KEY_NUM5, 65536
     * fire, 4096 and 4 up and KEY_NUM2, 8192 and 256 down and KEY_NUM8, 16384 and 16 left and
     * KEY_NUM4, 32768 and 64 right and KEY_NUM6; 131072 and 262144 are bits 17 and 18.
     */
    private void handleKeys() {
        switch (getState()) {
            case 4:
                // Select (bit 17, fire or 5) runs the entry, up moves the highlight back and down
                // forward, wrapping at both ends. Example with five entries: down at entry 4 makes
                // ++menuCursor 5, which is not below 5, so it wraps to 0.
                if (!isPressed(131072) && !isPressed(65536) && !isPressed(32)) {
                    if (!isPressed(4096) && !isPressed(4)) {
                        if (!isPressed(8192) && !isPressed(256) || ++menuCursor < ResourceUtil.mainMenuIds.length) {
                            break;
                        }
                        menuCursor = 0;
                        return;
                    }
                    if (--menuCursor < 0) {
                        menuCursor = (byte) (ResourceUtil.mainMenuIds.length - 1);
                        return;
                    }
                    break;
                }
                handleSoftKey();
                return;
            case 5:
                // In unpaused play only bit 17 is handled here: it opens the pause menu with entry
                // 0 highlighted and stops the music.
                if (!inPause) {
                    if (isPressed(131072)) {
                        inPause = true;
                        if (ResourceUtil.soundOn) {
                            ResourceUtil.stopMidi();
                        }
                        menuIndex = 0;
                        menuOpen = false;
                        clearKeys();
                        return;
                    }
                    break;
                }
                // In the quit confirmation bit 18 cancels and select returns to the main menu with
                // level data reset. clearKeys after the cancel makes the select check below false
                // in the same frame.
                if (menuOpen) {
                    if (isPressed(262144)) {
                        menuIndex = 0;
                        menuOpen = false;
                        clearKeys();
                    }
                    if (!isPressed(131072) && !isPressed(65536) && !isPressed(32)) {
                        break;
                    }
                    menuOpen = false;
                    setState((byte) 4);
                    inPause = false;
                    menuIndex = 0;
                    drawHudFlag = true;
                    LevelData.resetState();
                    clearKeys();
                    return;
                }
                // Bit 18 resumes; down and up move through pauseMenuIds with wraparound; select
                // runs the highlighted entry.
                if (isPressed(262144)) {
                    startLevel();
                    inPause = false;
                    menuIndex = 0;
                    menuOpen = false;
                    clearKeys();
                }
                if (isPressed(8192) || isPressed(256)) {
                    menuIndex++;
                    if (menuIndex >= ResourceUtil.pauseMenuIds.length) {
                        menuIndex = 0;
                    }
                    clearKeys();
                }
                if (isPressed(4096) || isPressed(4)) {
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = ResourceUtil.pauseMenuIds.length - 1;
                    }
                    clearKeys();
                }
                if (!isPressed(131072) && !isPressed(65536) && !isPressed(32)) {
                    break;
                }
                menuOpen = false;
                switch (menuIndex) {
                    case 0:
                        startLevel();
                        inPause = false;
                        menuIndex = 0;
                        break;
                    case 1:
                        setState((byte) 8);
                        break;
                    case 2:
                        setState((byte) 9);
                        break;
                    case 3:
                        setState((byte) 10);
                        break;
                    case 4:
                        menuOpen = true;
                        break;
                    default:
                        break;
                }
                clearKeys();
                break;
            case 8:
                if (isPressed(262144)) {
                    if (inPause) {
                        if (ResourceUtil.soundOn) {
                            ResourceUtil.stopMidi();
                        }
                        setState((byte) 5);
                        if (inTimedLevel) {
                            textLines = wrapText(ResourceUtil.getString(76), screenWidth - 20 + 5, 0);
                        }
                    } else {
                        setState(prevState);
                    }
                }
                // Scrolling stays within 0 to maxScroll, the value the last drawTextBlock
                // computed.
                if ((isPressed(8192) || isPressed(256)) && scrollOffset < maxScroll) {
                    scrollOffset++;
                }
                if ((isPressed(4096) || isPressed(4)) && scrollOffset > 0) {
                    scrollOffset--;
                }
                if (isPressed(16384) || isPressed(16)) {
                    if (subMenuIndex > 0) {
                        subMenuIndex--;
                    } else {
                        subMenuIndex = 2;
                    }
                    switch (subMenuIndex) {
                        case 0:
                            currentText = ResourceUtil.getString(20);
                            break;
                        case 1:
                            currentText = ResourceUtil.getString(21);
                            break;
                        case 2:
                            currentText = ResourceUtil.getString(22);
                            break;
                        default:
                            break;
                    }
                    textLines = wrapText(currentText, 189, 0);
                    scrollOffset = 0;
                }
                if (!isPressed(32768) && !isPressed(64)) {
                    break;
                }
                if (subMenuIndex < 2) {
                    subMenuIndex++;
                } else {
                    subMenuIndex = 0;
                }
                scrollOffset = 0;
                switch (subMenuIndex) {
                    case 0:
                        currentText = ResourceUtil.getString(20);
                        break;
                    case 1:
                        currentText = ResourceUtil.getString(21);
                        break;
                    case 2:
                        currentText = ResourceUtil.getString(22);
                        break;
                    default:
                        break;
                }
                textLines = wrapText(currentText, 189, 0);
                scrollOffset = 0;
                return;
            // Left and right both flip soundToggle, so pressing both in one frame leaves it
            // unchanged. Select applies it and leaves the same way as the back key.
            case 9:
                if (isPressed(262144)) {
                    if (inPause) {
                        if (ResourceUtil.soundOn) {
                            ResourceUtil.stopMidi();
                        }
                        setState((byte) 5);
                    } else {
                        setState(prevState);
                    }
                }
                if (isPressed(16384) || isPressed(16)) {
                    if (soundToggle == 0) {
                        soundToggle = 1;
                    } else {
                        soundToggle = 0;
                    }
                }
                if (isPressed(32768) || isPressed(64)) {
                    if (soundToggle == 1) {
                        soundToggle = 0;
                    } else {
                        soundToggle = 1;
                    }
                }
                if (!isPressed(131072) && !isPressed(65536) && !isPressed(32)) {
                    break;
                }
                if (soundToggle == 0) {
                    ResourceUtil.soundOn = true;
                } else {
                    ResourceUtil.soundOn = false;
                }
                if (inPause) {
                    if (ResourceUtil.soundOn) {
                        ResourceUtil.stopMidi();
                    }
                    setState((byte) 5);
                    return;
                }
                setState(prevState);
                return;
            // Settings text: bit 18 goes back to paused play or to the main menu, and down and up
            // scroll within 0 to maxScroll.
            case 10:
                if (isPressed(262144)) {
                    if (inPause) {
                        if (ResourceUtil.soundOn) {
                            ResourceUtil.stopMidi();
                        }
                        setState((byte) 5);
                        if (inTimedLevel) {
                            textLines = wrapText(ResourceUtil.getString(76), screenWidth - 20 + 5, 0);
                        }
                    } else {
                        setState((byte) 4);
                    }
                }
                if ((isPressed(8192) || isPressed(256)) && scrollOffset < maxScroll) {
                    scrollOffset++;
                }
                if (!isPressed(4096) && !isPressed(4) || scrollOffset <= 0) {
                    break;
                }
                scrollOffset--;
                return;
            // Name entry reads its keys in updateNameInput.
            case 11:
                updateNameInput();
                return;
            // States 12 and 13 take no keys; state 16 reads its keys in drawMessage.
            case 12:
                return;
            case 13:
                return;
            // Select turns sound on and bit 18 turns it off; both go to the resource loader.
            case 14:
                if (!isPressed(131072) && !isPressed(65536) && !isPressed(32)) {
                    if (isPressed(262144)) {
                        ResourceUtil.soundOn = false;
                        setState((byte) 19);
                        clearKeys();
                        return;
                    }
                    break;
                }
                ResourceUtil.soundOn = true;
                setState((byte) 19);
                clearKeys();
                return;
            // Bit 18 returns to the main menu and select starts the highlighted level; down and up
            // then step through unlocked levels.
            case 15: {
                if (isPressed(262144)) {
                    setState((byte) 4);
                }
                if (isPressed(131072) || isPressed(65536) || isPressed(32)) {
                    enterLevel();
                }
                if (isPressed(8192) || isPressed(256)) {
                    // step forward to the next unlocked level, wrapping to the first
                    boolean searching = true;
                    // Example: with 1 and 3 unlocked and level 1 highlighted, 2 is not found and 3
                    // is, so the search stops at 3. From 3, levels 4 to 7 are not found and it
                    // wraps to 1.
                    while (searching) {
                        if (currentLevel < 7) {
                            currentLevel++;
                            for (byte slot = 0; slot < equipSlots.length; slot++) {
                                if (equipSlots[slot] == currentLevel) {
                                    searching = false;
                                }
                            }
                            continue;
                        }
                        currentLevel = 1;
                        searching = false;
                    }
                }
                if (!isPressed(4096) && !isPressed(4)) {
                    break;
                }
                // step back to the previous unlocked level, wrapping to the highest one
                boolean searching = true;
                // Example with 1 and 3 unlocked: from 3 it steps to 2, finds nothing and steps to
                // 1, where it always stops. From 1 it wraps to 3, the highest entry in equipSlots.
                while (searching) {
                    if (currentLevel > 1) {
                        currentLevel--;
                        boolean stepping = true;
                        do {
                            for (byte slot = 0; slot < 7; slot++) {
                                if (currentLevel == 1) {
                                    stepping = false;
                                    searching = false;
                                } else if (currentLevel == equipSlots[slot]) {
                                    stepping = false;
                                    searching = false;
                                }
                            }
                            if (stepping) {
                                currentLevel--;
                            }
                        } while (stepping);
                        continue;
                    }
                    byte highest = 1;
                    for (byte slot = 0; slot < 7; slot++) {
                        if (equipSlots[slot] > highest) {
                            highest = equipSlots[slot];
                        }
                    }
                    currentLevel = highest;
                    searching = false;
                }
                return;
            }
            case 16:
                return;
            default:
                break;
        }
    }

    /**
     * Runs the main-menu entry at menuCursor: 0 level select, 1 help, 2 sound dialog, 3 settings
     * text, 4 exit. Exit marks exiting, stops the music and the frame thread, then asks the MIDlet
     * to exit.
     */
    private void handleSoftKey() {
        switch (menuCursor) {
            case 0:
                setState((byte) 15);
                return;
            case 1:
                setState((byte) 8);
                return;
            case 2:
                setState((byte) 9);
                return;
            case 3:
                setState((byte) 10);
                return;
            case 4:
                exiting = true;
                if (ResourceUtil.soundOn) {
                    ResourceUtil.stopMidi();
                }
                stopThread();
                midlet.exitMIDlet();
                break;
            default:
                break;
        }
    }

    /**
     * Sets currentLevel only; loading happens when state 2 is drawn.
     */
    public static final void setLevel(byte level) {
        currentLevel = level;
    }

    /**
     * Each frame runs update, then draw, then handleKeys, so the update methods read the frame's
     * key snapshot before the pause key is checked.
     */
    private final void drawGame(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        updateGame();
        drawGameScene(graphics);
        handleKeys();
        // During an end sequence or exit with sound on, the current track is replayed once when
        // the player is not in state 400 and its media time is still below its duration.
        if (state == 5 && !inPause && ResourceUtil.soundOn && ResourceUtil.player != null && ResourceUtil.player.getState() != 400) {
            if (!inWin && !inFailed && !exitFlag && !inTimedLevel) {
                return;
            }
            if (ResourceUtil.player.getMediaTime() < ResourceUtil.player.getDuration()) {
                ResourceUtil.playMidi(ResourceUtil.currentTrack, 1, true);
            }
        }
    }

    /**
     * Picks one update per frame: nothing while paused, otherwise the dialog, the equipment grid,
     * the character selector or the world. End-sequence counters advance before the selector
     * check. While inFailed or inWin the world is frozen, so only the counters and their draw
     * sequences progress.
     */
    public static final void updateGame() {
        playerActive = true;
        if (inPause) {
            return;
        }
        if (inTextDialog) {
            updateTextDialog();
            return;
        }
        if (itemDialogOpen) {
            updateItemDialog();
            return;
        }
        if (inFailed) {
            failCounter++;
        }
        if (inWin) {
            winCounter++;
        }
        if (inTimedLevel) {
            timedCounter++;
            // Ending frames 2 to 100 move the player one unit right and the text one pixel up.
            if (timedCounter >= 2 && timedCounter <= 100) {
                GameWorld.playerX++;
                textScroll--;
            }
        }
        if (inCharMenu) {
            updateCharSelect();
            return;
        }
        // While LevelData.dirty is set, the world does not update. When GameWorld.isLastFrame
        // reports true, dispatchMode((byte) 0) is called again.
        if (LevelData.dirty) {
            if (GameWorld.isLastFrame()) {
                GameWorld.dispatchMode((byte) 0);
            }
            return;
        }
        if (!inBoardMode && !inFailed && !inWin) {
            updateWorld();
        }
        if (inBoardMode) {
            LevelData.updateBoard();
        }
    }

    /**
     * Two modes: grid navigation while the popup is closed, and the use or discard choice while it
     * is open. Left and right step through cells 0 to 8 in order with wraparound; up and down move
     * one row and wrap between top and bottom. Example: cell 1 up gives 1 + 6 = 7, and cell 7 down
     * gives 1.
     */
    public static final void updateItemDialog() {
        if (!inItemDialog) {
            // Bit 18 or pound (2048, bit 11) closes the grid.
            if (isPressed(262144) || isPressed(2048)) {
                itemDialogOpen = false;
                clearKeys();
            } else if (isPressed(131072) || isPressed(32) || isPressed(65536)) {
                if (itemCursor != 0 && itemCursor != 3 && itemCursor != 6) {
                    if (GameWorld.actionCodes[itemCursor / 3 * 2 + itemCursor % 3 - 1] != -1) {
                        inItemDialog = true;
                        itemDialogChoice = 0;
                    }
                } else if (GameWorld.slotState[(byte) (itemCursor / 3)] != -1 && GameWorld.mode != GameWorld.slotState[(byte) (itemCursor / 3)]) {
                    GameWorld.setMode(GameWorld.slotState[(byte) (itemCursor / 3)]);
                }
                clearKeys();
            } else if (isPressed(16) || isPressed(16384)) {
                if (itemCursor > 0) {
                    itemCursor--;
                } else {
                    itemCursor = 8;
                }
                clearKeys();
            } else if (isPressed(64) || isPressed(32768)) {
                if (itemCursor < 8) {
                    itemCursor++;
                } else {
                    itemCursor = 0;
                }
                clearKeys();
            } else if (isPressed(4) || isPressed(4096)) {
                if (itemCursor / 3 > 0) {
                    itemCursor -= 3;
                } else {
                    itemCursor += 6;
                }
                clearKeys();
            } else if (isPressed(256) || isPressed(8192)) {
                if (itemCursor / 3 < 2) {
                    itemCursor += 3;
                } else {
                    itemCursor -= 6;
                }
            }
            // Every grid-mode frame ends with clearKeys, so keys pressed while the grid is open
            // never reach the game.
            clearKeys();
            return;
        }
        if (isPressed(262144)) {
            inItemDialog = false;
            clearKeys();
            return;
        }
        // In the popup, up and down both just toggle the choice between use and discard.
        if (!isPressed(131072) && !isPressed(32) && !isPressed(65536)) {
            if (!isPressed(4) && !isPressed(4096)) {
                if (isPressed(256) || isPressed(8192)) {
                    if (itemDialogChoice == 0) {
                        itemDialogChoice = 1;
                    } else {
                        itemDialogChoice = 0;
                    }
                    clearKeys();
                }
                return;
            }
            if (itemDialogChoice == 0) {
                itemDialogChoice = 1;
            } else {
                itemDialogChoice = 0;
            }
            clearKeys();
            return;
        }
        clearKeys();
        // Keys are cleared before acting, so nothing else reads this press. Use needs itemUsable
        // and discard needs itemDiscardable, both set by the last drawEquipMenu; otherwise the
        // popup stays open.
        if (itemDialogChoice == 0) {
            if (!itemUsable) {
                return;
            }
            inItemDialog = false;
            int slot = (byte) (itemCursor / 3) * 2 + (byte) (itemCursor % 3) - 1;
            if (GameWorld.actionCodes[slot] != -1 && GameWorld.tryAction((byte) slot)) {
                GameWorld.shiftActions((byte) slot);
            }
        } else {
            if (!itemDiscardable) {
                return;
            }
            inItemDialog = false;
            int slot = (byte) (itemCursor / 3) * 2 + (byte) (itemCursor % 3) - 1;
            if (GameWorld.actionCodes[slot] != -1) {
                GameWorld.shiftActions((byte) slot);
            }
        }
        clearKeys();
    }

    /**
     * World update order: objects, then GameWorld, then triggers, then sprites. objectsActive gates the
     * two LevelData calls and spritesActive gates the sprites. Null entries in sprites are skipped.
     */
    public static final void updateWorld() {
        if (objectsActive) {
            LevelData.updateObjects();
        }
        if (playerActive) {
            GameWorld.update();
        }
        if (objectsActive) {
            LevelData.updateTriggers();
        }
        if (spritesActive && sprites != null) {
            for (byte idx = 0; idx < sprites.length; idx++) {
                if (sprites[idx] != null) {
                    sprites[idx].update();
                }
            }
        }
    }

    /**
     * Draws layers bottom to top. With the grid open, only the grid is drawn, plus the pause menu
     * when paused. Otherwise: playfield, character selector, lives, end-sequence overlays,
     * letterbox bars for GameWorld's menu, then the pause menu or the dialog box; the small pause
     * glyph at the bottom left appears only when neither of those two is shown.
     */
    public final void drawGameScene(Graphics graphics) {
        if (itemDialogOpen) {
            drawEquipMenu(graphics);
            if (inPause) {
                drawPauseMenu(graphics);
            }
            return;
        }
        drawPlayfield(graphics);
        if (inCharMenu) {
            drawCharSelect(graphics);
        }
        if (drawHudFlag) {
            drawLives(graphics);
        }
        if (inFailed) {
            drawLevelPass(graphics);
        }
        if (inWin) {
            drawGameOver(graphics);
        }
        if (inTimedLevel) {
            drawEnding(graphics);
        }
        if (GameWorld.menuOpen) {
            drawLetterbox(graphics);
        }
        if (inPause) {
            drawPauseMenu(graphics);
            return;
        }
        if (inTextDialog) {
            drawDialogBox(graphics);
            return;
        }
        ResourceUtil.drawRegionClipped(graphics, buttonImage, 20, 0, 8, 11, 8, screenHeight - 8, 0);
    }

    /**
     * The top bar is GameWorld.menuIndex * 5 + 5 high and the bottom bar starts menuIndex * 3
     * pixels above the bottom edge. Example: menuIndex 4 gives a 25-pixel top bar and a bottom bar
     * from 12 pixels above the edge; the rest of its 30 pixels falls below the screen.
     */
    public static final void drawLetterbox(Graphics graphics) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, GameWorld.menuIndex * 5 + 5);
        graphics.fillRect(0, screenHeight - GameWorld.menuIndex * 3, screenWidth, 30);
    }

    /**
     * Frame 1 builds spawnInstances, moves the player to (26, 24), scrolls there, disables input,
     * wraps string 76 and leaves the screen black. Frames 2 to 100 animate the blocks near the
     * view and scroll the text between a black top band and bottom panel. Frame 100 hands over to
     * dialog page 23 in state 16 and frees the table.
     */
    public static final void drawEnding(Graphics graphics) {
        if (timedCounter == 1) {
            Random random = new Random();
            spawnInstances = new int[wallSpawnTable.length][5];
            for (int idx = 0; idx < spawnInstances.length; idx++) {
                // Each table entry goes through setPosition and the resulting playerX and playerY
                // are stored; the player's own position is set after the loop.
                GameWorld.setPosition(wallSpawnTable[idx][0], wallSpawnTable[idx][1]);
                spawnInstances[idx][0] = GameWorld.playerX;
                spawnInstances[idx][1] = GameWorld.playerY;
                spawnInstances[idx][2] = 0;
                spawnInstances[idx][3] = wallSpawnTable[idx][2];
                // Math.abs of nextInt() % 15 gives a start delay of 0 to 14 frames.
                spawnInstances[idx][4] = Math.abs(random.nextInt() % 15);
            }
            GameWorld.setPosition((short) 26, (short) 24);
            board.scrollTo(GameWorld.playerX, GameWorld.playerY);
            GameWorld.inputEnabled = false;
            textLines = wrapText(ResourceUtil.getString(76), screenWidth - 20 + 5, 0);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            return;
        }
        if (timedCounter >= 2 && timedCounter <= 100) {
            for (int idx = 0; idx < spawnInstances.length; idx++) {
                int screenX;
                // Only blocks whose x minus TileMap.viewX is between -100 and the screen width
                // count down. A block is drawn only once its delay reaches 0, and after that it
                // advances one animation frame every frame, wrapping at its animation length.
                if ((screenX = spawnInstances[idx][0] - TileMap.viewX) > -100 && screenX < screenWidth) {
                    spawnInstances[idx][4]--;
                    if (spawnInstances[idx][4] <= 0) {
                        spawnInstances[idx][4] = 0;
                        spawnInstances[idx][2]++;
                        if (spawnInstances[idx][2] >= LevelData.autoDownBlockAnims[spawnInstances[idx][3]].length) {
                            spawnInstances[idx][2] = 0;
                        }
                        LevelData.drawAutoDownBlock(graphics, spawnInstances[idx][0], spawnInstances[idx][1], spawnInstances[idx][2], spawnInstances[idx][3]);
                    }
                }
            }
            graphics.setClip(0, 0, screenWidth, screenHeight);
            int textHeight = textLines.length * fontHeight + 20;
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, 50);
            graphics.fillRect(0, screenHeight - textHeight, screenWidth, textHeight);
            // The text stops rising once its top is 10 pixels into the bottom panel, so a short
            // text ends up resting inside the panel.
            if (textScroll <= screenHeight - textHeight + 10) {
                textScroll = screenHeight - textHeight + 10;
            }
            for (int line = 0; line < textLines.length; line++) {
                // fade lines in and out near the top and bottom edges
                int shade;
                if (textScroll + line * fontHeight < 50) {
                    // Example with a 16-pixel font on a 320-pixel screen: a line at y 30 gets
                    // shade 240, and a line at y 300, past 294, gets (320 - 300) * 8 = 160;
                    // results are kept within 0 to 255.
                    shade = (textScroll + line * fontHeight) * 8;
                } else if (textScroll + line * fontHeight > screenHeight - 10 - fontHeight) {
                    shade = (screenHeight - textScroll - line * fontHeight) * 8;
                } else {
                    shade = 255;
                }
                if (shade < 0) {
                    shade = 0;
                }
                if (shade > 255) {
                    shade = 255;
                }
                graphics.setColor(shade, shade, shade);
                if (textScroll + line * fontHeight < screenHeight) {
                    graphics.drawString(textLines[line], 8, textScroll + line * fontHeight, Graphics.TOP | Graphics.LEFT);
                }
            }
            if (timedCounter >= 100) {
                timedCounter = 0;
                textPage = 23;
                textIndex = 0;
                charOffset = 0;
                setState((byte) 16);
                inTextDialog = true;
                textScroll = 0;
                spawnInstances = (int[][]) null;
                drawHudFlag = true;
            }
        }
    }

    /**
     * Counter-driven sequence for inFailed: black bars close in from top and bottom 5 pixels a
     * frame, then two halves of gameClearImage slide in from the sides, overshoot, settle and
     * hold, and the sequence ends.
     */
    public static final void drawLevelPass(Graphics graphics) {
        int height = gameClearImage.getHeight();
        graphics.setClip(0, 0, screenWidth, screenHeight);
        // closeSteps is screenHeight / 2 / 5 + 1, which is 33 on a 320-pixel screen, enough for
        // two 165-pixel bars to meet.
        int closeSteps = screenHeight / 2 / 5 + 1;
        if (failCounter <= closeSteps) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, failCounter * 5);
            graphics.fillRect(0, screenHeight - failCounter * 5, screenWidth, failCounter * 5);
            return;
        }
        if (failCounter == closeSteps + 1) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            return;
        }
        if (failCounter == closeSteps + 2) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            // The left half moves to x -47, 0, 26, 52, 67, then back to 57 and 63, where it holds;
            // the right half mirrors it from screenWidth - 15 to screenWidth - 123.
            ResourceUtil.drawRegionClipped(graphics, gameClearImage, 0, 0, 58, 32, -47, (screenHeight - height) / 2, 0);
            ResourceUtil.drawRegionClipped(graphics, gameClearImage, 57, 0, 60, 32, screenWidth - 15, (screenHeight - height) / 2, 0);
            return;
        }
        if (failCounter == closeSteps + 3) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            ResourceUtil.drawRegionClipped(graphics, gameClearImage, 0, 0, 58, 32, 0, (screenHeight - height) / 2, 0);
            ResourceUtil.drawRegionClipped(graphics, gameClearImage, 57, 0, 60, 32, screenWidth - 60, (screenHeight - height) / 2, 0);
            return;
        }
        if (failCounter == closeSteps + 4) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            ResourceUtil.drawRegionClipped(graphics, gameClearImage, 0, 0, 58, 32, 26, (screenHeight - height) / 2, 0);
            ResourceUtil.drawRegionClipped(graphics, gameClearImage, 57, 0, 60, 32, screenWidth - 86, (screenHeight - height) / 2, 0);
            return;
        }
        if (failCounter == closeSteps + 5) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            ResourceUtil.drawRegionClipped(graphics, gameClearImage, 0, 0, 58, 32, 52, (screenHeight - height) / 2, 0);
            ResourceUtil.drawRegionClipped(graphics, gameClearImage, 57, 0, 60, 32, screenWidth - 112, (screenHeight - height) / 2, 0);
            return;
        }
        if (failCounter == closeSteps + 6) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            ResourceUtil.drawRegionClipped(graphics, gameClearImage, 0, 0, 58, 32, 67, (screenHeight - height) / 2, 0);
            ResourceUtil.drawRegionClipped(graphics, gameClearImage, 57, 0, 60, 32, screenWidth - 127, (screenHeight - height) / 2, 0);
            return;
        }
        if (failCounter == closeSteps + 7) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            ResourceUtil.drawRegionClipped(graphics, gameClearImage, 0, 0, 58, 32, 57, (screenHeight - height) / 2, 0);
            ResourceUtil.drawRegionClipped(graphics, gameClearImage, 57, 0, 60, 32, screenWidth - 117, (screenHeight - height) / 2, 0);
            return;
        }
        if (failCounter >= closeSteps + 8 && failCounter <= closeSteps + 20) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            ResourceUtil.drawRegionClipped(graphics, gameClearImage, 0, 0, 58, 32, 63, (screenHeight - height) / 2, 0);
            ResourceUtil.drawRegionClipped(graphics, gameClearImage, 57, 0, 60, 32, screenWidth - 123, (screenHeight - height) / 2, 0);
            return;
        }
        // At the end the music stops and failCounter becomes -1. Level 1, or a level already in
        // equipSlots, advances at once; any other level goes to state 21 first.
        if (failCounter >= closeSteps + 21) {
            if (ResourceUtil.soundOn) {
                ResourceUtil.stopMidi();
            }
            inFailed = false;
            failCounter = -1;
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            if (currentLevel > 1) {
                boolean unlocked = false;
                for (byte slot = 0; slot < equipSlots.length; slot++) {
                    if (equipSlots[slot] == currentLevel) {
                        unlocked = true;
                    }
                }
                if (unlocked) {
                    advanceLevel();
                } else {
                    setState((byte) 21);
                }
                return;
            }
            advanceLevel();
        }
    }

    /**
     * Counter-driven sequence for inWin: the same closing bars, then the three one-third-height
     * frames of gameOverImage centered, followed by a blank pause and a state change.
     */
    public static final void drawGameOver(Graphics graphics) {
        int width = gameOverImage.getWidth();
        int frameH = gameOverImage.getHeight() / 3;
        graphics.setClip(0, 0, screenWidth, screenHeight);
        int closeSteps = screenHeight / 2 / 5 + 1;
        if (winCounter <= closeSteps) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, winCounter * 5);
            graphics.fillRect(0, screenHeight - winCounter * 5, screenWidth, winCounter * 5);
            return;
        }
        if (winCounter == closeSteps + 1) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            return;
        }
        // Frame order: frame 2 and frame 1 for two frames each, frame 0 held for 16 frames, back
        // through 1 and 2, then five black frames.
        if (winCounter == closeSteps + 2 || winCounter == closeSteps + 3) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            ResourceUtil.drawRegionClipped(graphics, gameOverImage, 0, 2 * frameH, width, frameH, (screenWidth - width) / 2, (screenHeight - frameH) / 2, 0);
            return;
        }
        if (winCounter == closeSteps + 4 || winCounter == closeSteps + 5) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            ResourceUtil.drawRegionClipped(graphics, gameOverImage, 0, 1 * frameH, width, frameH, (screenWidth - width) / 2, (screenHeight - frameH) / 2, 0);
            return;
        }
        if (winCounter >= closeSteps + 6 && winCounter <= closeSteps + 21) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            ResourceUtil.drawRegionClipped(graphics, gameOverImage, 0, 0 * frameH, width, frameH, (screenWidth - width) / 2, (screenHeight - frameH) / 2, 0);
            return;
        }
        if (winCounter == closeSteps + 22 || winCounter == closeSteps + 23) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            ResourceUtil.drawRegionClipped(graphics, gameOverImage, 0, 1 * frameH, width, frameH, (screenWidth - width) / 2, (screenHeight - frameH) / 2, 0);
            return;
        }
        if (winCounter == closeSteps + 24 || winCounter == closeSteps + 25) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            ResourceUtil.drawRegionClipped(graphics, gameOverImage, 0, 2 * frameH, width, frameH, (screenWidth - width) / 2, (screenHeight - frameH) / 2, 0);
            return;
        }
        if (winCounter >= closeSteps + 26 && winCounter <= closeSteps + 30) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            return;
        }
        // At closeSteps + 31 level data is reset and play leaves for state 20 on levels above 1,
        // or level select on level 1.
        if (winCounter >= closeSteps + 31) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            inWin = false;
            LevelData.resetState();
            if (currentLevel > 1) {
                setState((byte) 20);
            } else {
                setState((byte) 15);
            }
            winCounter = -1;
            winCounter = -1;
        }
    }

    /**
     * Centers a 108 by 60 panel, draws the three portraits 33 pixels apart with the selector on
     * charCursor, and shows string 26 + charCursor above them.
     */
    public static final void drawCharSelect(Graphics graphics) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        int left = (screenWidth - 108) / 2;
        int top = (screenHeight - 60) / 2;
        drawPanel(graphics, left - 1, top, 108, 60);
        graphics.setColor(5066310);
        drawSelector(graphics, charCursor, true);
        graphics.drawImage(equipImages[0], left + 9, top + 30, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(equipImages[1], left + 42, top + 30, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(equipImages[2], left + 75, top + 30, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(16763650);
        graphics.drawString(ResourceUtil.getString(charCursor + 26), screenWidth / 2, top + 6, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Bit 18 closes the selector, switching to mode 1 when slot 1 holds a character. Select keeps
     * only the highlighted character. Left and right cycle 0 to 2 with wraparound; after a select,
     * clearKeys makes those checks false.
     */
    public static final void updateCharSelect() {
        if (isPressed(262144)) {
            if (GameWorld.slotState[1] != -1) {
                GameWorld.setMode((byte) 1);
            }
            inCharMenu = false;
            clearKeys();
            return;
        }
        if (isPressed(131072) || isPressed(32) || isPressed(65536)) {
            for (byte slot = 0; slot < 3; slot++) {
                GameWorld.slotState[slot] = -1;
            }
            GameWorld.slotState[charCursor] = charCursor;
            GameWorld.setMode(charCursor);
            inCharMenu = false;
            clearKeys();
        }
        if (!isPressed(16384) && !isPressed(16)) {
            if (isPressed(32768) || isPressed(64)) {
                if (charCursor < 2) {
                    charCursor++;
                } else {
                    charCursor = 0;
                }
                clearKeys();
            }
            return;
        }
        if (charCursor > 0) {
            charCursor--;
        } else {
            charCursor = 2;
        }
        clearKeys();
    }

    /**
     * Five one-pixel outlines, each inset by one pixel, then a fill inside them. drawRect covers
     * width + 1 pixels, so passing width - 1 keeps the outer outline exactly width by height.
     * Example: drawPanel(x, y, 108, 60) spans 108 by 60 pixels and its fill starts 5 pixels in.
     */
    public static final void drawPanel(Graphics graphics, int x, int y, int width, int height) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(8026746);
        graphics.drawRect(x, y, width - 1, height - 1);
        graphics.setColor(3289649);
        graphics.drawRect(x + 1, y + 1, width - 1 - 2, height - 1 - 2);
        graphics.setColor(0);
        graphics.drawRect(x + 2, y + 2, width - 1 - 4, height - 1 - 4);
        graphics.setColor(3689873);
        graphics.drawRect(x + 3, y + 3, width - 1 - 6, height - 1 - 6);
        graphics.setColor(3161966);
        graphics.drawRect(x + 4, y + 4, width - 1 - 8, height - 1 - 8);
        graphics.setColor(660272);
        graphics.fillRect(x + 5, y + 5, width - 1 - 9, height - 1 - 9);
    }

    /**
     * Full-screen equipment view: the three character slots on the left, non-empty action slots on
     * the right packed in order (the n-th goes to row n / 2, column n % 2), the current mode's
     * portrait on top and the selector on itemCursor. It also sets itemUsable and itemDiscardable
     * for the cursor's cell and draws the popup when open.
     */
    public static final void drawEquipMenu(Graphics graphics) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setColor(0xffffff);
        drawFrame(graphics);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        drawTitle(graphics, 5, (screenWidth - fontSheet.getWidth()) / 2, 10);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.drawImage(equipTitleImage, (screenWidth - equipTitleImage.getWidth()) / 2, 42, 0);
        graphics.setColor(3265279);
        graphics.drawString("当前装备", 53, 42 + (equipTitleImage.getHeight() - fontHeight) / 2 - 4, Graphics.HCENTER | Graphics.TOP);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0);
        graphics.drawRect(22, 125, 76, 150);
        graphics.setColor(2831946);
        graphics.drawRect(23, 126, 74, 148);
        graphics.setColor(4740970);
        graphics.drawRect(24, 127, 72, 146);
        graphics.setColor(3558513);
        graphics.drawRect(25, 128, 70, 144);
        graphics.setColor(3096147);
        graphics.drawRect(26, 129, 68, 142);
        graphics.setColor(3094340);
        graphics.fillRect(27, 130, 67, 141);
        graphics.setColor(0);
        graphics.drawRect(102, 125, 115, 150);
        graphics.setColor(2831946);
        graphics.drawRect(103, 126, 113, 148);
        graphics.setColor(4740970);
        graphics.drawRect(104, 127, 111, 146);
        graphics.setColor(3558513);
        graphics.drawRect(105, 128, 109, 144);
        graphics.setColor(3096147);
        graphics.drawRect(106, 129, 107, 142);
        graphics.setColor(3094340);
        graphics.fillRect(107, 130, 106, 141);
        graphics.drawImage(rimBottom, (screenWidth - rimBottom.getWidth()) / 2, 101, 0);
        drawLeftSoftKey(graphics);
        drawRightSoftKey(graphics);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        if (GameWorld.slotState[GameWorld.mode] != -1) {
            graphics.drawImage(equipImages[GameWorld.mode], 112, 51, Graphics.TOP | Graphics.LEFT);
        }
        for (byte slot = 0; slot < 3; slot++) {
            if (GameWorld.slotState[slot] != -1) {
                graphics.drawImage(equipImages[slot], 49, 150 + slot * 41, Graphics.TOP | Graphics.LEFT);
            }
        }
        int shown = 0;
        for (byte slot = 0; slot < 6; slot++) {
            if (GameWorld.actionCodes[slot] != -1) {
                int row = shown / 2;
                int col = shown % 2;
                int iconW = 21;
                int iconH = 19;
                // Icon size by action code; code 1 icons are a column of 17-pixel rows, and the
                // row is picked by actionArgs.
                switch (GameWorld.actionCodes[slot]) {
                    case 0:
                        iconW = 21;
                        iconH = 19;
                        break;
                    case 1:
                        iconW = 23;
                        iconH = 17;
                        break;
                    case 2:
                        iconW = 21;
                        iconH = 19;
                        break;
                    case 3:
                    case 4:
                    case 5:
                        iconW = 23;
                        iconH = 21;
                        break;
                    default:
                        break;
                }
                if (GameWorld.actionCodes[slot] == 1) {
                    ResourceUtil.drawRegionClipped(graphics, toolImages[GameWorld.actionCodes[slot]], 0, GameWorld.actionArgs[slot] * 17, iconW, iconH, 127 + col * 43, 150 + row * 41, 0);
                } else {
                    ResourceUtil.drawRegionClipped(graphics, toolImages[GameWorld.actionCodes[slot]], 0, 0, iconW, iconH, 127 + col * 43 + 1, 150 + row * 41, 0);
                }
                shown++;
            }
        }
        drawSelector(graphics, itemCursor, false);
        int nameY = 103 + (21 - fontHeight) / 2;
        if (itemCursor % 3 == 0) {
            if (GameWorld.slotState[itemCursor / 3] != -1) {
                graphics.setColor(0xffffff);
                graphics.drawString(ResourceUtil.getString(GameWorld.slotState[itemCursor / 3] + 26), 157, nameY, Graphics.HCENTER | Graphics.TOP);
            }
        } else {
            int slot = (byte) (itemCursor / 3) * 2 + (byte) (itemCursor % 3) - 1;
            byte code;
            if ((code = GameWorld.actionCodes[slot]) != -1) {
                switch (code) {
                    case 0:
                        // Code 0 cannot be used while lives equals 5 and can always be discarded.
                        // Codes other than 0, 1 and 2 leave itemUsable and itemDiscardable at
                        // their previous values.
                        if (GameWorld.lives == 5) {
                            itemUsable = false;
                        } else {
                            itemUsable = true;
                        }
                        itemDiscardable = true;
                        graphics.setColor(0xffffff);
                        graphics.drawString(ResourceUtil.getString(code + 29), 157, nameY, Graphics.HCENTER | Graphics.TOP);
                        break;
                    case 1:
                        // a card is usable only while the player overlaps its matching reader
                        itemUsable = false;
                        for (byte idx = 0; idx < LevelData.objectCount; idx++) {
                            if (LevelData.objects[idx][3] == 0
                                    && ResourceUtil.boxCollidesAt(LevelData.objects[idx][0], LevelData.objects[idx][1], 24, 31, GameWorld.playerX, GameWorld.playerY, GameWorld.bodyBox, GameWorld.facing)
                                    && GameWorld.actionArgs[slot] == idx && LevelData.objects[idx][3] == 0) {
                                itemUsable = true;
                            }
                        }
                        itemDiscardable = false;
                        graphics.setColor(0xffffff);
                        graphics.drawString(new StringBuffer().append(GameWorld.actionArgs[slot]).append("型磁卡").toString(), 157, nameY, Graphics.HCENTER | Graphics.TOP);
                        break;
                    case 2:
                        itemUsable = true;
                        itemDiscardable = true;
                        graphics.setColor(0xffffff);
                        graphics.drawString(ResourceUtil.getString(code + 29), 157, nameY, Graphics.HCENTER | Graphics.TOP);
                        break;
                    default:
                        break;
                }
            }
        }
        if (inItemDialog) {
            int popupW = font.stringWidth("使用") > font.stringWidth("丢弃") ? font.stringWidth("使用")
                    : font.stringWidth("丢弃") + 10 + 10;
            int popupH = font.getHeight() * 2 + 15 + 10;
            int popupX = (screenWidth - popupW) / 2;
            int popupY = (screenHeight - popupH) / 2;
            drawPanel(graphics, popupX, popupY, popupW, popupH);
            if (itemUsable) {
                graphics.setColor(0xffffff);
            } else {
                graphics.setColor(0xff0000);
            }
            if (itemDialogChoice == 0) {
                graphics.setColor(255);
            }
            graphics.drawString("使用", popupX + 10, popupY + 10, 0);
            if (itemDiscardable) {
                graphics.setColor(0xffffff);
            } else {
                graphics.setColor(0xff0000);
            }
            if (itemDialogChoice == 1) {
                graphics.setColor(255);
            }
            graphics.drawString("丢弃", popupX + 10, popupY + 10 + font.getHeight() + 5, 0);
        }
    }

    /**
     * Places the four-corner marker. Grid cells use the same positions as gridRects: cell 0 at
     * (46, 147), cell 5 at (167, 187). Portrait cells sit 7, 40 and 73 pixels into the character
     * panel. Corners are 22 pixels apart across and 20 down, and the frame changes every third
     * tick.
     */
    public static final void drawSelector(Graphics graphics, byte cell, boolean charSelect) {
        int row = cell / 3;
        int col = cell % 3;
        int selX = 0;
        int selY = 0;
        if (!charSelect) {
            if (cell != 0 && cell != 3 && cell != 6) {
                selX = 127 + (col - 1) * 43 - 3;
                selY = 150 + row * 41 - 4;
            } else {
                selX = 46;
                selY = 150 + row * 41 - 3;
            }
        } else {
            int panelX = (screenWidth - 108) / 2 - 1;
            int panelY = (screenHeight - 60) / 2;
            switch (cell) {
                case 0:
                    selX = panelX + 7;
                    selY = panelY + 28;
                    break;
                case 1:
                    selX = panelX + 40;
                    selY = panelY + 28;
                    break;
                case 2:
                    selX = panelX + 73;
                    selY = panelY + 28;
                    break;
                default:
                    break;
            }
        }
        if (tickCount % 3 == 0) {
            ResourceUtil.drawRegionClipped(graphics, selectImage, 6, 0, 6, 6, selX, selY, 0);
            ResourceUtil.drawRegionClipped(graphics, selectImage, 6, 0, 6, 6, selX + 22, selY, Sprite.TRANS_MIRROR);
            ResourceUtil.drawRegionClipped(graphics, selectImage, 6, 0, 6, 6, selX, selY + 20, Sprite.TRANS_MIRROR_ROT180);
            ResourceUtil.drawRegionClipped(graphics, selectImage, 6, 0, 6, 6, selX + 22, selY + 20, Sprite.TRANS_MIRROR_ROT270);
            return;
        }
        ResourceUtil.drawRegionClipped(graphics, selectImage, 0, 0, 6, 6, selX, selY, 0);
        ResourceUtil.drawRegionClipped(graphics, selectImage, 0, 0, 6, 6, selX + 22, selY, Sprite.TRANS_MIRROR);
        ResourceUtil.drawRegionClipped(graphics, selectImage, 0, 0, 6, 6, selX, selY + 20, Sprite.TRANS_MIRROR_ROT180);
        ResourceUtil.drawRegionClipped(graphics, selectImage, 0, 0, 6, 6, selX + 22, selY + 20, Sprite.TRANS_MIRROR_ROT270);
    }

    /**
     * Draws the frame from four mirrored copies of propertyImage, then one pip per life from the
     * bottom up.
     */
    public static final void drawLives(Graphics graphics) {
        int width = propertyImage.getWidth();
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0);
        graphics.fillRect(propX + 2, propY + 2, width + width - 4, 40);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.drawImage(propertyImage, propX, propY, Graphics.TOP | Graphics.LEFT);
        ResourceUtil.drawRegionClipped(graphics, propertyImage, 0, 0, width, 22, propX + width - 3, propY, Sprite.TRANS_MIRROR);
        ResourceUtil.drawRegionClipped(graphics, propertyImage, 0, 0, width, 22, propX, propY + 22, Sprite.TRANS_MIRROR_ROT180);
        ResourceUtil.drawRegionClipped(graphics, propertyImage, 0, 0, width, 22, propX + width - 3, propY + 22, Sprite.TRANS_MIRROR_ROT270);
        // Life n is drawn at y propY + 5 + 7 * (5 - n); with propY 10, life 1 is at y 43 and life
        // 5 at y 15, so the frame has room for five.
        for (byte life = 1; life <= GameWorld.lives; life++) {
            graphics.setColor(16285824);
            int pipX = propX + 3;
            int pipY = propY + 5 + 7 * (5 - life);
            graphics.fillRect(pipX + 1, pipY, 3, 6);
            graphics.fillRect(pipX, pipY + 1, 5, 4);
            graphics.setColor(16316496);
            graphics.fillRect(pipX + 1, pipY + 1, 3, 4);
            graphics.setColor(16316664);
            graphics.fillRect(pipX + 2, pipY + 2, 1, 2);
        }
    }

    /**
     * Draws the current dialogScript entry, or closes the dialog when textIndex is past the page
     * end. It fetches the string, draws the box, the speaker's portrait with a random overlay
     * frame, three wrapped lines starting at charOffset * 3 and the two buttons, and sets
     * linesPerPage for the advance handlers on the next input.
     */
    public final void drawDialogBox(Graphics graphics) {
        currentPanelText = null;
        if (textIndex > dialogScript[textPage].length - 1) {
            inTextDialog = false;
            charOffset = 0;
            textIndex = 0;
            return;
        }
        currentPanelText = ResourceUtil.getString(dialogScript[textPage][textIndex][1]);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        int lineHeight = fontHeight + 2;
        int boxWidth = screenWidth;
        // With a 16-pixel font the box is 17 + 54 + 12 = 83 pixels high, and on a 320-pixel screen
        // boxY is 320 - 83 - 10 = 227.
        int boxHeight = 17 + 3 * lineHeight + 5 + 7;
        int boxY = screenHeight - boxHeight - 7 - 3;
        graphics.setColor(0x787274);
        graphics.fillRect(0, boxY, boxWidth, boxHeight);
        graphics.setColor(0);
        graphics.fillRect(0, boxY + 1, boxWidth, boxHeight - 2);
        int speaker = dialogScript[textPage][textIndex][0];
        int faceY = boxY - 12;
        graphics.setClip(0, 0, screenWidth, screenHeight);
        switch (speaker) {
            case 0: {
                // When randomInt(9) returns 0 the overlay at x 68 replaces the one at 34, which
                // changes the portrait now and then; speaker 1 uses overlays 102 and 136 with
                // randomInt(4).
                int blink = ResourceUtil.randomInt(9);
                ResourceUtil.drawRegionClipped(graphics, headFace, 0, 0, 34, 24, 10, faceY, 0);
                switch (blink) {
                    case 0:
                        ResourceUtil.drawRegionClipped(graphics, headFace, 68, 0, 34, 24, 10, faceY, 0);
                        break;
                    default:
                        ResourceUtil.drawRegionClipped(graphics, headFace, 34, 0, 34, 24, 10, faceY, 0);
                        break;
                }
                break;
            }
            case 1: {
                int blink = ResourceUtil.randomInt(4);
                ResourceUtil.drawRegionClipped(graphics, headFace, 0, 0, 34, 24, 10, faceY, 0);
                switch (blink) {
                    case 0:
                        ResourceUtil.drawRegionClipped(graphics, headFace, 136, 0, 34, 24, 10, faceY, 0);
                        break;
                    default:
                        ResourceUtil.drawRegionClipped(graphics, headFace, 102, 0, 34, 24, 10, faceY, 0);
                        break;
                }
                break;
            }
            default:
                break;
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        // The text is wrapped again every frame, since the entry can change between frames.
        textLines = wrapText(currentPanelText, screenWidth - 10, 0);
        linesPerPage = (textLines.length - 1) / 3;
        lineOffset = charOffset * 3;
        // Centers the whole-glyph text width. Example: 240 - 10 = 230 pixels hold 16 glyphs of 14
        // pixels (224), so textX = 5 + 6 / 2 = 8.
        int textX = 5 + (screenWidth - 10 - (screenWidth - 10) / chineseCharWidth * chineseCharWidth) / 2;
        int textY = boxY + 12 + 5;
        for (int line = lineOffset; line < textLines.length && line < lineOffset + 3; line++) {
            graphics.setColor(0x787274);
            graphics.drawString(textLines[line], textX, textY + (line - lineOffset) * lineHeight, Graphics.TOP | Graphics.LEFT);
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        ResourceUtil.drawRegionClipped(graphics, buttonSmallImage, 28, 0, 14, 14, 20, boxY + boxHeight - 7, 0);
        ResourceUtil.drawRegionClipped(graphics, buttonSmallImage, 0, 0, 14, 14, screenWidth - 20 - 14, boxY + boxHeight - 7, 0);
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * In-play dialog input: bit 18 closes, and select advances as described at linesPerPage. If
     * both arrive in one frame, the clearKeys after closing keeps the advance from running.
     */
    public static final void updateTextDialog() {
        if (isPressed(262144)) {
            inTextDialog = false;
            charOffset = 0;
            textIndex = 0;
            clearKeys();
        }
        if (isPressed(131072) || isPressed(65536) || isPressed(32)) {
            if (textIndex > dialogScript[textPage].length - 1) {
                inTextDialog = false;
                charOffset = 0;
                textIndex = 0;
            } else if (charOffset > linesPerPage - 1) {
                charOffset = 0;
                textIndex++;
            } else {
                charOffset++;
            }
            clearKeys();
        }
    }

    /**
     * With menuOpen, draws the quit confirmation full screen: string 8 centered and its first two
     * characters as corner labels, like drawCredits.
     */
    public final void drawPauseMenu(Graphics graphics) {
        if (menuOpen) {
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.setColor(0x787274);
            String prompt = ResourceUtil.getString(8);
            graphics.drawString(prompt, screenWidth >> 1, (screenHeight >> 1) - fontHeight, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString(prompt.substring(0, 1), 2, screenHeight - fontHeight - 2, Graphics.TOP | Graphics.LEFT);
            graphics.drawString(prompt.substring(1, 2), screenWidth - chineseCharWidth - 2, screenHeight - fontHeight - 2, Graphics.TOP | Graphics.LEFT);
            return;
        }
        // The panel is as wide as the widest label plus 20, and fontHeight * n + 5 * (n + 1) + 10
        // high, which is 120 for five 16-pixel rows. All labels are drawn in grey, then the
        // highlighted one again in the highlight color.
        int boxWidth = 0;
        for (int idx = 0; idx < ResourceUtil.pauseMenuIds.length; idx++) {
            String label = ResourceUtil.getString(ResourceUtil.pauseMenuIds[idx]);
            if (boxWidth < font.stringWidth(label)) {
                boxWidth = font.stringWidth(label);
            }
        }
        boxWidth += 20;
        int boxHeight = fontHeight * ResourceUtil.pauseMenuIds.length + 5 * (ResourceUtil.pauseMenuIds.length + 1) + 10;
        int boxX = (screenWidth - boxWidth) / 2;
        int boxY = (screenHeight - boxHeight) / 2;
        drawPanel(graphics, boxX, boxY, boxWidth, boxHeight);
        graphics.setColor(7500928);
        for (int idx = 0; idx < ResourceUtil.pauseMenuIds.length; idx++) {
            graphics.drawString(ResourceUtil.getString(ResourceUtil.pauseMenuIds[idx]), boxX + 10, boxY + 10 + idx * (fontHeight + 5), Graphics.TOP | Graphics.LEFT);
        }
        graphics.setColor(3068671);
        graphics.drawString(ResourceUtil.getString(ResourceUtil.pauseMenuIds[menuIndex]), boxX + 10, boxY + 10 + menuIndex * (fontHeight + 5), Graphics.TOP | Graphics.LEFT);
        drawRightSoftKey(graphics);
        drawLeftSoftKey(graphics);
    }

    /**
     * Draw order: map, level objects, sprites, GameWorld, effects, map spawns, then the bottom bar
     * over the lowest numImage1-height pixels with mirrored end caps and two pairs of lines.
     */
    public static final void drawPlayfield(Graphics graphics) {
        board.drawView(graphics);
        LevelData.drawObjects(graphics);
        if (drawScene && spritesActive && sprites != null) {
            for (byte idx = 0; idx < sprites.length; idx++) {
                if (sprites[idx] != null) {
                    sprites[idx].draw(graphics);
                }
            }
        }
        if (drawWorld) {
            GameWorld.draw(graphics);
        }
        LevelData.drawEffects(graphics);
        board.drawSpawns(graphics);
        int width = numImage1.getWidth();
        int height = numImage1.getHeight();
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0);
        graphics.fillRect(width, screenHeight - height, screenWidth - 2 * width, height);
        graphics.setColor(7889240);
        graphics.drawLine(16, 292, 223, 292);
        graphics.drawLine(16, 317, 223, 317);
        graphics.setColor(5000268);
        graphics.drawLine(16, 293, 223, 293);
        graphics.drawLine(16, 316, 223, 316);
        graphics.drawImage(numImage1, 0, screenHeight - height, 0);
        ResourceUtil.drawRegionClipped(graphics, numImage1, 0, 0, width, height, screenWidth - width, screenHeight - height, Sprite.TRANS_MIRROR);
        int barWidth = numImage2.getWidth();
        // The five 20-pixel button cells of numImage2 go 30 pixels apart from buttonX; if
        // numImage2 is 100 wide on a 240-pixel screen, buttonX is 50 and the buttons land at x 50
        // to 170, matching toolbarRects.
        int buttonX = (screenWidth - barWidth - 40) / 2;
        for (int idx = 0; idx < 5; idx++) {
            ResourceUtil.drawRegionClipped(graphics, numImage2, 0 + idx * 20, 0, 20, 20, buttonX + idx * 30, screenHeight - height + 4, 0);
        }
    }

    /**
     * Bit 18 saves a name being edited and goes to state 13. While editing, up and down change the
     * letter under the cursor, the name is rebuilt, and select or right moves to the next letter;
     * moving on from the last of the five letters saves and stops editing.
     */
    private final void updateNameInput() {
        if (isPressed(262144)) {
            if (nameEditing) {
                nameInput.save();
                nameEditing = false;
                nameCursor = 0;
            }
            setState((byte) 13);
        }
        if (nameEditing) {
            // cycle the current letter through A..Z and space
            if (!isPressed(4) && !isPressed(4096)) {
                if (isPressed(256) || isPressed(8192)) {
                    if (nameChars[nameCursor] == 90) {
                        nameChars[nameCursor] = 32;
                    } else if (nameChars[nameCursor] == 32) {
                        nameChars[nameCursor] = 65;
                    } else {
                        nameChars[nameCursor]++;
                    }
                }
            } else if (nameChars[nameCursor] == 65) {
                nameChars[nameCursor] = 32;
            } else if (nameChars[nameCursor] == 32) {
                nameChars[nameCursor] = 90;
            } else {
                nameChars[nameCursor]--;
            }
            // A changed letter shows at once; otherwise the cursor goes on blinking.
            if (isPressed(4) || isPressed(4096) || isPressed(256) || isPressed(8192)) {
                cursorBlink = 0;
            }
            // Every element of nameChars is appended, so places not yet edited go into the name as
            // char 0.
            String name = "";
            for (int idx = 0; idx < nameChars.length; idx++) {
                name = new StringBuffer().append(name).append((char) nameChars[idx]).toString();
            }
            nameInput.names[nameInput.lastRank] = name;
            if (isPressed(32) || isPressed(65536) || isPressed(131072) || isPressed(64) || isPressed(32768)) {
                if (nameCursor >= nameChars.length - 1) {
                    nameInput.save();
                    nameEditing = false;
                    nameCursor = 0;
                    return;
                }
                nameCursor++;
            }
        }
    }

    /**
     * Message screen (state 16). Bit 18 ends the dialog, and select advances it; ending leaves the
     * state: after the timed ending it resets level data and goes to level select, otherwise to
     * the level loader. The box is then drawn for the current entry.
     */
    public final void drawMessage(Graphics graphics) {
        if (isPressed(262144)) {
            inTextDialog = false;
            charOffset = 0;
            textIndex = 0;
            if (inTimedLevel) {
                LevelData.resetState();
                setState((byte) 15);
                inTimedLevel = false;
            } else {
                setState((byte) 2);
            }
        }
        if (isPressed(131072) || isPressed(65536) || isPressed(32)) {
            if (textIndex > dialogScript[textPage].length - 1) {
                inTextDialog = false;
                charOffset = 0;
                textIndex = 0;
                if (inTimedLevel) {
                    LevelData.resetState();
                    setState((byte) 15);
                    inTimedLevel = false;
                } else {
                    setState((byte) 2);
                }
            } else if (charOffset > linesPerPage - 1) {
                charOffset = 0;
                textIndex++;
            } else {
                charOffset++;
            }
            // Checking again right after advancing ends the dialog on the same press that passes
            // the last entry.
            if (textIndex > dialogScript[textPage].length - 1) {
                inTextDialog = false;
                charOffset = 0;
                textIndex = 0;
                if (inTimedLevel) {
                    LevelData.resetState();
                    setState((byte) 15);
                    inTimedLevel = false;
                    return;
                }
                setState((byte) 2);
                return;
            }
        }
        drawDialogBox(graphics);
    }

    /**
     * Scrolls the wrapped string 66 up two pixels a frame from just below the screen, drawing only
     * lines inside it. Select, or the last line leaving the top, opens dialog page 19 in state 16.
     */
    public final void drawCreditsScroll(Graphics graphics) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // Centers whole glyph columns in screenWidth - 20 pixels; lines are drawn 6 pixels left of
        // that point.
        int textX = 10 + (screenWidth - 20 - (screenWidth - 20) / chineseCharWidth * chineseCharWidth) / 2;
        creditsY = screenHeight + 2 - creditsStep * 2;
        graphics.setColor(0xffffff);
        for (int line = 0; line < textLines.length; line++) {
            if (creditsY + line * (fontHeight + 2) >= -(fontHeight + 2) && creditsY + line * (fontHeight + 2) < screenHeight) {
                graphics.drawString(textLines[line], textX - 6, creditsY + line * (fontHeight + 2), Graphics.TOP | Graphics.LEFT);
            }
        }
        if (isPressed(131072) || isPressed(65536) || isPressed(32)) {
            creditsStep = 0;
            textPage = 19;
            textIndex = 0;
            charOffset = 0;
            setState((byte) 16);
            inTextDialog = true;
        }
        // Example: 10 lines of 18 pixels on a 320-pixel screen end when 322 - 2 * step + 180 drops
        // below 0, at step 252.
        if (creditsY + textLines.length * (fontHeight + 2) >= 0) {
            creditsStep++;
            return;
        }
        creditsStep = 0;
        textPage = 19;
        textIndex = 0;
        lineOffset = 0;
        charOffset = 0;
        setState((byte) 16);
        inTextDialog = true;
    }

    /**
     * Loads shared art in steps like drawLoading, but over 50 steps with 2 percent per step: step
     * 5 the main-menu art, 10 object and end-screen images, 15 rim images and GameWorld assets, 20
     * to 50 buttons, portraits, blocks, glyphs, equipment and enemy images. Each image loads only
     * while its field is still null.
     */
    public final void drawLoader(Graphics graphics) {
        try {
            if (loadingBar == null) {
                loadingBar = ResourceUtil.loadPackedImage("loading.png", "UI");
            }
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.setColor(0xffffff);
            if (loadStep < 4) {
                if (tickCount % 3 == 0) {
                    loadStep++;
                }
                ResourceUtil.drawRegionClipped(graphics, loadingBar, 0, 10, loadStep * (screenWidth / 4), 5, screenWidth - loadStep * (screenWidth / 4), 200, 0);
                ResourceUtil.drawRegionClipped(graphics, loadingBar, 0, 15, loadStep * (screenWidth / 4), 5, 0, 205, 0);
            } else {
                loadStep++;
                ResourceUtil.drawRegionClipped(graphics, loadingBar, 0, 10, screenWidth, 10, 0, 200, 0);
                // The fill is loadStep * 4 + 30 pixels wide until step 50, then full width.
                if (loadStep < 50) {
                    ResourceUtil.drawRegionClipped(graphics, loadingBar, 0, 0, loadStep * 4 + 30, 10, 0, 200, 0);
                } else {
                    ResourceUtil.drawRegionClipped(graphics, loadingBar, 0, 0, screenWidth, 10, 0, 200, 0);
                }
            }
            if (loadStep <= 50) {
                graphics.setClip(0, 0, screenWidth, screenHeight);
                graphics.setColor(0x787274);
                graphics.drawString(new StringBuffer().append("读取中...").append(loadStep * 2).append("%").toString(),
                        screenWidth - (font.stringWidth(new StringBuffer().append("读取中...").append(loadStep * 2).append("%").toString()) + 4), 220, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(0x787274);
                graphics.drawString("资源载入", screenWidth >> 1, 200 - fontHeight - 10, Graphics.HCENTER | Graphics.TOP);
            }
            switch (loadStep) {
                case 5:
                    exitFlag = false;
                    if (mainBackground == null) {
                        mainBackground = ResourceUtil.loadPackedImage("main1.png", "main");
                        mainImage0 = ResourceUtil.loadPackedImage("main_0.png", "main");
                        mainImage1 = ResourceUtil.loadPackedImage("main_1.png", "main");
                        mainImage2 = ResourceUtil.loadPackedImage("main_2.png", "main");
                        mainImage3 = ResourceUtil.loadPackedImage("main_3.png", "main");
                        mainImage4 = ResourceUtil.loadPackedImage("main_4.png", "main");
                    }
                    break;
                case 10:
                    if (bottomBar == null) {
                        bottomBar = ResourceUtil.loadPackedImage("rim.png", "UI");
                    }
                    if (selectImage == null) {
                        selectImage = ResourceUtil.loadPackedImage("selectimg.png", "UI");
                    }
                    if (LevelData.liftImage == null) {
                        LevelData.liftImage = ResourceUtil.loadPackedImage("lift.png", "things");
                    }
                    if (LevelData.laserImage == null) {
                        LevelData.laserImage = ResourceUtil.loadPackedImage("laser.png", "things");
                        LevelData.laserImage1 = ResourceUtil.loadPackedImage("laser_1.png", "things");
                        LevelData.laserImage2 = ResourceUtil.loadPackedImage("laser_2.png", "things");
                    }
                    if (LevelData.weightImage == null) {
                        LevelData.weightImage = ResourceUtil.loadPackedImage("weight.png", "things");
                    }
                    if (LevelData.winkImage == null) {
                        LevelData.winkImage = ResourceUtil.loadPackedImage("wink.png", "things");
                        LevelData.winkImage1 = ResourceUtil.loadPackedImage("wink_1.png", "things");
                    }
                    if (LevelData.doubleSwitchImage == null) {
                        LevelData.doubleSwitchImage = ResourceUtil.loadPackedImage("doubleOnOff.png", "things");
                    }
                    if (LevelData.doubleSwitchParts == null) {
                        LevelData.doubleSwitchParts = ResourceUtil.readPdat("/doubleOnOff.pkg", "doubleOnOff.pdat");
                        LevelData.doubleSwitchFrames = ResourceUtil.readFdat("/doubleOnOff.pkg", "doubleOnOff.fdat");
                        LevelData.doubleSwitchAnims = ResourceUtil.readMdat("/doubleOnOff.pkg", "doubleOnOff.mdat");
                    }
                    if (LevelData.singleSwitchImage == null) {
                        LevelData.singleSwitchImage = ResourceUtil.loadPackedImage("singleOnOff.png", "things");
                        LevelData.singleSwitchImage1 = ResourceUtil.loadPackedImage("singleOnOff_1.png", "things");
                    }
                    if (LevelData.magcardImage == null) {
                        LevelData.magcardImage = ResourceUtil.loadPackedImage("magcard.png", "things");
                        LevelData.magcardImage1 = ResourceUtil.loadPackedImage("magcard_1.png", "things");
                    }
                    if (LevelData.downSwitchImage == null) {
                        LevelData.downSwitchImage = ResourceUtil.loadPackedImage("downOnOff.png", "things");
                    }
                    if (LevelData.crossWallImages[0] == null) {
                        LevelData.crossWallImages[0] = ResourceUtil.loadPackedImage("crossWall_0.png", "things");
                        LevelData.crossWallImages[1] = ResourceUtil.loadPackedImage("crossWall_1.png", "things");
                    }
                    if (LevelData.exitImages[0] == null) {
                        LevelData.exitImages[0] = ResourceUtil.loadPackedImage("exit_0.png", "things");
                        LevelData.exitImages[1] = ResourceUtil.loadPackedImage("exit_1.png", "things");
                        LevelData.exitImageAlt = ResourceUtil.loadPackedImage("exit_0_1.png", "things");
                    }
                    if (LevelData.breakWallImage == null) {
                        LevelData.breakWallImage = ResourceUtil.loadPackedImage("breakWall.png", "things");
                    }
                    if (LevelData.autoGroupWallImage == null) {
                        LevelData.autoGroupWallImage = ResourceUtil.loadPackedImage("autoGroupWall.png", "things");
                    }
                    if (LevelData.breakWallImage == null) {
                        LevelData.breakWallImage = ResourceUtil.loadPackedImage("breakWall.png", "things");
                    }
                    if (gameOverImage == null) {
                        gameOverImage = ResourceUtil.loadPackedImage("gameover.png", "UI");
                    }
                    if (gameClearImage == null) {
                        gameClearImage = ResourceUtil.loadPackedImage("gamepass.png", "UI");
                    }
                    break;
                case 15:
                    if (rimImage1 == null) {
                        rimImage1 = ResourceUtil.loadPackedImage("rim_1.png", "UI");
                        rimCornerB = ResourceUtil.loadPackedImage("rim_2.png", "UI");
                        rimCornerA = ResourceUtil.loadPackedImage("rim_3.png", "UI");
                        rimCornerC = ResourceUtil.loadPackedImage("rim_4.png", "UI");
                        ResourceUtil.loadPackedImage("rim_5.png", "UI");
                        rimSide = ResourceUtil.loadPackedImage("rim_6.png", "UI");
                        selectedFrame = ResourceUtil.loadPackedImage("rim_7.png", "UI");
                        rimBottom = ResourceUtil.loadPackedImage("rim_8.png", "UI");
                        equipTitleImage = ResourceUtil.loadPackedImage("rim_9.png", "UI");
                        rimTitle = ResourceUtil.loadPackedImage("rim_10.png", "UI");
                    }
                    GameWorld.loadAssets();
                    break;
                case 20:
                    if (buttonSmallImage == null) {
                        buttonSmallImage = ResourceUtil.loadPackedImage("button_1.png", "UI");
                    }
                    if (headFace == null) {
                        headFace = ResourceUtil.loadPackedImage("headFace.png", "UI");
                    }
                    if (LevelData.autoDownBlockImage == null) {
                        LevelData.autoDownBlockImage = ResourceUtil.loadPackedImage("autoDownBlock.png", "things");
                    }
                    if (LevelData.autoDownBlockParts == null) {
                        LevelData.autoDownBlockParts = ResourceUtil.readPdat("/autoDownBlock.pkg", "autoDownBlock.pdat");
                        LevelData.autoDownBlockFrames = ResourceUtil.readFdat("/autoDownBlock.pkg", "autoDownBlock.fdat");
                        LevelData.autoDownBlockAnims = ResourceUtil.readMdat("/autoDownBlock.pkg", "autoDownBlock.mdat");
                    }
                    break;
                case 25:
                    if (Box.image == null) {
                        Box.image = ResourceUtil.loadPackedImage("box.png", "things");
                    }
                    if (LevelData.boxMakerSheet == null) {
                        LevelData.boxMakerSheet = ResourceUtil.loadPackedImage("boxMaker.png", "things");
                    }
                    if (LevelData.boxMakerFrames == null) {
                        LevelData.boxMakerParts = ResourceUtil.readPdat("/boxMaker.pkg", "boxMaker.pdat");
                        LevelData.boxMakerFrames = ResourceUtil.readFdat("/boxMaker.pkg", "boxMaker.fdat");
                        LevelData.boxMakerAnims = ResourceUtil.readMdat("/boxMaker.pkg", "boxMaker.mdat");
                    }
                    break;
                case 30:
                    if (fontImages[0] == null) {
                        fontImages[0] = ResourceUtil.loadPackedImage("font_0.png", "UI");
                        fontImages[1] = ResourceUtil.loadPackedImage("font_1.png", "UI");
                        fontImages[2] = ResourceUtil.loadPackedImage("font_2.png", "UI");
                    }
                    break;
                case 35:
                    if (fontSheet == null) {
                        fontSheet = ResourceUtil.loadPackedImage("font.png", "UI");
                    }
                    if (buttonImage == null) {
                        buttonImage = ResourceUtil.loadPackedImage("button.png", "UI");
                    }
                    if (propertyImage == null) {
                        propertyImage = ResourceUtil.loadPackedImage("property.png", "UI");
                    }
                    if (numImage1 == null) {
                        numImage1 = ResourceUtil.loadPackedImage("num1.png", "UI");
                    }
                    if (numImage2 == null) {
                        numImage2 = ResourceUtil.loadPackedImage("num2.png", "UI");
                    }
                    break;
                case 40:
                    if (propertyImage == null) {
                        propertyImage = ResourceUtil.loadPackedImage("property.png", "UI");
                    }
                    if (LevelData.changeEquipImage == null) {
                        LevelData.changeEquipImage = ResourceUtil.loadPackedImage("changeEquip.png", "things");
                        LevelData.changeEquipImage1 = ResourceUtil.loadPackedImage("changeEquip_1.png", "things");
                        LevelData.changeEquipImage2 = ResourceUtil.loadPackedImage("changeEquip_2.png", "things");
                    }
                    break;
                case 45:
                    if (LevelData.hintPointImage == null) {
                        LevelData.hintPointImage = ResourceUtil.loadPackedImage("tishiPoint.png", "things");
                        LevelData.hintNumberImage = ResourceUtil.loadPackedImage("tishiPointNumber.png", "things");
                        LevelData.hintArrowImage = ResourceUtil.loadPackedImage("tishiArrow.png", "things");
                    }
                    for (byte idx = 0; idx < 3; idx++) {
                        if (equipImages[idx] == null) {
                            equipImages[idx] = ResourceUtil.loadPackedImage(new StringBuffer().append("equip_").append(idx).append(".png").toString(), "tool");
                        }
                    }
                    if (toolImages[0] == null) {
                        toolImages[0] = ResourceUtil.loadPackedImage("tool_0.png", "tool");
                        toolImages[1] = ResourceUtil.loadPackedImage("tool_1.png", "tool");
                        toolImages[2] = ResourceUtil.loadPackedImage("tool_2.png", "tool");
                    }
                    break;
                case 50:
                    if (LevelData.hintPointImage == null) {
                        LevelData.hintPointImage = ResourceUtil.loadPackedImage("tishiPoint.png", "things");
                        LevelData.hintNumberImage = ResourceUtil.loadPackedImage("tishiPointNumber.png", "things");
                        LevelData.hintArrowImage = ResourceUtil.loadPackedImage("tishiArrow.png", "things");
                    }
                    if (LevelData.liftSwitchImage == null) {
                        LevelData.liftSwitchImage = ResourceUtil.loadPackedImage("liftOnOff.png", "things");
                        LevelData.liftSwitchImage1 = ResourceUtil.loadPackedImage("liftOnOff_1.png", "things");
                    }
                    Enemy.loadImages();
                    System.gc();
                    break;
                default:
                    break;
            }
            // Step 50's case runs before this check, so its loads finish before the main menu
            // opens.
            if (loadStep >= 50) {
                clearKeys();
                setState((byte) 4);
                loadStep = 0;
            }
        } catch (Exception ex) {
            errorMessage = new StringBuffer().append(8).append(ex.toString()).toString();
            ResourceUtil.log(errorMessage);
        }
    }

    /**
     * Restarts the music that matches the flags, used when play resumes: track 8 for inFailed or
     * exitFlag, 9 for inWin and 10 for the ending, each with 1 as the second argument, otherwise
     * the level's own track with -1.
     */
    public static final void startLevel() {
        if (!inFailed && !exitFlag) {
            if (inWin) {
                ResourceUtil.playMidi(9, 1, true);
                return;
            }
            if (inTimedLevel) {
                ResourceUtil.playMidi(10, 1, true);
                return;
            }
            ResourceUtil.playMidi(currentLevel, -1, true);
            return;
        }
        ResourceUtil.playMidi(8, 1, true);
    }

    /**
     * Draws lines from scrollOffset into whole glyph columns and rows of fontHeight + 2, centered
     * in the box, and sets maxScroll so scrolling stops with the last line in the bottom row.
     * Drawing stops early when there are fewer lines than rows.
     */
    public final void drawTextBlock(Graphics graphics, String[] lines, int x, int y, int width, int height) {
        int charWidth = chineseCharWidth;
        int lineHeight = fontHeight + 2;
        int columns = width / charWidth;
        int rows = height / lineHeight;
        int startX = x + (width - columns * charWidth) / 2;
        int startY = y + (height - rows * lineHeight) / 2;
        // Example: height 225 with 18-pixel rows gives 12 rows, so 20 lines give maxScroll 8 and 5
        // lines give 0.
        maxScroll = lines.length - rows;
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        graphics.setColor(1684955);
        for (int row = 0; row < rows; row++) {
            if (row >= lines.length) {
                return;
            }
            // row + scrollOffset stays below lines.length while scrollOffset is at most maxScroll.
            graphics.drawString(lines[row + scrollOffset], startX, startY + row * lineHeight, 0);
            if (getState() == 10 && row + scrollOffset == 0) {
                graphics.drawString(ResourceUtil.getString(7), screenWidth / 2, startY + row * lineHeight, Graphics.HCENTER | Graphics.TOP);
            }
            if (getState() == 10 && row + scrollOffset == 1) {
                graphics.drawString("1.0.0", screenWidth / 2, startY + row * lineHeight, Graphics.HCENTER | Graphics.TOP);
            }
        }
    }

    /**
     * Splits text into lines at most (width / chineseCharWidth - indent) glyph widths wide,
     * measuring wide characters as one full glyph and the rest with the font. A newline forces a
     * break and can produce empty lines. Example: width 189 with a 14-pixel glyph gives 13 columns
     * and a 182-pixel limit. width must give more columns than indent, or the buffer-size division
     * fails.
     */
    public static final String[] wrapText(String text, int width, int indent) {
        int charWidth = chineseCharWidth;
        int columns;
        int maxLineWidth = ((columns = width / charWidth) - indent) * charWidth;
        int lineCount = 0;
        // The buffer allows one line per full row of characters plus 50 for forced and early
        // breaks; the result is copied into an array of the exact length.
        String[] buffer = new String[text.length() / (columns - indent) + 50];
        String line = "";
        int lineWidth = 0;
        int pos = 0;
        while (pos < text.length()) {
            char letter = text.charAt(pos);
            int letterWidth = font.charWidth(letter);
            if (letter == '\n') {
                pos++;
                lineWidth = 0;
                buffer[lineCount] = line;
                lineCount++;
                line = "";
                continue;
            }
            // wide glyphs are measured as one full-width character
            if (!isPunctuation(letter) && !isAlphaNumeric(letter) && letter != '\u3000' && letter != ' ' && letter != '[' && letter != ']') {
                letterWidth = chineseCharWidth;
            }
            if (lineWidth + letterWidth <= maxLineWidth) {
                line = new StringBuffer().append(line).append(letter).toString();
                lineWidth += letterWidth;
                pos++;
                continue;
            }
            lineWidth = 0;
            // a following '^' or a punctuation mark keeps the character on the current line
            if (pos + 1 < text.length() && text.charAt(pos + 1) == '^') {
                line = new StringBuffer().append(line).append(letter).toString();
                pos += 2;
            } else if (isPunctuation(letter)) {
                line = new StringBuffer().append(line).append(letter).toString();
                pos++;
            }
            // Any other character that does not fit is not consumed: the line is stored and the
            // same character starts the next line.
            buffer[lineCount] = line;
            lineCount++;
            line = "";
        }
        // A trailing partial line is kept; text ending in a newline gets no extra empty line.
        if (!line.equals("")) {
            buffer[lineCount] = line;
            lineCount++;
        }
        String[] result = new String[lineCount];
        for (int idx = 0; idx < lineCount; idx++) {
            result[idx] = buffer[idx];
        }
        return result;
    }

    /**
     * True for the listed full-width CJK marks and a set of ASCII punctuation. wrapText lets these
     * go past the width limit at a line end instead of starting a new line with them.
     */
    static final boolean isPunctuation(char c) {
        if (c != '\uff0c' && c != '\uff01' && c != '\u3002' && c != '\u2026' && c != '\u201c' && c != '\u201d'
                && c != '\u300a' && c != '\u300b' && c != '\uff1f' && c != '\u3001' && c != '\uff1b' && c != '\uff1a'
                && c != '\uff08' && c != '\uff09' && c != '\uff3b' && c != '\uff3d' && c != '\uff5e' && c != '\uff0f') {
            if (c != ',' && c != '!' && c != '.' && c != ':' && c != '"' && c != '?' && c != ';' && c != '~' && c != '('
                    && c != ')' && c != '[' && c != ']' && c != '<' && c != '>' && c != '/') {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * ASCII letters and digits only; wrapText measures these with the font's own width instead of
     * a full glyph.
     */
    static final boolean isAlphaNumeric(char c) {
        if (c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z') {
            return true;
        }
        return false;
    }
}
