package ir.fenmetec.android.api;

import ir.fenmetec.android.data.StoryList;
import ir.fenmetec.android.media.ApiClient;
import ir.fenmetec.android.media.ApiService;
import ir.fenmetec.android.media.ResultListener;

import retrofit2.Call;

/**
 * Page requests are all cached for one day.
 */
public class PageRequest extends ApiCallback<StoryList> {

    /**
     * Fetches every page in one call under the daily cache.
     */
    public void getAll(ResultListener<StoryList> callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.createRetrofit(86400).create(ApiService.class);
        Call<StoryList> storyList = service.getStoriesList();
        storyList.enqueue(this);
    }

    public void getDetail(int pageId, ResultListener<StoryList> callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.createRetrofit(86400).create(ApiService.class);
        Call<StoryList> detailItems = service.getNaratorStories(pageId);
        detailItems.enqueue(this);
    }

    /**
     * Calls a different service method from getDetail, with the same id type.
     */
    public void getPageById(int pageId, ResultListener<StoryList> callback) {
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.createRetrofit(86400).create(ApiService.class);
        Call<StoryList> detailItems = service.getStoriesById(pageId);
        detailItems.enqueue(this);
    }
}
