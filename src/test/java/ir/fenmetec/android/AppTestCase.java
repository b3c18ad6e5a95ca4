package ir.fenmetec.android;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import server.ApiServer;

/**
 * Base of the app's tests: one API server stand-in for the run, the app pointed at it, and the
 * app's static singletons cleared, since Robolectric gives each test a new application but keeps
 * static fields.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Static, so one server lives for the whole run. Accounts made in one test stay for later
     * ones, so tests use freshEmail().
     */
    protected static ApiServer server;

    private static final String[][] STATICS = {
            {"ir.fenmetec.android.prefs.PreferencesBase", "prefs"},
            {"ir.fenmetec.android.prefs.SettingsStore", "cachedPrefs"},
            {"ir.fenmetec.android.util.ScreenHelper", "instance"},
            {"ir.fenmetec.android.dialog.InfiniteLoadingDialog", "instance"},
            {"ir.fenmetec.android.dialog.FloatPlayerDialog", "instance"},
            {"ir.fenmetec.android.dialog.FloatPlayerDialog", "story"},
            {"ir.fenmetec.android.dialog.MessageDialog", "currentDialog"},
            {"ir.fenmetec.android.ui.toast.ToastHelper", "instance"},
            {"ir.fenmetec.android.auth.TouchLockHelper", "countDownTimer"},
            {"ir.fenmetec.android.fragment.FilterFragment", "savedAgeItems"},
            {"ir.fenmetec.android.fragment.FilterFragment", "savedSubjectItems"},
            {"ir.fenmetec.android.fragment.FilterFragment", "savedKeywordItems"},
            {"ir.fenmetec.android.fragment.FilterFragment", "savedGenreItems"},
            {"ir.fenmetec.android.media.StoryList", "instance"},
            {"ir.fenmetec.android.media.StoryDownloadManager", "instance"},
            {"ir.fenmetec.android.player.PlayerPrefs", "instance"},
            {"ir.fenmetec.android.player.SongPlayer", "playlist"},
            {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
            {"com.bumptech.glide.Glide", "glide"},
            {"ir.fenmetec.android.bazzarutils.IabHelper", "testPurchase"},
            {"ir.fenmetec.android.PlayerTesting", "mediaPlayer"},
    };

    @Before
    public void resetApp() throws Exception {
        // Started on the first test and never stopped here.
        if (server == null) {
            server = ApiServer.start();
        }
        // Set again before every test, because answer() and unreachableBaseUrl() point the
        // property elsewhere.
        System.setProperty("api.base.url", server.baseUrl());
        // Nulling each field makes the next access build a new one for this test's application. A
        // renamed field makes every test fail in setup.
        for (String[] entry : STATICS) {
            Field field = Class.forName(entry[0]).getDeclaredField(entry[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Set directly: currentIndex is an int and cannot take the null the loop stores. -1 means
        // no current song.
        ir.fenmetec.android.player.SongPlayer.currentIndex = -1;
        // ButterKnife drops clicks until a posted runnable re-enables them; a test that ends before
        // it runs would leave every later click dropped
        Field clicksEnabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.set(null, true);
        // Set directly for the same reason: visible takes a boolean, not null.
        ir.fenmetec.android.activity.MainActivity.visible = false;
    }
}
