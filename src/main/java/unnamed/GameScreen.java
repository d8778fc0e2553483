package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import game.engine.GameCanvas;
import game.engine.Screen;

// The first screen: one sprite that the keys and the pointer move; FIRE switches its action.
public class GameScreen extends Screen {

    private static final int STEP = 4; // pixels a direction key moves the sprite

    public Sprite sprite; // null while no sprite data is loaded

    public GameScreen() {
        if (Sprite.isReady()) {
            sprite = new Sprite(AppConfig.spriteData);
            sprite.setPosition(screenWidth / 2, screenHeight / 2);
            pendingValue = 0; // the first action; the screen paints once it is applied
        }
    }

    public void update() {
        if (GameCanvas.gameKey == 98) {
            _Project.instance.exit();
            return;
        }
        if (sprite == null) {
            return;
        }
        switch (GameCanvas.gameKey) {
            case Canvas.UP:
                sprite.move(0, -STEP);
                break;
            case Canvas.DOWN:
                sprite.move(0, STEP);
                break;
            case Canvas.LEFT:
                sprite.move(-STEP, 0);
                break;
            case Canvas.RIGHT:
                sprite.move(STEP, 0);
                break;
            case Canvas.FIRE:
                pendingValue = (lastValue + 1) % AppConfig.spriteData.actionCount;
                break;
            default:
                break;
        }
        if (GameCanvas.pointerUp) {
            sprite.setPosition(GameCanvas.pointerX, GameCanvas.pointerY);
        } else if (GameCanvas.dragging) {
            sprite.setPosition(GameCanvas.prevDragX, GameCanvas.prevDragY);
        }
    }

    public void handleInput(int action) {
        sprite.setAction(action);
    }

    public void paintContent(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (sprite != null) {
            sprite.paint(g);
        }
    }
}
