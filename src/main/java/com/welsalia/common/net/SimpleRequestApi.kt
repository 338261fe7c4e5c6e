/*
 * Declares generic calls that return the raw Retrofit Response with an unconverted ResponseBody,
 * so callers read the status, headers and body themselves. get takes an absolute or relative URL
 * through @Url. The two POST methods put the caller's path into "{path}" with encoded = true, so
 * slashes in it are not escaped.
 */
package com.welsalia.common.net

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface SimpleRequestApi {

    @GET
    suspend fun get(
        @retrofit2.http.Url url: String, @QueryMap map: Map<String, String>? = emptyMap(), @HeaderMap headers: Map<String, String> = emptyMap()
    ): Response<ResponseBody>

    @POST("{path}")
    suspend fun postBody(
        @Path("path", encoded = true) url: String, @Body requestBody: RequestBody, @HeaderMap headers: Map<String, String> = emptyMap()
    ): Response<ResponseBody>

    @POST("{path}")
    @FormUrlEncoded
    suspend fun postFormData(
        @Path("path", encoded = true) url: String, @FieldMap map: Map<String, String>? = emptyMap(), @HeaderMap headers: Map<String, String> = emptyMap()
    ): Response<ResponseBody>
}
