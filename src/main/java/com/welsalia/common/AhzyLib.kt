package com.welsalia.common

import android.app.Activity
import android.app.Application
import android.content.Context
import com.welsalia.common.common.AhzySpHelper
import com.welsalia.common.data.bean.GoodInfo
import com.welsalia.common.data.bean.PayChannel
import com.welsalia.common.data.bean.PayOrderReq
import com.welsalia.common.data.bean.UpdateInfo
import com.welsalia.common.data.bean.User
import com.welsalia.common.net.MainApi
import com.welsalia.common.net.NetConfig
import com.welsalia.common.pay.AhzyPay
import com.welsalia.base.util.DevicesIdUtils
import com.welsalia.common.data.bean.LoginChannel
import com.welsalia.common.data.bean.LoginReq
import com.welsalia.common.util.AdOptionUtil
import com.welsalia.wechatloginpay.WechatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import retrofit2.HttpException
import timber.log.Timber

/**
 * Entry of the account library: goods, user, session and update, served by [MainApi].
 */
object AhzyLib {

    /**
     * Looked up in Koin on every access, so Koin must be running before any call.
     */
    private val mainApi: MainApi
        get() = KoinJavaComponent.get(MainApi::class.java)

    /**
     * Koin's Application must be an AhzyApplication, or this cast throws.
     */
    private val app: AhzyApplication
        get() = KoinJavaComponent.get(Application::class.java) as AhzyApplication

    /**
     * The app's own layouts and images for the library's pages; null keeps the library's.
     */
    class AhzyConfig(
        var updateDialogLayoutId: Int? = null,
        var updateDialogTopDrawableId: Int? = null,
        var updateBtnBgDrawableId: Int? = null
    )

    val ahzyConfig = AhzyConfig()

    /**
     * Starts the library once the user has accepted the privacy policy (Koin running): the stored
     * session goes with every request, and the server's options ([AdOptionUtil]) are loaded.
     */
    fun init(app: AhzyApplication) {
        /**
         * Logged out, getToken gives null, and the header is set to null.
         */
        NetConfig.COMMON_HEADERS[NetConfig.HEADER_AUTHORIZATION] = AhzySpHelper.getToken(app)
        /**
         * Nothing cancels this request. Until it lands, mAdOptionInfo keeps its previous value.
         */
        GlobalScope.launch(Dispatchers.Main) {
            try {
                AdOptionUtil.mAdOptionInfo = mainApi.getAdOptionInfo(
                    app.getPacketSha(), app.getVersionCode(), getUmengChannel(app),
                    DevicesIdUtils.getDeviceId(app), System.currentTimeMillis()
                )
            } catch (e: Exception) {
                // A failure is only logged, and any previous options stay.
                Timber.w(e, "getAdOptionInfo")
            }
        }
    }

