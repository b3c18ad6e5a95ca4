package ir.fenmetec.android.api;

import ir.fenmetec.android.data.Option;
import ir.fenmetec.android.media.ApiClient;
import ir.fenmetec.android.media.ApiService;
import ir.fenmetec.android.media.ResultListener;

import java.util.List;

import retrofit2.Call;

/**
 * Series lists are cached for 7 days (604800 seconds).
 */
public class SeriesListRequest  extends ApiCallback<List<Option>> {
    public void getSeriesList(ResultListener<List<Option>> listener) {
        this.listener = listener;
        if (this.listener != null)
            this.listener.onStart();
        ApiService service = ApiClient.createRetrofit(604800).create(ApiService.class);
        Call<List<Option>> series = service.getProvinces();
        series.enqueue(this);
    }

    /**
     * Fetches the series for one option id, under the same weekly cache.
     */
    public void getSeries(int option, ResultListener<List<Option>> listener){
        this.listener = listener;
        if (this.listener != null)
            this.listener.onStart();
        ApiService service = ApiClient.createRetrofit(604800).create(ApiService.class);
        Call<List<Option>> series = service.getCities(option);
        series.enqueue(this);
    }
}
