/*
 * Queues text messages for a modal box drawn over the game, wraps each into lines, scrolls long
 * ones, and turns the confirm and back keys into the pending game action. enqueue appends to a
 * linked list whose head is the message on screen. Only the head is laid out, and handleKey
 * advances head after each confirm or back, laying out the next message. actionState and
 * actionType, set by callers or by earlier actions, pick what confirm and back do to the player's
 * airline, routes and city slots. The string "report" is a sentinel that shows the caller-filled
 * report arrays as a table instead of text.
 */
package NorleMex;

import javax.microedition.lcdui.Graphics;

public class DialogBox {
      public TycoonGame game;
      public boolean report;
      public String [] reportValues;
      public String [] reportRows;
      public String [] reportUnits;
      public int linesPerPage ;
      public int boxWidth = 110;
      public int boxHeight = 110;
      private int lineCount;
      private boolean wrapped;
      private boolean overflow;
      private int scrollTop;
      boolean ready;//文本准备好了
      public boolean active; //正在显示对话框
      public boolean hasChoice;
      

    /**
     * The kind constants share values in pairs, so PLAIN and INFO (0), and ALERT and CONFIRM (1),
     * cannot be told apart.
     */
    public static final int KIND_PLAIN = 0;
    public static final int KIND_INFO = 0;

    public static final int KIND_ALERT = 1;
    public static final int KIND_CONFIRM = 1;
    public static final int KIND_CHOICE = 2;
    /**
     * handleKey reads it only while actionState is 1: 0 opens a route, 1 saves a route edit, 2
     * closes the selected route, 3 answers whether to release the city's slots.
     */
    public int actionType;//这个是让确认这个函数知道你的选择后要干什么
    public int actionState;//这个是定位相关的层在正常显示还是正在显示相应的框，区别这两种状态对待不同。

    private String[] lines = new String[120];

    public DialogBox(TycoonGame game) {
        this.game = game;
        // Rows that fit the default 110-pixel box, each row being font height plus 6 pixels; e.g.
        // a 12-pixel font gives 100 / 18 = 5.
        linesPerPage=(boxHeight-10)/(game.font.getHeight()+6);
        head=null;
    }
    public class Message {

        String text;
        Message next;

        public Message(String text, Message next) {
            this.text = text;
            this.next = next;
        }
    }
    /**
     * head is the message on screen; tailMessage is the last one queued, so appending never walks
     * the list.
     */
    private Message head;
    private Message tailMessage;

    /**
     * Only a message entering an empty queue is laid out here; later ones wait until handleKey
     * makes them the head. The "report" sentinel needs reportRows set beforehand and sizes the box
     * to the rows, e.g. 4 rows with a 12-pixel font give 4*18+10 = 82 pixels.
     */
    public void enqueue(String v) {
        if (head == null) {
           head= new Message(v,null) ;

           if(!v.equals("report")){
           report=false;
           layoutText(v);}
           else { //表格形式
           boxHeight = reportRows.length * (game.font.getHeight() + 6)+10;
           report=true;}
           tailMessage=head;
        } else {
           Message tmp = new Message(v,null);
           tailMessage.next=tmp;
           tailMessage=tmp;
       }
        active = true;
        // Showing the box hides the main panel's label until the queue empties.
        game.mainPanel.showLabel=false;

    }

