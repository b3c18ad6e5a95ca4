package ir.fenmetec.android;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers of the feed, sort, filter and search tests: the server's stories and the story titles
 * a list shows.
 */
final class FeedTesting {

    /** The server's stories (stubs/server/data.json) in their ids' order, 1 to 6. */
    static final List<String> STORIES = Arrays.asList("خرگوش و لاک‌پشت", "ماهی سیاه کوچولو",
            "شنگول و منگول", "سفر قطره باران", "کدو قلقله‌زن", "دوستان جنگل");

    private FeedTesting() {
    }

    /** The story titles shown under the view, in the order shown. */
    static List<String> titles(View view) {
        List<String> titles = new ArrayList<>();
        for (View title : AppTesting.views(view, R.id.view_story_list_item_rectangle_tv_title))
            titles.add(((TextView) title).getText().toString());
        return titles;
    }

    /** The stories of the given ids (1-based), in that order. */
    static List<String> stories(int... ids) {
        List<String> names = new ArrayList<>();
        for (int id : ids)
            names.add(STORIES.get(id - 1));
        return names;
    }

    /** The row of the sort dialog's option at the given position. */
    static View sortRow(Dialog sortDialog, int position) {
        // Position indexes the dialog's option titles. The title's parent is the row that takes
        // the click.
        return (View) AppTesting.views(sortDialog.findViewById(R.id.dialog_sort_rc_list), R.id.view_sort_row_tv_title).get(position).getParent();
    }
}
