package NorleMex;

import static NorleMex.Emulator.*;
import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.lcdui.Image;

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
        pick(game, 0, 0, 1); // 开设航线, 北京, 欧洲
        assertEquals(10, game.screenMode);
        city(game, 0); // 伦敦
        dismiss(game); // 请选择要使用的飞机
        assertEquals(7, game.menuPanel.selected);
        keys(game, OK);
        enter(game, 2);
        enter(game, 2);
        long price = game.introPanel.minValue + 100;
        enter(game, price);
        assertTrue(messages(game).contains("您确定要开设此航线吗？"));
        keys(game, OK);
        dismiss(game);

        Route route = game.airlines[0].routes[0];
        assertEquals("伦敦", route.destination.cityName);
        assertEquals(7, route.planeType);
        assertEquals(2, route.capacity);
        assertEquals(2, route.frequency);
        assertEquals(price, route.price);
        assertEquals(0, game.airlines[0].planeCounts[7]);
        assertEquals(8, game.cities[11].slots[0]);

        game.airlines[0].planeCounts[7] = 2;
        icon(game, 0);
        pick(game, 0, 0, 1);
        assertEquals("已经开设过到欧洲的航线了", messages(game).get(0));
        assertEquals(1, game.screenMode);
    }

    /** Job 9: from 宿雾, the last city of its region, the destination cursor wraps past it and stays inside. */
    @Test
    public void destinationCursorSkipsTheOriginAtTheRegionEnd() throws Exception {
        TycoonGame game = founded(0, 10); // 宿雾
        buy(game, 0, 0, 1);
        icon(game, 0);
        pick(game, 0, 0, 0); // 开设航线, 宿雾, 东南亚
        assertEquals(0, game.routePanel.cursor);
        keys(game, LEFT);
        assertEquals(9, game.routePanel.cursor);
        keys(game, RIGHT);
        assertEquals(0, game.routePanel.cursor);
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
        dismiss(game);
        game.messageBox.enqueue("report");
        dismiss(game);
        game.messageBox.enqueue("修改成功");
        assertFalse(game.messageBox.report);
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

    /** Job 15: rivals 1 and 2 fail in one quarter: rival 3 moves down, its links hold, and a save loads. */
    @Test
    public void twoRivalsBankruptInOneQuarter() throws Exception {
        TycoonGame game = founded(0, 1); // 北京
        Route own = route(game, 0, 0, 2, 5, 300); // 北京-上海
        Airline first = game.airlines[1], last = game.airlines[3];
        first.openRoute(game.cities[1], game.cities[0], 0, 1, 1, 300);
        first.openRoute(game.cities[0], game.cities[1], 0, 1, 1, 300);
        last.openRoute(game.cities[1], game.cities[0], 0, 1, 1, 300);
        Route kept = last.routes[0];
        dismiss(game);
        first.cash = game.airlines[2].cash = -100000000000L;
        endQuarter(game);
        assertEquals(2, game.airlineCount);
        assertSame(last, game.airlines[1]);
        assertNull(game.airlines[2]);
        assertEquals(1, own.neighborCount);
        assertSame(kept, own.neighbors[0]);
        assertNull(own.neighbors[1]);
        game.saveGame();
        dismiss(game);
        game.loadGame();
        assertEquals("读盘成功", messages(game).get(0));
        dismiss(game);
        javax.microedition.rms.RecordStore.deleteRecordStore("magmaamm");
        Route loaded = game.airlines[1].routes[0];
        assertEquals(3, game.airlines[1].index);
        assertSame(game.airlines[1], loaded.owner);
        assertSame(game.airlines[0].routes[0], loaded.neighbors[0]);
    }

    /** Job 3: the main screen draws the map, the player's route in white, and the icon bar moves. */
    @Test
    public void mainScreenDrawsRoutesAndMovesOnTheIconBar() throws Exception {
        TycoonGame game = founded(0, 1); // 北京
        route(game, 0, 0, 2, 5, 300); // to 上海
        Image screen = Image.createImage(128, 128);
        game.paintScene(screen.getGraphics());
        game.paintScene(screen.getGraphics());
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, game.cities[0].mapX, game.cities[0].mapY, 1, 1);
        assertEquals(0xFFFFFF, pixel[0] & 0xFFFFFF);
        assertTrue(game.mainPanel.showLabel);
        keys(game, LEFT);
        assertEquals(5, game.mainPanel.selected);
        keys(game, RIGHT, RIGHT);
        assertEquals(1, game.mainPanel.selected);
    }

    /** Job 4: 购买飞机 -> 空中客车 -> A300 -> 2. */
    @Test
    public void buyAircraft() throws Exception {
        TycoonGame game = founded(0, 0);
        long cash = game.airlines[0].cash;
        buy(game, 0, 0, 2);
        assertEquals(2, game.airlines[0].planeCounts[0]);
        assertEquals(cash - 2 * 6000 * 10000L, game.airlines[0].cash);
    }

    /** Job 5: 卖出飞机 refuses with no idle plane, then sells one of two for half the price. */
    @Test
    public void sellAircraft() throws Exception {
        TycoonGame game = founded(0, 0);
        icon(game, 2);
        pick(game, 5);
        assertEquals("您现在没有空闲的飞机", messages(game).get(0));
        assertFalse(game.menuPanel.visible);
        dismiss(game);
        keys(game, BACK);
        buy(game, 0, 0, 2);
        long cash = game.airlines[0].cash;
        icon(game, 2);
        pick(game, 5);
        keys(game, OK);
        enter(game, 1);
        assertEquals("卖出1架A300", messages(game).get(0));
        assertEquals(1, game.airlines[0].planeCounts[0]);
        assertEquals(cash + 6000 * 5000L, game.airlines[0].cash);
        assertFalse(game.menuPanel.visible);
    }

    /** Job 6: slots in the base's region arrive in 2 quarters, elsewhere in 3, one more for staff after the first. */
    @Test
    public void leaseParkingSlots() throws Exception {
        TycoonGame game = founded(0, 1); // 北京
        lease(game, 0, 0, 0, 10); // 上海
        assertEquals(20, game.cities[0].parkingSlots);
        icon(game, 1);
        pick(game, 0, 0);
        assertEquals("李东有其他公务", messages(game).get(0));
        dismiss(game);
        keys(game, BACK, BACK);
        lease(game, 1, 1, 0, 10); // 王海, 伦敦
        endQuarter(game);
        assertEquals(0, game.cities[0].slots[0]);
        endQuarter(game);
        assertEquals(10, game.cities[0].slots[0]);
        assertEquals(0L, game.pendingEvents[0][0]);
        endQuarter(game);
        assertEquals(0, game.cities[11].slots[0]);
        endQuarter(game);
        assertEquals(10, game.cities[11].slots[0]);
    }

    /** Job 7: commerce and city-construction investment raise 商业 and 旅游 a quarter later. */
    @Test
    public void investInCommerceAndCityConstruction() throws Exception {
        TycoonGame game = founded(0, 1);
        long cash = game.airlines[0].cash;
        int commerce = game.cities[2].commerce, tourism = game.cities[2].tourism;
        icon(game, 1);
        pick(game, 1, 0, 1, 0); // 投资, 商业投资, 王海, 东南亚
        city(game, 2); // 香港
        enter(game, 100000000L);
        dismiss(game);
        keys(game, BACK);
        pick(game, 1, 2, 0); // 城市建设投资, 张昌, 东南亚
        city(game, 2);
        enter(game, 150000000L);
        dismiss(game);
        keys(game, BACK, BACK, BACK);
        assertEquals(cash - 250000000L, game.airlines[0].cash);
        assertEquals(3L, game.pendingEvents[1][3] + game.pendingEvents[2][3]);
        endQuarter(game);
        assertEquals(commerce + 10, game.cities[2].commerce);
        assertEquals(tourism + 10, game.cities[2].tourism);
    }

    /** Job 8: no branch office without an international route; with one, a hub a quarter later. */
    @Test
    public void openBranchOffice() throws Exception {
        TycoonGame game = founded(0, 1);
        icon(game, 1);
        pick(game, 2);
        assertTrue(messages(game).get(0).startsWith("没有可以开设分公司的城市"));
        dismiss(game);
        keys(game, BACK);
        route(game, 11, 7, 1, 1, 2000); // 北京-伦敦
        icon(game, 1);
        pick(game, 2, 0, 0); // 开设分公司, 李东, 伦敦
        assertEquals("需要3个月时间", messages(game).get(0));
        dismiss(game);
        keys(game, BACK);
        endQuarter(game);
        assertSame(game.cities[11], game.airlines[0].hubs[0]);
        game.airlines[0].planeCounts[7] = 1;
        icon(game, 0);
        pick(game, 0);
        assertEquals("伦敦", game.mapPanel.current.children[1].label);
    }

    /** Job 10: 修改航线 -> route -> aircraft -> count -> flights -> price -> 修改成功. */
    @Test
    public void modifyRoute() throws Exception {
        TycoonGame game = founded(0, 1);
        Route route = route(game, 0, 0, 2, 5, 300);
        game.airlines[0].planeCounts[0] = 2;
        icon(game, 0);
        pick(game, 1, 0);
        keys(game, OK);
        enter(game, 3);
        enter(game, 4);
        assertEquals(1100 * 28 / 100 / 2, game.introPanel.minValue);
        enter(game, 200);
        assertEquals("您确定要修改吗？", messages(game).get(0));
        keys(game, OK);
        assertEquals("修改成功", messages(game).get(0));
        assertEquals(3, route.capacity);
        assertEquals(4, route.frequency);
        assertEquals(200, route.price);
        assertEquals(1, game.airlines[0].planeCounts[0]);
        assertEquals(6, game.cities[0].slots[0]);
    }

    /** Job 11: 关闭航线 -> route -> confirm -> give up the slots -> 已经关闭. */
    @Test
    public void closeRoute() throws Exception {
        TycoonGame game = founded(0, 1);
        route(game, 0, 0, 2, 5, 300);
        Airline rival = game.airlines[1];
        rival.openRoute(game.cities[1], game.cities[0], 0, 1, 1, 300);
        dismiss(game);
        icon(game, 0);
        pick(game, 2, 0);
        keys(game, BACK);
        assertEquals(0, game.messageBox.actionState);
        keys(game, OK);
        assertEquals("您确定要关闭此航线吗？", messages(game).get(0));
        keys(game, OK);
        assertEquals("是否退租该城市的停机坪?", messages(game).get(0));
        keys(game, OK);
        assertEquals("已经关闭北京-上海的航线", messages(game).get(0));
        assertNull(game.airlines[0].routes[0]);
        assertEquals(0, game.airlines[0].routeCount);
        assertEquals(2, game.airlines[0].planeCounts[0]);
        assertEquals(30, game.cities[1].slots[0]);
        assertEquals(0, game.cities[0].slots[0]);
        assertEquals(0, rival.routes[0].neighborCount);
        assertNull(rival.routes[0].neighbors[0]);
    }

    /** Job 12: service and advertising levels, and the next quarter's costs that follow them. */
    @Test
    public void serviceAndAdvertisingLevels() throws Exception {
        TycoonGame game = founded(0, 1);
        route(game, 0, 0, 2, 5, 300);
        icon(game, 0);
        pick(game, 3);
        enter(game, 40);
        assertEquals("修改成功", messages(game).get(0));
        dismiss(game);
        pick(game, 1);
        enter(game, 60);
        dismiss(game);
        keys(game, BACK);
        assertEquals(40, game.airlines[0].targetRate);
        assertEquals(60, game.airlines[0].targetMorale);
        endQuarter(game);
        assertEquals(400000, game.airlines[0].overhead);
        assertEquals(600000, game.airlines[0].level);
    }

    /** Job 13: 航线信息 refuses with no route, then shows the route's table. */
    @Test
    public void routeReport() throws Exception {
        TycoonGame game = founded(0, 1);
        icon(game, 3);
        pick(game, 0);
        assertEquals("您还没有开设任何航线", messages(game).get(0));
        dismiss(game);
        keys(game, BACK);
        route(game, 0, 0, 2, 5, 300);
        endQuarter(game);
        icon(game, 3);
        pick(game, 0, 0);
        MenuNode table = game.mapPanel.current;
        assertEquals("北京-上海", table.title);
        assertEquals("A300", table.values[0]);
        assertEquals("2", table.values[1]);
        assertEquals("每周 5次", table.footers[2]);
        assertEquals(game.airlines[0].routes[0].passengers + "", table.values[4]);
    }

    /** Job 14: 帐务信息 -> an airline's 12-row table. */
    @Test
    public void companyReport() throws Exception {
        TycoonGame game = founded(0, 1);
        route(game, 0, 0, 2, 5, 300);
        endQuarter(game);
        icon(game, 3);
        pick(game, 1, 0);
        Airline player = game.airlines[0];
        MenuNode table = game.mapPanel.current;
        assertEquals("北京航空", table.title);
        assertEquals(12, table.values.length);
        assertEquals(player.routeRevenue / 10000 + "", table.values[0]);
        assertEquals(player.routeCost / 10000 + "", table.values[1]);
        assertEquals(player.passengers + "", table.values[4]);
        assertEquals(player.profit / 10000 + "", table.values[10]);
        assertEquals(player.cash / 10000 + "", table.values[11]);
    }

    /** Jobs 16 and 17: no save yet, then 存储游戏 and 读取游戏 bring the saved state back. */
    @Test
    public void saveAndLoad() throws Exception {
        TycoonGame game = founded(0, 1);
        icon(game, 5);
        pick(game, 2);
        assertEquals("没有存盘纪录", messages(game).get(0));
        dismiss(game);
        keys(game, BACK);
        Route route = route(game, 0, 0, 2, 5, 300);
        endQuarter(game);
        long cash = game.airlines[0].cash;
        icon(game, 5);
        pick(game, 1);
        assertEquals("存盘成功", messages(game).get(0));
        dismiss(game);
        game.airlines[0].cash = 1;
        pick(game, 1);
        dismiss(game);
        assertEquals(cash, game.airlines[0].cash);
        assertEquals("北京航空", game.airlines[0].name);
        assertEquals(2, game.totalQuarters);
        Route loaded = game.airlines[0].routes[0];
        assertEquals(route.routeId, loaded.routeId);
        assertEquals(route.price, loaded.price);
        assertSame(game.cities[0], loaded.destination);
        assertEquals(0, game.screenMode);
    }

    /** Job 18: 帮助 shows the help text, which scrolls and stays open until dismissed. */
    @Test
    public void helpScrolls() throws Exception {
        TycoonGame game = founded(0, 0);
        icon(game, 5);
        pick(game, 3);
        assertEquals(game.helpText, messages(game).get(0));
        Image screen = Image.createImage(128, 128);
        for (int i = 0; i < 80; i++) {
            keys(game, DOWN);
            game.paintScene(screen.getGraphics());
        }
        keys(game, UP);
        assertTrue(game.messageBox.active);
        keys(game, BACK);
        assertFalse(game.messageBox.active);
    }

    /** Job 19: 退出 ends the game, which the canvas loop then ends. */
    @Test
    public void quit() throws Exception {
        TycoonGame game = founded(0, 0);
        icon(game, 5);
        pick(game, 4);
        assertTrue(game.gameOver);
        assertTrue(game.enterScene(CatMID.splash));
        assertFalse(game.active);
    }
}
