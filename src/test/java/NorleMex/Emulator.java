package NorleMex;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Font;

/**
 * Starts CatMID once per test run in MicroEmulator's Headless host, in this process and without a
 * display, and drives a game the way SplashCanvas does: handleKey with the indexes of keyCodes.
 */
public class Emulator {
    static final int LEFT = 0, RIGHT = 1, UP = 2, DOWN = 3, OK = 4, BACK = 5;

    static synchronized SplashCanvas start() throws Exception {
        if (CatMID.splash == null) {
            System.setProperty("java.awt.headless", "true");
            org.microemu.app.Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "NorleMex.CatMID"});
            for (int i = 0; i < 200 && CatMID.splash == null; i++) Thread.sleep(50);
        }
        return CatMID.splash;
    }

    /** The game that the splash screen started; null until the splash has ended. */
    static TycoonGame splashGame() throws Exception {
        Field f = SplashCanvas.class.getDeclaredField("game");
        f.setAccessible(true);
        return (TycoonGame) f.get(start());
    }

    /** A new game at the system menu, as the splash hands it over. */
    static TycoonGame newGame() throws Exception {
        start();
        TycoonGame game = new TycoonGame(Font.getDefaultFont());
        game.startNewGame();
        game.enterScene(CatMID.splash);
        return game;
    }

    static void keys(TycoonGame game, int... keys) {
        for (int k : keys) game.handleKey(k);
    }

    /** Types a number on the digit keys, as the input prompt reads them. */
    static void digits(TycoonGame game, long value) {
        for (char c : Long.toString(value).toCharArray()) game.handleKey(6 + c - '0');
    }
}
