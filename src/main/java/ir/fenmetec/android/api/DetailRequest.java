package ir.fenmetec.android.api;

import ir.fenmetec.android.media.data.Page;
import ir.fenmetec.android.media.ApiClient;
import ir.fenmetec.android.media.ApiService;
import ir.fenmetec.android.media.ResultListener;

public class DetailRequest extends ApiCallback<Page> {

    /**
     * The raw listener type means onSuccess receives a Page without a compile-time check.
     */
    public void getStoryDetail(int id, ResultListener callback) {
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.cache(86400).a(ApiService.class);
        b.b_2<Page> factorResponse = service.getStoryDetail(id);
        factorResponse.a(this);
    }

}
