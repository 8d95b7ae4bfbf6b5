/*
 * Numeric entry dialog shared by several game screens. A caller sets the range and label with
 * setPrompt, then key presses go to handleKey, which builds the number digit by digit, clears it,
 * or acts on it when confirmed. With step 0 a confirm runs one action chosen by the type of the
 * selected map menu item and closes the dialog. With steps 1 to 3 each confirm stores a value in
 * TycoonGame (plane count, weekly flights, ticket price) and reprompts, and the last step passes a
 * yes/no question to the message box. drawInput paints the label, the allowed range and the
 * current value.
 */
package NorleMex;

import javax.microedition.lcdui.Graphics;

/**
 * Input dialog for numeric values (routes, aircraft purchases, pricing).
 * Reused by TycoonGame for various input purposes.
 */
public class RouteMenu {

    public TycoonGame game;
    /**
     * A confirm is ignored while the value is below this.
     */
    public int minValue;
    /**
     * Digit entry clamps the value to this, so it can never exceed it.
     */
    public long maxValue;
    public long inputValue;
    public boolean active;
    public String label;
    public int panelWidth;
    /**
     * 0 means a single action on confirm; 1 to 3 are the route wizard stages, and stage 3 resets
     * it to 0.
     */
    public int step;
    /**
     * Fixed height; panelWidth is recomputed by setPrompt for each prompt.
     */
    public int panelHeight = 60;

    public RouteMenu(TycoonGame game) {
        this.game = game;
        this.active = false;
    }

