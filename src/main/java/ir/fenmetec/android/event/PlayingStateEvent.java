package ir.fenmetec.android.event;

public class PlayingStateEvent {
    /**
     * Package-private, so classes in this package can change it after construction.
     */
    boolean selected;

    public PlayingStateEvent(boolean selected) {
        this.selected = selected;
    }

    public boolean getSelected() {
        return selected;
    }

}
