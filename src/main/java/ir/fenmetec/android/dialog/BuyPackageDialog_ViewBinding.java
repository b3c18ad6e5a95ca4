/*
 * Fills BuyPackageDialog's title and code fields and wires its submit button to onSubmit through a
 * debouncing click listener; unbind undoes both. The constructor throws if a required view is
 * missing.
 */
package ir.fenmetec.android.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.fenmetec.android.R;

import ui.EditTexti;
import ui.TextViewi;

public class BuyPackageDialog_ViewBinding<T extends BuyPackageDialog> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind can detach the click listener.
     */
    private View submitButton;

    public BuyPackageDialog_ViewBinding(final T target, View source) {
        this.target = target;

        target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.dialog_buy_package_et_gift_code, "field 'mEtEmail'", EditTexti.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_buy_package_tv_title, "field 'mTvTitle'", TextViewi.class);
        submitButton = Utils.findRequiredView(source, R.id.dialog_buy_package_btn_submit, "method 'onSubmit'");
        submitButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSubmit();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEtEmail = null;
        target.mTvTitle = null;

        // Detaching the listener stops a later click from calling onSubmit on a dialog whose
        // fields are already null.
        submitButton.setOnClickListener(null);
        submitButton = null;

        this.target = null;
    }
}
