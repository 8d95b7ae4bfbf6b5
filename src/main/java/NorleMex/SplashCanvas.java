/*
 * Full-screen canvas that shows a two-phase timed splash, then hands painting and keys to
 * TycoonGame, all driven by its own thread. run calls update every delay milliseconds once state
 * is STATE_LOADED. update counts the splash down, starts the game after startGame has created it,
 * then asks the game each tick whether to quit. stage decides what update, paint and keyPressed
 * do, and raw key codes become table indexes before they reach the game.
 */
package NorleMex;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public class SplashCanvas extends FullCanvas implements Runnable {

    public static final byte STAGE_SPLASH = 1;
    public static final byte STATE_INIT = 0;
    public static final int STATE_LOADED = 1;
    public static final byte STATE_PAUSED = 2;
    public static final byte STATE_RESUME = 3;

    public static final byte STATE_WAIT = 4;
    public static final byte STATE_EXIT = 5;

    private final int STAGE_LOAD = 21;

    private final int STAGE_GAME = 22;

    private final int STAGE_SPLASH_VIEW = 23;

    /**
     * Defaults until the constructor reads the real canvas size; DialogBox reads these statics to
     * centre its box.
     */
    public static int screenWidth = 128;
    public static int screenHeight = 128;
    private Font font = Font.getFont(0, 0, 8);

    private TycoonGame game;

    private CatMID midlet;

    private Image background = null;

    private int stage = STAGE_SPLASH_VIEW;

    private int frame;

    /**
     * Splash ticks left: above 60 the first image shows, at 60 and below the second, and 0 starts
     * the game.
     */
    private int countdown = 120;

    private TextField inputField;

    private Command okCommand;

    private byte state = 0;

    private Thread thread = null;

    private int delay = 0;

    private boolean paused = false;

    private String tag = "pama";

    /**
     * The thread starts before start() sets STATE_LOADED, so its loop just sleeps until then. Any
     * exception, such as a missing /mt.png, silently skips the remaining steps.
     */
    public SplashCanvas(CatMID midlet) {
        try {
            screenWidth = this.getWidth();
            screenHeight = this.getHeight();
            delay = 60;
            background = Image.createImage("/mt.png");
            this.midlet = midlet;
            thread = new Thread(this);
            thread.start();
            start();
        } catch (Exception ex) {
        }
    }

    protected void update() {

        try {
            switch (stage) {
                // Entered after startGame: drops the splash image, starts a new game and switches
                // to game updates from the next tick on.
                case STAGE_SPLASH:
                    background = null;
                    game.startNewGame();
                    repaint();
                    stage = STAGE_GAME;
                    break;
                case STAGE_GAME:
                    // When the game's scene step returns true, a fresh game replaces it and the
                    // app quits.
                    if(game.enterScene(this))
                    {
                       	game=null;
                    	game=new TycoonGame(font);
                    	CatMID.quit();
                    }
                    break;
                case STAGE_SPLASH_VIEW:
                    countdownTick();
                    break;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws a white copy one pixel down and right behind the coloured text; 4 is Graphics.LEFT.
     */
    static void drawShadowText(String text, int x, int y, Graphics g,
            int color) {
        g.setColor(0xffffff);
        g.drawString(text, x + 1, y + 1, 4 | Graphics.TOP);
        g.setColor(color);
        g.drawString(text, x, y, 4 | Graphics.TOP);
    }

    private void drawSplash(Graphics g) {

        final int w = screenWidth;
        final int h = screenHeight;

        if (background != null) {
            g.setClip(0, 0, w, h);
            // The second phase uses a tinted background. The label shows the phase's remaining
            // ticks divided by 6, e.g. countdown 90 shows (90-60)/6 = 5.
            if (countdown <= 60) {
                g.setColor(179, 168, 202);
            } else {
                g.setColor(0xffffff);
            }
            g.fillRect(0, 0, w, h);

            g.drawImage(background, w / 2, h / 2, Graphics.VCENTER | Graphics.HCENTER);
            g.setFont(Font.getFont(0, 0, 8));

            int offsetMargin = font.getHeight() + 5;

            String xy;

            if (countdown <= 60) {
                xy = "按键继续(" + countdown / 6 + ")";
                drawShadowText(xy, 4, h - offsetMargin, g, 0);
            } else {
                xy = "按键继续(" + (countdown - 60) / 6 + ")";
                drawShadowText(xy, 4, h - offsetMargin, g, 0);
            }
        }
    }

    protected void hideNotify() {
        paused = true;
    }

    private void pause() {
        paused = true;
    }

    /**
     * During the splash the first key skips to the second phase, clearing the image so the next
     * tick loads /st.png, and a key in the second phase starts the game. In game stage only codes
     * found in keyCodes reach the game, passed as their index; keys during STAGE_SPLASH are
     * ignored.
     */
    protected void keyPressed(int keyCode) {
        if (stage == STAGE_SPLASH_VIEW) {
            if (countdown <= 60) {
                startGame();
            } else {
                countdown = 60;
                background = null;
            }
            return;
        }

        if (stage == STAGE_GAME) {
            for (int i = 0; i < keyCodes.length; i++) {
                if (keyCodes[i] == keyCode) {
                    game.handleKey(i);
                    break;
                }
            }
            return;
        }


    }
    //方向键、左右软键、数字键0-9
    private int[] keyCodes = {
        -3, -4, -1, -2, -6, -7,
        48, 49, 50, 51, 52, 53, 54, 55, 56, 57
    };

    protected void keyReleased(int keyCode) {

    }

    protected void paint(Graphics g) {
        g.setFont(font);
        switch (stage) {
            case STAGE_GAME:
                game.paintScene(g);//可以显示游戏画面
                break;
            case STAGE_SPLASH_VIEW:
                drawSplash(g);
                break;
        }
    }


    private boolean beginPause() {
        if (state == STATE_LOADED) {
            state = STATE_PAUSED;
            return true;
        }
        return false;
    }


    private boolean endPause() {
        if (state == STATE_PAUSED) {
            state = STATE_LOADED;
            return true;
        }
        return false;
    }

    /**
     * Each pass sleeps 10 ms while hidden, and delay ms before loading; once loaded it runs one
     * update and sleeps what remains of delay, e.g. a 25 ms update with delay 60 sleeps 35 ms. A
     * delay of 0 ends the loop.
     */
    public void run() {
        long last = System.currentTimeMillis();

        while (state != STATE_EXIT) {
            try {
                if (paused) {
                    thread.sleep(10);
                } else if (state != STATE_LOADED) {
                    if (delay > 0) {
                        thread.sleep(delay);
                    } else {
                        thread.sleep(50);
                    }
                } else {
                    update();
                    if (delay > 0) {
                        long now = System.currentTimeMillis();
                        long timeTaken = now - last;
                        if (timeTaken < delay) {
                            thread.sleep(delay - timeTaken);
                        }
                        last = System.currentTimeMillis();
                    } else {
                        state = STATE_EXIT;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        thread = null;
    }

    private void countdownTick() {
        if (countdown > 0) {
            try {
                countdown--;

                // At 60 the first image is dropped so the next check loads the second; that check
                // also catches an image cleared early by a key press.
                if (countdown == 60) {
                    background = null;

                }
                if (countdown <= 60 && background == null) {
                    background = Image.createImage("/st.png");

                }

                repaint();
            } catch (Exception ex) {
            }
            return;
        }
        startGame();
    }

    /**
     * The loop checks state on every pass, so it ends after the pass in progress.
     */
    void stop() {
        state = STATE_EXIT;
        thread = null;
    }

    void show(Displayable d) {
        Display.getDisplay(midlet).setCurrent(d);
    }

    protected void showNotify() {
        paused = false;
    }


    private boolean start() {
        if (state == STATE_INIT) {
            state = STATE_LOADED;
            return true;
        }
        return false;
    }

    /**
     * Only creates the game; STAGE_SPLASH makes the next update start it.
     */
    private void startGame() {
        try {
            game = new TycoonGame(font);
            stage = STAGE_SPLASH;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private boolean reset() {
        if (state == STATE_INIT) {
            return false;
        }
        state = STATE_INIT;
        return true;
    }

    /**
     * serviceRepaints blocks until the queued full-screen repaint has been painted.
     */
    void repaintNow() {
        repaint(0, 0, screenWidth, screenHeight);
        serviceRepaints();
    }
}
