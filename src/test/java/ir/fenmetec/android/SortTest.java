package ir.fenmetec.android;

import android.app.Dialog;
import android.view.View;

import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.dialog.SortDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Sorting the feed: the sorting button opens SortDialog; an option has the server sort the
 * feed by it (options are numbered from 1 in the title array's order) and names the toolbar.
 */
public class SortTest extends AppTestCase {

    @Test
    public void anOptionHasTheServerSortTheFeed() throws Exception {
        MainActivity main = AppTesting.enterAsGuest();
        View list = main.findViewById(R.id.fragment_main_rv_items);
        main.findViewById(R.id.fragment_main_tv_sorting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SortDialog);
        assertTrue(dialog.isShowing());

        // The fourth option, shortest first: story times 6, 8, 9, 10, 12, 15 minutes
        FeedTesting.sortRow(dialog, 3).performClick();
        AppTesting.settleUntil(() -> FeedTesting.titles(list).equals(FeedTesting.stories(4, 1, 6, 3, 5, 2)));
        assertEquals(main.getResources().getStringArray(R.array.sort_dialog_title_array)[3],
                AppTesting.toolbarTitle(main));
        // The dialog closes only after the sort is applied, so this also waits.
        AppTesting.settleUntil(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
    }
}
