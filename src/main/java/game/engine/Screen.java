/*
 * Ties a game screen into FrameState: apply forwards each pending value to handleInput, and render
 * draws through paintContent only after a value has been applied.
 */
package game.engine;

import javax.microedition.lcdui.Graphics;

// Abstract screen base class extending FrameState. Manages screen dimensions, input, and rendering.
public abstract class Screen extends FrameState {
    // Screen
    public int screenWidth = GameCanvas.canvasWidth;
    /**
     * The size is copied from GameCanvas when the screen is built and does not follow later
     * changes.
     */
    public int screenHeight = GameCanvas.canvasHeight;

    public static int sharedCounter = 0;

    public static int defaultDelay = 10;

    public abstract void handleInput(int i);


    public final void tick() {
        super.tick();
    }

    public final void apply(int i) {
        handleInput(i);
    }

    public final void render(Graphics g) {
        if (lastValue == -1) {

            System.out.println("  myscreen  尚未初始化  !!!!");

            return;
        }

        paintContent(g);
    }

    //GUI renderer
    public abstract void paintContent(Graphics g);
}
