package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import game.engine.GameCanvas;

import static org.junit.Assert.assertTrue;

// Test helper: starts the MIDlet once in MicroEmulator's Headless, in this JVM, and a GameScreen
// that records what each tick of the frame loop sees.
class Phone extends GameScreen {

    static GameCanvas canvas;

    final List<int[]> seen = new ArrayList<int[]>(); // per tick: gameKey, pointerUp, dragging
    int applied;

    static synchronized void start() throws Exception {
        if (canvas == null) {
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system",
                    "--propertiesjad", "src/test/resources/test.jad", "unnamed._Project"});
            for (int i = 0; i < 500 && canvas == null; i++) {
                Thread.sleep(10);
                if (_Project.instance != null
                        && Display.getDisplay(_Project.instance).getCurrent() instanceof GameCanvas) {
                    canvas = (GameCanvas) Display.getDisplay(_Project.instance).getCurrent();
                }
            }
        }
    }

    static DisplayAccess emulator() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public void update() {
        synchronized (seen) {
            seen.add(new int[]{GameCanvas.gameKey, GameCanvas.pointerUp ? 1 : 0, GameCanvas.dragging ? 1 : 0});
            seen.notifyAll();
        }
        super.update();
    }

    public void handleInput(int action) {
        applied++;
        super.handleInput(action);
    }

    // Waits for n more ticks, then a little longer, so that the loop is between two frames.
    void ticks(int n) throws InterruptedException {
        synchronized (seen) {
            int until = seen.size() + n;
            for (long end = System.currentTimeMillis() + 5000; seen.size() < until
                    && System.currentTimeMillis() < end; ) {
                seen.wait(100);
            }
            assertTrue("the frame loop stopped ticking", seen.size() >= until);
        }
        Thread.sleep(20);
    }

    // How many recorded ticks had value v at position i of their record.
    int count(int i, int v) {
        int n = 0;
        synchronized (seen) {
            for (int[] s : seen) {
                if (s[i] == v) {
                    n++;
                }
            }
        }
        return n;
    }
}
