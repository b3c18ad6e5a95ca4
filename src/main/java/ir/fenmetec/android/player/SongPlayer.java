/*
 * Plays a playlist of Story items through a single MediaPlayer and reports state to PlayerService
 * and over EventBus. The playlist and current index are static, so PlayerService can reset them
 * directly. playIndex picks the source: a downloaded file is decrypted to a temporary file and
 * prepared synchronously, otherwise the summary URL is streamed with prepareAsync. Both paths end
 * in startPlayback, which starts the progress timer and asks the service to broadcast. The
 * preparing and playing flags guard which MediaPlayer calls are allowed.
 */
package ir.fenmetec.android.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import ir.fenmetec.android.AppController;
import ir.fenmetec.android.R;
import ir.fenmetec.android.data.Story;
import ir.fenmetec.android.media.StoryDownloader;
import ir.fenmetec.android.event.PlaybackStateEvent;
import ir.fenmetec.android.event.ProgressEvent;
import ir.fenmetec.android.ui.toast.ToastHelper;
import ir.fenmetec.android.util.Logger;
import ir.fenmetec.android.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SongPlayer {

    private PlayerService service;
    private Context context;
    private MediaPlayer mediaPlayer;
    /**
     * Shared by every instance and by PlayerService, which resets it to an empty list when
     * playback stops.
     */
    public static ArrayList<Story> playlist;

    private Timer progressTimer;

    private boolean preparing = false;
    private boolean playing = false;

    /**
     * -1 means no current song; getCurrentSongId checks for it, but getCurrentSong does not.
     */
    public static int currentIndex = -1;
    private int progress;


    public SongPlayer(Context context, PlayerService service) {
        this.context = context;
        this.service = service;
        mediaPlayer = new MediaPlayer();
        // Creating a player replaces the shared playlist with an empty one, discarding any list
        // set before.
        playlist = new ArrayList<>();
    }


    /**
     * An id missing from the playlist gives index -1, and playIndex then throws an
     * IndexOutOfBoundsException from playlist.get(-1).
     */
    public void playSongById(long id) throws IOException {
        stopPlayer();
        playIndex(findSongIndex(id));
    }

    // Toggle Play / Pause
    public void togglePlayPause(PlayerNotification notification) {
        // Presses during an async prepare are ignored, because calling start or pause on a
        // preparing MediaPlayer is not allowed.
        if (!preparing) {
            boolean isPlaying;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // stopForeground(false) leaves the notification on screen while the service leaves
                // the foreground.
                service.stopForeground(false);
                isPlaying = false;

            } else {
                mediaPlayer.start();
                isPlaying = true;
            }
            notification.setCancelable(isPlaying);
            EventBus.getDefault().post(new PlaybackStateEvent(isPlaying));
            notification.update(getCurrentSong(), isPlaying);
        }
    }

    // Pause
    public void pause(PlayerNotification notification) {
        // The event is posted first, so the service gives up audio focus even when nothing is
        // playing. While preparing, the prepare is cancelled by a full stop, because pausing is
        // not possible then.
        EventBus.getDefault().post(new PlaybackStateEvent(false));
        if (preparing) {
            stopPlayer();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            service.stopForeground(false);
            notification.setCancelable(true);
            notification.update(getCurrentSong(), false);
        }
    }

    // Update playback timer
    private void startProgressTimer() {
        // One timer per player; later calls reuse it. It ticks every second on the timer's own
        // thread.
        if (progressTimer == null) {
            progressTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        // For example, 30000 ms of 120000 gives 25, posted as 26 together with the
                        // duration and position.
                        progress = (mediaPlayer.getCurrentPosition() * 100) / mediaPlayer.getDuration();
                        EventBus.getDefault().post(new ProgressEvent(getCurrentSong(), progress + 1, mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition()));
                        Logger.logInfo(SongPlayer.class, "Progress Unique: " + (progress + 1) + "    ");
                    }
                }
            };
            progressTimer.schedule(timerTask, 0, 1000);
        }

    }

    /**
     * With repeat-one the index is returned unchanged. In a 3-song list, index 2 becomes 0 under
     * repeat-all and stays 2 without it, and index 1 becomes 2.
     */
    public int nextIndex(int index) {
        if (!PlayerPrefs.getInstance(context).isRepeatOne()) {
            if (index == playlist.size() - 1 && PlayerPrefs.getInstance(context).isRepeatAll()) {
                index = 0;
            } else if (index != playlist.size() - 1) {
                index++;
            }
        }
        return index;
    }

    // Play
    public void playIndex(int index) throws IOException {
        // stopPlayer already resets the player; the second reset keeps setDataSource legal even
        // when stopPlayer skipped its body.
        stopPlayer();
        setCurrentIndex(index);
        mediaPlayer.reset();
        if (StoryDownloader.of(context, playlist.get(index)).isDownloaded()) {
            // Play local file
            try {
                File songFile = StoryDownloader.of(context, playlist.get(index)).getFile();
                // The stored file is decrypted to a temporary file, and that path is what
                // MediaPlayer reads. Any failure here only logs and cancels the notification.
                File tempFile = ir.fenmetec.android.auth.SongFileHelper.decryptFile(context, songFile);
                mediaPlayer.setDataSource(tempFile.getPath());
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Local files are prepared on the calling thread, so playback starts before
                // playIndex returns.
                mediaPlayer.prepare();
                startPlayback();
            } catch (Throwable e) {
                Logger.logException(e);
                service.getNotification().cancel();
            }
        } else {
            // Play via network access
            if (NetworkUtils.isNetworkAvailable(context)) {
                mediaPlayer.setDataSource(playlist.get(index).getSummaryFile());
                mediaPlayer.prepareAsync();
                // Network sources prepare in the background. The flag blocks togglePlayPause, and
                // the event makes the service take audio focus before the sound starts.
                preparing = true;
                EventBus.getDefault().post(new PlaybackStateEvent(true));
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        startPlayback();
                    }
                });
            } else {
                // Without network this returns before the completion and error listeners are
                // attached.
                ToastHelper.show(AppController.getAppContext(), R.string.toast_no_network_access);
                service.getNotification().cancel();
                return;
            }
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    // Under repeat-one, nextIndex returns the same index, so the track replays.
                    // Otherwise playback stops at the end of each track and the state is only
                    // rebroadcast.
                    if (PlayerPrefs.getInstance(context).isRepeatOne()) {
                        playNext(nextIndex(index));
                    } else {
                        service.broadcastState();
                    }
                } catch (IOException e) {
                    Logger.logException(e);
                    service.broadcastState();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false makes MediaPlayer also call the completion listener, so an error
                // takes the same path as the end of a track.
                preparing = false;
                return false;
            }
        });

    }

    /**
     * This is reached from both the local and the streaming path, and it is the only place that
     * sets playing to true.
     */
    private void startPlayback() {
        mediaPlayer.start();
        startProgressTimer();
        preparing = false;
        playing = true;
        service.broadcastState();
    }

    public void stopPlayer() {
        if (mediaPlayer != null) {
            // Only a started player may be stopped; reset leaves any state.
            if (playing) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            preparing = false;
            playing = false;
        }
    }

    public boolean isPreparing() {
        return preparing;
    }

    public boolean isPlaying() {
        return playing;
    }

    // Play Next Song in The List
    public void playNext(int index) throws IOException {
        // Past the end, playback wraps to 0 under repeat-all; otherwise it stays stopped. The
        // state is broadcast in both cases.
        if (index < playlist.size()) {
            playIndex(index);
        } else {
            if (PlayerPrefs.getInstance(context).isRepeatAll()) {
                playIndex(0);
            }
        }
        service.broadcastState();
    }

    // Play Previous Song in The List
    public void playPrevious(int index) throws IOException {
        // Only -1 is mapped: to the last index (size - 1) under repeat-all, otherwise to 0.
        if (index == -1 && PlayerPrefs.getInstance(context).isRepeatAll()) {
            index = getPlaylist().size() - 1;
        } else if (index == -1) {
            index = 0;
        }
        stopPlayer();
        setCurrentIndex(index);
        playIndex(index);
    }

    // Find Song Index From Given ID
    private int findSongIndex(long id) {
        // Returns the first match, or -1 when no song has the id.
        int result = -1;
        for (int i = 0; i < playlist.size(); i++) {
            if (playlist.get(i).getId() == id) {
                result = i;
                break;
            }
        }
        return result;
    }

    // Set Current Song Index
    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    // Return ID for current Song
    public int getCurrentSongId() {
        // Returns -1 both for no current song and for an index beyond a list that has since
        // shrunk.
        return currentIndex != -1 && currentIndex < playlist.size() ? playlist.get(currentIndex).getId() : -1;
    }

    // Return the current list
    public ArrayList<Story> getPlaylist() {
        return playlist;
    }

    // Return Current Song
    public Story getCurrentSong() {
            return playlist.get(currentIndex);
    }

    // Returns MediaPlayer
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    // Return Current Song Index
    public int getCurrentIndex() {
        return currentIndex;
    }

    // Seek On Media Player
    public void seekTo(int seekPosition) {
        mediaPlayer.seekTo(seekPosition);
    }
}
