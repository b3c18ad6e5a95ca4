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

/**
 * Base class for all requests. Subclasses set the listener, then enqueue the call with this
 * instance as its callback.
 */
public class ApiCallback<T> implements b.d<T> {
    protected ResultListener listener = null;

    @Override
    public void a(b.b_2<T> call, b.l<T> response) {

        if (listener == null) {
            Logger.logException(new Exception("OnResultListener should not be null"));
            return;
        }
        // A non-null value here is taken as an error response, and its code is forwarded.
        // Otherwise only 2xx codes reach onSuccess.
        if (response.d()!=null){
            ErrorHandler.notifyError(response.a().c(), listener);
        }else{
            if (response.b() >= 200 && response.b() < 300)
                listener.onSuccess(response.c());
            else
                ErrorHandler.notifyError(-1, listener);
        }

    }

    /**
     * Unlike the response path, this path does not check the listener for null before notifying.
     */
    @Override
    public void a(b.b_2<T> call, Throwable t) {
        // network failures are reported as -1, anything else as a parsing failure (1000)
        if (t instanceof UnknownHostException ||
                t instanceof SocketTimeoutException ||
                t instanceof ConnectException)
            ErrorHandler.notifyError(-1, listener);
        else {
            StringWriter stringWriter = new StringWriter();
            t.printStackTrace(new PrintWriter(stringWriter));
            // Includes the call details in the log so parsing failures can be traced to a request.
            String err = "Error on Parsing Api : " + call.c() + "\n" + stringWriter.toString();
            FirebaseCrash.log(err);
            Logger.logWarning(ApiCallback.class.getSimpleName(), err);
            ErrorHandler.notifyError(1000, listener);
        }
    }
}
