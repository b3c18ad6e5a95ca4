package ir.fenmetec.android.api;

import ir.fenmetec.android.data.PackageItem;
import ir.fenmetec.android.media.ApiClient;
import ir.fenmetec.android.media.ApiService;
import ir.fenmetec.android.media.ResultListener;

import java.util.List;

import retrofit2.Call;

/**
 * Packages are cached for one day, so a change may not show until the cache expires.
 */
public class PackageRequest extends ApiCallback<List<PackageItem>> {
    public void getPackages(ResultListener<List<PackageItem>> resultListener){
        this.listener = resultListener;
        if(this.listener != null)
            this.listener.onStart();

        // 86400 = 24 * 3600 seconds, one day, which is shorter than the weekly cache of the
        // country and location lists.
        ApiService service = ApiClient.createRetrofit(86400).create(ApiService.class);
        Call<List<PackageItem>> packages = service.getPackages();
        packages.enqueue(this);
    }
}
