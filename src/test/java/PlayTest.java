/*
 * Drives one running game through level 1. Each test starts where the one before it stopped, so
 * the name-ascending order set on the class is required, and a test fails if the one before it did
 * not finish.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Level 1 from the level select screen into play, the pause menu, and leaving the game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {
    /**
     * Runs once before any test, so the whole class starts from the main menu.
     */
    @BeforeClass
    public static void toMenu() throws Exception {
        Game.toMainMenu();
    }

    @Test
    public void a_levelOneShowsItsIntroAndDialogThenLoadsIntoPlay() throws Exception {
        Game.toLevelOneDialog();
        assertEquals(19, Game.getInt("GameCanvas", "textPage"));
        // The index is saved so the test can check that one tap moves it on by exactly one.
        int line = Game.getInt("GameCanvas", "textIndex");
        Game.tap(27, 309);
        assertEquals("the next tap moves to the next entry", line + 1, Game.getInt("GameCanvas", "textIndex"));
        Game.tap(213, 309);
        // The game passes through state 2 within 2 s, then has up to 60 s to load into state 5,
        // which the later tests treat as play.
        Game.waitState(2, 2000);
        Game.waitState(5, 60000);
        // The start position is 4 * 16 + 26 = 90 on x and 20 * 16 = 320 on y.
        assertEquals(4 * 16 + 26, Game.getInt("GameWorld", "playerX"));
        assertEquals(20 * 16, Game.getInt("GameWorld", "playerY"));
        assertEquals("level 1 has seven enemies", 7, ((Object[]) Game.get("GameCanvas", "sprites")).length);
        Game.frames(10);
        assertTrue("the hint on the start tile opens by itself", Game.is("GameCanvas", "inTextDialog"));
        Game.tap(213, 309);
        assertFalse(Game.is("GameCanvas", "inTextDialog"));
        assertEquals("the player stands on the ground", 20 * 16, Game.getInt("GameWorld", "playerY"));
        int x = Game.getInt("GameWorld", "playerX");
        Game.hold('6', 1000);
        assertTrue("the player walks right", Game.getInt("GameWorld", "playerX") > x);
    }

    @Test
    public void ab_walkingOverTheFirstCharacterPicksItUp() throws Exception {
        // Slot 0 reads -1 before the pickup and 0 after it.
        assertEquals(-1, ((byte[]) Game.get("GameWorld", "slotState"))[0]);
        Game.display().keyPressed('6');
        // The key is held by hand rather than with hold, so walking stops once x reaches 290 or
        // after 15 s, whichever comes first.
        long end = System.currentTimeMillis() + 15000;
        while (Game.getInt("GameWorld", "playerX") < 290 && System.currentTimeMillis() < end) Thread.sleep(20);
        Game.display().keyReleased('6');
        Game.frames(3);
        assertEquals("the character is taken into slot 0", 0, ((byte[]) Game.get("GameWorld", "slotState"))[0]);
    }

    @Test
    public void b_pauseSurvivesTheMidletPausingAndContinues() throws Exception {
        Game.tap(12, 312);
        assertTrue(Game.is("GameCanvas", "inPause"));
        // Pausing and restarting the MIDlet must leave state 5 with the pause menu still open.
        MIDletBridge.getMIDletAccess().pauseApp();
        Thread.sleep(300);
        MIDletBridge.getMIDletAccess().startApp();
        Game.frames(3);
        assertEquals(5, Game.state());
        assertTrue("the game comes back in the pause menu", Game.is("GameCanvas", "inPause"));
        Game.pauseRow(0);
        assertFalse(Game.is("GameCanvas", "inPause"));
        int x = Game.getInt("GameWorld", "playerX");
        Game.hold('6', 1500);
        assertTrue("the player walks on after continuing", Game.getInt("GameWorld", "playerX") > x);
    }

    @Test
    public void c_quitAsksFirstThenReturnsToTheMainMenu() throws Exception {
        Game.tap(12, 312);
        // Row 4 opens a confirm menu while the state stays 5. The next tap confirms, and state 4
        // must follow within 2 s.
        Game.pauseRow(4);
        assertTrue(Game.is("GameCanvas", "menuOpen"));
        assertEquals(5, Game.state());
        Game.tap(10, 310);
        Game.waitState(4, 2000);
        assertEquals(-1, Game.getInt("LevelData", "hintCount"));
    }
}
