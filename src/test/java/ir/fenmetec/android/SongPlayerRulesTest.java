/*
 * Tests SongPlayer's index rules over a playlist of three server stories. setUp registers the
 * server's audio files with the fake media player, runs a PlayerService, and fills the static
 * playlist. The tests then call nextIndex directly or play through playIndex, playPrevious and
 * playNext. assertPlaying lets time pass and then checks both currentIndex and the file the media
 * player loaded. The repeat settings are switched on partway through a test, so each test shows
 * the behaviour with and without them.
 */
package ir.fenmetec.android;

import android.content.Context;

import com.google.gson.Gson;

import ir.fenmetec.android.data.Story;
import ir.fenmetec.android.player.PlayerPrefs;
import ir.fenmetec.android.player.PlayerService;
import ir.fenmetec.android.player.SongPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

import static ir.fenmetec.android.PlayerTesting.pass;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The index rules of SongPlayer that next, previous and repeat rest on, over a playlist of three
 * of the server's stories.
 */
public class SongPlayerRulesTest extends AppTestCase {

    private PlayerService service;
    private SongPlayer songPlayer;
    private String root;

    @Before
    public void setUp() {
        PlayerTesting.knowServerAudio(server.baseUrl());
        root = server.baseUrl().substring(0, server.baseUrl().length() - "api/".length());
        // Built without an intent, because these tests drive SongPlayer directly and do not go
        // through MainActivity.
        service = Robolectric.buildService(PlayerService.class).create().startCommand(0, 1).get();
        songPlayer = new SongPlayer(service, service);
        // playlist is static, so each test replaces it to start from the same three stories.
        SongPlayer.playlist = new ArrayList<>();
        for (int id = 1; id <= 3; id++) {
            // Story i's summary URL is root + "audio/story-i-summary.wav", the same files
            // knowServerAudio registered.
            SongPlayer.playlist.add(new Gson().fromJson("{\"ID\":" + id + ",\"StoryName\":\"s" + id
                    + "\",\"StorySummaryFile\":\"" + root + "audio/story-" + id + "-summary.wav\"}", Story.class));
        }
    }

    private void setRepeatAll() {
        // PlayerPrefs has no setter for it; it reads the app's own preferences file
        service.getSharedPreferences("ir.fenmetec", Context.MODE_PRIVATE).edit().putBoolean("repeat_all", true).commit();
    }

    private void assertPlaying(int index) throws InterruptedException {
        // pass(200) first lets a stream that is still preparing become ready, so the media
        // player's source reflects the last play request.
        pass(200);
        assertEquals(index, SongPlayer.currentIndex);
        // Index i plays story i + 1, since the playlist is zero-based and the ids start at 1.
        assertEquals(DataSource.toDataSource(root + "audio/story-" + (index + 1) + "-summary.wav"),
                shadowOf(PlayerTesting.mediaPlayer()).getDataSource());
    }

    @Test
    public void nextIndexStepsStopsAtTheEndWrapsOrRepeats() {
        assertEquals(1, songPlayer.nextIndex(0));
        // At the last index with no repeat, nextIndex returns the same index. With repeat all it
        // wraps to 0, and with repeat one it returns the index it was given.
        assertEquals(2, songPlayer.nextIndex(2));
        setRepeatAll();
        assertEquals(0, songPlayer.nextIndex(2));
        PlayerPrefs.getInstance(service).setRepeatOne(true);
        assertEquals(1, songPlayer.nextIndex(1));
    }

    @Test
    public void previousBeforeTheFirstPlaysTheFirstOrWithRepeatAllTheLast() throws Exception {
        // -1 is before the first story; without repeat the first one plays, and with repeat all
        // the last one (2) plays.
        songPlayer.playPrevious(-1);
        assertPlaying(0);
        setRepeatAll();
        songPlayer.playPrevious(-1);
        assertPlaying(2);
    }

    @Test
    public void nextAfterTheLastPlaysNothingOrWithRepeatAllTheFirst() throws Exception {
        songPlayer.playIndex(2);
        assertPlaying(2);
        // 3 is past the last story; without repeat the player stays on story index 2, and with
        // repeat all it plays index 0.
        songPlayer.playNext(3);
        assertPlaying(2);
        setRepeatAll();
        songPlayer.playNext(3);
        assertPlaying(0);
    }
}