    public void handleKey(int key) {
        // Read on every key press, not only on confirm, so the current menu must have a valid
        // selected child while the dialog is open.
        int menuId = game.mapPanel.current.children[game.mapPanel.current.selectedIndex].type;

        switch (key) {
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                // Digit keys 0-9
                inputValue = inputValue * 10L + key - 6L;
                if (inputValue > maxValue) {
                    inputValue = maxValue;
                }
                break;

            case 5:  // Clear
                inputValue = 0L;
                break;

            case 4:  // Confirm
                // The dialog stays open, so the player can keep typing or clear.
                if (inputValue < minValue) {
                    return;
                }

                if (step == 0) {
                    // Execute the selected action
                    switch (menuId) {
                        case 20: case 21: case 22: case 23: case 24:
                            // Purchase aircraft
                            if (inputValue > 0L) {
                                // game.menuPanel.selected is used here as the aircraft model
                                // index, for both the purchase and the message text.
                                game.airlines[0].buyPlane(game.menuPanel.selected,
                                        (int) inputValue);
                                game.messageBox.enqueue(new StringBuffer()
                                        .append("买进").append(inputValue).append("架")
                                        .append(AircraftData.getModel(game.menuPanel.selected))
                                        .toString());
                            }
                            break;

                        case 25: // Sell aircraft
                            if (inputValue > 0L) {
                                game.airlines[0].sellPlane(game.menuPanel.selected,
                                        (int) inputValue);
                                game.messageBox.enqueue(new StringBuffer()
                                        .append("卖出").append(inputValue).append("架")
                                        .append(AircraftData.getModel(game.menuPanel.selected))
                                        .toString());
                                // Called only after a sale, not after a purchase.
                                game.menuPanel.handleAction(5);
                            }
                            break;

                        case 9: case 10: case 11: case 12:
                            // Menu ids 9–12 dispatch again on the chosen staff menu's parent.
                            switch (game.mapPanel.staff[game.staffSlot].parent.type) {
                                case 43:
                                    if (inputValue > 0L) {
                                        int buildTime = 1;
                                        // The city comes from the route panel cursor, not from the
                                        // selected or focused city.
                                        AirportBase hotelCity = game.cities[game.routePanel.cursor];
                                        // Cash is taken at confirm, before the pending entry runs
                                        // out.
                                        game.airlines[0].cash -= inputValue;
                                        // Pending entry: {duration in quarters, amount, cityIndex, kind}
                                        game.pendingEvents[game.staffSlot][0] = buildTime;
                                        game.pendingEvents[game.staffSlot][1] = inputValue;
                                        game.pendingEvents[game.staffSlot][2] = hotelCity.cityIndex;
                                        game.pendingEvents[game.staffSlot][3] = 1L;
                                        game.mapPanel.current = game.mapPanel.business.children[1].children[0];
                                        game.screenMode = 2;
                                        // Each quarter is shown as 3 months, so hotel and shop
                                        // builds always show 3.
                                        game.messageBox.enqueue(new StringBuffer()
                                                .append("需要 ").append(buildTime * 3)
                                                .append("个月时间").toString());
                                    }
                                    break;

                                case 44:
                                    if (inputValue > 0L) {
                                        int buildTime = 1;
                                        AirportBase shopCity = game.cities[game.routePanel.cursor];
                                        game.airlines[0].cash -= inputValue;
                                        game.pendingEvents[game.staffSlot][0] = buildTime;
                                        game.pendingEvents[game.staffSlot][1] = inputValue;
                                        game.pendingEvents[game.staffSlot][2] = shopCity.cityIndex;
                                        // Same as the hotel path except that the kind field is 2.
                                        game.pendingEvents[game.staffSlot][3] = 2L;
                                        game.mapPanel.current = game.mapPanel.business.children[1].children[0];
                                        game.screenMode = 2;
                                        game.messageBox.enqueue(new StringBuffer()
                                                .append("需要 ").append(buildTime * 3)
                                                .append("个月时间").toString());
                                    }
                                    break;

                                // Unlike 43 and 44, this path runs for any accepted value,
                                // including 0, and takes no cash here; its kind field is 0.
                                case 35: // Parking slot lease
                                    // The default is 3 quarters, 1 at the player's base city and 2 in its region.
                                    // A staff slot (staffSlot) other than 0 adds one quarter.
                                    int buildTime = 3; // Duration in quarters
                                    AirportBase targetCity = game.cities[game.routePanel.cursor];
                                    if (targetCity.cityIndex == game.airlines[0].base.cityIndex) {
                                        buildTime = 1;
                                    } else if (targetCity.region == game.airlines[0].base.region) {
                                        buildTime = 2;
                                    }
                                    if (game.staffSlot != 0) {
                                        // For example, a city in the base's region with staffSlot
                                        // 2 gives 2 plus 1 = 3 quarters, shown as 9 months.
                                        buildTime++;
                                    }
                                    game.pendingEvents[game.staffSlot][0] = buildTime;
                                    game.pendingEvents[game.staffSlot][1] = inputValue;
                                    game.pendingEvents[game.staffSlot][2] = targetCity.cityIndex;
                                    game.pendingEvents[game.staffSlot][3] = 0L;
                                    // Returns to business.children[0], while the hotel and shop
                                    // paths return to business.children[1].children[0].
                                    game.mapPanel.current = game.mapPanel.business.children[0];
                                    game.screenMode = 2;
                                    // The entered count is taken from the city's free slots at
                                    // once.
                                    targetCity.leaseSlots(game.airlines[0],
                                            (int) game.pendingEvents[game.staffSlot][1]);
                                    game.messageBox.enqueue(new StringBuffer()
                                            .append("需要 ").append(buildTime * 3)
                                            .append("个月时间").toString());
                                    break;

                                default:
                                    break;
                            }
                            break;

                        case 52:
                            // The long value is cut to int; its range is whatever the caller
                            // passed to setPrompt.
                            game.airlines[0].targetRate = (int) inputValue;
                            game.messageBox.enqueue("修改成功");
                            break;

                        case 53:
                            game.airlines[0].targetMorale = (int) inputValue;
                            game.messageBox.enqueue("修改成功");
                            break;
                    }

                    // Runs after every step-0 confirm, even when menuId matched no case or the
                    // value was 0.
                    this.active = false;
                    break;
                }

                // Route creation wizard steps
                switch (step) {
                    case 1:
                        // The first wizard value is stored in planeCount and scales the weekly
                        // flight limit below.
                        game.planeCount = (int) inputValue;
                        int distance;
                        // A new route reads the distance from the game data for the two cities; an
                        // existing route reuses its stored distance.
                        if (game.selectedRoute == null) {
                            distance = game.readDataValue(
                                    game.selectedCity.cityIndex,
                                    game.focusedCity.cityIndex);
                        } else {
                            distance = game.selectedRoute.distance;
                        }

                        int maxSlots;
                        // The flight limit falls as the distance rises. For example, 3 planes
                        // over 3000 gives 4*3 = 12 before the slot and 10 caps.
                        if (distance <= 2000) {
                            maxSlots = 7 * game.planeCount;
                        } else if (distance <= 4000) {
                            maxSlots = 4 * game.planeCount;
                        } else if (distance <= 8000) {
                            maxSlots = 2 * game.planeCount;
                        } else {
                            maxSlots = game.planeCount;
                        }

                        // Limit by available slots at both ends
                        if (game.selectedCity.slotsFor(game.airlines[0])
                                > game.focusedCity.slotsFor(game.airlines[0])) {
                            if (maxSlots > game.focusedCity.slotsFor(game.airlines[0])) {
                                maxSlots = game.focusedCity.slotsFor(game.airlines[0]);
                            }
                        } else if (maxSlots > game.selectedCity.slotsFor(game.airlines[0])) {
                            maxSlots = game.selectedCity.slotsFor(game.airlines[0]);
                        }
                        if (maxSlots > 10) {
                            maxSlots = 10;
                        }

                        // setPrompt resets the value to 0, so the next stage starts empty.
                        setPrompt(1, maxSlots, "请选择每周飞行班次");
                        step++;
                        break;

                    case 2: // Store weekly flights, ask for the ticket price
                        game.weeklyFlights = (int) inputValue;
                        if (game.selectedRoute == null) {
                            // Calculate reference price based on route data
                            int basePrice = game.readDataValue(
                                    game.selectedCity.cityIndex,
                                    game.focusedCity.cityIndex) * 28 / 100;
                            // The price range is half to one and a half times 28% of the distance:
                            // distance 3000 gives 840, so 420 to 1260.
                            setPrompt(basePrice / 2, basePrice * 3 / 2, "请输入票价");
                        } else {
                            int basePrice = game.selectedRoute.distance * 28 / 100;
                            setPrompt(basePrice / 2, basePrice * 3 / 2, "请输入票价");
                        }
                        step++;
                        break;

                    case 3: // Confirm route creation
                        // The price entered is stored in ticketPrice. Creating or changing the
                        // route waits for the message box answer, where actionType 0 means a new
                        // route and 1 means a change.
                        game.ticketPrice = (int) inputValue;
                        // Resetting the step means the next opening of the dialog runs a single
                        // action unless a caller sets the step again.
                        step = 0;
                        // actionState 1 together with active makes the message box hold the
                        // pending question; the route itself is made there.
                        game.messageBox.actionState = 1;
                        this.active = false;
                        if (game.selectedRoute == null) {
                            game.messageBox.actionType = 0;
                            game.messageBox.enqueue("您确定要开设此航线吗？");
                        } else {
                            game.messageBox.actionType = 1;
                            game.messageBox.enqueue("您确定要修改吗？");
                        }
                        game.messageBox.active = true;
                        break;
                }
                break;
        }
    }

