/*
 * Binds SignInFragment's views on top of the fields that AuthBaseFragment_ViewBinding binds, and
 * clears them on unbind. It attaches no click listeners because the fragment sets its own.
 */
package ir.fenmetec.android.fragment;

import android.view.View;

import butterknife.internal.Utils;

import ir.fenmetec.android.R;

import ui.Buttoni;
import ui.EditTexti;
import ui.TextViewi;

public class SignInFragment_ViewBinding<T extends SignInFragment> extends AuthBaseFragment_ViewBinding<T> {

  public SignInFragment_ViewBinding(T target, View source) {
    // The base constructor runs first, binding the inherited fields before these lookups.
    super(target, source);

    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.fragment_sign_in_et_email, "field 'mEtEmail'", EditTexti.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.fragment_sign_in_et_pass, "field 'mEtPassword'", EditTexti.class);
    target.mBtnSignIn = Utils.findRequiredViewAsType(source, R.id.fragment_sign_in_btn_submit, "field 'mBtnSignIn'", Buttoni.class);
    target.mTvForgetPass = Utils.findRequiredViewAsType(source, R.id.fragment_sign_in_tv_forget_pass, "field 'mTvForgetPass'", TextViewi.class);
    target.mTvGuest = Utils.findRequiredViewAsType(source, R.id.fragment_sign_in_tv_guest, "field 'mTvGuest'", TextViewi.class);
    target.mTvSignUp = Utils.findRequiredViewAsType(source, R.id.fragment_sign_in_tv_sign_up, "field 'mTvSignUp'", TextViewi.class);
  }

  @Override
  public void unbind() {
    // The reference is taken before super.unbind() so the fields below can still be cleared if the
    // base clears this.target.
    T target = this.target;
    super.unbind();

    target.mEtEmail = null;
    target.mEtPassword = null;
    target.mBtnSignIn = null;
    target.mTvForgetPass = null;
    target.mTvGuest = null;
    target.mTvSignUp = null;
  }
}
