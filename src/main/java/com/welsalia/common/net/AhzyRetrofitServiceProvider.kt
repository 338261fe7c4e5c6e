/*
 * Configures the Retrofit client for MainApi on top of the base provider. The base URL is built
 * from the Url scheme, domain and port, and response bodies are decoded with the Moshi converter.
 * OkHttp gets hostname and certificate checks only for https, the shared header interceptor and a
 * logging interceptor.
 */
package com.welsalia.common.net

import android.app.Application
import com.welsalia.base.net.BaseRetrofitServiceProvider
import com.welsalia.common.AhzyApplication
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.java.KoinJavaComponent
import retrofit2.Retrofit

open class AhzyRetrofitServiceProvider : BaseRetrofitServiceProvider() {

    protected fun genRetrofitClient(): Retrofit {
        return genRetrofitClient(Url.API_SCHEMA + "://" + Url.API_DOMAIN + ":" + Url.API_PORT + "/")
    }

    override fun addConverterFactories(builder: Retrofit.Builder) {
        builder.addConverterFactory(AhzyMoshiConverterFactory.create(moshi))
    }

    override fun addInterceptors(builder: OkHttpClient.Builder) {
        if (Url.API_SCHEMA == "https") {  //https证书验证,证书及主机名验证方法类,这里生成方法为静态方法,因此可以直接拿来使用
            builder.hostnameVerifier(verifyHostnameVerifier)
            builder.sslSocketFactory(trustSSLSocketFactory, trustManager)
        }
        // The interceptor keeps the map object that COMMON_HEADERS refers to at this moment: later
        // edits to that map are seen, but assigning a new map to the property is not.
        builder.addInterceptor(AhzyHeaderParamsInterceptor(NetConfig.COMMON_HEADERS)) //添加公共请求参数
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level =
            if ((KoinJavaComponent.inject<Application>(Application::class.java).value as AhzyApplication).isDebug()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        //设置日志打印
        builder.addInterceptor(loggingInterceptor)
    }

    val mainApi: MainApi
        get() = genRetrofitClient().create(MainApi::class.java)
}
