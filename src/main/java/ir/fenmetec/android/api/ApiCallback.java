/*
 * Adapts Retrofit replies to a ResultListener: a 2xx reply hands its parsed body to onSuccess,
 * while HTTP errors, network failures and parse failures go to ErrorHandler.reportError with a
 * code. The request classes in this package set listener, call its onStart, and enqueue a Retrofit
 * call with this object as the callback.
 */
package ir.fenmetec.android.api;

import com.google.firebase.crash.FirebaseCrash;

import ir.fenmetec.android.media.ErrorHandler;
import ir.fenmetec.android.media.ResultListener;
import ir.fenmetec.android.util.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiCallback<T> implements Callback<T> {
    /**
     * Set by the subclass request method before it enqueues; with one field per instance, replies
     * of calls still in flight on the same object go to whichever listener was set last.
     */
    protected ResultListener listener = null;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        if (listener == null) {
            Logger.logException(new Exception("OnResultListener should not be null"));
            return;
        }
        // Retrofit fills errorBody for non-2xx replies, so a 404 reaches ErrorHandler as 404; the
        // -1 branch below covers a reply with no error body outside 200 to 299.
        if (response.errorBody()!=null){
            ErrorHandler.reportError(response.raw().code(), listener);
        }else{
            if (response.code() >= 200 && response.code() < 300)
                listener.onSuccess(response.body());
            else
                ErrorHandler.reportError(-1, listener);
        }

    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // network failures are reported as -1, anything else as a parsing failure (1000)
        if (t instanceof UnknownHostException ||
                t instanceof SocketTimeoutException ||
                t instanceof ConnectException)
            ErrorHandler.reportError(-1, listener);
        else {
            // The request and full stack trace go to both the Firebase crash log and the local
            // warning before the listener gets code 1000.
            StringWriter stringWriter = new StringWriter();
            t.printStackTrace(new PrintWriter(stringWriter));
            String err = "Error on Parsing Api : " + call.request() + "\n" + stringWriter.toString();
            FirebaseCrash.log(err);
            Logger.logWarning(ApiCallback.class.getSimpleName(), err);
            ErrorHandler.reportError(1000, listener);
        }
    }
}
