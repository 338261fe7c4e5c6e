/*
 * Download listener tied to one material content item and an optional MaterialsContentListener.
 * Download success and failure are only logged and progress is ignored. Only a finished
 * decompression hands the content on, through onContentReady.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsCutContent;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;

import java.io.File;
import java.io.IOException;

final class MaterialsDownloadCallback implements MaterialDownloadListener {

    final MaterialsContentListener dataManager;

    final MaterialsCutContent cutContent;

    MaterialsDownloadCallback(MaterialsContentListener dataManager, MaterialsCutContent materialsCutContent) {
        this.dataManager = dataManager;
        cutContent = materialsCutContent;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onDownloadSuccess(File file) {
        // A null file is logged as an error and nothing else happens.
        if (file == null) {
            SmartLog.e("MCloudDataManager", "get File Error");
            return;
        }
        try {
            // getCanonicalPath can throw IOException, which is caught here and logged, so this
            // callback never throws it.
            SmartLog.d("MCloudDataManager", "onDownloadSuccess value is : " + file.getCanonicalPath());
        } catch (IOException ignored) {
            SmartLog.e("MCloudDataManager", "get File Error");
        }
    }

    @Override
    public void onDownloadFailed(Exception exception) {
        SmartLog.d("MCloudDataManager", "onDownloadFailed value is : " + exception.getMessage());
    }

    @Override
    public void onDecompressionSuccess(String str) {
        SmartLog.d("MCloudDataManager", "onDecompressionSuccess value is : " + str);
        // dataManager may be null. In that case a finished decompression is only logged and no
        // listener is told.
        if (dataManager != null) {
            dataManager.onContentReady(cutContent);
        }
    }
}
