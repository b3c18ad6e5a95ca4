package ir.fenmetec.android.event;

/**
 * Immutable carrier for one active flag fixed at construction time.
 */
public class MenuCloseEvent {

    private boolean active;

    public MenuCloseEvent(boolean active) {
        super();
        this.active = active;
    }

    public boolean getActive() {
        return active;
    }


}
