/*
 * Fetches one story's details by id as a StoryList through getStories with createRetrofit(86400);
 * the listener parameter is a raw ResultListener, so its onSuccess receives the StoryList
 * unchecked.
 */
package ir.fenmetec.android.api;

import ir.fenmetec.android.data.StoryList;
import ir.fenmetec.android.media.ApiClient;
import ir.fenmetec.android.media.ApiService;
import ir.fenmetec.android.media.ResultListener;

import retrofit2.Call;

public class DetailRequest extends ApiCallback<StoryList> {

    public void getStoryDetail(int id, ResultListener callback) {
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.createRetrofit(86400).create(ApiService.class);
        Call<StoryList> factorResponse = service.getStories(id);
        factorResponse.enqueue(this);
    }

}
