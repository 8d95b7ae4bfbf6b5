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
        city(game, cityStep);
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

    /** In each list in turn, moves down to the index given and confirms. */
    static void pick(TycoonGame game, int... indexes) {
        for (int index : indexes) {
            for (int i = 0; i < index; i++) keys(game, DOWN);
            keys(game, OK);
        }
    }

    /** On a region map: the city steps right of the cursor, its info panel, then the action. */
    static void city(TycoonGame game, int steps) {
        for (int i = 0; i < steps; i++) keys(game, RIGHT);
        keys(game, OK, OK);
    }

    /** Types a number into the open prompt and confirms it. */
    static void enter(TycoonGame game, long value) {
        digits(game, value);
        keys(game, OK);
    }

    /** 购买飞机: count planes of the maker's step-th model on sale, back to the main screen. */
    static void buy(TycoonGame game, int maker, int step, int count) {
        icon(game, 2);
        pick(game, maker);
        for (int i = 0; i < step; i++) keys(game, RIGHT);
        keys(game, OK);
        enter(game, count);
        dismiss(game);
        keys(game, BACK, BACK);
    }

    /** 商务谈判 -> 租用停机坪 -> staff -> region -> city -> count, back to the main screen. */
    static void lease(TycoonGame game, int staff, int region, int cityStep, int count) {
        icon(game, 1);
        pick(game, 0, staff, region);
        city(game, cityStep);
        enter(game, count);
        dismiss(game);
        keys(game, BACK, BACK);
    }

    /** A route from the base opened through Airline.openRoute, with its planes and slots. */
    static Route route(TycoonGame game, int to, int planeType, int count, int flights, int price) {
        Airline player = game.airlines[0];
        player.planeCounts[planeType] += count;
        game.cities[to].slots[0] += 10;
        player.openRoute(player.base, game.cities[to], planeType, count, flights, price);
        dismiss(game);
        return player.routes[0];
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
    private static void digits(TycoonGame game, long value) {
        for (char c : Long.toString(value).toCharArray()) game.handleKey(6 + c - '0');
    }
}
