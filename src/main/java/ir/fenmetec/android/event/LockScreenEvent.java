/*
 * Holds one counter: the countdown seconds, 0 or -1, as TouchLockHelper posts them.
 */
package ir.fenmetec.android.event;

public class LockScreenEvent {
    private int value;

    public LockScreenEvent(int value) {
        this.value = value;
    }

    public int getCounter() {
        return value;
    }

}
