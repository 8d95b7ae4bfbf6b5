/*
 * Boots the headless emulator, sends the splash two key presses, then polls until the splash has
 * handed over its game, and checks that the game opens on the operations menu.
 */
package NorleMex;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

    /** Job 1: the splash passes on two keys and the game opens at the system menu. */
    @Test
    public void splashEndsInTheSystemMenu() throws Exception {
        SplashCanvas splash = Emulator.start();
        assertNotNull(splash);
        splash.keyPressed(-6);
        splash.keyPressed(-6);
        TycoonGame game = null;
        // Polls up to 100 times, 50 ms apart (about five seconds), until the game exists and its
        // splashCanvas is set.
        for (int i = 0; i < 100 && (game == null || game.splashCanvas == null); i++) {
            Thread.sleep(50);
            game = Emulator.splashGame();
        }
        assertNotNull(game);
        assertEquals(99, game.screenMode);
        assertSame(game.mapPanel.operations, game.mapPanel.current);
        assertEquals("新游戏", game.mapPanel.current.children[0].label);
        assertEquals("退出", game.mapPanel.current.children[4].label);
    }
}
