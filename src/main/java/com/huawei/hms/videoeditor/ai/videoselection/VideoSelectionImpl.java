/*
 * Forwards remote video selection requests to one native kit, whose models are loaded lazily from
 * the folder path supplied at initialize. initialize stores the caller's context and model folder,
 * tags the caller's options bundle with a version string, and loads the models. analyzeVideo,
 * analyzeVideoAndTrim and getTrimIn reject empty paths and a missing context, then time the native
 * call. The feature methods only make sure the models are loaded before forwarding. destroy
 * unloads the models and clears the flag, so the next call reloads them from the last stored
 * folder path.
 */
package com.huawei.hms.videoeditor.ai.videoselection;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.videoeditor.ai.common.utils.SmartLog;
import com.huawei.hms.videoeditor.ai.videoselection.common.IRemoteVideoSelectionDelegate;
import com.huawei.hms.videoeditor.ai.videoselection.common.VideoSelectionOptionsParcel;

/**
 * Process-wide singleton behind the remote video selection interface. Every call shares one native
 * kit, and isInitialized records whether models are currently loaded; the calls are synchronized,
 * so none reaches the kit while another loads or unloads its models.
 */
public class VideoSelectionImpl extends IRemoteVideoSelectionDelegate.Stub {
    /**
     * Bundle key under which initialize writes the version tag into the caller's options.
     */
    private static final String ML_SDK_VERSION = "com.huawei.hms.client.service.name:video-editor-ai";

    /**
     * Prefix of the version tag value; initialize appends a fixed number after it.
     */
    private static final String ML_SDK_VERSION_VALUE = "video-editor-ai-videoselection:";

    /**
     * Constant reported by getModelLevel.
     */
    private static final int MODEL_LEVEL = 2;

    private static final String TAG = "VideoSelection_VideoSelectionImpl";

    /**
     * Model directory taken from the last initialize call; until then every lazy load passes this
     * initial empty value.
     */
    private String folderPath = "";

    /**
     * Unwrapped in initialize; the analyze and trim methods refuse to run while it is null.
     */
    private Context mContext = null;

    /**
     * Created once in the constructor and shared by all calls.
     */
    private VideoSelectionJNI videoSelectionJNI = null;

    private boolean isInitialized = false;

    /**
     * Runs only once, when Holder is first initialized, so the native library is loaded a single
     * time per process.
     */
    private VideoSelectionImpl() {
        videoSelectionJNI = new VideoSelectionJNI();
        videoSelectionJNI.loadLibrary();
    }

    /**
     * The JVM initializes Holder on the first getInstance call only, so construction is lazy and
     * happens once even when callers arrive concurrently.
     */
    private static final class Holder {
        private static VideoSelectionImpl sInstance = new VideoSelectionImpl();
    }

    public static VideoSelectionImpl getInstance() {
        return Holder.sInstance;
    }

    /**
     * Checks run in order (path, then context), so an empty path is reported first. The log shows
     * the native call's wall-clock time: a start of 1000 ms and an end of 1450 ms logs 450ms.
     */
    @Override
    public synchronized void analyzeVideo(String videoPath) throws RemoteException {
        SmartLog.d(TAG, "analyzeVideo|Enter!");
        if (videoPath.isEmpty()) {
            SmartLog.e(TAG, "analyzeVideo|videoPath is null");
            throw new RemoteException("Argument:videoPath must be mandatory");
        }
        if (this.mContext == null) {
            SmartLog.e(TAG, "analyzeVideo|mContext is null");
            throw new RemoteException("Argument:mContext must be mandatory");
        }
        if (!isInitialized) {
            isInitialized = true;
            videoSelectionJNI.initializeKit(folderPath);
        }

        final long startTime = System.currentTimeMillis();
        videoSelectionJNI.analyzeVideo(videoPath);
        final long timeCost = System.currentTimeMillis() - startTime;
        SmartLog.i(TAG, "videoSelection analyzeVideo timeCost: " + timeCost + "ms");
    }

    @Override
    public synchronized long analyzeVideoAndTrim(String filePath, long elementDuration) throws RemoteException {
        SmartLog.d(TAG, "analyzeVideoAndTrim Enter!");
        if (filePath.isEmpty()) {
            SmartLog.e(TAG, "analyzeVideoAndTrim|filePath is null");
            throw new RemoteException("Argument:filePath must be mandatory");
        }
        // Zero is accepted; only a negative duration is rejected.
        if (elementDuration < 0) {
            SmartLog.e(TAG, "analyzeVideoAndTrim|elementDuration < 0");
            throw new RemoteException("Argument:elementDuration must be mandatory");
        }
        if (this.mContext == null) {
            SmartLog.e(TAG, "analyzeVideoAndTrim|mContext is null");
            throw new RemoteException("Argument:mContext must be mandatory");
        }
        if (!isInitialized) {
            isInitialized = true;
            videoSelectionJNI.initializeKit(folderPath);
        }

        final long startTime = System.currentTimeMillis();
        // The trim-in value computed natively is logged and returned unchanged.
        long trimIn = videoSelectionJNI.analyzeVideoAndTrim(filePath, elementDuration);
        final long timeCost = System.currentTimeMillis() - startTime;
        SmartLog.i(TAG, "videoSelection analyzeVideoAndTrim timeCost: " + timeCost + "ms result " + trimIn);
        return trimIn;
    }

