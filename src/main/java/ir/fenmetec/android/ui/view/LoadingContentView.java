/*
 * Drives a loading/error placeholder inside a given view: a holder layout with a title, a progress
 * indicator and a reload image. showLoading and showError make the holder visible and choose
 * whether the spinner or the reload image appears. showContent hides the holder so the content
 * underneath shows. ButterKnife binds the fields in the constructor, so the view passed in must
 * contain all four ids.
 */
package ir.fenmetec.android.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import ir.fenmetec.android.R;

import ui.TextViewi;

public class LoadingContentView extends BaseView {
    @BindView(R.id.view_loading_content_ll_holder)
    LinearLayout mLlHolder;
    @BindView(R.id.view_loading_content_tv_title)
    TextViewi mTvTitle;
    @BindView(R.id.view_loading_content_img_reload)
    ImageView mImgReload;
    @BindView(R.id.view_loading_content_progress_loading)
    CrystalPreloader mProgressWheel;

    public LoadingContentView(Activity activity, View view) {
        super(activity);
        ButterKnife.bind(this, view);
    }


    /**
     * Resets the title to the please-wait string, which replaces any error text left by showError.
     */
    public void showLoading() {
        setHolderVisibility(View.VISIBLE);
        mTvTitle.setTextFa(resources.getString(R.string.please_wait));
        mProgressWheel.setVisibility(View.VISIBLE);
        mImgReload.setVisibility(View.GONE);
    }

    /**
     * The listener goes on the reload image only; passing null clears any earlier listener.
     */
    public void showError(String errorMessage, View.OnClickListener clickListener) {
        mTvTitle.setTextFa(errorMessage);
        setHolderVisibility(View.VISIBLE);
        mProgressWheel.setVisibility(View.GONE);
        mImgReload.setVisibility(View.VISIBLE);
        mImgReload.setOnClickListener(clickListener);
    }

    /**
     * Protected so subclasses can change how the holder is shown or hidden.
     */
    protected void setHolderVisibility(int visibility) {
        mLlHolder.setVisibility(visibility);
    }

    public void showContent() {
        // INVISIBLE, not GONE, so the holder keeps its space in the layout.
        setHolderVisibility(View.INVISIBLE);
    }
}
