/*
 * A tree node for the in-game menus. A node is one of three kinds: a list-mode page with parallel
 * header, value and footer columns, a selectable entry whose type is an action code, or a prompt
 * holding up to ten children. handleAction reads the type of the child selected in
 * game.mapPanel.current, not of this node, and carries out that action: it changes screen mode,
 * rebuilds menu subtrees, fills report columns, opens input panels or queues messages. It returns
 * false after queuing a refusal message, and true otherwise. Several cases rely on trees that
 * other cases built earlier, such as the staff menus wired by cases 35, 37, 43 and 44.
 */
package NorleMex;

public class MenuNode {
    static final int KIND_LIST = 0;   // column list
    static final int KIND_MENU = 1;   // selectable entry
    static final int KIND_PROMPT = 2; // sub-menu with a prompt title

    public int kind;              // KIND_LIST / KIND_MENU / KIND_PROMPT
    public String title;          // display title
    public String label = "";     // short name (for region / city / route labels)
    public int type;              // action code or route id
    public int selectedIndex;     // currently selected child
    public int childCount;        // number of children
    public MenuNode[] children;   // sub-nodes
    public MenuNode parent;       // parent node
    public String[] headers;      // column headers for list mode
    public String[] values;       // column values for list mode
    public String[] footers;      // column units for list mode
    public int columnCount;       // number of columns

    static final int MAX_CHILDREN = 10;

    /**
     * New nodes start as prompts with room for MAX_CHILDREN children; callers change kind and may
     * swap in a larger children array, as case 29 does.
     */
    public MenuNode(MenuNode parent) {
        this.title = "";
        children = new MenuNode[MAX_CHILDREN];
        childCount = 0;
        selectedIndex = 0;
        this.parent = parent;
        kind = KIND_PROMPT;
    }

    /**
     * Writes at childCount, so the children array must have a free slot; the 40-entry array from
     * case 29 has room for every one of the player's 40 route slots.
     */
    public void addChild(MenuNode child) {
        children[childCount] = child;
        childCount++;
    }

    /**
     * Only the first childCount entries are nulled, and the selection returns to the first child
     * so it cannot point past a shorter list refilled later.
     */
    public void clearChildren() {
        for (int i = 0; i < childCount; i++) {
            children[i] = null;
        }
        childCount = 0;
        selectedIndex = 0;
    }

