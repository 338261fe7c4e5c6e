/*
 * Stand-in for RetrofitCache (ren.yale.android:retrofitcachelibrx2), which no registry here serves:
 * only the members this app calls. It keeps the cache settings; the app adds no cache interceptor
 * to its OkHttp client, so nothing reads them.
 */
package ren.yale.android.retrofitcachelibrx2;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

public class RetrofitCache {

    private static final RetrofitCache INSTANCE = new RetrofitCache();

    private Context context;
    private TimeUnit defaultTimeUnit = TimeUnit.SECONDS;
    private long defaultTime;
    private CacheInterceptorListener cacheInterceptorListener;

    /**
     * Decides whether a response may be cached.
     */
    public interface CacheInterceptorListener {
        boolean canCache(Request request, Response response);
    }

    public static RetrofitCache getInstance() {
        return INSTANCE;
    }

    public RetrofitCache init(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public RetrofitCache setDefaultTimeUnit(TimeUnit timeUnit) {
        defaultTimeUnit = timeUnit;
        return this;
    }

    public RetrofitCache setDefaultTime(long time) {
        defaultTime = time;
        return this;
    }

    public void setCacheInterceptorListener(CacheInterceptorListener listener) {
        cacheInterceptorListener = listener;
    }
}
