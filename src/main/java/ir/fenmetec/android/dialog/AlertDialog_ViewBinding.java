/*
 * Fills AlertDialog's view fields from a source view and clears them again. The constructor throws
 * if any of the three ids is missing or has the wrong type. unbind sets the fields to null and may
 * run only once.
 */
package ir.fenmetec.android.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.fenmetec.android.R;

import ui.Buttoni;
import ui.TextViewi;

public class AlertDialog_ViewBinding<T extends AlertDialog> implements Unbinder {
    protected T target;

    public AlertDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.mBtnNo = Utils.findRequiredViewAsType(source, R.id.dialog_alert_btn_no, "field 'mBtnNo'", Buttoni.class);
        target.mBtnYes = Utils.findRequiredViewAsType(source, R.id.dialog_alert_btn_yes, "field 'mBtnYes'", Buttoni.class);
        target.mTvText = Utils.findRequiredViewAsType(source, R.id.dialog_alert_tv_text, "field 'mTvText'", TextViewi.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBtnNo = null;
        target.mBtnYes = null;
        target.mTvText = null;

        this.target = null;
    }
}
