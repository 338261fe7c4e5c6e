/*
 * Builds a Retrofit client for a base URL on an OkHttp client with 15-second connect and read
 * timeouts. Subclasses add to it through addInterceptors, which gets the OkHttp builder, and
 * addConverterFactories, which gets the Retrofit builder; both are empty here.
 */
package com.welsalia.base.net

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * Builds Retrofit clients; subclasses add their converters and interceptors.
 */
open class BaseRetrofitServiceProvider {

    val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    fun genRetrofitClient(baseUrl: String): Retrofit {
        val clientBuilder = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
        // This must run before clientBuilder.build() below, or the interceptors a subclass adds
        // would not be in the client.
        addInterceptors(clientBuilder)
        val builder = Retrofit.Builder().baseUrl(baseUrl).client(clientBuilder.build())
        addConverterFactories(builder)
        return builder.build()
    }

    open fun addConverterFactories(builder: Retrofit.Builder) {
    }

    open fun addInterceptors(builder: OkHttpClient.Builder) {
    }
}
