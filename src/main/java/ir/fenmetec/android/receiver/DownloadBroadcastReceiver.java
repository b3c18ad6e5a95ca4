/*
 * Handles the system's download-complete broadcast. It maps the finished download id back to a
 * story id through SettingsStore and drops that id from StoryDownloadManager's static id
 * collection and from stored settings. It then tells the manager the story finished and posts a
 * DownloadCompletedEvent on the default EventBus for subscribers. Any other action is only logged.
 */
package ir.fenmetec.android.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import ir.fenmetec.android.media.StoryDownloadManager;
import ir.fenmetec.android.event.DownloadCompletedEvent;
import ir.fenmetec.android.prefs.SettingsStore;
import ir.fenmetec.android.util.Logger;

public class DownloadBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = DownloadBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logInfo(TAG, "DownlaodBroadcastReceived");
        // Only download completion is acted on; the log line above runs for every broadcast this
        // receiver gets.
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // -1 is the fallback when the extra is absent, and it is passed on unchanged to the
            // lookups and the event below.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The story id is read before the stored mapping is cleared, because
            // clearStoryDownload needs both ids.
            int storyId = SettingsStore.getStoryIdOfDownload(context, downloadId);
            // The id is boxed so the matching element is removed by value.
            if (StoryDownloadManager.downloadIds.contains(downloadId)) StoryDownloadManager.downloadIds.remove(Long.valueOf(downloadId));
            removeDownloadId(context, downloadId, storyId);
            // finishDownload is keyed by the story id as a String, built by concatenating with an
            // empty string, so story 42 becomes "42".
            StoryDownloadManager.getInstance().finishDownload(storyId + "");
            EventBus.getDefault().post(new DownloadCompletedEvent(downloadId, storyId));
        }
    }

    /**
     * Any failure while clearing stored settings is caught and logged, so the manager is still
     * notified and the event still posted.
     */
    private void removeDownloadId(Context context, long downloadId, int storyId) {
        try {
            Logger.logInfo(TAG, "Remove story Id :" + storyId);
            SettingsStore.clearStoryDownload(context, downloadId, storyId);
        } catch (Throwable e) {
            Logger.logInfo(TAG, "removeDownloadIdFromPref " + e.getMessage());
        }
    }
}
