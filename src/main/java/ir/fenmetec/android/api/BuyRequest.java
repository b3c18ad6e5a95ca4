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

public class BuyRequest extends ApiCallback<Pair> {

    /**
     * UserID is filled from the stored token, not from the token argument. That argument is sent
     * as GiftCode only when it is non-empty.
     */
    public void buy(Context applicationContext, PackageItem packageItem, String purchaseToken, String token, ResultListener<Pair> listener){
        this.listener = listener;
        if (this.listener != null)
            this.listener.onStart();
        ApiService service = ApiClient.cache(0).a(ApiService.class);
        String tkn = UserPrefs.getToken(applicationContext);
        Map<String,String> params = new HashMap<>();
        params.put("UserID", tkn);
        params.put("PurchaseToken", purchaseToken);
        params.put("ProductId", packageItem.getId()+"");
        if (token != null && token.length() > 0)
            params.put("GiftCode", token);
        // Logs only the parameter names, so the purchase and gift values stay out of the log.
        Logger.logInfo(BuyRequest.class, "BuyInfo : " + params.keySet().toString());

        b.b_2<Pair> storyList = service.buy(params);
        storyList.a(this);
    }
}
