package ir.fenmetec.android;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.fragment.PlayerFragment;
import ir.fenmetec.android.player.PlayerService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers for the player's jobs: the media player told about the server's audio files, the
 * player service that MainActivity starts run by the test (Robolectric only records started
 * services), and stories tapped in a list.
 */
public final class PlayerTesting {

    /** Length of every story's audio, as the media player is told, in milliseconds. */
    public static final int DURATION = 200000;

    /**
     * Set only by the create listener that knowServerAudio installs. It stays null until then.
     */
    private static MediaPlayer mediaPlayer;

    private PlayerTesting() {
    }

    /**
     * Media info for the audio URLs of the API server stand-in only; others fail to load. A stream
     * stays preparing until pass() lets time go by: a settle runs the app's animations (Glide's
     * fade-in, lists'), whose frames move the fake clock too, as far as real time allows.
     */
    public static void knowServerAudio(String baseUrl) {
        // The server serves its files beside the api/ folder
        String root = baseUrl.substring(0, baseUrl.length() - "api/".length());
        // Ids run from 1 to the number of stories, so id n matches STORIES.get(n - 1).
        for (int id = 1; id <= FeedTesting.STORIES.size(); id++) {
            // A negative preparation delay keeps prepare from ever finishing on its own. pass()
            // completes it instead.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(root + "audio/story-" + id + "-summary.wav"),
                    new ShadowMediaPlayer.MediaInfo(DURATION, -1));
        }
        // Records every new MediaPlayer, so the one made last wins.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mediaPlayer = player);
    }

    /** The media player that the player service made last. */
    public static MediaPlayer mediaPlayer() {
        return mediaPlayer;
    }

    /** Enters as a guest and runs the PlayerService that MainActivity asked to start, as the system would. */
    public static MainActivity openFeedWithService(String baseUrl) throws InterruptedException {
        knowServerAudio(baseUrl);
        MainActivity main = AppTesting.enterAsGuest();
        startService(main);
        return main;
    }

    public static PlayerService startService(MainActivity main) {
        // Consumes the start request that MainActivity recorded.
        Intent intent = shadowOf(main.getApplication()).getNextStartedService();
        // Flags 0 and start id 1, as for a first start.
        return Robolectric.buildService(PlayerService.class, intent).create().startCommand(0, 1).get();
    }

    /** Taps the story with this title in the list and waits for its player page. */
    public static PlayerFragment tapStory(MainActivity main, View list, String title) throws InterruptedException {
        // No break: every row with this title gets clicked.
        for (View row : AppTesting.views(list, R.id.view_story_list_item_rectangle_rl_holder)) {
            if (((TextView) row.findViewById(R.id.view_story_list_item_rectangle_tv_title)).getText().toString().equals(title)) {
                row.performClick();
            }
        }
        // Both checks are needed, since a player page already showing may still carry an earlier
        // story's title.
        AppTesting.settleUntil(() -> AppTesting.shownFragment(main) instanceof PlayerFragment
                && AppTesting.toolbarTitle(main).equals(title));
        AppTesting.settle();
        return (PlayerFragment) AppTesting.shownFragment(main);
    }

    /** The drawable resource an image view shows. */
    public static int icon(View image) {
        Drawable drawable = ((ImageView) image).getDrawable();
        // The resource id the drawable was inflated from.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Lets the given time pass on the main looper's clock (the media player's clock too); a stream
     * being prepared gets ready first.
     */
    public static void pass(long millis) throws InterruptedException {
        // The first idle runs the posted prepare calls, so a new stream is already preparing when
        // its state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        if (mediaPlayer != null && shadowOf(mediaPlayer).getState() == ShadowMediaPlayer.State.PREPARING) {
            shadowOf(mediaPlayer).invokePreparedListener();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        AppTesting.settle();
    }
}
