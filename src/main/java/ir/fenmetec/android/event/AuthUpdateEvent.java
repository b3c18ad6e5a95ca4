package ir.fenmetec.android.model2;

/**
 * Carries no data; subscribers react to the event type alone.
 */
public class AuthUpdateEvent {

    public AuthUpdateEvent() {
        super();
    }
}