    public boolean handleAction(TycoonGame game) {
        // The action is the type of the entry selected in the current menu; codes of 10000 and up
        // carry a city index or route id, which the default branch decodes.
        int action = game.mapPanel.current.children[game.mapPanel.current.selectedIndex].type;
        boolean valid = true;
        switch (action) {
        case 54: // New game
            game.startNewGame();
            game.mapPanel.setCurrent(game.mapPanel.addressItem);
            game.screenMode = 27;
            break;
        case 55: // Save game
            if (game.screenMode != 99) {
                game.saveGame();
            }
            break;
        case 56: // Load game
            game.loadGame();
            break;
        case 57: // Help
            game.messageBox.enqueue(game.helpText);
            break;
        case 58: // Quit
            game.gameOver = true;
            break;
        case 9:
        case 10:
        case 11:
        case 12: // Destination region for a route
            // The region, 0 to 3, is action - 9 on all three paths. Mode 27 follows a new game. In
            // modes 38 to 42 the region list is a staff menu, and the mode pushed is the type of
            // the business entry that case 35, 43 or 44 set as its parent.
            if (game.screenMode == 27) {
                game.pushMode(28);
            } else if (game.screenMode >= 38 && game.screenMode <= 42) {
                game.staffSlot = game.screenMode - 38;
                game.pushMode(game.mapPanel.staff[game.staffSlot].parent.type);
            } else {
                // For a new route, a region is refused when the player already has a competition
                // == 1 route between selectedCity's region and it, in either direction; with
                // selectedCity in region 1, action 11 is refused if such a route joins regions 1
                // and 2.
                for (int i = 0; i < 40; i++) {
                    if (game.airlines[0].routes[i] != null
                        && ((game.selectedCity.region == game.airlines[0].routes[i].origin.region
                             && game.airlines[0].routes[i].destination.region == action - 9)
                            || (game.selectedCity.region == game.airlines[0].routes[i].destination.region
                                && game.airlines[0].routes[i].origin.region == action - 9))
                        && game.airlines[0].routes[i].competition == 1) {
                        game.messageBox.enqueue("已经开设过到" + game.mapPanel.current.children[game.mapPanel.current.selectedIndex].label + "的航线了");
                        valid = false;
                        return valid;
                    }
                }
                // The pushed mode is the entry's own type, which is the action code here.
                game.pushMode(game.mapPanel.current.children[game.mapPanel.current.selectedIndex].type);
            }
            // Every path that is not refused reaches this line, so the route panel takes the
            // chosen region in all three cases.
            game.routePanel.setRegion(action - 9);
            break;
        case 17: // Select origin for new route
            // Entry 0 is the headquarters and entries 1 to 3 map to hubs[0..2], which matches the
            // list case 49 builds when the existing hubs fill the front of the array. An origin
            // with no free parking stand for the player is refused before selectedCity changes.
            switch (game.mapPanel.current.selectedIndex) {
            case 0:
                if (game.airlines[0].base.slotsFor(game.airlines[0]) <= 0) {
                    game.messageBox.enqueue("已经没有空闲的停机坪，无法开设新航线");
                    return false;
                }
                break;
            case 1:
            case 2:
            case 3:
                if (game.airlines[0].hubs[game.mapPanel.current.selectedIndex - 1].slotsFor(game.airlines[0]) <= 0) {
                    game.messageBox.enqueue("已经没有空闲的停机坪，无法开设新航线");
                    return false;
                }
                break;
            }
            if (game.mapPanel.current.selectedIndex == 0) {
                game.selectedCity = game.airlines[0].base;
            } else {
                game.selectedCity = game.airlines[0].hubs[game.mapPanel.current.selectedIndex - 1];
            }
            break;
        case 20:
        case 21:
        case 22:
        case 23:
        case 24:
            // Codes 20 to 24 give the menu panel range 0 to 4, together with the current year.
            game.menuPanel.setRange(action - 20, game.getYear());
            game.menuPanel.visible = true;
            break;
        case 25: { // Idle planes
            boolean hasPlanes = false;
            // A nonzero count for any of the 33 plane types counts as having idle planes.
            for (int i = 0; i < 33; i++) {
                if (game.airlines[0].planeCounts[i] != 0) {
                    hasPlanes = true;
                }
            }
            if (hasPlanes) {
                game.menuPanel.setSeatCounts(game.airlines[0].planeCounts);
                game.menuPanel.visible = true;
            } else {
                game.messageBox.enqueue("您现在没有空闲的飞机");
            }
            break;
        }
        case 29:
        case 50:
        case 51: {// List routes (status) or manage routes
            // With no routes, the entry is refused before its subtree is touched.
            if (game.airlines[0].routeCount <= 0) {
                game.messageBox.enqueue("您还没有开设任何航线");
                return false;
            }
            Airline playerAirline = game.airlines[0];
            // The old children are cleared and replaced by a 40-entry array, one per route slot,
            // because the default ten could not hold a full route table.
            game.mapPanel.current.children[game.mapPanel.current.selectedIndex].clearChildren();
            game.mapPanel.current.children[game.mapPanel.current.selectedIndex].children = null;
            game.mapPanel.current.children[game.mapPanel.current.selectedIndex].children = new MenuNode[40];
            for (int i = 0; i < 40; i++) {
                if (playerAirline.routes[i] != null) {
                    Route route = playerAirline.routes[i];
                    MenuNode child = new MenuNode(game.mapPanel.current.children[game.mapPanel.current.selectedIndex]);

                    child.label = route.origin.cityName + "-" + route.destination.cityName;
                    // Code 29 builds one read-only page per route; codes 50 and 51 build
                    // selectable entries whose types feed the default branch.
                    if (action == 29) { // Route status (list mode)
                        child.kind = KIND_LIST;
                        child.title = child.label;
                        String[] columns = {"使用机型", "使用飞机数", "班次", "票价", "本季乘客", "载客率", "销售收入", "航线成本", "航线利润", "竞争航线"};
                        // Money fields are divided by 10000 to match the 万 footers; the frequency
                        // column leaves its value empty and shows the weekly count in its footer
                        // instead.
                        String[] data = {AircraftData.getModel(route.planeType) + "", route.capacity + "", "", route.price + "", route.passengers + "", route.utilization + "%", route.revenue / 10000 + "", route.cost / 10000 + "", route.netProfit / 10000 + "", "无"};
                        // neighborCount counts the routes linked to this one in Airline.openRoute. Any
                        // link switches the last column.
                        if (route.neighborCount > 0) {
                            data[9] = "有";
                        }
                        String[] dataAdvanced = {"", "架", "每周 " + route.frequency + "次", "", "人", "", "万", "万", "万", ""};
                        child.headers = columns;
                        child.footers = dataAdvanced;
                        child.values = data;
                        child.columnCount = columns.length;
                        child.type = 0;
                    } else { // Edit or close route
                        child.kind = KIND_MENU;
                        child.title = "";
                        if (action == 51) {
                            // Close codes are 30000 + routeId and edit codes are 20000 + routeId,
                            // so a route with id 5 gives 30005 or 20005.
                            child.type = 30000 + route.routeId;
                        } else {
                            child.type = 20000 + route.routeId;
                        }
                    }
                    game.mapPanel.current.children[game.mapPanel.current.selectedIndex].addChild(child);
                }
            }
            break;
        }
        case 30: { // Operating status report
            // Fills one stats page per airline, in airline order, with twelve columns, showing
            // money in units of 10000.
            for (int i = 0; i < game.airlineCount; i++) {
                Airline airline = game.airlines[i];
                // The eighth value is (hubCount + 2) * 50, so 0, 1 and 3 hubs give 100, 150 and
                // 250.
                String[] data = {
                    (airline.routeRevenue / 10000L) + "",
                    (airline.routeCost / 10000L) + "",
                    ((airline.routeRevenue - airline.routeCost) / 10000L) + "",
                    airline.routeCount + "",
                    airline.passengers + "",
                    (airline.assets / 10000L) + "",
                    (airline.hubCode / 10000) + "",
                    ((airline.hubCount + 2) * 50) + "",
                    (airline.level / 10000) + "",
                    (airline.overhead / 10000) + "",
                    (airline.profit / 10000L) + "",
                    (airline.cash / 10000L) + ""
                };
                game.mapPanel.stats[i].values = data;
                game.mapPanel.stats[i].label = airline.name;
                game.mapPanel.stats[i].title = airline.name;
            }
            break;
        }
        case 35: // Point the staff menus at the first business entry
            // All five staff menus share regionMenu's children array; it is not copied.
            for (int i = 0; i < 5; i++) {
                game.mapPanel.staff[i].parent = game.mapPanel.business.children[0];
                game.mapPanel.staff[i].children = game.mapPanel.regionMenu.children;
                game.mapPanel.staff[i].childCount = game.mapPanel.regionMenu.childCount;
            }
            break;
        case 38:
        case 39:
        case 40:
        case 41:
        case 42: { // Branch office slots
            // pendingEvents has one row per staff slot: [0] is nonzero while the slot is busy, [1]
            // is reset to 0 when a task starts, [2] holds a city index and [3] the task kind, 3
            // for a branch office. A busy slot is refused.
            if (game.pendingEvents[action - 38][0] != 0L) {
                game.messageBox.enqueue(game.mapPanel.current.children[game.mapPanel.current.selectedIndex].label + "有其他公务");
                return false;
            }
            // staffSlot is kept for the region and city choices that follow, and the mode pushed
            // is the action code itself.
            game.staffSlot = action - 38;
            game.pushMode(action);
            break;
        }
        case 49: { // Choose origin city for a new route
            boolean hasPlanes = false;
            // Only counts above zero mean idle planes here, whereas case 25 accepts any nonzero
            // count.
            for (int i = 0; i < 33; i++) {
                if (game.airlines[0].planeCounts[i] > 0) {
                    hasPlanes = true;
                }
            }
            if (!hasPlanes) {
                game.messageBox.enqueue("你没有空闲的飞机,请先购买飞机");
                return false;
            }
            // Rebuilds the origin list under routeSettings. regionMenu comes first, labelled with
            // the headquarters city, then one prompt for each existing hub. Each hub prompt shares
            // regionMenu's region children and carries type 17, so choosing it runs case 17.
            MenuNode[] regionOptions = new MenuNode[MAX_CHILDREN];
            game.mapPanel.routeSettings.children[0].children = regionOptions;
            game.mapPanel.routeSettings.children[0].childCount = 0;
            game.mapPanel.routeSettings.children[0].addChild(game.mapPanel.regionMenu);
            game.mapPanel.regionMenu.label = game.airlines[0].base.cityName;
            for (int h = 0; h < 3; h++) {
                if (game.airlines[0].hubs[h] != null) {
                    MenuNode option = new MenuNode(game.mapPanel.routeSettings.children[0]);
                    option.label = game.airlines[0].hubs[h].cityName;
                    option.title = "请选择区域";
                    option.kind = KIND_PROMPT;
                    option.children = game.mapPanel.regionMenu.children;
                    option.childCount = game.mapPanel.regionMenu.childCount;
                    option.type = 17;
                    game.mapPanel.routeSettings.children[0].addChild(option);
                }
            }
            break;
        }
        case 52: // Set service level
            // Both prompts accept values from 0 to 100.
            game.introPanel.setPrompt(0, 100L, "请输入服务力度");
            game.introPanel.active = true;
            break;
        case 53: // Set advertising level
            game.introPanel.setPrompt(0, 100L, "请输入宣传等级");
            game.introPanel.active = true;
            break;
        case 43:
        case 44: // Point the staff menus at a business sub-entry
            // Codes 43 and 44 pick the first or second sub-entry of business entry 1 as the staff
            // menus' parent.
            for (int i = 0; i < 5; i++) {
                game.mapPanel.staff[i].parent = game.mapPanel.business.children[1].children[action - 43];
                game.mapPanel.staff[i].children = game.mapPanel.regionMenu.children;
                game.mapPanel.staff[i].childCount = game.mapPanel.regionMenu.childCount;
            }
            break;
        case 37: { // Open a branch office
            // Each of the five staff menus gets the same candidate list. The first menu left with
            // no candidates refuses the whole action.
            for (int i = 0; i < 5; i++) {
                int count = 0; // Count of candidate cities
                game.mapPanel.staff[i].parent = game.mapPanel.business.children[2];
                MenuNode[] cityOptions = new MenuNode[MAX_CHILDREN];
                game.mapPanel.staff[i].children = cityOptions;
                game.mapPanel.staff[i].childCount = 0;
                for (int r = 0; r < 40; r++) {
                    if (game.airlines[0].routes[r] != null) {
                        Route route = game.airlines[0].routes[r];
                        if (route.competition == 1) { // international route
                            boolean canUse = true; // Availability flag
                            // A competition == 1 route qualifies only if its destination region is
                            // not the region of any of the player's hubs.
                            for (int h = 0; h < 3; h++) {
                                if (game.airlines[0].hubs[h] != null && game.airlines[0].hubs[h].region == route.destination.region) {
                                    canUse = false;
                                }
                            }
                            if (canUse) {
                                boolean exists = false; // Already listed or pending
                                for (int j = 0; j < count; j++) {
                                    if (game.mapPanel.staff[i].children[j].label.equals(route.destination.cityName)) {
                                        exists = true;
                                        break;
                                    }
                                }
                                // A destination is also skipped when its region equals the region
                                // of the city in any slot whose task kind is 3, so two branch
                                // offices never start in one region at the same time.
                                for (int p = 0; p < 5; p++) {
                                    if (route.destination.region == game.cities[(byte) game.pendingEvents[p][2]].region && game.pendingEvents[p][3] == 3L) {
                                        exists = true;
                                        break;
                                    }
                                }
                                if (!exists) {
                                    MenuNode option = new MenuNode(game.mapPanel.staff[i]);
                                    option.label = route.destination.cityName;
                                    option.kind = KIND_MENU;
                                    // The city index is packed as 10000 + cityIndex * 100; city 7
                                    // gives 10700, which the default branch turns back into 7.
                                    option.type = 10000 + route.destination.cityIndex * 100;
                                    game.mapPanel.staff[i].addChild(option);
                                    game.mapPanel.staff[i].title = "请选择城市";
                                    count++;
                                }
                            }
                        }
                    }
                }
                // addChild has already counted the entries, so childCount ends up equal to count.
                game.mapPanel.staff[i].childCount = count;
                if (count == 0) {
                    game.messageBox.enqueue("没有可以开设分公司的城市，请先开设国际航线，然后才可以在国际航线到达的城市开设分公司");
                    return false;
                }
            }
            break;
        }
        default:
            // Codes from 10000 to 20000 open a branch office, codes above 20000 edit a route, and
            // codes above 30000 close one.
            if (action >= 10000) {
                if (action > 20000) {
                    if (action > 30000) { // Close route
                        // Only the question is queued here, with actionState 1 and actionType 2
                        // set on the message box; this method removes no route.
                        game.messageBox.enqueue("您确定要关闭此航线吗？");
                        game.messageBox.actionState  = 1;
                        game.messageBox.actionType = 2;
                    } else { // Edit route details
                        int routeId = action - 20000;
                        for (int i = 0; i < 40; i++) {
                            if (game.airlines[0].routes[i] != null && game.airlines[0].routes[i].routeId == routeId) {
                                game.selectedRoute = game.airlines[0].routes[i];
                                // Editing first returns the route's planes to the idle pool and
                                // adds its frequency back to slot 0 of both airports, so the route
                                // panel can offer them again for the new settings.
                                game.airlines[0].planeCounts[game.selectedRoute.planeType] += game.selectedRoute.capacity;
                                game.menuPanel.setSeatCounts(game.airlines[0].planeCounts);
                                game.selectedRoute.origin.slots[0] += game.selectedRoute.frequency;
                                game.selectedRoute.destination.slots[0] += game.selectedRoute.frequency;
                                game.menuPanel.forRoute = true;
                                game.menuPanel.visible = true;
                                break;
                            }
                        }
                    }
                } else { // Open branch office in the chosen city
                    // A branch office needs at least 20,000,000 in cash, and this check runs
                    // before the slot is marked busy.
                    if (game.airlines[0].cash < 20000000L) {
                        game.messageBox.enqueue("你的资金不足2000万，不能开设分公司");
                        return false;
                    }
                    int cityIndex = (action - 10000) / 100;
                    // Marks the remembered staff slot busy with the chosen city and task kind 3,
                    // then returns to the business menu.
                    game.pendingEvents[game.staffSlot][0] = 1L;
                    game.pendingEvents[game.staffSlot][2] = cityIndex;
                    game.pendingEvents[game.staffSlot][1] = 0L;
                    game.pendingEvents[game.staffSlot][3] = 3L;
                    game.messageBox.enqueue("需要3个月时间");
                    game.mapPanel.setCurrent(game.mapPanel.business);
                }
            }
            break;
        }
        return valid;
    }

}
