/*
 * ButterKnife binding for LoadingContentView. The constructor looks up each annotated field by id
 * in the source view and casts it to the declared type, and unbind nulls the fields again. A
 * binding unbinds once: target is cleared last, and a second unbind throws.
 */
package ir.fenmetec.android.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import ir.fenmetec.android.R;

import ui.TextViewi;

public class LoadingContentView_ViewBinding<T extends LoadingContentView> implements Unbinder {
    protected T target;

    public LoadingContentView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with a message naming the field when the id is missing or
        // has another type, so layout mismatches show up at bind time.
        target.mImgReload = Utils.findRequiredViewAsType(source, R.id.view_loading_content_img_reload, "field 'mImgReload'", ImageView.class);
        target.mLlHolder = Utils.findRequiredViewAsType(source, R.id.view_loading_content_ll_holder, "field 'mLlHolder'", LinearLayout.class);
        target.mProgressWheel = Utils.findRequiredViewAsType(source, R.id.view_loading_content_progress_loading, "field 'mProgressWheel'",
                CrystalPreloader.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.view_loading_content_tv_title, "field 'mTvTitle'", TextViewi.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice, since target is null only after a completed unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImgReload = null;
        target.mLlHolder = null;
        target.mProgressWheel = null;
        target.mTvTitle = null;

        // Cleared last so the guard above catches any later call.
        this.target = null;
    }
}
