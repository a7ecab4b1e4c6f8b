/*
 * Plays the game from level 2 to the ending as one long session. The test methods run in name
 * order on the same running game, and each one starts where the previous one left the player, so
 * renaming or reordering them breaks the chain. The helpers read game fields by class and field
 * name through Game, poll those fields against wall-clock deadlines, and drive play with keys,
 * taps, walks and teleports. The pay prompt is state 21, and unlocking is checked through the
 * equipment slots. f restarts the game so the saved unlocks are read back, and g then pays for
 * level 3 and loads each level.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Set;
import java.util.TreeSet;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Levels 1 to 7 played through, with the pay-to-unlock prompt after each level from 2 on. The
 * host's SMS fails, so "yes" leaves the retry view and nothing unlocks; a message that is sent
 * unlocks the level, saves it in RMS and moves on; "no" moves on without unlocking. After level 7
 * the ending returns to level select, and each level paid for loads from there.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JourneyTest {
    /**
     * Runs once before any test, so every test starts from the game already at level 2 and not
     * from a fresh start.
     */
    @BeforeClass
    public static void toLevelTwo() throws Exception {
        Game.playToLevelTwo();
    }

    /**
     * A level counts as unlocked when any byte of equipSlots equals its number; the whole array is
     * scanned, so slot order does not matter.
     */
    static boolean unlocked(int level) throws Exception {
        byte[] slots = (byte[]) Game.get("GameCanvas", "equipSlots");
        for (int i = 0; i < slots.length; i++) if (slots[i] == level) return true;
        return false;
    }

    /**
     * Returns the row for one lift. Index 1 of that row is the lift's y position, which waitLift
     * and the lift tests compare with stops such as 526 and 654.
     */
    static short[] lift(int index) throws Exception {
        return ((short[][]) Game.get("LevelData", "elevatorData"))[index];
    }

    /** Once the player stands still, the key (Up or Down) sends the lift under him to its stop. */
    static void ride(char key, int index, int y) throws Exception {
        Game.settle();
        Game.key(key);
        waitLift(index, y);
    }

    static void waitLift(int index, int y) throws Exception {
        // Polls every 50 ms for at most 10 seconds. If the lift never arrives, the final
        // assertEquals reports the position it did reach.
        long end = System.currentTimeMillis() + 10000;
        while (lift(index)[1] != y && System.currentTimeMillis() < end) Thread.sleep(50);
        assertEquals(y, lift(index)[1]);
    }

    /**
     * Reads a numeric member of any game object and widens it to int, so byte, short and int
     * fields compare alike.
     */
    static int number(Object o, String name) throws Exception {
        return ((Number) Game.member(o, name)).intValue();
    }

    /**
     * Pixels of the popup's highlight blue (text is smoothed, so any strong blue with little red
     * or green) above and below the middle of the screen, each the most of five looks.
     */
    static int[] blue() throws Exception {
        // most keeps the highest count seen in each half across five screenshots taken 50 ms
        // apart, so a frame caught mid-redraw does not hide the highlight.
        int[] most = new int[2];
        for (int look = 0; look < 5; look++, Thread.sleep(50)) {
            // Captures the full 240 by 320 screen with a scan length of 240, so index i lies on
            // row i / 240.
            int[] screen = Game.screen().getRGB(0, 0, 240, 320, null, 0, 240), n = new int[2];
            for (int i = 0; i < screen.length; i++) {
                int c = screen[i] & 0xffffff;
                // A pixel counts when red and green are below 32 and blue is at least 128:
                // 0x0000ff counts, but 0x2020ff does not. Indices below 240 * 160 = 38400 are rows
                // 0 to 159, the upper half.
                if (c >> 16 < 32 && (c >> 8 & 255) < 32 && (c & 255) >= 128) n[i < 240 * 160 ? 0 : 1]++;
            }
            for (int half = 0; half < 2; half++) most[half] = Math.max(most[half], n[half]);
        }
        return most;
    }

    @Test
    public void a0_aPatrollingEnemyPausesAtItsBoundFacingTheWayItTurnsTo() throws Exception {
        // Polls every sprite for up to 20 seconds until two pauses have been checked. State 0 with
        // subState 4 is taken as the pause at a patrol bound.
        Object[] enemies = (Object[]) Game.get("GameCanvas", "sprites");
        int seen = 0;
        long end = System.currentTimeMillis() + 20000;
        while (seen < 2 && System.currentTimeMillis() < end) {
            for (int i = 0; i < enemies.length; i++) {
                if (number(enemies[i], "state") != 0 || number(enemies[i], "subState") != 4) continue;
                // Two frames pass before direction and flip are read. subState is then checked
                // again, so a sprite that left the pause meanwhile is skipped and not compared.
                Game.frames(2);
                boolean right = number(enemies[i], "direction") == 3, flipped = ((Boolean) Game.member(enemies[i], "flipped")).booleanValue();
                if (number(enemies[i], "subState") != 4) continue;
                // direction 3 must go with flipped true, and any other direction with flipped
                // false.
                assertEquals("drawn turned the other way while it pauses", right, flipped);
                seen++;
            }
            Thread.sleep(20);
        }
        // One sighting is enough to pass; the second only ends the wait early.
        assertTrue(seen > 0);
    }

    @Test
    public void a1_upReadsTheHintThePlayerStandsAt() throws Exception {
        // 82 * 16 + 26 = 1338 is the level 2 start x, used again as startX[0] in g.
        assertEquals(82 * 16 + 26, Game.getInt("GameWorld", "playerX"));
        Game.walk('4', 1040);
        Game.settle();
        Game.key('2');
        assertTrue(Game.is("GameCanvas", "inTextDialog"));
        // Page 18 is the hint expected at x 1040. The tap at 213, 309 is the same tap used to
        // leave the text pages in e4 and e5.
        assertEquals(18, Game.getInt("GameCanvas", "textPage"));
        Game.tap(213, 309);
    }

    @Test
    public void a2_upAtALiftSwitchCallsItsLiftDown() throws Exception {
        Game.walk('4', 982);
        Game.settle();
        // Lift 6 starts at its upper stop, 526. Up at its switch must bring it to 654, where the
        // next test boards it.
        assertEquals(526, lift(6)[1]);
        Game.key('2');
        waitLift(6, 654);
    }

    @Test
    public void a3_theLiftCarriesItsRiderUpAndDown() throws Exception {
        Game.walk('4', 932);
        Game.settle();
        // A delta of 2 allows for settling. The rider's y stays one more than the lift's: 655
        // against 654, and 527 against 526.
        assertEquals("standing on the lift", 655, Game.getInt("GameWorld", "playerY"), 2);
        Game.key('2');
        waitLift(6, 526);
        // Three frames let the player's position catch up with the lift after it stops.
        Game.frames(3);
        assertEquals("carried up", 527, Game.getInt("GameWorld", "playerY"), 2);
        Game.key('8');
        waitLift(6, 654);
        Game.frames(3);
        assertEquals("carried down", 655, Game.getInt("GameWorld", "playerY"), 2);
    }

    @Test
    public void a4_aTeleportTakesThePlayerUpAndBack() throws Exception {
        Game.walk('4', 100);
        // The arrival x is checked here rather than trusted from the teleport call.
        Game.teleport(88, 80);
        assertEquals("at teleport 1", 800, Game.getInt("GameWorld", "playerX"));
        Game.walk('6', 852);
        // Inventory slot 0 holds action code 1 with argument 1. a5 uses it at reader 1 and expects
        // the slot to become -1.
        assertEquals("the card is picked up", 1, ((byte[]) Game.get("GameWorld", "actionCodes"))[0]);
        assertEquals(1, ((byte[]) Game.get("GameWorld", "actionArgs"))[0]);
        Game.walk('4', 814);
        Game.teleport(808, 624);
        assertEquals("back at teleport 0", 80, Game.getInt("GameWorld", "playerX"));
    }

    @Test
    public void a5_theCardIsUsedAtItsReader() throws Exception {
        Game.walk('6', 560);
        Game.settle();
        while (Game.getInt("GameWorld", "playerX") < 582) Game.step('6');
        Game.chooseItem(1);
        assertTrue("the use or discard popup", Game.is("GameCanvas", "inItemDialog"));
        // The popup is sampled before '5' confirms the choice, while the highlight is still drawn.
        int[] lit = blue();
        int useLit = lit[0], discardLit = lit[1];
        Game.key('5');
        // Column 3 of reader 1's row becomes 1 once it has taken the card.
        assertEquals("the reader has taken the card", 1, ((short[][]) Game.get("LevelData", "cardData"))[1][3]);
        assertEquals(-1, ((byte[]) Game.get("GameWorld", "actionCodes"))[0]);
        Game.key('#');
        // The check comes after '#', so that key is pressed whether or not the check fails.
        assertTrue("use, the choice taken, is the one drawn in blue: " + useLit + " above, " + discardLit + " below",
                useLit > 0 && discardLit == 0);
    }

    @Test
    public void a6_theWayOnEndsAtTheExitWithThePayPrompt() throws Exception {
        Game.playLevelTwo();
        // At a level exit the canvas reports inFailed; state 21 is then the pay prompt that b
        // expects.
        assertTrue("level 2 is passed at its exit", Game.is("GameCanvas", "inFailed"));
        Game.waitState(21, 30000);
    }

    @Test
    public void b_yesTriesTheSmsWhichFailsSoNothingUnlocks() throws Exception {
        // The tap at the bottom left answers yes. With the host's SMS failing, the state stays 21.
        Game.tap(10, 310);
        assertTrue("the retry view shows", Game.is("DowntimeManager", "retryPending"));
        assertEquals(21, Game.state());
        assertFalse(unlocked(2));
    }

    @Test
    public void c_aSentMessageUnlocksTheLevelSavesItAndMovesOn() throws Exception {
        // From here on, a sent message is recorded in PaidSms.sent, so '5' on the retry view sends
        // one.
        PaidSms.install();
        Game.key('5');
        Game.waitState(2, 5000);
        assertEquals(1, PaidSms.sent.size());
        // The message must begin with this fixed prefix; the assertion message prints the whole
        // message on failure.
        assertTrue(PaidSms.sent.get(0), PaidSms.sent.get(0).startsWith("55500000000001:104080101"));
        assertTrue(unlocked(2));
        RecordStore store = RecordStore.openRecordStore("levelRms", false);
        // The newest record is at getNextRecordID() - 1; its byte 1 must hold the level number 2.
        byte[] saved = store.getRecord(store.getNextRecordID() - 1);
        store.closeRecordStore();
        assertEquals(2, saved[1]);
        assertEquals(3, Game.getInt("GameCanvas", "currentLevel"));
        // As after every level load here, state 5 is awaited before the start x, 5 * 16 + 26 =
        // 106, is checked.
        Game.waitState(5, 60000);
        assertEquals(5 * 16 + 26, Game.getInt("GameWorld", "playerX"));
    }

    @Test
    public void d1_aThrownShotThrowsTheSwitchThatTurnsItsLaserOff() throws Exception {
        // laser[4] is 1 while laser 2 is on, and single[2] stays 0 until its switch is thrown.
        short[] laser = ((short[][][]) Game.get("LevelData", "slots"))[2][2];
        short[] single = ((short[][]) Game.get("LevelData", "singleSwitchData"))[0];
        assertEquals("laser 2 is on", 1, laser[4]);
        Game.walk('6', 258);
        takeThrower();
        Game.key('5');
        long end = System.currentTimeMillis() + 5000;
        while (single[2] == 0 && System.currentTimeMillis() < end) Thread.sleep(50);
        assertEquals("the switch is thrown", 1, single[2]);
        assertEquals("its laser is off", 0, laser[4]);
    }

    @Test
    public void d2_levelThreeIsPassedAndNoMovesOnWithoutUnlocking() throws Exception {
        // Walking to x 760 reaches the exit; declineToPay then answers no.
        Game.walk('6', 760);
        declineToPay();
        assertFalse(unlocked(3));
        // Declining still advances currentLevel to 4 while level 3 stays locked; f confirms this
        // by finding level 3 missing from level select.
        assertEquals(4, Game.getInt("GameCanvas", "currentLevel"));
        Game.waitState(5, 60000);
    }

    /** Takes the third character, whose '5' throws a shot. */
    static void takeThrower() throws Exception {
        character(6);
        assertEquals("the third character is chosen", 2, Game.getInt("GameWorld", "mode"));
    }

    /** Takes the character in the item screen's first column: 0 jumps, 3 pushes, 6 throws. */
    static void character(int cursor) throws Exception {
        Game.chooseItem(cursor);
        Game.key('#');
        // The cursor steps by 3 from one character to the next, so cursor / 3 gives the mode: 6 /
        // 3 = 2 for the thrower.
        assertEquals(cursor / 3, Game.getInt("GameWorld", "mode"));
    }

    /** At the pay prompt after a level, "no": the next level loads. */
    static void declineToPay() throws Exception {
        Game.waitState(21, 30000);
        // The tap at the bottom right answers no, the opposite corner to the yes tap at x 10 in b.
        Game.tap(230, 310);
        Game.waitState(2, 5000);
    }

    /** At the pay prompt after a level, "yes" with a message that is sent: the level unlocks. */
    static void payFor(int level) throws Exception {
        Game.waitState(21, 30000);
        Game.key('5');
        // The state reached after paying depends on the level: 5 after level 7, 16 after level 6
        // and 2 after any other.
        Game.waitState(level == 7 ? 5 : level == 6 ? 16 : 2, 5000);
        assertTrue(unlocked(level));
    }

    @Test
    public void e1_levelFourIsPassedAndLevelFiveLoads() throws Exception {
        // 4 * 16 + 26 = 90 is level 4's start x. It is checked before the walk, so a wrong start
        // fails here.
        assertEquals(4 * 16 + 26, Game.getInt("GameWorld", "playerX"));
        Game.walk('6', 520);
        payFor(4);
        assertEquals(5, Game.getInt("GameCanvas", "currentLevel"));
        Game.waitState(5, 60000);
        // 41 * 16 = 656 is the start y once level 5 has loaded.
        assertEquals(41 * 16, Game.getInt("GameWorld", "playerY"));
    }

    @Test
    public void e2_aDoubleSwitchMakesABoxThatTheSecondCharacterPushes() throws Exception {
        Game.walk('6', 1010);
        // Lift 3 goes up to y 366 here and comes back down to 558 later in this test.
        ride('2', 3, 366);
        Game.walk('4', 640);
        takeThrower();
        Game.step('6');
        Game.key('5');
        // boxes[0][0] stays null until the box maker makes a box, which the loop below waits for
        // up to 5 seconds.
        Object[][] boxes = (Object[][]) Game.get("LevelData", "effectObjects");
        long end = System.currentTimeMillis() + 5000;
        while (boxes[0][0] == null && System.currentTimeMillis() < end) Thread.sleep(50);
        assertEquals("the shot flips the double switch", 1, ((short[][]) Game.get("LevelData", "doorSwitchData"))[0][3]);
        assertTrue("and its box maker makes a box", boxes[0][0] != null);
        // Cursor 0 takes the jumping character for the ride and the teleport; cursor 3 later takes
        // the pusher, mode 1.
        character(0);
        Game.walk('6', 1010);
        ride('8', 3, 558);
        Game.walk('4', 950);
        Game.teleport(938, 256);
        character(3);
        Game.walk('6', 736);
        Game.key('5');
        int hold = Game.getInt("GameWorld", "actionState");
        // Either actionState, 26 or 28, counts as holding the box.
        assertTrue("the second character takes hold of the box", hold == 26 || hold == 28);
        // Holding Right for 1000 ms must carry the box's posX past 768, which is 48 tiles of 16
        // pixels.
        Game.hold('6', 1000);
        assertTrue("and pushes it", number(boxes[0][0], "posX") > 768);
    }

    @Test
    public void e3_levelFiveTurnsOverAtItsSwitchAndItsCardOpensTheExit() throws Exception {
        character(0);
        Game.walk('6', 968);
        ride('2', 2, 94);
        Game.walk('4', 340);
        byte[] codes = (byte[]) Game.get("GameWorld", "actionCodes"), cards = (byte[]) Game.get("GameWorld", "actionArgs");
        int slot = 0;
        while (slot < 5 && !(codes[slot] == 1 && cards[slot] == 0)) slot++;
        assertTrue("card 0 is picked up", codes[slot] == 1 && cards[slot] == 0);
        Game.walk('6', 498);
        takeThrower();
        Game.key('5');
        long end = System.currentTimeMillis() + 5000;
        while (!Game.is("TileMap", "mirrored") && System.currentTimeMillis() < end) Thread.sleep(50);
        assertTrue("the thrown shot turns the scene over", Game.is("TileMap", "mirrored"));
        character(0);
        Game.walk('4', 60);
        // Maps an inventory slot to an item-screen cursor: two slots per row of three cells,
        // skipping the character column. Slot 0 gives 1, slot 1 gives 2 and slot 2 gives 4.
        Game.chooseItem(slot / 2 * 3 + slot % 2 + 1);
        Game.key('5');
        assertEquals("reader 0, shown on the turned scene, takes the card", 1, ((short[][]) Game.get("LevelData", "cardData"))[0][3]);
        // slots[2][0] is the exit's laser; its index 4 drops to 0 when the laser is off.
        assertEquals("and turns the exit's laser off", 0, ((short[][][]) Game.get("LevelData", "slots"))[2][0][4]);
        Game.key('#');
        Game.walk('6', 280);
        Game.walk('4', 50);
        assertTrue("level 5 is passed at its exit", Game.is("GameCanvas", "inFailed"));
        payFor(5);
        Game.waitState(5, 60000);
        assertEquals(6, Game.getInt("GameCanvas", "currentLevel"));
    }

    @Test
    public void e4_levelSixIsPassedAndItsStoryLeadsToLevelSeven() throws Exception {
        // The count is read before play and asserted only at the end, so the play steps still run
        // when it differs.
        int switches = Game.getInt("LevelData", "singleSwitchCount");
        Game.walk('4', 640);
        takeThrower();
        Game.key('5');
        // Index 2 of row 1 is set to 1 once the wall is broken.
        short[] wall = ((short[][]) Game.get("LevelData", "breakableWallData"))[1];
        long end = System.currentTimeMillis() + 5000;
        while (wall[2] != 1 && System.currentTimeMillis() < end) Thread.sleep(50);
        assertEquals("the shot breaks the wall in front of teleport 5", 1, wall[2]);
        character(0);
        Game.walk('4', 610);
        Game.teleport(618, 1216);
        Game.walk('4', 90);
        Game.teleport(74, 656);
        Game.walk('4', 50);
        Game.teleport(58, 192);
        Game.walk('6', 400);
        payFor(6);
        // After paying for level 6, state 16 shows story page 17. The tap dismisses it, and level
        // 7 then loads.
        assertEquals(17, Game.getInt("GameCanvas", "textPage"));
        Game.tap(213, 309);
        Game.waitState(5, 60000);
        assertEquals(7, Game.getInt("GameCanvas", "currentLevel"));
        assertEquals("level 6 has the one single switch it fills", 1, switches);
    }

    @Test
    public void e5_levelSevenIsPassedAndTheEndingReturnsToLevelSelect() throws Exception {
        Game.walk('6', 800);
        assertTrue("level 7 is passed at its exit", Game.is("GameCanvas", "inFailed"));
        payFor(7);
        // inTimedLevel is how the canvas reports that the ending is running.
        assertTrue("the ending runs", Game.is("GameCanvas", "inTimedLevel"));
        Game.waitState(16, 30000);
        // The ending stops on text page 23; closing it leads to level select, state 15.
        assertEquals(23, Game.getInt("GameCanvas", "textPage"));
        Game.tap(213, 309);
        Game.waitState(15, 5000);
    }

    @Test
    public void f_theUnlockedLevelsAreKeptAtTheNextStart() throws Exception {
        // From level select, the bottom-right tap goes back to the main menu, state 4. The game is
        // then left through the promo screen and restarted.
        Game.tap(229, 304);
        Game.waitState(4, 2000);
        Game.exitThroughPromo();
        Game.restart();
        assertEquals("a fresh start", 3, Game.state());
        Game.throughSoundPrompt();
        Game.chooseMenuRow(0);
        Game.waitState(15, 2000);
        Set<Integer> offered = new TreeSet<Integer>();
        // Down is pressed seven times, with currentLevel recorded before each press, enough to
        // pass every selectable level. The TreeSet drops repeats and sorts the levels.
        for (int i = 0; i < 7; i++) {
            offered.add(Integer.valueOf(Game.getInt("GameCanvas", "currentLevel")));
            Game.key('8');
        }
        assertEquals("level 1 and the levels paid for; not level 3", "[1, 2, 4, 5, 6, 7]", offered.toString());
    }

    @Test
    public void g_levelThreePaidForOnASecondWayThroughThenEachLevelLoadsFromLevelSelect() throws Exception {
        // Start x for levels 2 to 7, indexed by level - 2. For example, level 6 starts at 42 * 16
        // + 26 = 698.
        int[] startX = {82 * 16 + 26, 5 * 16 + 26, 4 * 16 + 26, 5 * 16 + 26, 42 * 16 + 26, 3 * 16 + 26};
        Game.startLevel(2);
        assertEquals("level 2 starts at its start", startX[0], Game.getInt("GameWorld", "playerX"));
        Game.playLevelTwo();
        Game.waitState(2, 30000);
        // Because level 2 is now paid for, finishing it goes straight to state 2 with currentLevel
        // 3, without the prompt.
        assertEquals("level 2, paid for, asks nothing", 3, Game.getInt("GameCanvas", "currentLevel"));
        Game.waitState(5, 60000);
        Game.walk('6', 258);
        takeThrower();
        // The shot throws level 3's switch as in d1; this time the prompt is answered by paying.
        Game.key('5');
        Game.walk('6', 760);
        payFor(3);
        Game.waitState(5, 60000);
        Game.quitToMainMenu();
        // Each of levels 3 to 7 is started from level select and checked at its start x, and the
        // test returns to the main menu after each one.
        for (int level = 3; level <= 7; level++) {
            Game.chooseMenuRow(0);
            Game.waitState(15, 2000);
            Game.startLevel(level);
            assertEquals(level, Game.getInt("GameCanvas", "currentLevel"));
            assertEquals("level " + level + " starts at its start", startX[level - 2], Game.getInt("GameWorld", "playerX"));
            Game.quitToMainMenu();
        }
    }
}
