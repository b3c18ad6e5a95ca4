package ir.fenmetec.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.player.PlayerService;
import ir.fenmetec.android.player.SongPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import static ir.fenmetec.android.PlayerTesting.icon;
import static ir.fenmetec.android.PlayerTesting.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A story tapped in the feed plays through PlayerService and SongPlayer.
 */
public class PlayerTest extends AppTestCase {

    private MainActivity main;
    private PlayerService service;

    /**
     * The id is 1-based, as in the audio file names. knowServerAudio must run before the service
     * starts so its create listener records the media player that the next lines use.
     */
    private void openStory(int id) throws InterruptedException {
        PlayerTesting.knowServerAudio(server.baseUrl());
        main = AppTesting.enterAsGuest();
        service = PlayerTesting.startService(main);
        // As on a device, a call that a player's state does not allow fails
        shadowOf(PlayerTesting.mediaPlayer()).setInvalidStateBehavior(InvalidStateBehavior.ASSERT);
        PlayerTesting.tapStory(main, main.findViewById(R.id.fragment_main_rv_items), FeedTesting.STORIES.get(id - 1));
    }

    /** Taps play and lets the stream prepare. */
    private MediaPlayer play() throws InterruptedException {
        main.findViewById(R.id.fragment_player_img_play).performClick();
        AppTesting.settle();
        // Before pass() the stream is still preparing, so the buffering icon shows.
        assertEquals(R.drawable.ic_buffefing, icon(main.findViewById(R.id.fragment_player_img_play)));
        pass(200);
        return PlayerTesting.mediaPlayer();
    }

    /**
     * The data source of the summary file of the playlist entry at this index, in the form the
     * shadow stores it.
     */
    private static DataSource summaryOf(int index) {
        return DataSource.toDataSource(SongPlayer.playlist.get(index).getSummaryFile());
    }

    @Test
    public void playShowsProgressSeeksAndPausesWithItsNotification() throws Exception {
        openStory(1);
        MediaPlayer media = play();
        assertEquals(State.STARTED, shadowOf(media).getState());
        assertEquals(summaryOf(SongPlayer.currentIndex), shadowOf(media).getDataSource());
        assertEquals(FeedTesting.STORIES.get(0), SongPlayer.playlist.get(SongPlayer.currentIndex).getName());
        assertEquals(R.drawable.ic_pause, icon(main.findViewById(R.id.fragment_player_img_play)));

        // The progress timer reports the position each second: 2 min 5 s of 200 s
        pass(125000);
        TextView passed = (TextView) main.findViewById(R.id.fragment_player_tv_passed_time);
        // The text updates only on the timer's own tick, so the test waits for it.
        AppTesting.settleUntil(() -> passed.getText().toString().equals("۰۲:۰۵"));
        SeekBar seekBar = (SeekBar) main.findViewById(R.id.fragment_player_seek_bar);
        // 125000 of 200000 ms is 62.5 percent, and the bar shows 63.
        assertEquals(63, seekBar.getProgress());

        // Dragging the seek bar to the middle
        seekBar.setProgress(50);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        AppTesting.settle();
        assertEquals(PlayerTesting.DURATION / 2, media.getCurrentPosition());

        // Playing: an ongoing notification keeps the service in the foreground
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The player's notification uses id 1, and its actions[1] is the play/pause action.
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals(FeedTesting.STORIES.get(0), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(main.getString(R.string.notification_pause), shown.actions[1].title);
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        main.findViewById(R.id.fragment_player_img_play).performClick();
        AppTesting.settle();
        assertEquals(State.PAUSED, shadowOf(media).getState());
        assertEquals(R.drawable.ic_playing_sample, icon(main.findViewById(R.id.fragment_player_img_play)));
        shown = shadowOf(manager).getNotification(1);
        assertEquals(main.getString(R.string.notification_play), shown.actions[1].title);
        // When paused, the notification is no longer ongoing.
        assertEquals(0, shown.flags & Notification.FLAG_ONGOING_EVENT);
    }

    @Test
    public void nextPreviousAndRepeatOne() throws Exception {
        openStory(1);
        MediaPlayer media = play();
        int first = SongPlayer.currentIndex;
        View next = main.findViewById(R.id.fragment_player_img_next);
        View previous = main.findViewById(R.id.fragment_player_img_previous);
        // Previous is enabled only when the story is not the first in the playlist.
        assertEquals(first > 0, previous.isEnabled());

        // MainActivity starts the service again each time it is created
        service.onStartCommand(new Intent(main, PlayerService.class), 0, 2);
        // Next has to keep working after the service is started a second time.
        next.performClick();
        pass(200);
        assertEquals(first + 1, SongPlayer.currentIndex);
        assertEquals(summaryOf(first + 1), shadowOf(media).getDataSource());
        assertEquals(State.STARTED, shadowOf(media).getState());
        assertEquals(SongPlayer.playlist.get(first + 1).getName(), AppTesting.toolbarTitle(main));

        previous.performClick();
        pass(200);
        assertEquals(first, SongPlayer.currentIndex);
        assertEquals(summaryOf(first), shadowOf(media).getDataSource());
        assertEquals(FeedTesting.STORIES.get(0), AppTesting.toolbarTitle(main));

        // Repeat-one: at its end the story starts again
        main.findViewById(R.id.fragment_player_img_replay).performClick();
        // A full duration reaches the end of the story. The extra 200 ms lets the restarted stream
        // prepare.
        pass(PlayerTesting.DURATION);
        pass(200);
        assertEquals(State.STARTED, shadowOf(media).getState());
        assertEquals(summaryOf(first), shadowOf(media).getDataSource());
        assertTrue(media.getCurrentPosition() < 1000);

        // Without it, the story just ends
        main.findViewById(R.id.fragment_player_img_replay).performClick();
        // The second click turns repeat-one off again.
        pass(PlayerTesting.DURATION);
        assertEquals(State.PLAYBACK_COMPLETED, shadowOf(media).getState());
    }

    @Test
    public void audioFocusLossAndCallsPause() throws Exception {
        openStory(2);
        MediaPlayer media = play();
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // A transient focus loss pauses the player.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        AppTesting.settle();
        assertEquals(State.PAUSED, shadowOf(media).getState());

        // The notification's play button resumes
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sends the pending intent of the play/pause action, as a tap on the notification would.
        shadowOf(manager).getNotification(1).actions[1].actionIntent.send();
        AppTesting.settle();
        assertEquals(State.STARTED, shadowOf(media).getState());

        TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        AppTesting.settle();
        assertEquals(State.PAUSED, shadowOf(media).getState());

        // Once the service is gone, calls no longer reach it
        service.onDestroy();
        // Broadcasts are cleared so that only those sent after onDestroy are counted.
        shadowOf(main.getApplication()).clearBroadcastIntents();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        AppTesting.settle();
        assertTrue(shadowOf(main.getApplication()).getBroadcastIntents().isEmpty());
    }
}
