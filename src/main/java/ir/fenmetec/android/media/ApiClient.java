/*
 * Builds Retrofit clients that decode JSON through a default Gson instance. Their HTTP goes
 * through an OkHttp client with 60-second connect and read timeouts, a 100 MiB disk cache and
 * three interceptors. The offline interceptor lets requests fall back on stale cached responses
 * when no network is connected. The network interceptor rewrites each fetched response so the
 * cache will keep it, for maxAge seconds of freshness.
 */
package ir.fenmetec.android.media;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ir.fenmetec.android.AppController;
import ir.fenmetec.android.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiClient {

    private static final String TAG=ApiClient.class.getSimpleName();
    public static Retrofit createRetrofit(int maxAge) {
        // The base URL comes from the api.base.url system property when it is set, else from the
        // built-in default. Retrofit requires it to end in a slash so the relative paths in
        // ApiService are appended to it.
        return createRetrofit(maxAge,System.getProperty("api.base.url","https://api.storyapp.example/api/"));
    }

    public static Retrofit createRetrofit(int maxAge,String baseUrl) {

        com.google.gson.Gson gson = new com.google.gson.GsonBuilder()
                .create();

        Retrofit.Builder retrofit= new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(createHttpClient(maxAge))
                .addConverterFactory(GsonConverterFactory.create(gson));

        return retrofit.build();
    }

    private static OkHttpClient createHttpClient(int maxAge) {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.connectTimeout(60L, TimeUnit.SECONDS);
        okHttpClient.readTimeout(60L, TimeUnit.SECONDS);

        // Application interceptors run in the order they are added, so logging sees the request
        // before the offline rewrite. The network interceptor runs only when OkHttp actually goes
        // to the network, after its cache layer. Cached responses therefore skip it, while fetched
        // responses are stored with the rewritten headers.
        okHttpClient.addInterceptor(createLoggingInterceptor());
        // add an interceptor to use the offline cache
        okHttpClient. addInterceptor(createOfflineCacheInterceptor());
        // add an interceptor to use the online cache
        okHttpClient.addNetworkInterceptor(createOnlineCacheInterceptor(maxAge));
        okHttpClient.cache(createCache());
        return okHttpClient.build();

    }

    private static okhttp3.Cache createCache() {
        File cacheDirectory = new File(AppController.getInstance().getCacheDir(), "easy-cache");
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
        // 100 * 1024 * 1024 = 104,857,600 bytes, the most OkHttp keeps before evicting older
        // entries.
        return new okhttp3.Cache(cacheDirectory, 100 * 1024 * 1024);
    }

    private static okhttp3.logging.HttpLoggingInterceptor createLoggingInterceptor() {
        okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor(new okhttp3.logging.HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.logDebug(TAG,message);
            }
        });
        // With Level.NONE the interceptor logs nothing, so Logger.logDebug is reached only if this
        // level is raised.
        logging.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.NONE);
        return logging;
    }

    /**
     * An interceptor that rewrites the cache headers of every response so that
     * it may be cached for {@code maxAge} seconds and served stale for up to a year.
     */
    public static Interceptor createOnlineCacheInterceptor(final int maxAge) {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Response originalResponse = chain.proceed(request);
                okhttp3.CacheControl cacheControl = new okhttp3.CacheControl.Builder()
                        .maxAge(maxAge, TimeUnit.SECONDS)
                        .maxStale(365, TimeUnit.DAYS)
                        .build();
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", cacheControl.toString())
                        .build();
            }
        };
    }

    /**
     * An interceptor to use the local cache
     * when there is no Internet connection available.
     * It can be useful to browse content that you have seen already
     * even if there is no Internet.
     */
    public static Interceptor createOfflineCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                // Only requests made while no network is connected are changed. They accept a
                // cached response up to 365 days past its freshness, and online requests pass
                // through untouched.
                if (!isNetworkAvailable(AppController.getInstance())) {
                    okhttp3.CacheControl cacheControl = new okhttp3.CacheControl.Builder()
                            .maxStale(365, TimeUnit.DAYS)
                            .build();
                    request = request.newBuilder()
                            .cacheControl(cacheControl)
                            .build();
                }
                return chain.proceed(request);
            }
        };
    }

    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network, or one that exists but is not connected, counts as unavailable.
        return activeNetwork != null && activeNetwork.isConnected();
    }

}
