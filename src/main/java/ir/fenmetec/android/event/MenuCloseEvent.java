package ir.fenmetec.android.event;

/**
 * Immutable carrier for one open flag fixed at construction time.
 */
public class MenuCloseEvent {

    private boolean open;

    public MenuCloseEvent(boolean open) {
        super();
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }


}
