/*
 * Checks an email and password against the login endpoint with createRetrofit(0) and delivers the
 * Pair reply through ApiCallback; a non-2xx reply goes to onError via ErrorHandler instead.
 */
package ir.fenmetec.android.api;

import ir.fenmetec.android.data.Pair;
import ir.fenmetec.android.media.ApiClient;
import ir.fenmetec.android.media.ApiService;
import ir.fenmetec.android.media.ResultListener;

import retrofit2.Call;

public class CredentialsRequest extends ApiCallback<Pair> {
    public void login(String email, String password, ResultListener<Pair> callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.createRetrofit(0).create(ApiService.class);
        Call<Pair> login = service.checkLogin(email, password);
        login.enqueue(this);
    }
}
