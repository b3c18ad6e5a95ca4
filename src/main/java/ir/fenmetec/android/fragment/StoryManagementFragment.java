/*
 * stories mirrors StoryList's saved stories and is the very list the ArrayAdapter shows, so every
 * reload clears and refills it in place instead of replacing it. selectedStories holds the checked
 * subset; each change to it ends in updateToolbar, which sets MainActivity's toolbar to back mode
 * when the subset is empty and to delete mode otherwise. Deleting removes each selected story
 * through StoryDownloader and then reloads, which also empties the selection.
 */
package ir.fenmetec.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;

import ir.fenmetec.android.R;
import ir.fenmetec.android.activity.MainActivity;
import ir.fenmetec.android.data.Story;
import ir.fenmetec.android.media.StoryDownloader;
import ir.fenmetec.android.media.StoryList;
import ir.fenmetec.android.ui.view.StatusView;

import java.util.ArrayList;
import java.util.List;

import ui.CheckBoxi;

/**
 * The user's saved stories, each selectable. While any is selected the toolbar is in delete mode:
 * its checkbox selects all, its delete icon removes the selected stories.
 */
public class StoryManagementFragment extends BaseFragment {

    /**
     * StoryAdapter's super constructor receives this list itself; reassigning the field would
     * leave the adapter showing the old list.
     */
    private List<Story> stories = new ArrayList<>();
    /**
     * Tested with contains and remove, so Story's equals decides which rows count as selected.
     */
    private List<Story> selectedStories = new ArrayList<>();
    private ArrayAdapter<Story> adapter;
    private StatusView statusView;

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The selection is cleared only afterwards, in loadStories, so this loop runs over the
            // whole selection.
            for (Story story : selectedStories) {
                StoryDownloader.of(context, story).remove();
            }
            // Rereads StoryList, so the rows shown afterwards depend on remove having updated it.
            loadStories();
        }
    };

    private CompoundButton.OnCheckedChangeListener selectAllListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setSelectAll(isChecked);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_story_management, null);
        ListView mLstItems = (ListView) rootView.findViewById(R.id.fragment_story_management_lst_items);
        statusView = new StatusView(rootView);
        adapter = new StoryAdapter();
        mLstItems.setAdapter(adapter);
        loadStories();
        return rootView;
    }

    /**
     * The selection is cleared before notifyDataSetChanged and updateToolbar, so every row draws
     * unchecked and the toolbar returns to back mode.
     */
    private void loadStories() {
        stories.clear();
        stories.addAll(StoryList.getInstance().getStories());
        selectedStories.clear();
        adapter.notifyDataSetChanged();
        if (stories.size() == 0) {
            statusView.show(resources.getString(R.string.error_no_story_found), null);
        } else {
            statusView.hide();
        }
        updateToolbar();
    }

    /**
     * An empty list never counts as all selected even though 0 == 0; with 3 stories and 3 selected
     * it returns true.
     */
    public boolean isAllSelected() {
        return stories.size() > 0 && selectedStories.size() == stories.size();
    }

    /**
     * Rebuilds the selection from scratch; notifyDataSetChanged redraws every checkbox, since each
     * row reads its state from selectedStories.
     */
    public void setSelectAll(boolean selectAll) {
        selectedStories.clear();
        if (selectAll) {
            selectedStories.addAll(stories);
        }
        adapter.notifyDataSetChanged();
        updateToolbar();
    }

    /**
     * No notifyDataSetChanged here because the clicked checkbox already shows its new state; only
     * the toolbar needs updating.
     */
    private void setSelected(Story story, boolean selected) {
        if (selected) {
            selectedStories.add(story);
        } else {
            selectedStories.remove(story);
        }
        updateToolbar();
    }

    /**
     * Delete mode while something is selected; otherwise the toolbar shows the title again.
     */
    private void updateToolbar() {
        // Assumes the host is MainActivity; this also runs from onCreateView through loadStories,
        // when the activity is attached.
        if (selectedStories.size() == 0) {
            ((MainActivity) getActivity()).getToolbarView().setBackMode(true);
        } else {
            ((MainActivity) getActivity()).getToolbarView().setDeleteStoriesListeners(deleteClickListener, selectAllListener);
        }
    }

    @Override
    public String getTitle() {
        return resources.getString(R.string.menu_download_management);
    }

    private class StoryAdapter extends ArrayAdapter<Story> {

        StoryAdapter() {
            // Passes the stories list itself, so the adapter's items are whatever that list holds.
            super(context, R.layout.view_story_management_row, stories);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_story_management_row, null);
            }
            final Story story = getItem(position);
            CheckBoxi checkBox = (CheckBoxi) convertView.findViewById(R.id.view_story_management_row_chk_title);
            checkBox.setText(story.getName());
            // Set from the selection on every bind, since a recycled row may last have shown
            // another story.
            checkBox.setChecked(selectedStories.contains(story));
            // A click listener rather than a checked-change one, so the setChecked above on a
            // recycled row doesn't call setSelected.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelected(story, ((CheckBoxi) v).isChecked());
                }
            });
            return convertView;
        }
    }
}
