/*
 * Builds and drives a tree of MenuNode screens, with current pointing at the node on screen.
 * buildMenus creates the route, business, aircraft trade, report and operations trees, and several
 * nodes share one child array, such as the staff list and the region list. handleAction moves
 * selectedIndex in a list node (kind other than 0) or the scroll column in a table node (kind 0),
 * enters a child when that child's handleAction returns true, and climbs through parent on back.
 * paint draws a title bar, then either a window of child labels or a table of headers, values and
 * footers, both windowed by setScrollWindow to at most five rows. Only the five-argument
 * constructor calls buildMenus; the other leaves current null until setCurrent is called.
 */
package NorleMex;

import javax.microedition.lcdui.Graphics;

public class MainMenu {
    public int background;
    public int borderColor;
    public MenuNode[] sectionItems;
    public int pageRows;
    public int pageCount;
    public int scrollOffset;
    public MenuNode routeSettings;
    public MenuNode addressItem;
    public MenuNode regionMenu;
    public MenuNode business;
    public MenuNode[] staff;
    public MenuNode aircraftTrade;
    public MenuNode accountReport;
    public MenuNode[] stats;
    public MenuNode operations;
    public MenuNode[] extraItems;
    /**
     * Values of MenuNode.kind; the code below compares against the literals, where 0 draws a
     * table, 1 is a leaf that runs its action and 2 is a group that can be entered.
     */
    public static final int KIND_NONE = 0;
    public static final int KIND_LEAF = 1;
    public static final int KIND_GROUP = 2;
    public MenuNode current;
    /**
     * In table nodes, the row the scroll window centres on, kept between 2 and columnCount - 3.
     */
    private int column;
    /**
     * Window height used by setScrollWindow, which also uses a fixed 5 and a fixed offset of 2.
     */
    private int maxVisible;
    private int state;
    private int topIndex;
    private int visibleEnd;
    private boolean canScrollUp;
    private boolean canScrollDown;
    /**
     * paint draws nothing when false; both constructors set it true and nothing here changes it.
     */
    private boolean visible;
    private boolean scrollable;
    private int width;
    private int height;
    /**
     * Set by setCurrent as the inner width divided by the child count, e.g. width 128 with four
     * children gives (128 - 4) / 4 = 31.
     */
    private int itemHeight;
    private int spare;
    private int margin;
    private TycoonGame game;

    /**
     * buildMenus reads game.airlines[0] to [3], so the game needs four airlines before this runs.
     */
    public MainMenu(TycoonGame game, int borderColor, int backgroundColor, int menuWidth, int menuHeight) {
        this.sectionItems = new MenuNode[4];
        this.column = 2;
        this.maxVisible = 5;
        this.state = 0;
        this.topIndex = 0;
        this.visibleEnd = 0;
        this.canScrollUp = false;
        this.canScrollDown = false;
        this.visible = true;
        this.scrollable = false;
        this.game = game;
        this.background = backgroundColor;
        this.borderColor = borderColor;
        this.width = menuWidth;
        this.height = menuHeight;
        this.buildMenus();
    }

    /**
     * Uses the screen size and skips buildMenus, so no tree or current node exists yet.
     */
    public MainMenu(TycoonGame game, int borderColor, int backgroundColor) {
        this.sectionItems = new MenuNode[4];
        this.column = 2;
        this.maxVisible = 5;
        this.state = 0;
        this.topIndex = 0;
        this.visibleEnd = 0;
        this.canScrollUp = false;
        this.canScrollDown = false;
        this.visible = true;
        this.scrollable = false;
        this.game = game;
        this.background = backgroundColor;
        this.borderColor = borderColor;
        this.width = SplashCanvas.screenWidth;
        this.height = SplashCanvas.screenHeight;
    }

    /**
     * Resets selectedIndex to 0 and column to 2; for a table, column 2 still keeps the window at
     * the top, since setScrollWindow starts at row 0 for any index up to 2.
     */
    public void setCurrent(MenuNode menu) {
        this.current = menu;
        this.current.selectedIndex = 0;
        this.column = 2;
        if (this.current.childCount != 0) {
            this.itemHeight = (this.width - 4) / this.current.childCount;
        } else {
            this.itemHeight = this.width - 4;
        }

    }