    /**
     * Key codes are indexes into SplashCanvas's key table: 2 and 3 (raw -1 and -2) scroll, 4 (raw
     * -6) confirms and 5 (raw -7) goes back. The game-over message restarts the game first, and
     * the key is then still handled as usual.
     */
    public void handleKey(int keyCode){
        if(head.text.equals("游戏结束"))
            game.startNewGame();


        switch (keyCode) {
            case 2:
                // scrollTop is the middle row of the visible window; the clamp keeps the first
                // drawn row at 0 or more, e.g. with 5 rows per page the lowest allowed value is
                // 5/2+1 = 3.
                scrollTop--;
                if (scrollTop < linesPerPage / 2 + 1) {
                    scrollTop = linesPerPage / 2 + 1;
                }
                break;
            case 3:
                // The upper clamp is lineCount minus (linesPerPage/2 - 1), e.g. 8 lines and 5 per
                // page allow scrollTop up to 7.
                scrollTop++;
                if (scrollTop > lineCount - (linesPerPage / 2 - 1)) {
                    scrollTop = lineCount - (linesPerPage / 2 - 1);
                }
                break;
            case 4:
                // Without a pending confirmation this block is skipped and control falls into case
                // 5, so confirm then acts like back and just dismisses the message.
                if (actionState == 1) {  //重要，判断玩家正处在某个对话框上
                    switch (actionType) { //相应的操作
                        case 0://开新航线
                            // Opens the route with the chosen cities, plane type, plane count,
                            // weekly flights and fare, then clears the city selection.
                            game.airlines[0].openRoute(game.selectedCity,game.focusedCity,game.planeType,game.planeCount,game.weeklyFlights,game.ticketPrice);//开通航线
                            game.selectedCity = null;
                            game.focusedCity = null;
                            actionState = 0;
                            break;
                        case 1://修改
                            // Copies the edited values into the route, then charges the new plane
                            // count against the player's stock and the new weekly frequency
                            // against both cities' slots; the success message is appended behind
                            // the current one.
                            game.selectedRoute.planeType = game.planeType;
                            game.selectedRoute.capacity = game.planeCount;
                            game.selectedRoute.frequency = game.weeklyFlights;
                            game.selectedRoute.price = game.ticketPrice;
                            game.airlines[0].planeCounts[game.selectedRoute.planeType] -= game.selectedRoute.capacity;
                            game.selectedRoute.origin.slots[0] -= game.selectedRoute.frequency;
                            game.selectedRoute.destination.slots[0] -= game.selectedRoute.frequency;
                            game.selectedRoute = null;
                            enqueue("修改成功");

                            game.selectedCity = null;
                            game.focusedCity = null;
                            game.selectedRoute = null;
                            actionState = 0;
                            break;
                        case 2:
                           // Child type values carry a route id offset by 30000, so subtracting it
                           // gives the id to match among the 40 route slots.
                           int ind = game.mapPanel.current.children[game.mapPanel.current.selectedIndex].type - 30000;
                            for (int k = 0; k < 40; k++)
                            {
                                if (game.airlines[0].
                                        routes[k] != null) {
                                    if (game.airlines[0].routes[k].routeId == ind) {
                                        // Closing returns the route's weekly frequency to both end
                                        // cities' slots and its planes to the player's stock; the
                                        // destination stays in focusedCity for the follow-up
                                        // question.
                                        game.airlines[0].routes[k].origin.slots[0] += game.airlines[0].routes[k].
                                                frequency;
                                        game.focusedCity = game.airlines[0].routes[k].destination;
                                        game.focusedCity.slots[0] += game.airlines[0].routes[k].frequency;
                                        game.airlines[0].planeCounts[game.airlines[0].routes[k].planeType] += game.airlines[0].routes[k].capacity;
                                        // Competing routes drop the closed one from their neighbors.
                                        Route closed = game.airlines[0].routes[k];
                                        // Neighbor lists hold three entries; removal shifts later
                                        // entries left and nulls the last, e.g. [A, closed, B]
                                        // becomes [A, B, null] and the count drops from 3 to 2.
                                        for (int n = 0; n < closed.neighborCount; n++) {
                                            Route r = closed.neighbors[n];
                                            for (int j = 0; j < r.neighborCount; j++) {
                                                if (r.neighbors[j] == closed) {
                                                    for (int m = j; m < 2; m++) r.neighbors[m] = r.neighbors[m + 1];
                                                    r.neighbors[2] = null;
                                                    r.neighborCount--;
                                                }
                                            }
                                        }
                                        game.airlines[0].routes[k] = null;
                                        game.airlines[0].routeCount--;
                                        // Queues the slot-release question and re-arms the
                                        // confirmation as action 3, so the next confirm or back
                                        // answers it; the break leaves the route scan after the
                                        // first match.
                                        enqueue("是否退租该城市的停机坪?");
                                        actionState = 1;
                                        actionType = 3;
                                        break;
                                    }
                                }

                            }break;
                        case 3:
                            enqueue("已经关闭" + game.mapPanel.current.children[game.mapPanel.current.selectedIndex].label + "的航线");
                            // Confirming the release zeroes the destination's slot count, using
                            // the focusedCity set when the route was closed.
                            game.focusedCity.slots[0] = 0;
                            actionState = 0;
                            break;
                    }
                    // After any confirmed action the screen returns to mode 0 with the route menu
                    // and map image cleared, then the queue advances: a next message of "report"
                    // shows as a table, other text is laid out, and an empty queue or null text
                    // closes the box.
                    game.menuPanel.forRoute=false;
                    game.routePanel.mapImage=null;
                    game.screenMode=0;
                    head=head.next;
                          if(head==null) {
                                game.mainPanel.showLabel=true;
                                active = false;
                        } else {
                               if (head.text != null) {
                                   if(head.text.equals("report")){
                                        boxHeight=reportRows.length*(game.font.getHeight()+6)+10;
                                        report =true;
                                  }
                                   else{
                                        report =false;
                                        layoutText(head.text);}
                          } else{
                              game.mainPanel.showLabel=true;
                              active=false;}
                          }
                    break;
                }
                //不在确认状态时按取消键处理
            case 5:
				if (actionState == 1) { //重要，判断玩家正处在某个对话框上
					switch (actionType) { //相应的操作
					// Cancelling a new route only drops the selection and returns to screen mode
					// 0.
					case 0: {
						game.menuPanel.forRoute = false;
						game.selectedCity = null;
						game.focusedCity = null;
						actionState = 0;
						game.screenMode = 0;
						break;
					}
					case 1: {
						// Cancelling an edit keeps the route's existing settings but, like
						// confirm, charges its current capacity and frequency against plane stock
						// and both cities' slots.
						game.airlines[0].planeCounts[game.selectedRoute.planeType] -= game.selectedRoute.capacity;
						game.selectedRoute.origin.slots[0] -= game.selectedRoute.frequency;
						game.selectedRoute.destination.slots[0] -= game.selectedRoute.frequency;
						game.menuPanel.forRoute = false;
						game.selectedCity = null;
						game.focusedCity = null;
						game.selectedRoute = null;
						actionState = 0;
						break;
					}
					case 3:
						// Declining the release still reports the route as closed but leaves the
						// city's slots untouched.
						enqueue("已经关闭" + game.mapPanel.current.children[game.mapPanel.current.selectedIndex].label + "的航线");
						actionState = 0;
						break;
					}
				}
				head = head.next;
				// Back ends any pending confirmation, whether or not another message follows.
				actionState = 0;
				if (head == null) {
					game.mainPanel.showLabel = true;
					active = false;
				} else {
					if (head.text != null) {
						if (head.text.equals("report")) {
							boxHeight = reportRows.length * (game.font.getHeight() + 6) + 10;
							report = true;
						} else {
							report = false;
							layoutText(head.text);
						}
					} else {
						game.mainPanel.showLabel = true;
						active = false;
					}
				}
				break;
        }
    }

