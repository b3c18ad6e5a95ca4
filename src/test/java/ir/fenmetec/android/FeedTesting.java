package ir.fenmetec.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.activity.SplashActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the feed, sort, filter and search tests: the main screen entered as a guest, and the
 * story titles a list shows.
 */
final class FeedTesting {

    /** The server's stories (stubs/server/data.json) in their ids' order, 1 to 6. */
    static final List<String> STORIES = Arrays.asList("خرگوش و لاک‌پشت", "ماهی سیاه کوچولو",
            "شنگول و منگول", "سفر قطره باران", "کدو قلقله‌زن", "دوستان جنگل");

    private FeedTesting() {
    }

    /** Opens the app, enters as a guest and waits for the feed. */
    static MainActivity openFeed() throws InterruptedException {
        MainActivity main = openMain();
        AppTesting.settleUntil(() -> titles(main.findViewById(R.id.fragment_main_rv_items)).size() == STORIES.size());
        return main;
    }

    /** Opens the app and enters as a guest, without waiting for the feed. */
    static MainActivity openMain() throws InterruptedException {
        return Robolectric.buildActivity(MainActivity.class, guestIntent()).setup().get();
    }

    /** The intent with which the sign-in screen's "guest" opens the main screen. */
    static Intent guestIntent() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTesting.settle();
        splash.findViewById(R.id.fragment_sign_in_tv_guest).performClick();
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The story titles shown under the view, in the order shown. */
    static List<String> titles(View view) {
        List<String> titles = new ArrayList<>();
        collect(view, titles);
        return titles;
    }

    /** The stories of the given ids (1-based), in that order. */
    static List<String> stories(int... ids) {
        List<String> names = new ArrayList<>();
        for (int id : ids)
            names.add(STORIES.get(id - 1));
        return names;
    }

    /** The text of a TextView of the activity. */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row of the sort dialog's option at the given position. */
    static View sortRow(Dialog sortDialog, int position) {
        List<View> rows = new ArrayList<>();
        collectRows(sortDialog.findViewById(R.id.dialog_sort_rc_list), rows);
        return rows.get(position);
    }

    private static void collectRows(View view, List<View> rows) {
        if (view.getId() == R.id.view_sort_row_tv_title)
            rows.add((View) view.getParent());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectRows(((ViewGroup) view).getChildAt(i), rows);
    }

    private static void collect(View view, List<String> titles) {
        if (view.getId() == R.id.view_story_list_item_rectangle_tv_title)
            titles.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), titles);
    }
}
