/*
 * Shows one aircraft model's statistics in a 128-pixel dialog, lets the player step through a
 * window of model indices, and passes the chosen index to the game's input prompt. The window
 * comes either from setRange, which takes a category's fixed index block and trims it by the
 * current year, or from setSeatCounts, which uses the first and last positive entries of a
 * 33-entry array. setRange clears seatCounts so stepping moves by one; setSeatCounts makes
 * stepping skip zero entries. paint reads every row from AircraftData for the current selection on
 * each frame, and forRoute decides whether confirming assigns a route or buys and sells.
 */
package NorleMex;

import javax.microedition.lcdui.Graphics;

public class AircraftPanel {
    public TycoonGame game;
    /**
     * labels, values and units are parallel rows handed together to drawTable; all seven start as
     * empty strings and only rows 0 to 5 are filled, so row 6 draws blank.
     */
    String[] labels = new String[7];
    String[] values = new String[7];
    String[] units = new String[7];
    /**
     * When non-null, an entry of zero marks an index that stepping skips; when null, every index
     * from firstIndex to lastIndex can be shown.
     */
    private int[] seatCounts;
    private int firstIndex;
    private int lastIndex;
    /**
     * Index into AircraftData and into airline 0's planeCounts.
     */
    public int selected;
    public boolean visible;
    public boolean ready;
    /**
     * When true, confirming checks range against the chosen cities and sets the game's planeType;
     * when false it opens a buy or sell prompt.
     */
    public boolean forRoute;

    public AircraftPanel(TycoonGame game) {
        this.game = game;
        this.visible = false;

        for (int i = 0; i < 7; ++i) {
            this.labels[i] = "";
            this.units[i] = "";
            this.values[i] = "";
        }

        this.labels[0] = "最大乘客数";
        this.units[0] = "人";
        this.labels[1] = "油耗";
        this.labels[2] = "维修";
        this.labels[3] = "价格";
        this.units[3] = "万元";
        this.labels[4] = "最大航程";
        this.units[4] = "公里";
        this.labels[5] = "现有数量";
        this.units[5] = "架";
        this.ready = false;
    }

