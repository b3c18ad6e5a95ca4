package ir.fenmetec.android.event;

/**
 * The download id is stored but has no getter; only the story id is readable.
 */
public class DownloadCompletedEvent {
    private long downloadId;
    private int storyId;

    public DownloadCompletedEvent(long downloadId, int storyId) {
        this.downloadId = downloadId;
        this.storyId = storyId;
    }

    public int getStoryId() {
        return storyId;
    }

}
