/*
 * Drives the story details dialog that opens from the player's sub-menu, and checks where each of
 * its controls leads. Before each test, openDetails enters as a guest and keeps the activity in
 * main. Each test then calls showDetails, which opens the first feed story in the player and
 * returns the dialog. It taps one control and checks the result: a tag or category filters the
 * feed, share starts a chooser, the narrator opens a story list, read-text opens the text page,
 * and delete removes a downloaded copy.
 */
package ir.fenmetec.android;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.data.Story;
import ir.fenmetec.android.fragment.MainFragment;
import ir.fenmetec.android.fragment.StoryListFragment;
import ir.fenmetec.android.fragment.StoryTextFragment;
import ir.fenmetec.android.media.StoryList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The story details dialog that the player's sub-menu opens, on the feed's first story
 * (story 1 of the server's data).
 */
public class StoryDetailTest extends AppTestCase {

    /**
     * Replaced before every test, so no state carries over between tests; the tests read the shown
     * fragment, toolbar and lists from it.
     */
    private MainActivity main;

    @Before
    public void openDetails() throws Exception {
        main = AppTesting.enterAsGuest();
    }

    /**
     * The story is tapped only when the player is not already shown. This lets
     * deleteRemovesTheLocalCopy call it a second time and reopen the dialog from the player page
     * it is already on.
     */
    private Dialog showDetails() throws InterruptedException {
        if (!(AppTesting.shownFragment(main) instanceof ir.fenmetec.android.fragment.PlayerFragment)) {
            PlayerTesting.tapStory(main, main.findViewById(R.id.fragment_main_rv_items), FeedTesting.STORIES.get(0));
        }
        main.findViewById(R.id.fragment_player_img_sub_menu).performClick();
        // The dialog is taken right after the click, while the latest dialog is still the details
        // dialog. settle then lets its lists fill before the caller reads them.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppTesting.settle();
        return dialog;
    }

    /**
     * The titles come back as one comma-joined string, which is split and put into a TreeSet. The
     * result is sorted and ignores row order: rows "b", "a" give "[b, a]" read, "[a, b]" returned.
     * Duplicate titles collapse into one.
     */
    private static String tags(Dialog dialog, int listId) {
        View list = dialog.findViewById(listId);
        return new TreeSet<>(Arrays.asList(AppTesting.texts(list, R.id.view_tag_row_tv_title).split(","))).toString();
    }

    @Test
    public void showsTheTagsAndATagTapFiltersTheFeed() throws Exception {
        Dialog dialog = showDetails();
        assertEquals("خرگوش و لاک‌پشت", ((TextView) dialog.findViewById(R.id.dialog_story_detail_tv_title)).getText().toString());
        assertEquals("[حیوانات, دوستی]", tags(dialog, R.id.dialog_story_detail_rc_tags));
        assertEquals("[اخلاقی]", tags(dialog, R.id.dialog_story_detail_rc_categories));
        assertEquals("[۳ تا ۵ سال, ۵ تا ۷ سال]", tags(dialog, R.id.dialog_story_detail_rc_age_range));

        // "حیوانات" (keyword 12) is carried by stories 1, 3, 5 and 6
        tapTag(dialog, R.id.dialog_story_detail_rc_tags, "حیوانات");
        // The tag tap dismisses the dialog, returns to the feed in filtering mode and names the
        // toolbar after the tag. The count of 4 rows matches the four stories listed above.
        assertFalse(dialog.isShowing());
        assertTrue(AppTesting.shownFragment(main) instanceof MainFragment);
        assertTrue(((MainFragment) AppTesting.shownFragment(main)).isFiltering());
        assertEquals("حیوانات", AppTesting.toolbarTitle(main));
        assertEquals(4, AppTesting.views(main.findViewById(R.id.fragment_main_rv_items), R.id.view_story_list_item_rectangle_rl_holder).size());
    }

    /**
     * The click goes to each matching title's parent row, not the TextView. A title shown twice
     * would be clicked twice. A missing title clicks nothing, and the caller's asserts then fail.
     */
    private static void tapTag(Dialog dialog, int listId, String tag) throws InterruptedException {
        for (View title : AppTesting.views(dialog.findViewById(listId), R.id.view_tag_row_tv_title)) {
            if (((TextView) title).getText().toString().equals(tag)) {
                ((View) title.getParent()).performClick();
            }
        }
        AppTesting.settle();
    }

    @Test
    public void aCategoryTapFiltersTheFeedByThatSubject() throws Exception {
        // "اخلاقی" (subject 21) is carried by stories 1, 2, 3 and 6
        tapTag(showDetails(), R.id.dialog_story_detail_rc_categories, "اخلاقی");
        assertEquals("اخلاقی", AppTesting.toolbarTitle(main));
        // Both sides are TreeSets, so the feed's order does not matter here.
        assertEquals(new TreeSet<>(FeedTesting.stories(1, 2, 3, 6)), new TreeSet<>(FeedTesting.titles(main.findViewById(R.id.fragment_main_rv_items))));
    }

    @Test
    public void shareOffersTheStoryThroughTheChooser() throws Exception {
        Dialog dialog = showDetails();
        dialog.findViewById(R.id.dialog_story_detail_tv_share).performClick();
        assertFalse(dialog.isShowing());
        // The share is not sent directly. A chooser intent is recorded, with the ACTION_SEND
        // intent carried in EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The whole text is passed as the failure message, so a failing run shows what was shared.
        assertTrue(text, text.contains("خرگوش و لاک‌پشت") && text.contains("/audio/story-1-summary.wav"));
    }

    @Test
    public void theNarratorOpensTheNarratorsStories() throws Exception {
        Dialog dialog = showDetails();
        dialog.findViewById(R.id.dialog_story_detail_tv_narrator).performClick();
        // First wait for the list fragment, then settle once more so its rows load. texts joins
        // the titles in list order, so the next check also fixes their order.
        AppTesting.settleUntil(() -> AppTesting.shownFragment(main) instanceof StoryListFragment);
        AppTesting.settle();
        assertFalse(dialog.isShowing());
        assertEquals("مریم صالحی", AppTesting.toolbarTitle(main));
        // stories 1 and 3 are told by narrator 1
        assertEquals("خرگوش و لاک‌پشت,شنگول و منگول", AppTesting.texts(main.findViewById(R.id.fragment_story_list_rc_list), R.id.view_story_list_item_rectangle_tv_title));
    }

    @Test
    public void readTheTextShowsTheStoryText() throws Exception {
        Dialog dialog = showDetails();
        dialog.findViewById(R.id.dialog_story_detail_tv_story_text).performClick();
        AppTesting.settle();
        assertTrue(AppTesting.shownFragment(main) instanceof StoryTextFragment);
        assertEquals("خرگوش و لاک‌پشت", AppTesting.toolbarTitle(main));
        String text = ((TextView) main.findViewById(R.id.fragment_story_text_tv_text)).getText().toString();
        // Only the opening of the text is checked, via startsWith, and the full text is shown on
        // failure.
        assertTrue(text, text.startsWith("روزی خرگوشی که به تندی خود می‌نازید"));
    }

    @Test
    public void deleteRemovesTheLocalCopy() throws Exception {
        // A local copy of story 1, as the download leaves it: its encrypted file and its entry in the saved stories
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The file and the StoryList entry are both put in place before the player opens. The
        // player then starts in the downloaded state, with its download button gone.
        File file = AppTesting.putStoryFile(1);
        Story story = AppTesting.story(1, "x");
        StoryList.getInstance().addStory(story);

        Dialog dialog = showDetails();
        assertEquals(android.view.View.GONE, main.findViewById(R.id.fragment_player_img_download).getVisibility());
        assertTrue(dialog.findViewById(R.id.dialog_story_detail_tv_delete).isEnabled());
        dialog.findViewById(R.id.dialog_story_detail_tv_delete).performClick();
        // Delete first opens a confirmation, which becomes the latest dialog. Its yes button
        // performs the removal.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_alert_btn_yes).performClick();
        AppTesting.settle();
        assertFalse(dialog.isShowing());
        assertFalse(file.exists());
        assertFalse(StoryList.getInstance().contains(story));
        // the player shows the download button again
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.fragment_player_img_download).getVisibility());

        // The player is still shown, so showDetails reopens the dialog without tapping a story.
        // With the local copy gone, delete is now disabled.
        assertNotNull(showDetails());
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_story_detail_tv_delete).isEnabled());
    }
}
