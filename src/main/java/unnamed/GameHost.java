package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Display;

import game.engine.GameCanvas;

// The host that _Project makes: reads the settings, loads the sprite data and starts the frame loop.
public class GameHost {

    public GameCanvas canvas;

    public void init() {
        AppConfig.testNumber = _Project.instance.getAppProperty("Test-Number");
        try {
            AppConfig.spriteData = new SpriteData("/sprite");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void start(Display display) {
        canvas = new GameCanvas();
        // made after the canvas, so that the screen takes the canvas size
        GameCanvas.setScreen(new GameScreen());
        display.setCurrent(canvas);
        new Thread(canvas).start();
    }

    public void hideNotify() {
        canvas.hideNotify();
    }
}
