/*
 * Fetches the list of error-report subjects as Category items with createRetrofit(604800), the
 * weekly cache argument also used for countries and locations, delivering the list through
 * ApiCallback.
 */
package ir.fenmetec.android.api;

import ir.fenmetec.android.data.Category;
import ir.fenmetec.android.media.ApiClient;
import ir.fenmetec.android.media.ApiService;
import ir.fenmetec.android.media.ResultListener;

import java.util.List;

import retrofit2.Call;

public class ErrorSubjectRequest extends ApiCallback<List<Category>>{
    public void getErrorSubjects(ResultListener<List<Category>> callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        ApiService service = ApiClient.createRetrofit(604800).create(ApiService.class);
        Call<List<Category>> categories = service.getErrorSubjects();
        categories.enqueue(this);
    }
}
