/*
 * Checks StoryDownloadManager and StoryDownloader against Robolectric's shadow of the system
 * DownloadManager. Setup builds an activity, mounts external storage, grants write permission and
 * parses one story with ID 5. The story's file URL contains a space. The tests move each download
 * between states by setting the status the shadow reports for its request. They then check busy
 * and downloaded flags, cancel results, the request count and the StoryList size.
 */
package ir.fenmetec.android;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;

import ir.fenmetec.android.data.Story;
import ir.fenmetec.android.media.StoryDownloader;
import ir.fenmetec.android.media.StoryDownloadManager;
import ir.fenmetec.android.media.StoryList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * media.StoryDownloadManager and StoryDownloader: the download manager's request and states of a
 * story's download, and what a download tap does in each state.
 */
public class StoryDownloaderTest extends AppTestCase {

    private Activity activity;
    /**
     * The shadow of the activity's DownloadManager: the tests read queued requests and the request
     * count from it.
     */
    private ShadowDownloadManager downloads;
    private Story story;

    @Before
    public void storage() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // parseJson returns a list, and get(0) takes its one story. The space in the URL is
        // checked at the request: it arrives encoded as %20.
        story = StoryList.parseJson("[{\"ID\":5,\"StoryName\":\"s\",\"StoryFile\":\"http://127.0.0.1/audio/story 5.wav\"}]", Story[].class).get(0);
    }

    /**
     * The status set here is what the download manager's queries report for that request, so it
     * stands in for the system moving the download along.
     */
    private void setStatus(long downloadId, int status) {
        shadowOf(downloads.getRequest(downloadId)).setStatus(status);
    }

    @Test
    public void aDownloadRequestsTheStoryFileIntoTheStoriesFolder() {
        // The returned id is also recorded in the static downloadIds set.
        long downloadId = StoryDownloadManager.getInstance().download(story.getFile(), 5);
        assertTrue(StoryDownloadManager.downloadIds.contains(downloadId));
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(downloadId));
        assertEquals("http://127.0.0.1/audio/story%205.wav", request.getUri().toString());
        // The destination is the app's external "stories" folder, named by the story ID with .mp3:
        // 5 gives 5.mp3.
        assertEquals(new File(activity.getExternalFilesDir("stories"), "5.mp3").getPath(), request.getDestination().getPath());
    }

    @Test
    public void runningAndPausedDownloadsAreBusy() throws Exception {
        // An id with no request, such as 99, gives -1.
        assertEquals(-1, StoryDownloadManager.getInstance().getStatus(99));
        long downloadId = StoryDownloadManager.getInstance().download(story.getFile(), 5);
        // A file is written at getFile(5) so one exists. isDownloaded is still false while
        // running, so the status is checked as well as the file.
        Files.write(StoryDownloadManager.getInstance().getFile(5).toPath(), new byte[]{1});
        StoryDownloader of = StoryDownloader.of(activity, story);

        setStatus(downloadId, DownloadManager.STATUS_RUNNING);
        assertTrue(StoryDownloadManager.getInstance().isRunning(downloadId));
        assertTrue(of.isBusy());
        assertFalse(of.isDownloaded());

        setStatus(downloadId, DownloadManager.STATUS_PAUSED);
        assertTrue(StoryDownloadManager.getInstance().isPaused(downloadId));
        assertFalse(StoryDownloadManager.getInstance().isRunning(downloadId));
        assertTrue(of.isBusy());

        setStatus(downloadId, DownloadManager.STATUS_SUCCESSFUL);
        assertFalse(of.isBusy());
        assertTrue(of.isDownloaded());

        // With storage mounted read-only, a finished download no longer counts as downloaded.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertFalse(of.isDownloaded());
    }

    @Test
    public void cancellingRemovesAPendingDownloadButNotAFinishedOne() {
        long downloadId = StoryDownloadManager.getInstance().download(story.getFile(), 5);
        setStatus(downloadId, DownloadManager.STATUS_SUCCESSFUL);
        // cancel gives -1 for a successful download and leaves it. For a pending one it gives 1,
        // and the request is removed, as the count of 0 shows.
        assertEquals(-1, StoryDownloadManager.getInstance().cancel(downloadId));
        setStatus(downloadId, DownloadManager.STATUS_PENDING);
        assertEquals(1, StoryDownloadManager.getInstance().cancel(downloadId));
        assertEquals(0, downloads.getRequestCount());
    }

    @Test
    public void aTapStartsOnceThenSaysItIsDownloadingThenThatItIsDownloaded() throws Exception {
        StoryDownloader of = StoryDownloader.of(activity, story);
        // The first tap returns false, queues one request and adds the story to StoryList.
        assertFalse(of.startDownload(false));
        assertEquals(1, downloads.getRequestCount());
        assertEquals(1, StoryList.getInstance().getStories().size());

        setStatus(of.getDownloadId(), DownloadManager.STATUS_RUNNING);
        // A tap while running returns false again. It shows the in-downloading toast and adds no
        // request.
        assertFalse(of.startDownload(false));
        assertEquals(activity.getString(R.string.toast_in_downloading_mode), AppTesting.latestMessage());
        assertEquals(1, downloads.getRequestCount());

        // the system finishes it; the completion receiver turns 5.mp3 into the encrypted 5.dat
        setStatus(of.getDownloadId(), DownloadManager.STATUS_SUCCESSFUL);
        // The .mp3 the system would leave is written here. finishDownload takes the ID as a
        // string, "5".
        Files.write(new File(activity.getExternalFilesDir("stories"), "5.mp3").toPath(), new byte[]{1, 2});
        StoryDownloadManager.getInstance().finishDownload("5");
        assertFalse(new File(activity.getExternalFilesDir("stories"), "5.mp3").exists());
        assertTrue(of.getFile().exists());

        // Once downloaded, a tap returns true with the already-downloaded toast. The request count
        // and StoryList size stay at 1.
        assertTrue(of.startDownload(false));
        assertEquals(activity.getString(R.string.toast_story_already_downloaded), AppTesting.latestMessage());
        assertEquals(1, downloads.getRequestCount());
        assertEquals(1, StoryList.getInstance().getStories().size());
    }
}
