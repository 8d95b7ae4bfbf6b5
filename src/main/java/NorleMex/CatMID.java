/*
 * MIDlet entry point that keeps a static handle to itself for display lookup and quitting; the
 * first startApp builds and shows the splash canvas, and quit stops that canvas's thread and
 * exits.
 */
package NorleMex;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class CatMID extends MIDlet {

    static SplashCanvas splash = null;


    static CatMID instance;

    public CatMID() {
        instance = this;
    }

    public void destroyApp(boolean unconditional) {}

    static Display getDisplay() {
        return Display.getDisplay(instance);
    }

    public void pauseApp() {}

    public static void quit() {
        splash.stop();
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

    public void startApp() {
        if (splash == null) {
            splash = new SplashCanvas(this);//初始化启动画面
            splash.show(splash);//显示启动画面
        }
    }
}
