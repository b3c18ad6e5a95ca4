/*
 * Controls the activity's toolbar: a title, a menu/back button, a search button that opens
 * SearchFragment, a float-player slot and a delete-stories checkbox and button. ButterKnife binds
 * the views from the whole activity at construction. setDeleteStoriesListeners switches to delete
 * mode, hiding the title and showing the delete controls. setBackMode leaves delete mode and swaps
 * the menu icon and its click handler. setBackMode(false) reattaches whatever listener was last
 * given to setMenuClickListener, or none if it was never called.
 */
package ir.fenmetec.android.ui.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.fenmetec.android.R;
import ir.fenmetec.android.activity.BaseActivity;
import ir.fenmetec.android.fragment.SearchFragment;
import ir.fenmetec.android.util.FontManager;
import ir.fenmetec.android.util.Navigator;

import ui.CheckBoxi;
import ui.TextViewi;

public class ToolbarView {

    private BaseActivity activity;
    /**
     * Kept so setBackMode(false) can restore the menu handler after back mode replaced it.
     */
    private View.OnClickListener menuClickListener;
    /**
     * Back mode routes the menu image here, handing off to the activity's own back handling.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            activity.onBackPressed();
        }
    };
    @BindView(R.id.view_toolbar_img_menu)
    ImageView mImgMenu;
    @BindView(R.id.view_toolbar_img_search)
    ImageView mImgSearch;
    @BindView(R.id.view_toolbar_tv_title)
    TextViewi mTvTitle;
    @BindView(R.id.view_toolbar_img_float_player)
    ImageView mImgFloatPlayer;
    @BindView(R.id.view_toolbar_ll_float_player_holder)
    LinearLayout mLlFloatPlayerHolder;
    @BindView(R.id.view_toolbar_chk_delete_story)
    CheckBoxi mChkDeleteStory;
    @BindView(R.id.view_toolbar_img_delete_stories)
    ImageView mImgDeleteStories;

    public ToolbarView(BaseActivity activity) {
        this.activity = activity;
        // Binds against the activity's content, so its layout must include every toolbar id below.
        ButterKnife.bind(this, activity);
        setupTypeface();
    }

    public ImageView getFloatPlayerImage() {
        return mImgFloatPlayer;
    }

    private void setupTypeface() {
        mTvTitle.setTypeface(FontManager.getTypeface(activity, FontManager.FontType.VAZIR_BOLD));
    }

    public void setTitle(String title) {
        mTvTitle.setTextFa(title);
    }

    public void setMenuClickListener(View.OnClickListener listener) {
        menuClickListener = listener;
        mImgMenu.setOnClickListener(listener);
    }

    @OnClick(R.id.view_toolbar_img_search)
    void onSearchClick() {
        // Each click adds a new SearchFragment through Navigator.
        Navigator.addFragment(activity.getSupportFragmentManager(), new SearchFragment());
    }

    public void setDeleteStoriesListeners(View.OnClickListener deleteClickListener, CompoundButton.OnCheckedChangeListener changeListener) {
        // The title is hidden but keeps its space; the menu and search buttons are left as they
        // are.
        mTvTitle.setVisibility(View.INVISIBLE);
        mChkDeleteStory.setVisibility(View.VISIBLE);
        mImgDeleteStories.setVisibility(View.VISIBLE);
        mChkDeleteStory.setOnCheckedChangeListener(changeListener);
        mImgDeleteStories.setOnClickListener(deleteClickListener);
    }

    /**
     * Always leaves delete mode first, so calling this after setDeleteStoriesListeners brings the
     * title back; the delete listeners stay on the hidden views.
     */
    public void setBackMode(boolean backMode) {
        mChkDeleteStory.setVisibility(View.INVISIBLE);
        mImgDeleteStories.setVisibility(View.INVISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        // In back mode the search button is removed and the menu image becomes an arrow that calls
        // onBackPressed.
        if (backMode) {
            mImgSearch.setVisibility(View.GONE);
            mImgMenu.setImageResource(R.drawable.ic_arrow_right);
            mImgMenu.setOnClickListener(backClickListener);
        } else {
            mImgSearch.setVisibility(View.VISIBLE);
            mImgMenu.setImageResource(R.drawable.actionbar_menu_selector);
            mImgMenu.setOnClickListener(menuClickListener);
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setFloatPlayerVisibility(int visibility) {
        mLlFloatPlayerHolder.setVisibility(visibility);
    }
}
