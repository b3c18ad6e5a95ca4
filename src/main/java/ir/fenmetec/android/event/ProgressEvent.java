package ir.fenmetec.android.event;

import ir.fenmetec.android.data.Story;

/**
 * Posted by SongPlayer once a second while a story plays. Progress is a percentage of the track
 * and currentTime the playback position in milliseconds; the duration is stored but has no
 * getter.
 */
public class ProgressEvent {
    private Story story;
    private int progress;
    private int duration;
    private int currentTime;

    public ProgressEvent(Story story, int progress, int duration, int currentTime) {
        this.story = story;
        this.progress = progress;
        this.duration = duration;
        this.currentTime = currentTime;
    }

    /**
     * The story that was playing when this was posted, so a subscriber can check it is the story
     * it shows.
     */
    public Story getStory() {
        return story;
    }

    /**
     * A percentage of the track, e.g. 30 s into a 120 s track gives 25.
     */
    public int getProgress() {
        return progress;
    }

    public int getCurrentTime() {
        return currentTime;
    }
}
