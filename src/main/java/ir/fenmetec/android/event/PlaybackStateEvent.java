/*
 * Carries one playing flag, fixed at construction; there is no setter.
 */
package ir.fenmetec.android.event;

public class PlaybackStateEvent {

    private boolean playing = false;

    public PlaybackStateEvent(boolean playing) {
        super();
        this.playing = playing;
    }

    public boolean isPlaying() {
        return playing;
    }
}