    public void handleAction(int action) {
        switch(action) {
            // Actions 0 and 1 wrap around the child list for every kind of node, e.g. stepping
            // back from index 0 of five children lands on 4.
            case 0:
                this.current.selectedIndex--;
                if (this.current.selectedIndex < 0) {
                    this.current.selectedIndex = this.current.childCount - 1;
                }
                break;
            case 1:
                ++this.current.selectedIndex;
                if (this.current.selectedIndex > this.current.childCount - 1) {
                    this.current.selectedIndex = 0;
                }
                break;
            case 2:
                // In a list node, actions 2 and 3 clamp at the ends instead of wrapping; in a
                // table node they move the column.
                if (this.current.kind != 0) {
                    --this.current.selectedIndex;
                    if (this.current.selectedIndex < 0) {
                        this.current.selectedIndex = 0;
                    }
                } else {
                    --this.column;
                    if (this.column < 2) {
                        this.column = 2;
                    }
                }
                break;
            case 3:
                if (this.current.kind != 0) {
                    ++this.current.selectedIndex;
                    if (this.current.selectedIndex > this.current.childCount - 1) {
                        this.current.selectedIndex = this.current.childCount - 1;
                    }
                } else {
                    ++this.column;
                    // With the twelve stats headers the column stops at 9, and setScrollWindow(9,
                    // 12) then shows rows 7 to 11, the last five.
                    if (this.column > this.current.columnCount - 3) {
                        this.column = this.current.columnCount - 3;
                    }
                }
                break;
            case 4:
                if (this.current.kind != 0) {
                    // Children of kind 0 or 2 are entered only when their handleAction returns
                    // true; a leaf (kind 1) just runs its action and the menu stays put.
                    switch(this.current.children[this.current.selectedIndex].kind) {
                        case 0:
                        case 2:
                            if (this.current.children[this.current.selectedIndex].handleAction(this.game)) {
                                this.setCurrent(this.current.children[this.current.selectedIndex]);
                            }
                            break;
                        case 1:
                            this.current.children[this.current.selectedIndex].handleAction(this.game);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 5:
                // Back is ignored while screenMode is 99.
                if (this.game.screenMode == 99) {
                    return;
                }

                if (this.current.parent != null) {
                    // Types 29 and 50 are the route-info and modify-route items built in
                    // buildMenus; their children are cleared when they are left, while other nodes
                    // keep theirs.
                    if (this.current.type == 29 || this.current.type == 50) {
                        this.current.clearChildren();
                    }

                    this.current.selectedIndex = 0;
                    this.setCurrent(this.current.parent);
                } else {
                    // Back at a root node leaves the menu by setting screenMode 0.
                    this.game.screenMode = 0;
                    this.column = 0;
                    this.current.selectedIndex = 0;
                }
        }

    }

    public void paint(Graphics graphics) {
        if (this.visible) {
            int titleX = 10;
            int titleY = 5;
            int itemX = 16;
            int itemY = 30;
            graphics.setColor(this.background);
            graphics.fillRect(0, 0, this.width, this.height);
            graphics.setColor(this.borderColor);
            graphics.fillRect(2, 2, this.width - 4, this.height - 4);
            graphics.setColor(9323);
            graphics.fillRect(2, 2, this.width - 4, this.game.font.getHeight() + 8);
            graphics.setColor(this.background);
            graphics.fillRect(2, this.game.font.getHeight() + 8, this.width - 4, 2);
            graphics.setColor(255, 0, 0);
            this.game.clipToScreen(graphics);
            graphics.setColor(255, 255, 255);
            graphics.drawString(this.current.title, titleX, titleY, 4 | 16);
            this.game.clipToScreen(graphics);
            if (this.current.kind != 0) {
                // List rows start at y 30 and are spaced by font height plus 6; the arrows mark
                // rows hidden above or below the window.
                this.setScrollWindow(this.current.selectedIndex, this.current.childCount);
                if (this.visibleEnd < this.current.childCount) {
                    this.canScrollDown = true;
                    this.game.drawArrow(graphics, 124, 1);
                } else {
                    this.canScrollDown = false;
                }

                if (this.topIndex > 0) {
                    this.canScrollUp = true;
                    this.game.drawArrow(graphics, 23, 0);
                } else {
                    this.canScrollUp = false;
                }

                this.game.clipToScreen(graphics);

                for(int i = this.topIndex; i < this.visibleEnd; ++i) {
                    if (i == this.current.selectedIndex) {
                        graphics.setColor(255, 255, 255);
                    } else {
                        graphics.setColor(158, 150, 150);
                    }

                    graphics.drawString(this.current.children[i].label, itemX, itemY + (i - this.topIndex) * (this.game.font.getHeight() + 6), 4 | 16);
                }
            } else {
                int tableX = 8;
                int length = this.current.headers.length;
                // Table mode windows the header rows around column, while the down arrow compares
                // the window's end with columnCount.
                this.setScrollWindow(this.column, length);
                this.game.drawTable(this.current.headers, this.current.values, this.current.footers, this.topIndex, this.visibleEnd, 5, 118, 30, graphics);
                if (this.topIndex > 0) {
                    this.canScrollUp = true;
                    this.game.drawArrow(graphics, 23, 0);
                } else {
                    this.canScrollUp = false;
                }

                if (this.visibleEnd < this.current.columnCount) {
                    this.canScrollDown = true;
                    this.game.drawArrow(graphics, 124, 1);
                } else {
                    this.canScrollDown = false;
                }
            }

        }
    }

    /**
     * Non-null labels and titles arrays need at least count entries; a null kinds array leaves
     * each node's default kind. Types run consecutively from baseType, e.g. base 49 for the route
     * items gives 49 to 53.
     */
    public MenuNode[] addItems(MenuNode parent, String[] labels, String[] titles, int[] kinds, int baseType, int count) {
        MenuNode[] items = new MenuNode[count];

        for(int i = 0; i < count; ++i) {
            items[i] = new MenuNode(parent);
            if (labels != null) {
                items[i].label = labels[i];
            } else {
                items[i].label = "";
            }

            if (titles != null) {
                items[i].title = titles[i];
            } else {
                items[i].title = "";
            }

            if (kinds != null) {
                items[i].kind = kinds[i];
            }

            items[i].type = baseType + i;
            parent.addChild(items[i]);
        }

        return items;
    }

    /**
     * Order matters: regionMenu and the staff items must exist before later nodes take their child
     * arrays.
     */
    void buildMenus() {
        this.routeSettings = new MenuNode(null);
        this.routeSettings.label = "航线设定";
        this.routeSettings.title = this.routeSettings.label;
        this.routeSettings.type = 1;
        String[] routeLabels = new String[]{"开设航线", "修改航线", "关闭航线", "调整服务费用", "调整宣传费用"};
        String[] routeTitles = new String[]{"请选择出发城市", "请选择航线", "请选择航线", "", ""};
        int[] kinds = new int[]{2, 2, 2, 1, 1};
        MenuNode[] routeItems = this.addItems(this.routeSettings, routeLabels, routeTitles, kinds, 49, 5);
        // The first region-level node sits under the open-route item and is labelled with airline
        // 0's base city.
        this.regionMenu = new MenuNode(routeItems[0]);
        this.regionMenu.label = this.game.airlines[0].base.cityName;
        this.regionMenu.title = "请选择区域";
        this.regionMenu.type = 17;
        routeItems[0].addChild(this.regionMenu);
        String[] regionLabels = new String[]{"东南亚", "欧洲", "北美", "澳洲"};
        int[] kinds2 = new int[]{1, 1, 1, 1};
        this.addItems(this.regionMenu, regionLabels, null, kinds2, 9, 4);
        this.addressItem = new MenuNode(null);
        // Its parent is itself, so back from this node stays on it.
        this.addressItem.parent = this.addressItem;
        this.addressItem.label = "";
        this.addressItem.title = "请选择总公司地址";
        // The array itself is shared, not copied, so the address screen and regionMenu show the
        // same four items.
        this.addressItem.children = this.regionMenu.children;
        this.addressItem.childCount = this.regionMenu.childCount;
        this.business = new MenuNode(null);
        this.business.title = "商务谈判";
        this.business.type = 2;
        String[] businessLabels = new String[]{"租用停机坪", "投资", "开设分公司"};
        String[] businessTitles = new String[]{"请选择人员", "请选择要投资的项目", "请选择人员"};
        MenuNode[] addressGroup = this.addItems(this.business, businessLabels, businessTitles, new int[]{2, 2, 2}, 35, 3);
        String[] investLabels = new String[]{"商业投资", "城市建设投资"};
        String[] investTitles = new String[]{"请选择人员", "请选择人员"};
        int[] investKinds = new int[]{2, 2};
        this.addItems(addressGroup[1], investLabels, investTitles, investKinds, 43, 2);
        String[] staffNames = new String[]{"李东", "王海", "张昌", "胡世", "李雪"};
        String[] staffTitles = new String[]{"请选择区域", "请选择区域", "请选择区域", "请选择区域", "请选择区域"};
        int[] kinds3 = new int[]{2, 2, 2, 2, 2};
        // The staff nodes are created under the hangar-rental item; the lines that follow give
        // both investment items and the branch-office item the same array and count.
        MenuNode[] staffItems = this.addItems(this.business.children[0], staffNames, staffTitles, kinds3, 38, 5);
        this.staff = staffItems;
        this.business.children[1].children[0].children = this.staff;
        this.business.children[1].children[0].childCount = this.business.children[0].childCount;
        this.business.children[1].children[1].children = this.staff;
        this.business.children[1].children[1].childCount = this.business.children[0].childCount;
        this.business.children[2].children = this.staff;
        this.business.children[2].childCount = this.business.children[0].childCount;

        int i;
        // Every staff member leads into the same four region items.
        for(i = 0; i < 5; ++i) {
            this.staff[i].children = this.regionMenu.children;
            this.staff[i].childCount = this.regionMenu.childCount;
        }

        String[] inputHints = new String[]{"请输入", "", "", ""};
        this.aircraftTrade = new MenuNode(null);
        this.aircraftTrade.label = "";
        this.aircraftTrade.title = "买卖飞机";
        String[] planeLabels = new String[]{"法国空中客车", "美国波音", "俄罗斯图波列夫", "俄罗斯伊柳辛", "中国梦幻", "卖出飞机"};
        String[] planeTitles = new String[]{"请选择要购买的飞机", "请选择要购买的飞机", "请选择要购买的飞机", "请选择要购买的飞机", "请选择要购买的飞机", "请选择要卖出的飞机"};
        int[] planeKinds = new int[]{1, 1, 1, 1, 1, 1};
        this.addItems(this.aircraftTrade, planeLabels, planeTitles, planeKinds, 20, 6);
        this.accountReport = new MenuNode(null);
        this.accountReport.title = "帐务报告";
        this.accountReport.type = 4;
        String[] reportLabels = new String[]{"航线信息", "帐务信息"};
        String[] reportTitles = new String[]{"请选择要察看的航线", "请选择要察看的公司"};
        int[] kinds4 = new int[]{2, 2};
        this.addItems(this.accountReport, reportLabels, reportTitles, kinds4, 29, 2);
        this.stats = new MenuNode[4];
        String[] statHeaders = new String[]{"航线销售", "航线经费", "航线利润", "航线数量", "乘客人数", "投资收益", "机场经费", "公司经费", "宣传费", "服务费", "纯利润", "资金"};
        String[] statUnits = new String[]{"万", "万", "万", "条", "人", "万", "万", "万", "万", "万", "万", "万"};

        // One table node per airline under the accounts item, types 45 to 48, each with the twelve
        // stat headers and units; its values are not set here.
        for(i = 0; i < 4; ++i) {
            this.stats[i] = new MenuNode(this.accountReport.children[1]);
            this.stats[i].label = this.game.airlines[i].name;
            this.stats[i].title = this.game.airlines[i].name;
            this.stats[i].kind = 0;
            this.stats[i].headers = statHeaders;
            this.stats[i].footers = statUnits;
            this.stats[i].columnCount = statHeaders.length;
            this.stats[i].type = i + 45;
            this.accountReport.children[1].addChild(this.stats[i]);
        }

        this.operations = new MenuNode(null);
        this.operations.title = "请选择要进行的操作";
        this.operations.type = 6;
        String[] operationLabels = new String[]{"新游戏", "存储游戏", "读取游戏", "帮助", "退出"};
        String[] operationTitles = new String[]{"", "", "", "", ""};
        int[] kinds5 = new int[]{1, 1, 1, 1, 1};
        this.addItems(this.operations, operationLabels, operationTitles, kinds5, 54, 5);
        // The operations menu is the first screen shown.
        this.setCurrent(this.operations);
    }

    /**
     * Keeps index two rows from the top where possible. With total 12, index 4 gives rows 2 to 6
     * (topIndex 2, visibleEnd 7); index 11 would give an end of 14, which is clamped to 12 with
     * topIndex 7. Index 2 or less gives 0 to 5, and a total of 5 or fewer shows everything.
     */
    public void setScrollWindow(int index, int total) {
        this.topIndex = 0;
        if (total > this.maxVisible) {
            if (index > 2) {
                this.topIndex = index - 2;
                this.visibleEnd = this.topIndex + 5;
                if (this.visibleEnd > total) {
                    this.visibleEnd = total;
                    this.topIndex = total - this.maxVisible;
                }
            } else {
                this.visibleEnd = this.maxVisible;
            }
        } else {
            this.visibleEnd = total;
        }

    }
}
