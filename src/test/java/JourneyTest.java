import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Levels 1 to 4 played through, with the pay-to-unlock prompt after each level from 2 on. The
 * host's SMS fails, so "yes" leaves the retry view and nothing unlocks; a message that is sent
 * unlocks level 2, saves it in RMS and moves on; "no" moves on without unlocking.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JourneyTest {
    @BeforeClass
    public static void toLevelTwo() throws Exception {
        Game.playToLevelTwo();
    }

    static boolean unlocked(int level) throws Exception {
        byte[] slots = (byte[]) Game.get("GameCanvas", "equipSlots");
        for (int i = 0; i < slots.length; i++) if (slots[i] == level) return true;
        return false;
    }

    static short[] lift(int index) throws Exception {
        return ((short[][]) Game.get("LevelData", "elevatorData"))[index];
    }

    static void waitLift(int index, int y) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (lift(index)[1] != y && System.currentTimeMillis() < end) Thread.sleep(50);
        assertEquals(y, lift(index)[1]);
    }

    @Test
    public void a1_upReadsTheHintThePlayerStandsAt() throws Exception {
        assertEquals(82 * 16 + 26, Game.getInt("GameWorld", "playerX"));
        Game.walk('4', 1040);
        Game.settle();
        Game.key('2');
        assertTrue(Game.is("GameCanvas", "inTextDialog"));
        assertEquals(18, Game.getInt("GameCanvas", "textPage"));
        Game.tap(213, 309);
    }

    @Test
    public void a2_upAtALiftSwitchCallsItsLiftDown() throws Exception {
        Game.walk('4', 982);
        Game.settle();
        assertEquals(526, lift(6)[1]);
        Game.key('2');
        waitLift(6, 654);
    }

    @Test
    public void a3_theLiftCarriesItsRiderUpAndDown() throws Exception {
        Game.walk('4', 932);
        Game.settle();
        assertEquals("standing on the lift", 655, Game.getInt("GameWorld", "playerY"), 2);
        Game.key('2');
        waitLift(6, 526);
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
        Game.teleport(88, 80);
        assertEquals("at teleport 1", 800, Game.getInt("GameWorld", "playerX"));
        Game.walk('6', 852);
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
        Game.key('#');
        for (int i = 0; i < 9 && Game.getInt("GameCanvas", "itemCursor") != 1; i++) Game.key('6');
        Game.key('5');
        assertTrue("the use or discard popup", Game.is("GameCanvas", "inItemDialog"));
        Game.key('5');
        assertEquals("the reader has taken the card", 1, ((short[][]) Game.get("LevelData", "cardData"))[1][3]);
        assertEquals(-1, ((byte[]) Game.get("GameWorld", "actionCodes"))[0]);
        Game.key('#');
    }

    @Test
    public void a6_theWayOnEndsAtTheExitWithThePayPrompt() throws Exception {
        Game.playLevelTwo();
        assertTrue("level 2 is passed at its exit", Game.is("GameCanvas", "inFailed"));
        Game.waitState(21, 30000);
    }

    @Test
    public void b_yesTriesTheSmsWhichFailsSoNothingUnlocks() throws Exception {
        Game.tap(10, 310);
        assertTrue("the retry view shows", Game.is("DowntimeManager", "retryPending"));
        assertEquals(21, Game.state());
        assertFalse(unlocked(2));
    }

    @Test
    public void c_aSentMessageUnlocksTheLevelSavesItAndMovesOn() throws Exception {
        PaidSms.install();
        Game.key('5');
        Game.waitState(2, 5000);
        assertEquals(1, PaidSms.sent.size());
        assertTrue(PaidSms.sent.get(0), PaidSms.sent.get(0).startsWith("55500000000001:104080101"));
        assertTrue(unlocked(2));
        RecordStore store = RecordStore.openRecordStore("levelRms", false);
        byte[] saved = store.getRecord(store.getNextRecordID() - 1);
        store.closeRecordStore();
        assertEquals(2, saved[1]);
        assertEquals(3, Game.getInt("GameCanvas", "currentLevel"));
        Game.waitState(5, 60000);
        assertEquals(5 * 16 + 26, Game.getInt("GameWorld", "playerX"));
    }

    @Test
    public void d1_aThrownShotThrowsTheSwitchThatTurnsItsLaserOff() throws Exception {
        short[] laser = ((short[][][]) Game.get("LevelData", "slots"))[2][2];
        short[] single = ((short[][]) Game.get("LevelData", "singleSwitchData"))[0];
        assertEquals("laser 2 is on", 1, laser[4]);
        Game.walk('6', 258);
        Game.settle();
        Game.key('#');
        assertTrue("the item screen is open", Game.is("GameCanvas", "itemDialogOpen"));
        for (int i = 0; i < 9 && Game.getInt("GameCanvas", "itemCursor") != 6; i++) Game.key('6');
        Game.key('5');
        Game.key('#');
        assertEquals("the third character is chosen", 2, Game.getInt("GameWorld", "mode"));
        Game.key('5');
        long end = System.currentTimeMillis() + 5000;
        while (single[2] == 0 && System.currentTimeMillis() < end) Thread.sleep(50);
        assertEquals("the switch is thrown", 1, single[2]);
        assertEquals("its laser is off", 0, laser[4]);
    }

    @Test
    public void d2_levelThreeIsPassedAndNoMovesOnWithoutUnlocking() throws Exception {
        Game.walk('6', 760);
        Game.waitState(21, 30000);
        Game.tap(230, 310);
        Game.waitState(2, 5000);
        assertFalse(unlocked(3));
        assertEquals(4, Game.getInt("GameCanvas", "currentLevel"));
        Game.waitState(5, 60000);
    }

    @Test
    public void e_levelFourIsPassedAndLevelFiveLoads() throws Exception {
        assertEquals(4 * 16 + 26, Game.getInt("GameWorld", "playerX"));
        Game.walk('6', 520);
        Game.waitState(21, 30000);
        Game.tap(230, 310);
        Game.waitState(2, 5000);
        assertEquals(5, Game.getInt("GameCanvas", "currentLevel"));
        Game.waitState(5, 60000);
        assertEquals(41 * 16, Game.getInt("GameWorld", "playerY"));
    }

    @Test
    public void f_theUnlockedLevelIsKeptAtTheNextStart() throws Exception {
        Game.frames(5);
        if (Game.is("GameCanvas", "inTextDialog")) Game.tap(213, 309);
        Game.tap(12, 312);
        Game.tap(120, 208);
        Game.tap(120, 208);
        Game.tap(10, 310);
        Game.waitState(4, 5000);
        Game.exitThroughPromo();
        Game.restart();
        assertEquals("a fresh start", 3, Game.state());
        Game.throughSoundPrompt();
        Game.chooseMenuRow(0);
        Game.waitState(15, 2000);
        Game.key('8');
        assertEquals("level 2 was paid for", 2, Game.getInt("GameCanvas", "currentLevel"));
        Game.key('8');
        assertEquals("levels 3 and 4 were not", 1, Game.getInt("GameCanvas", "currentLevel"));
        Game.key('8');
        Game.key('5');
        Game.waitState(2, 2000);
        Game.waitState(5, 60000);
        assertEquals("level 2 loads from level select into play", 82 * 16 + 26, Game.getInt("GameWorld", "playerX"));
    }
}
