/*
 * Holds app-wide constants: action strings for screenshot, recording and main-screen intents,
 * request codes, and a storage root under the public DCIM folder. It also has helpers that create
 * media subfolders under that root on demand, and it builds the list of share targets from
 * string-array resources. ImageUtils saves pictures into the folder returned by
 * getImageExtractStorageDirectory.
 */
package com.mellavel.screencap.app.utils;

import android.content.Context;
import android.os.Environment;

import com.mellavel.screencap.app.R;
import com.mellavel.screencap.app.model.ShareBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Config {

    public static final String SCREEN_SHOT_ACTION = "com.mellavel.screencap.app.service.action.screen_shot"; //截（取）屏消息action

    /**
     * Computed once, when the class loads, from the public DCIM directory. The image and video
     * helpers append their subfolder names to it.
     */
    public static final String SHEM_SCAP_STORAGE_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/shemScreenCap";//app保存文件根路径

    public static final int RECORD_WAY_VSCREEN = 0; //录屏方向:竖屏

    public static final int RECORD_WAY_HSCREEN = 1; //录屏方向:横屏

    public static final int REQUEST_RECORD_VIDEO = 10010; //请求录屏画面编辑操作码

    public static final int REQUEST_MEDIA_PROJECTION_MANAGER = 10011; //请求录屏权限操作码

    public static final int REQUEST_MEDIA_PROJECTION = 10012;

    // 录屏服务Action
    public static final String RECORD_SCREEN_ACTION_START = "com.mellavel.screencap.app.service.action.start_record_screen"; //开始录屏操作

    public static final String RECORD_SCREEN_ACTION_PAUSE = "com.mellavel.screencap.app.service.action.pause_record_screen"; //暂停录屏操作

    public static final String RECORD_SCREEN_ACTION_STOP = "com.mellavel.screencap.app.service.action.stop_record_screen"; //停止录屏操作

    public static final String START_MAIN_ACTION = "com.mellavel.screencap.app.action.Main";

    public static final String USER_AGREEMENT_LINK = "http://203.0.113.10:8080/#/news/user_agreement/huawei/69";
    public static final String PRIVACY_AGREEMENT_LINK = "http://203.0.113.10:8080/#/news/privacy_policy/huawei/67";

    /**
     * 获取图片保存路径
     */
    public static String getImageExtractStorageDirectory() {
        // The trailing slash lets callers append a file name directly, for example root +
        // "/image/" + "a.jpg".
        String tmpDir = SHEM_SCAP_STORAGE_DIR + "/image/";
        File destDir = new File(tmpDir);
        if (!destDir.exists()) {
            // mkdirs also creates any missing parents, so the first call can create the app root
            // folder as well.
            destDir.mkdirs();
        }

        return tmpDir;
    }

    /**
     * Same pattern as the image helper, using the "/video/" subfolder.
     */
    public static String getVideoExtractStorageDirectory() {
        String tmpDir = SHEM_SCAP_STORAGE_DIR + "/video/";
        File destDir = new File(tmpDir);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        return tmpDir;
    }

    /**
     * 获取分享配置信息
     */
    public static List<ShareBean> getShareConfig(Context context) {
        // The four resource arrays are matched by index: entry i of each array describes one share
        // target, and list order follows resource order.
        List<ShareBean> shareBeanList = new ArrayList<ShareBean>();
        String[] shareNameArrays = context.getResources().getStringArray(R.array.share_name_arrs);
        String[] shareIconArrays = context.getResources().getStringArray(R.array.share_icon_arrs);
        String[] sharePackNameArrays = context.getResources().getStringArray(R.array.share_packname_arrs);
        String[] shareClassNameArrays = context.getResources().getStringArray(R.array.share_classname_arrs);

        // The loop length comes from the name array, so each other array needs at least that many
        // entries or an ArrayIndexOutOfBoundsException is thrown.
        for (int i = 0; i < shareNameArrays.length; i++) {
            ShareBean shareBean = new ShareBean();
            shareBean.setIconName(shareIconArrays[i]);
            shareBean.setShareName(shareNameArrays[i]);
            shareBean.setPackName(sharePackNameArrays[i]);
            shareBean.setClassName(shareClassNameArrays[i]);

            shareBeanList.add(shareBean);
        }

        return shareBeanList;
    }
}
