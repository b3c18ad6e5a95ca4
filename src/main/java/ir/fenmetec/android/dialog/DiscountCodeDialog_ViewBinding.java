/*
 * Binds DiscountCodeDialog's code field and wires its submit and no-code buttons to their handler
 * methods through debouncing click listeners; unbind reverses all of this. The constructor throws
 * if any required view is missing.
 */
package ir.fenmetec.android.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.fenmetec.android.R;

import ui.EditTexti;

public class DiscountCodeDialog_ViewBinding<T extends DiscountCodeDialog> implements Unbinder {
    protected T target;
    private View submitButton;
    /**
     * Both button views are kept so unbind can remove their listeners.
     */
    private View noCodeButton;

    public DiscountCodeDialog_ViewBinding(final T target, View source) {
        this.target = target;

        target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.dialog_discount_code_et_email, "field 'mEtEmail'", EditTexti.class);
        submitButton = Utils.findRequiredView(source, R.id.dialog_discount_code_btn_submit, "method 'onSubmit'");
        submitButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSubmit();
            }
        });
        noCodeButton = Utils.findRequiredView(source, R.id.dialog_discount_code_btn_no_code, "method 'onNoCodeClick'");
        noCodeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNoCodeClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Stops a second unbind, which would otherwise reach the button fields after they were set
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEtEmail = null;

        submitButton.setOnClickListener(null);
        submitButton = null;
        noCodeButton.setOnClickListener(null);
        noCodeButton = null;

        this.target = null;
    }
}
