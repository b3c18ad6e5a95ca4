package ir.fenmetec.android.media;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import b.m;

import ir.fenmetec.android.AppController;
import ir.fenmetec.android.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ab;
import okhttp3.t;
import okhttp3.w;
import okhttp3.z;

public class ApiClient {

    private static final String TAG=ApiClient.class.getSimpleName();
    /**
     * The default base URL ends in "/", which the relative paths in ApiService are appended to.
     */
    public static m createRetrofit(int maxAge) {
        return createRetrofit(maxAge,"https://api.storyapp.example/api/");
    }

    public static m createRetrofit(int maxAge,String baseUrl) {

        com.google.gson.f gson = new com.google.gson.g()
                .a();

        m.a_2 retrofit= new m.a_2()
                .a(baseUrl)
                .a(createHttpClient(maxAge))
                .a(b.a.a.a_2.a(gson));

        return retrofit.a();
    }

    private static w createHttpClient(int maxAge) {
        w.a_2 okHttpClient = new w.a_2();
        // Two separate 60-second timeouts are set on the client.
        okHttpClient.a(60L, TimeUnit.SECONDS);
        okHttpClient.b(60L, TimeUnit.SECONDS);

        // With level NONE, this interceptor passes no messages to Logger.
        okHttpClient.a(createLoggingInterceptor());
        // add an interceptor to use the offline cache
        okHttpClient. a(createOfflineCacheInterceptor());
        // add an interceptor to use the online cache
        okHttpClient.b(createOnlineCacheInterceptor(maxAge));
        okHttpClient.a(createCache());
        return okHttpClient.a();

    }

    private static okhttp3.c createCache() {
        // Requires AppController.getInstance() to be set, so a client cannot be built before the
        // application's onCreate.
        File cacheDirectory = new File(AppController.getInstance().getCacheDir(), "easy-cache");
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
        // 100 * 1024 * 1024 = 104,857,600 bytes is the cache's size limit.
        okhttp3.c cache = new okhttp3.c(cacheDirectory, 100 * 1024 * 1024);
        return cache;
    }

    private static okhttp3.a.a_2 createLoggingInterceptor() {
        okhttp3.a.a_2 logging = new okhttp3.a.a_2(new okhttp3.a.a_2.b_2() {
            @Override
            public void a(String message) {
                Logger.logDebug(TAG,message);
            }
        });
        logging.a(okhttp3.a.a_2.a_3.NONE);
        return logging;
    }

    /**
     * An interceptor that rewrites the cache headers of every response so that
     * it may be cached for {@code maxAge} seconds and served stale for up to a year.
     */
    public static t createOnlineCacheInterceptor(final int maxAge) {
        return new t() {
            @Override
            public ab a(t.a_2 chain) throws IOException {
                z request = chain.a();
                ab originalResponse = chain.a(request);
                // For example, maxAge 60 allows responses to be reused for 60 seconds. The 365-day
                // stale limit equals 31,536,000 seconds.
                okhttp3.d cacheControl = new okhttp3.d.a_2()
                        .a(maxAge, TimeUnit.SECONDS)
                        .b(365, TimeUnit.DAYS)
                        .c();
                return originalResponse.i()
                        .b("Pragma")
                        .a("Cache-Control", cacheControl.toString())
                        .a();
            }
        };
    }

    /**
     * An interceptor to use the local cache
     * when there is no Internet connection available.
     * It can be useful to browse content that you have seen already
     * even if there is no Internet.
     */
    public static t createOfflineCacheInterceptor() {
        return new t() {
            @Override
            public ab a(t.a_2 chain) throws IOException {
                z request = chain.a();
                // Connectivity is checked on every request, through the application instance.
                if (!isNetworkAvailable(AppController.getInstance())) {
                    okhttp3.d cacheControl = new okhttp3.d.a_2()
                            .b(365, TimeUnit.DAYS)
                            .c();
                    // The request is rewritten only while offline. Online requests pass through
                    // unchanged.
                    request = request.e()
                            .a(cacheControl)
                            .a();
                }
                return chain.a(request);
            }
        };
    }

    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means there is no connection.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

}
