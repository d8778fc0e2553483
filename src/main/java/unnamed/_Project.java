/*
 * Starts the game from the MIDlet constructor by creating a GameHost, calling init, then start
 * with this MIDlet's Display, so startApp has nothing left to do.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import game.engine.GameCanvas;

// Main MIDlet entry point for the game.
public class _Project extends MIDlet {

    public static _Project instance = null;
    public static boolean running;
    private GameHost host;

    public _Project() {
        instance = this;
        running = true;

        host = new GameHost();
        host.init();
        host.start(Display.getDisplay(this));
    }

    protected void startApp() {
    }


    protected void pauseApp() {
        if (host.canvas != null) {
            host.hideNotify();
        }
    }

    protected void destroyApp(boolean forced) {
        exit();
    }

    public final void exit() {
        instance = null;
        running = false;
        // Setting stopped ends GameCanvas.run()'s loop after its current frame.
        GameCanvas.stopped = true;
        notifyDestroyed();
    }

}
