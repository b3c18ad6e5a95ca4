/*
 * Groups account and story-access calls that all reply with a Pair: Google login, registration,
 * expiry lookup, password change, gift validation, password recovery and profile update. Each
 * method sets the instance's listener, calls onStart, builds a service with createRetrofit(0) and
 * enqueues this object, so ApiCallback routes the reply; a second call started on the same
 * instance before the first replies sends both replies to the newer listener.
 */
package ir.fenmetec.android.api;

import ir.fenmetec.android.data.Pair;
import ir.fenmetec.android.data.User;
import ir.fenmetec.android.media.ApiClient;
import ir.fenmetec.android.media.ApiService;
import ir.fenmetec.android.media.ResultListener;

import retrofit2.Call;

public class StoryRequest extends ApiCallback<Pair> {

    public void loginWithGoogle(String email, String regIp, ResultListener callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.createRetrofit(0).create(ApiService.class);
        // The last argument is the literal "2", which register also sends.
        Call<Pair> items = service.loginWithGoogle(email, regIp, "2");
        items.enqueue(this);
    }
    /**
     * Creates an account from the mobile number, email and password, with the same IP and device
     * type as loginWithGoogle.
     */
    public void register(String mobile, String email, String password, String regIp, ResultListener callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.createRetrofit(0).create(ApiService.class);
        Call<Pair> items = service.registerUser(mobile, email, password, regIp, "2");
        items.enqueue(this);
    }
    /**
     * Passes storyId to getUserExpireDate; the Pair reply is that endpoint's answer.
     */
    public void getStory(String storyId, ResultListener<Pair> callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.createRetrofit(0).create(ApiService.class);
        Call<Pair> detailItems = service.getUserExpireDate(storyId);
        detailItems.enqueue(this);
    }
    public void changePassword(String userId, String newPassword, ResultListener<Pair> callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.createRetrofit(0).create(ApiService.class);
        Call<Pair> detailItems = service.changePassword(userId, newPassword);
        detailItems.enqueue(this);
    }

    /**
     * filterType and id go to validateGift in that order, and the raw listener receives the Pair
     * reply.
     */
    public void getStoriesByFilter(String filterType, String id, ResultListener callback) {
        this.listener = callback;
        if (listener != null)
            listener.onStart();
        ApiService service = ApiClient.createRetrofit(0).create(ApiService.class);
        Call<Pair> items = service.validateGift(filterType, id);
        items.enqueue(this);
    }

    /**
     * Sends only the email to forgotPassword.
     */
    public void requestRecovery(String email, ResultListener<Pair> resultListener) {
        this.listener = resultListener;
        if (listener != null)
            listener.onStart();
        ApiService service = ApiClient.createRetrofit(0).create(ApiService.class);
        Call<Pair> items = service.forgotPassword(email);
        items.enqueue(this);
    }

    /**
     * Sends the user as a map of fields.
     */
    public void updateProfile(User user, ResultListener<Pair> resultListener) {
        this.listener = resultListener;
        if (listener != null)
            listener.onStart();
        ApiService service = ApiClient.createRetrofit(0).create(ApiService.class);
        // A null user throws NullPointerException here, after onStart has already fired.
        Call<Pair> items = service.updateUserInfo(user.toMap());
        items.enqueue(this);
    }


}
