/*
 * Checks Sprite against the sprite data the MIDlet loads, with the emulator started first so that
 * images can be created. step() advances the animation by painting once on a scratch image.
 * getBoxX2() identifies the frame: frame 0 gives 8, frame 1 gives 24, frame 3 gives 4, and frame
 * 2, which has no parts, gives 0. The expected numbers all follow from the shipped data.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

// Sprite on the shipped data: animation, bounding boxes, collision and transformed drawing.
public class SpriteTest {

    /**
     * Shared by all tests; it is null if the data failed to load.
     */
    private static SpriteData data;

    @BeforeClass
    public static void loadData() throws Exception {
        Phone.start(); // the emulator's device makes the images
        data = AppConfig.spriteData;
    }

    private static void step(Sprite sprite) {
        sprite.paint(Image.createImage(64, 64).getGraphics());
    }

    @Test
    public void animationStepsWrapsAndIgnoresBadIndexes() {
        Sprite sprite = new Sprite(data);
        sprite.setAction(1); // frames 3, 2, 1; getBoxX2() tells them apart
        // Frames 3, 2 and 1 give x2 values 4, 0 and 24.
        assertEquals(4, sprite.getBoxX2());
        step(sprite);
        assertEquals(0, sprite.getBoxX2());
        step(sprite);
        assertEquals(24, sprite.getBoxX2());
        assertFalse(sprite.isActionEnded());
        step(sprite);
        assertEquals(4, sprite.getBoxX2());
        // isActionEnded is true only on the step that wraps back to the first frame.
        assertTrue("wrapped", sprite.isActionEnded());
        step(sprite);
        assertFalse(sprite.isActionEnded());

        sprite.setAction(2);
        sprite.setFrame(4);
        // Action 2 and frame 4 are out of range, so the sprite stays on action 1 (three frames),
        // still on frame 2.
        assertEquals(3, sprite.getFrameCount());
        assertEquals(0, sprite.getBoxX2());

        sprite.setAction(0);
        assertEquals(8, sprite.getBoxX2());
        sprite.pause(true);
        step(sprite);
        // While paused, painting does not advance from frame 0.
        assertEquals(8, sprite.getBoxX2());
        sprite.pause(false);
        step(sprite);
        assertEquals("resumed", 24, sprite.getBoxX2());
    }

    @Test
    public void boundingBoxOfAFrameAndOfAFrameWithoutParts() {
        Sprite sprite = new Sprite(data);
        sprite.setFrame(1);
        // Frame 1 spans x from -8 to 24 and y from -8 to 8, so it is 32 wide and 16 high.
        assertArrayEquals(new int[]{-8, 24, -8, 8, 32, 16}, new int[]{sprite.getBoxX1(), sprite.getBoxX2(),
                sprite.getBoxY1(), sprite.getBoxY2(), sprite.getBoxWidth(), sprite.getBoxHeight()});
        sprite.setFrame(2);
        // A frame without parts gives an all-zero box.
        assertArrayEquals(new int[6], new int[]{sprite.getBoxX1(), sprite.getBoxX2(),
                sprite.getBoxY1(), sprite.getBoxY2(), sprite.getBoxWidth(), sprite.getBoxHeight()});
    }

    @Test
    public void collisionByPosition() {
        Sprite a = new Sprite(data); // frame 0: box -8, -8, 16, 16
        a.setPosition(100, 100);
        // The box covers pixels 92 to 107 on each axis; the 2x2 rect at 107, 107 shares one pixel
        // with it.
        assertTrue(a.collidesRect(107, 107, 2, 2, 0, false));
        // A rect starting at x 108 lies just past the right edge.
        assertFalse(a.collidesRect(108, 90, 4, 2, 0, false));

        Sprite b = new Sprite(data);
        b.setPosition(115, 100);
        // b at 115 covers 107 to 122 and shares column 107 with a.
        assertTrue(a.collidesWith(b, 0, 0, true));
        b.move(1, 0);
        assertFalse("edges only touch", a.collidesWith(b, 0, 0, true));

        assertFalse(new Sprite().collidesRect(0, 0, 1000, 1000, 0, true));
        try {
            // The test expects an out-of-range box index to throw rather than return false.
            a.collidesRect(100, 100, 1, 1, 1, false);
            fail("frame 0 has one collision box");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void mirroredFramesLandMirroredAboutTheOrigin() {
        Sprite sprite = new Sprite(data);
        for (int frame = 0; frame < data.frameCount; frame++) {
            int[] plain = drawn(sprite, frame, 0);
            int[] mirrored = drawn(sprite, frame, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR);
            for (int i = 0; i < plain.length; i++) {
                // A mirror about x 32 sends column c of a row to column 63 - c; for i 70, row
                // start 64 and column 6 map to index 121.
                assertEquals("frame " + frame, plain[i], mirrored[i - i % 64 + 63 - i % 64]);
            }
        }
        // Shows that frames draw differently, so the mirror loop did not pass on identical images
        // only.
        assertFalse(java.util.Arrays.equals(drawn(sprite, 2, 0), drawn(sprite, 1, 0)));
    }

    /**
     * Draws one frame at the centre 32, 32 of a 64x64 image and returns its pixels row by row.
     */
    private static int[] drawn(Sprite sprite, int frame, int transform) {
        Image image = Image.createImage(64, 64);
        sprite.paintFrame(image.getGraphics(), 32, 32, frame, (byte) transform);
        int[] rgb = new int[64 * 64];
        image.getRGB(rgb, 0, 64, 0, 0, 64, 64);
        return rgb;
    }
}
