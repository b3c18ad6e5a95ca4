/*
 * A dialog that buys a package. Submit sends the package, the reference code and the trimmed text
 * field to the server while a loading dialog shows. If the server accepts, it shows a success
 * message, clears the stored last discount code, closes and resyncs the subscription. On a refusal
 * or an error it shows the server's message and stays open.
 */
package ir.fenmetec.android.dialog;

import android.app.Activity;
import android.content.Context;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.fenmetec.android.R;
import ir.fenmetec.android.auth.SubscriptionSynchronizer;
import ir.fenmetec.android.media.ApiError;
import ir.fenmetec.android.media.ResultListener;
import ir.fenmetec.android.api.BuyRequest;
import ir.fenmetec.android.data.PackageItem;
import ir.fenmetec.android.data.Pair;
import ir.fenmetec.android.prefs.SettingsStore;

import ui.EditTexti;
import ui.TextViewi;

public class BuyPackageDialog extends BaseDialog {

    @BindView(R.id.dialog_buy_package_tv_title)
    TextViewi mTvTitle;
    @BindView(R.id.dialog_buy_package_et_gift_code)
    EditTexti mEtEmail;

    private PackageItem purchasePackage;
    private String referenceCode;
    private boolean activated;

    @OnClick(R.id.dialog_buy_package_btn_submit)
    void onSubmit(){
        // Empty input is still sent; the code is not checked locally.
        String code = mEtEmail.getText().toString().trim();

        submitPurchase(code);
    }

    private void submitPurchase(String discountCode){
        new BuyRequest().buy(context, purchasePackage, referenceCode,
                discountCode,
                new ResultListener<Pair>() {
                    @Override
                    public void onStart() {
                        // context must be an Activity here, or the cast throws.
                        InfiniteLoadingDialog.showLoading((Activity) context);
                    }

                    @Override
                    public void onSuccess(Pair result) {
                        InfiniteLoadingDialog.dismissLoading();

                        if (result.getItem1()){
                            MessageDialog.showMessage(context, R.string.toast_package_successfully_activated);
                            // Stored as an empty string, whereas DiscountCodeDialog's no-code path
                            // stores null.
                            SettingsStore.setLastDiscountCode(context, "");

                            activated = true;

                            dismiss();

                            // Runs after dismiss, so the new days and status are stored later,
                            // once the server answers.
                            new SubscriptionSynchronizer(context).checkSubscription();
                        } else {
                            activated = false;
                            MessageDialog.showMessage(context, result.getItem2());
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        InfiniteLoadingDialog.dismissLoading();
                        MessageDialog.showMessage(context, error.getMessage(context));

                        activated = false;
                    }
                });
    }

    public BuyPackageDialog(Context context, PackageItem purchasePackage, String referenceCode) {
        // purchasePackage and referenceCode are set before any click can read them.
        super(context);
        setContentView(R.layout.dialog_buy_package);
        ButterKnife.bind(this);
        this.purchasePackage = purchasePackage;
        this.referenceCode = referenceCode;
    }
}
