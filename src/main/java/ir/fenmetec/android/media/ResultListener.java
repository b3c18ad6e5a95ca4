/*
 * Callback for requests and image loads, reporting start, result or ApiError.
 */
package ir.fenmetec.android.media;

public interface ResultListener<T> {
    void onStart();
    void onSuccess(T result);
    void onError(ApiError error);
}
