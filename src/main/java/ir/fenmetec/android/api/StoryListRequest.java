package ir.fenmetec.android.api;

import ir.fenmetec.android.data.Country;
import ir.fenmetec.android.media.ApiClient;
import ir.fenmetec.android.media.ApiService;
import ir.fenmetec.android.media.ResultListener;

import java.util.List;

/**
 * Fetches the country list with a cache age of 604800 seconds, which is 7 days.
 */
public class StoryListRequest extends ApiCallback<List<Country>> {
    public void getCountries(ResultListener<List<Country>> callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        // 604800 = 7 * 24 * 3600.
        ApiService service = ApiClient.cache(604800).a(ApiService.class);
        b.b_2<List<Country>> countries = service.getCountries();
        countries.a(this);
    }
}
