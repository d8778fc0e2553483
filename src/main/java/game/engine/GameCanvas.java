/*
 * Runs the game loop on its own thread and turns MIDP canvas events into static fields that
 * screens read. Key and pointer callbacks only record state. Each pass of run() turns the recorded
 * key into per-frame codes, ticks the current Screen, clears the one-shot pointer flags, repaints,
 * and sleeps to pad the frame out to frameDelayMs. paint() hands drawing to the current Screen,
 * and setting stopped ends the loop.
 */
package game.engine;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.AppConfig;
import unnamed.GameUtils;

// Main canvas class handling rendering and input. Extends Canvas and implements Runnable.
public final class GameCanvas extends Canvas implements Runnable {

    public static int leftSoftKey = -6;
    public static int rightSoftKey = -7;

    /**
     * Target frame length in milliseconds: a frame that takes 30 ms then sleeps the remaining 70
     * ms.
     */
    private static int frameDelayMs = 100;

    private static Screen currentScreen;


    public static short canvasWidth = 0;
    public static short canvasHeight = 0;
    public static short initHeight = 0;
    public static boolean hidden;
    public static boolean stopped;
    public static Graphics graphics;
    public static long frameStart;
    public static long frameTime;
    public static int frameNumber;

    public static int repeatKey;
    public static int pressedKey;
    public static int gameKey;


    public static int currentKey;


    public static boolean pointerDown = false;
    public static boolean pointerHeld = false;
    public static boolean pointerUp = false;
    public static int pointerX = 0;
    public static int pointerY = 0;
    public static int lastX;
    public static int lastY;

    public static int invalidKey = -1;
    public static boolean dragging = false;
    private static int dragX;
    private static int dragY;
    public static int dragStartX = 0;
    public static int dragStartY = 0;
    public static int prevDragX = 0;
    public static int prevDragY = 0;
    private static int lastKey;
    private static int keyInput;


    public static short keyHoldFrames = 0;


    public GameCanvas() {
        // Height is read before full-screen mode is set, so sizeChanged can compare against it.
        GameCanvas.initHeight = (short) this.getHeight();


        this.setFullScreenMode(true);
        GameCanvas.canvasWidth = (short) this.getWidth();
        GameCanvas.canvasHeight = (short) this.getHeight();
    }


    public final void run() {
        while (!stopped) {
            frameNumber++;

            try {
                frameStart = System.currentTimeMillis();


                // All four key codes restart at 0 each frame, so a screen sees only this frame's
                // input.
                pressedKey = (repeatKey = gameKey = currentKey = 0);
                int input = keyInput;

                // A keycode that differs from lastKey counts as a fresh press. Example:
                // keyPressed(-6) stores -6, and the next frame finds lastKey at 0, so pressedKey,
                // currentKey, gameKey and repeatKey all become 99.
                if (lastKey != input) {
                    lastKey = input;
                    pressedKey = mapKeyCode(input);
                    keyHoldFrames = 0;
                } else if (input != 0) {
                    keyHoldFrames++;
                } else {
                    keyHoldFrames = 0;
                }
                currentKey = mapKeyCode(input);
                gameKey = mapKey(input);
                if (pressedKey != 0) {
                    repeatKey = mapKey(input);
                } else {
                    repeatKey = 0;
                }

                // Both are cleared after being read, so each keyPressed is seen in one frame only;
                // a press that came in after the read is kept for the next frame.
                lastKey = 0; //处理一次，清空调
                synchronized (this) {
                    if (keyInput == input) {
                        keyInput = 0;
                    }
                }

                if (currentScreen != null) {
                    // The screen ticks after the key codes are set and before the pointer flags
                    // clear, so it sees both for this frame.
                    currentScreen.tick();
                }

                // pointerDown and pointerUp are one-frame events: the callbacks set them and they
                // are cleared after the tick.
                if (pointerDown) {
                    pointerDown = false;
                }

                if (pointerUp) {
                    pointerUp = false;
                }

                if (!hidden) {
                    this.repaint();
                    // serviceRepaints blocks until paint has run, so drawing finishes inside the
                    // timed frame.
                    this.serviceRepaints();
                }

                frameTime = System.currentTimeMillis() - frameStart;


                //少于循环间隔  延时到对应时间..... （防止过快浪费资源）
                if (frameTime < frameDelayMs) {
                    GameUtils.sleep(frameDelayMs - frameTime);
                }
                // Measured again so that frameTime includes the sleep, which makes it about
                // frameDelayMs when the work was shorter.
                frameTime = System.currentTimeMillis() - frameStart;


            } catch (Exception ex) {
                // An exception is printed and the loop goes on to the next frame.
                ex.printStackTrace();
            }
        }


    }

