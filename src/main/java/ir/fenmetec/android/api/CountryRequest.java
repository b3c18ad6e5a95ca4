/*
 * Fetches the country list with createRetrofit(604800), the argument LocationRequest documents as
 * a seven-day cache, and hands the List<Country> reply to the listener through ApiCallback.
 */
package ir.fenmetec.android.api;

import ir.fenmetec.android.data.Country;
import ir.fenmetec.android.media.ApiClient;
import ir.fenmetec.android.media.ApiService;
import ir.fenmetec.android.media.ResultListener;

import java.util.List;

import retrofit2.Call;

public class CountryRequest extends ApiCallback<List<Country>> {
    public void getCountries(ResultListener<List<Country>> callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.createRetrofit(604800).create(ApiService.class);
        Call<List<Country>> countries = service.getCountries();
        countries.enqueue(this);
    }
}
