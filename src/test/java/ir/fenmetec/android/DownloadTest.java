/*
 * Runs story downloads and their management for a signed-up user. Setup mounts external storage,
 * grants write permission and types the network entries that sign-up reads. It also hooks the
 * shadow media player so that each data source the player opens is recorded in played. The helpers
 * do the steps a user, the store and the system's download manager would take. signUp returns the
 * intent toward the main screen. buyPackage waits for the server to confirm package 1.
 * completeDownload copies the requested URL to the request's destination and broadcasts its
 * completion. save places stories in StoryList, with or without an encrypted file, for the
 * management test.
 */
package ir.fenmetec.android;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.activity.SplashActivity;
import ir.fenmetec.android.api.BuyRequest;
import ir.fenmetec.android.data.PackageItem;
import ir.fenmetec.android.data.Pair;
import ir.fenmetec.android.data.Story;
import ir.fenmetec.android.fragment.DownloadedItemsFragment;
import ir.fenmetec.android.fragment.StoryManagementFragment;
import ir.fenmetec.android.fragment.SubscriptionFragment;
import ir.fenmetec.android.dialog.PermissionDialog;
import ir.fenmetec.android.media.StoryDownloadManager;
import ir.fenmetec.android.media.StoryList;
import ir.fenmetec.android.player.PlayerService;
import ir.fenmetec.android.prefs.SettingsStore;
import ir.fenmetec.android.prefs.UserPrefs;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-up user with an active package downloads the feed's first story (story 1) from
 * the player; the completion receiver encrypts it and the player then plays the decrypted copy.
 */
public class DownloadTest extends AppTestCase {

    private Application app;
    /**
     * Data sources in the order the player opened them. The download test expects exactly one, the
     * decrypted cache copy.
     */
    private final List<String> played = new ArrayList<>();

