package ir.fenmetec.android;

import android.media.MediaPlayer;
import android.widget.ImageView;

import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.fragment.PlayerFragment;
import ir.fenmetec.android.player.PlayerService;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

public class PlayerTest extends AppTestCase {

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; System.out.println("XX start " + System.currentTimeMillis());
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
        PlayerTesting.knowServerAudio(server.baseUrl());
        MainActivity main = PlayerTesting.openFeed();
        PlayerService service = PlayerTesting.startService(main).get();
        PlayerFragment player = PlayerTesting.tapStory(main, R.id.fragment_main_rv_items, 0);
        ImageView play = (ImageView) PlayerTesting.view(player, R.id.fragment_player_img_play);
        System.out.println("XX " + System.currentTimeMillis() + " play icon " + shadowOf(play.getDrawable()).getCreatedFromResId() + " players " + players.size());
        java.lang.reflect.Field f = PlayerService.class.getDeclaredField("songPlayer"); f.setAccessible(true);
        ir.fenmetec.android.player.SongPlayer sp = (ir.fenmetec.android.player.SongPlayer) f.get(service);
        System.out.println("XX toasts " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " net " + ir.fenmetec.android.util.NetworkUtils.isNetworkAvailable(main));
        ir.fenmetec.android.player.SongPlayer.playlist = new ArrayList<>(java.util.Arrays.asList(new ir.fenmetec.android.data.Story[0]));
        play.performClick();
        AppTesting.settle();
        System.out.println("XX toasts " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + ir.fenmetec.android.player.SongPlayer.playlist.size());
        try { sp.playSongById(ir.fenmetec.android.player.SongPlayer.playlist.get(0).getId()); } catch (Throwable t) { t.printStackTrace(System.out); }
        System.out.println("XX after click icon " + shadowOf(play.getDrawable()).getCreatedFromResId() + " players " + players.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AppTesting.settle();
        MediaPlayer mp = players.get(players.size() - 1);
        System.out.println("XX state " + shadowOf(mp).getState() + " src " + shadowOf(mp).getDataSource() + " icon " + shadowOf(play.getDrawable()).getCreatedFromResId() + " pause=" + R.drawable.ic_pause);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        Thread.sleep(1500);
        AppTesting.settle();
        System.out.println("XX pos " + mp.getCurrentPosition() + " seek " + ((android.widget.SeekBar) PlayerTesting.view(player, R.id.fragment_player_seek_bar)).getProgress()
            + " time " + ((android.widget.TextView) PlayerTesting.view(player, R.id.fragment_player_tv_passed_time)).getText());
    }
}
