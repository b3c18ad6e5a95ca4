/*
 * Connects a FloatPlayerDialog to its layout: each annotated field gets the view with its id, cast
 * to the field's type, and the five clickable views get listeners that call the matching dialog
 * method. The clickable views are also kept in fields of this binder so unbind() can detach their
 * listeners later. unbind() may run only once; a second call throws.
 */
package ir.fenmetec.android.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.fenmetec.android.R;

import ui.TextViewi;

public class FloatPlayerDialog_ViewBinding<T extends FloatPlayerDialog> implements Unbinder {
    protected T target;

    private View backView;
    private View nextView;
    private View playView;
    private View closeView;
    private View holderView;

    public FloatPlayerDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the field and method when the layout lacks
        // the id, so a missing view shows up at bind time rather than as a later null.
        view = Utils.findRequiredView(source, R.id.dialog_float_player_img_back, "field 'mImgBack' and method 'onPrevClick'");
        target.mImgBack = Utils.castView(view, R.id.dialog_float_player_img_back, "field 'mImgBack'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener drops further clicks until the main thread has handled the
        // first one, so a double tap does not fire onPrevClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPrevClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_float_player_img_next, "field 'mImgNext' and method 'onNextClick'");
        target.mImgNext = Utils.castView(view, R.id.dialog_float_player_img_next, "field 'mImgNext'", ImageView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_float_player_img_play, "field 'mImgPlay' and method 'onPlayClick'");
        target.mImgPlay = Utils.castView(view, R.id.dialog_float_player_img_play, "field 'mImgPlay'", ImageView.class);
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_float_player_img_close, "field 'mImgClose' and method 'onCloseClick'");
        target.mImgClose = Utils.castView(view, R.id.dialog_float_player_img_close, "field 'mImgClose'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });
        target.mImgPic = Utils.findRequiredViewAsType(source, R.id.dialog_float_player_img_pic, "field 'mImgPic'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_float_player_tv_title, "field 'mTvTitle'", TextViewi.class);
        target.mSeekbar = Utils.findRequiredViewAsType(source, R.id.dialog_float_player_seekbar, "field 'mSeekbar'", SeekBar.class);
        // The holder has no field, only a click handler, so it is looked up without a cast.
        view = Utils.findRequiredView(source, R.id.dialog_float_player_ll_holder, "method 'onHolderClick'");
        holderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHolderClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling this.target last makes a second unbind() throw
        // instead of touching fields that are already cleared.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImgBack = null;
        target.mImgNext = null;
        target.mImgPlay = null;
        target.mImgClose = null;
        target.mImgPic = null;
        target.mTvTitle = null;
        target.mSeekbar = null;

        // Listeners are detached before the view references are dropped, so these views no longer
        // call into the dialog after unbinding.
        backView.setOnClickListener(null);
        backView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        playView.setOnClickListener(null);
        playView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        holderView.setOnClickListener(null);
        holderView = null;

        this.target = null;
    }
}
