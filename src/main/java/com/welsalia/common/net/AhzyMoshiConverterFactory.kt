/*
 * Unwraps each Retrofit response from the server's envelope before typing its payload, and leaves
 * request bodies to the standard Moshi converter, so requests are sent without an envelope.
 */
package com.welsalia.common.net

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.io.IOException
import java.lang.reflect.Type

/**
 * Moshi converter for the server's envelope `{"code": 200, "msg": "...", "data": ...}`: a call
 * returns `data`; any other code fails, with an HttpException of that code from 400 up.
 */
class AhzyMoshiConverterFactory private constructor(private val moshi: Moshi) : Converter.Factory() {

    companion object {
        fun create(moshi: Moshi) = AhzyMoshiConverterFactory(moshi)
    }

    private val requestFactory = MoshiConverterFactory.create(moshi)

    override fun responseBodyConverter(
        type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // The whole body is read first as a loose map so the code can be checked before the
        // payload is typed; Moshi reads JSON numbers there as doubles, hence the Number conversion
        // below (200.0 becomes 200).
        val adapter = moshi.adapter<Any>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))
        val dataAdapter = moshi.adapter<Any>(type)
        return Converter<ResponseBody, Any?> { body ->
            body.use {
                @Suppress("UNCHECKED_CAST")
                val envelope = adapter.fromJson(JsonReader.of(it.source())) as Map<String, Any?>
                // A missing or non-numeric code counts as the unknown-error code and so fails.
                val code = (envelope["code"] as? Number)?.toInt() ?: NetConfig.RESPONSE_CODE_UNKNOWN_ERROR
                if (code != NetConfig.RESPONSE_CODE_SUCCESS) {
                    val msg = envelope["msg"]?.toString() ?: ""
                    // For example, code 401 becomes an HttpException with status 401 and msg as
                    // its body, while a code such as 1 becomes an IOException carrying msg.
                    throw if (code >= 400) HttpException(Response.error<Any>(code, msg.toResponseBody(null)))
                    else IOException(msg)
                }
                dataAdapter.fromJsonValue(envelope["data"])
            }
        }
    }

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? =
        requestFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
}
