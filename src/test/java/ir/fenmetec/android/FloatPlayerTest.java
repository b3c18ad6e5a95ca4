/*
 * Plays a story through the player service under Robolectric's media player shadow and leaves the
 * player, so the toolbar shows the floating-player button. The tests then drive playback from the
 * dialog that button opens. Skipping and closing are checked against SongPlayer's static playlist
 * and current index, which the player shares. pass advances time so the player's delayed work
 * runs. The second test destroys the activity while the dialog is open and checks that a new main
 * screen gets a working dialog of its own.
 */
package ir.fenmetec.android;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.dialog.FloatPlayerDialog;
import ir.fenmetec.android.fragment.MainFragment;
import ir.fenmetec.android.fragment.PlayerFragment;
import ir.fenmetec.android.player.SongPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import static ir.fenmetec.android.PlayerTesting.icon;
import static ir.fenmetec.android.PlayerTesting.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Leaving the player while a story plays shows the floating player's button in the
 * toolbar; its dialog pauses, plays, skips, reopens the player and closes the player.
 */
public class FloatPlayerTest extends AppTestCase {

    /**
     * Asserts that the newest dialog is a showing FloatPlayerDialog, so callers get the dialog
     * this click just opened.
     */
    private static Dialog openFloatPlayer(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.view_toolbar_img_float_player).performClick();
        AppTesting.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FloatPlayerDialog && dialog.isShowing());
        return dialog;
    }

    @Test
    public void floatingPlayerControlsThePlayback() throws Exception {
        MainActivity main = PlayerTesting.openFeedWithService(server.baseUrl());
        PlayerTesting.tapStory(main, main.findViewById(R.id.fragment_main_rv_items), FeedTesting.STORIES.get(0));
        main.findViewById(R.id.fragment_player_img_play).performClick();
        // Advancing the clock lets the media player prepare and start.
        pass(200);
        MediaPlayer media = PlayerTesting.mediaPlayer();
        View holder = main.findViewById(R.id.view_toolbar_ll_float_player_holder);
        // While the player screen is shown, the floating holder stays invisible.
        assertEquals(View.INVISIBLE, holder.getVisibility());

        // Leaving the player with playback running makes the holder and button visible on the
        // feed.
        main.onBackPressed();
        AppTesting.settle();
        assertTrue(AppTesting.shownFragment(main) instanceof MainFragment);
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_toolbar_img_float_player).getVisibility());

        Dialog dialog = openFloatPlayer(main);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_float_player_tv_title);
        View play = dialog.findViewById(R.id.dialog_float_player_img_play);
        assertEquals(FeedTesting.STORIES.get(0), title.getText().toString());
        // The pause icon shows while playing, and the play icon while paused.
        assertEquals(R.drawable.ic_bg_play_pause, icon(play));

        play.performClick();
        AppTesting.settle();
        assertEquals(State.PAUSED, shadowOf(media).getState());
        assertEquals(R.drawable.ic_bg_play_play, icon(play));
        play.performClick();
        AppTesting.settle();
        assertEquals(State.STARTED, shadowOf(media).getState());

        // currentIndex is static and shared with the player, so the skip's result is read straight
        // from it.
        int index = SongPlayer.currentIndex;
        dialog.findViewById(R.id.dialog_float_player_img_next).performClick();
        pass(200);
        assertEquals(index + 1, SongPlayer.currentIndex);
        // The dialog's title follows the skip to the next playlist entry.
        assertEquals(SongPlayer.playlist.get(index + 1).getName(), title.getText().toString());

        // A tap on the dialog opens the player on the story playing
        dialog.findViewById(R.id.dialog_float_player_ll_holder).performClick();
        // The dialog dismisses itself, and the toolbar then names the story skipped to, not the
        // one first tapped.
        AppTesting.settleUntil(() -> AppTesting.shownFragment(main) instanceof PlayerFragment);
        AppTesting.settle();
        assertFalse(dialog.isShowing());
        assertEquals(SongPlayer.playlist.get(index + 1).getName(), AppTesting.toolbarTitle(main));

        // Close, from the feed again, stops the player
        main.onBackPressed();
        AppTesting.settle();
        dialog = openFloatPlayer(main);
        dialog.findViewById(R.id.dialog_float_player_img_close).performClick();
        // The pause lets the close finish before the test checks that the media stopped and the
        // static playlist was emptied.
        pass(600);
        assertFalse(dialog.isShowing());
        assertFalse(media.isPlaying());
        assertTrue(SongPlayer.playlist.isEmpty());

        // A call after that finds nothing to pause
        TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        // The ringing state must leave the stopped media alone even though the playlist is now
        // empty.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        AppTesting.settle();
        assertFalse(media.isPlaying());
    }

    @Test
    public void aNewMainScreenGetsItsOwnFloatingPlayer() throws Exception {
        PlayerTesting.knowServerAudio(server.baseUrl());
        // The activity is built through a controller so it can be destroyed later. The audio and
        // the service are therefore set up by separate helpers.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, AppTesting.guestIntent()).setup();
        MainActivity main = controller.get();
        AppTesting.settleUntil(() -> AppTesting.hasStories(main));
        PlayerTesting.startService(main);
        PlayerTesting.tapStory(main, main.findViewById(R.id.fragment_main_rv_items), FeedTesting.STORIES.get(0));
        main.findViewById(R.id.fragment_player_img_play).performClick();
        pass(200);
        main.onBackPressed();
        AppTesting.settle();
        openFloatPlayer(main);

        // the screen is destroyed with the dialog open, as on rotation, and a new one opens
        controller.pause().stop().destroy();
        // The new screen is opened with the old screen's intent. Its dialog's tap has to open the
        // player in this activity, not the destroyed one.
        MainActivity next = AppTesting.openMain(main.getIntent());
        openFloatPlayer(next).findViewById(R.id.dialog_float_player_ll_holder).performClick();
        AppTesting.settleUntil(() -> AppTesting.shownFragment(next) instanceof PlayerFragment);
    }
}
