/*
 * Calls the getUser endpoint with the given user id and passes the UserList reply to the listener
 * through ApiCallback; onStart fires before the request is built.
 */
package ir.fenmetec.android.api;

import ir.fenmetec.android.data.UserList;
import ir.fenmetec.android.media.ApiClient;
import ir.fenmetec.android.media.ApiService;
import ir.fenmetec.android.media.ResultListener;

import retrofit2.Call;

/**
 * Fetches the user's gift codes, with a weekly cache.
 */
public class GiftCodeRequest extends ApiCallback<UserList> {
    public void getGiftCodes(String userId, ResultListener<UserList> callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();
        ApiService service = ApiClient.createRetrofit(604800).create(ApiService.class);
        Call<UserList> giftCodes = service.getUser(userId);
        giftCodes.enqueue(this);
    }
}
