/*
 * Builds the Retrofit client behind API once, and keeps it until it is reset. It reads the stored
 * token and the GlobalConstant values, then wires a header interceptor, cookie jar, disk cache and
 * timeouts into OkHttp and creates the API proxy that getApiServer returns. Callers go through
 * getInstance().getApiServer(). The token and base URL are read only in the constructor, so a
 * login or address change takes effect only after resetRetrofit and a fresh getInstance.
 */
package com.welsalia.frame.http;

import android.util.Log;

import com.welsalia.frame.common.GlobalConstant;
import com.welsalia.frame.common.SpConstant;
import com.welsalia.frame.http.cookie.CookiesManager;
import com.welsalia.frame.http.gson.BaseConverterFactory;
import com.welsalia.frame.rxbase.http.HttpAddHeaderInterceptor;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import org.xutils.x;
import com.huawei.hms.videoeditor.ui.common.utils.MySharedPreferencesMgr;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.io.File;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class RetrofitService {
    private static RetrofitService apiRetrofit = null;
    private API apiServer;

    private static final int DEFAULT_TIME_OUT = 10;//超时时间
    private static final int DEFAULT_READ_TIME_OUT = 10;


    /**
     * 单例Retrofit
     */
    public static RetrofitService getInstance() {
        if (apiRetrofit == null) {
            synchronized (RetrofitService.class) {
                // The second check inside the lock stops a thread that waited on the lock from
                // building a second instance.
                if (apiRetrofit == null) {
                    apiRetrofit = new RetrofitService();
                }
            }
        }
        return apiRetrofit;
    }

    /**
     * 把retrofit置空，下次获取时重新创建
     */
    public void resetRetrofit(){
        // Only clears the shared reference; the old instance and its API proxy keep working for
        // anyone who still holds them.
        apiRetrofit = null;
    }

    public API getApiServer(){
        return apiServer;
    }

    private RetrofitService() {
        //时间戳
        //appid
        //secret
        String appidStr = GlobalConstant.APPID;
        String secretStr = GlobalConstant.SECRET;
        // Math.random() is in [0,1), so the value runs from 100000 to 999999, always six digits;
        // for example 0.5 gives (4.5 + 1) * 100000 = 550000.
        int nonce = (int) ((Math.random() * 9 + 1) * 100000);

        //网络请求key拼接规则
        String curTime = TimeUtils.date2String(new Date(), "yyyyMMddHHmmss");
        // Concatenated in this fixed order of appid, nonce, timestamp and secret; any reordering
        // changes the MD5 digest.
        String encryptDataKey = appidStr + nonce + curTime + secretStr;
        String signStr = EncryptUtils.encryptMD5ToString(encryptDataKey).toLowerCase();

        Log.e("TAG", "curTime:" + curTime + ">" + nonce + ">" + signStr+">baseUrl:"+(GlobalConstant.BASE_URL));
        // Read once here, so the Authorization header keeps this value for the life of the
        // instance, and it is empty if no token is stored.
        String userToken = MySharedPreferencesMgr.getString(SpConstant.TOKEN, "");
        HttpAddHeaderInterceptor headerInterceptor = new HttpAddHeaderInterceptor.Builder()
                .addHeaderParams("Authorization", userToken)
                .addHeaderParams("Content-Type", "Application/json;charset=utf-8")
                .addHeaderParams("Accept", "Application/json")
                .build();

        OkHttpClient.Builder okClientBuilder = new OkHttpClient.Builder();
        okClientBuilder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        okClientBuilder.writeTimeout(DEFAULT_TIME_OUT,TimeUnit.SECONDS);
        okClientBuilder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        okClientBuilder.addInterceptor(headerInterceptor);
        okClientBuilder.cookieJar(new CookiesManager(x.app()));
        okClientBuilder.retryOnConnectionFailure(true);
        File httpCacheDirectory = new File(x.app().getCacheDir(), "screencap");
        // 200 * 1024 * 1024 = 209,715,200 bytes, the size cap for the screencap cache directory.
        okClientBuilder.cache(new Cache(httpCacheDirectory, 200 * 1024 * 1024));

        Retrofit retrofit = new Retrofit.Builder()
                .client(okClientBuilder.build())
                .addConverterFactory(BaseConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .baseUrl(GlobalConstant.BASE_URL)
                .build();
        apiServer = retrofit.create(API.class);
    }

}