    @Before
    public void storage() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // sign-up sends the network address (NetworkHelper reads the typed network entries)
        AppTesting.typeNetworks();
        // Called each time the shadow player prepares a source. It records the source's path and
        // reports the media as 60000 ms long with no preparation delay, so playback can start at
        // once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(ReflectionHelpers.<String>getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
    }

    /** Signs up through the sign-up screen and returns the intent that opens the main screen. */
    private Intent signUp() throws InterruptedException {
        Activity splash = AppTesting.splash();
        AppTesting.signUp(splash, AppTesting.freshEmail(), "secret1", "09120000000");
        // The token is written before the main screen is started. After it appears, settle lets
        // that start happen before the next started activity is read.
        AppTesting.settleUntil(() -> UserPrefs.getToken(app) != null);
        AppTesting.settle();
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The server activates package 1 for the user, as after a purchase. */
    private void buyPackage() throws InterruptedException {
        AppTesting.Outcome<Pair> bought = new AppTesting.Outcome<>();
        PackageItem item = new Gson().fromJson("{\"ID\":1}", PackageItem.class);
        // The nanoTime suffix gives each call a purchase token not used before.
        new BuyRequest().buy(app, item, "purchase-" + System.nanoTime(), null, bought);
        // Waits for a Pair whose first item is true, the server's confirmation. An error or a
        // false reply leaves the wait running until settleUntil fails after ten seconds.
        AppTesting.settleUntil(() -> bought.result != null && bought.result.getItem1());
    }

    /** Plays the system's part: fetches the request's URL into its destination and reports it done. */
    private long completeDownload(int storyId) throws Exception {
        // The download id comes from the app's own story-to-download mapping. That entry exists
        // only after the download button was clicked, so this must follow the click.
        long downloadId = SettingsStore.getDownloadIdOfStory(app, storyId);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(downloadId));
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            // Files.copy fails if the destination already exists, so each download can be
            // completed only once.
            Files.copy(in, new File(request.getDestination().getPath()).toPath());
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Marks the request successful, then sends the completion broadcast the system would send,
        // keyed by the download id, and runs the looper so the receiver's work finishes.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        AppTesting.settle();
        return downloadId;
    }

    @Test
    public void downloadsEncryptsAndPlaysTheLocalCopy() throws Exception {
        Intent toMain = signUp();
        buyPackage();
        Robolectric.buildService(PlayerService.class).create().startCommand(0, 1);
        MainActivity main = AppTesting.openMain(toMain);
        AppTesting.settleUntil(() -> AppController.getInstance().isOnPlayerScreen());
        PlayerTesting.tapStory(main, main.findViewById(R.id.fragment_main_rv_items), FeedTesting.STORIES.get(0));

        main.findViewById(R.id.fragment_player_img_download).performClick();
        // The click saves the story in StoryList at once, before its file has arrived.
        assertTrue(StoryList.getInstance().getStories().size() == 1);
        File stories = app.getExternalFilesDir("stories");
        byte[] audio;
        // Fetches story 1's audio directly from the server, so it can be compared with the
        // encrypted file and with the copy played later.
        try (InputStream in = new URL(server.baseUrl().replace("api/", "audio/story-1.wav")).openStream()) {
            audio = in.readAllBytes();
        }

        long downloadId = completeDownload(1);
        // After completion the plain .mp3 is gone and only the .dat file remains, with bytes that
        // differ from the audio. Both directions of the download mapping read -1, so the finished
        // download's entry was removed.
        assertFalse(new File(stories, "1.mp3").exists());
        File encrypted = new File(stories, "1.dat");
        assertTrue(encrypted.exists());
        assertFalse(Arrays.equals(audio, Files.readAllBytes(encrypted.toPath())));
        assertEquals(-1, SettingsStore.getStoryIdOfDownload(app, downloadId));
        assertEquals(-1, SettingsStore.getDownloadIdOfStory(app, 1));

        // the player hides its download button and plays the story from a decrypted copy
        assertEquals(View.GONE, main.findViewById(R.id.fragment_player_img_download).getVisibility());
        // Exactly one source was played. It lies in the cache directory and its bytes equal the
        // server's audio, so the player decrypted the .dat file into a cache copy.
        assertEquals(1, played.size());
        assertTrue(played.get(0), played.get(0).startsWith(app.getCacheDir().getPath()));
        assertArrayEquals(audio, Files.readAllBytes(new File(played.get(0)).toPath()));
    }

    /** Saves a story as the download leaves it; with a file, its encrypted copy is on the device too. */
    private Story save(int id, String name, boolean withFile) throws Exception {
        Story story = AppTesting.story(id, name);
        if (withFile) {
            AppTesting.putStoryFile(id);
        }
        StoryList.getInstance().addStory(story);
        return story;
    }

    @Test
    public void downloadedItemsAndTheirManagement() throws Exception {
        Intent toMain = signUp();
        save(1, "یک", true);
        // Story 2 has no file, so management lists it while the downloaded-items list does not.
        save(2, "دو", false);
        save(3, "سه", true);
        MainActivity main = AppTesting.openMain(toMain);

        // downloaded items: the saved stories whose file is on the device
        MenuTesting.clickMenuItem(main, R.drawable.ic_downloaded_items_selector);
        assertTrue(AppTesting.shownFragment(main) instanceof DownloadedItemsFragment);
        // texts joins the titles with commas in layout order, so the expected string also fixes
        // the order: stories 1 and 3, with 2 left out.
        assertEquals("یک,سه", AppTesting.texts(main.findViewById(R.id.fragment_downloaded_items_rc_list), R.id.view_story_list_item_rectangle_tv_title));
        // Back returns from the fragment before the next menu item is opened.
        main.onBackPressed();
        AppTesting.settle();

        // management: every saved story; selecting one puts the toolbar in delete mode
        MenuTesting.clickMenuItem(main, R.drawable.ic_download_management_selector);
        StoryManagementFragment management = (StoryManagementFragment) AppTesting.shownFragment(main);
        View list = main.findViewById(R.id.fragment_story_management_lst_items);
        assertEquals("یک,دو,سه", AppTesting.texts(list, R.id.view_story_management_row_chk_title));
        CheckBox selectAll = (CheckBox) main.findViewById(R.id.view_toolbar_chk_delete_story);
        // The select-all checkbox stays invisible until a row is checked. Checking the first row
        // turns the toolbar into delete mode.
        assertEquals(View.INVISIBLE, selectAll.getVisibility());
        AppTesting.views(list, R.id.view_story_management_row_chk_title).get(0).performClick();
        assertEquals(View.VISIBLE, selectAll.getVisibility());
        main.findViewById(R.id.view_toolbar_img_delete_stories).performClick();
        AppTesting.settle();
        // Deleting the checked first row removes story 1 from the list and deletes its file, while
        // story 3's file stays.
        assertEquals("دو,سه", AppTesting.texts(list, R.id.view_story_management_row_chk_title));
        assertFalse(StoryDownloadManager.getInstance().getFile(1).exists());
        assertTrue(StoryDownloadManager.getInstance().getFile(3).exists());

        // select all, then delete them all
        AppTesting.views(list, R.id.view_story_management_row_chk_title).get(0).performClick();
        selectAll.performClick();
        AppTesting.settle();
        assertTrue(management.isAllSelected());
        for (View row : AppTesting.views(list, R.id.view_story_management_row_chk_title)) {
            assertTrue(((CheckBox) row).isChecked());
        }
        main.findViewById(R.id.view_toolbar_img_delete_stories).performClick();
        AppTesting.settle();
        assertTrue(StoryList.getInstance().getStories().isEmpty());
        assertFalse(StoryDownloadManager.getInstance().getFile(3).exists());
        // With every story deleted, the fragment on top shows the empty-list text. shownView takes
        // the holder's last child because fragments are added over each other.
        assertEquals("قصه‌ای یافت نشد", ((TextView) AppTesting.shownView(main, R.id.activity_main_frag_holder).findViewById(R.id.view_loading_error_tv_text)).getText().toString());
    }

    @Test
    public void downloadAsksForSignUpThenAPackageThenThePermission() throws Exception {
        // Each missing condition for a download gets its own refusal, in order: sign-up, then a
        // package, then storage permission.
        MainActivity main = AppTesting.enterAsGuest();
        PlayerTesting.tapStory(main, main.findViewById(R.id.fragment_main_rv_items), FeedTesting.STORIES.get(0));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));

        main.findViewById(R.id.fragment_player_img_download).performClick();
        AppTesting.settle();
        // As a guest, the download click shows the sign-up toast and starts the splash screen.
        assertEquals(app.getString(R.string.toast_error_signup_first), AppTesting.latestToast());
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // signed up, no package: the subscription page opens
        UserPrefs.setToken(app, "token-" + System.nanoTime());
        // Any token counts as signed up here. The package check comes next, and its refusal opens
        // the subscription page.
        main.findViewById(R.id.fragment_player_img_download).performClick();
        AppTesting.settle();
        assertEquals(app.getString(R.string.toast_error_a_package_should_be_bought), AppTesting.latestToast());
        assertTrue(AppTesting.shownFragment(main) instanceof SubscriptionFragment);
        main.onBackPressed();
        AppTesting.settle();

        // a package, as the synchronizer stores it, but no storage permission: it is asked for
        SettingsStore.setUserStatus(app, Pair.class.getCanonicalName());
        // The stored status string counts as an active package. With write permission denied, the
        // click opens PermissionDialog and enqueues nothing, so the request count stays 0.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.fragment_player_img_download).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionDialog);
        assertEquals(0, downloads.getRequestCount());
    }
}
