package com.welsalia.base.arch

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Base of the library's view models: the Application, and a main-thread coroutine scope that is
 * cancelled with the view model.
 */
open class BaseViewModel(app: Application) : AndroidViewModel(app), CoroutineScope by MainScope() {

    override fun onCleared() {
        super.onCleared()
        // Cancels every coroutine of this scope; anything launched afterwards is cancelled at
        // once.
        cancel()
    }
}
