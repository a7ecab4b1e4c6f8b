/*
 * Plays to level 2 and walks into the guard until every life is lost. It then declines the revival
 * offer and expects level select, because no SMS can be sent.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Losing every life on level 2 brings the pay-to-revive prompt; unpaid, it ends at level select. */
public class ReviveTest {
    @Test
    public void losingOnLevelTwoOffersARevivalThatTheFailedSmsCannotBuy() throws Exception {
        Game.playToLevelTwo();
        Game.walk('4', 660);
        long end = System.currentTimeMillis() + 60000;
        while (!Game.is("GameCanvas", "inWin") && System.currentTimeMillis() < end) Thread.sleep(100);
        assertEquals("the guard's shots took every life", 0, Game.getInt("GameWorld", "lives"));
        Game.waitState(20, 30000);
        Game.tap(10, 310);
        assertTrue("the retry view shows", Game.is("DowntimeManager", "retryPending"));
        assertEquals(20, Game.state());
        Game.tap(230, 310);
        Game.waitState(15, 2000);
        assertEquals(1, Game.getInt("GameCanvas", "currentLevel"));
    }
}