     /**
      * Draws nothing until layoutText has set ready. The box is centred, so its left edge is
      * (screenWidth - boxWidth)/2, e.g. (128-110)/2 = 9 with text at x 14; rows are font height
      * plus 6 apart, anchored top-left (16|4).
      */
     public void paintBox(Graphics g){
        if(ready){
            game.drawDialogFrame(boxWidth, boxHeight, g);
            g.setColor(255, 255, 255);
            if(!report){
            // With no pending choice one cursor icon sits at the bottom-right corner; while a
            // confirmation is pending the cursor icon moves bottom-left and a button icon takes
            // bottom-right, both inset by the sprite 16 size entries plus 3 pixels.
            if (lineCount <= linesPerPage) {
                for (int i = 0; i < lineCount; i++) {

                    g.drawString(lines[i], (SplashCanvas.screenWidth - boxWidth) / 2 + 5, (SplashCanvas.screenHeight - boxHeight) / 2 + 6 +i * (game.font.getHeight() + 6), 16 | 4);

                }if(actionState==0){
                   game.drawCursorIcon(SplashCanvas.screenWidth -(SplashCanvas.screenWidth - boxWidth) / 2 -TycoonGame.spriteRects[16][2]-3,
                                         SplashCanvas.screenHeight -(SplashCanvas.screenHeight - boxHeight) / 2 -TycoonGame.spriteRects[16][3]-3, g);
                }else{
                    game.drawCursorIcon(  (SplashCanvas.screenWidth - boxWidth) / 2+3,
                                         SplashCanvas.screenHeight -(SplashCanvas.screenHeight - boxHeight) / 2 -TycoonGame.spriteRects[16][3]-3, g);
                    game.drawButtonIcon( SplashCanvas.screenWidth -(SplashCanvas.screenWidth - boxWidth) / 2 -TycoonGame.spriteRects[16][2]-3,
                                         SplashCanvas.screenHeight -(SplashCanvas.screenHeight - boxHeight) / 2 -TycoonGame.spriteRects[16][3]-3, g);
                }
            } else {
                game.clipToScreen(g);
                for (int i = scrollTop - (linesPerPage / 2 + 1); i < linesPerPage + scrollTop - (linesPerPage / 2 + 1); i++) {
                    g.drawString(lines[i], (SplashCanvas.screenWidth - boxWidth) / 2 + 5, (SplashCanvas.screenHeight - boxHeight) / 2 + 6+(i - scrollTop + (linesPerPage / 2 + 1)) * (game.font.getHeight() + 6), 16 | 4);
                }
                // Arrows mark hidden rows above and below; while rows remain below, the method
                // returns before drawing icons, so they appear only once scrolled to the end.
                if (scrollTop - (linesPerPage / 2 + 1) > 0) {
                    game.drawArrow(g,(SplashCanvas.screenHeight - boxHeight)/2+2,0);
                }
                if (scrollTop - (linesPerPage / 2 + 1) + linesPerPage < lineCount) {
                    game.drawArrow(g,SplashCanvas.screenHeight -(SplashCanvas.screenHeight - boxHeight) / 2 -4,1);
                    return;
                }
                if(actionState==0){
                   game.drawCursorIcon(SplashCanvas.screenWidth -(SplashCanvas.screenWidth - boxWidth) / 2 -TycoonGame.spriteRects[16][2]-3,
                                         SplashCanvas.screenHeight -(SplashCanvas.screenHeight - boxHeight) / 2 -TycoonGame.spriteRects[16][3]-3, g);
                }else{
                    game.drawCursorIcon(  (SplashCanvas.screenWidth - boxWidth) / 2+3,
                                         SplashCanvas.screenHeight -(SplashCanvas.screenHeight - boxHeight) / 2 -TycoonGame.spriteRects[16][3]-3, g);
                    game.drawButtonIcon( SplashCanvas.screenWidth -(SplashCanvas.screenWidth - boxWidth) / 2 -TycoonGame.spriteRects[16][2]-3,
                                         SplashCanvas.screenHeight -(SplashCanvas.screenHeight - boxHeight) / 2 -TycoonGame.spriteRects[16][3]-3, g);
                }

            }} else{
             // Report mode draws every report row as a table between the box's inner edges, with
             // only the cursor icon.
             game.drawTable(reportRows, reportValues, reportUnits,
                                  0, reportRows.length,
                                  (SplashCanvas.screenWidth - boxWidth) / 2 + 5,
                                  (SplashCanvas.screenWidth - boxWidth) / 2 +boxWidth-5,
                                  (SplashCanvas.screenHeight - boxHeight) / 2 + 6, g);
                game.drawCursorIcon(SplashCanvas.screenWidth -(SplashCanvas.screenWidth - boxWidth) / 2 -TycoonGame.spriteRects[16][2]-3,
                                         SplashCanvas.screenHeight -(SplashCanvas.screenHeight - boxHeight) / 2 -TycoonGame.spriteRects[16][3]-3, g);
            }
        }

    }

