package unnamed;

// Box arithmetic for sprite frames: the MIDP transforms and the overlap test.
public class Resources {

    /**
     * box is {x, y, width, height} relative to the sprite's origin; returns it as it lies once the
     * sprite is drawn with transform (a MIDP Sprite.TRANS_* value) about that origin.
     */
    public static int[] transform(int[] box, int transform) {
        int x = box[0];
        int y = box[1];
        int w = box[2];
        int h = box[3];
        switch (transform) {
            case javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT180:
                return new int[]{x, -y - h, w, h};
            case javax.microedition.lcdui.game.Sprite.TRANS_MIRROR:
                return new int[]{-x - w, y, w, h};
            case javax.microedition.lcdui.game.Sprite.TRANS_ROT180:
                return new int[]{-x - w, -y - h, w, h};
            case javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT270:
                return new int[]{y, x, h, w};
            case javax.microedition.lcdui.game.Sprite.TRANS_ROT90:
                return new int[]{-y - h, x, h, w};
            case javax.microedition.lcdui.game.Sprite.TRANS_ROT270:
                return new int[]{y, -x - w, h, w};
            case javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT90:
                return new int[]{-y - h, -x - w, h, w};
            default:
                return new int[]{x, y, w, h};
        }
    }

    // Whether the boxes x, y, w, h and x2, y2, w2, h2 share any pixel.
    public static boolean overlaps(int x, int y, int w, int h, int x2, int y2, int w2, int h2) {
        return x < x2 + w2 && x2 < x + w && y < y2 + h2 && y2 < y + h;
    }
}
