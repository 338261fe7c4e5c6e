package com.welsalia.statistics.exception

/**
 * Chains to the handler that was installed before init, so existing crash handling still runs
 * after ours.
 */
class ExceptionHandler : Thread.UncaughtExceptionHandler {
    private var mHandler: ((Throwable) -> Unit)? = null

    private var mDefaultUncaughtExceptionHandler: Thread.UncaughtExceptionHandler? = null

    internal fun init(handler: ((Throwable) -> Unit)? = null) {
        mHandler = handler
        mDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        // The previous default is captured first; calling init twice would make this handler its
        // own predecessor and recurse.
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        // Exceptions from either handler are swallowed so crash reporting cannot throw again; the
        // previous handler runs even when ours throws.
        try {
            mHandler?.invoke(e)
        } catch (ex: Exception) {
        }
        try {
            mDefaultUncaughtExceptionHandler?.uncaughtException(t, e)
        } catch (ex: Exception) {
        }
    }
}
