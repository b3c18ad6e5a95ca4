/*
 * Tests the per-user saved-story list behind the StoryList singleton: stories added, added again,
 * removed, read back after a damaged file, switched between users, and checked against files on
 * the device. Each test reads the list through ids(), so "21" means story 2 then story 1. The
 * tests call StoryList.reset() before they check what was kept, so an assertion after reset()
 * shows what the list keeps once it is loaded again, not only what it holds in memory.
 */
package ir.fenmetec.android;

import android.app.Application;
import android.os.Environment;

import ir.fenmetec.android.data.Story;
import ir.fenmetec.android.media.StoryList;
import ir.fenmetec.android.prefs.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** media.StoryList: the user's saved stories, kept in a file per user. */
public class SavedStoriesTest extends AppTestCase {

    private Application app;

    /**
     * Runs before each test. Storage is mounted and an email is set because the list belongs to a
     * user; the last test unmounts storage to show that the list depends on it.
     */
    @Before
    public void storage() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserPrefs.setEmail(app, "list@example.com");
    }

    /**
     * Makes a new Story instance on each call, so story(1) twice gives two objects with the same
     * id.
     */
    private static Story story(int id) {
        return AppTesting.story(id, "s" + id);
    }

    /**
     * Joins the ids with no separator, which is readable only because every id used here is one
     * digit.
     */
    private static String ids() {
        StringBuilder ids = new StringBuilder();
        for (Story story : StoryList.getInstance().getStories()) {
            ids.append(story.getId());
        }
        return ids.toString();
    }

    @Test
    public void addingAgainMovesTheStoryToTheEndAndRemovingPersists() {
        Story one = story(1);
        StoryList.getInstance().addStory(one);
        StoryList.getInstance().addStory(story(2));
        // The same instance a second time gives "21", not "121": the story moves to the end
        // instead of being added twice.
        StoryList.getInstance().addStory(one);
        assertEquals("21", ids());

        StoryList.getInstance().removeStory(one);
        // The check runs after reset(), so it shows that the removal was kept and was not only
        // made in memory.
        StoryList.reset();
        assertEquals("2", ids());
    }

    @Test
    public void reloadingKeepsOneStoryPerId() {
        StoryList.getInstance().addStory(story(1));
        StoryList.getInstance().addStory(story(2));
        // A second instance with id 1 is a third entry in memory (size 3), yet after reset() one
        // story per id remains, in the order "12".
        StoryList.getInstance().addStory(story(1));
        assertEquals(3, StoryList.getInstance().getStories().size());
        StoryList.reset();
        assertEquals("12", ids());
    }

    @Test
    public void aTruncatedFileGivesAnEmptyListThatIsSavedAgain() throws Exception {
        StoryList.getInstance().addStory(story(1));
        // Overwrites the list's file with JSON cut off mid-object. The test expects the file name
        // to be the email's String.hashCode() followed by ".dat".
        Files.write(new File(app.getFilesDir(), "list@example.com".hashCode() + ".dat").toPath(), "[{\"ID\":1".getBytes());
        StoryList.reset();
        assertEquals("", ids());
        // After the broken file loads as an empty list, adding a story must write a whole file
        // again, which the next reset() reads back as "2".
        StoryList.getInstance().addStory(story(2));
        StoryList.reset();
        assertEquals("2", ids());
    }

    @Test
    public void eachUserHasItsOwnList() {
        StoryList.getInstance().addStory(story(1));
        // With another email the list is empty; switching back and resetting shows that user's
        // story 1 is still there.
        UserPrefs.setEmail(app, "other@example.com");
        StoryList.reset();
        assertEquals("", ids());
        UserPrefs.setEmail(app, "list@example.com");
        StoryList.reset();
        assertEquals("1", ids());
    }

    @Test
    public void containsOnlyStoriesWhoseFileIsOnTheDevice() throws Exception {
        StoryList.getInstance().addStory(story(1));
        StoryList.getInstance().addStory(story(2));
        // Only story 2 has its file on the device, so contains() and count() see just that one.
        AppTesting.putStoryFile(2);
        // matched by id, not by the saved instance
        assertFalse(StoryList.getInstance().contains(story(1)));
        assertTrue(StoryList.getInstance().contains(story(2)));
        assertEquals(1, StoryList.getInstance().count());

        // Once storage is unmounted, story 2 counts as absent even though its file was written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertFalse(StoryList.getInstance().contains(story(2)));
    }
}
