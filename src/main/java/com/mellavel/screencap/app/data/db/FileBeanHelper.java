/*
 * Wraps the xUtils DbManager for FileBean records: paged queries by state, insert with a default
 * name, update and delete. getInstance returns a lazily created shared instance, and each method
 * fetches the DbManager from App again while the cached one is null. Every write posts event 3001
 * through EventBusUtils in a finally block, so listeners refresh after failures as well as
 * successes. Insert also stores the highest id back into App, which names the next record.
 */
package com.mellavel.screencap.app.data.db;

import com.mellavel.screencap.app.App;
import com.mellavel.screencap.app.db.FileBean;
import com.blankj.utilcode.util.ToastUtils;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;

/**
 * 录屏数据管理工具
 */
public class FileBeanHelper {

    private DbManager dbManager;

    /**
     * Created on the first getInstance call; locking on the class keeps two threads from each
     * creating one.
     */
    private static FileBeanHelper fileBeanHelper;

    /**
     * getInstance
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
     * FileBeanHelper
     */
    public FileBeanHelper() {

        // A DbException here leaves dbManager null, and each later call retries the lookup before
        // using it.
        try {
            if (dbManager == null) {

                dbManager = App.getInstance().getDbManager();
            }
        } catch (DbException e) {

            e.printStackTrace();
        }
    }

    /**
     * 查询视频录屏数据
     */
    public List<FileBean> findFileList(int state, int page, int pageSize) {

        // page counts from 1: page 1 with pageSize 20 skips 0 rows and page 3 skips 40. Only rows
        // with the given state are returned, newest time first because the desc flag is true.
        try {
            if (dbManager == null) {

                dbManager = App.getInstance().getDbManager();
            }

            // 按时间排序
            return dbManager.selector(FileBean.class)
                    .expr("state=" + state)
                    .orderBy("time", true)
                    .limit(pageSize)
                    .offset(pageSize * (page - 1))
                    .findAll();
        } catch (DbException e) {

            e.printStackTrace();
        }

        // Reached only after a DbException, so a failed query yields an empty list.
        return new ArrayList<>();
    }

    /**
     * 插入数据
     */
    public void insertFileBean(FileBean fileBean) {

        try {
            if (dbManager == null) {

                dbManager = App.getInstance().getDbManager();
            }

            // 文件名称
            int code = App.getInstance().getLastFileId() + 1;
            // The name suffix is the stored last id plus one, and a bean that already has an id
            // keeps its name. Example: last id 7 and state 1 give 新建截图8; state 0 gives 新建录屏8, any
            // other state 编辑录屏8.
            if (fileBean.getState() == 0) {

                if (fileBean.getId() <= 0) fileBean.setName("新建录屏" + code);
            } else if (fileBean.getState() == 1) {

                if (fileBean.getId() <= 0) fileBean.setName("新建截图" + code);
            } else {

                if (fileBean.getId() <= 0) fileBean.setName("编辑录屏" + code);
            }

            // 插入语句
            dbManager.saveBindingId(fileBean);
            // 记录id数值，并存储
            App.getInstance().setLastFileId(getInsertDataId());
        } catch (DbException e) {
            // On failure the stored last id is not changed and the user sees a short retry toast;
            // the UI event is still sent.
            e.printStackTrace();
            ToastUtils.showShort("系统错误，请重新尝试~");
        } finally {
            // 通知更新UI
            updateUIData();
            LogUtil.e("插入数据完成，更新UI~~~~~~");
        }
    }

    /**
     * 获取插入数据的id值
     */
    public int getInsertDataId() {

        // Returns the largest id, since ascending id order puts it last. 0 means no rows and -1 a
        // failed query; insertFileBean stores either value as the last id.
        int insertId = 0;
        try {
            if (dbManager == null) {

                dbManager = App.getInstance().getDbManager();
            }
            // 返回id集合
            List<FileBean> fileBeanList = dbManager.selector(FileBean.class)
                    .orderBy("id", false).findAll();
            if (fileBeanList != null && fileBeanList.size() > 0) {

                insertId = fileBeanList.get(fileBeanList.size() - 1).getId();
            }
        } catch (DbException e) {

            e.printStackTrace();
            insertId = -1;
        }
        return insertId;
    }

    /**
     * 更新数据
     */
    public void updateFileBean(FileBean fileBean) {
        // saveOrUpdate inserts the bean when no matching row exists, so this path can also create
        // a record, without the default naming that insertFileBean applies.
        try {
            if (dbManager == null) {

                dbManager = App.getInstance().getDbManager();
            }
            // 更新语句
            dbManager.saveOrUpdate(fileBean);
        } catch (DbException e) {
            e.printStackTrace();
            ToastUtils.showShort("系统错误，请重新尝试~");
        } finally {
            // 通知更新UI
            updateUIData();
        }
    }

    /**
     * 删除：仅删除一条数据，不删除底层文件
     */
    public void deleteFileBean(FileBean fileBean) {
        try {
            if (dbManager == null) {

                dbManager = App.getInstance().getDbManager();
            }
            dbManager.delete(fileBean);
        } catch (DbException e) {
            e.printStackTrace();
            ToastUtils.showShort("系统错误，请重新尝试~");
        } finally {
            // 通知更新UI
            updateUIData();
        }
    }

    /**
     * 更新ui数据
     */
    public void updateUIData() {
        // 发送消息，通知更新录屏UI
        EventBusUtils.sendEvent(new BaseEvent<>(3001));
    }
}
