/*
 * Carries one playing flag; the field has package access.
 */
package ir.fenmetec.android.event;

public class PlayingStateEvent {
    boolean playing;

    public PlayingStateEvent(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlaying() {
        return playing;
    }

}
