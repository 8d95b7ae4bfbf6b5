package NorleMex;

import static NorleMex.Emulator.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** The rules the jobs rest on. */
public class RulesTest {

    /** /data.png as readDataValue reads it: km, zero on the diagonal, symmetric. */
    @Test
    public void distanceTable() throws Exception {
        TycoonGame game = newGame();
        assertEquals(1100, game.readDataValue(0, 1)); // 上海-北京
        assertEquals(11900, game.readDataValue(0, 21)); // 上海-纽约
        assertEquals(300, game.readDataValue(11, 12)); // 伦敦-巴黎
        assertEquals(2200, game.readDataValue(29, 35)); // 悉尼-奥克兰
        for (int i = 0; i < 37; i++) {
            assertEquals(0, game.readDataValue(i, i));
            for (int j = 0; j < i; j++) assertEquals(game.readDataValue(i, j), game.readDataValue(j, i));
        }
    }

    /** A route links with at most 3 competitors; a repeated route and a 41st are neither stored nor charged. */
    @Test
    public void routeLinksAndSlotsHaveLimits() throws Exception {
        TycoonGame game = founded(0, 1);
        Airline player = game.airlines[0];
        for (int i = 0; i < 8; i++) game.airlines[i / 2].openRoute(game.cities[i % 2], game.cities[1 - i % 2], 0, 0, 0, 300);
        assertEquals(3, player.routes[0].neighborCount);
        long cash = player.cash;
        player.openRoute(game.cities[0], game.cities[1], 0, 0, 0, 300);
        assertEquals(2, player.routeCount);
        assertEquals(cash, player.cash);
        for (int i = 0; i < 38; i++) player.openRoute(game.cities[2 + i / 34], game.cities[3 + i % 34 + i / 34], 0, 0, 0, 300);
        cash = player.cash;
        player.openRoute(game.cities[4], game.cities[5], 0, 0, 0, 300);
        assertEquals(40, player.routeCount);
        assertEquals(cash, player.cash);
    }

    /** Quarter 4 belongs to the year the division would put it after. */
    @Test
    public void calendar() throws Exception {
        TycoonGame game = newGame();
        int[][] cases = {{1, 1980, 1}, {4, 1980, 4}, {5, 1981, 1}, {8, 1981, 4}, {283, 2050, 3}};
        for (int[] c : cases) {
            game.totalQuarters = c[0];
            assertEquals(c[1], game.getYear());
            assertEquals(c[2], game.getQuarter());
        }
    }

    /** A maker's models on sale: cut at the first not yet built, started at the first not retired. */
    @Test
    public void modelsOnSaleByYear() throws Exception {
        AircraftPanel panel = newGame().menuPanel;
        panel.setRange(0, 1995);
        assertEquals(1, panel.selected); // A300 retired in 1990
        for (int i = 0; i < 9; i++) panel.handleAction(Emulator.RIGHT);
        assertEquals(4, panel.selected); // A380 comes in 2000
        for (int i = 0; i < 9; i++) panel.handleAction(Emulator.LEFT);
        assertEquals(1, panel.selected);
        panel.setRange(1, 1980);
        for (int i = 0; i < 9; i++) panel.handleAction(Emulator.RIGHT);
        assertEquals(8, panel.selected); // DC10; MD80 comes in 1981
    }

    /** Region rules, then each news flag in index order. */
    @Test
    public void competitionScoreWithNews() throws Exception {
        TycoonGame game = newGame();
        AirportBase shanghai = game.cities[0], beijing = game.cities[1];
        assertEquals(40040, shanghai.combinedScore(beijing));
        assertEquals(20020, shanghai.competitionScore(beijing)); // same region: half
        int far = game.cities[29].combinedScore(game.cities[21]);
        assertEquals(far / 10 * 8, game.cities[29].competitionScore(game.cities[21])); // from 澳洲
        int europe = game.cities[11].combinedScore(game.cities[21]);
        assertEquals(europe / 10 * 7, game.cities[11].competitionScore(game.cities[21])); // 欧洲 to 北美
        game.achievements[3] = 1;
        game.achievements[4] = 1;
        assertEquals(20020 * 5 / 10 * 12 / 10, shanghai.competitionScore(beijing));
        game.achievements[3] = 0;
        game.achievements[4] = 0;
        game.achievements[0] = 1; // tourism boom in 北京
        assertEquals(40040, shanghai.competitionScore(beijing));
        assertEquals(20020, beijing.competitionScore(shanghai)); // only the way into 北京
    }

    /** A route's id, slots, load factor and quarterly figures. */
    @Test
    public void routeFigures() throws Exception {
        TycoonGame game = founded(0, 1); // 北京
        Airline player = game.airlines[0];
        Route route = new Route(player, game.cities[1], game.cities[0], 0, 2, 5, 300);
        assertEquals(100, route.routeId);
        assertEquals(25, game.cities[1].slots[0]);
        assertEquals(-5, game.cities[0].slots[0]);
        assertEquals(0, route.competition);
        assertEquals(1100, route.distance);
        assertEquals(300 * 10000 / 1100 / 28, route.loadFactor);
        route.passengers = 20020;
        route.recalculate();
        assertEquals(350 * 5 * 12, route.seats);
        assertEquals(20020 * 300, route.revenue);
        assertEquals(46 * 12 * 5 * 1100 * 3 + 45 * 12 * 10000, route.cost);
        assertEquals(route.revenue - route.cost, route.netProfit);
        assertEquals(20020 * 100 / 21000, route.utilization);
        route.passengers = 30000;
        route.recalculate();
        assertEquals(21000, route.passengers); // never more than the seats flown
        assertEquals(3000, new Route(player, game.cities[1], game.cities[1], 0, 1, 1, 300).distance);
        assertEquals(1, new Route(player, game.cities[11], game.cities[21], 7, 1, 1, 300).competition);
    }

    /** The purchase cap is what the cash buys when ten planes cost more than 2^31. */
    @Test
    public void purchaseCapInLong() throws Exception {
        TycoonGame game = founded(0, 1);
        game.totalQuarters = 113; // 2008
        game.airlines[0].cash = 2300000000L;
        icon(game, 2);
        pick(game, 1); // 美国波音
        for (int i = 0; i < 13; i++) keys(game, RIGHT);
        assertEquals(19, game.menuPanel.selected); // B787
        keys(game, OK);
        assertEquals(9L, game.introPanel.maxValue);
    }

    /** An investment is capped at what lifts 商业 or 旅游 to 100, and at the cash. */
    @Test
    public void investmentCaps() throws Exception {
        TycoonGame game = founded(0, 1);
        Airline player = game.airlines[0];
        AirportBase shanghai = game.cities[0]; // 商业 80, 旅游 60
        shanghai.addIncome(3000000L, player);
        assertEquals(80, shanghai.commerce);
        assertEquals(200000000L - 3000000L, shanghai.clampedIncome(player));
        shanghai.addIncome(27000000L, player);
        assertEquals(83, shanghai.commerce);
        assertEquals(40 * 15000000L, shanghai.clampedCost(player));
        shanghai.addCost(16000000L, player);
        assertEquals(61, shanghai.tourism);
        assertEquals(39 * 15000000L - 1000000L, shanghai.clampedCost(player));
        player.cash = 5000000L;
        assertEquals(5000000L, shanghai.clampedIncome(player));
        assertEquals(5000000L, shanghai.clampedCost(player));
    }
}
