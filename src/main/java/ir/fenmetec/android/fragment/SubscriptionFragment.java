/*
 * Lists the packages from PackageRequest and sells them through IabHelper, whose setup starts in
 * onCreate and sets billingReady when it reports back. A tap opens DiscountCodeDialog, and only
 * its dismissal with a code applied calls purchase. purchase stores the package in
 * selectedPackage, because the store's callback carries only the result and the purchase. The
 * store's answer reaches purchaseFinishedListener only if the hosting activity forwards it to
 * onActivityResult2. onDestroy disposes the helper.
 */
package ir.fenmetec.android.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.fenmetec.android.R;
import ir.fenmetec.android.adapter.SubscriptionAdapter;
import ir.fenmetec.android.api.PackageRequest;
import ir.fenmetec.android.bazzarutils.BillingResult;
import ir.fenmetec.android.bazzarutils.IabHelper;
import ir.fenmetec.android.bazzarutils.Purchase;
import ir.fenmetec.android.data.PackageItem;
import ir.fenmetec.android.dialog.BuyPackageDialog;
import ir.fenmetec.android.dialog.DiscountCodeDialog;
import ir.fenmetec.android.dialog.MessageDialog;
import ir.fenmetec.android.media.ApiError;
import ir.fenmetec.android.media.ResultListener;
import ir.fenmetec.android.ui.view.StatusView;
import ir.fenmetec.android.util.Logger;

import java.util.List;

/**
 * The packages for sale. A tap asks for a discount code, then buys the package in the Bazaar
 * store; only a successful purchase opens BuyPackageDialog, which reports it to the server.
 */
public class SubscriptionFragment extends BaseFragment implements SubscriptionAdapter.OnSubscriptionSelectedListener {

    /**
     * Request code the purchase flow is started with, so the helper can tell its own answer from
     * other activity results.
     */
    private static final int RC_PURCHASE = 10001;

    private SubscriptionAdapter adapter;
    private StatusView statusView;
    private IabHelper iabHelper;
    /**
     * Stays false until setup reports success; while setup is unfinished or has failed, purchase
     * shows the not-available message instead.
     */
    private boolean billingReady = false;
    /**
     * Set just before each purchase flow and read back when the flow finishes; a second purchase
     * started before the first ends replaces it.
     */
    private PackageItem selectedPackage;

    private IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(BillingResult result, Purchase purchase) {
            Logger.logInfo(SubscriptionFragment.class, "Purchase finished : " + result.getResponse());
            // A failed or cancelled purchase shows the store's message and nothing is sent to the
            // server.
            if (result.isFailure()) {
                MessageDialog.showMessage(context, result.getMessage());
            } else {
                // The purchase token is the reference the server checks the purchase by.
                new BuyPackageDialog(context, selectedPackage, purchase.getToken()).show();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The code holds no store key, so none is passed.
        iabHelper = new IabHelper(context, "");
        // Setup runs asynchronously, so a tap that comes before it finishes still finds
        // billingReady false.
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(BillingResult result) {
                billingReady = result.isSuccess();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_subscription, null);
        RecyclerView mRcList = (RecyclerView) rootView.findViewById(R.id.fragment_subscription_rc_list);
        // statusView covers the list with the please-wait text or with an error that offers a
        // retry.
        statusView = new StatusView(rootView);

        adapter = new SubscriptionAdapter(context, this);
        adapter.setListener(this);
        mRcList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mRcList.setAdapter(adapter);

        // Runs on every view creation, so coming back to this screen reloads the list from the
        // server.
        loadPackages();
        return rootView;
    }

    /**
     * onStart shows the wait text, onSuccess replaces the list, and onError shows the message with
     * a tap that calls loadPackages again, as often as the user taps.
     */
    private void loadPackages() {
        new PackageRequest().getPackages(new ResultListener<List<PackageItem>>() {
            @Override
            public void onStart() {
                statusView.show(resources.getString(R.string.please_wait), null);
            }

            @Override
            public void onSuccess(List<PackageItem> result) {
                // The answer can arrive after the view is gone; the viewActive check keeps old
                // views untouched.
                if (viewActive) {
                    statusView.hide();
                    // Clearing first means a reload or retry replaces the items instead of adding
                    // them twice.
                    adapter.clear();
                    adapter.addItems(result);
                }
            }

            @Override
            public void onError(ApiError error) {
                if (viewActive) {
                    statusView.show(error.getMessage(context), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPackages();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onSubscriptionSelected(final PackageItem item) {
        final DiscountCodeDialog dialog = new DiscountCodeDialog(context);
        // The listener is set before show so that every way of closing the dialog passes through
        // the code check.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // A dialog closed without a code applied or "no code" chosen buys nothing.
                if (dialog.getCodeApplied()) {
                    purchase(item);
                }
            }
        });
        dialog.show();
    }

    private void purchase(PackageItem item) {
        if (!billingReady) {
            MessageDialog.showMessage(context, R.string.toast_error_bazaar_not_available);
            return;
        }
        selectedPackage = item;
        // The store product id is the package id as text; for example, id 3 is sent as "3".
        iabHelper.launchPurchaseFlow(getActivity(), String.valueOf(item.getId()), RC_PURCHASE, purchaseFinishedListener, "");
    }

    /**
     * Called by MainActivity with the store's answer.
     */
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // The helper returns false for results that do not belong to its purchase flow; those are
        // only logged.
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            Logger.logInfo(SubscriptionFragment.class, "Activity result not handled : " + requestCode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iabHelper.dispose();
    }

    @Override
    public String getTitle() {
        return resources.getString(R.string.buy_subscription);
    }
}
