/*
 * A dialog that asks for a discount code before buying. Submit rejects empty input locally.
 * Otherwise it checks the code with the server under a loading dialog and, if the server accepts
 * it, stores it as the last discount code and closes. The no-code button stores null and closes.
 * getCodeApplied tells the caller whether one of these two paths ended the dialog.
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
import ir.fenmetec.android.prefs.SettingsStore;
import ir.fenmetec.android.prefs.UserPrefs;

import ui.EditTexti;

public class DiscountCodeDialog extends BaseDialog {

    @BindView(R.id.dialog_discount_code_et_email)
    EditTexti mEtEmail;
    /**
     * True only after an accepted code or the no-code choice. It stays false if the server rejects
     * the code or the dialog closes any other way.
     */
    private boolean codeApplied = false;

    public DiscountCodeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_discount_code);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.dialog_discount_code_btn_no_code)
    void onNoCodeClick() {
        SettingsStore.setLastDiscountCode(context, null);

        codeApplied = true;
        dismiss();
    }

    @OnClick(R.id.dialog_discount_code_btn_submit)
    void onSubmit() {
        String code = mEtEmail.getText().toString().trim();

        // The length is checked after trimming, so input made only of spaces is rejected without a
        // request.
        if (code.length() == 0) {
            MessageDialog.showMessage(context, R.string.toast_error_enter_valid_gift_code);
        } else {
            applyCode(code);
        }
    }

    private void applyCode(final String code) {
        // The token is passed on even when getToken returns null for a user who is not logged in.
        new StoryRequest().getStoriesByFilter(UserPrefs.getToken(context),
                code,
                new ResultListener<Pair>() {
                    @Override
                    public void onStart() {
                        // Needs an Activity context, or the cast throws.
                        InfiniteLoadingDialog.showLoading((Activity) context);
                    }

                    @Override
                    public void onSuccess(Pair result) {
                        InfiniteLoadingDialog.dismissLoading();

                        if (result.getItem1()) {
                            SettingsStore.setLastDiscountCode(context, code);

                            codeApplied = true;

                            dismiss();
                        } else {
                            MessageDialog.showMessage(context, R.string.toast_error_enter_valid_gift_code);
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        InfiniteLoadingDialog.dismissLoading();
                        // Errors leave codeApplied unchanged and the dialog open for another try.
                        MessageDialog.showMessage(context, error.getMessage(context));
                    }
                });
    }

    public boolean getCodeApplied() {
        return codeApplied;
    }
}
