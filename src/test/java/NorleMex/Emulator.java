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

    /** Founds the player's airline: 新游戏, the region, the city steps right of its first. */
    static TycoonGame founded(int region, int cityStep) throws Exception {
        TycoonGame game = newGame();
        keys(game, OK);
        for (int i = 0; i < region; i++) keys(game, RIGHT);
        keys(game, OK);
        for (int i = 0; i < cityStep; i++) keys(game, RIGHT);
        keys(game, OK, OK);
        dismiss(game);
        return game;
    }

    /** Opens the main screen's icon item (0 航线设定 .. 5 系统菜单). */
    static void icon(TycoonGame game, int item) {
        while (game.mainPanel.selected != item) keys(game, RIGHT);
        keys(game, OK);
    }

    /** 结束本季, then every message of the turn read away. */
    static void endQuarter(TycoonGame game) {
        icon(game, 4);
        dismiss(game);
    }

    /** Buys count planes of the maker's step-th model on sale (购买飞机). */
    static void buy(TycoonGame game, int maker, int step, int count) {
        icon(game, 2);
        for (int i = 0; i < maker; i++) keys(game, DOWN);
        keys(game, OK);
        for (int i = 0; i < step; i++) keys(game, RIGHT);
        keys(game, OK);
        digits(game, count);
        keys(game, OK);
        dismiss(game);
        keys(game, BACK, BACK);
    }

    /** 商务谈判 -> 租用停机坪 -> staff -> region -> city -> count, back to the main screen. */
    static void lease(TycoonGame game, int staff, int region, int cityStep, int count) {
        icon(game, 1);
        keys(game, OK);
        for (int i = 0; i < staff; i++) keys(game, DOWN);
        keys(game, OK);
        for (int i = 0; i < region; i++) keys(game, DOWN);
        keys(game, OK);
        for (int i = 0; i < cityStep; i++) keys(game, RIGHT);
        keys(game, OK, OK);
        digits(game, count);
        keys(game, OK);
        dismiss(game);
        keys(game, BACK, BACK);
    }

    static void dismiss(TycoonGame game) {
        for (int i = 0; i < 200 && game.messageBox.active; i++) keys(game, BACK);
    }

    /** The texts waiting in the message box, the one on screen first. */
    static java.util.List<String> messages(TycoonGame game) throws Exception {
        Field f = DialogBox.class.getDeclaredField("head");
        f.setAccessible(true);
        java.util.List<String> texts = new java.util.ArrayList<String>();
        for (DialogBox.Message m = (DialogBox.Message) f.get(game.messageBox); m != null; m = m.next) texts.add(m.text);
        return texts;
    }

    static void keys(TycoonGame game, int... keys) {
        for (int k : keys) game.handleKey(k);
    }

    /** Types a number on the digit keys, as the input prompt reads them. */
    static void digits(TycoonGame game, long value) {
        for (char c : Long.toString(value).toCharArray()) game.handleKey(6 + c - '0');
    }
}
