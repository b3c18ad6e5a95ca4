package ir.fenmetec.android.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.fenmetec.android.R;
import ir.fenmetec.android.data.Item;
import ir.fenmetec.android.data.Level;
import ir.fenmetec.android.dialog.StoryDetailDialog;
import ir.fenmetec.android.enums.FilterType;
import ir.fenmetec.android.event.FilterTagEvent;
import ir.fenmetec.android.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ui.TextViewi;

/**
 * Tags of one filter type in the story detail dialog; every entry in items must be an Item. A tap
 * filters the main feed by the tag and goes back to it.
 */
public class StoryDetailTagListAdapter extends BaseItemAdapter {

    private BaseFragment fragment;
    private StoryDetailDialog dialog;
    /**
     * Only its ordinal goes into the filter, so reordering the FilterType constants changes every
     * tag filter this builds.
     */
    private FilterType filterType;

    public StoryDetailTagListAdapter(Context context, BaseFragment fragment, StoryDetailDialog dialog, FilterType filterType) {
        super(context);
        this.fragment = fragment;
        this.dialog = dialog;
        this.filterType = filterType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.view_tag_row, parent, false);
        return new TagViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An entry that is not an Item throws ClassCastException here.
        final Item item = (Item) items.get(position);
        TagViewHolder tagViewHolder = (TagViewHolder) holder;
        tagViewHolder.titleView.setText(item.getValue());
        tagViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterByTag(item);
            }
        });
    }

    /**
     * The tag becomes one Level, built as the filter screen builds its selections, and the tag's
     * name becomes the feed's title.
     */
    private void filterByTag(Item item) {
        // For example, a tag with id 12 under the second FilterType constant gives first level 1
        // and second level 12.
        Level level = new Level();
        level.setFirstLevel(filterType.ordinal());
        level.setSecondLevel(item.getId());
        List<Level> levels = new ArrayList<>();
        levels.add(level);
        // Posted before the dismiss and the pop below. Subscribers get the tag's text for the feed
        // title and a list with exactly one level.
        EventBus.getDefault().post(new FilterTagEvent(item.getValue(), levels));
        dialog.dismiss();
        // Pops every page above the main feed (no name, inclusive), so the filtered feed
        // shows.
        fragment.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        private TextViewi titleView;

        public TagViewHolder(View itemView) {
            super(itemView);
            titleView = (TextViewi) itemView.findViewById(R.id.view_tag_row_tv_title);
        }
    }
}
