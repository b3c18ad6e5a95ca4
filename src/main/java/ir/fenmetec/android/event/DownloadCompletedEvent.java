package ir.fenmetec.android.event;

/**
 * The timestamp is stored but has no getter; only count is readable.
 */
public class DownloadCompletedEvent {
    private long timestamp;
    private int count;

    public DownloadCompletedEvent(long timestamp, int count) {
        this.timestamp = timestamp;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

}
