/*
 * Shows Story items as square RecyclerView cells. In list mode each cell loads the story's full
 * image and spans the screen width; in grid mode it loads the thumbnail at half the width. Tapping
 * a cell opens the player with the whole item list and the tapped position. setGridMode only
 * stores the flag, so cells already bound keep their image and size until they are bound again.
 */
package ir.fenmetec.android.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ir.fenmetec.android.R;
import ir.fenmetec.android.data.Story;
import ir.fenmetec.android.fragment.BaseFragment;
import ir.fenmetec.android.media.ImageLoader;
import ir.fenmetec.android.util.Logger;
import ir.fenmetec.android.util.Navigator;
import ir.fenmetec.android.util.ScreenHelper;

import ui.TextViewi;

public class StoryListAdapter extends BaseItemAdapter {

    private BaseFragment fragment;
    /**
     * False from the constructor on. This flag chooses both the image source and the cell width in
     * bindStory.
     */
    private boolean gridMode;

    public StoryListAdapter(Context context, BaseFragment fragment) {
        super(context);
        gridMode = false;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStoryViewHolder(parent , viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns StoryViewHolder instances.
        bindStory((StoryViewHolder) holder, position);
    }

    public StoryViewHolder createStoryViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching lets the root's layout attributes resolve.
        // RecyclerView then attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_story_list_item , parent , false);
        return new StoryViewHolder(view);
    }

    public void bindStory(final StoryViewHolder holder, int position) {
        Story story = (Story) items.get(position);
        holder.titleView.setText(story.getName());
        if (gridMode)
            ImageLoader.loadInto(fragment, story.getThumbnail(), holder.image);
        else
            ImageLoader.loadInto(fragment, story.getImage(), holder.image);
        // A new listener replaces the old one on every bind. It reads the holder's current adapter
        // position when tapped, rather than the position at bind time, so the tap maps to whatever
        // item the holder shows at that moment.
        holder.holderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.logInfo(StoryListAdapter.class , "Try To Play StoryList");
                playStory(holder.getAdapterPosition());
            }
        });

        // Square cells: full screen width, or half of it in grid mode
        int itemWidth = ScreenHelper.getInstance(context).getScreenWidth();
        // For a 1080 px wide screen, grid mode gives 540 by 540 cells and list mode gives 1080 by
        // 1080.
        if (gridMode)
            itemWidth = itemWidth / 2;
        // GridLayoutManager.LayoutParams extends RecyclerView.LayoutParams, so RecyclerView
        // accepts these parameters whichever layout manager it uses.
        GridLayoutManager.LayoutParams layoutParams =
                new GridLayoutManager.LayoutParams(itemWidth, itemWidth);
        holder.holderLayout.setLayoutParams(layoutParams);

    }


    private void playStory(int position) {
        // Passes the adapter's own item list, not a copy, together with the tapped index.
        Navigator.showPlayer(fragment.getFragmentManager(), items, position);
    }

    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    class StoryViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextViewi titleView;
        private RelativeLayout holderLayout;
        public StoryViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View v) {
            holderLayout = (RelativeLayout) v.findViewById(R.id.view_story_list_item_rectangle_rl_holder);
            image = (ImageView) v.findViewById(R.id.view_story_list_item_rectangle_img_pic);
            titleView = (TextViewi) v.findViewById(R.id.view_story_list_item_rectangle_tv_title);
        }

    }

}