    /**
     * WeChat login: the code WeChat gives is exchanged with the server for a session, then the
     * user is fetched. [callback]: success, user, error code (10002 WeChat not installed, 10003
     * cancelled), message.
     */
    fun weChatLogin(callback: (Boolean, User?, Int?, String?) -> Unit) {
        WechatUtil.login { code, errorCode, errorMsg ->
            if (code == null) {
                callback(false, null, errorCode, errorMsg)
                return@login
            }
            // Callbacks from here run on the main thread. The early failure above runs on whatever
            // thread WechatUtil uses.
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    // A null answer is turned into an exception, so it reaches the callback as a
                    // failure.
                    val resp = mainApi.login(LoginReq(LoginChannel.WECHAT.name, code))
                        ?: throw IllegalStateException("no session")
                    AhzySpHelper.setToken(app, resp.token)
                    // Set before queryUserInfo so that request carries the new session.
                    NetConfig.COMMON_HEADERS[NetConfig.HEADER_AUTHORIZATION] = resp.token
                    // A failed user fetch lands in the catch, and the stored session stays.
                    callback(true, queryUserInfo(app), null, null)
                } catch (e: Exception) {
                    Timber.w(e, "login")
                    callback(false, null, null, e.message)
                }
            }
        }
    }

    /**
     * QQ login needs the QQ plugin, which this build doesn't register: 10001.
     */
    fun qqLogin(activity: Activity, callback: (Boolean, User?, Int?, String?) -> Unit) {
        callback(false, null, 10001, "QQ login plugin not registered")
    }

    /**
     * Hands an activity result to the QQ plugin; none is registered in this build.
     */
    @Suppress("UNUSED_PARAMETER")
    fun bindQqResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
    }

    /**
     * Goods of a group, for a user not logged in; null when the server can't be reached.
     */
    suspend fun getGoodListWithOutToken(groupId: String): List<GoodInfo>? = try {
        // Every exception, HTTP errors included, gives null, unlike an empty list.
        mainApi.getGoodListWithOutToken(groupId)
    } catch (e: Exception) {
        Timber.w(e, "getGoodListWithOutToken")
        null
    }

    /**
     * Fetches the logged-in user and stores it. Throws what the request throws (an HttpException
     * 401/403 when the session is no longer valid: the stored session is dropped then).
     */
    suspend fun queryUserInfo(context: Context): User {
        val user = try {
            // A null body throws IllegalStateException, which leaves the session in place.
            mainApi.getUserInfo() ?: throw IllegalStateException("no user info")
        } catch (e: HttpException) {
            // Only 401 and 403 drop the session; other codes and network errors keep it.
            if (e.code() == 401 || e.code() == 403) {
                AhzySpHelper.clear(context)
                NetConfig.COMMON_HEADERS[NetConfig.HEADER_AUTHORIZATION] = null
            }
            // Rethrown after clearing, so callers still see the failure.
            throw e
        }
        // Stored only after a successful fetch; on other failures the previous user stays.
        AhzySpHelper.setUser(context, user)
        return user
    }

    /**
     * Ends the session on the server if it can be reached, and always locally.
     */
    suspend fun logout() {
        try {
            mainApi.logout()
        } catch (e: Exception) {
            Timber.w(e, "logout")
        }
        // Cleared after the server call, so logout still sends the session header.
        AhzySpHelper.clear(app)
        NetConfig.COMMON_HEADERS[NetConfig.HEADER_AUTHORIZATION] = null
    }

    suspend fun checkAppUpdate(activity: Activity, alwaysShowDialog: Boolean) {
        // A dialog appears only when the server has a newer version.
        AppCore.checkUpdate(activity, alwaysShowDialog)
    }

    /**
     * Whether the server has a newer version than this one; false when it can't be reached.
     */
    suspend fun isNeedTipUpdate(): Boolean = newerUpdateInfo() != null

    /**
     * The server's newest version when it is newer than this one; null when it isn't or the
     * server can't be reached.
     */
    internal suspend fun newerUpdateInfo(): UpdateInfo? = try {
        // Example: server 12 and app 11 gives the info; a server 11 or a missing version gives
        // null.
        mainApi.queryUpdateInfo(app.getPacketSha(), getUmengChannel(app))
            .takeIf { (it.versionCode ?: 0) > app.getVersionCode() }
    } catch (e: Exception) {
        Timber.w(e, "queryUpdateInfo")
        null
    }

    /**
     * The channel the build was published to: the UMENG_CHANNEL meta-data of the manifest.
     */
    fun getUmengChannel(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, android.content.pm.PackageManager.GET_META_DATA)
            .metaData?.getString("UMENG_CHANNEL") ?: ""

    /**
     * Buys a member product: an order on the server, the WeChat or Alipay SDK, then the order's
     * state on the server; on success the user (with the membership) is read again from the
     * server. [callback] runs on the main thread: success, else the code and message of the failure.
     */
    fun pay(context: Context, payChannel: PayChannel, goodId: String?, price: Double, callback: (Boolean, Int?, String?) -> Unit) {
        // Leaving the page doesn't cancel the payment flow.
        GlobalScope.launch(Dispatchers.Main) {
            val result = try {
                val req = PayOrderReq(goodId, price, app.getPacketSha(), getUmengChannel(app))
                // Any channel but WEPAY goes to Alipay. A context that isn't an Activity throws
                // ClassCastException, which is reported as -1.
                val paid = if (payChannel == PayChannel.WEPAY) AhzyPay.weChatPay(context, mainApi, req)
                else AhzyPay.aliPay(context as Activity, mainApi, req)
                // A failed user refresh lands in the catch, so the callback reports -1.
                if (paid.first) queryUserInfo(context)
                paid
            } catch (e: Exception) {
                Timber.w(e, "pay")
                // Any exception becomes code -1 with a fixed message.
                false to (-1 to "支付失败")
            }
            // When second is null, both the code and the message are null.
            callback(result.first, result.second?.first, result.second?.second)
        }
    }
}
