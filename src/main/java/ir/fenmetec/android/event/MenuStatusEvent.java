package ir.fenmetec.android.event;

/**
 * Immutable carrier for one enabled flag fixed at construction time.
 */
public class MenuStatusEvent {

    private boolean enabled;

    public MenuStatusEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
