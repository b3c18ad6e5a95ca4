/*
 * Butter Knife binding for ChangePasswordFragment. The constructor fills the three EditTexti
 * fields and attaches a debounced listener on the submit button that calls onSubmitClick. unbind
 * nulls the fields and detaches that listener.
 */
package ir.fenmetec.android.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.fenmetec.android.R;

import ui.EditTexti;

public class ChangePasswordFragment_ViewBinding<T extends ChangePasswordFragment> implements Unbinder {
  protected T target;

  private View submitView;

  public ChangePasswordFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not an EditTexti. A layout change
    // that breaks either rule fails at bind time, not on first use.
    target.mEtNewPass = Utils.findRequiredViewAsType(source, R.id.fragment_change_password_et_new_pass, "field 'mEtNewPass'", EditTexti.class);
    target.mEtOldPass = Utils.findRequiredViewAsType(source, R.id.fragment_change_password_et_old_pass, "field 'mEtOldPass'", EditTexti.class);
    target.mEtNewPassRepeat = Utils.findRequiredViewAsType(source, R.id.fragment_change_password_et_new_pass_repeat, "field 'mEtNewPassRepeat'", EditTexti.class);
    // The button is not stored in the fragment. It is kept in submitView only so unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.fragment_change_password_btn_submit, "method 'onSubmitClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtNewPass = null;
    target.mEtOldPass = null;
    target.mEtNewPassRepeat = null;

    // Detaching the listener stops a late click from calling into a fragment whose fields are
    // already null.
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
