package com.huawei.hms.videoeditor.sdk.action;

import android.util.Log;

/**
 * RequestInterceptHelper
 *
 */
public class RequestInterceptHelper {
    private static final String TAG = "RequestInterceptHelper";

    /**
     * Created eagerly at class initialization, so getInstance always returns the same instance
     * without locking.
     */
    private static final RequestInterceptHelper instance = new RequestInterceptHelper();

    private RequestInterceptHelper() {
    }

    public static RequestInterceptHelper getInstance() {
        return instance;
    }

    /**
     * check the request is intercept or not
     *
     * @param requestProcessor request requestProcess
     * @return isIntercept
     */
    public boolean isIntercept(ActionMarker requestProcessor) {
        // Every path returns false, so callers always continue. A null argument only changes the
        // log to a warning.
        if (requestProcessor == null) {
            Log.w(TAG, "isIntercept, invalid response, it is null");
            return false;
        }
        Log.i(TAG, "isIntercept, no interceptor, continue response");
        return false;
    }

    /**
     * check the request is intercept or not
     *
     * @param requestType requestType
     * @return isIntercept
     */
    public boolean isIntercept(int requestType) {
        Log.i(TAG, "isIntercept, no interceptor, continue response");
        return false;
    }

    /**
     * do the intercept action for the request
     *
     * @param requestProcessor requestprocess
     */
    public void doIntercept(ActionMarker requestProcessor) {
        // Only logs; nothing is intercepted on any path.
        if (requestProcessor == null) {
            Log.w(TAG, "doIntercept, invalid requestProcessor, it is null");
            return;
        }
        Log.w(TAG, "doIntercept, no interceptor, check the request intercept set");
    }
}
