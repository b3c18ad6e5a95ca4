package ir.fenmetec.android.api;

import ir.fenmetec.android.data.UserList;
import ir.fenmetec.android.media.ApiClient;
import ir.fenmetec.android.media.ApiService;
import ir.fenmetec.android.media.ResultListener;

import retrofit2.Call;

/**
 * Fetches the users for one item, with a weekly cache.
 */
public class ItemDetailRequest extends ApiCallback<UserList> {
    public void getUsers(String itemId, ResultListener<UserList> callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();
        ApiService service = ApiClient.createRetrofit(604800).create(ApiService.class);
        Call<UserList> subjectItems = service.getUser(itemId);
        subjectItems.enqueue(this);
    }
}
