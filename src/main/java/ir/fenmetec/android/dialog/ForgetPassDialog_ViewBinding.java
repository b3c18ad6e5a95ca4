/*
 * Fills the email field and submit button of a ForgetPassDialog from its layout, and routes submit
 * clicks to onSubmit() through a debouncing listener. unbind() clears both fields and the
 * listener, and throws if called a second time.
 */
package ir.fenmetec.android.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.fenmetec.android.R;

import ui.Buttoni;
import ui.EditTexti;

public class ForgetPassDialog_ViewBinding<T extends ForgetPassDialog> implements Unbinder {
    protected T target;

    private View submitView;

    public ForgetPassDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.dialog_forget_pass_btn_submit, "field 'mBtnSubmit' and method 'onSubmit'");
        // The submit button is both a field and a click target, so the one view found here serves
        // both. A missing id throws at bind time.
        target.mBtnSubmit = Utils.castView(view, R.id.dialog_forget_pass_btn_submit, "field 'mBtnSubmit'", Buttoni.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmit();
            }
        });
        target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.dialog_forget_pass_et_email, "field 'mEtEmail'", EditTexti.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBtnSubmit = null;
        target.mEtEmail = null;

        submitView.setOnClickListener(null);
        submitView = null;

        this.target = null;
    }
}
