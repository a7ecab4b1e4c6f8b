/*
 * Drives the main menu of a running game with keys and taps, as a player would. The tests run in
 * name order on one shared game. Each test except the last ends back on the main menu, state 4, so
 * the next one can begin there. The cursor and screens are checked through named game fields read
 * via Game. The last test ends the MIDlet, so it has to stay last.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import javax.microedition.lcdui.Command;

/** The main menu and the screens it opens, used by keys and taps as a player does. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    @BeforeClass
    public static void toMenu() throws Exception {
        Game.toMainMenu();
        // Gives the menu a second before the first key is read.
        Thread.sleep(1000);
    }

    @Test
    public void a_cursorMovesWithKeysAndATapOnARow() throws Exception {
        assertEquals(0, Game.canvasInt("menuCursor"));
        Game.key('8');
        assertEquals(1, Game.canvasInt("menuCursor"));
        Game.key(Game.DOWN);
        assertEquals(2, Game.canvasInt("menuCursor"));
        Game.key('2');
        assertEquals(1, Game.canvasInt("menuCursor"));
        Game.key('2');
        Game.key('2');
        // From row 1, two Ups reach row 0 and then wrap to row 4, the last of five rows.
        assertEquals("the cursor wraps from the first row to the last", 4, Game.canvasInt("menuCursor"));
        Game.tap(120, Game.MENU_ROW_Y[3]);
        assertEquals("a first tap only moves the cursor", 3, Game.canvasInt("menuCursor"));
        assertEquals(4, Game.state());
        // A second tap on the same row opens it, state 10; the bottom-right tap then returns to
        // state 4.
        Game.tap(120, Game.MENU_ROW_Y[3]);
        Game.waitState(10, 2000);
        Game.tap(229, 304);
        Game.waitState(4, 2000);
    }

    @Test
    public void b_helpSwitchesTabsAndReturns() throws Exception {
        // Two Ups from row 3 land on row 1, which '5' opens as help, state 8.
        Game.key('2');
        Game.key('2');
        Game.key('5');
        Game.waitState(8, 2000);
        assertEquals(0, Game.getInt("GameCanvas", "subMenuIndex"));
        Game.key('6');
        assertEquals(1, Game.getInt("GameCanvas", "subMenuIndex"));
        // Two Lefts from tab 1 end on tab 2, so the tabs wrap from 1 to 0 to 2.
        Game.key('4');
        Game.key('4');
        assertEquals(2, Game.getInt("GameCanvas", "subMenuIndex"));
        Game.tap(70, 40);
        assertEquals(1, Game.getInt("GameCanvas", "subMenuIndex"));
        Game.tap(229, 304);
        Game.waitState(4, 2000);
    }

    @Test
    public void c_soundOffIsAppliedAndStopsTheMusic() throws Exception {
        Game.chooseMenuRow(2);
        Game.waitState(9, 2000);
        Game.key('6');
        // '6' and the tap at 11, 304 apply sound off. Half a second later currentTrack must be -1.
        Game.tap(11, 304);
        Game.waitState(4, 2000);
        assertFalse(Game.is("ResourceUtil", "soundOn"));
        Thread.sleep(500);
        assertEquals(-1, Game.getInt("ResourceUtil", "currentTrack"));
        Game.chooseMenuRow(2);
        Game.waitState(9, 2000);
        // The tap and '5' turn sound back on, so later tests run with sound.
        Game.tap(95, 170);
        Game.key('5');
        Game.waitState(4, 2000);
        assertTrue(Game.is("ResourceUtil", "soundOn"));
    }

    @Test
    public void d_levelSelectKeepsToUnlockedLevelsAndGoesBack() throws Exception {
        Game.chooseMenuRow(0);
        Game.waitState(15, 2000);
        assertEquals(1, Game.getInt("GameCanvas", "currentLevel"));
        Game.key('8');
        // With nothing unlocked, neither Down nor a tap on another row moves off level 1.
        assertEquals("with nothing unlocked only level 1 can be chosen", 1, Game.getInt("GameCanvas", "currentLevel"));
        Game.tap(120, 110);
        assertEquals(1, Game.getInt("GameCanvas", "currentLevel"));
        Game.tap(229, 304);
        Game.waitState(4, 2000);
    }

    @Test
    public void e_exitShowsThePromoFormWhoseBackCommandEndsTheMidlet() throws Exception {
        assertEquals(Command.BACK, ((Command) Game.get("PromoScreen", "exitCommand")).getCommandType());
        javax.microedition.midlet.MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        Game.exitThroughPromo();
        // The MIDlets are compared by identity, so exiting must leave a different current MIDlet
        // in the bridge, or none at all.
        assertTrue("the MIDlet has ended", MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
