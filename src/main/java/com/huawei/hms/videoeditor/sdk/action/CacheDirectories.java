/*
 * Keeps fixed cache folder paths under the app's files directory and manages draft project records
 * through a ProjectStore, as one shared instance. Lookups go to the store. getProjectByProjectId
 * builds a new, unsaved project with a timestamp name when the id is empty or unknown.
 * saveProject, updateProjectFromEditor and renameProject write records back. Deleting removes the
 * database record at once and hands file removal to the TaskExecutor; updateProject hands a rename
 * task to the same executor.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.text.TextUtils;

import com.huawei.hms.videoeditor.HVEEditorLibraryApplication;
import com.huawei.hms.videoeditor.common.agc.AgcManager;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.GlUtil;
import com.huawei.hms.videoeditor.sdk.HVEProject;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVELane;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.huawei.hms.videoeditor.sdk.store.database.bean.project.HveProjectBean;
import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataProject;
import com.huawei.hms.videoeditor.sdk.util.FileUtil;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CacheDirectories {
    // 用于缓存临时数据目录
    static final String faceDir = HVEEditorLibraryApplication.getContext().getFilesDir()
            + File.separator + AgcManager.getInstance().getDirectoryPrefix() + "content/face";
    static final String humanTrackingDir = HVEEditorLibraryApplication.getContext().getFilesDir()
            + File.separator + AgcManager.getInstance().getDirectoryPrefix() + "content/humanTracking";

    static final String waterWalkingDir = HVEEditorLibraryApplication.getContext().getFilesDir()
            + File.separator + AgcManager.getInstance().getDirectoryPrefix() + "content/waterWalking";
    /**
     * Of the four paths, only this one ends with a trailing separator.
     */
    static final String aiCloudDir = HVEEditorLibraryApplication.getContext().getFilesDir()
            + File.separator + AgcManager.getInstance().getDirectoryPrefix() + "content/aicloud/";
    private ProjectStore store;

    private CacheDirectories() {
        new WeakReference<>(HVEEditorLibraryApplication.getContext());
        store = new ProjectStore();
    }

    /**
     * The holder class is loaded only on the first call, so the single instance is created lazily,
     * once, under the JVM's class-initialisation lock.
     */
    public static CacheDirectories getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Only generates and logs an id; nothing is stored until a project carrying it is saved.
     */
    public String createProjectId() {
        String id = GlUtil.generateId();
        SmartLog.i("ProjectManager", "createProject projectId " + id);
        return id;
    }

    /**
     * Builds summary HVEProject objects from the stored records, copying name, times, duration,
     * cover and storage size; an empty store gives an empty list.
     */
    public List<HVEProject> getDraftProjects() {
        List<HveProjectBean> items = store.getAllProjects();
        SmartLog.i("ProjectManager", "getDraftProjects count " + items.size());
        List<HVEProject> list = new ArrayList<>();
        for (HveProjectBean item : items) {
            getProjectByProjectId(item.getId());
            String projectId = item.getId();
            HVEProject project = new HVEProject(projectId);
            project.setName(item.getName());
            project.setCreateTime(item.getCreateTime());
            project.setUpdateTime(item.getUpdateTime());
            project.setDuration(item.getDuration());
            project.setCoverUrl(item.getCoverUrl());
            project.setStorageSize(item.getStorageSize());
            list.add(project);
        }

        // The order comes from HVEProject's own compareTo.
        Collections.sort(list);
        return list;
    }

    public void saveProject(HVEDataProject project) {
        store.saveProject(project);
    }

    /**
     * A null or empty id returns false without touching the store or any files.
     */
    public boolean deleteProject(String projectId) {
        SmartLog.i("ProjectManager", "deleteProject projectId: " + projectId);
        if (TextUtils.isEmpty(projectId)) {
            SmartLog.e("ProjectManager", "deleteProject the project id is empty");
            return false;
        }

        // 1.remove project from database
        boolean result = store.deleteProject(projectId);

        // 2.remove project files
        deleteProjectFiles(projectId);
        // The result reflects only the database removal; file deletion runs later on the executor,
        // and its outcome is not reported here.
        return result;
    }

    /**
     * Never returns null: an empty id gives a new project with a fresh id, and an id missing from
     * the store gives a new project with that id; neither is saved here.
     */
    public HVEDataProject getProjectByProjectId(String projectId) {
        SmartLog.i("ProjectManager", "getProjectByProjectId " + projectId);
        if (TextUtils.isEmpty(projectId)) {
            return createNewProject(createProjectId());
        }
        HVEDataProject project = store.getProject(projectId);
        if (project == null) {
            return createNewProject(projectId);
        }
        return project;
    }

    /**
     * Unlike getProjectByProjectId, this returns the store's result as it is, including null.
     */
    public HVEDataProject findProject(String projectId) {
        return store.getProject(projectId);
    }

    private HVEDataProject createNewProject(String projectId) {
        SmartLog.i("ProjectManager", "createNewProject " + projectId);
        HVEDataProject projectBean = new HVEDataProject(projectId);
        Date date = new Date();
        date.setTime(System.currentTimeMillis());
        // The pattern yields eight date digits, a dash and six time digits, in the default locale
        // and time zone.
        String projectName = new SimpleDateFormat("yyyyMMdd-HHmmss").format(date);
        SmartLog.i("ProjectManager", "generateProjectName is " + projectName);
        projectBean.setName(projectName);
        projectBean.setCreateTime(System.currentTimeMillis());
        projectBean.setUpdateTime(System.currentTimeMillis());
        return projectBean;
    }

    /**
     * Runs asynchronously, so this returns before the rename task has finished.
     */
    public void updateProject(String oldId, HVEDataProject newProject) {
        TaskExecutor.getInstance().execute(new CacheRenameTask(this, oldId, newProject));
    }

    public void deleteProjectFiles(String projectId) {
        TaskExecutor.getInstance().execute(new CacheDeleteTask(this, projectId));
    }

    /**
     * Storage size is the sum of the file sizes of every distinct asset path across all video
     * lanes; always returns true, whatever the store reports.
     */
    public boolean updateProjectFromEditor(HVEDataProject project, HuaweiVideoEditor editor) {
        project.setUpdateTime(System.currentTimeMillis());
        project.setName(project.getName());
        project.setDescription(project.getName());
        List<HVEVideoLane> videoLanes = editor.getTimeLine().getAllVideoLane();
        long size = 0;
        List<String> pathList = new ArrayList<>();
        for (int i = 0; i < videoLanes.size(); i++) {
            HVELane videoLane = videoLanes.get(i);
            List<HVEAsset> assets = videoLane.getAssets();
            for (int j = 0; j < assets.size(); j++) {
                String path = assets.get(j).getPath();
                // A path used by several clips is counted once; for example, clip A used twice and
                // clip B once gives size(A) + size(B).
                if (!pathList.contains(path)) {
                    size += FileUtil.getFileSize(path);
                    pathList.add(path);
                }
            }
        }
        SmartLog.i("ProjectManager", "total size " + size);
        project.setStorageSize(size);
        store.saveProject(project);
        return true;
    }

    /**
     * A null or empty argument gives false; an unknown id builds a new project, so renaming saves
     * a new record under that id.
     */
    public boolean renameProject(String projectId, String newProjectName) {
        if (TextUtils.isEmpty(projectId) || TextUtils.isEmpty(newProjectName)) {
            return false;
        }
        HVEDataProject projectBean = getProjectByProjectId(projectId);
        projectBean.setName(newProjectName);
        return store.saveProject(projectBean);
    }

    /**
     * Holder for the lazily created singleton.
     */
    private static class InstanceHolder {
        private static final CacheDirectories instance = new CacheDirectories();
    }
}
