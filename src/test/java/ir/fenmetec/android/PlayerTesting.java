package ir.fenmetec.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.activity.SplashActivity;
import ir.fenmetec.android.fragment.PlayerFragment;
import ir.fenmetec.android.player.PlayerService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers for the player's jobs: the main feed entered from the splash screen, the player
 * service that MainActivity starts run by the test (Robolectric only records started services),
 * and the media player told about the server's audio files.
 */
public final class PlayerTesting {

    /** Length of every story's audio, as the media player is told, in milliseconds. */
    public static final int DURATION = 200000;

    private PlayerTesting() {
    }

    /** Media info for the audio URLs of the API server stand-in only; others fail to load. */
    public static void knowServerAudio(String baseUrl) {
        // The server serves its files beside the api/ folder
        String root = baseUrl.substring(0, baseUrl.length() - "api/".length());
        for (int id = 1; id <= 10; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(root + "audio/story-" + id + "-summary.wav"),
                    new ShadowMediaPlayer.MediaInfo(DURATION, 100));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(root + "audio/story-" + id + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(DURATION, 100));
        }
    }

    /** Enters as a guest, or signed in when the splash already moved on, and waits for the feed. */
    public static MainActivity openFeed(Activity splash) throws InterruptedException {
        System.out.println("XX t0 " + System.currentTimeMillis());
        AppTesting.settle();
        System.out.println("XX t1 " + System.currentTimeMillis());
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            splash.findViewById(R.id.fragment_sign_in_tv_guest).performClick();
            next = shadowOf(splash).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("XX t2 " + System.currentTimeMillis());
        AppTesting.settleUntil(() -> AppTesting.hasStories(main));
        System.out.println("XX t3 " + System.currentTimeMillis());
        return main;
    }

    public static MainActivity openFeed() throws InterruptedException {
        return openFeed(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** Runs the PlayerService that the activity asked to start, as the system would. */
    public static ServiceController<PlayerService> startService(Activity main) {
        Intent intent = shadowOf(main.getApplication()).getNextStartedService();
        return Robolectric.buildService(PlayerService.class, intent).create().startCommand(0, 1);
    }

    /** Taps the story at the given place in a list and waits for the player page. */
    public static PlayerFragment tapStory(MainActivity main, int listId, int position) throws InterruptedException {
        ViewGroup list = (ViewGroup) main.findViewById(listId);
        list.getChildAt(position).findViewById(R.id.view_story_list_item_rectangle_rl_holder).performClick();
        AppTesting.settleUntil(() -> current(main) instanceof PlayerFragment);
        AppTesting.settle();
        return (PlayerFragment) current(main);
    }

    public static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.activity_main_frag_holder);
    }

    public static View view(PlayerFragment player, int id) {
        return player.getView().findViewById(id);
    }
}
