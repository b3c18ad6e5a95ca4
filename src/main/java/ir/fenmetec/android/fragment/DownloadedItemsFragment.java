/*
 * Builds the list once in onCreateView from StoryList's available stories, in a two-column grid,
 * and shows an empty message instead when there are none. Nothing in this class refreshes it
 * later, so a story finished downloading while this page is open appears only when the view is
 * created again.
 */
package ir.fenmetec.android.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.fenmetec.android.R;
import ir.fenmetec.android.adapter.StoryListAdapter;
import ir.fenmetec.android.media.StoryList;
import ir.fenmetec.android.ui.view.StatusView;

/**
 * The stories whose file is on this device. The player plays a downloaded story from its local
 * file, so a tap here needs no network.
 */
public class DownloadedItemsFragment extends BaseFragment {

    private StoryListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_downloaded_items, null);
        RecyclerView mRcList = (RecyclerView) rootView.findViewById(R.id.fragment_downloaded_items_rc_list);
        StatusView statusView = new StatusView(rootView);

        adapter = new StoryListAdapter(context, this);
        // Grid mode pairs with the two-span GridLayoutManager set next.
        adapter.setGridMode(true);
        mRcList.setLayoutManager(new GridLayoutManager(context, 2));
        mRcList.setAdapter(adapter);

        adapter.addItems(StoryList.getInstance().getAvailableStories());
        // Checked after addItems, so the message reflects exactly what the adapter now holds.
        if (adapter.getItemCount() == 0) {
            statusView.show(resources.getString(R.string.error_no_story_found), null);
        } else {
            statusView.hide();
        }
        return rootView;
    }

    @Override
    public String getTitle() {
        return resources.getString(R.string.menu_downloaded_items);
    }
}
