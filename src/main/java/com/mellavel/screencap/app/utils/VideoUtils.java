/*
 * Adds video files to the device media library. saveVideoToAlbum chooses a path by API level. From
 * Q on, it inserts a MediaStore row under DCIM/<package name>, streams the file into the returned
 * URI, deletes the source and sets IS_PENDING to 0. Before Q, it copies the file into the public
 * DCIM/<package name> folder and asks MediaScannerConnection to index it. saveVideo instead
 * inserts a row that points at the existing file through the DATA column, copying nothing. Each
 * path ends with a media scan broadcast or a scanFile request.
 */
package com.mellavel.screencap.app.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class VideoUtils {

    // 从路径里面抓取文件名称
    public static String getVideoSuffixName(String path){
        // For "a/b/c.mp4" the result is "c.mp4". Trailing empty parts are dropped, so "a/b/" gives
        // "b". "/" splits into an empty array, and the path itself is returned.
        String[] split = path.split("/");
        if (split.length > 0)
            return split[split.length - 1];
        return path;
    }

    // 将文件保存到相册里面
    public static void saveVideo(Context context, File file) {
        ContentResolver resolver = context.getContentResolver();
        // The same timestamp fills DATE_TAKEN, DATE_MODIFIED and DATE_ADDED.
        long currTime = System.currentTimeMillis();
        ContentValues contentValues = getVideoContValues(context, file, currTime);
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);

        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(scanIntent);

    }


    /**
     * 构建视频的媒体库字段（含文件路径）
     */
    public static ContentValues getVideoContValues(Context context, File file, long currTime) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Video.Media.TITLE, file.getName());
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");

        // 视频的拍摄时间
        contentValues.put(MediaStore.Video.Media.DATE_TAKEN, currTime);

        // 创建时间
        contentValues.put(MediaStore.Video.Media.DATE_MODIFIED, currTime);
        contentValues.put(MediaStore.Video.Media.DATE_ADDED, currTime);

        // This row refers to the file where it already lies. File.length gives 0 for a missing
        // file.
        contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        contentValues.put(MediaStore.Images.Media.SIZE, file.length());

        return contentValues;
    }

    /**
     * 视频保存到相册
     *
     * @param videoFile 视频文件
     */
    public static boolean saveVideoToAlbum(Context context, String videoFile) {
        Log.d("TAG", "saveVideoToAlbum() videoFile = [" + videoFile + "]");
        Log.e("TAG", "Build.VERSION.SDK_INT=>" + Build.VERSION.SDK_INT);
        // Q and above must go through MediaStore, while older versions write straight into the
        // public DCIM folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return saveVideoToAlbumAfterQ(context, videoFile);
        }
        return saveVideoToAlbumBeforeQ(context, videoFile);
    }

    // Android Q后保存视频到相册
    private static boolean saveVideoToAlbumAfterQ(Context context, String videoPath) {
        try {
            ContentResolver resolver = context.getContentResolver();
            File inputVideoFile = new File(videoPath);
            long currTime = System.currentTimeMillis();
            // These values carry RELATIVE_PATH but no DATA column. MediaStore decides the file
            // location from the folder and display name.
            ContentValues contentValues = getVideoContentValues(context, inputVideoFile, currTime);
            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);

            // 拷贝数据
            copyFileAfterQ(context, resolver, inputVideoFile, uri);

            //如果待处理设置回0
            contentValues.clear();
            // Only IS_PENDING is sent in the update, so the other columns keep their inserted
            // values.
            contentValues.put(MediaStore.Video.Media.IS_PENDING, 0);
            context.getContentResolver().update(uri, contentValues, null, null);
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(scanIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copyFileAfterQ(Context context, ContentResolver resolver, File inputImage, Uri uri) throws IOException {
        // The running API level and the app's target must both be Q or higher. Otherwise the
        // method returns without copying or deleting anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
            OutputStream os = resolver.openOutputStream(uri);
            // Files.copy writes the whole source into the MediaStore stream. The source is deleted
            // only after the stream has closed.
            Files.copy(inputImage.toPath(), os);
            os.close();
            // 删除源文件
            inputImage.delete();
        }
    }

    /**
     * 构建视频的媒体库字段（Q及以上含相对路径）
     */
    public static ContentValues getVideoContentValues(Context context, File file, long currTime) {
        ContentValues contentValues = new ContentValues();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and above the video goes to DCIM/<package name>, matching the folder the pre-Q
            // path writes to.
            contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        }
        contentValues.put(MediaStore.Video.Media.TITLE, file.getName());
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");

        // 视频的拍摄时间
        contentValues.put(MediaStore.Video.Media.DATE_TAKEN, currTime);

        // 创建时间
        contentValues.put(MediaStore.Video.Media.DATE_MODIFIED, currTime);
        contentValues.put(MediaStore.Video.Media.DATE_ADDED, currTime);

        contentValues.put(MediaStore.Images.Media.SIZE, file.length());
        return contentValues;
    }

    // Android Q前保存视频到相册
    private static boolean saveVideoToAlbumBeforeQ(Context context, String videoFile) {
        // The target is DCIM/<package name>/<source file name>, so a file with the same name is
        // overwritten.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File inputFile = new File(videoFile);
        // The package subfolder is created when it is missing.
        File outputFile = new File(dcim, context.getPackageName() + File.separator + inputFile.getName());
        outputFile.getParentFile().mkdirs();
        //文件流
        FileInputStream fileInputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            fileInputStream = new FileInputStream(inputFile);//读取源文件
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
            byte[] buffer = new byte[1024];
            int byteRead;
            // read returns -1 at end of file, which ends the loop.
            while ((byteRead = fileInputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, byteRead);
            }
            //插入数据库并通知相册更新
            MediaScannerConnection.scanFile(context, new String[]{outputFile.getAbsolutePath()}, new String[]{"video/*"}, (s, uri) -> Log.d("TAG", "saveVideoToAlbum: " + s + " " + uri));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the buffered stream flushes its last buffered bytes into the output file.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when the copy threw an exception.
        return false;
    }
}