    /**
     * Action 0 steps back, 1 steps forward, 4 confirms and 5 closes the panel; 2, 3 and any other
     * value do nothing.
     */
    public void handleAction(int id) {
        switch(id) {
            case 0:
                // Without seatCounts the step is clamped rather than wrapped, e.g. with firstIndex
                // 6 and selected 6, stepping back keeps 6.
                if (this.seatCounts == null) {
                    --this.selected;
                    if (this.selected < this.firstIndex) {
                        this.selected = this.firstIndex;
                    }
                } else {
                    this.selected = this.prevIndex();
                }
                break;
            case 1:
                if (this.seatCounts == null) {
                    ++this.selected;
                    if (this.selected > this.lastIndex) {
                        this.selected = this.lastIndex;
                    }
                } else {
                    this.selected = this.nextIndex();
                }
                break;
            case 2:
            case 3:
            default:
                break;
            case 4:
                if (this.forRoute) {
                    // When an existing route is being edited, its endpoints replace the selected
                    // and focused cities, so the range check below measures that route.
                    if (this.game.selectedRoute != null) {
                        this.game.selectedCity = this.game.selectedRoute.origin;
                        this.game.focusedCity = this.game.selectedRoute.destination;
                    }

                    // readDataValue between the endpoints is compared against the model's getRange.
                    // The same getRange value is shown in row 4.
                    if (this.game.readDataValue(this.game.selectedCity.cityIndex, this.game.focusedCity.cityIndex) > AircraftData.getRange(this.selected)) {
                        this.game.messageBox.enqueue("你选择的飞机航程不够，请选择其他飞机");
                    } else {
                        // The choice is stored before the count prompt opens; this panel then
                        // hides and introPanel becomes active at step 1.
                        this.game.planeType = this.selected;
                        if (this.game.selectedRoute != null) {
                            if (this.game.selectedRoute.planeType == this.selected) {
                                // The second argument is airline 0's current count of the selected
                                // type.
                                this.game.introPanel.setPrompt(1, this.game.airlines[0].planeCounts[this.selected], "请输入飞机的数量");
                            } else {
                                this.game.introPanel.setPrompt(1, this.game.airlines[0].planeCounts[this.selected], "请输入飞机的数量");
                            }
                        } else {
                            this.game.introPanel.setPrompt(1, this.game.airlines[0].planeCounts[this.selected], "请输入飞机的数量");
                        }

                        this.game.introPanel.step = 1;
                        this.visible = false;
                        this.game.introPanel.active = true;
                    }
                } else {
                    // Type 25 is the number buildMenus in MainMenu gives its sell-aircraft entry
                    // (base type 20 plus index 5), so that case prompts with the number held.
                    if (this.game.mapPanel.current.children[this.game.mapPanel.current.selectedIndex].type == 25) {
                        this.game.introPanel.setPrompt(0, this.game.airlines[0].planeCounts[this.selected], "请输入要卖出的数量");
                    } else if (AircraftData.getPrice(this.selected) * 10000L * 10 < this.game.airlines[0].cash) {
                        this.game.introPanel.setPrompt(0, 10L, "请输入要购买的数量");
                    } else {
                        int affordable = (int)(this.game.airlines[0].cash / AircraftData.getPrice(this.selected) / 10000);
                        this.game.introPanel.setPrompt(0, affordable, "请输入要购买的数量");
                    }

                    this.game.introPanel.active = true;
                }
                break;
            case 5:
                // Closing while a route is selected subtracts the route's capacity from airline
                // 0's count of its plane type, takes its frequency off slot 0 at both endpoints,
                // and drops the selection.
                if (this.forRoute && this.game.selectedRoute != null) {
                    this.game.airlines[0].planeCounts[this.game.selectedRoute.planeType] -= this.game.selectedRoute.capacity;
                    this.game.selectedRoute.origin.slots[0] -= this.game.selectedRoute.frequency;
                    this.game.selectedRoute.destination.slots[0] -= this.game.selectedRoute.frequency;
                    this.game.selectedRoute = null;
                }
                this.forRoute = false;
                this.visible = false;
                break;
        }

    }

    /**
     * Values are refreshed before drawing so the table matches selected; the up arrow appears only
     * when a lower index exists and the down arrow only when a higher one does.
     */
    public void paint(Graphics graphics) {
        this.values[0] = AircraftData.getSeats(this.selected) + "";
        this.values[1] = AircraftData.getFuelUse(this.selected) + "";
        this.values[2] = AircraftData.getMaintenance(this.selected) + "";
        this.values[3] = AircraftData.getPrice(this.selected) + "";
        this.values[4] = AircraftData.getRange(this.selected) + "";
        this.values[5] = this.game.airlines[0].planeCounts[this.selected] + "";
        this.game.drawDialogFrame(128, 128, graphics);
        this.game.drawCenteredText(AircraftData.getModel(this.selected) + "", 5, graphics);
        if (this.selected > this.firstIndex) {
            this.game.drawArrow(graphics, 0, 2);
        }

        if (this.selected < this.lastIndex) {
            this.game.drawArrow(graphics, 0, 3);
        }

        this.game.drawTable(this.labels, this.values, this.units, 0, 7, 10, 118, 17, graphics);
        // Icons sit 3 pixels inside the bottom corners of the 128-square dialog centred on screen;
        // spriteRects entries give width at index 2 and height at index 3. On a 176-pixel-wide
        // screen the left icon's x is (176 - 128) / 2 + 3 = 27.
        int x = (SplashCanvas.screenWidth - 128) / 2 + 3;
        int y = SplashCanvas.screenHeight - (SplashCanvas.screenHeight - 128) / 2 - TycoonGame.spriteRects[16][3] - 3;
        this.game.drawCursorIcon(x, y, graphics);
        x = SplashCanvas.screenWidth - (SplashCanvas.screenWidth - 128) / 2 - TycoonGame.spriteRects[17][2] - 3;
        y = SplashCanvas.screenHeight - (SplashCanvas.screenHeight - 128) / 2 - TycoonGame.spriteRects[17][3] - 3;
        this.game.drawButtonIcon(x, y, graphics);
    }

