package ir.fenmetec.android.event;

/**
 * Immutable carrier for one open flag fixed at construction time.
 */
public class MenuStatusEvent {

    private boolean open;

    public MenuStatusEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
