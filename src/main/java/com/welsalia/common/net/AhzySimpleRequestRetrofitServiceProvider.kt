/*
 * Builds a Retrofit client for SimpleRequestApi that hands back raw responses. This override adds
 * no converter factory and no shared header interceptor. The platform default hostname verifier
 * and the system trust manager are set whatever the scheme. Request and response bodies are logged
 * only when the application reports debug.
 */
package com.welsalia.common.net

import android.app.Application
import com.welsalia.base.net.BaseRetrofitServiceProvider
import com.welsalia.common.AhzyApplication
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.java.KoinJavaComponent
import retrofit2.Retrofit

/**
 * 简单请求，返回原始响应
 */
class AhzySimpleRequestRetrofitServiceProvider : BaseRetrofitServiceProvider() {
    val simpleRequestApi: SimpleRequestApi
        get() = genRetrofitClient(Url.API_SCHEMA + "://" + Url.API_DOMAIN + ":" + Url.API_PORT + "/").create(SimpleRequestApi::class.java)

    override fun addInterceptors(builder: OkHttpClient.Builder) {
        builder.hostnameVerifier(withoutVerifyHostnameVerifier)
        builder.sslSocketFactory(trustSSLSocketFactory, trustManager)
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level =
                if ((KoinJavaComponent.inject<Application>(Application::class.java).value as AhzyApplication).isDebug()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        //设置日志打印
        builder.addInterceptor(loggingInterceptor)
    }

    override fun addConverterFactories(builder: Retrofit.Builder) {
        //使用原始响应，不需要增加数据转换器
    }
}
