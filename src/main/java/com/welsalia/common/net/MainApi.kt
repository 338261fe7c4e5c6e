/*
 * Declares the app's backend endpoints as Retrofit suspend functions, served by the client from
 * AhzyRetrofitServiceProvider, whose converter turns bodies into the bean types shown. It covers
 * update checks, WeChat and Alipay order creation and status polling, goods lists, feedback, SMS,
 * one-key and plain login, ad options, user info, logout and file download. Paths begin with "/",
 * so they resolve against the host root rather than any path in the base URL.
 */
package com.welsalia.common.net

import com.welsalia.common.data.bean.AdOptionInfo
import com.welsalia.common.data.bean.AlipayOrderResp
import com.welsalia.common.data.bean.Feedback
import com.welsalia.common.data.bean.GoodInfo
import com.welsalia.common.data.bean.LoginReq
import com.welsalia.common.data.bean.LoginResp
import com.welsalia.common.data.bean.PayOrderReq
import com.welsalia.common.data.bean.SendPhoneCodeReq
import com.welsalia.common.data.bean.SendPhoneCodeResp
import com.welsalia.common.data.bean.UpdateInfo
import com.welsalia.common.data.bean.User
import com.welsalia.common.data.bean.WePayOrderResp
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface MainApi {
    /**
     * 获取检查更新信息
     * @param packetSha 应用包的sha
     * @param channel 更新渠道
     */
    @GET("/api/app/ad_op/new_update")
    suspend fun queryUpdateInfo(
        @Query("packetSha") packetSha: String,
        @Query("channel") channel: String
    ): UpdateInfo

    /**
     * 创建微信订单
     */
    @POST("/api/app/pay/transactions")
    suspend fun weChatOrder(@Body payOrderReq: PayOrderReq): WePayOrderResp

    /**
     * 创建支付宝订单
     */
    @POST("/api/app/pay/alipay/transactions")
    suspend fun alipayOrder(@Body payOrderReq: PayOrderReq): AlipayOrderResp


    /**
     * 查询订单状态
     */
    @GET("/api/app/pay/transactions/prepay_id/{prepayId}")
    suspend fun queryWeChatOrderStatus(
        @Path("prepayId") prepayId: String,
        @Query("type") type: String
    ): Boolean

    /**
     * 查询订单状态
     * @param outTradeNo 商户订单号
     */
    @GET("/api/app/pay/alipay/transactions/query")
    suspend fun queryAlipayOrderStatus(
        @Query("packetId") packetId: String,
        @Query("outTradeNo") outTradeNo: String
    ): Boolean


    /**
     * These two endpoints differ only by the trailing "/not" segment; both put the group id into
     * the path and return a list of goods.
     */
    @GET("/api/app/goods/group/{groupId}/not")
    suspend fun getGoodListWithOutToken(@Path("groupId") groupId: String): List<GoodInfo>

    @GET("/api/app/goods/group/{groupId}")
    suspend fun getGoodList(@Path("groupId") groupId: String): List<GoodInfo>

    /**
     * The body is typed Any?, so callers get whatever the converter produces and should not rely
     * on its shape.
     */
    @POST("/api/app_opinion_feedback/app")
    suspend fun feedback(@Body feedback: Feedback): Any?

    /**
     * 手机号登录
     */
    @POST("/api/auth/sms/login")
    suspend fun phoneCodeLogin(@Body loginReq: LoginReq): LoginResp
    @POST("/api/auth/sms/valid/code")
    suspend fun sendPhoneCode(@Body sendPhoneCodeReq: SendPhoneCodeReq): SendPhoneCodeResp

    /**
     * 获取广告参数信息
     */
    @GET("/api/app/ad_op/info")
    suspend fun getAdOptionInfo(
        @Query("packetSha") packetSha: String,
        @Query("versionNum") versionNum: Int,
        @Query("channel") channel: String,
        @Query("deviceNum") deviceNum: String,
        @Query("startTime") startTime: Long
    ): AdOptionInfo

    /**
     * 一键登录
     */
    @POST("/api/auth/one_key/login")
    suspend fun phoneOneKeyLogin(@Query("umAppkey") umAppkey: String, @Query("verifyId") verifyId: String, @Body loginReq: LoginReq): LoginResp?

    /**
     * 获取用户信息
     */
    @GET("/api/auth/app/info")
    suspend fun getUserInfo(): User?

    @DELETE("/api/auth/app/logout")
    suspend fun logout(): Any?

    @POST("/api/auth/app/login")
    suspend fun login(@Body loginReq: LoginReq): LoginResp?

    /**
     * 下载文件
     * @param downloadUrl 下载地址
     */
    @Streaming
    @GET
    suspend fun download(@retrofit2.http.Url downloadUrl: String): ResponseBody?

}
