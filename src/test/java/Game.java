import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Starts the real MIDlet in MicroEmulator, in this JVM, and acts as its player: keys and taps go
 * in through the display, and the game's static state is read through the MIDlet's class loader.
 */
public final class Game {
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) return;
        started = true;
        Thread host = new Thread(new Runnable() {
            public void run() {
                Headless.main(new String[] {"--device", "device/device.xml", "--rms", "memory", "MainMidlet"});
            }
        });
        host.setDaemon(true);
        host.start();
        waitForMidlet();
    }

    /** Starts the MIDlet again in the same host, as the phone does after it has ended; RMS stays. */
    public static void restart() throws Exception {
        Field common = Common.class.getDeclaredField("instance");
        common.setAccessible(true);
        ((Common) common.get(null)).initMIDlet(true);
        waitForMidlet();
    }

    static void waitForMidlet() throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            if (MIDletBridge.getCurrentMIDlet() != null && MIDletBridge.getCurrentMIDlet().getClass().getName().equals("MainMidlet")
                    && display() != null && display().getCurrent() != null) return;
            Thread.sleep(100);
        }
        throw new AssertionError("the MIDlet did not start");
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess() == null ? null : MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** The screen as last painted. */
    public static BufferedImage screen() {
        return (BufferedImage) ((J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage()).getImage();
    }

    public static Field field(String className, String name) throws Exception {
        ClassLoader loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
        Field f = Class.forName(className, true, loader).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    public static Object get(String className, String name) throws Exception {
        return field(className, name).get(null);
    }

    public static int getInt(String className, String name) throws Exception {
        return ((Number) get(className, name)).intValue();
    }

    public static boolean is(String className, String name) throws Exception {
        return ((Boolean) get(className, name)).booleanValue();
    }

    /** A field of the canvas on the screen. */
    public static int canvasInt(String name) throws Exception {
        Object canvas = display().getCurrent();
        Field f = canvas.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return ((Number) f.get(canvas)).intValue();
    }

    public static int state() throws Exception {
        return getInt("GameCanvas", "state");
    }

    /** A press held for two frames, then released. */
    public static void key(int code) throws Exception {
        display().keyPressed(code);
        Thread.sleep(200);
        display().keyReleased(code);
        Thread.sleep(200);
    }

    public static void hold(int code, long millis) throws Exception {
        display().keyPressed(code);
        Thread.sleep(millis);
        display().keyReleased(code);
        Thread.sleep(100);
    }

    public static void tap(int x, int y) throws Exception {
        display().pointerPressed(x, y);
        Thread.sleep(200);
        display().pointerReleased(x, y);
        Thread.sleep(200);
    }

    /** Waits until the game is in the given state. */
    public static void waitState(int wanted, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (state() != wanted) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("state " + state() + ", waited for " + wanted);
            Thread.sleep(50);
        }
    }

    /** From the start through the splash, the sound prompt (on) and the asset loader. */
    public static void toMainMenu() throws Exception {
        start();
        throughSoundPrompt();
    }

    public static void throughSoundPrompt() throws Exception {
        waitState(14, 15000);
        key('5');
        waitState(4, 20000);
        frames(12);
    }

    /** From the main menu through level select and level 1's intro scroll to its story dialog. */
    public static void toLevelOneDialog() throws Exception {
        key('5');
        waitState(15, 2000);
        key('5');
        waitState(17, 2000);
        key('5');
        waitState(16, 2000);
    }

    /** The nearest active enemy shot ahead of the player (in the facing direction), or -1. */
    public static int shotAhead() throws Exception {
        Object[] enemies = (Object[]) get("GameCanvas", "sprites");
        int x = getInt("GameWorld", "playerX"), near = -1;
        boolean right = getInt("GameWorld", "facing") == 3;
        for (int i = 0; enemies != null && i < enemies.length; i++) {
            Object shot = member(enemies[i], "bullets");
            if (shot == null || !((Boolean) member(shot, "active")).booleanValue()) continue;
            int d = ((Number) member(shot, "posX")).intValue() - x;
            if (!right) d = -d;
            if (d > -60 && (near < 0 || Math.abs(d) < near)) near = Math.abs(d);
        }
        return near;
    }

    static Object member(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Plays level 1 to its end as a player would: walks right, jumps (Fire) over the turret's
     * shot, and in the chase holds Left to fall back while a thrown object is close. Returns when
     * the level is passed or lost.
     */
    public static void playLevelOne() throws Exception {
        display().keyPressed('6');
        boolean back = false;
        long end = System.currentTimeMillis() + 150000;
        while (!is("GameCanvas", "inFailed") && !is("GameCanvas", "inWin") && System.currentTimeMillis() < end) {
            if (is("GameCanvas", "inTextDialog")) {
                tap(213, 309);
                display().keyReleased('6');
                display().keyPressed('6');
            }
            int action = getInt("GameWorld", "actionState"), shot = shotAhead();
            if ((action == 0 || action == 1) && shot >= 0 && shot < 60) key('5');
            if (action == 20 && (shot >= 0 && shot < 60) != back) {
                back = !back;
                if (back) display().keyPressed('4');
                else display().keyReleased('4');
            }
            Thread.sleep(30);
        }
        display().keyReleased('4');
        display().keyReleased('6');
    }

    /**
     * Walks with the key held until x passes the target (or the level ends), closing dialogs on
     * the way, and jumps (Fire) over a shot ahead or when a step stops the walk.
     */
    public static void walk(char dirKey, int targetX) throws Exception {
        boolean left = dirKey == '4';
        display().keyPressed(dirKey);
        int lastX = -1, still = 0;
        boolean released = false;
        long end = System.currentTimeMillis() + 90000;
        while (System.currentTimeMillis() < end && !is("GameCanvas", "inFailed") && !is("GameCanvas", "inWin")) {
            int x = getInt("GameWorld", "playerX");
            if (left ? x <= targetX : x >= targetX) break;
            if (is("GameCanvas", "inTextDialog")) {
                tap(213, 309);
                display().keyReleased(dirKey);
                display().keyPressed(dirKey);
            }
            int action = getInt("GameWorld", "actionState"), shot = shotAhead();
            // The key is let go while falling, so the player drops straight onto what is below.
            boolean falling = action == 9 || action == 17;
            if (falling != released) {
                released = falling;
                if (falling) display().keyReleased(dirKey);
                else display().keyPressed(dirKey);
            }
            still = x == lastX ? still + 1 : 0;
            lastX = x;
            if ((action == 0 || action == 1) && (shot >= 0 && shot < 60 || still > 5)) {
                key('5');
                still = 0;
            }
            Thread.sleep(30);
        }
        display().keyReleased(dirKey);
        frames(4);
    }

    /** A tap of a direction key: one short step. */
    public static void step(char dirKey) throws Exception {
        display().keyPressed(dirKey);
        Thread.sleep(30);
        display().keyReleased(dirKey);
        frames(3);
        settle();
    }

    /** Waits until the player stands still after a move. */
    public static void settle() throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (getInt("GameWorld", "actionState") != 0 && System.currentTimeMillis() < end) Thread.sleep(30);
    }

    /**
     * Level 2's way: left along the long floor to teleport 0, Up to ride it to teleport 1, then
     * left and down to the exit.
     */
    public static void playLevelTwo() throws Exception {
        walk('4', 100);
        teleport(88, 80);
        walk('4', 300);
    }

    /**
     * Steps left onto the teleport whose window ends at maxX, presses Up, and waits until the
     * player stands at the destination's height.
     */
    public static void teleport(int maxX, int arriveY) throws Exception {
        settle();
        while (getInt("GameWorld", "playerX") > maxX) step('4');
        key('2');
        long end = System.currentTimeMillis() + 30000;
        while (getInt("GameWorld", "playerY") != arriveY && System.currentTimeMillis() < end) Thread.sleep(30);
        settle();
    }

    /** From the start, level 1 played through to its end, and level 2 loaded into play. */
    public static void playToLevelTwo() throws Exception {
        toMainMenu();
        toLevelOneDialog();
        tap(213, 309);
        waitState(5, 60000);
        frames(5);
        playLevelOne();
        if (!is("GameCanvas", "inFailed")) throw new AssertionError("level 1 is not passed");
        waitState(2, 30000);
        if (getInt("GameCanvas", "currentLevel") != 2) throw new AssertionError("level 2 does not follow");
        waitState(5, 60000);
    }

    static final int[] MENU_ROW_Y = {181, 201, 222, 243, 263};

    /** Runs a main-menu entry: a first tap moves the cursor to it, a second tap chooses it. */
    public static void chooseMenuRow(int row) throws Exception {
        tap(120, MENU_ROW_Y[row]);
        if (state() == 4) tap(120, MENU_ROW_Y[row]);
    }

    /** Exit from the main menu, then the back command of the promotion form that it shows. */
    public static void exitThroughPromo() throws Exception {
        chooseMenuRow(4);
        long end = System.currentTimeMillis() + 5000;
        while (!(display().getCurrent() instanceof Form) && System.currentTimeMillis() < end) Thread.sleep(50);
        if (!(display().getCurrent() instanceof Form)) throw new AssertionError("no promotion form");
        ((CommandListener) get("PromoScreen", "instance")).commandAction((Command) get("PromoScreen", "exitCommand"),
                display().getCurrent());
        Thread.sleep(500);
    }

    /** Opens the item screen with '#', moves its cursor to the entry with '6' and takes it with '5'. */
    public static void chooseItem(int cursor) throws Exception {
        settle();
        key('#');
        for (int i = 0; i < 9 && getInt("GameCanvas", "itemCursor") != cursor; i++) key('6');
        key('5');
    }

    /** Runs a pause-menu row: a first tap moves the cursor to it, a second tap chooses it. */
    public static void pauseRow(int row) throws Exception {
        tap(120, 124 + 21 * row);
        tap(120, 124 + 21 * row);
    }

    /** Pause, its quit row, and "yes": back to the main menu. */
    public static void quitToMainMenu() throws Exception {
        frames(5);
        if (is("GameCanvas", "inTextDialog")) tap(213, 309);
        tap(12, 312);
        pauseRow(4);
        tap(10, 310);
        waitState(4, 5000);
    }

    /** On level select, moves the cursor with '8' to the level and starts it; waits for play. */
    public static void startLevel(int level) throws Exception {
        for (int i = 0; i < 7 && getInt("GameCanvas", "currentLevel") != level; i++) key('8');
        key('5');
        waitState(2, 2000);
        waitState(5, 60000);
    }

    /** Waits until the game has drawn this many more frames. */
    public static void frames(int count) throws Exception {
        int end = getInt("GameCanvas", "tickCount") + count;
        long limit = System.currentTimeMillis() + 20000;
        while (getInt("GameCanvas", "tickCount") < end && System.currentTimeMillis() < limit) Thread.sleep(20);
    }
}
