/*
 * Reads both of its values only from getArguments, so it must be created with a Bundle holding
 * them, or onCreateView and getTitle fail. The list is handed to a two-column grid adapter once
 * and never reloaded.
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

import java.util.List;

/**
 * Shows the stories passed in ARG_STORY_LIST_INFO under the title ARG_FRAG_TITLE; the adapter
 * plays a story on tap.
 */
public class StoryListFragment extends BaseFragment {

    public static final String ARG_STORY_LIST_INFO = "ARG_STORY_LIST_INFO";
    public static final String ARG_FRAG_TITLE = "ARG_FRAG_TITLE";

    private StoryListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_story_list, null);
        RecyclerView mRcList = (RecyclerView) rootView.findViewById(R.id.fragment_story_list_rc_list);

        // Two-column grid, as in search.
        adapter = new StoryListAdapter(context, this);
        adapter.setGridMode(true);
        mRcList.setLayoutManager(new GridLayoutManager(context, 2));
        mRcList.setAdapter(adapter);

        // The raw cast is unchecked, so the serialized list must hold the element type
        // StoryListAdapter expects; a mismatch shows up only when an element is used.
        adapter.addItems((List) getArguments().getSerializable(ARG_STORY_LIST_INFO));
        return rootView;
    }

    @Override
    public String getTitle() {
        // The title comes from the arguments, not from the stories shown.
        return getArguments().getString(ARG_FRAG_TITLE);
    }
}
