/*
 * Adds headers to each request that passes through OkHttp: every non-null entry of the given
 * parameter map becomes a header, then a millisecond timestamp and an AES/CBC-encrypted, Base64
 * value derived from that same timestamp are appended. intercept passes the request to
 * processToHeader, which uses encrypt for the content value and buildRequest for the result. Any
 * failure while building headers is rethrown as IOException, so OkHttp reports it as a failed
 * call.
 */
package com.welsalia.common.net

import android.util.Base64
import java.io.IOException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AhzyHeaderParamsInterceptor(private val mNetParas: Map<String, Any?>) : Interceptor {
    @Throws(IOException::class)
    override
    fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(processToHeader(chain.request()))
    }

    @Throws(IOException::class)
    private fun processToHeader(request: Request): Request {
        val builder = request.newBuilder()
        try {
            // Entries whose value is null are skipped, so a header such as Authorization is sent
            // only after it has been given a value.
            for (key in mNetParas.keys) {
                //net para to header
                if (mNetParas[key] != null) {
                    builder.addHeader(key, mNetParas[key].toString())
                }
            }
            //传个个时间戳和加密内容
            val time = System.currentTimeMillis().toString()
            builder.addHeader(NetConfig.HEADER_TIMESTAMP,time)
            // The one time string feeds both the plaintext and the IV, so both headers must come
            // from the same call to stay consistent.
            builder.addHeader(NetConfig.HEADER_CONTENT,encrypt(time + "CONTENT_SALT_PLACEHOLDER","aes" + time))
            return buildRequest(builder)
        } catch (e: Exception) {
            e.printStackTrace()
            throw IOException("make header fail-->" + e.message)
        }
    }

    private fun buildRequest(builder:Request.Builder):Request{
        return builder.build()
    }


    private fun encrypt(contentStr: String,ivStr:String): String {
        val dataBytes: ByteArray? = try {
            val cipher =  Cipher.getInstance("AES/CBC/PKCS5Padding")
            val seed = "0000000000000000".toByteArray()
            val keySpec = SecretKeySpec(seed, "AES")
            // The IV is the raw bytes of ivStr, which must be exactly 16 bytes; "aes" plus a
            // 13-digit millisecond time gives 3 + 13 = 16.
            val iv = IvParameterSpec(ivStr.toByteArray())
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv)
            cipher.doFinal(contentStr.toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return Base64.encodeToString(dataBytes,Base64.NO_WRAP)
    }
}
