package com.welsalia.common.di

import android.os.Bundle
import com.welsalia.common.module.wechatlogin.WeChatLoginViewModel
import com.welsalia.common.net.AhzyRetrofitServiceProvider
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object AhzyModule {

    /**
     * The library's view models the pages get through Koin; the app's pages create their own.
     */
    val viewModelModule = module {
        // extras are the parameter the page passes when it resolves the view model. get() supplies
        // the Application.
        viewModel { (extras: Bundle?) -> WeChatLoginViewModel(get(), extras) }
    }

    val netModule = module {
        // One provider for the process, so every caller shares the same mainApi.
        single { AhzyRetrofitServiceProvider().mainApi }
    }
}
