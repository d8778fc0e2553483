package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Drawing of image regions with the MIDP Sprite.TRANS_* transforms.
public class Draw {

    /**
     * transforms[a][b] is the one transform equal to transform a followed by transform b.
     */
    public static final byte[][] transforms = {
            {0, 1, 2, 3, 4, 5, 6, 7},
            {1, 0, 3, 2, 5, 4, 7, 6},
            {2, 3, 0, 1, 6, 7, 4, 5},
            {3, 2, 1, 0, 7, 6, 5, 4},
            {4, 6, 5, 7, 0, 2, 1, 3},
            {5, 7, 4, 6, 1, 3, 0, 2},
            {6, 4, 7, 5, 2, 0, 3, 1},
            {7, 5, 6, 4, 3, 1, 2, 0},
    };

    public static void drawRegion(Graphics g, Image image, int x, int y, int srcX, int srcY,
                                  int width, int height, int transform, int anchor) {
        g.drawRegion(image, srcX, srcY, width, height, transform, x, y, anchor);
    }
}
