/*
 * Fetches lists of Item for filtering: four public methods ask getFilterParameters for a whole
 * category, passing a FilterType constant's ordinal as the type, and three others ask for the
 * categories of a single story. Each method replaces the instance's listener, calls its onStart,
 * builds a service with createRetrofit(86400) and enqueues this object, so replies flow through
 * ApiCallback.
 */
package ir.fenmetec.android.api;

import ir.fenmetec.android.enums.FilterType;
import ir.fenmetec.android.data.Item;
import ir.fenmetec.android.media.ApiClient;
import ir.fenmetec.android.media.ApiService;
import ir.fenmetec.android.media.ResultListener;

import java.util.List;

import retrofit2.Call;

public class ClassificationRequest extends ApiCallback<List<Item>> {

    public void getAges(ResultListener<List<Item>> callback){
        // The ordinal is the wire value, so reordering the FilterType constants changes which
        // category the server returns.
        fetchItems(FilterType.AGE.ordinal(), callback);
    }

    public void getKeywords(ResultListener<List<Item>> callback){
        fetchItems(FilterType.KEYWORD.ordinal(), callback);
    }

    public void getSubjects(ResultListener<List<Item>> callback){
        fetchItems(FilterType.SUBJECT.ordinal(), callback);
    }

    public void getGenres(ResultListener<List<Item>> callback){
        fetchItems(FilterType.GENRE.ordinal(), callback);
    }

    /**
     * Fetches the age groups of one story, looked up by its id.
     */
    public void getAgeItems(int storyId, ResultListener<List<Item>> callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.createRetrofit(86400).create(ApiService.class);
        Call<List<Item>> items = service.getStoryAges(storyId);
        items.enqueue(this);
    }

    /**
     * Same flow as getAgeItems, using the story keyword endpoint.
     */
    public void getKeywordItems(int storyId, ResultListener<List<Item>> callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.createRetrofit(86400).create(ApiService.class);
        Call<List<Item>> items = service.getStoryKeywords(storyId);
        items.enqueue(this);
    }

    /**
     * Same flow as getAgeItems, using the story subject endpoint.
     */
    public void getSubjectItems(int storyId, ResultListener<List<Item>> callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.createRetrofit(86400).create(ApiService.class);
        Call<List<Item>> items = service.getStorySubjects(storyId);
        items.enqueue(this);
    }

    /**
     * Shared body of the four category getters; type is a FilterType ordinal.
     */
    private void fetchItems(int type, ResultListener<List<Item>> callback) {
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.createRetrofit(86400).create(ApiService.class);
        Call<List<Item>> items = service.getFilterParameters(type);
        items.enqueue(this);
    }
}
