/*
 * Drives the main screen with Robolectric against the test server and reads the feed's story
 * titles out of the recycler. The view-type toggle is judged by how many stories share the first
 * row. A network failure is made either by removing the active network or by pointing the
 * api.base.url property at an unreachable address. Loads finish asynchronously, so each test
 * settles the main looper until the expected titles or views appear.
 */
package ir.fenmetec.android;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.fenmetec.android.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main feed: the stories load, the view-type icon switches grid and list, pull to
 * refresh reloads, the no-network message, and an error whose retry loads the feed.
 */
public class FeedTest extends AppTestCase {

    @Test
    public void feedLoadsAndSwitchesBetweenGridAndList() throws Exception {
        // The titles are checked without settling, so enterAsGuest returns with the feed already
        // loaded.
        MainActivity main = AppTesting.enterAsGuest();
        View list = main.findViewById(R.id.fragment_main_rv_items);
        assertEquals(FeedTesting.STORIES, FeedTesting.titles(list));
        // The grid puts two stories side by side in a row.
        assertEquals(2, storiesInFirstRow(list));

        main.findViewById(R.id.fragment_main_img_view_type).performClick();
        AppTesting.settle();
        assertEquals(FeedTesting.STORIES, FeedTesting.titles(list));
        // After one toggle each row holds a single story, and the titles and their order are
        // unchanged.
        assertEquals(1, storiesInFirstRow(list));

        main.findViewById(R.id.fragment_main_img_view_type).performClick();
        AppTesting.settle();
        // A second toggle returns to the two-column grid.
        assertEquals(2, storiesInFirstRow(list));
    }

    @Test
    public void pullToRefreshReloadsTheUnsortedFeed() throws Exception {
        MainActivity main = AppTesting.enterAsGuest();
        View list = main.findViewById(R.id.fragment_main_rv_items);
        main.findViewById(R.id.fragment_main_tv_sorting).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        // The first sort option orders the feed by descending id, 6 down to 1, which the refresh
        // below must visibly undo.
        FeedTesting.sortRow(sort, 0).performClick();
        AppTesting.settleUntil(() -> FeedTesting.titles(list).equals(FeedTesting.stories(6, 5, 4, 3, 2, 1)));

        View swipe = main.findViewById(R.id.fragment_main_swipe);
        long time = SystemClock.uptimeMillis();
        // A down, a 500-pixel downward move and an up on the swipe layout make up the pull gesture
        // that starts a refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 100, 600, 0));
        // The refresh reloads the feed in id order, dropping the sort chosen above, and the
        // toolbar shows the app name.
        AppTesting.settleUntil(() -> FeedTesting.titles(list).equals(FeedTesting.STORIES));
        assertEquals(main.getString(R.string.app_name), AppTesting.toolbarTitle(main));
    }

    @Test
    public void withoutNetworkTheFeedSaysSo() throws Exception {
        android.content.Intent intent = AppTesting.guestIntent();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the activity is built.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        AppTesting.settle();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_no_network_access), AppTesting.latestMessage());
    }

    @Test
    public void anErrorOffersARetryThatLoadsTheFeed() throws Exception {
        // This is set before the activity is built, so its first feed request goes to an
        // unreachable address.
        System.setProperty("api.base.url", AppTesting.unreachableBaseUrl());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTesting.guestIntent()).setup().get();
        View status = main.findViewById(R.id.fragment_main_fl_status_holder);
        View reload = status.findViewById(R.id.view_loading_content_img_reload);
        // Waits for the failed request to reveal the reload icon in the status holder.
        AppTesting.settleUntil(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.error_no_internet_access),
                ((TextView) status.findViewById(R.id.view_loading_content_tv_title)).getText().toString());

        // Restoring the real server URL before the reload tap lets the retry succeed.
        System.setProperty("api.base.url", server.baseUrl());
        reload.performClick();
        View list = main.findViewById(R.id.fragment_main_rv_items);
        AppTesting.settleUntil(() -> FeedTesting.titles(list).equals(FeedTesting.STORIES));
        // After a successful load the status holder is hidden with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, status.findViewById(R.id.view_loading_content_ll_holder).getVisibility());
    }

    /** The number of stories side by side in the list's first row. */
    private static int storiesInFirstRow(View list) {
        // The grandparent of the first title is that row's container, so its child count is the
        // number of stories in the row.
        View title = AppTesting.views(list, R.id.view_story_list_item_rectangle_tv_title).get(0);
        return ((ViewGroup) title.getParent().getParent()).getChildCount();
    }
}
