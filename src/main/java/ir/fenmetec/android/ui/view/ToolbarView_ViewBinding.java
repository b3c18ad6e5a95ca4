/*
 * ButterKnife binding for ToolbarView. It assigns each annotated field from the source view and
 * wires the search image to onSearchClick through a debouncing click listener. The search view is
 * kept in its own field so unbind can detach that listener after clearing the target's fields. A
 * binding unbinds once, and a second call throws.
 */
package ir.fenmetec.android.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.fenmetec.android.R;

import ui.CheckBoxi;
import ui.TextViewi;

public class ToolbarView_ViewBinding<T extends ToolbarView> implements Unbinder {
    protected T target;

    private View searchView;

    public ToolbarView_ViewBinding(final T target, View source) {
        this.target = target;

        target.mImgMenu = Utils.findRequiredViewAsType(source, R.id.view_toolbar_img_menu, "field 'mImgMenu'", ImageView.class);
        View view;
        // The search image is looked up once and used both as the field and as the click source;
        // the description names both the field and the method, so a missing id reports both.
        target.mImgSearch = Utils.castView(view = Utils.findRequiredView(source, R.id.view_toolbar_img_search, "field 'mImgSearch' and method 'onSearchClick'"), R.id.view_toolbar_img_search, "field 'mImgSearch'", ImageView.class);
        searchView = view;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a
        // quick double tap runs onSearchClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target is final so the anonymous listener can capture it.
                target.onSearchClick();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.view_toolbar_tv_title, "field 'mTvTitle'", TextViewi.class);
        target.mImgFloatPlayer = Utils.findRequiredViewAsType(source, R.id.view_toolbar_img_float_player, "field 'mImgFloatPlayer'", ImageView.class);
        target.mLlFloatPlayerHolder = Utils.findRequiredViewAsType(source, R.id.view_toolbar_ll_float_player_holder, "field 'mLlFloatPlayerHolder'", LinearLayout.class);
        target.mChkDeleteStory = Utils.findRequiredViewAsType(source, R.id.view_toolbar_chk_delete_story, "field 'mChkDeleteStory'", CheckBoxi.class);
        target.mImgDeleteStories = Utils.findRequiredViewAsType(source, R.id.view_toolbar_img_delete_stories, "field 'mImgDeleteStories'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice, since target is null only after a completed unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImgMenu = null;
        target.mImgSearch = null;
        target.mTvTitle = null;
        target.mImgFloatPlayer = null;
        target.mLlFloatPlayerHolder = null;
        target.mChkDeleteStory = null;
        target.mImgDeleteStories = null;

        // Removing the listener releases the anonymous class's hold on target.
        searchView.setOnClickListener(null);
        searchView = null;

        // Cleared last so the guard above catches a repeated unbind.
        this.target = null;
    }
}
