/*
 * Sign-in screen: it checks email and password locally, then sends them to the server. On success
 * it passes the server's returned value and the credentials to saveLoginAndFinish. Every click
 * target routes through the fragment's own onClick, which switches on view id to sign in, open
 * sign-up, continue as guest, or show the forgot-password dialog.
 */
package ir.fenmetec.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.fenmetec.android.R;
import ir.fenmetec.android.dialog.ForgetPassDialog;
import ir.fenmetec.android.dialog.InfiniteLoadingDialog;
import ir.fenmetec.android.dialog.MessageDialog;
import ir.fenmetec.android.media.ApiError;
import ir.fenmetec.android.media.ResultListener;
import ir.fenmetec.android.api.CredentialsRequest;
import ir.fenmetec.android.data.Pair;
import ir.fenmetec.android.util.EmailValidator;
import ir.fenmetec.android.util.Navigator;

import ui.Buttoni;
import ui.EditTexti;
import ui.TextViewi;

/**
 * Acts as the click listener for its own views and relies on the inherited isValidPassword,
 * saveLoginAndFinish and finishAndOpenMain.
 */
public class SignInFragment extends AuthBaseFragment implements View.OnClickListener {

    @BindView(R.id.fragment_sign_in_et_email)
    EditTexti mEtEmail;
    @BindView(R.id.fragment_sign_in_et_pass)
    EditTexti mEtPassword;

    @BindView(R.id.fragment_sign_in_btn_submit)
    Buttoni mBtnSignIn;

    @BindView(R.id.fragment_sign_in_tv_forget_pass)
    TextViewi mTvForgetPass;
    @BindView(R.id.fragment_sign_in_tv_guest)
    TextViewi mTvGuest;
    @BindView(R.id.fragment_sign_in_tv_sign_up)
    TextViewi mTvSignUp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sign_in, null);
        unbinder = ButterKnife.bind(this, rootView);
        // Listeners are set by hand here, not through annotations, so the binding class registers
        // no click handlers.
        bindListeners();
        return rootView;
    }

    private void bindListeners() {
        mTvSignUp.setOnClickListener(this);
        mTvGuest.setOnClickListener(this);
        mTvForgetPass.setOnClickListener(this);
        mBtnSignIn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_sign_in_btn_submit:
                submitSignIn();
                break;
            case R.id.fragment_sign_in_tv_sign_up:
                Navigator.replaceSplashFragment(getFragmentManager(), new SignUpFragment());
                break;
            case R.id.fragment_sign_in_tv_guest:
                finishAndOpenMain();
                break;
            case R.id.fragment_sign_in_tv_forget_pass:
                new ForgetPassDialog(context).show();
                break;
            default:
                break;
        }
    }

    private void submitSignIn() {
        String email = mEtEmail.getText().toString().trim();
        // The email is trimmed but the password is used exactly as typed, spaces included.
        String password = mEtPassword.getText().toString();
        // An empty email gets the same message as an invalid one; the password is checked only
        // after the email passes.
        if (email.length() == 0 || !EmailValidator.isValid(email)) {
            MessageDialog.showMessage(context, R.string.toast_insert_valid_email);
        } else if (!isValidPassword(password)) {
            MessageDialog.showMessage(context, R.string.toast_insert_valid_password);
        } else {
            signIn(email, password);
        }
    }

    private void signIn(final String email, final String password) {
        // The loading dialog opens in onStart and is dismissed first in both onSuccess and
        // onError, so every finished request closes it.
        new CredentialsRequest().login(email, password, new ResultListener<Pair>() {
            @Override
            public void onStart() {
                InfiniteLoadingDialog.showLoading(getActivity());
            }

            @Override
            public void onSuccess(Pair result) {
                InfiniteLoadingDialog.dismissLoading();
                // item1 is the success flag; item2 is passed on when item1 is true, or shown as
                // the message when it is false.
                if (result.getItem1()) {
                    saveLoginAndFinish(result.getItem2(), email, password);
                } else {
                    MessageDialog.showMessage(context, result.getItem2());
                }
            }

            @Override
            public void onError(ApiError error) {
                InfiniteLoadingDialog.dismissLoading();
                MessageDialog.showMessage(context, error.getMessage(context));
            }
        });
    }


    @Override
    public String getTitle() {
        return resources.getString(R.string.signin);
    }
}
