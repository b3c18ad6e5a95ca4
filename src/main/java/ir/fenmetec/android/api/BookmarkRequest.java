package ir.fenmetec.android.api;

import ir.fenmetec.android.data.PackageItem;
import ir.fenmetec.android.media.ApiClient;
import ir.fenmetec.android.media.ApiService;
import ir.fenmetec.android.media.ResultListener;

import java.util.List;

import retrofit2.Call;

/**
 * Bookmarks are cached for one day, so a change may not show until the cache expires.
 */
public class BookmarkRequest extends ApiCallback<List<PackageItem>> {
    public void getBookmarks(ResultListener<List<PackageItem>> resultListener){
        this.listener = resultListener;
        if(this.listener != null)
            this.listener.onStart();

        ApiService service = ApiClient.createRetrofit(86400).create(ApiService.class);
        Call<List<PackageItem>> bookmarkResponse = service.getPackages();
        bookmarkResponse.enqueue(this);
    }
}
