package ir.fenmetec.android.api;

import ir.fenmetec.android.data.Pair;
import ir.fenmetec.android.media.ApiClient;
import ir.fenmetec.android.media.ApiService;
import ir.fenmetec.android.media.ResultListener;

/**
 * The login call is never cached, because its age is 0.
 */
public class CredentialsRequest extends ApiCallback<Pair> {
    /**
     * The password is passed straight to the service call.
     */
    public void login(String email, String password, ResultListener<Pair> callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.cache(0).a(ApiService.class);
        b.b_2<Pair> login = service.login(email, password);
        login.a(this);
    }
}
