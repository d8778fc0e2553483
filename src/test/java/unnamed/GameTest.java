/*
 * Drives the MIDlet running in the emulator through Phone, which starts it once for the whole
 * class. Before each test a new recording Phone screen is installed. Each test then changes input
 * or state on the shared canvas and statics, waits a number of ticks and checks what the ticks
 * recorded, along with the sprite's position and whether GameCanvas.graphics was set by a paint.
 * The canvas, AppConfig and _Project stay alive from one test to the next. So a test that changes
 * the screen or the test number puts it back before it ends.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import game.engine.GameCanvas;

import static org.junit.Assert.*;

// The game as MicroEmulator runs it: the MIDlet's start, its frame loop, input, pause and exit.
// Names run in order, so that the exit comes last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

    private Phone screen;

    @BeforeClass
    public static void startMidlet() throws Exception {
        Phone.start();
    }

    @Before
    public void recordTicks() throws Exception {
        // A new Phone per test makes seen, applied and the other counts start from this test;
        // waiting one tick ensures the loop has already used the new screen.
        screen = new Phone();
        GameCanvas.setScreen(screen);
        screen.ticks(1);
    }

    @Test
    public void startShowsTheCanvasAndRunsTheLoop() throws Exception {
        assertSame(Phone.canvas, Display.getDisplay(_Project.instance).getCurrent());
        assertNotNull(AppConfig.spriteData);
        assertEquals(Phone.canvas.getWidth(), screen.screenWidth);
        // The GameScreen constructor placed the sprite at half the screen width.
        assertEquals(screen.screenWidth / 2, screen.sprite.getPosX());
        // Clearing graphics lets the next check tell that a paint happened in the ticks waited.
        GameCanvas.graphics = null;
        int frame = GameCanvas.frameNumber;
        screen.ticks(2);
        // At least two, since the loop may run more frames while the test sleeps.
        assertTrue(GameCanvas.frameNumber >= frame + 2);
        assertNotNull("the screen was painted", GameCanvas.graphics);
    }

    @Test
    public void keysAreSeenInOneFrameAndMoveTheSprite() throws Exception {
        GameCanvas canvas = Phone.canvas;
        int x = screen.sprite.getPosX();
        canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
        canvas.keyPressed(GameCanvas.leftSoftKey);
        screen.ticks(3);
        // RIGHT then the left soft key in one frame: only the later press reaches update, recorded
        // once as gameKey 99.
        assertEquals("of two presses in one frame the last is seen", 0, screen.count(0, Canvas.RIGHT));
        assertEquals(1, screen.count(0, 99));

        canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
        screen.ticks(3);
        assertEquals(1, screen.count(0, Canvas.RIGHT));
        // One RIGHT tick moves the sprite by GameScreen's STEP of 4 pixels.
        assertEquals(x + 4, screen.sprite.getPosX());

        // a release of the recorded key drops it; a release of another key keeps the newer press
        int up = canvas.getKeyCode(Canvas.UP);
        canvas.keyPressed(up);
        canvas.keyReleased(up);
        canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
        // This second release of UP comes after DOWN was pressed, so DOWN stays recorded.
        canvas.keyReleased(up);
        screen.ticks(3);
        assertEquals(0, screen.count(0, Canvas.UP));
        assertEquals(1, screen.count(0, Canvas.DOWN));
    }

    @Test
    public void pointerTapsAndDrags() throws Exception {
        // a press that slips within a few pixels is still a tap
        Phone.emulator().pointerPressed(30, 40);
        // A slip of 2 and 1 pixels stays within GameUtils' NEAR of 5, so no tick records dragging.
        Phone.emulator().pointerDragged(32, 41);
        Phone.emulator().pointerReleased(32, 41);
        screen.ticks(3);
        assertEquals(1, screen.count(1, 1));
        assertEquals(0, screen.count(2, 1));
        // A tap puts the sprite on the release point.
        assertEquals(32, screen.sprite.getPosX());
        assertEquals(41, screen.sprite.getPosY());

        // the sprite follows the drag one event behind, starting from the press point
        Phone.emulator().pointerPressed(50, 60);
        Phone.emulator().pointerDragged(70, 60);
        screen.ticks(2);
        assertTrue(GameCanvas.dragging);
        // After the 20-pixel drag to 70, the sprite stands on the press point 50.
        assertEquals(50, screen.sprite.getPosX());
        Phone.emulator().pointerDragged(80, 65);
        screen.ticks(2);
        // The second drag event moves it to the previous drag point, 70.
        assertEquals(70, screen.sprite.getPosX());
        Phone.emulator().pointerReleased(80, 65);
        screen.ticks(2);
        assertFalse(GameCanvas.dragging);
        // Releasing after a drag adds no pointerUp tick, so the count is still the single earlier
        // tap.
        assertEquals("a drag is no tap", 1, screen.count(1, 1));
    }

    @Test
    public void pendingValueIsAppliedOnce() throws Exception {
        // The constructor already queued action 0, applied in the setup tick, so this is the
        // second application.
        screen.pendingValue = 1;
        screen.ticks(3);
        assertEquals("after the first action, queued at start", 2, screen.applied);
        assertEquals(1, screen.lastValue);
        assertEquals(-1, screen.pendingValue);
        // The screen idles for some ticks after applying, but not for all three.
        assertTrue(screen.idleCount >= 1 && screen.idleCount < 3);
        // The frame count of action 1.
        assertEquals(3, screen.sprite.getFrameCount());

        // FIRE queues the next action, wrapping to the first
        Phone.canvas.keyPressed(Phone.canvas.getKeyCode(Canvas.FIRE));
        // FIRE computes (1 + 1) % actionCount, and the expected 0 means the loaded data has two
        // actions.
        screen.ticks(3);
        assertEquals(3, screen.applied);
        assertEquals(0, screen.lastValue);
        assertEquals(2, screen.sprite.getFrameCount());
    }

    @Test
    public void noScreenIsNeitherTickedNorPainted() throws Exception {
        // With no screen the loop keeps counting frames but neither ticks nor paints.
        GameCanvas.setScreen(null);
        int ticked = screen.seen.size();
        int frame = GameCanvas.frameNumber;
        GameCanvas.graphics = null;
        Thread.sleep(350);
        assertTrue(GameCanvas.frameNumber > frame + 1);
        assertEquals(ticked, screen.seen.size());
        assertNull(GameCanvas.graphics);
        // The screen is put back so that later tests tick again.
        GameCanvas.setScreen(screen);
        screen.ticks(1);
        assertNotNull(GameCanvas.graphics);
    }

    @Test
    public void pauseHidesAndDropsKeys() throws Exception {
        Phone.canvas.keyPressed(Phone.canvas.getKeyCode(Canvas.UP));
        // The UP press made before the pause must never reach update.
        _Project.instance.pauseApp();
        GameCanvas.graphics = null;
        screen.ticks(3);
        assertEquals(0, screen.count(0, Canvas.UP));
        assertNull("nothing is painted while hidden", GameCanvas.graphics);
        // Showing the canvas again restarts painting.
        Phone.canvas.showNotify();
        screen.ticks(2);
        assertNotNull(GameCanvas.graphics);
    }

    @Test
    public void testNumberSettingShowsTheNotice() throws Exception {
        // The value comes from test.jad, which Phone.start passes to the emulator.
        assertEquals("123", AppConfig.testNumber);
        int[] shown = noticeArea();
        AppConfig.testNumber = "";
        int[] none = noticeArea();
        // Restored for any later test that paints.
        AppConfig.testNumber = "123";
        assertFalse(java.util.Arrays.equals(shown, none));
    }

    /**
     * Paints the canvas straight into an image of its size and returns a full-width band 40 rows
     * high, starting at y 20, where the notice is compared.
     */
    private int[] noticeArea() {
        Image image = Image.createImage(Phone.canvas.getWidth(), Phone.canvas.getHeight());
        Phone.canvas.paint(image.getGraphics());
        int[] rgb = new int[image.getWidth() * 40];
        image.getRGB(rgb, 0, image.getWidth(), 0, 20, image.getWidth(), 40);
        return rgb;
    }

    @Test
    public void zRightSoftKeyExitsAndEndsTheLoop() throws Exception {
        Phone.canvas.keyPressed(GameCanvas.rightSoftKey);
        Thread.sleep(500);
        // The key is expected to stop the MIDlet within 500 ms.
        assertFalse(_Project.running);
        assertNull(_Project.instance);
        int frame = GameCanvas.frameNumber;
        Thread.sleep(300);
        // Over 300 ms no frame is counted once the MIDlet has exited.
        assertEquals("the frame loop ended", frame, GameCanvas.frameNumber);
    }
}
