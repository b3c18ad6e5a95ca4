package ir.fenmetec.android.api;

import ir.fenmetec.android.data.PackageItem;
import ir.fenmetec.android.media.ApiClient;
import ir.fenmetec.android.media.ApiService;
import ir.fenmetec.android.media.ResultListener;

import java.util.List;

/**
 * Bookmarks are cached for one day, so a change may not show until the cache expires.
 */
public class BookmarkRequest extends ApiCallback<List<PackageItem>> {
    public void getBookmarks(ResultListener<List<PackageItem>> resultListener){
        this.listener = resultListener;
        if(this.listener != null)
            this.listener.onStart();

        ApiService service = ApiClient.cache(86400).a(ApiService.class);
        b.b_2<List<PackageItem>> bookmarkResponse = service.getBookmarks();
        bookmarkResponse.a(this);
    }
}
