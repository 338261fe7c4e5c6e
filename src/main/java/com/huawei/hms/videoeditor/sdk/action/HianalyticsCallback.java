/*
 * Request callback that only logs. Errors are logged by their message, and a finished response is
 * logged, cast to HianalyticsResp, and logged again.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.materials.network.inner.resp.material.hianalytics.HianalyticsResp;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;

class HianalyticsCallback implements RequestCallback {


    HianalyticsCallback(CloudDataRequester responseListener) {

    }

    @Override
    public void onError(Exception exception) {
        SmartLog.e("MCloudDataManager", exception.getMessage());
    }

    @Override
    public void onFinish(Object response) {
        SmartLog.d("MCloudDataManager", "response " + response);
        // The cast throws ClassCastException for a non-null response of any other type. A null
        // response passes through and is logged as null.
        HianalyticsResp hianalyticsResp = (HianalyticsResp) response;
        SmartLog.d("MCloudDataManager", "hianalyticsResp " + hianalyticsResp);
    }

}
