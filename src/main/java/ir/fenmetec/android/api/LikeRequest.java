package ir.fenmetec.android.api;

import ir.fenmetec.android.media.ApiClient;
import ir.fenmetec.android.media.ApiService;
import ir.fenmetec.android.media.ResultListener;

import retrofit2.Call;

/**
 * Toggles or reads the user's like of a story, with a Boolean result.
 */
public class LikeRequest extends ApiCallback<Boolean>{
    /**
     * Uses the same listener field as getLikeStatus, so the most recent call on this instance sets
     * the listener.
     */
    public void toggleLike(String userId, long storyId, ResultListener<Boolean> callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        // Cache age 0 keeps the like state current on every call.
        ApiService service = ApiClient.createRetrofit(0).create(ApiService.class);
        Call<Boolean> pair = service.likeStory(userId, storyId);
        pair.enqueue(this);
    }

    public void getLikeStatus(String userId, long storyId, ResultListener<Boolean> callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        // Cache age 0 here as well, so a status read after a toggle isn't served from the cache.
        ApiService service = ApiClient.createRetrofit(0).create(ApiService.class);
        Call<Boolean> pair = service.getLikeStatus(userId, storyId);
        pair.enqueue(this);
    }
}
