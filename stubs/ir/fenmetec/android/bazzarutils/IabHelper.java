package ir.fenmetec.android.bazzarutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Bazaar store's in-app billing helper. The store app is the host of the real
 * purchase flow and cannot run here, so this one answers as a store in which nothing is bought:
 * setup succeeds, and every purchase flow ends at once as not purchased, with no Purchase.
 * Only a test in this package can make it report a purchase, by setting testPurchase: the next
 * purchase flow for that sku then reports it once. No key is made or checked.
 */
public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;

    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    /** Set only by tests; nothing in the app sets it. */
    static Purchase testPurchase;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(BillingResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(BillingResult result, Purchase info);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        Purchase purchase = testPurchase;
        if (purchase != null && purchase.getSku().equals(sku)) {
            testPurchase = null;
            listener.onIabPurchaseFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else {
            listener.onIabPurchaseFinished(
                    new BillingResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
        }
    }

    /**
     * The flow never leaves for the store's screen, so no activity result is the helper's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