    public static void setScreen(Screen scr) {
        currentScreen = scr;
    }

    protected final void sizeChanged(int w, int h) {
        super.sizeChanged(w, h);
        // Size updates are taken only while canvasHeight still equals the height read before
        // full-screen mode. Once the two differ, later calls leave the stored size unchanged.
        if (initHeight == canvasHeight) {

            canvasHeight = (short) h;
            canvasWidth = (short) w;
        }
    }


    public final void paint(Graphics g) {
        if (hidden) {
            return;
        }
        if (currentScreen == null) {
            return;
        }
        graphics = g;

        currentScreen.render(g);

        // A notice is drawn over the screen whenever AppConfig.testNumber is set and non-empty.
        if (AppConfig.testNumber != null && !AppConfig.testNumber.equals("")) {
            graphics.setColor(0x000000);
            graphics.drawString("去掉测试号码设置接口后", 0, 20, 0);
            graphics.drawString("此提示自动消失", 0, 40, 0);
        }

    }

    //触发条件隐藏调调用
    public final void hideNotify() {
        hidden = true;


        // Key state is cleared so that a key held while hidden is not reported afterwards.
        currentKey = (lastKey = keyInput = 0);

    }


    //触发条件显示调用
    public final void showNotify() {
        hidden = false;


        // Cleared again on return, which drops any press recorded while hidden.
        currentKey = (lastKey = keyInput = 0);
    }


    public final synchronized void keyPressed(int keycode) {

        // Only the latest key is kept, and run() reads and clears it once per frame; synchronizing
        // here pairs with run()'s compare-and-clear.
        keyInput = keycode;
    }


    /**
     * The soft keys get the fixed codes 98 and 99 before falling back to the canvas game action,
     * and 0 means no key.
     */
    private int mapKey(int keycode) {
        if (keycode == 0) {
            return 0;
        }
        if (keycode == GameCanvas.rightSoftKey) {
            return 98;
        }
        if (keycode == GameCanvas.leftSoftKey) {
            return 99;
        }
        return this.getGameAction(keycode);
    }

    public final void keyReleased(int keycode) {
        // Releasing a key other than the pending one leaves that press in place.
        if (keycode == keyInput) {
            keyInput = 0;
            lastKey = 0;
        }
    }

    private int mapKeyCode(int keycode) {
        if (keycode == 0) {
            return 0;
        }
        if (keycode == GameCanvas.rightSoftKey) {
            return 98;
        }
        if (keycode == GameCanvas.leftSoftKey) {
            return 99;
        }
        return this.getGameAction(keycode); //获取游戏动作
    }

    public final void keyRepeated(int keycode) {
    }

    protected final void pointerPressed(int x, int y) {
        pointerDown = true;
        pointerHeld = true;
        pointerX = x;
        pointerY = y;
        // The press point is kept in lastX and lastY as the origin for drag detection.
        lastX = pointerX;
        lastY = pointerY;

        System.out.println(new StringBuffer(")))pressed... x:").append(pointerX)
                .append(" y:").append(pointerY)
                .toString());
    }

    protected final void pointerReleased(int x, int y) {


        pointerUp = true;
        pointerHeld = false;
        // A release that ends a drag clears pointerUp, so the drag is not also reported as a tap.
        if (dragging) {
            dragging = false;
            pointerUp = false;
        }

        System.out.println(new StringBuffer("released... x:").append(x).append(" y:").append(y).toString());
        pointerX = x;
        pointerY = y;
        lastX = pointerX;
        lastY = pointerY;
    }

    protected final void pointerDragged(int x, int y) {
        // On the first drag event, prevDragX/Y hold the press point. On later events they hold
        // the previous drag position.
        if (!dragging) {
            dragStartX = lastX;
            dragStartY = lastY;
            prevDragX = dragStartX;
            prevDragY = dragStartY;
            System.out.println(new StringBuffer(")))dragStartX... x:").append(dragStartX)
                    .append(" dragStartY:").append(dragStartY)
                    .append(" pointX:").append(pointerX)
                    .append("  pointY:").append(pointerY)
                    .toString());

        } else {

            prevDragX = dragX;
            prevDragY = dragY;

        }

        dragX = x;
        dragY = y;


        // Dragging starts only once the pointer leaves the area that GameUtils.isNear treats as
        // near the press point.
        if (!dragging && !GameUtils.isNear(x, y, lastX, lastY)) {

            dragging = true;
        }


    }

}
