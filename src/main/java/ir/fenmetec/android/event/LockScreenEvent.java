package ir.fenmetec.android.model2;

/**
 * TouchLockHelper sends seconds left while held, or 0 and -1 through postTimerEvent.
 */
public class CountdownTick {
    private int value;

    public CountdownTick(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
