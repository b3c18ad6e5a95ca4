/*
 * Runs playback as an Android Service that owns one SongPlayer and a PlayerNotification, and turns
 * broadcast intents into player commands. onStartCommand must run first: it creates the player and
 * registers the control receiver. Each command that changes playback ends in broadcastState, which
 * sends the full song state to PlayerFragment, refreshes the floating dialog and the notification,
 * and posts a PlayingStateEvent. The service also listens to SongPlayer's PlaybackStateEvents to
 * take or give up audio focus. It pauses playback on audio-focus loss and on phone calls.
 * onDestroy undoes every registration made in onCreate and onStartCommand.
 */
package ir.fenmetec.android.player;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.crashlytics.android.Crashlytics;

import ir.fenmetec.android.AppController;
import ir.fenmetec.android.R;
import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.event.PlayingStateEvent;
import ir.fenmetec.android.event.PlaybackStateEvent;
import ir.fenmetec.android.dialog.FloatPlayerDialog;
import ir.fenmetec.android.ui.toast.ToastHelper;
import ir.fenmetec.android.util.Logger;
import ir.fenmetec.android.util.NetworkUtils;
import ir.fenmetec.android.fragment.PlayerFragment;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayerService extends Service implements AudioManager.OnAudioFocusChangeListener {

    private Context context;

    /**
     * Created only on the first onStartCommand, so the callbacks that use it rely on the service
     * having been started.
     */
    private SongPlayer songPlayer;
    /**
     * Replaced with a new PlayerNotification on every onStartCommand; SongPlayer reaches the
     * current one through getNotification.
     */
    private PlayerNotification notification;
    private AudioManager audioManager;
    private PhoneStateListener phoneStateListener;


    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        registerPhoneListener();
        // Registration is needed for onPlaybackStateEvent to be called; onDestroy unregisters it,
        // and leaving it out there would keep this service referenced by the bus.
        EventBus.getDefault().register(this);
    }

    // Listen To Calls
    private void registerPhoneListener() {
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                Logger.logInfo(PlayerService.class, "PJO" + state);
                // Ringing and off-hook both pause playback. The return to idle resumes nothing, so
                // the user must press play again after a call.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    pausePlayback();
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    pausePlayback();
                }
                super.onCallStateChanged(state, incomingNumber);
            }

        };
        // The listener is kept in a field so that onDestroy can pass the same object with
        // LISTEN_NONE to stop call-state callbacks.
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    // Receive Song State from Player
    @Subscribe
    public void onPlaybackStateEvent(PlaybackStateEvent playbackStateEvent) {
        // SongPlayer posts true when an async prepare starts or playback resumes, and false on
        // pause. Focus therefore follows the user's intent and not only the MediaPlayer's state.
        if (playbackStateEvent.isPlaying()) {
            requestFocus();
        } else {
            abandonFocus();
        }
    }

    // Ask For Audio Focus
    public void requestFocus() {
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    // Abandon Audio Focus
    public void abandonFocus() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Logger.logInfo(PlayerService.class, "FOCUS :" + focusChange);
        // Only permanent and transient loss pause playback. Duck-able loss is ignored, and
        // regaining focus does not resume playback.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            pausePlayback();
        }
    }

    // Pause Player on calls or audio focus loss
    private void pausePlayback() {
        // SongPlayer.pause posts PlaybackStateEvent(false), so focus is abandoned before the state
        // is broadcast.
        songPlayer.pause(notification);
        broadcastState();
    }

    // Broadcast Receiver events
    @SuppressWarnings("ConstantConditions")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // onStartCommand can run more than once; the player is created and the receiver registered
        // only on the first call so playback state survives.
        if (songPlayer == null) {
            songPlayer = new SongPlayer(context, this);

            // The actions are plain strings, so any sender in the app must use exactly these names
            // for the receiver to see them.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_PLAY_SINGLE");
            intentFilter.addAction("ACTION_PLAY_ALL_SONGS");
            intentFilter.addAction("ACTION_GET_SONG");
            intentFilter.addAction("ACTION_NEXT_SONG");
            intentFilter.addAction("ACTION_PREV_SONG");
            intentFilter.addAction("ACTION_LAUNCH_APP");
            intentFilter.addAction("ACTION_STOP_PLAYER");
            intentFilter.addAction("ACTION_PAUSE_SONG");
            intentFilter.addAction("ACTION_SEEK_SONG");
            intentFilter.addAction("ACTION_CHANGE_SONG");
            intentFilter.addAction("ACTION_NOTI_CLICK");
            intentFilter.addAction("ACTION_NOTI_REMOVE");

            // From Android 13 the not-exported flag keeps broadcasts from other apps out of this
            // receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(controlReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(controlReceiver, intentFilter);
            }
        }
        notification = new PlayerNotification(context, this);
        // If the system kills the service, it is not recreated until a new start request arrives.
        return Service.START_NOT_STICKY;
    }

    // Broadcast Receiver
    private BroadcastReceiver controlReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every failure from a command is caught here. The user only sees a toast when there
            // is no network; otherwise the failure passes silently.
            try {
                handleAction(context, intent);
            } catch (Throwable e) {
                if (!NetworkUtils.isNetworkAvailable(context)){
                    ToastHelper.show(AppController.getAppContext(), R.string.toast_no_network_access);
                }
            }
        }

    };

    // Handle Actions
    private void handleAction(Context context, Intent intent) throws IOException {
        switch (intent.getAction()) {
            case "ACTION_PLAY_ALL_SONGS":
                playSongFromIntent(intent);
                break;
            case "ACTION_GET_SONG":
                try {
                    broadcastState();
                } catch (ArrayIndexOutOfBoundsException e) {
                    Crashlytics.logException(e);
                    Logger.logException(e);
                }
                break;
            case "ACTION_NEXT_SONG":
                // playNext plays the next index, or wraps to 0 past the end when repeat-all is
                // set. With a 3-song list at index 2 and no repeat-all, nothing plays and only the
                // state is rebroadcast.
                songPlayer.playNext(songPlayer.getCurrentIndex() + 1);
                break;
            case "ACTION_PREV_SONG":
                // At index 0 this passes -1, which playPrevious turns into the last index under
                // repeat-all and into 0 otherwise.
                songPlayer.playPrevious(songPlayer.getCurrentIndex() - 1);
                broadcastState();
                break;
            case "ACTION_PAUSE_SONG":
                songPlayer.togglePlayPause(notification);
                broadcastState();
                break;
            case "ACTION_SEEK_SONG":
                handleSeek(intent);
                break;
            case "ACTION_CHANGE_SONG":
                // Without the extra, this jumps to the first song.
                songPlayer.playNext(intent.getIntExtra("ARG_SONG_POS", 0));
                break;
            case "ACTION_LAUNCH_APP":
                broadcastState();
                break;
            case "ACTION_STOP_PLAYER":
                // The state is broadcast before stopPlayer resets the MediaPlayer, so listeners
                // still get the current song. updateNotification then sees neither playing nor
                // preparing and makes the notification cancelable.
                if (songPlayer.getMediaPlayer() != null) {
                    songPlayer.pause(notification);
                    broadcastState();
                    songPlayer.stopPlayer();
                    updateNotification();
                    // After 500 ms the notification is hidden and the shared playlist and index
                    // are cleared, so later broadcastState calls find an empty list and send
                    // nothing.
                    new CountDownTimer(500, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            notification.setShowing(false);
                            notification.cancel();
                            // Static state is reset here to an empty playlist, which broadcastState
                            // skips.
                            SongPlayer.currentIndex = -1;
                            SongPlayer.playlist = new ArrayList<>();

                        }
                    }.start();
                }
                break;
            case "ACTION_NOTI_CLICK":
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity
                // context; ARG_OPEN_PANEL asks MainActivity to show the player panel.
                Intent openMainActivity = new Intent();
                openMainActivity.setClass(context, MainActivity.class);
                openMainActivity.putExtra("ARG_OPEN_PANEL", true);
                openMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(openMainActivity);
                break;
            case "ACTION_NOTI_REMOVE":
                // Only the MediaPlayer is stopped here, without reset, and the playing flag is not
                // cleared.
                notification.setShowing(false);
                songPlayer.getMediaPlayer().stop();
                break;
        }
    }

    private void handleSeek(Intent intent) {
        // The incoming extra is a percentage of the track. For example, 50 with a 200000 ms
        // duration gives 50 * 200000 / 100 = 100000 ms. The product is taken before the division,
        // so integer rounding only affects the final step.
        int position = (intent.getIntExtra("ARG_SEEK_POSITION", 0) * songPlayer.getMediaPlayer().getDuration() / 100);
        Logger.logInfo(PlayerService.class, "Position : " + position);
        songPlayer.seekTo(position);
    }

    // Handle play all
    private void playSongFromIntent(Intent intent) throws IOException {
        // An absent id defaults to 0 and is looked up in the playlist like any other id.
        songPlayer.playSongById(intent.getIntExtra("ARG_SONG_ID", 0));
        broadcastState();
    }

    // Broadcast entire state
    public void broadcastState() {
            // Nothing is sent for an empty playlist, which is the state left after a stop. A
            // non-empty list with currentIndex -1 would fail in getCurrentSong.
            if (songPlayer.getPlaylist().size() > 0) {
                Intent intent = new Intent();
                intent.setAction(PlayerFragment.ACTION_RECEIVE_SONG);
                intent.putExtra("ARG_SONG_PLAYING", songPlayer.getMediaPlayer().isPlaying());
                // ARG_SONG_PLAYING is the live MediaPlayer state, ARG_SONG_RUNNIN the
                // async-prepare flag, and ARG_IS_SONG_ACTIVE SongPlayer's playing flag, which
                // stays true while paused until stopPlayer clears it.
                intent.putExtra("ARG_SONG_RUNNIN", songPlayer.isPreparing());
                intent.putExtra("ARG_IS_SONG_ACTIVE", songPlayer.isPlaying());
                intent.putExtra("ARG_SONG_ID", songPlayer.getCurrentSongId());
                intent.putExtra("ARG_SONG_NAME", songPlayer.getCurrentSong().getName());
                // Unlike the seek extra received in handleSeek, this value is in milliseconds, not
                // a percentage.
                intent.putExtra("ARG_SEEK_POSITION", songPlayer.getMediaPlayer().getCurrentPosition());
                intent.putExtra("ARG_SONG_POS", songPlayer.getCurrentIndex());
                sendBroadcast(intent);
                updateNotification();
            } else {
                Logger.logException(new Exception("Song list is empty"));
            }
    }

    public PlayerNotification getNotification() {
        return notification;
    }

    // Update Notification based on song state & send state to EventBus
    private void updateNotification() {
        FloatPlayerDialog.update(songPlayer.getCurrentSong(), songPlayer.getMediaPlayer().isPlaying(), songPlayer.isPreparing());
        // A song counts as active while it plays or is still preparing, and only an inactive
        // notification may be swiped away.
        boolean isActive = songPlayer.getMediaPlayer().isPlaying() || songPlayer.isPreparing();
        // This event carries SongPlayer's playing flag, which stays true while paused, not the
        // MediaPlayer's live state.
        EventBus.getDefault().post(new PlayingStateEvent(songPlayer.isPlaying()));
        notification.setCancelable(!isActive);
        notification.update(songPlayer.getCurrentSong(), isActive);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MediaPlayer is released here, so this SongPlayer cannot play again; a restarted
        // service builds a new one.
        MediaPlayer mediaPlayer = songPlayer.getMediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        unregisterReceiver(controlReceiver);
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        EventBus.getDefault().unregister(this);
    }

}
