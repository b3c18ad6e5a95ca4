/*
 * Tests the search screen as a guest. openSearch taps the toolbar icon and waits for the search
 * fragment. Each test then types into the query field, taps submit, and either waits with
 * settleUntil until the results or the reload icon appear, or settles once and checks the dialog.
 * Results are read as titles from the recycler list and compared with the feed's known stories.
 */
package ir.fenmetec.android;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.fragment.SearchFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Search from the toolbar's search icon: the stories whose name holds the words, an empty
 * query rejected, and a message when nothing matches.
 */
public class SearchTest extends AppTestCase {

    @Test
    public void theStoriesWhoseNameHoldsTheQueryAreShown() throws Exception {
        // The query has spaces on both sides, so a match shows that the spaces are ignored.
        View search = openSearch(AppTesting.enterAsGuest());
        ((EditText) search.findViewById(R.id.fragment_search_et_query)).setText(" ماهی ");
        search.findViewById(R.id.fragment_search_img_submit).performClick();
        View results = search.findViewById(R.id.fragment_search_rc_list);
        // Waits for the titles to equal FeedTesting.stories(2), the feed stories whose names hold
        // the word; the request is answered asynchronously, so a single settle would not be
        // enough.
        AppTesting.settleUntil(() -> FeedTesting.titles(results).equals(FeedTesting.stories(2)));
        // Once results are shown, the loading holder must be hidden again.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.view_loading_content_ll_holder).getVisibility());
    }

    @Test
    public void anEmptyQueryIsRejected() throws Exception {
        MainActivity main = AppTesting.enterAsGuest();
        View search = openSearch(main);
        ((EditText) search.findViewById(R.id.fragment_search_et_query)).setText("   ");
        search.findViewById(R.id.fragment_search_img_submit).performClick();
        AppTesting.settle();

        // The refusal comes as a showing dialog whose message is the empty-field error, and
        // loading never starts.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(main.getString(R.string.toast_error_search_field_cant_be_empty), AppTesting.latestMessage());
        assertEquals(View.INVISIBLE, search.findViewById(R.id.view_loading_content_ll_holder).getVisibility());
    }

    @Test
    public void aQueryWithoutMatchesSaysNoStoryWasFound() throws Exception {
        MainActivity main = AppTesting.enterAsGuest();
        View search = openSearch(main);
        ((EditText) search.findViewById(R.id.fragment_search_et_query)).setText("اژدها");
        search.findViewById(R.id.fragment_search_img_submit).performClick();
        View reload = search.findViewById(R.id.view_loading_content_img_reload);
        // With no match, the loading view switches to its reload icon. The test waits for that,
        // then checks the title text and the empty list.
        AppTesting.settleUntil(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.error_no_story_found),
                ((TextView) search.findViewById(R.id.view_loading_content_tv_title)).getText().toString());
        assertEquals(0, FeedTesting.titles(search.findViewById(R.id.fragment_search_rc_list)).size());
    }

    /** Taps the toolbar's search icon and returns the search screen's view. */
    private static View openSearch(MainActivity main) throws InterruptedException {
        // The fragment swap is asynchronous, so settleUntil waits for a SearchFragment before its
        // view is taken from the main holder.
        main.findViewById(R.id.view_toolbar_img_search).performClick();
        AppTesting.settleUntil(() -> AppTesting.shownFragment(main) instanceof SearchFragment);
        View view = AppTesting.shownView(main, R.id.activity_main_frag_holder);
        // The toolbar title must change to the search title along with the fragment.
        assertEquals(main.getString(R.string.search), AppTesting.toolbarTitle(main));
        return view;
    }
}
