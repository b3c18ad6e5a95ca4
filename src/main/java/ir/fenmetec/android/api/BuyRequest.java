/*
 * Sends an in-app purchase to the payment-status endpoint as a form map and reports the Pair reply
 * through the inherited ApiCallback handling.
 */
package ir.fenmetec.android.api;

import android.content.Context;

import ir.fenmetec.android.data.PackageItem;
import ir.fenmetec.android.data.Pair;
import ir.fenmetec.android.media.ApiClient;
import ir.fenmetec.android.media.ApiService;
import ir.fenmetec.android.media.ResultListener;
import ir.fenmetec.android.prefs.UserPrefs;
import ir.fenmetec.android.util.Logger;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class BuyRequest extends ApiCallback<Pair> {

    public void buy(Context applicationContext, PackageItem packageItem, String purchaseToken, String token, ResultListener<Pair> listener){
        this.listener = listener;
        if (this.listener != null)
            this.listener.onStart();
        // Argument 0 matches the other state-changing requests here, such as login and error
        // reports.
        ApiService service = ApiClient.createRetrofit(0).create(ApiService.class);
        // The stored user token, not the token argument, is sent as UserID; the token argument
        // becomes GiftCode only when non-null and non-empty, so an empty string sends no GiftCode
        // key.
        String tkn = UserPrefs.getToken(applicationContext);
        HashMap<String,String> params = new HashMap<>();
        params.put("UserID", tkn);
        params.put("PurchaseToken", purchaseToken);
        params.put("ProductId", packageItem.getId()+"");
        if (token != null && token.length() > 0)
            params.put("GiftCode", token);
        // Only the key names are logged, not the purchase token or user values.
        Logger.logInfo(BuyRequest.class, "BuyInfo : " + params.keySet().toString());

        Call<Pair> storyList = service.sendPaymentStatus(params);
        storyList.enqueue(this);
    }
}
