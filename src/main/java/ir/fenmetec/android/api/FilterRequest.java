/*
 * Fetches story lists three ways: a word search, stories related to one story, and stories
 * matching a set of filter levels, each with createRetrofit(86400) and replies delivered as
 * List<Story> through ApiCallback.
 */
package ir.fenmetec.android.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import ir.fenmetec.android.data.Level;
import ir.fenmetec.android.data.Story;
import ir.fenmetec.android.media.ApiClient;
import ir.fenmetec.android.media.ApiService;
import ir.fenmetec.android.media.ResultListener;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class FilterRequest extends ApiCallback<List<Story>> {

    public void search(String query, ResultListener<List<Story>> callback) {
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.createRetrofit(86400).create(ApiService.class);
        Call<List<Story>> stories = service.searchWords(query);
        stories.enqueue(this);
    }

    public void getRelatedStories(int storyId, ResultListener<List<Story>> callback) {
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.createRetrofit(86400).create(ApiService.class);
        Call<List<Story>> stories = service.getSimilarStories(storyId);
        stories.enqueue(this);
    }

    public void getStoriesByFilters(List<Level> levels, ResultListener<List<Story>> callback) {
        this.listener = callback;
        if (listener != null)
            listener.onStart();
        // An empty levels list yields the body [].
        JsonArray jsonArray = new JsonArray();

        // each level is serialized to JSON with all quotes stripped
        for (Level level : levels) {
            String s = new Gson().toJson(level).replace("\"", "");
            jsonArray.add(s);
        }

        // Each level string was added as a JSON string element, so toString quotes it again; this
        // replace removes those outer quotes and leaves the level objects inline, e.g. ["{x:1}"]
        // becomes [{x:1}], which is sent as application/json though it is not strict JSON.
        String levelFilter = jsonArray.toString().replace("\"","");

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), levelFilter);

        ApiService service = ApiClient.createRetrofit(86400).create(ApiService.class);
        Call<List<Story>> stories = service.filterStories(requestBody);
        stories.enqueue(this);
    }

}
