/*
 * Runs as a Runnable that deletes the per-name cache files in the face, human-tracking,
 * water-walking and AI cloud cache directories. Each directory is checked and deleted on its own,
 * so a missing file in one does not stop the others.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.CommonUtil;

import java.io.File;

class CacheDeleteTask implements Runnable {
    final String fileName;

    CacheDeleteTask(CacheDirectories cacheDirs, String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // A non-null project for this name means the name is still in use, so every file is left
        // in place.
        if (CacheDirectories.getInstance().findProject(fileName) != null) {
            return;
        }
        if (CommonUtil.isFileExists(CacheDirectories.faceDir + File.separator + fileName)) {
            CommonUtil.deleteFile(new File(CacheDirectories.faceDir + File.separator + fileName));
        }
        if (CommonUtil.isFileExists(CacheDirectories.humanTrackingDir + File.separator + fileName)) {
            CommonUtil.deleteFile(new File(CacheDirectories.humanTrackingDir + File.separator + fileName));
        }
        if (CommonUtil.isFileExists(CacheDirectories.waterWalkingDir + File.separator + fileName)) {
            CommonUtil.deleteFile(new File(CacheDirectories.waterWalkingDir + File.separator + fileName));
        }
        if (CommonUtil.isFileExists(CacheDirectories.aiCloudDir + File.separator + fileName)) {
            CommonUtil.deleteFile(new File(CacheDirectories.aiCloudDir + File.separator + fileName));
        }
    }
}
