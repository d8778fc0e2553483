package game.engine;

// Frame state management with pending value support.
public abstract class FrameState {

    /**
     * Holds the last value passed to apply(); it stays -1 until the first pending value arrives.
     */
    public int lastValue = -1; // last value handed to apply()
    /**
     * -1 is the "nothing queued" marker, so -1 itself can never be queued.
     */
    public int pendingValue = -1; // value waiting to be applied, -1 when none

    public int idleCount; // ticks without a pending value

    public abstract void apply(int i);

    public abstract void update();

    public void tick() {
        update();

        if (pendingValue != -1) {
            int pending = pendingValue;
            // Cleared before apply() runs, so a value that apply() queues survives until the next
            // tick.
            pendingValue = -1;
            apply(pending);
            lastValue = pending;
            idleCount = 0;

        } else {
            // Counts consecutive ticks with nothing queued; reset to 0 whenever a value is
            // applied.
            idleCount++;
        }
    }


}
