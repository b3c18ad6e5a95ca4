/*
 * Posts a user's error report as a three-key form map (UserID, ErrorSubject, ErrorText) to
 * sendErrorReport with createRetrofit(0) and reports the Pair reply through ApiCallback.
 */
package ir.fenmetec.android.api;

import ir.fenmetec.android.data.Pair;
import ir.fenmetec.android.media.ApiClient;
import ir.fenmetec.android.media.ApiService;
import ir.fenmetec.android.media.ResultListener;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class ErrorReportRequest extends ApiCallback<Pair> {


    /**
     * A null listener gets no onStart, and ApiCallback.onResponse then logs an exception instead
     * of delivering the reply.
     */
    public void reportError(String userId, String subject, String errorText, ResultListener listener){
        this.listener = listener;

        if (this.listener != null)
            this.listener.onStart();

        ApiService service = ApiClient.createRetrofit(0).create(ApiService.class);
        HashMap<String,String> map = new HashMap<>();
        map.put("UserID",userId);
        // The subject is sent under the ErrorSubject key.
        map.put("ErrorSubject", subject);
        map.put("ErrorText", errorText);
        Call<Pair> reportCall = service.sendErrorReport(map);
        reportCall.enqueue(this);
    }


}
