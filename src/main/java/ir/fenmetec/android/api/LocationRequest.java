/*
 * Fetches provinces and the cities of one province as List<Option>, each call replacing the
 * instance's listener and enqueueing this object so ApiCallback routes the reply.
 */
package ir.fenmetec.android.api;

import ir.fenmetec.android.data.Option;
import ir.fenmetec.android.media.ApiClient;
import ir.fenmetec.android.media.ApiService;
import ir.fenmetec.android.media.ResultListener;

import java.util.List;

import retrofit2.Call;

/**
 * Province and city lists are cached for 7 days (604800 seconds).
 */
public class LocationRequest  extends ApiCallback<List<Option>> {
    /**
     * The parameter shadows the inherited field, so this.listener is needed; a bare listener here
     * would only name the parameter.
     */
    public void getProvinces(ResultListener<List<Option>> listener) {
        this.listener = listener;
        if (this.listener != null)
            this.listener.onStart();
        ApiService service = ApiClient.createRetrofit(604800).create(ApiService.class);
        Call<List<Option>> provinces = service.getProvinces();
        provinces.enqueue(this);
    }

    /**
     * Fetches the cities of one province, under the same weekly cache.
     */
    public void getCities(int provinceId, ResultListener<List<Option>> listener){
        this.listener = listener;
        if (this.listener != null)
            this.listener.onStart();
        ApiService service = ApiClient.createRetrofit(604800).create(ApiService.class);
        Call<List<Option>> cities = service.getCities(provinceId);
        cities.enqueue(this);
    }
}