    public void drawInput(Graphics g) {
        // Texts are placed relative to the centred panel, at 6, 20 and 40 pixels from its top;
        // anchor 20 is Graphics.TOP plus Graphics.LEFT.
        game.drawDialogFrame(panelWidth, panelHeight, g);
        g.setColor(0xFFFFFF);
        g.drawString(new StringBuffer().append(label).append(":").toString(),
                (SplashCanvas.screenWidth - panelWidth) / 2 + 6,
                (SplashCanvas.screenHeight - panelHeight) / 2 + 6,
                20);
        g.drawString(new StringBuffer().append("(").append(minValue)
                .append("到").append(maxValue).append(")").toString(),
                (SplashCanvas.screenWidth - panelWidth) / 2 + 6,
                (SplashCanvas.screenHeight - panelHeight) / 2 + 20,
                20);
        g.drawString(new StringBuffer().append(inputValue).append("").toString(),
                (SplashCanvas.screenWidth - panelWidth) / 2 + 6,
                (SplashCanvas.screenHeight - panelHeight) / 2 + 40,
                20);
    }

    /**
     * Must be called before the dialog is shown, since it sets the range, clears the value and
     * sizes the panel.
     */
    public void setPrompt(int min, long max, String prompt) {
        this.maxValue = max;
        this.minValue = min;
        inputValue = 0L;
        label = prompt;
        // Width allows 12 pixels per label character plus 14.
        panelWidth = 12 * label.length() + 14;
        String maxStr = new StringBuffer().append(min).append("").append(max).toString();
        // The minimum width counts the digits of min and max written together: min 1 and max 10
        // give "110", 3 characters, so 24 + 18 + 14 = 56; a five-character label gives 74, which
        // wins.
        int minWidth = 24 + maxStr.length() * 6 + 14;
        if (panelWidth < minWidth) {
            panelWidth = minWidth;
        }
    }
}
