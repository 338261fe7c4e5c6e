/*
 * Bridges app code to the AhzyLib library and starts Koin dependency injection. init must run
 * before Koin resolves any view model, because it registers the library's view-model and network
 * modules along with the app's own module. The other functions launch AhzyLib suspend calls on
 * GlobalScope and report results through the nested callback interfaces. Those callbacks therefore
 * run on a Dispatchers.Default thread, not on the caller's thread.
 */
package com.mellavel.screencap.app.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.mellavel.screencap.app.activity.SplashActivity
import com.mellavel.screencap.app.fragment.vip.VipViewModel
import com.welsalia.common.AhzyLib
import com.welsalia.common.data.bean.GoodInfo
import com.welsalia.common.data.bean.User
import com.welsalia.common.di.AhzyModule
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module
import retrofit2.HttpException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object KotlinUtils {

    /**
     * The app's own view models: the VIP page's takes the page's arguments (none gives an empty bundle).
     */
    private val appModule = module {
        viewModel { params -> VipViewModel(androidApplication(), params.getOrNull(Bundle::class) ?: Bundle()) }
    }

    fun init(app: Application) {
        // startKoin throws if Koin is already started, so init must be called only once per
        // process.
        startKoin {
            androidContext(app)
            modules(
                AhzyModule.viewModelModule, AhzyModule.netModule,AhzyModule.viewModelModule,AhzyModule.netModule, appModule
            )
        }.koin
    }

    interface CheckAppVersionCallBack {
        fun onCheckResult(isNewResult: Boolean)
    }

    interface CallBack {
        fun onResult(data: List<GoodInfo>?)
    }

    interface UserInfoCallBack {
        fun onUserResult(user: User)
        fun onFailureResult()
    }

    /**
     * The list goes to onResult exactly as returned, possibly null; an exception from the library
     * call is not caught here, so the callback is not invoked.
     */
    fun getGoodList(groudId:String, callback: CallBack) {
        GlobalScope.launch {
            val list = AhzyLib.getGoodListWithOutToken(groudId)
            callback.onResult(list)
        }
    }

     /**
      * A 401 or 403 HttpException calls onFailureResult; any other failure is swallowed and
      * neither callback fires.
      */
     fun queryUserInfo(context: Context,callback: UserInfoCallBack) {
        GlobalScope.launch {
            try {
                val user = AhzyLib.queryUserInfo(context)
                callback.onUserResult(user)
            } catch (e: Exception) {
                // Only authorization failures are reported to the caller
                if (e is HttpException) {
                    if (e.code() == 401 || e.code() == 403) {
                        callback.onFailureResult()
                    }
                }
            }
        }
    }

    fun getAhzySplashClass(): Class<SplashActivity> {
        return SplashActivity::class.java
    }

    /**
     * Returns before logout finishes and gives the caller no completion or failure signal.
     */
    fun logout(){
        GlobalScope.launch {
            AhzyLib.logout()
        }
    }

    /**
     * The activity reference is held until the coroutine ends, and alwaysShowDialog is passed
     * through unchanged.
     */
    fun checkAppUpdate(activity: Activity, alwaysShowDialog: Boolean = false) {
        GlobalScope.launch {
            AhzyLib.checkAppUpdate(activity, alwaysShowDialog)
        }
    }

    /**
     * The result of AhzyLib.isNeedTipUpdate reaches onCheckResult off the main thread.
     */
    fun isNeedTipUpdate(callback:CheckAppVersionCallBack){
        GlobalScope.launch {
            callback.onCheckResult(AhzyLib.isNeedTipUpdate())
        }
    }

}
