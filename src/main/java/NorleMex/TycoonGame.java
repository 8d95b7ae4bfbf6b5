/*
 * Holds the whole state of a quarter-by-quarter airline management game for a MIDP phone: 37
 * cities, up to four airlines with slot 0 as the player, timed player events and per-rival pending
 * orders. handleKey and paintScene pick the topmost overlay, or else the panel for the current
 * screenMode. The panels are created in initWorld and draw through the shared helpers here, using
 * mapPanel's colors and the objsImage sprite sheet. advanceTurn runs one quarter in a fixed order:
 * news, rival actions, due player events, aircraft sale notices, city growth and airport works,
 * then each airline's traffic, finances and bankruptcy, and finally the quarterly report. saveGame
 * and loadGame write and read that state in one field order that both must keep, and startNewGame
 * (which calls initWorld) and enterScene must run before keys, painting or a turn.
 */
package NorleMex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class TycoonGame {

    private int tileWidth = 18;
    private int tileHeight = 18;

    private int loadState = 0;

    private boolean paused = false;

    /**
     * Screen-mode values tested against screenMode; handleKey and paintScene also switch on other
     * numbers directly, and a mode listed in neither switch gets no panel and no keys.
     */
    public static final int MODE_MAIN = 0;
    public static final int MODE_MAP = 1;
    public static final int MODE_MAP_ALT = 1;
    public static final int MODE_ROUTES = 2;
    public static final int MODE_ROUTES_ALT = 2;
    public static final int MODE_AIRLINE = 3;
    public static final int MODE_MAIN_ALT = 0;

    public Font font;

    /**
     * pushMode saves the current mode in previousMode and popMode restores it, which is a single
     * level of history: pushing twice loses the first mode.
     */
    public int screenMode;
    public int previousMode;
    /**
     * Used by advanceTurn: in quarter 1 of every fourth year counted from this year a news item is
     * queued, e.g. 1989 since (1989 - 1985) % 4 == 0.
     */
    public int startYear = 1985;
    public int startQuarter = 3;
    public boolean active;
    private Random random = new Random();
    public int planeType;
    private int turnCounter = 0;

    // airlines
    public Airline[] airlines;
    /**
     * After each turn the non-null airlines sit in the low slots, and the rival loops run from
     * slot 1 up to this count.
     */
    public int airlineCount;

    // timed events
    public long[][] pendingEvents;

    // per rival airline: [0]=city under negotiation, [1]=hub city to fly from (99 = none)
    public byte[][] pendingOrders;

    /**
     * Filled by initWorld with AirportBase(i, ...), so slot i starts with cityIndex i; rival
     * orders, events and save records all refer to cities by this index.
     */
    public AirportBase[] cities = new AirportBase[37];
    /**
     * Each row is {x, y, width, height} of a sprite inside objsImage. Drawing clips to width by
     * height at the target point and shifts the sheet by -x, -y, so only that rectangle shows.
     */
    public static int[][] spriteRects =
            {
                    {90, 0, 2, 28},
                    {102, 0, 2, 28},
                    {92, 0, 10, 28},
                    {33, 18, 30, 14},
                    {0, 18, 33, 16},
                    {67, 18, 5, 12},
                    {67, 31, 5, 5},
                    {104, 16, 5, 5},
                    {104, 4, 8, 12},
                    {90, 32, 18, 4},
                    {72, 18, 18, 18},
                    {36, 0, 18, 18},
                    {72, 0, 18, 18},
                    {0, 0, 18, 18},
                    {54, 0, 18, 18},
                    {18, 0, 18, 18},
                    {0, 18, 9, 8},
                    {9, 18, 7, 8}
            };
    /**
     * Loaded in initWorld; if loading throws, the exception is swallowed and this stays null.
     */
    public Image objsImage = null;
    public Image backgroundImage = null;
    public MainMenu mapPanel;
    public AircraftPanel menuPanel;
    public RouteMenu introPanel;
    public MapCursor routePanel;
    public DialogBox messageBox;
    public MainMenu2 mainPanel;
    public boolean gameOver = false;
    public int frameCount;
    /**
     * Set by enterScene; advanceTurn repaints through it so the rival banner shows before the
     * turn's work starts.
     */
    SplashCanvas splashCanvas;
    /**
     * Quarter counter: 1 is 1980 quarter 1 and each advanceTurn adds one; getYear and getQuarter
     * derive the date from it.
     */
    public int totalQuarters;
    String helpText = "航空霸业\n【描述】模拟经营类游戏，作为航空巨头的你要在大股东的规定时间内使其他三家航空公司破产，进而垄断航空客运市场，游戏出色的画面，完备的资料系统，都会让你心动不已，高超的人工智能系统足以让每个初来乍到的玩家所汗颜，怎么样，喜欢一试身手的你，过来挑战吧\n【规则】游戏开始就会让你选择公司的地点，选择完毕就会获得基金会提供的高达30亿的直接投资。每个大洲只能建一个分公司。洲际飞行，洲与洲之间只能有1条航线。游戏开始的时候首先要进行商业谈判，租赁停机坪，然后购买飞机，这样才能开设航线哦。玩家必须不停的购买合适的飞机，才能较好的进行游戏，否则会亏本的哦。游戏必须在2050年前战胜其他随机出现的3家航空公司，并且让他们破产，游戏胜利，如果2050年还没有使其他3家航空公司破产或者在游戏途中玩家自己破产了，那么游戏失败。\n【操作】左功能键弹出游戏菜单，右功能键取消游戏菜单，按入数字用相应的数字键表示。\n【提示】游戏中，城市的商业和旅游很重要哦，要是您帮那座城市投资建设的话，回报率很高哦，如果您觉得这款游戏很好玩的话，请不要忘记推荐给您的亲友哦！获取游戏攻略，查找更多信息请用手机访问：http://wap.game-studio.example\n【客服】电话：021-00000000；E-MAIL：service@game-studio.example";
    public int ticketPrice;
    public int listOffset;
    public AirportBase selectedCity;
    public AirportBase focusedCity;
    public Route selectedRoute;
    // Route wizard values: the plane count (RouteMenu step 1) and the weekly flights (step 2).
    public int planeCount;
    public int weeklyFlights;
    public static String statusText = "";
    private String pendingMessage = "";
    /**
     * Entry 0 is a suffix appended to a random city's name; entries 1 to 6 are whole news lines,
     * each queued when the achievements flag with the same index is set.
     */
    public String[] messages = {"成为旅游的好去处", "由于美国攻打伊拉克,世界反美情绪高涨,去往美国的乘客明显减少",
            "雅典奥运会即将开始,去往雅典的游客越来越多", "北京又发现疑似非典病例，航线受到影响", "北京申办奥运成功，各国投资商纷纷去往北京",
            "新一界香港小组选举开始，亚洲各地美女纷纷前往香港参选", "小泉参拜神社，亚洲反日情绪高涨，前往日本的游客大量减少"};
    /**
     * Reset at the start of each advanceTurn. Entries 1 to 6 are 0/1 flags, while entry 0 instead
     * holds the random city index for the entry 0 news.
     */
    public byte[] achievements = new byte[7];
    /**
     * The same six labels advanceTurn builds for its quarterly report; the first is padded with
     * spaces so it acts as a heading.
     */
    String[] reportLabels;

    /**
     * Input goes to the topmost layer only. The order is rival turn, message box, intro panel,
     * aircraft panel, then the screen mode's panel.
     */
    void handleKey(int keyCode) {
        // While a turn is running every key is dropped, so no panel changes state mid-turn.
        if (this.waitingForRivals) return;
        if (this.messageBox.active) {
            this.messageBox.handleKey(keyCode);
        } else if (this.introPanel.active) {
            this.introPanel.handleKey(keyCode);
        } else if (this.menuPanel.visible) {
            this.menuPanel.handleAction(keyCode);
        } else {
            // These mode groups match paintScene's switch, so keys go to the same panel that is on
            // screen; a new mode needs adding to both switches.
            switch (this.screenMode) {
                case MODE_ROUTES:
                case 41:
                case MODE_AIRLINE:
                case 27:
                case 38:
                case 39:
                case 40:
                case 42:
                case 99:
                case 1:
                case 4:
                case 6:
                    this.mapPanel.handleAction(keyCode);
                    break;
                case 28:
                case 35:
                case 43:
                case 44:
                case 9:
                case 10:
                case 11:
                case 12:
                    this.routePanel.handleKey(keyCode);
                    break;
                case MODE_MAIN:
                    this.mainPanel.onKey(keyCode);
                    break;
                default:
                    break;
            }

        }
    }

    public void popMode() {
        this.screenMode = this.previousMode;
    }

    public void pushMode(int mode) {
        this.previousMode = this.screenMode;
        this.screenMode = mode;
    }


    /**
     * Sprite drawing narrows the clip, so each text and frame helper calls this first to reset it
     * to the full screen.
     */
    public void clipToScreen(Graphics g) {
        g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);
    }

    /**
     * Example with row 17 {9, 18, 7, 8}: the clip is 7 by 8 at (x, y) and the sheet is drawn at (x
     * - 9, y - 18), so sheet pixel (9, 18) lands on (x, y). 0x10 | 4 is Graphics.TOP |
     * Graphics.LEFT.
     */
    public void drawButtonIcon(int x_pos, int y_pos, Graphics g) {
        g.setClip(x_pos, y_pos, spriteRects[17][2], spriteRects[17][3]);
        g.drawImage(this.objsImage, x_pos - spriteRects[17][0], y_pos - spriteRects[17][1], 0x10 | 4);
    }

    /**
     * Centres a width by height box on screen: first an outer fill in mapPanel.background, then a
     * fill in borderColor inset by 2 px, which leaves a 2 px edge. On a 176 px wide screen a 110
     * wide box starts at x = (176 - 110) / 2 = 33.
     */
    public void drawDialogFrame(int width, int height, Graphics g) {
        clipToScreen(g);
        g.setColor(this.mapPanel.background);
        g.fillRect((SplashCanvas.screenWidth - width) / 2, (SplashCanvas.screenHeight - height) / 2, width, height);
        g.setColor(this.mapPanel.borderColor);
        g.fillRect((SplashCanvas.screenWidth - width) / 2 + 2, (SplashCanvas.screenHeight - height) / 2 + 2, width - 4, height - 4);
    }

    /**
     * The width is summed char by char with charWidth, and the left edge is set half the spare
     * width in from the screen edge. Example: 8 chars of 12 px on a 176 px screen start at x =
     * (176 - 96) / 2 = 40. The text uses mapPanel.background, the same color as a frame's outer
     * edge.
     */
    public void drawCenteredText(String text, int y, Graphics g) {

        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += this.font.charWidth(text.charAt(i));
        }
        clipToScreen(g);
        g.setColor(this.mapPanel.background);
        g.drawString(text, (SplashCanvas.screenWidth - width) / 2, y, 0x10 | 4);
    }

    /**
     * Same scheme as drawButtonIcon, using row 16 {0, 18, 9, 8}: a 9 by 8 clip showing sheet
     * pixels from (0, 18).
     */
    public void drawCursorIcon(int x_pos, int y_pos, Graphics g) {
        g.setClip(x_pos, y_pos, spriteRects[16][2], spriteRects[16][3]);
        g.drawImage(this.objsImage, x_pos - spriteRects[16][0], y_pos - spriteRects[16][1], 0x10 | 4);
    }

    /**
     * Fills a 90-degree slice of a 20 by 20 circle, starting at startAngles[direction]. Directions
     * 0 and 1 are centred horizontally around center_y, and 2 and 3 sit at the top at x 15 and x
     * 90. The clip cuts 3/10 of the box, 6 px, from one side, so only part of the slice shows.
     * end_angle is 0, so the terms adding it move nothing, and a direction outside 0 to 3 only
     * sets the color.
     */
    public void drawArrow(Graphics g, int center_y, int direction) {
        int[] startAngles = {225, 45, 315, 135};
        int end_angle = 0;
        int radius = 10;
        int panel_width = SplashCanvas.screenWidth;
        int arc_length = 20;

        int base_y = center_y - radius - end_angle;
        g.setColor(0xFFFCA8);

        switch (direction) {
            case 0:
                g.setClip(panel_width / 2 - radius, base_y, arc_length, arc_length - arc_length * 3 / 10 - end_angle);
                g.fillArc(panel_width / 2 - radius, base_y, arc_length, arc_length, startAngles[direction], 90);
                break;
            case 1:
                g.setClip(panel_width / 2 - radius, base_y + arc_length * 3 / 10 + end_angle, arc_length, arc_length);
                g.fillArc(panel_width / 2 - radius, base_y, arc_length, arc_length, startAngles[direction], 90);
                break;
            case 2:
                g.setClip(15, 0, arc_length - arc_length * 3 / 10 - end_angle, arc_length * 2);
                g.fillArc(15, 0, arc_length, arc_length, startAngles[direction], 90);
                break;
            case 3:
                g.setClip(90 + arc_length * 3 / 10 + end_angle + 1, 0, arc_length, arc_length * 2);
                g.fillArc(90, 0, arc_length, arc_length, startAngles[direction], 90);
                break;
        }
    }

    void paintScene(Graphics g) {
        // The screen is cleared to black each frame, then the mode panel is drawn, then the
        // overlays: menu, intro, message box and rival banner. Later overlays draw on top, which
        // is the reverse of handleKey's input priority.
        g.setColor(0);
        g.fillRect(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);
        switch (this.screenMode) {
            case MODE_ROUTES:
            case 41:
            case MODE_AIRLINE:
            case 27:
            case 38:
            case 39:
            case 40:
            case 42:
            case 99:
            case 1:
            case 4:
            case 6:
                this.mapPanel.paint(g);
                break;
            case 28:
            case 35:
            case 43:
            case 44:
            case 9:
            case 10:
            case 11:
            case 12:
                this.routePanel.paint(g);
                break;
            case MODE_MAIN:
                this.mainPanel.paint(g);
                break;
            default:
                break;
        }
        if (this.menuPanel.visible) this.menuPanel.paint(g);
        if (this.introPanel.active) this.introPanel.drawInput(g);
        if (this.messageBox.active) this.messageBox.paintBox(g);
        // advanceTurn sets waitingForRivals and repaints before its work, so this banner is what
        // shows while the rivals act.
        if (this.waitingForRivals) {
            clipToScreen(g);
            drawDialogFrame(110, 20, g);
            drawCenteredText("竞争对手行动中...", (SplashCanvas.screenHeight - this.font.getHeight()) / 2, g);
        }
    }

    /**
     * Only routes touching the shown region are drawn. The player's routes are white, rivals' are
     * green and losing routes are red. mapX and mapY are a city's map position.
     */
    public void drawRoutes(Graphics g, int tab_type) {
        int color = 0xFFFFFF;
        g.setColor(color);
        clipToScreen(g);
        for (int i = 0; i < this.airlineCount; i++) {
            // Slot 0 keeps white; from the first rival on, every route is green unless it is
            // losing money.
            if (i != 0) color = 0x0ABE00;
            Airline airline = this.airlines[i];
            // Each airline has 40 route slots, and empty ones are null.
            for (int j = 0; j < 40; j++) {
                if (airline.routes[j] != null) {
                    if (airline.routes[j].netProfit < 0) g.setColor(255, 0, 0);
                    else g.setColor(color);
                    // A competition 0 route is drawn only from the tab showing its origin's
                    // region, straight between the two cities' map positions.
                    if (airline.routes[j].competition == 0) {
                        if (airline.routes[j].origin.region == tab_type) {
                            g.drawLine(airline.routes[j].origin.mapX, airline.routes[j].origin.mapY, airline.routes[j].destination.mapX, airline.routes[j].destination.mapY);
                        }
                        continue;
                    }

                    // For other routes the far city lies on another region's map, so its point is
                    // moved by the difference of the two regions' hubPositions. Example: origin
                    // region 0 with hub x 20, destination region 1 with hub x 140 and mapX 30; the
                    // line ends at x = 30 + 140 - 20 = 150.
                    if (airline.routes[j].origin.region == tab_type) {
                        AirportBase base1 = airline.routes[j].origin;
                        AirportBase base2 = airline.routes[j].destination;
                        g.drawLine(base1.mapX, base1.mapY, base2.mapX + AirportData.hubPositions[base2.region][0] - AirportData.hubPositions[base1.region][0], base2.mapY + AirportData.hubPositions[base2.region][1] - AirportData.hubPositions[base1.region][1]);
                        continue;
                    }

                    // The mirror case: seen from the destination's tab, the origin end is shifted
                    // by the hub offset the other way.
                    if (airline.routes[j].destination.region == tab_type) {
                        AirportBase base1 = airline.routes[j].origin;
                        AirportBase base2 = airline.routes[j].destination;
                        g.drawLine(base2.mapX, base2.mapY, base1.mapX + AirportData.hubPositions[base1.region][0] - AirportData.hubPositions[base2.region][0], base1.mapY + AirportData.hubPositions[base1.region][1] - AirportData.hubPositions[base2.region][1]);
                    }
                }
            }
        }

    }

    /**
     * Same two-layer box as drawDialogFrame, but placed at x_pos, y_pos instead of centred.
     */
    public void drawFrame(int x_pos, int y_pos, int width, int height, Graphics g) {
        clipToScreen(g);
        g.setColor(this.mapPanel.background);
        g.fillRect(x_pos, y_pos, width, height);
        g.setColor(this.mapPanel.borderColor);
        g.fillRect(x_pos + 2, y_pos + 2, width - 4, height - 4);
    }


    /**
     * Draws rows startRow to endRow - 1, each one font height + 5 px below the last, with headers
     * left-aligned at headerX. rowLabels end at rowX, sized as one wide glyph per char, and
     * dataRows sit just left of the label at 6 px per char. Example: a 1-char label at 12 px with
     * data "1234" puts the label at rowX - 12 and the data at rowX - 36. All three arrays need at
     * least endRow entries.
     */
    public void drawTable(String[] headers, String[] dataRows, String[] rowLabels, int startRow, int endRow, int headerX, int rowX, int startY, Graphics g) {
        clipToScreen(g);
        g.setColor(0xFFFFFF);
        for (int i = startRow; i < endRow; i++) {
            g.drawString(headers[i], headerX, startY + (i - startRow) * (this.font.getHeight() + 5), 0x10 | 4);
            int padding = this.font.charWidth('上') * rowLabels[i].length();
            g.drawString(dataRows[i], rowX - padding - 6 * dataRows[i].length(), startY + (i - startRow) * (this.font.getHeight() + 5), 0x10 | 4);
            g.drawString(rowLabels[i], rowX - padding, startY + (i - startRow) * (this.font.getHeight() + 5), 0x10 | 4);
        }
    }

    /**
     * True for the length of advanceTurn, so handleKey ignores keys and paintScene draws the rival
     * banner. Both exits of advanceTurn set it back to false.
     */
    public boolean waitingForRivals;

    /**
     * Runs one quarter. Dates read before totalQuarters is increased refer to the quarter being
     * closed, and dates read after it refer to the new quarter.
     */
    public void advanceTurn() {
        this.waitingForRivals = true;
        for (int i = 0; i < 7; i++) {
            this.achievements[i] = 0;
        }
        // Forcing a repaint here puts the banner on screen before the long work below.
        this.splashCanvas.repaintNow();
        Random random = new Random();
        // News flags chosen by the date of the closing quarter; each set flag queues its messages
        // entry further down.
        if (this.getYear() == 2001 && this.getQuarter() == 1) this.achievements[4] = 1;
        if (this.getYear() == 2003) {
            switch (this.getQuarter()) {
                case 2:
                    this.achievements[1] = 1;
                    break;
                case 4:
                    this.achievements[3] = 1;
                    break;
            }
        }
        if (this.getYear() == 2004 && this.getQuarter() == 3) this.achievements[2] = 1;
        if (this.getYear() == 1996) this.achievements[6] = 1;
        // Java's % keeps the sign, so in 1980 (1980 - 1985) % 4 is -1 and there is no news, while
        // in 1981 it is -4 % 4 = 0.
        if ((this.getYear() - this.startYear) % 4 == 0 && this.getQuarter() == 1) this.achievements[5] = 1;
        // A 1 in 12 chance: a random city 0 to 36 is stored in entry 0, and its name plus
        // messages[0] is queued.
        if (Math.abs(random.nextInt()) % 12 == 0) {
            this.achievements[0] = (byte) (Math.abs(random.nextInt()) % 37);
            this.messageBox.enqueue(this.cities[this.achievements[0]].cityName + this.messages[0]);
        }
        for (int i = 1; i < 7; i++) {
            if (this.achievements[i] == 0) continue;
            this.messageBox.enqueue(this.messages[i]);
        }
        int flag = 0;
        // Rivals only: slot i uses pendingOrders row i - 1.
        for (int i = 1; i < this.airlineCount; i++) {
            // A rival with a city under negotiation spends its turn buying planes and opening the
            // route to that city, instead of rolling a new action.
            if (this.pendingOrders[i - 1][0] != 99) {
                int plane_type = 0;
                int cost = 0;
                int plane_cost = 99;
                // The route starts at the rival's base unless a hub was stored in slot 1, which is
                // cleared as it is read.
                AirportBase city = this.airlines[i].base;
                if (this.pendingOrders[i - 1][1] != 99) {
                    city = this.cities[this.pendingOrders[i - 1][1]];
                    this.pendingOrders[i - 1][1] = 99;
                }
                int good = 0;
                // Scans all 33 aircraft types, with readDataValue(destination, origin) giving the
                // required range. Since plane_cost starts at 99, plane_type changes only for a
                // type whose fuel use is under 99, and ties keep the lower index.
                for (int j = 0; j < 33; j++) {
                    // A type qualifies if its range is at least the table value for this
                    // destination and origin, and it is on sale this year. Of those, the one with
                    // the smallest fuel use is chosen.
                    if (AircraftData.getRange(j) >= this.readDataValue(this.pendingOrders[i - 1][0], city.cityIndex) && AircraftData.getYear(j) <= this.getYear() && AircraftData.getRetireYear(j) > this.getYear()) {
                        good = 1;
                        if (AircraftData.getFuelUse(j) < plane_cost) {
                            plane_type = j;
                            cost = 1;
                            plane_cost = AircraftData.getFuelUse(j);
                        }
                    }
                }
                // When no type qualifies, both order slots are reset and this rival takes no
                // other action this turn; later rivals still act.
                if (good == 0) {
                    this.pendingOrders[i - 1][1] = 99;
                    this.pendingOrders[i - 1][0] = 99;
                    continue;
                }
                // Buys 1 to 3 planes: nextInt() % 3 lies in -2..2, Math.abs gives 0..2, then 1 is
                // added.
                int num = Math.abs(random.nextInt() % 3) + 1;
                this.messageBox.enqueue(this.airlines[i].name + "买进" + num + "架" + AircraftData.getModel(plane_type));
                // The count for that type is set to num, not added to.
                this.airlines[i].planeCounts[plane_type] = num;
                // The route opens only while the rival has fewer than 15 routes. Its last argument
                // is the table value times a random 28 to 97 percent: a stored 50 reads as 5000
                // and, with a roll of 0, becomes 5000 * 28 / 100 = 1400.
                if (this.airlines[i].routeCount < 15) {
                    this.airlines[i].openRoute(city, this.cities[this.pendingOrders[i - 1][0]], plane_type, num, num, this.readDataValue(this.pendingOrders[i - 1][0], city.cityIndex) * (Math.abs(random.nextInt()) % 70 + 28) / 100);
                }
                // The order is cleared whether or not a route was opened, so the next turn rolls a
                // new action.
                this.pendingOrders[i - 1][0] = 99;

                continue;
            }
            int plane_type = 0;
            // plane_type here holds a city index: cities are drawn at random until one differs
            // from the rival's base.
            for (plane_type = this.airlines[i].base.cityIndex; plane_type == this.airlines[i].base.cityIndex; plane_type = Math.abs(random.nextInt()) % 37) ;
            // plane_count here holds the action roll, 0 to 6 before the region 3 override.
            int plane_count = Math.abs(random.nextInt()) % 7;
            // A rival based in region 3 always aims at cities 29..36 and rolls 6..10. So it only
            // ever negotiates (6), invests (7) or does nothing.
            switch (this.airlines[i].base.region) {
                case 0:
                    if (plane_count == 6) {
                        while (plane_type == this.airlines[i].base.cityIndex) plane_type = Math.abs(random.nextInt()) % 11;
                    }
                    break;
                case 1:
                    if (plane_count == 6) {
                        while (plane_type == this.airlines[i].base.cityIndex) plane_type = Math.abs(random.nextInt()) % 10 + 11;
                    }
                    break;
                case 2:
                    if (plane_count == 6) {
                        while (plane_type == this.airlines[i].base.cityIndex) plane_type = Math.abs(random.nextInt()) % 8 + 21;
                    }
                    break;
                case 3:
                    for (plane_type = this.airlines[i].base.cityIndex; plane_type == this.airlines[i].base.cityIndex; plane_type = Math.abs(random.nextInt()) % 8 + 29) ;
                    plane_count = Math.abs(random.nextInt()) % 5 + 6;
                    break;
            }

            // Roll 1 opens the first hub and roll 2 a second hub. Rolls 3 and 4 start a slot
            // negotiation, roll 6 a negotiation with a city not yet served, and roll 7 an
            // investment. Rolls 0, 5 and 8+ do nothing.
            switch (plane_count) {
                // Makes the destination of the first competition 1 route the first hub, but only
                // while the rival has none. continue moves on to the next rival and skips the
                // investment code.
                case 1:
                    for (int j = 0; j < 40; j++) {
                        if (this.airlines[i].routes[j] == null || this.airlines[i].routes[j].competition != 1 || this.airlines[i].hubCount != 0)
                            continue;
                        this.airlines[i].hubs[0] = this.airlines[i].routes[j].destination;
                        this.airlines[i].hubCount++;
                        this.messageBox.enqueue(this.airlines[i].name + "在" + this.airlines[i].routes[j].destination.cityName + "建立了分公司");
                        break;
                    }
                    continue;
                // A second hub needs exactly one existing hub and a competition 1 route to a
                // different city.
                case 2:
                    for (int j = 0; j < 40; j++) {
                        if (this.airlines[i].routes[j] != null && this.airlines[i].routes[j].competition == 1 && this.airlines[i].hubCount == 1 && this.airlines[i].hubs[0].cityIndex != this.airlines[i].routes[j].destination.cityIndex) {
                            this.airlines[i].hubs[1] = this.airlines[i].routes[j].destination;
                            this.airlines[i].hubCount++;
                            this.messageBox.enqueue(this.airlines[i].name + "在" + this.airlines[i].routes[j].destination.cityName + "建立了分公司");
                            break;
                        }
                    }
                    continue;
                case 3:
                // flag1 marks a target outside the base's region; a hub in that region clears it
                // and is stored as the route origin. A target still outside is refused if a
                // competition 1 route already reaches its region. Otherwise the city's slot entry
                // for this rival is set to 7 and the target is recorded for the next turn to act
                // on.
                case 4: {
                    boolean flag1 = false;
                    if (this.airlines[i].base.region != this.cities[plane_type].region) {
                        flag1 = true;
                    }
                    for (int j = 0; j < this.airlines[i].hubCount; j++) {
                        if (this.cities[plane_type].region == this.airlines[i].hubs[j].region) {
                            this.pendingOrders[i - 1][1] = (byte) this.airlines[i].hubs[j].cityIndex;
                            flag1 = false;
                            break;
                        }
                    }
                    flag = 0;
                    if (flag1) {
                        for (int j = 0; j < 40; j++) {
                            if (this.airlines[i].routes[j] != null && this.airlines[i].routes[j].competition == 1 && this.airlines[i].routes[j].destination.region == this.cities[plane_type].region) {
                                flag = 1;
                                break;
                            }
                        }
                    }
                    if (!flag1 || flag == 0) {
                        this.cities[plane_type].slots[this.airlines[i].index] = 7;
                        this.messageBox.enqueue(this.airlines[i].name + "开始和" + this.cities[plane_type].cityName + "讨论租用停机坪");
                        this.pendingOrders[i - 1][0] = (byte) plane_type;
                        continue;
                    }
                    continue;
                }
                // If any route already goes to the target, break leaves the switch and falls into
                // the investment code below, so a served city gets an investment instead of a
                // negotiation.
                case 6: {
                    boolean flag1 = false;
                    for (int j = 0; j < 40; j++) {
                        if (this.airlines[i].routes[j] != null && this.airlines[i].routes[j].destination.cityIndex == plane_type) {
                            flag1 = true;
                            break;
                        }
                    }
                    if (flag1) {
                        break;
                    }
                    this.cities[plane_type].slots[this.airlines[i].index] = 7;
                    this.messageBox.enqueue(this.airlines[i].name + "开始和" + this.cities[plane_type].cityName + "讨论租用停机坪");
                    this.pendingOrders[i - 1][0] = (byte) plane_type;
                    continue;
                }
                case 7:
                    break;
                default:
                    continue;
            }

            // Investment: 10,000,000 is added to both this rival's income and costs entries for
            // the city, and the rival pays 20,000,000 from its cash.
            this.cities[plane_type].income[this.airlines[i].index] += 10000000L;
            this.cities[plane_type].costs[this.airlines[i].index] += 10000000L;
            this.airlines[i].cash -= 20000000L;
            this.messageBox.enqueue(this.airlines[i].name + "开始和" + this.cities[plane_type].cityName + "讨论投资");
        }
        // From here on getYear and getQuarter give the new quarter; e.g. totalQuarters 4 becomes
        // 5, turning 1980 quarter 4 into 1981 quarter 1.
        this.totalQuarters++;
        for (int i = 0; i < 5; i++) {
            // Only rows with a positive count tick down, and every due event applies to the player
            // in slot 0. A kind 3 event appends the city at hubs[hubCount], and regionNames is
            // indexed by its region 0 to 3.
            if (this.pendingEvents[i][0] > 0L) {
                this.pendingEvents[i][0]--;
                if (this.pendingEvents[i][0] == 0L) {
                    AirportBase base = this.cities[(int) this.pendingEvents[i][2]];
                    switch ((int) this.pendingEvents[i][3]) {
                        case 0:
                            base.slots[this.airlines[0].index] += (int) this.pendingEvents[i][1];
                            this.messageBox.enqueue("取得了" + base.cityName + this.pendingEvents[i][1] + "个停机坪的使用权");
                            break;
                        case 1:
                            base.addIncome(this.pendingEvents[i][1], this.airlines[0]);
                            this.messageBox.enqueue("在" + base.cityName + "的商业投资成功," + base.cityName + "的商业值变为" + base.commerce);
                            break;
                        case 2:
                            base.addCost(this.pendingEvents[i][1], this.airlines[0]);
                            this.messageBox.enqueue("在" + base.cityName + "的城市建设投资成功，" + base.cityName + "的旅游值变为" + base.tourism);
                            break;
                        case 3:
                            this.airlines[0].hubs[this.airlines[0].hubCount] = base;
                            this.airlines[0].hubCount++;
                            String[] regionNames = {"东南亚", "欧洲", "北美", "澳洲"};
                            this.messageBox.enqueue("在" + base.cityName + "开设了分公司，以后可以从" + base.cityName + "开设航线，在" + regionNames[base.region] + "地区开展市场");
                            break;
                    }

                    // The row is zeroed so a new event can use it.
                    this.pendingEvents[i][0] = 0L;
                    this.pendingEvents[i][1] = 0L;
                    this.pendingEvents[i][2] = 0L;
                    this.pendingEvents[i][3] = 0L;
                }
            }
        }

        // In quarter 1 of the new year, each type whose sale starts or ends that year is
        // announced.
        for (int i = 0; i < 33; i++) {
            if (AircraftData.getYear(i) == this.getYear() && this.getQuarter() == 1) {
                this.messageBox.enqueue(AircraftData.getManufacturer(i) + "开始出售他们的新型飞机" + AircraftData.getModel(i));
            }
            if (AircraftData.getRetireYear(i) == this.getYear() && this.getQuarter() == 1) {
                this.messageBox.enqueue(AircraftData.getManufacturer(i) + "停止了" + AircraftData.getModel(i) + "的销售");
            }
        }
        for (int i = 0; i < 37; i++) {
            // Population grows once a year, in quarter 1.
            if (this.getQuarter() == 1) this.cities[i].growPopulation();
            AirportBase base = this.cities[i];
            if (base.built) {
                // An expansion under way counts down one stage per quarter. At zero the city's
                // table slot count is added to its free slots.
                base.stage--;
                if (base.stage == 0) {
                    base.addParkingSlots();
                    this.messageBox.enqueue(base.cityName + "的机场扩建工程完成，增加" + base.parkingSlots + "个停机坪");
                }
            }
        }
        // Morale eases toward targetMorale: above the target it drops by 10 - target / 10 per
        // quarter, and below it rises by target / 10, clamped at the target. Example with target
        // 50: 80 becomes 75 and 20 becomes 25. rate follows targetRate the same way.
        for (int i = 0; i < this.airlineCount; i++) {
            int target_morale = this.airlines[i].targetMorale;
            if (this.airlines[i].morale > target_morale) {
                this.airlines[i].morale = this.airlines[i].morale - 10 + this.airlines[i].targetMorale / 10;
                if (this.airlines[i].morale < target_morale) this.airlines[i].morale = target_morale;
            } else if (this.airlines[i].morale < target_morale) {
                this.airlines[i].morale += this.airlines[i].targetMorale / 10;
                if (this.airlines[i].morale > target_morale) this.airlines[i].morale = target_morale;
            }
            int target_rate = this.airlines[i].targetRate;
            if (this.airlines[i].rate > target_rate) {
                this.airlines[i].rate = this.airlines[i].rate - 10 + this.airlines[i].targetRate / 10;
                if (this.airlines[i].rate < target_rate) this.airlines[i].rate = target_rate;
            } else if (this.airlines[i].rate < target_rate) {
                this.airlines[i].rate += this.airlines[i].targetRate / 10;
                if (this.airlines[i].rate > target_rate) this.airlines[i].rate = target_rate;
            }

            for (int j = 0; j < 40; j++) {
                if (this.airlines[i].routes[j] != null) {
                    Route route = this.airlines[i].routes[j];
                    // Passengers start from competitionScore. With a competing route the share
                    // shifts by the load-factor gap and is clamped to 0..base: base 1000 with own
                    // 60 against 40 gives 800, and a lower load factor cannot raise it above 1000.
                    // Then (morale + rate) / 10 percent is added, so 50 + 50 gives 10 percent and
                    // 800 becomes 880.
                    int min_income = route.origin.competitionScore(route.destination);
                    int morale_rate = (this.airlines[i].morale + this.airlines[i].rate) / 10;
                    if (route.neighborCount != 0 && route.neighbors[0] != null) {
                        int adjusted = min_income - min_income * (route.loadFactor - route.neighbors[0].loadFactor) / 100;
                        if (adjusted < 0) adjusted = 0;
                        if (adjusted > min_income) adjusted = min_income;
                        min_income = adjusted;
                    }
                    route.passengers = min_income + min_income * morale_rate / 100;
                    route.recalculate();
                }
            }

            // Totals are rebuilt from zero each quarter. Expenses start at a fixed 1,000,000, each
            // city adds its shareIncome to both income and assets, and each slot held adds 100,000
            // to hubCode.
            this.airlines[i].income = 0L;
            this.airlines[i].expenses = 1000000L;
            this.airlines[i].passengers = 0;
            this.airlines[i].assets = 0L;
            this.airlines[i].hubCode = 0;
            for (int j = 0; j < 37; j++) {
                this.airlines[i].income += this.cities[j].shareIncome(this.airlines[i]);
                this.airlines[i].assets += this.cities[j].shareIncome(this.airlines[i]);
                this.airlines[i].hubCode += this.cities[j].slotsFor(this.airlines[i]) * 100000;
            }
            // Fixed costs are 500,000 per hub here; in the loop below each route adds 100,000 plus
            // 200,000 per unit of frequency through hubCode.
            this.airlines[i].expenses += 500000 * this.airlines[i].hubCount;
            this.airlines[i].routeRevenue = 0L;
            this.airlines[i].routeCost = 0L;
            for (int j = 0; j < 40; j++) {
                if (this.airlines[i].routes[j] != null) {
                    this.airlines[i].hubCode += this.airlines[i].routes[j].frequency * 200000;
                    this.airlines[i].income += this.airlines[i].routes[j].revenue;
                    this.airlines[i].routeRevenue += this.airlines[i].routes[j].revenue;
                    this.airlines[i].expenses += this.airlines[i].routes[j].cost;
                    this.airlines[i].routeCost += this.airlines[i].routes[j].cost;
                    this.airlines[i].expenses += 100000L;
                    this.airlines[i].passengers += this.airlines[i].routes[j].passengers;
                }
            }
            // hubCode, the slot and frequency charges gathered above, joins expenses here.
            this.airlines[i].expenses += this.airlines[i].hubCode;
            // level and overhead scale target morale and target rate by route count: target 50
            // with 3 routes costs 50 * 10000 * 3 = 1,500,000.
            this.airlines[i].level = this.airlines[i].targetMorale * 10000 * this.airlines[i].routeCount;
            this.airlines[i].overhead = this.airlines[i].targetRate * 10000 * this.airlines[i].routeCount;
            this.airlines[i].expenses += this.airlines[i].level;
            this.airlines[i].expenses += this.airlines[i].overhead;
            this.airlines[i].profit = this.airlines[i].income - this.airlines[i].expenses;
            // Profit goes straight into cash, and a negative balance means bankruptcy.
            this.airlines[i].cash += this.airlines[i].profit;
            if (this.airlines[i].cash < 0L) {
                // A bankrupt player gets a final report and game-over messages, and the method
                // returns at once: later rivals are not settled, and no compaction or normal
                // report follows.
                if (i == 0) {
                    String[] reportRows = {"         季度报告", "本季收入", "本季开支", "本季利润", "本季人数", "现有资金"};
                    String[] reportValues = {"", this.airlines[0].income / 10000L + "", this.airlines[0].expenses / 10000L + "", this.airlines[0].profit / 10000L + "", this.airlines[0].passengers + "", this.airlines[0].cash / 10000L + ""};
                    String[] reportUnits = {"", "万", "万", "万", "人", "万"};
                    this.messageBox.reportRows = reportRows;
                    this.messageBox.reportUnits = reportUnits;
                    this.messageBox.reportValues = reportValues;
                    this.messageBox.enqueue("report");
                    this.messageBox.enqueue("你的公司因为经营管理不善而倒闭");
                    this.messageBox.enqueue("游戏结束");
                    this.waitingForRivals = false;
                    return;
                }
                // A bankrupt rival's routes are unlinked from their competitors, its arrays are
                // dropped, and its slot is left null for the compaction below.
                this.messageBox.enqueue(this.airlines[i].name + "公司因为经营管理不善而倒闭");
                int ii2 = 0;
                // unlink the bankrupt airline's routes from competing routes
                for (ii2 = 0; ii2 < 40; ii2++) {
                    // Each competing route that points back at this one loses that entry, and its
                    // neighborCount drops. Its first three neighbor slots are then shifted left
                    // over the null.
                    if (this.airlines[i].routes[ii2] != null && this.airlines[i].routes[ii2].neighborCount > 0) {
                        for (int jj_index = 0; jj_index < this.airlines[i].routes[ii2].neighborCount; jj_index++) {
                            Route r = this.airlines[i].routes[ii2].neighbors[jj_index];

                            for (int j = 0; j < r.neighborCount; j++) {
                                if (r.neighbors[j].routeId == this.airlines[i].routes[ii2].routeId) {
                                    r.neighbors[j] = null;
                                    r.neighborCount--;
                                }
                            }
                            for (int j = 0; j < 2; j++) {
                                if (r.neighbors[j] == null) {
                                    r.neighbors[j] = r.neighbors[j + 1];
                                    r.neighbors[j + 1] = null;
                                }
                            }
                        }
                    }
                }
                this.airlines[i].planeCounts = null;
                this.airlines[i].routes = null;
                this.airlines[i].hubs = null;
                this.airlines[i] = null;
            }
        }
        // Only slots 1 and 2 are checked, and each gap is filled by moving the next airline down
        // one place; two passes close two gaps. The report rows, stats entries and pending order
        // rows move with it, so they stay aligned. Slot 0, the player, is never removed here.
        for (int pass = 0; pass < 2; pass++)
        for (int i = 1; i < 3; i++) {
            if (this.airlines[i] == null) {
                this.airlines[i] = this.airlines[i + 1];
                this.pendingOrders[i - 1] = this.pendingOrders[i];
                // The vacated row gets a fresh {99, 99} so it reads as holding no order.
                this.pendingOrders[i] = new byte[]{99, 99};
                this.mapPanel.accountReport.children[1].children[i] = this.mapPanel.accountReport.children[1].children[i + 1];
                this.mapPanel.stats[i] = this.mapPanel.stats[i + 1];
                this.airlines[i + 1] = null;
                this.mapPanel.stats[i + 1] = null;
                this.mapPanel.accountReport.children[1].children[i + 1] = null;
            }
        }
        // Recounted from the four slots after compaction.
        this.airlineCount = 0;
        for (int i = 0; i < 4; i++) {
            if (this.airlines[i] != null) {
                this.airlineCount++;
            }
        }

        // The account report lists one child per remaining airline.
        this.mapPanel.accountReport.children[1].childCount = this.airlineCount;
        // The report arrays are handed to the message box, and the literal "report" is queued as
        // the entry that shows them. Money is divided by 10,000 to match the 万 unit, so cash of
        // 3,000,000,000 shows as 300000.
        String[] reportRows = {"         季度报告", "本季收入", "本季开支", "本季利润", "本季人数", "现有资金"};
        String[] reportValues = {"", this.airlines[0].income / 10000L + "", this.airlines[0].expenses / 10000L + "", this.airlines[0].profit / 10000L + "", this.airlines[0].passengers + "", this.airlines[0].cash / 10000L + ""};
        String[] reportUnits = {"", "万", "万", "万", "人", "万"};
        this.messageBox.reportRows = reportRows;
        this.messageBox.reportUnits = reportUnits;
        this.messageBox.reportValues = reportValues;
        this.messageBox.enqueue("report");
        this.messageBox.enqueue(this.getYear() + "年第" + this.getQuarter() + "季度");
        // The player wins when only they are left; otherwise reaching 2050 in the new quarter ends
        // the game as a loss. Both checks come after the report, so the report shows first.
        if (this.airlineCount == 1) {
            this.messageBox.enqueue("恭喜您，所有的电脑对手都已倒闭，游戏结束");
            this.messageBox.enqueue("游戏结束");
        } else if (this.getYear() == 2050) {
            this.messageBox.enqueue("对不起，您未能在规定时间内达成游戏目标");
            this.messageBox.enqueue("游戏结束");
        }
        this.waitingForRivals = false;
    }

    /**
     * Reopens /data.png on each call and scans it: skips 64 bytes, reads an int length and skips
     * that block, then reads a short row count and, per row, a short column count followed by that
     * many ints. The int at (row, col) is returned times 100, so a stored 35 gives 3500. A missing
     * resource returns 0.
     */
    public int readDataValue(int row, int col) {
        int value = 0;
        InputStream is = this.getClass().getResourceAsStream("/data.png");
        if (is == null) return 0;
        DataInputStream dis = new DataInputStream(is);
        try {
            dis.skip(64L);
            int chunk_sz = dis.readInt();
            dis.skip(chunk_sz);
            int row_count = dis.readShort();
            for (int i = 0; i < row_count; i++) {
                short col_count = dis.readShort();
                for (int j = 0; j < col_count; j++) {
                    value = dis.readInt();
                    if (i == row && j == col) {
                        dis.close();
                        return value * 100;
                    }
                }
            }
            dis.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }

    /**
     * Maps the counter to quarters 1 to 4: 5 gives 1, and 8 gives 4 because a multiple of 4 is
     * read as quarter 4.
     */
    public int getQuarter() {
        if (this.totalQuarters % 4 == 0) {
            return 4;
        }
        return this.totalQuarters % 4;
    }

    /**
     * A multiple of 4 is the last quarter of the previous year: 4 gives 1980 + 1 - 1 = 1980 and 5
     * gives 1981, so counts 1 to 4 are all 1980.
     */
    public int getYear() {
        int elapsed = this.totalQuarters / 4;
        if (this.totalQuarters % 4 == 0) {
            return 1980 + elapsed - 1;
        }
        return 1980 + elapsed;
    }

    /**
     * Written first in a save record and read back first on load.
     */
    public int staffSlot;

    /**
     * Only allocates the fixed-size arrays; cities, airlines and panels come from initWorld.
     */
    public TycoonGame(Font font) throws Exception {
        pendingEvents = new long[5][4];
        airlines = new Airline[4];
        this.font = font;
        this.pendingOrders = new byte[3][2];
        this.reportLabels = new String[]{"         季度报告", "本季收入", "本季开支", "本季利润", "本季人数", "现有资金"};
    }

    /**
     * Builds a fresh world: clears events, sets every pending order to 99, and creates the 37
     * cities and four airlines based at cities 0, 10, 15 and 20. Starting cash is 30000 * 100000 =
     * 3,000,000,000 for the player and 5.0, 3.0 and 4.2 billion for the rivals. Panels are created
     * last because their constructors receive this, with cities and airlines already in place.
     */
    public void initWorld() {
        this.selectedCity = null;
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 4; j++) {
                this.pendingEvents[i][j] = 0L;
            }
        }
        for (int i = 0; i < 3; i++) {
            this.pendingOrders[i][0] = 99;
            this.pendingOrders[i][1] = 99;
        }
        this.airlineCount = 4;
        this.active = false;
        this.totalQuarters = 1;
        for (int i = 0; i < 37; i++) {
            this.cities[i] = new AirportBase(i, this);
        }
        long i = 30000L;
        long j = 100000L;
        Airline left = new Airline(0, this.cities[0], "中国航空", i * j, this);
        this.airlines[0] = left;
        Airline right = new Airline(1, this.cities[10], "北美航空", 50000L * j, this);
        this.airlines[1] = right;
        right = new Airline(2, this.cities[15], "澳洲航空", 30000L * j, this);
        this.airlines[2] = right;
        right = new Airline(3, this.cities[20], "欧洲航空", 42000L * j, this);
        this.airlines[3] = right;
        // 99 is one of the modes that go to mapPanel.
        this.screenMode = 99;

        try {
            this.objsImage = Image.createImage("/objs.png");
        } catch (Exception re) {
        }

        this.mapPanel = new MainMenu(this, 0x1747A6, 0xF0F0F0, 128, 128);
        this.mainPanel = new MainMenu2(this);
        this.mainPanel.selected = 0;

        this.introPanel = new RouteMenu(this);
        this.menuPanel = new AircraftPanel(this);
        this.routePanel = new MapCursor(this);
        this.messageBox = new DialogBox(this);
    }


    /**
     * Opens or creates the record store, and more than 50 bytes counts as a saved game.
     * startNewGame runs first so cities, airlines and panels exist, then the first non-empty
     * record overwrites their fields. Any exception queues a failure message.
     */
    void loadGame() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("magmaamm", true);
            if (rs.getSize() > 50) {
                this.startNewGame();
                // Record ids start at 1; once a record is read, whether or not it succeeds, the
                // loop stops.
                for (int i = 1; i < rs.getNextRecordID(); i++) {
                    if (rs.getRecordSize(i) <= 0) {
                        continue;
                    }
                    byte[] data = rs.getRecord(i);
                    if (data == null) continue;
                    ByteArrayInputStream bais = new ByteArrayInputStream(data, 0, data.length);
                    DataInputStream dis = new DataInputStream(bais);
                    try {
                        // Neighbor links cannot be set while reading, because a neighbor may
                        // belong to an airline not yet read; up to 160 routes with up to three
                        // neighbor ids each are kept here for the pass below.
                        int[][] linkedRoutes = new int[160][4];
                        int linkCount = 0;
                        this.staffSlot = dis.readInt();
                        for (int p = 0; p < 5; p++)
                            for (int q = 0; q < 4; q++) this.pendingEvents[p][q] = dis.readLong();
                        this.totalQuarters = dis.readInt();
                        for (int ci = 0; ci < 37; ci++) {
                            AirportBase base = this.cities[ci];
                            base.cityIndex = dis.readInt();
                            base.population = dis.readInt();
                            base.commerce = dis.readInt();
                            base.tourism = dis.readInt();
                            base.parkingSlots = dis.readInt();
                            for (int p = 0; p < 4; p++) {
                                base.slots[p] = dis.readInt();
                                base.income[p] = dis.readLong();
                                base.costs[p] = dis.readLong();
                            }
                            base.mapX = dis.readInt();
                            base.mapY = dis.readInt();
                            base.region = dis.readInt();
                            base.built = dis.readBoolean();
                            base.stage = dis.readInt();
                        }
                        // Airlines past the saved count were just created by startNewGame; they
                        // are dropped so the slots match a save taken after bankruptcies.
                        this.airlineCount = dis.readInt();
                        for (int p = this.airlineCount; p < 4; p++) {
                            this.airlines[p].planeCounts = null;
                            this.airlines[p].routes = null;
                            this.airlines[p].hubs = null;
                            this.airlines[p] = null;
                        }
                        int ai = 0;
                        while (ai < this.airlineCount) {
                            this.airlines[ai].index = dis.readInt();
                            this.airlines[ai].cash = dis.readLong();
                            this.airlines[ai].reserve = dis.readLong();
                            this.airlines[ai].assets = dis.readLong();
                            this.airlines[ai].base = this.cities[dis.readInt()];
                            // The name is rebuilt from the base city's name plus the 航空 suffix
                            // rather than read from the record.
                            this.airlines[ai].name = this.airlines[ai].base.cityName + "航空";
                            for (int p = 0; p < 33; p++) {
                                this.airlines[ai].planeCounts[p] = dis.readInt();
                            }
                            this.airlines[ai].targetRate = dis.readInt();
                            this.airlines[ai].overhead = dis.readInt();
                            this.airlines[ai].rate = dis.readInt();
                            this.airlines[ai].targetMorale = dis.readInt();
                            this.airlines[ai].level = dis.readInt();
                            this.airlines[ai].morale = dis.readInt();
                            this.airlines[ai].income = dis.readLong();
                            this.airlines[ai].expenses = dis.readLong();
                            this.airlines[ai].profit = dis.readLong();
                            this.airlines[ai].passengers = dis.readInt();
                            this.airlines[ai].hubCode = dis.readInt();
                            this.airlines[ai].routeRevenue = dis.readLong();
                            this.airlines[ai].routeCost = dis.readLong();
                            this.airlines[ai].hubCount = dis.readInt();
                            for (int p = 0; p < this.airlines[ai].hubCount; p++) {
                                this.airlines[ai].hubs[p] = this.cities[dis.readInt()];
                            }
                            this.airlines[ai].routeCount = dis.readInt();
                            // Routes are placed in slots 0 to routeCount - 1, so routes saved from
                            // scattered slots come back packed.
                            for (int p = 0; p < this.airlines[ai].routeCount; p++) {
                                Route route = new Route();
                                route.routeId = dis.readInt();
                                route.origin = this.cities[dis.readInt()];
                                route.destination = this.cities[dis.readInt()];
                                route.frequency = dis.readInt();
                                route.capacity = dis.readInt();
                                route.planeType = dis.readInt();
                                route.competition = dis.readInt();
                                route.price = dis.readInt();
                                route.passengers = dis.readInt();
                                route.seats = dis.readInt();
                                route.distance = dis.readInt();
                                route.revenue = dis.readInt();
                                route.cost = dis.readInt();
                                route.netProfit = dis.readInt();
                                route.utilization = dis.readInt();
                                // The stored owner index is skipped: a route belongs to the airline
                                // read above, whose slot may differ from its index after a bankruptcy.
                                dis.readInt();
                                route.owner = this.airlines[ai];
                                route.loadFactor = dis.readInt();
                                route.neighborCount = dis.readInt();
                                // slot 0 holds the route's own id, its neighbours' ids follow
                                for (int q = 0; q < route.neighborCount; q++) {
                                    linkedRoutes[linkCount][q + 1] = dis.readInt();
                                }
                                if (route.neighborCount > 0) {
                                    linkedRoutes[linkCount][0] = route.routeId;
                                    linkCount++;
                                }
                                this.airlines[ai].routes[p] = route;
                            }
                            ai++;
                        }
                        this.mapPanel.accountReport.children[1].childCount = this.airlineCount;
                        // a route id divided by 10000 gives the index of its airline, found by
                        // search since slots shift after a bankruptcy
                        for (int ri = 0; ri < linkCount; ri++) {
                            int carrier = 0;
                            while (this.airlines[carrier].index != linkedRoutes[ri][0] / 10000) carrier++;
                            for (int ai2 = 0; ai2 < 40; ai2++) {
                                if (this.airlines[carrier].routes[ai2] != null && this.airlines[carrier].routes[ai2].routeId == linkedRoutes[ri][0]) {
                                    for (int ni = 0; ni < this.airlines[carrier].routes[ai2].neighborCount; ni++) {
                                        int carrier2 = 0;
                                        while (this.airlines[carrier2].index != linkedRoutes[ri][ni + 1] / 10000) carrier2++;
                                        for (int ai3 = 0; ai3 < 40; ai3++) {
                                            if (this.airlines[carrier2].routes[ai3] != null && this.airlines[carrier2].routes[ai3].routeId == linkedRoutes[ri][ni + 1]) {
                                                this.airlines[carrier].routes[ai2].neighbors[ni] = this.airlines[carrier2].routes[ai3];
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // A completed load switches to the main screen and queues the date of the
                        // loaded quarter.
                        this.screenMode = MODE_MAIN;
                        this.messageBox.enqueue("读盘成功");
                        this.messageBox.enqueue(this.getYear() + "年第" + this.getQuarter() + "季度");
                    } catch (Exception e2) {
                        this.messageBox.enqueue("读盘失败");
                    }
                    dis.close();
                    break;
                }
            } else {
                this.messageBox.enqueue("没有存盘纪录");
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            this.messageBox.enqueue("读盘失败");
        }

    }

    /**
     * Runs initWorld and then marks the game as running and not over; loadGame builds on this.
     */
    void startNewGame() {
        this.initWorld();
        this.active = true;
        this.gameOver = false;
        turnCounter = 0;
        loadState = 0;
        paused = false;
    }

    /**
     * Stores the canvas that advanceTurn repaints through, so it must run before the first turn.
     * Returns true and clears active once gameOver is set.
     */
    boolean enterScene(SplashCanvas canvas) {
        this.splashCanvas = canvas;
        canvas.repaintNow();
        if (this.gameOver) {
            this.active = false;
            return true;
        }
        return false;

    }

    /**
     * Serializes into memory first. Only if that succeeds is the old store deleted and a new one
     * created holding this single record, which loadGame then reads as its first. The field order
     * must match loadGame exactly.
     */
    void saveGame() {
        RecordStore rs = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            try {
                dos.writeInt(this.staffSlot);
                for (int i = 0; i < 5; i++)
                    for (int j = 0; j < 4; j++) dos.writeLong(this.pendingEvents[i][j]);
                dos.writeInt(this.totalQuarters);
                for (int ci = 0; ci < 37; ci++) {
                    AirportBase base = this.cities[ci];
                    dos.writeInt(base.cityIndex);
                    dos.writeInt(base.population);
                    dos.writeInt(base.commerce);
                    dos.writeInt(base.tourism);
                    dos.writeInt(base.parkingSlots);
                    for (int i = 0; i < 4; i++) {
                        dos.writeInt(base.slots[i]);
                        dos.writeLong(base.income[i]);
                        dos.writeLong(base.costs[i]);
                    }
                    dos.writeInt(base.mapX);
                    dos.writeInt(base.mapY);
                    dos.writeInt(base.region);
                    dos.writeBoolean(base.built);
                    dos.writeInt(base.stage);
                }
                dos.writeInt(this.airlineCount);
                // Only the first airlineCount slots are written, which relies on advanceTurn
                // having packed the airlines into them.
                for (int i = 0; i < this.airlineCount; i++) {
                    dos.writeInt(this.airlines[i].index);
                    dos.writeLong(this.airlines[i].cash);
                    dos.writeLong(this.airlines[i].reserve);
                    dos.writeLong(this.airlines[i].assets);
                    dos.writeInt(this.airlines[i].base.cityIndex);
                    for (int j = 0; j < 33; j++) {
                        dos.writeInt(this.airlines[i].planeCounts[j]);
                    }
                    dos.writeInt(this.airlines[i].targetRate);
                    dos.writeInt(this.airlines[i].overhead);
                    dos.writeInt(this.airlines[i].rate);
                    dos.writeInt(this.airlines[i].targetMorale);
                    dos.writeInt(this.airlines[i].level);
                    dos.writeInt(this.airlines[i].morale);
                    dos.writeLong(this.airlines[i].income);
                    dos.writeLong(this.airlines[i].expenses);
                    dos.writeLong(this.airlines[i].profit);
                    dos.writeInt(this.airlines[i].passengers);
                    dos.writeInt(this.airlines[i].hubCode);
                    dos.writeLong(this.airlines[i].routeRevenue);
                    dos.writeLong(this.airlines[i].routeCost);
                    dos.writeInt(this.airlines[i].hubCount);
                    // Only non-null hub slots are written. loadGame reads hubCount entries, and
                    // the two agree while hubs fill from slot 0 up.
                    for (int j = 0; j < 3; j++) {
                        if (this.airlines[i].hubs[j] != null) dos.writeInt(this.airlines[i].hubs[j].cityIndex);
                    }
                    dos.writeInt(this.airlines[i].routeCount);
                    // Only non-null routes are written, so their number must equal routeCount for
                    // loadGame to stay in step.
                    for (int j = 0; j < 40; j++) {
                        if (this.airlines[i].routes[j] == null) continue;
                        Route route = this.airlines[i].routes[j];
                        dos.writeInt(route.routeId);
                        dos.writeInt(route.origin.cityIndex);
                        dos.writeInt(route.destination.cityIndex);
                        dos.writeInt(route.frequency);
                        dos.writeInt(route.capacity);
                        dos.writeInt(route.planeType);
                        dos.writeInt(route.competition);
                        dos.writeInt(route.price);
                        dos.writeInt(route.passengers);
                        dos.writeInt(route.seats);
                        dos.writeInt(route.distance);
                        dos.writeInt(route.revenue);
                        dos.writeInt(route.cost);
                        dos.writeInt(route.netProfit);
                        dos.writeInt(route.utilization);
                        // Written to keep the field layout, although loadGame reads and discards
                        // it.
                        dos.writeInt(route.owner.index);
                        dos.writeInt(route.loadFactor);
                        dos.writeInt(route.neighborCount);
                        // Only non-null neighbors are written, and loadGame reads back
                        // route.neighborCount of them. The two counts must agree.
                        for (int k = 0; k < 3; k++) {
                            if (route.neighbors[k] != null) dos.writeInt(route.neighbors[k].routeId);

                        }
                    }
                }
                this.messageBox.enqueue("存盘成功");
                try {
                    // Deleting the store clears earlier records; if no store exists, the exception
                    // is printed and saving goes on.
                    RecordStore.deleteRecordStore("magmaamm");
                } catch (Exception re) {
                    re.printStackTrace();
                }
            } catch (Exception e) {
                this.messageBox.enqueue("存盘失败");
                return;
            }

            dos.close();
            byte[] data = baos.toByteArray();

            // Opening with true creates the store again, and its single record gets id 1, the
            // first id loadGame tries.
            rs = RecordStore.openRecordStore("magmaamm", true);
            rs.addRecord(data, 0, data.length);
            rs.closeRecordStore();
        } catch (Exception e) {
            this.messageBox.enqueue("存盘失败");
        }

    }

}
