package unnamed;

// Small helpers for the frame loop and the pointer.
public class GameUtils {

    private static final int NEAR = 5; // pixels a press may slip and still not be a drag

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
        }
    }

    public static boolean isNear(int x, int y, int x0, int y0) {
        return Math.abs(x - x0) <= NEAR && Math.abs(y - y0) <= NEAR;
    }
}
