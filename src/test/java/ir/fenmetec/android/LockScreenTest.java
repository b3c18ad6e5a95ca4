/*
 * Checks the touch lock from two sides. Through the main screen, held touches drive a lock counter
 * and an overlay. Directly through TouchLockHelper, the countdown is observed by a Recorder
 * subscribed on the default EventBus. A hold is simulated by a down event, a pass of virtual time
 * and an up event. The recorded counters start at 5 on the press and drop by one per second, with
 * -1 for a lock hold released early and 0 for an unlock hold released early.
 */
package ir.fenmetec.android;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.auth.TouchLockHelper;
import ir.fenmetec.android.event.LockScreenEvent;
import ir.fenmetec.android.fragment.MainFragment;
import ir.fenmetec.android.fragment.PlayerFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static ir.fenmetec.android.PlayerTesting.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Holding the player's lock for five seconds locks the screen behind an overlay that
 * blocks touch and back; holding the overlay five seconds unlocks it. And TouchLockHelper's timing.
 */
public class LockScreenTest extends AppTestCase {

    /**
     * Touches at the origin, then idles the main looper so the work the touch posted runs at once.
     */
    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void holdToLockAndHoldToUnlock() throws Exception {
        MainActivity main = AppTesting.enterAsGuest();
        PlayerTesting.tapStory(main, main.findViewById(R.id.fragment_main_rv_items), FeedTesting.STORIES.get(0));
        View overlay = main.findViewById(R.id.activity_main_ll_lock_holder);
        TextView counter = (TextView) main.findViewById(R.id.activity_main_tv_lock_counter);
        assertEquals(View.GONE, overlay.getVisibility());

        View lock = main.findViewById(R.id.fragment_player_img_lock);
        touch(lock, MotionEvent.ACTION_DOWN);
        pass(1000);
        // The countdown shows the seconds left
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // After one of the five seconds the counter shows four, in Persian digits.
        assertEquals("۴", counter.getText().toString());
        // A release after the full five seconds leaves the screen locked, hides the counter and
        // shows the lock icon.
        pass(4100);
        touch(lock, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.GONE, counter.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_main_img_lock).getVisibility());

        // Locked: back does nothing, the overlay takes the touches
        main.onBackPressed();
        AppTesting.settle();
        // Back is swallowed: the activity does not finish and the player stays shown.
        assertFalse(main.isFinishing());
        assertTrue(AppTesting.shownFragment(main) instanceof PlayerFragment);

        touch(overlay, MotionEvent.ACTION_DOWN);
        // Holding the overlay for more than five seconds unlocks it, and back then returns to the
        // feed.
        pass(5100);
        touch(overlay, MotionEvent.ACTION_UP);
        assertEquals(View.GONE, overlay.getVisibility());
        main.onBackPressed();
        AppTesting.settle();
        assertTrue(AppTesting.shownFragment(main) instanceof MainFragment);
    }

    /**
     * Records every counter posted while registered. The class and method are public, as EventBus
     * needs in order to call the subscriber.
     */
    public static class Recorder {
        final List<Integer> values = new ArrayList<>();

        @Subscribe
        public void onLockScreen(LockScreenEvent event) {
            values.add(event.getCounter());
        }
    }

    private static MotionEvent event(int action) {
        return MotionEvent.obtain(0, 0, action, 0, 0, 0);
    }

    @Test
    public void countdownTimingAndEarlyRelease() throws Exception {
        Recorder recorder = new Recorder();
        EventBus.getDefault().register(recorder);

        // A hold on the player's lock released after a second: one post per second, then -1 (no lock)
        TouchLockHelper.handleLockTouch(RuntimeEnvironment.getApplication(), event(MotionEvent.ACTION_DOWN));
        pass(1000);
        // The press posts 5 at once and 4 after one second.
        assertEquals(Arrays.asList(5, 4), recorder.values);
        TouchLockHelper.handleLockTouch(RuntimeEnvironment.getApplication(), event(MotionEvent.ACTION_UP));
        // A release before five seconds posts -1 and shows a message asking the user to hold for
        // five seconds.
        assertEquals(Arrays.asList(5, 4, -1), recorder.values);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_please_keep_down_but_5_sec), AppTesting.latestMessage());
        // The released countdown posts nothing more
        pass(5000);
        // Five more seconds add nothing, so the release cancelled the pending countdown.
        assertEquals(3, recorder.values.size());

        // An early release of the overlay keeps it locked (0)
        recorder.values.clear();
        TouchLockHelper.handleUnlockTouch(RuntimeEnvironment.getApplication(), event(MotionEvent.ACTION_DOWN));
        pass(2000);
        TouchLockHelper.handleUnlockTouch(RuntimeEnvironment.getApplication(), event(MotionEvent.ACTION_UP));
        // Two seconds give 5, 4, 3, and the early release then posts 0 rather than -1.
        assertEquals(Arrays.asList(5, 4, 3, 0), recorder.values);
    }
}
