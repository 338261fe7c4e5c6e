/*
 * Stores and reads FileBean records through the app's xUtils DbManager from one shared instance.
 * Insert, update and delete each write a record and then post event 3001, even when the write
 * fails. findFileList returns one page of records filtered by the state column, newest first.
 */
package com.mellavel.screencap.app.db;

import android.util.Log;

import com.mellavel.screencap.app.App;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.ex.DbException;

public class FileBeanHelper {

    private static FileBeanHelper fileBeanHelper;
    private DbManager dbManager;

    /**
     * The null check runs inside a lock on the class, so concurrent first calls create only one
     * instance.
     */
    public static FileBeanHelper getInstance() {
        synchronized (FileBeanHelper.class) {
            if (fileBeanHelper == null) {
                fileBeanHelper = new FileBeanHelper();
            }
        }
        return fileBeanHelper;
    }


    /**
     * If fetching the DbManager fails, the field stays null and a toast is shown; each operation
     * fetches it again while it is null.
     */
    public FileBeanHelper() {
        try {
            if (dbManager == null) {
                dbManager = App.getInstance().getDbManager();
            }
        } catch (DbException dbException) {
            dbException.printStackTrace();
            ToastUtils.showShort("系统错误，请重新尝试~");
        }
    }


    public void insertFileBean(FileBean fileBean) {
        try {
            if (dbManager == null) {
                dbManager = App.getInstance().getDbManager();
            }
            // saveBindingId inserts the row and writes the generated id back onto the passed
            // FileBean.
            dbManager.saveBindingId(fileBean);
            Log.e("TAG", "插入编辑视频.............");
        } catch (DbException dbException) {
            dbException.printStackTrace();
            ToastUtils.showShort("系统错误，请重新尝试~");
        } finally {
            updateUIData();
            LogUtil.e("插入数据完成，更新UI~~~~~~");
        }
    }

    public void updateFileBean(FileBean fileBean) {
        try {
            if (dbManager == null) {
                dbManager = App.getInstance().getDbManager();
            }
            // Inserts the record when no row with its id exists and overwrites that row otherwise.
            dbManager.saveOrUpdate(fileBean);
        } catch (DbException dbException) {
            dbException.printStackTrace();
            ToastUtils.showShort("系统错误，请重新尝试~");
        } finally {
            updateUIData();
        }
    }

    public void deleteFileBean(FileBean fileBean) {
        try {
            if (dbManager == null) {
                dbManager = App.getInstance().getDbManager();
            }
            dbManager.delete(fileBean);
        } catch (DbException dbException) {
            dbException.printStackTrace();
            ToastUtils.showShort("系统错误，请重新尝试~");
        } finally {
            updateUIData();
        }
    }

    public void updateUIData() {
        //发送消息刷新界面数据
        EventBusUtils.sendEvent(new BaseEvent<>(3001));
    }

    /**
     * page is 1-based: page 3 with pageSize 10 skips 20 rows and returns up to 10. The type
     * argument is matched against the state column, and on DbException the empty list is returned.
     */
    public List<FileBean> findFileList(int type, int page, int pageSize) {
        List<FileBean> allFileList = new ArrayList<>();
        try {
            if (dbManager == null) {
                dbManager = App.getInstance().getDbManager();
            }
            Selector<FileBean> selector = dbManager.selector(FileBean.class);
            allFileList = selector.expr("state=" + type)
                    .orderBy("time", true)
                    .limit(pageSize)
                    .offset((page - 1) * pageSize)
                    .findAll();
        } catch (DbException dbException) {
            dbException.printStackTrace();
        }
        return allFileList;
    }
}
