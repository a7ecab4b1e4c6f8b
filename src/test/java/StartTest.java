/*
 * Starts the game and answers the two start prompts by key. It then checks that sound is on, that
 * the main menu canvas shows, and that the date-stamp store was written.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StartTest {
    @Test
    public void startsThroughSplashAndSoundPromptToTheMainMenu() throws Exception {
        Game.start();
        Game.waitState(3, 5000);
        Game.key('1');
        Game.waitState(14, 5000);
        Game.key('5');
        assertTrue(Game.is("ResourceUtil", "soundOn"));
        Game.waitState(4, 20000);
        assertEquals("GameCanvas", Game.display().getCurrent().getClass().getName());
        // Passing false makes the open throw if the store was never created.
        RecordStore stamp = RecordStore.openRecordStore("TMDowntime2", false);
        assertEquals("the first start keeps its date stamp", 1, stamp.getNumRecords());
        stamp.closeRecordStore();
    }
}
