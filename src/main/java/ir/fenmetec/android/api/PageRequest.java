package ir.fenmetec.android.api;

import ir.fenmetec.android.media.data.Page;
import ir.fenmetec.android.media.ApiClient;
import ir.fenmetec.android.media.ApiService;
import ir.fenmetec.android.media.ResultListener;

/**
 * Page requests are all cached for one day.
 */
public class PageRequest extends ApiCallback<Page> {

    /**
     * Fetches every page in one call under the daily cache.
     */
    public void getAll(ResultListener<Page> callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.cache(86400).a(ApiService.class);
        b.b_2<Page> storyList = service.getAll();
        storyList.a(this);
    }

    public void getDetail(int pageId, ResultListener<Page> callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.cache(86400).a(ApiService.class);
        b.b_2<Page> detailItems = service.getDetail(pageId);
        detailItems.a(this);
    }

    /**
     * Calls a different service method from getDetail, with the same id type.
     */
    public void getPageById(int pageId, ResultListener<Page> callback) {
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.cache(86400).a(ApiService.class);
        b.b_2<Page> detailItems = service.getPageById(pageId);
        detailItems.a(this);
    }
}
