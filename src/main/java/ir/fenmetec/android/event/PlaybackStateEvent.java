package ir.fenmetec.android.event;

/**
 * Immutable carrier for one boolean; the constructor always overwrites the false default.
 */
public class PlaybackStateEvent {

    private boolean flag = false;

    public PlaybackStateEvent(boolean flag) {
        super();
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