    /**
     * Starts one past selected, skips entries whose seat count is zero and clamps to lastIndex;
     * e.g. selected 4 with seatCounts[5] = 0 and seatCounts[6] = 5 returns 6.
     */
    int nextIndex() {
        int index = this.selected + 1;
        if (index > this.lastIndex) {
            return this.lastIndex;
        } else {
            while(this.seatCounts[index] == 0) {
                ++index;
            }

            if (this.seatCounts[index] == 0) {
                ++index;
            }

            if (index > this.lastIndex) {
                return this.lastIndex;
            } else {
                return index;
            }
        }
    }

    /**
     * Mirror of nextIndex: starts one below selected, skips zero entries downward and clamps to
     * firstIndex.
     */
    int prevIndex() {
        int index = this.selected - 1;
        if (index < this.firstIndex) {
            return this.firstIndex;
        } else {
            while(this.seatCounts[index] == 0) {
                --index;
            }

            if (this.seatCounts[index] == 0) {
                --index;
            }

            if (index < this.firstIndex) {
                return this.firstIndex;
            } else {
                return index;
            }
        }
    }

    /**
     * The array needs at least 33 entries. One loop scans from both ends, recording the lowest and
     * highest indices with a positive count; e.g. positives only at 4 and 10 give firstIndex 4 and
     * lastIndex 10. If every entry is zero, both bounds and selected stay -1.
     */
    public void setSeatCounts(int[] seatsByYear) {
        this.seatCounts = seatsByYear;
        this.firstIndex = -1;
        this.lastIndex = -1;

        for(int i = 0; i < 33; ++i) {
            if (seatsByYear[i] > 0 && this.firstIndex == -1) {
                this.firstIndex = i;
            }

            if (seatsByYear[33 - i - 1] > 0 && this.lastIndex == -1) {
                this.lastIndex = 33 - i - 1;
            }
        }

        this.selected = this.firstIndex;
    }

    /**
     * The category picks a fixed block of indices: 0-5, 6-19, 20-24, 25-28 or 29-32; any other
     * category keeps the previous bounds.
     */
    public void setRange(int category, int year) {
        switch(category) {
            case 0:
                this.firstIndex = 0;
                this.lastIndex = 5;
                break;
            case 1:
                this.firstIndex = 6;
                this.lastIndex = 19;
                break;
            case 2:
                this.firstIndex = 20;
                this.lastIndex = 24;
                break;
            case 3:
                this.firstIndex = 25;
                this.lastIndex = 28;
                break;
            case 4:
                this.firstIndex = 29;
                this.lastIndex = 32;
        }

        int index;
        // lastIndex is cut to just before the first model in the block whose year is later than
        // the given year; e.g. if getYear(22) is the first such in block 20-24, lastIndex becomes
        // 21.
        for(index = this.firstIndex; index <= this.lastIndex; ++index) {
            if (AircraftData.getYear(index) > year) {
                this.lastIndex = index - 1;
                break;
            }
        }

        // firstIndex then moves up to the first model whose retire year is still after the given
        // year.
        for(index = this.firstIndex; index <= this.lastIndex; ++index) {
            if (AircraftData.getRetireYear(index) > year) {
                this.firstIndex = index;
                break;
            }
        }

        this.selected = this.firstIndex;
        // Clearing seatCounts switches stepping to the clamped one-step mode.
        this.seatCounts = null;
    }
}
