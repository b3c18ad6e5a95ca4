package ir.fenmetec.android.api;

import ir.fenmetec.android.media.ApiClient;
import ir.fenmetec.android.media.ApiService;
import ir.fenmetec.android.media.ResultListener;

import retrofit2.Call;

/**
 * Changes a subscription, with a Boolean result.
 */
public class SubscriptionRequest extends ApiCallback<Boolean>{
    public void subscribe(String userId, long categoryId, ResultListener<Boolean> callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        // Cache age 0 keeps the subscription state current on every call.
        ApiService service = ApiClient.createRetrofit(0).create(ApiService.class);
        Call<Boolean> pair = service.likeStory(userId, categoryId);
        pair.enqueue(this);
    }

    public void unsubscribe(String userId, long categoryId, ResultListener<Boolean> callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.createRetrofit(0).create(ApiService.class);
        Call<Boolean> pair = service.getLikeStatus(userId, categoryId);
        pair.enqueue(this);
    }
}
