package unnamed;

// Settings and data shared by the game's classes; GameHost.init() fills them.
public class AppConfig {

    /**
     * The MIDlet's Test-Number attribute; null when it is absent. While it is non-empty,
     * GameCanvas.paint() draws its notice over the screen.
     */
    public static String testNumber;

    public static SpriteData spriteData; // null until loaded, see Sprite.isReady()
}
