/*
 * The constructor first runs the base auth bindings, then looks up each sign-up view in source and
 * stores it into the target's fields. unbind reverses this, nulling the same fields after the base
 * unbind. findRequiredViewAsType throws when an id is absent from source, naming the field in its
 * message.
 */
package ir.fenmetec.android.fragment;

import android.view.View;

import butterknife.internal.Utils;

import ir.fenmetec.android.R;

import ui.Buttoni;
import ui.EditTexti;
import ui.TextViewi;

/**
 * Adds sign-up fields on top of the base auth bindings.
 */
public class SignUpFragment_ViewBinding<T extends SignUpFragment> extends AuthBaseFragment_ViewBinding<T> {

  public SignUpFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.fragment_sign_up_et_email, "field 'mEtEmail'", EditTexti.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.fragment_sign_up_et_pass, "field 'mEtPassword'", EditTexti.class);
    target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.fragment_sign_up_et_mobile, "field 'mEtMobile'", EditTexti.class);
    target.mBtnSignUp = Utils.findRequiredViewAsType(source, R.id.fragment_sign_up_btn_submit, "field 'mBtnSignUp'", Buttoni.class);
    target.mTvSignIn = Utils.findRequiredViewAsType(source, R.id.fragment_sign_up_tv_sign_in, "field 'mTvSignIn'", TextViewi.class);
  }

  @Override
  public void unbind() {
    // Read into a local before super.unbind, so the fields below are cleared through this copy
    // rather than through this.target after the base has run.
    T target = this.target;
    super.unbind();

    target.mEtEmail = null;
    target.mEtPassword = null;
    target.mEtMobile = null;
    target.mBtnSignUp = null;
    target.mTvSignIn = null;
  }
}
