/*
 * Runs as a Runnable that renames the per-name cache files in the face, human-tracking,
 * water-walking and AI cloud directories, giving each one the project's id as its new name. Each
 * directory is handled on its own, and a directory with no file of that name is skipped.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.CommonUtil;
import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataProject;

import java.io.File;

class CacheRenameTask implements Runnable {
    final String fileName;
    final HVEDataProject project;

    CacheRenameTask(CacheDirectories cacheDirs, String fileName, HVEDataProject project) {
        this.fileName = fileName;
        this.project = project;
    }

    @Override
    public void run() {
        // For example, with fileName "tmp" and project id "p1", faceDir/tmp becomes faceDir/p1,
        // and the same mapping applies in the three later directories. project.getId() is only
        // called inside a matching branch, so project is only dereferenced when a file exists.
        if (CommonUtil.isFileExists(CacheDirectories.faceDir + File.separator + fileName)) {
            CommonUtil.renameFile(CacheDirectories.faceDir + File.separator + fileName,
                    CacheDirectories.faceDir + File.separator + project.getId());
        }
        if (CommonUtil.isFileExists(CacheDirectories.humanTrackingDir + File.separator + fileName)) {
            CommonUtil.renameFile(CacheDirectories.humanTrackingDir + File.separator + fileName,
                    CacheDirectories.humanTrackingDir + File.separator + project.getId());
        }
        if (CommonUtil.isFileExists(CacheDirectories.waterWalkingDir + File.separator + fileName)) {
            CommonUtil.renameFile(CacheDirectories.waterWalkingDir + File.separator + fileName,
                    CacheDirectories.waterWalkingDir + File.separator + project.getId());
        }
        if (CommonUtil.isFileExists(CacheDirectories.aiCloudDir + File.separator + fileName)) {
            CommonUtil.renameFile(CacheDirectories.aiCloudDir + File.separator + fileName,
                    CacheDirectories.aiCloudDir + File.separator + project.getId());
        }
    }
}
