/*
 * Fetches the user's gift code in onCreateView, shows it, and builds the share text used by four
 * share buttons. Three of them go through IntentUtils.shareToChannel with a channel key, and one
 * goes through IntentUtils.shareDiscount.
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
import ir.fenmetec.android.dialog.MessageDialog;
import ir.fenmetec.android.media.ApiError;
import ir.fenmetec.android.media.ResultListener;
import ir.fenmetec.android.api.GiftCodeRequest;
import ir.fenmetec.android.data.GiftCode;
import ir.fenmetec.android.data.UserList;
import ir.fenmetec.android.util.IntentUtils;
import ir.fenmetec.android.prefs.UserPrefs;

import ui.TextViewi;

public class ShareDiscountCodeFragment extends BaseFragment {

    /**
     * Shows the loaded code; keeps its layout text until a code arrives.
     */
    @BindView(R.id.fragment_share_discount_code_tv_discount) TextViewi mTVDiscount;

    /**
     * Stays null until the code loads; every share handler checks it and asks the user to wait
     * while it is null. A failed load shows its error.
     */
    private String shareText = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_share_discount_code, null);
        unbinder = ButterKnife.bind(this, rootView);
        loadDiscountCode();
        return rootView;
    }

    private void loadDiscountCode() {
        // The stored token from UserPrefs is passed with the request.
        new GiftCodeRequest().getGiftCodes(UserPrefs.getToken(context), new ResultListener<UserList>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(UserList result) {
                // Only the first entry is used; a null result, null list or empty list sets
                // nothing, so shareText stays null.
                if (result != null && result.getUsers() != null && result.getUsers().size() > 0){
                    GiftCode giftCode = result.getUsers().get(0);
                    // Fills the share_gift_count_text format with the code and the app_link_bazaar
                    // string.
                    shareText = resources.getString(R.string.share_gift_count_text, giftCode.getCode(), resources.getString(R.string.app_link_bazaar));
                    mTVDiscount.setText(giftCode.getCode());
                }
            }

            @Override
            public void onError(ApiError error) {
                MessageDialog.showMessage(context, error.getMessage(context));
            }
        });
    }

    @OnClick(R.id.fragment_share_discount_code_img_email)
    void onShareEmailClick() {
        if (shareText == null) {
            MessageDialog.showMessage(context, R.string.please_wait);
        } else {
            // Each channel handler passes a channel key, the string resource for that channel's
            // not-found error, and the share text.
            IntentUtils.shareToChannel(context, "mail", resources.getString(R.string.toast_error_email_not_found), shareText);
        }
    }

    @OnClick(R.id.fragment_share_discount_code_img_sms)
    void onShareSMSClick() {
        if (shareText == null) {
            MessageDialog.showMessage(context, R.string.please_wait);
        } else {
            IntentUtils.shareToChannel(context, "messag", resources.getString(R.string.toast_error_sms_not_found), shareText);
        }
    }

    @OnClick(R.id.fragment_share_discount_code_img_telegram)
    void onShareTelegramClick() {
        if (shareText == null) {
            MessageDialog.showMessage(context, R.string.please_wait);
        } else {
            IntentUtils.shareToChannel(context, "telegram", resources.getString(R.string.toast_error_telegram_not_found), shareText);
        }
    }

    @OnClick(R.id.fragment_share_discount_code_img_rest)
    void onShareClick() {
        if (shareText == null) {
            MessageDialog.showMessage(context, R.string.please_wait);
        } else {
            // The general share goes through shareDiscount, which takes no channel key or
            // not-found message.
            IntentUtils.shareDiscount(context, shareText);
        }
    }

    @Override
    public String getTitle() {
        return resources.getString(R.string.free_credit);
    }
}
