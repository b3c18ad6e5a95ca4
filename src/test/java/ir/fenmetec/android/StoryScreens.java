package ir.fenmetec.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.activity.SplashActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the story tests share: entering the app and opening a story of the feed in the player,
 * as a user does it.
 */
final class StoryScreens {

    private StoryScreens() {
    }

    /** Enters as a guest and waits for the main feed. */
    static MainActivity enterAsGuest() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTesting.settle();
        splash.findViewById(R.id.fragment_sign_in_tv_guest).performClick();
        return openMain(shadowOf(splash).getNextStartedActivity());
    }

    /** Starts MainActivity with the given intent and waits for the main feed. */
    static MainActivity openMain(Intent intent) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppTesting.settleUntil(() -> !rows(main.findViewById(R.id.fragment_main_rv_items), R.id.view_story_list_item_rectangle_rl_holder).isEmpty());
        return main;
    }

    /** Taps the feed's story at the position and waits for the player page. */
    static void openStory(MainActivity main, int position) throws InterruptedException {
        rows(main.findViewById(R.id.fragment_main_rv_items), R.id.view_story_list_item_rectangle_rl_holder).get(position).performClick();
        AppTesting.settleUntil(() -> main.findViewById(R.id.fragment_player_img_sub_menu) != null);
        AppTesting.settle();
    }

    /** The fragment on top of the main holder. */
    static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.activity_main_frag_holder);
    }

    static String toolbarTitle(MainActivity main) {
        return ((TextView) main.findViewById(R.id.view_toolbar_tv_title)).getText().toString();
    }

    /** The views with the id inside a list, in the order they are laid out. */
    static List<View> rows(View list, int id) {
        List<View> rows = new ArrayList<>();
        if (list.getId() == id) {
            rows.add(list);
        } else if (list instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
                rows.addAll(rows(((ViewGroup) list).getChildAt(i), id));
            }
        }
        return rows;
    }

    /** The texts of the text views with the id inside a list, joined with commas. */
    static String texts(View list, int textId) {
        StringBuilder texts = new StringBuilder();
        for (View text : rows(list, textId)) {
            texts.append(texts.length() > 0 ? "," : "").append(((TextView) text).getText());
        }
        return texts.toString();
    }
}
