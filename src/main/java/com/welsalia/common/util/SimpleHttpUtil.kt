/*
 * Builds small HTTP requests and decodes their replies. get, postFormData or postBody create a
 * SimpleRequest, headers and params are added by chaining, and request() sends it through the
 * SimpleRequestApi from Koin and parses the body with the Moshi from Koin. Failures come back as a
 * failed Result instead of being thrown.
 */
package com.welsalia.common.util

import com.welsalia.base.net.convert.TypeHelper
import com.welsalia.common.net.SimpleRequestApi
import com.squareup.moshi.Moshi
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.java.KoinJavaComponent

object SimpleHttpUtil {

    fun get(url: String): SimpleRequest{
        return SimpleRequest(url, SimpleRequestMethod.Get)
    }

    fun postFormData(url: String): SimpleRequest{
        return SimpleRequest(url, SimpleRequestMethod.Post, false)
    }

    fun postBody(url: String): SimpleRequest{
        return SimpleRequest(url, SimpleRequestMethod.Post, true)
    }

    enum class SimpleRequestMethod{
        Get,
        Post
    }

    /**
     * body matters only for Post: true sends paramsMap as a JSON body, and false sends it as form
     * fields.
     */
    class SimpleRequest(val url: String, val method: SimpleRequestMethod, val body: Boolean = false){

        var headerMap = mutableMapOf<String, String>()
        /**
         * Values keep their types for the JSON body, but GET queries and form posts turn them into
         * strings with toString.
         */
        var paramsMap = mutableMapOf<String, Any>()

        fun addHeader(key: String, value: String): SimpleRequest{
            headerMap[key] = value
            return this
        }

        /**
         * A repeated key overwrites the earlier value.
         */
        fun addParam(key: String, value: Any): SimpleRequest{
            paramsMap[key] = value
            return this
        }

        /**
         * The function is inline and reified so that T::class.java can name the Moshi adapter's
         * type at the call site.
         */
        suspend inline fun <reified T> request(): Result<T> {
            val moshi: Moshi = KoinJavaComponent.inject<Moshi>(Moshi::class.java).value
            try {
                val stringResponse = when(method){
                    SimpleRequestMethod.Get -> {
                        KoinJavaComponent.inject<SimpleRequestApi>(SimpleRequestApi::class.java).value.get(url, paramsMap.mapValues { it.value.toString() }, headerMap)
                    }

                    SimpleRequestMethod.Post -> {
                        if(body){
                            // The anonymous TypeHelper subclass gives the Map<String, Any> type
                            // for the body adapter.
                            val moshiBodyAdapter = moshi.adapter<Map<String, Any>>(object : TypeHelper<Map<String, Any>>() {}.type)
                            val jsonString = moshiBodyAdapter.toJson(paramsMap)
                            val requestBody = jsonString.toRequestBody("application/json".toMediaTypeOrNull())
                            KoinJavaComponent.inject<SimpleRequestApi>(SimpleRequestApi::class.java).value.postBody(url, requestBody, headerMap)
                        }else{
                            KoinJavaComponent.inject<SimpleRequestApi>(SimpleRequestApi::class.java).value.postFormData(url, paramsMap.mapValues { it.value.toString() }, headerMap)
                        }
                    }
                }

                // A null body, a parse error or a null parse result (through !!) all end in the
                // catch as a failed Result. The throw below runs only when the body is null.
                stringResponse.let {
                    it.body()?.string()?.let { string ->
                        val moshiJsonAdapter = moshi.adapter(T::class.java)
                        return Result.success(moshiJsonAdapter.fromJson(string)!!)
                    }
                }
                throw Throwable("response body is null")
            }catch (e: Throwable){
                return Result.failure(e)
            }
        }
    }
}
