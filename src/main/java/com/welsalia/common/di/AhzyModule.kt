package com.welsalia.common.di

import com.welsalia.common.net.AhzyRetrofitServiceProvider
import org.koin.dsl.module

object AhzyModule {

    /**
     * The library's view models; the app's pages in this build create their own.
     */
    val viewModelModule = module {
    }

    val netModule = module {
        single { AhzyRetrofitServiceProvider().mainApi }
    }
}
