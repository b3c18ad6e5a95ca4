/*
 * Binds its fields with ButterKnife and stores the Unbinder, so BaseFragment releases them when
 * the view goes. The submit button and the sign-in link both route through one onClick keyed by
 * view id. submitSignUp checks email, then password, then mobile, stops at the first failure with
 * a single message, and calls registerAccount only when all three pass.
 */
package ir.fenmetec.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.fenmetec.android.R;
import ir.fenmetec.android.dialog.MessageDialog;
import ir.fenmetec.android.util.EmailValidator;
import ir.fenmetec.android.util.Navigator;

import ui.Buttoni;
import ui.EditTexti;
import ui.TextViewi;

/**
 * Sign-up screen; the account is made through AuthBaseFragment.registerAccount.
 */
public class SignUpFragment extends AuthBaseFragment implements View.OnClickListener {

    @BindView(R.id.fragment_sign_up_et_email)
    EditTexti mEtEmail;
    @BindView(R.id.fragment_sign_up_et_pass)
    EditTexti mEtPassword;
    @BindView(R.id.fragment_sign_up_et_mobile)
    EditTexti mEtMobile;

    @BindView(R.id.fragment_sign_up_btn_submit)
    Buttoni mBtnSignUp;

    @BindView(R.id.fragment_sign_up_tv_sign_in)
    TextViewi mTvSignIn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sign_up, null);
        // Kept in unbinder so BaseFragment.onDestroyView unbinds it; the bound fields are null
        // after that.
        unbinder = ButterKnife.bind(this, rootView);
        mTvSignIn.setOnClickListener(this);
        mBtnSignUp.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_sign_up_btn_submit:
                submitSignUp();
                break;
            case R.id.fragment_sign_up_tv_sign_in:
                // Back to sign-in inside the splash container.
                Navigator.replaceSplashFragment(getFragmentManager(), new SignInFragment());
                break;
            default:
                break;
        }
    }

    private void submitSignUp() {
        String email = mEtEmail.getText().toString().trim();
        String password = mEtPassword.getText().toString();
        String mobile = mEtMobile.getText().toString().trim();
        // The order of checks decides the one message shown: with a bad email and an empty mobile,
        // only the email message appears.
        if (email.length() == 0 || !EmailValidator.isValid(email)) {
            MessageDialog.showMessage(context, R.string.toast_insert_valid_email);
        } else if (!isValidPassword(password)) {
            MessageDialog.showMessage(context, R.string.toast_insert_valid_password);
        } else if (mobile.length() == 0) {
            MessageDialog.showMessage(context, R.string.toast_insert_valid_mobile);
        } else {
            // The first argument of registerAccount is sent as the mobile number.
            registerAccount(mobile, email, password);
        }
    }

    @Override
    public String getTitle() {
        return resources.getString(R.string.signup);
    }
}
