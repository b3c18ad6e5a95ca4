package ir.fenmetec.android.api;

import ir.fenmetec.android.media.ApiClient;
import ir.fenmetec.android.media.ApiService;
import ir.fenmetec.android.media.ResultListener;

/**
 * Changes a subscription, with a Boolean result.
 */
public class SubscriptionRequest extends ApiCallback<Boolean>{
    public void subscribe(String userId, long categoryId, ResultListener<Boolean> callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        // Cache age 0 keeps the subscription state current on every call.
        ApiService service = ApiClient.cache(0).a(ApiService.class);
        b.b_2<Boolean> pair = service.subscribe(userId, categoryId);
        pair.a(this);
    }

    public void unsubscribe(String userId, long categoryId, ResultListener<Boolean> callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.cache(0).a(ApiService.class);
        b.b_2<Boolean> pair = service.unsubscribe(userId, categoryId);
        pair.a(this);
    }
}
