/*
 * Asks for an email address and checks it locally with EmailValidator. Only a valid address is
 * sent as a recovery request through StoryRequest, with a loading dialog shown while the request
 * runs. The outcome is shown with MessageDialog, and the dialog closes only when the server
 * reports success.
 */
package ir.fenmetec.android.dialog;

import android.app.Activity;
import android.content.Context;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.fenmetec.android.R;
import ir.fenmetec.android.media.ApiError;
import ir.fenmetec.android.media.ResultListener;
import ir.fenmetec.android.api.StoryRequest;
import ir.fenmetec.android.data.Pair;
import ir.fenmetec.android.util.EmailValidator;

import ui.Buttoni;
import ui.EditTexti;

public class ForgetPassDialog extends BaseDialog {

    @BindView(R.id.dialog_forget_pass_et_email)
    EditTexti mEtEmail;
    @BindView(R.id.dialog_forget_pass_btn_submit)
    Buttoni mBtnSubmit;

    public ForgetPassDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_forget_pass);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.dialog_forget_pass_btn_submit)
    void onSubmit() {
        String email = mEtEmail.getText().toString().trim();
        if (!EmailValidator.isValid(email))
            MessageDialog.showMessage(context, R.string.toast_insert_valid_email);
        else
            sendRecoveryEmail(email);
    }

    private void sendRecoveryEmail(String email) {
        new StoryRequest().requestRecovery(email, new ResultListener<Pair>() {
            @Override
            public void onStart() {
                InfiniteLoadingDialog.showLoading((Activity) context);
            }

            @Override
            public void onSuccess(Pair response) {
                InfiniteLoadingDialog.dismissLoading();
                // getItem1() carries the success flag, and getItem2() holds the text shown when
                // that flag is false. On both paths the loading dialog is closed before any
                // message appears.
                if (response.getItem1()) {
                    MessageDialog.showMessage(context, R.string.toast_recovery_email_sent);
                    dismiss();
                } else
                    MessageDialog.showMessage(context, response.getItem2());
            }

            @Override
            public void onError(ApiError error) {
                InfiniteLoadingDialog.dismissLoading();
                MessageDialog.showMessage(context, error.getMessage(context));
            }
        });
    }
}
