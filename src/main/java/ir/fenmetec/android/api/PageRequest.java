/*
 * Fetches stories as a StoryList three ways: the full list, the stories of one narrator, and the
 * list in a given sort order, each with createRetrofit(86400) and replies routed through
 * ApiCallback.
 */
package ir.fenmetec.android.api;

import ir.fenmetec.android.data.StoryList;
import ir.fenmetec.android.media.ApiClient;
import ir.fenmetec.android.media.ApiService;
import ir.fenmetec.android.media.ResultListener;

import retrofit2.Call;

public class PageRequest extends ApiCallback<StoryList> {

    public void getAll(ResultListener<StoryList> callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.createRetrofit(86400).create(ApiService.class);
        Call<StoryList> storyList = service.getStoriesList();
        storyList.enqueue(this);
    }

    /**
     * With the same 86400 argument that PackageRequest documents as a one-day cache, a narrator's
     * new story may not appear here until that cache expires.
     */
    public void getNarratorStories(int narratorId, ResultListener<StoryList> callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.createRetrofit(86400).create(ApiService.class);
        Call<StoryList> detailItems = service.getNaratorStories(narratorId);
        detailItems.enqueue(this);
    }

    /**
     * Fetches all stories in the order of the sort option with this id.
     */
    public void getSortedStories(int sortId, ResultListener<StoryList> callback) {
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.createRetrofit(86400).create(ApiService.class);
        Call<StoryList> detailItems = service.getStoriesById(sortId);
        detailItems.enqueue(this);
    }
}
