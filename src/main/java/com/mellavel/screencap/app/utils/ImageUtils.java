/*
 * Saves a bitmap as a JPEG at quality 100 in the app's image folder, then broadcasts a media scan
 * so the gallery lists the file. It returns whether compression succeeded, and false on any
 * IOException.
 */
package com.mellavel.screencap.app.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public class ImageUtils {

    /**
     * 保存图片
     *
     * @param fileName 文件名
     */
    public static boolean saveImageToGallery(Context c, Bitmap bitmap, String fileName) {

        File root = new File(Config.getImageExtractStorageDirectory());
        if (!root.exists()) {// 若不存在，则创建文件夹
            root.mkdir();
        }

        // fileName is used as given, so it should carry its extension. A file with the same name
        // is overwritten, because FileOutputStream truncates it.
        File fileImage = new File(root, fileName);
        Log.e("TAG", "fileName=>" + fileName);
        String fullPath = fileImage.getAbsolutePath();
        try {
            boolean compressed;
            // try-with-resources closes the stream before the scan broadcast, so the scanner sees
            // the complete file.
            try (FileOutputStream fileOutputStream = new FileOutputStream(fullPath)) {
                // compress returns false when encoding fails. That value becomes the method's
                // result.
                compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
            }
            Uri uri = Uri.fromFile(fileImage);
            // The broadcast is sent even when compress returned false.
            c.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));// 广播通知图库
            if (compressed) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
