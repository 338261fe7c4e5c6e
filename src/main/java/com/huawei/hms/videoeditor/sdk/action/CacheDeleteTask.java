package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.CommonUtil;

import java.io.File;

/**
 * Deletes the cached file from all four cache directories, unless the file is still registered as
 * an entry.
 */
class CacheDeleteTask implements Runnable {
    final String fileName;

    CacheDeleteTask(CacheDirectories cacheDirs, String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // An entry that is still listed is in use, so none of its files are removed.
        if (CacheDirectories.getInstance().findEntry(fileName) != null) {
            return;
        }
        if (CommonUtil.isFileExists(CacheDirectories.primaryDir + File.separator + fileName)) {
            CommonUtil.deleteFile(new File(CacheDirectories.primaryDir + File.separator + fileName));
        }
        if (CommonUtil.isFileExists(CacheDirectories.secondaryDir + File.separator + fileName)) {
            CommonUtil.deleteFile(new File(CacheDirectories.secondaryDir + File.separator + fileName));
        }
        if (CommonUtil.isFileExists(CacheDirectories.tertiaryDir + File.separator + fileName)) {
            CommonUtil.deleteFile(new File(CacheDirectories.tertiaryDir + File.separator + fileName));
        }
        if (CommonUtil.isFileExists(CacheDirectories.quaternaryDir + File.separator + fileName)) {
            CommonUtil.deleteFile(new File(CacheDirectories.quaternaryDir + File.separator + fileName));
        }
    }
}
