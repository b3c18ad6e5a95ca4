/*
 * Change-password screen. onSubmitClick runs three checks: the old password matches the stored
 * one, the new password is long enough, and the repeat matches. Only if all pass does it call
 * submitNewPassword, which sends the saved token and the new password through StoryRequest. On a
 * success reply the stored password is replaced and the fragment pops itself off the back stack.
 * Otherwise the server message or error text is shown.
 */
package ir.fenmetec.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.fenmetec.android.R;
import ir.fenmetec.android.dialog.InfiniteLoadingDialog;
import ir.fenmetec.android.dialog.MessageDialog;
import ir.fenmetec.android.media.ApiError;
import ir.fenmetec.android.media.ResultListener;
import ir.fenmetec.android.api.StoryRequest;
import ir.fenmetec.android.data.Pair;
import ir.fenmetec.android.util.KeyboardHelper;
import ir.fenmetec.android.prefs.UserPrefs;

import ui.EditTexti;

public class ChangePasswordFragment extends BaseFragment {

    @BindView(R.id.fragment_change_password_et_old_pass)
    EditTexti mEtOldPass;
    @BindView(R.id.fragment_change_password_et_new_pass)
    EditTexti mEtNewPass;
    @BindView(R.id.fragment_change_password_et_new_pass_repeat)
    EditTexti mEtNewPassRepeat;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout_ attributes from the XML are not
        // applied.
        rootView = inflater.inflate(R.layout.fragment_change_password, null);
        // Binding sets the EditTexti fields and the submit listener, so onSubmitClick can only run
        // after this.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick(R.id.fragment_change_password_btn_submit)
    void onSubmitClick() {

        String oldPass = mEtOldPass.getText().toString();
        String newPass = mEtNewPass.getText().toString();
        String newPassRepeat = mEtNewPassRepeat.getText().toString();
        // Compared against the locally stored password, not checked by the server. If no password
        // is stored, getPassword returns null and this check always fails.
        if (!oldPass.equals(UserPrefs.getPassword(context))) {
            MessageDialog.showMessage(context, R.string.toast_error_old_pass_not_correct);
            return;
        }


        // Same four-character minimum as AuthBaseFragment.isValidPassword. "abc" is rejected here
        // before the repeat is checked.
        if (newPass.length()<4) {
            MessageDialog.showMessage(context, R.string.toast_insert_valid_password);
            return;
        }

        // Checks run in order and return at the first failure, so only one message is ever shown
        // per click.
        if (!newPass.equals(newPassRepeat)) {
            MessageDialog.showMessage(context,R.string.toast_error_new_passes_not_equal);
            return;
        }
        submitNewPassword(newPass);

    }

    private void submitNewPassword(final String pass) {
        StoryRequest storyRequest = new StoryRequest();
        storyRequest.changePassword(UserPrefs.getToken(context), pass, new ResultListener<Pair>() {
            @Override
            public void onStart() {
                InfiniteLoadingDialog.showLoading(getActivity());
            }

            @Override
            public void onSuccess(Pair result) {
                InfiniteLoadingDialog.dismissLoading();
                if (result.getItem1()) {
                    MessageDialog.showMessage(context, R.string.toast_pass_changed_successfully);
                    // Updated only after the server confirms, so the next change compares against
                    // the new password.
                    UserPrefs.setPassword(context, pass);
                    getFragmentManager().popBackStack();
                } else {
                    MessageDialog.showMessage(context, result.getItem2());
                }
            }

            @Override
            public void onError(ApiError err) {
                InfiniteLoadingDialog.dismissLoading();
                MessageDialog.showMessage(context, err.getMessage(context));
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen pauses, for example on back-stack pop.
        KeyboardHelper.hideKeyboard(getActivity());
    }

    @Override
    public String getTitle() {
        return resources.getString(R.string.menu_change_pass);
    }
}