     private void layoutText(String trackedString) {
        // ready stays false while lines is rebuilt so paintBox skips the box; waitingForRivals is
        // held true for the same span.
        game.waitingForRivals=true;
        ready=false;
        // Four leading spaces indent the first line. Wrapping is greedy: a character that would
        // pass boxWidth-10 pixels starts a new row, and a line feed (char 10) forces one without
        // being stored. lines holds 120 rows, so the text must wrap to at most 120.
        String s = "    " + trackedString;
        boxHeight=110;
        int lineWidth = 0;
        int lineNumber = 0;
        // Rows are built by appending characters, so every row is reset first.
        for (int k = 0; k < 120; k++) {
            lines[k] = "";
        }
        for (int k = 0; k < s.length(); k++) {
            char cTemp = s.charAt(k);
            if (lineWidth + game.font.charWidth(cTemp) > boxWidth-10) {
                lineNumber++;
                lineWidth = 0;
            }
            if (cTemp == (char) 10) {
                lineNumber++;
                lineWidth = 0;
            } else {
                lineWidth = lineWidth + game.font.charWidth(cTemp);
                lines[lineNumber] =lines[lineNumber]+cTemp;
            }
        }

        lineCount = lineNumber + 1;

        // Text shorter than a page shrinks the box to fit, e.g. 3 lines with a 12-pixel font give
        // 3*18+10 = 64 pixels; longer text keeps the 110-pixel box and scrolls.
        if (lineCount < linesPerPage) {
            boxHeight=lineCount*(game.font.getHeight()+6)+10;
            wrapped = false;
            overflow = false;

        } else {
            overflow = true;
        }

       // Scrolling starts with the first row at the top of the window.
       scrollTop = linesPerPage / 2 + 1;
        game.waitingForRivals=false;
        ready=true;
    }

}
