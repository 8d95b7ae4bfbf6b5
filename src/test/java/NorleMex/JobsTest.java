package NorleMex;

import static NorleMex.Emulator.*;
import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** Each job a player can do, played through TycoonGame.handleKey as SplashCanvas drives it. */
public class JobsTest {

    /** Job 2: 新游戏 -> 欧洲 -> 巴黎: the airline and three rivals in the other regions. */
    @Test
    public void newGameFoundsTheAirlineAndThreeRivals() throws Exception {
        TycoonGame game = founded(1, 1);
        Airline player = game.airlines[0];
        assertEquals("巴黎", player.base.cityName);
        assertEquals("巴黎航空", player.name);
        assertEquals(30, player.base.slotsFor(player));
        assertEquals(0, game.screenMode);
        Set<Integer> regions = new HashSet<Integer>();
        for (int i = 1; i < 4; i++) regions.add(game.airlines[i].base.region);
        assertEquals(new HashSet<Integer>(java.util.Arrays.asList(0, 2, 3)), regions);
    }

    /** Job 9: planes, slots leased at London, then the route wizard from 航线设定 to confirm. */
    @Test
    public void openRouteThroughTheWizard() throws Exception {
        TycoonGame game = founded(0, 1); // 北京
        buy(game, 1, 1, 2); // 美国波音, B747-200
        lease(game, 0, 1, 0, 10); // 伦敦
        for (int i = 0; i < 3; i++) endQuarter(game);
        assertEquals(10, game.cities[11].slots[0]);

        icon(game, 0);
        keys(game, OK, OK, DOWN, OK); // 开设航线, 北京, 欧洲
        assertEquals(10, game.screenMode);
        keys(game, OK, OK); // 伦敦
        dismiss(game); // 请选择要使用的飞机
        assertEquals(7, game.menuPanel.selected);
        keys(game, OK);
        digits(game, 2);
        keys(game, OK);
        digits(game, 2);
        keys(game, OK);
        long price = game.introPanel.minValue + 100;
        digits(game, price);
        keys(game, OK);
        assertTrue(messages(game).contains("您确定要开设此航线吗？"));
        keys(game, OK);
        dismiss(game);

        Route route = game.airlines[0].routes[0];
        assertEquals("伦敦", route.airline.cityName);
        assertEquals(7, route.planeType);
        assertEquals(2, route.capacity);
        assertEquals(2, route.frequency);
        assertEquals(price, route.price);
        assertEquals(0, game.airlines[0].planeCounts[7]);
        assertEquals(8, game.cities[11].slots[0]);

        game.airlines[0].planeCounts[7] = 2;
        icon(game, 0);
        keys(game, OK, OK, DOWN, OK);
        assertEquals("已经开设过到欧洲的航线了", messages(game).get(0));
        assertEquals(1, game.screenMode);
    }

    /** Job 15: a quarter passes and the report is queued. */
    @Test
    public void endQuarterAdvancesTheCalendar() throws Exception {
        TycoonGame game = founded(0, 0);
        icon(game, 4);
        assertEquals(1980, game.getYear());
        assertEquals(2, game.getQuarter());
        List<String> texts = messages(game);
        assertTrue(texts.contains("report"));
        assertTrue(texts.contains("1980年第2季度"));
    }

    /** Job 15: a bankrupt player ends in 游戏结束, whose key starts a new game. */
    @Test
    public void bankruptPlayerEndsTheGame() throws Exception {
        TycoonGame game = founded(0, 0);
        // rival 1 waits on an order no plane on sale can fly, so the rivals stay silent
        game.airlines[1].base = game.cities[29];
        game.pendingOrders[0][0] = 21;
        game.airlines[0].cash = -1000000000L;
        icon(game, 4);
        assertFalse(game.waitingForRivals);
        List<String> texts = messages(game);
        assertEquals("游戏结束", texts.get(texts.size() - 1));
        for (int i = 1; i < texts.size(); i++) keys(game, BACK);
        keys(game, BACK);
        assertEquals(99, game.screenMode);
        assertSame(game.mapPanel.operations, game.mapPanel.current);
    }

    /** Job 15: with all three rivals bankrupt the player wins. */
    @Test
    public void allRivalsBankruptIsAVictory() throws Exception {
        TycoonGame game = founded(0, 0);
        for (int i = 1; i < 4; i++) game.airlines[i].cash = -100000000000L;
        icon(game, 4);
        assertEquals(1, game.airlineCount);
        assertTrue(messages(game).contains("恭喜您，所有的电脑对手都已倒闭，游戏结束"));
    }
}
