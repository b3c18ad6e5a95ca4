/*
 * Carries no data; its type alone is the signal.
 */
package ir.fenmetec.android.event;

public class AuthUpdateEvent {

    public AuthUpdateEvent() {
        super();
    }
}
