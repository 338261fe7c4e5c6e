/*
 * Application base class that publishes itself through a static instance and holds an app-wide
 * edit video id. It installs a crash handler chain, opens the "screencap" preferences file and
 * frees Glide image memory when the system asks. init must run before getInstance returns anything
 * but null.
 */
package com.welsalia.frame;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.welsalia.common.AhzyApplication;
import com.bumptech.glide.Glide;
import com.huawei.hms.videoeditor.ui.common.utils.MySharedPreferencesMgr;

import org.jetbrains.annotations.NotNull;

public abstract class BaseApplication extends AhzyApplication implements Thread.UncaughtExceptionHandler {

    /**
     * Null until init assigns it. MySharedPreferencesMgr.checkInit relies on it when its
     * preferences have not been opened yet.
     */
    private static BaseApplication instance;

    /**
     * Starts at 0 until setEditVideoId stores another id. Any code can share it through
     * getInstance.
     */
    private int editVideoId = 0;

    public static BaseApplication getInstance(){
        return instance;
    }

    @NotNull
    @Override
    public abstract String getTopOnAppId() ;

    @NotNull
    @Override
    public abstract String getPacketSha();

    @Override
    public abstract boolean isDebug();

    @Override
    public abstract int getVersionCode();

    /**
     * 获取影片id
     *
     * @return
     */
    public int getEditVideoId() {
        return editVideoId;
    }

    /**
     * 设置视频id
     *
     * @param editVideoId
     */
    public void setEditVideoId(int editVideoId) {
        this.editVideoId = editVideoId;
    }


    protected Thread.UncaughtExceptionHandler mDefaultHandler;

    @Override
    public void init() {
        instance = this;
        // An anonymous handler that only prints the trace is installed first. It is then read back
        // into mDefaultHandler and replaced by this object, so a crash prints, delegates to that
        // printing handler and then quits.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                e.printStackTrace();
            }
        });
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Also stores the file name that checkInit reuses if the preferences object is later null.
        MySharedPreferencesMgr.init(this,"screencap");
        super.init();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).trimMemory(level);
        // At this level the app's UI is no longer visible, so the whole Glide memory cache is
        // cleared, not just trimmed.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        // Runs on whichever thread threw. The process is torn down afterwards whether or not a
        // delegate handler exists.
        e.printStackTrace();
        if (mDefaultHandler != null)
            mDefaultHandler.uncaughtException(t, e);
        quit();
    }

    /**
     * Kills background processes of this package, then ends this process by pid. System.exit is
     * the last step.
     */
    public void quit(){
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE) ;
        mActivityManager.killBackgroundProcesses(getPackageName()) ;
        android.os.Process.killProcess(android.os.Process.myPid()) ;
        System.exit(0) ;
    }
}