    /**
     * Returns -1 when no models are loaded, including on a repeated call, and 1 after unloading
     * them. Any later call that checks the flag loads them again.
     */
    @Override
    public synchronized int destroy() throws RemoteException {
        if (!isInitialized) {
            SmartLog.i(TAG, "already destroyed");
            return -1;
        }
        videoSelectionJNI.unloadModels();
        isInitialized = false;
        SmartLog.i(TAG, "destroy...");
        return 1;
    }

    /**
     * Does no argument or context checks; it only ensures the models are loaded before forwarding
     * the bitmap, path and index.
     */
    @Override
    public synchronized void extractFeature(Bitmap bitmap, String filePath, int index) throws RemoteException {
        if (!isInitialized) {
            isInitialized = true;
            videoSelectionJNI.initializeKit(folderPath);
        }
        videoSelectionJNI.extractFeature(bitmap, filePath, index);
    }

    @Override
    public synchronized void extractFeatureFromVideo(String videoPath) throws RemoteException {
        if (!isInitialized) {
            isInitialized = true;
            videoSelectionJNI.initializeKit(folderPath);
        }
        videoSelectionJNI.extractFeatureFromVideo(videoPath);
    }

    /**
     * Returns the native array as it comes back, for the given index strings.
     */
    @Override
    public synchronized float[] getFeature(String[] indexs) throws RemoteException {
        if (!isInitialized) {
            isInitialized = true;
            videoSelectionJNI.initializeKit(folderPath);
        }
        return videoSelectionJNI.getFeature(indexs);
    }

    @Override
    public synchronized int getFeatureDim() throws RemoteException {
        if (!isInitialized) {
            isInitialized = true;
            videoSelectionJNI.initializeKit(folderPath);
        }
        return videoSelectionJNI.getFeatureDim();
    }

    @Override
    public synchronized int getFeatureNum() throws RemoteException {
        if (!isInitialized) {
            isInitialized = true;
            videoSelectionJNI.initializeKit(folderPath);
        }
        return videoSelectionJNI.getFeatureNum();
    }

    /**
     * Applies the same argument and context checks as analyzeVideoAndTrim, but computes the
     * trim-in through a different native call.
     */
    @Override
    public synchronized long getTrimIn(String betterTurningVideoPath, long elementDuration) throws RemoteException {
        SmartLog.d(TAG, "getTrimIn|Enter!");
        if (betterTurningVideoPath.isEmpty()) {
            SmartLog.e(TAG, "getTrimIn|videoPath is null");
            throw new RemoteException("Argument:videoPath must be mandatory");
        }
        if (elementDuration < 0) {
            SmartLog.e(TAG, "getTrimIn|elementDuration < 0");
            throw new RemoteException("Argument:elementDuration must be mandatory");
        }
        if (this.mContext == null) {
            SmartLog.e(TAG, "getTrimIn|mContext is null");
            throw new RemoteException("Argument:mContext must be mandatory");
        }
        if (!isInitialized) {
            isInitialized = true;
            videoSelectionJNI.initializeKit(folderPath);
        }
        final long startTime = System.currentTimeMillis();
        long trimIn = videoSelectionJNI.getTrimIn(betterTurningVideoPath, elementDuration);
        final long timeCost = System.currentTimeMillis() - startTime;
        SmartLog.i(TAG, "videoSelection getTrimIn timeCost: " + timeCost + "ms result " + trimIn);
        return trimIn;
    }

    @Override
    public synchronized int initialize(IObjectWrapper params, VideoSelectionOptionsParcel options) throws RemoteException {
        // The context is stored before the folder check, so it is kept even when this call returns
        // -1.
        mContext = (Context) ObjectWrapper.unwrap(params);
        Bundle bundle = options.bundle;
        // With no bundle, no version tag is written and initialization continues.
        if (bundle != null) {
            bundle.putString(ML_SDK_VERSION, ML_SDK_VERSION_VALUE + "1.5.0.301");
        }
        SmartLog.i(TAG, "initialize|" + "[huawei_module_videoeditor_videoselection]|[10500301]");

        // 获取模型路径
        folderPath = options.folderPath;
        // A null or empty folder path returns -1 without loading. folderPath still keeps that
        // value for later lazy loads.
        if (TextUtils.isEmpty(folderPath)) {
            return -1;
        }

        // If models are already loaded, the new folder path is only stored. It takes effect after
        // destroy, at the next load.
        if (!isInitialized) {
            isInitialized = true;
            videoSelectionJNI.initializeKit(folderPath);
        }
        return 0;
    }

    /**
     * Not synchronized, because it only returns a constant and touches no shared state.
     */
    @Override
    public int getModelLevel() throws RuntimeException {
        return MODEL_LEVEL;
    }

}
