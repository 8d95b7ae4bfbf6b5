/*
 * Runs the main in-game menu: a bar of six icons drawn over the player's home-region map. onKey
 * moves the selection with wraparound. On confirm it points game.mapPanel at the matching panel
 * and pushes screen mode selected + 1, except for the end-of-season item, which advances the turn
 * instead. paint loads the region map into buffer on first use, then draws the map, the bar and
 * the icons; clearing buffer after a menu choice makes the next paint load the map again.
 */
package NorleMex;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMenu2 {
    private TycoonGame game;
    public int selected = 0;
    private String[] menuItems = {"航线设定", "商务谈判", "购买飞机", "帐务报告", "结束本季", "系统菜单"};
    public int itemCount = 6;
    public boolean showLabel = false;
    public Image buffer;
    public MainMenu2(TycoonGame game) {
        this.game=game;
    }
    public void onKey(int keyCode) {
        switch (keyCode) {
            case 0:
                // Key 0 steps back and key 1 steps forward, each wrapping, so with six items 0
                // goes to 5 and 5 goes to 0.
                selected--;
                if (selected < 0) {
                    selected = itemCount - 1;
                }
                break;
            case 1:
                selected++;
                if (selected > itemCount - 1) {
                    selected = 0;
                }
                break;
            case 4:
                switch (selected) {
                    case 0:
                        game.mapPanel.setCurrent(game.mapPanel.routeSettings);
                        break;
                    case 1:
                        game.mapPanel.setCurrent(game.mapPanel.business);
                        break;
                    case 2:
                        game.mapPanel.setCurrent(game.mapPanel.aircraftTrade);
                        break;
                    case 3:
                        game.mapPanel.setCurrent(game.mapPanel.accountReport);
                        break;
                    case 4:
                        // The flag stops a second confirm from advancing the turn again while
                        // rivals move; both paths return before pushMode, so this item never
                        // changes screen mode.
                        if (!game.waitingForRivals) {
                            game.waitingForRivals = true;
                            game.advanceTurn();
                            return;
                        }
                        return;
                    case 5:
                        game.mapPanel.setCurrent(game.mapPanel.operations);
                        break;
                }
                // Items 0 to 3 and 5 push modes 1 to 4 and 6, and buffer is dropped so the map
                // image is loaded again.
                game.pushMode(selected+1);
                buffer = null;
                break;
        }
    }

    public void paint(Graphics g) {
        try {
            // The frame that loads the map draws no map, routes or home marker; those appear from
            // the next paint on.
            if(buffer==null){
                buffer = Image.createImage(AirportData.getImagePath(game.airlines[0].base.region));
            }else {
                g.drawImage(buffer, 0,0  , 4 | 16);
                game.drawRoutes(g,game.airlines[0].base.region);
                // base.mapX and base.mapY serve as the marker's centre, and sprite 8 is
                // centred on it.
                g.setClip(game.airlines[0].base.mapX-TycoonGame.spriteRects[8][2]/2,game.airlines[0].base.mapY-TycoonGame.spriteRects[8][3]/2,TycoonGame.spriteRects[8][2],TycoonGame.spriteRects[8][3]);
                g.drawImage(game.objsImage, game.airlines[0].base.mapX-TycoonGame.spriteRects[8][2]/2-TycoonGame.spriteRects[8][0], game.airlines[0].base.mapY-TycoonGame.spriteRects[8][3]/2-TycoonGame.spriteRects[8][1], 4 | 16);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Caps of 2 pixels at each end enclose 10-pixel tiles; a 176-pixel screen gives 172 / 10 +
        // 1 = 18 tiles up to x = 182, and the right cap, drawn last, covers x 174 to 176.
        int squares=(SplashCanvas.screenWidth-4)/10+1;
        g.setClip(0,100,2,28);
        // Each blit clips to the sprite's target rectangle and shifts the whole objsImage sheet by
        // the sprite's position in spriteRects, so only that sprite shows; 4 | 16 anchors at the
        // top left.
        g.drawImage(game.objsImage,0-TycoonGame.spriteRects[0][0],100-TycoonGame.spriteRects[0][1],4 | 16);
        for (int i = 0; i < squares; i++) {
            g.setClip(2+i*10,100,10,28);
            g.drawImage(game.objsImage,2+i*10-TycoonGame.spriteRects[2][0],100-TycoonGame.spriteRects[2][1],4 | 16);
        }
        g.setClip(SplashCanvas.screenWidth-2,100,2,28);
        g.drawImage(game.objsImage,SplashCanvas.screenWidth-2-TycoonGame.spriteRects[1][0],100-TycoonGame.spriteRects[1][1],4 | 16);

        for (int d = 0; d < itemCount; d++) {
            g.setClip(2+d*21,119,18,4);
            g.drawImage(game.objsImage,2+21*d-TycoonGame.spriteRects[9][0],119-TycoonGame.spriteRects[9][1],4 | 16);
            if(d==selected){
                g.setClip(2+d*21,104,18,18);
                g.drawImage(game.objsImage,2+21*d-TycoonGame.spriteRects[10+d][0],104-TycoonGame.spriteRects[10+d][1],4 | 16);
                if(showLabel){
                    g.setClip(0,0,SplashCanvas.screenWidth,SplashCanvas.screenHeight);
                    g.setColor(14871548);
                    // The label box moves left 6 pixels per item, to x = 2 + 15d, so d = 5 gives
                    // 77; its width is one full-width character's width times the label length,
                    // plus 4.
                    g.fillRoundRect(2+d*21-d*6,80,game.font.charWidth('上')*menuItems[d].length()+4,18,8,8);
                    g.setColor(0);
                    g.drawString(menuItems[d],4+d*21-d*6,80+3,4 | 16);
                }
            }else {
                g.setClip(2+d*21,102,18,18);
                g.drawImage(game.objsImage,2+21*d-TycoonGame.spriteRects[10+d][0],102-TycoonGame.spriteRects[10+d][1],4 | 16);
            }
        }
    }
}
