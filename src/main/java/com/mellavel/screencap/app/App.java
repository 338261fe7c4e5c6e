package com.mellavel.screencap.app;

import android.content.Intent;
import android.media.projection.MediaProjectionManager;

import com.blankj.utilcode.util.AppUtils;
import com.huawei.hms.videoeditor.ui.common.utils.MySharedPreferencesMgr;
import com.mellavel.screencap.app.utils.KotlinUtils;
import com.welsalia.common.AhzyLib;
import com.welsalia.common.util.AdOptionUtil;
import com.welsalia.frame.BaseApplication;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.List;

/**
 * The app's Application: holds the screen-capture consent and the recording state that the
 * screens and the recorder service share, and starts the libraries once the user has accepted
 * the agreement.
 */
public class App extends BaseApplication {

    private MediaProjectionManager mpMgr;
    /**
     * The result code and intent come from one consent result, so they are set together. Both are
     * empty until their setters are called.
     */
    private Intent resultIntent;
    private int resultCode;
    /**
     * 0 portrait, 1 landscape.
     */
    private int recordOrientation;
    private boolean isMainBackground;
    private DbManager dbManager;
    private boolean infoInited;
    /**
     * The id of the last recording inserted, which numbers the next default name.
     */
    private int lastFileId;

    /**
     * Throws ClassCastException if the base class's instance is not an App.
     */
    public static App getInstance() {
        return (App) BaseApplication.getInstance();
    }

    @Override
    public void init() {
        // Every screen injects its views through xUtils, the agreement's splash too.
        x.Ext.init(this);
        // Runs after x.Ext.init, so anything the base class starts can already use xUtils.
        super.init();
        // After the first launch the agreement was accepted already: start the libraries now.
        if (MySharedPreferencesMgr.getBoolean(MySharedPreferencesMgr.AGREEMENT_FLAG, false)) {
            initInfo();
        }
    }

    /**
     * Starts what the app needs once the user has accepted the agreement.
     */
    public void initInfo() {
        // The agreement screen may call this again after init already ran it. The flag is set
        // before the calls, so an init that throws is not retried.
        if (infoInited) {
            return;
        }
        infoInited = true;
        KotlinUtils.INSTANCE.init(this);
        AhzyLib.INSTANCE.init(this);
    }

    public DbManager getDbManager() throws DbException {
        // Opened on the first call and kept afterwards. It needs x.Ext.init from init to have run.
        if (dbManager == null) {
            // The FileBean rows live in "screencap.db", so a new file name would start from an
            // empty database.
            dbManager = x.getDb(new DbManager.DaoConfig().setDbName("screencap.db").setDbVersion(1));
        }
        return dbManager;
    }

    /**
     * A value of the server's ad options (adExtraVos), e.g. the search URL.
     */
    public String getExtraVoInfo(String key) {
        return AdOptionUtil.INSTANCE.extraValue(key);
    }

    /**
     * Held in memory only, so it is 0 again after each process start until it is set.
     */
    public int getLastFileId() {
        return lastFileId;
    }

    public void setLastFileId(int lastFileId) {
        this.lastFileId = lastFileId;
    }

    public MediaProjectionManager getMpMgr() {
        return mpMgr;
    }

    public void setMpMgr(MediaProjectionManager mpMgr) {
        this.mpMgr = mpMgr;
    }

    public Intent getResultIntent() {
        return resultIntent;
    }

    public void setResultIntent(Intent resultIntent) {
        this.resultIntent = resultIntent;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getRecordOrientation() {
        return recordOrientation;
    }

    public void setRecordOrientation(int recordOrientation) {
        this.recordOrientation = recordOrientation;
    }

    public boolean getIsMainBackground() {
        return isMainBackground;
    }

    public void setMainBackground(boolean mainBackground) {
        isMainBackground = mainBackground;
    }

    @Override
    public String getTopOnAppId() {
        // The TopOn ad SDK is not part of this build.
        return "";
    }

    @Override
    public String getPacketSha() {
        // An empty list gives "" rather than an exception. With several signatures, only the first
        // SHA-1 is used.
        List<String> sha = AppUtils.getAppSignaturesSHA1();
        return sha.isEmpty() ? "" : sha.get(0);
    }

    @Override
    public boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    @Override
    public int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }
}
