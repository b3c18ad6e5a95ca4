/*
 * Exercises the filter screen against the test server's data. openFilter waits for the age tab's
 * three check boxes, showTab waits for a tab's known item count, and checkBox finds an item by its
 * label. Each tab radio shows its own count of chosen items in ASCII digits. The feed's filter
 * label shows the total count in Persian digits. After a submit the feed's titles are compared
 * with the stories that match every tab that has a choice.
 */
package ir.fenmetec.android;

import android.view.View;
import android.widget.CheckBox;

import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.fragment.FilterFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Filtering the feed: the filter screen's four tabs with the count of chosen items each,
 * clear, submit (the feed shows the stories that match every chosen tab), and back on the feed
 * first clears an active filter.
 */
public class FilterTest extends AppTestCase {

    // data.json: ages 1-3, genres 31-34, keywords 11-15, subjects 21-23
    private static final String AGE_7_TO_9 = "۷ تا ۹ سال";
    /**
     * Item labels as they appear in the server's data.
     */
    private static final String FANTASY = "فانتزی";
    private static final String FRIENDSHIP = "دوستی";

    @Test
    public void submittedTabsFilterTheFeedAndBackClearsTheFilter() throws Exception {
        MainActivity main = AppTesting.enterAsGuest();
        View list = main.findViewById(R.id.fragment_main_rv_items);
        openFilter(main);
        // The age tab opens first, and the data has three ages.
        assertEquals(3, checkBoxes(main).size());
        // The clear button stays hidden while nothing is chosen and appears with the first check.
        assertEquals(View.GONE, main.findViewById(R.id.fragment_filter_btn_clean_filters).getVisibility());

        checkBox(main, AGE_7_TO_9).performClick();
        assertEquals("سن (1)", AppTesting.text(main, R.id.fragment_filter_radio_age));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_filter_btn_clean_filters).getVisibility());
        // Switching to the genre tab waits for its four items, and the age choice and its count
        // survive the switch.
        showTab(main, R.id.fragment_filter_radio_genre, 4);
        checkBox(main, FANTASY).performClick();
        assertEquals("ژانر (1)", AppTesting.text(main, R.id.fragment_filter_radio_genre));
        assertEquals("سن (1)", AppTesting.text(main, R.id.fragment_filter_radio_age));

        // Age 7-9 has stories 2 and 4, fantasy 4 and 6
        main.findViewById(R.id.fragment_filter_btn_submit).performClick();
        // Only story 4, the one common to both tabs, remains, so choices in different tabs combine
        // by intersection.
        AppTesting.settleUntil(() -> FeedTesting.titles(list).equals(FeedTesting.stories(4)));
        assertTrue(main.isMainFragmentShown());
        // The label counts the two chosen items across all tabs, in Persian digits.
        assertEquals("فیلتر (۲)", AppTesting.text(main, R.id.fragment_main_tv_filtering));

        // With a filter active, back clears it and reloads the full feed instead of finishing the
        // activity.
        main.onBackPressed();
        AppTesting.settleUntil(() -> FeedTesting.titles(list).equals(FeedTesting.STORIES));
        // Without a filter the label loses its count.
        assertEquals("فیلتر", AppTesting.text(main, R.id.fragment_main_tv_filtering));
        assertFalse(main.isFinishing());
    }

    @Test
    public void clearUnchecksEveryTabAndAnEmptySubmitShowsAllStories() throws Exception {
        MainActivity main = AppTesting.enterAsGuest();
        View list = main.findViewById(R.id.fragment_main_rv_items);
        openFilter(main);
        checkBox(main, AGE_7_TO_9).performClick();
        showTab(main, R.id.fragment_filter_radio_keyword, 5);
        checkBox(main, FRIENDSHIP).performClick();
        assertEquals("کلیدواژه (1)", AppTesting.text(main, R.id.fragment_filter_radio_keyword));

        // Clear resets every tab's count, including the age tab that is not on screen, and
        // unchecks its boxes.
        main.findViewById(R.id.fragment_filter_btn_clean_filters).performClick();
        assertEquals("سن (0)", AppTesting.text(main, R.id.fragment_filter_radio_age));
        assertEquals("کلیدواژه (0)", AppTesting.text(main, R.id.fragment_filter_radio_keyword));
        assertFalse(checkBox(main, FRIENDSHIP).isChecked());
        showTab(main, R.id.fragment_filter_radio_age, 3);
        assertFalse(checkBox(main, AGE_7_TO_9).isChecked());

        // Submitting with nothing chosen still leaves the filter screen and reloads the unfiltered
        // feed.
        main.findViewById(R.id.fragment_filter_btn_submit).performClick();
        AppTesting.settleUntil(() -> main.isMainFragmentShown());
        AppTesting.settleUntil(() -> FeedTesting.titles(list).equals(FeedTesting.STORIES));
        assertEquals("فیلتر", AppTesting.text(main, R.id.fragment_main_tv_filtering));
        assertFalse(AppTesting.shownFragment(main) instanceof FilterFragment);
    }

    @Test
    public void theFilterScreenReopensWithTheSubmittedChoices() throws Exception {
        MainActivity main = AppTesting.enterAsGuest();
        View list = main.findViewById(R.id.fragment_main_rv_items);
        openFilter(main);
        checkBox(main, AGE_7_TO_9).performClick();
        main.findViewById(R.id.fragment_filter_btn_submit).performClick();
        // One age choice alone matches stories 2 and 4.
        AppTesting.settleUntil(() -> FeedTesting.titles(list).equals(FeedTesting.stories(2, 4)));

        // The reopened screen is rebuilt from the submitted choice: the box is checked, the count
        // is restored and clear is shown.
        openFilter(main);
        assertEquals("سن (1)", AppTesting.text(main, R.id.fragment_filter_radio_age));
        assertTrue(checkBox(main, AGE_7_TO_9).isChecked());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_filter_btn_clean_filters).getVisibility());
    }

    @Test
    public void theFilterStillAppliesAfterTheAppWasInTheBackground() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, AppTesting.guestIntent()).setup();
        MainActivity main = controller.get();
        View list = main.findViewById(R.id.fragment_main_rv_items);
        AppTesting.settleUntil(() -> FeedTesting.titles(list).equals(FeedTesting.STORIES));
        // A full pause-to-resume cycle comes before filtering, so the filter has to reach the feed
        // after onStop and onRestart.
        controller.pause().stop().restart().start().resume();
        AppTesting.settle();

        openFilter(main);
        checkBox(main, AGE_7_TO_9).performClick();
        main.findViewById(R.id.fragment_filter_btn_submit).performClick();
        AppTesting.settleUntil(() -> FeedTesting.titles(list).equals(FeedTesting.stories(2, 4)));
    }

    @Test
    public void aRetryAfterAFailedLoadShowsTheAgeTab() throws Exception {
        MainActivity main = AppTesting.enterAsGuest();
        // The URL is switched after the feed has loaded, so only the filter screen's own data
        // request fails.
        System.setProperty("api.base.url", AppTesting.unreachableBaseUrl());
        main.findViewById(R.id.fragment_main_tv_filtering).performClick();
        AppTesting.settle();
        // The reload icon is looked up in the fragment now shown in the main holder, which is the
        // filter screen's loading view.
        View reload = AppTesting.shownView(main, R.id.activity_main_frag_holder).findViewById(R.id.view_loading_content_img_reload);
        AppTesting.settleUntil(() -> reload.getVisibility() == View.VISIBLE);

        System.setProperty("api.base.url", server.baseUrl());
        reload.performClick();
        // Three boxes after the retry show that the retry reloads and shows the age tab.
        AppTesting.settleUntil(() -> checkBoxes(main).size() == 3);
    }

    /** Opens the filter screen from the feed and waits for its age tab. */
    private static void openFilter(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.fragment_main_tv_filtering).performClick();
        // Waits for both the list and the age tab's three boxes. The extra settle lets any
        // remaining posted work finish before the test clicks.
        AppTesting.settleUntil(() -> main.findViewById(R.id.fragment_filter_rc_list) != null
                && checkBoxes(main).size() == 3);
        AppTesting.settle();
    }

    private static void showTab(MainActivity main, int tab, int items) throws InterruptedException {
        main.findViewById(tab).performClick();
        // The item count tells the tabs apart: the data has 3 ages, 4 genres, 5 keywords and 3
        // subjects.
        AppTesting.settleUntil(() -> checkBoxes(main).size() == items);
    }

    private static CheckBox checkBox(MainActivity main, String text) {
        for (View box : checkBoxes(main))
            if (((CheckBox) box).getText().toString().equals(text))
                return (CheckBox) box;
        // Fails the test with the missing label instead of returning null.
        throw new AssertionError("no item " + text);
    }

    private static List<View> checkBoxes(MainActivity main) {
        // Collects only the check boxes inside the filter list, in display order.
        return AppTesting.views(main.findViewById(R.id.fragment_filter_rc_list), R.id.view_filter_row_cb);
    }
}
