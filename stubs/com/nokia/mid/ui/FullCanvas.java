// Stand-in for Nokia's UI API (com.nokia.mid.ui.FullCanvas), which no package registry serves:
// a plain MIDP Canvas that turns full-screen mode on, so the game's canvas runs in MicroEmulator.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
