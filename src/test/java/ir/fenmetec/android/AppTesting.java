package ir.fenmetec.android;

import android.app.Activity;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: run the main looper while the app's requests come back from the API server
 * stand-in on OkHttp's threads.
 */
public final class AppTesting {

    private AppTesting() {
    }

    /** Runs the main looper until nothing more arrives for a short while. */
    public static void settle() throws InterruptedException {
        for (int quiet = 0; quiet < 5; ) {
            boolean ran = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = ran ? 0 : quiet + 1;
            Thread.sleep(40);
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void settleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True once the main feed's list shows at least one story. */
    public static boolean hasStories(Activity main) {
        return !FeedTesting.titles(main.findViewById(R.id.fragment_main_rv_items)).isEmpty();
    }
}
