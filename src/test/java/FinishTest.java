import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Level 1 played through: the turret's shot is jumped, the chase is survived by falling back
 * from thrown objects, and running past the end passes the level, after which level 2 loads.
 */
public class FinishTest {
    @Test
    public void levelOneIsPassedAtItsEndAndLevelTwoLoads() throws Exception {
        Game.toMainMenu();
        Game.toLevelOneDialog();
        Game.tap(213, 309);
        Game.waitState(5, 60000);
        Game.frames(5);
        Game.playLevelOne();
        assertFalse("the game is not lost", Game.is("GameCanvas", "inWin"));
        assertTrue("the level is passed", Game.is("GameCanvas", "inFailed"));
        Game.waitState(2, 30000);
        assertEquals(2, Game.getInt("GameCanvas", "currentLevel"));
        Game.waitState(5, 60000);
        assertEquals(82 * 16 + 26, Game.getInt("GameWorld", "playerX"));
        assertEquals(41 * 16, Game.getInt("GameWorld", "playerY"));
    }
}
