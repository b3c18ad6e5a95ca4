/*
 * Binds a StoryDetailDialog's views to its fields and click handlers using ButterKnife helpers.
 * The constructor looks up each view by id in the given root and casts it to the field's type. For
 * the five clickable views it also keeps a reference and installs a debounced listener that calls
 * the matching handler on the target. unbind reverses this: it nulls the target's view fields,
 * removes the listeners and drops the target, and it may run only once.
 */
package ir.fenmetec.android.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.fenmetec.android.R;

import ui.TextViewi;

public class StoryDetailDialog_ViewBinding<T extends StoryDetailDialog> implements Unbinder {
    protected T target;
    /**
     * The clickable views are kept here so that unbind can detach their listeners.
     */
    private View narratorView;
    private View shareView;
    private View deleteView;
    private View closeView;
    private View storyTextView;

    public StoryDetailDialog_ViewBinding(final T target, View view) {
        this.target = target;

        // Each required lookup throws IllegalStateException naming the field when the id is
        // missing from the layout, so a mismatched layout fails here at bind time.
        target.mTvCasts = Utils.findRequiredViewAsType(view, R.id.dialog_story_detail_tv_casts, "field 'mTvCasts'", TextViewi.class);
        View view3 = Utils.findRequiredView(view, R.id.dialog_story_detail_tv_narrator, "field 'mTvNarrator' and method 'onNarratorClick'");
        // castView checks the found view against TextViewi and names the field in its error when
        // the type differs.
        target.mTvNarrator = Utils.castView(view3, R.id.dialog_story_detail_tv_narrator, "field 'mTvNarrator'", TextViewi.class);
        this.narratorView = view3;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap runs onNarratorClick once.
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNarratorClick();
            }
        });
        
        // The same local is reused for each remaining clickable view; the separate fields below
        // keep the references apart for unbind.
        View view2 = Utils.findRequiredView(view, R.id.dialog_story_detail_tv_share, "field 'mTvShare' and method 'onShareClick'");
        target.mTvShare = Utils.castView(view2, R.id.dialog_story_detail_tv_share, "field 'mTvShare'", TextViewi.class);
        this.shareView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onShareClick();
            }
        });
        view2 = Utils.findRequiredView(view, R.id.dialog_story_detail_tv_delete, "field 'mTvDelete' and method 'onDeleteClick'");
        target.mTvDelete = Utils.castView(view2, R.id.dialog_story_detail_tv_delete, "field 'mTvDelete'", TextViewi.class);
        this.deleteView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDeleteClick();
            }
        });
        view2 = Utils.findRequiredView(view, R.id.dialog_story_detail_tv_close, "field 'mTvClose' and method 'onCloseTextClick'");
        target.mTvClose = Utils.castView(view2, R.id.dialog_story_detail_tv_close, "field 'mTvClose'", TextViewi.class);
        this.closeView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCloseTextClick();
            }
        });
        view2 = Utils.findRequiredView(view, R.id.dialog_story_detail_tv_story_text, "field 'mTvStoryText' and method 'onReadTextClick'");
        target.mTvStoryText = Utils.castView(view2, R.id.dialog_story_detail_tv_story_text, "field 'mTvStoryText'", TextViewi.class);
        this.storyTextView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onReadTextClick();
            }
        });

        // These views have no click handler, so only the target field is set.
        target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.dialog_story_detail_tv_title, "field 'mTvTitle'", TextViewi.class);
        target.mTvDuration = Utils.findRequiredViewAsType(view, R.id.dialog_story_detail_tv_duration, "field 'mTvDuration'", TextViewi.class);
        target.mTvWriter = Utils.findRequiredViewAsType(view, R.id.dialog_story_detail_tv_writer, "field 'mTvWriter'", TextViewi.class);
        target.mImgPic = Utils.findRequiredViewAsType(view, R.id.dialog_story_detail_img_pic, "field 'mImgPic'", ImageView.class);
        target.mRcTags = Utils.findRequiredViewAsType(view, R.id.dialog_story_detail_rc_tags, "field 'mRcTags'", RecyclerView.class);
        target.mRcCategories = Utils.findRequiredViewAsType(view, R.id.dialog_story_detail_rc_categories, "field 'mRcCategories'", RecyclerView.class);
        target.mRcAgeRange = Utils.findRequiredViewAsType(view, R.id.dialog_story_detail_rc_age_range, "field 'mRcAgeRange'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Copying to a local lets the null check reject a second unbind, which throws instead of
        // clearing twice.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the fields stops the dialog from holding the view tree after unbind.
            target.mTvCasts = null;
            target.mTvNarrator = null;
            target.mTvShare = null;
            target.mTvDelete = null;
            target.mTvClose = null;
            target.mTvStoryText = null;
            target.mTvTitle = null;
            target.mTvDuration = null;
            target.mTvWriter = null;
            target.mImgPic = null;
            target.mRcTags = null;
            target.mRcCategories = null;
            target.mRcAgeRange = null;
            // Each listener captures the target, so it is removed before the view reference is
            // dropped; otherwise a view that outlives this binding would keep the dialog
            // reachable.
            narratorView.setOnClickListener(null);
            narratorView = null;
            shareView.setOnClickListener(null);
            shareView = null;
            deleteView.setOnClickListener(null);
            deleteView = null;
            closeView.setOnClickListener(null);
            closeView = null;
            storyTextView.setOnClickListener(null);
            storyTextView = null;
            this.target = null;
        }
    }
}
