package ir.fenmetec.android.api;

import ir.fenmetec.android.data.Category;
import ir.fenmetec.android.media.ApiClient;
import ir.fenmetec.android.media.ApiService;
import ir.fenmetec.android.media.ResultListener;

import java.util.List;

/**
 * The category list is cached for 7 days.
 */
public class GenreListRequest extends ApiCallback<List<Category>>{
    public void getCategories(ResultListener<List<Category>> callback){
        this.listener = callback;
        if (listener != null)
            listener.onStart();

        // 604800 seconds is 7 days.
        ApiService service = ApiClient.cache(604800).a(ApiService.class);
        b.b_2<List<Category>> categories = service.getCategories();
        categories.a(this);
    }
}
