/*
 * Maps a result code to a message resource and reports it to the listener as an ApiError.
 */
package ir.fenmetec.android.media;

import ir.fenmetec.android.R;

public class ErrorHandler {

    public static void reportError(int code,ResultListener listener){

        int messageRes;

        // -1 and -2 are not HTTP statuses but share this switch, and 504 shows the please-wait
        // text rather than an error. Any other code, say 418, falls to the not-parsable message,
        // which ApiError.getMessage shows with the code appended.
        switch (code){
            case -1:
                messageRes = R.string.error_no_internet_access;
                break;
            case -2:
                messageRes = R.string.error_exception_on_request;
                break;
            case 400 :
                messageRes = R.string.error_400_bad_request;
                break;
            case 401:
                messageRes = R.string.error_401_unauthorized;
                break;
            case 403:
                messageRes = R.string.error_403_forbidden_access;
                break;
            case 404:
                messageRes = R.string.error_404_not_found;
                break;
            case 409:
                messageRes = R.string.error_409_conflict;
                break;
            case 500:
                messageRes = R.string.error_500_internal_error;
                break;
            case 502:
                messageRes = R.string.error_502_bad_gateway;
                break;
            case 504:
                messageRes = R.string.please_wait;
                break;
            default:
                messageRes = R.string.error_1000_not_parsable_response;
        }
        // Reached on every path, so the listener is told exactly once per call, on the caller's
        // thread.
        listener.onError(new ApiError(code,messageRes));

    }

}
