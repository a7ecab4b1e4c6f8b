import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Running through level 1 without dodging: the chargers take every life, the chaser catches the
 * player, and the game-over sequence of level 1 returns to level select.
 */
public class FinishTest {
    @Test
    public void losingEveryLifeOnLevelOneEndsTheGameAtLevelSelect() throws Exception {
        Game.toMainMenu();
        Game.toLevelOneDialog();
        Game.tap(213, 309);
        Game.waitState(5, 60000);
        Game.frames(5);
        Game.tap(213, 309);
        Game.display().keyPressed('6');
        long end = System.currentTimeMillis() + 120000;
        while (!Game.is("GameCanvas", "inWin") && System.currentTimeMillis() < end) {
            if (Game.is("GameCanvas", "inTextDialog")) Game.tap(213, 309);
            Thread.sleep(100);
        }
        Game.display().keyReleased('6');
        assertTrue("the grabber took the player on into the chase", Game.getInt("GameWorld", "playerX") > 1040);
        assertTrue("the game is lost", Game.is("GameCanvas", "inWin"));
        Game.waitState(15, 30000);
        assertEquals(1, Game.getInt("GameCanvas", "currentLevel"));
    }
}
