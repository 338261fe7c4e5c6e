package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.CommonUtil;
import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataProject;

import java.io.File;

/**
 * Renames the cached file named fileName to the project id in each of the four cache directories.
 * A directory that lacks the file is skipped.
 */
class CacheRenameTask implements Runnable {
    final String fileName;
    final HVEDataProject project;

    CacheRenameTask(CacheDirectories cacheDirs, String fileName, HVEDataProject project) {
        this.fileName = fileName;
        this.project = project;
    }

    @Override
    public void run() {
        if (CommonUtil.isFileExists(CacheDirectories.primaryDir + File.separator + fileName)) {
            CommonUtil.renameFile(CacheDirectories.primaryDir + File.separator + fileName,
                    CacheDirectories.primaryDir + File.separator + project.getId());
        }
        if (CommonUtil.isFileExists(CacheDirectories.secondaryDir + File.separator + fileName)) {
            CommonUtil.renameFile(CacheDirectories.secondaryDir + File.separator + fileName,
                    CacheDirectories.secondaryDir + File.separator + project.getId());
        }
        if (CommonUtil.isFileExists(CacheDirectories.tertiaryDir + File.separator + fileName)) {
            CommonUtil.renameFile(CacheDirectories.tertiaryDir + File.separator + fileName,
                    CacheDirectories.tertiaryDir + File.separator + project.getId());
        }
        if (CommonUtil.isFileExists(CacheDirectories.quaternaryDir + File.separator + fileName)) {
            CommonUtil.renameFile(CacheDirectories.quaternaryDir + File.separator + fileName,
                    CacheDirectories.quaternaryDir + File.separator + project.getId());
        }
    }
}
