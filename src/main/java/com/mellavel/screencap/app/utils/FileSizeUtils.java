/*
 * Measures a file, or a directory tree summed recursively, and formats the byte count with B, KB,
 * MB or GB units in steps of 1024. If measuring throws, the total stays 0 and the result is "0B".
 */
package com.mellavel.screencap.app.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小工具类
 */
public class FileSizeUtils {

    /**
     * 自动获取文件或文件夹大小
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            // blockSize is assigned only when the size call returns normally, so an exception
            // leaves it at 0.
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatFileSize(blockSize);
    }

    /**
     * 格式化文件大小
     */
    public static String formatFileSize(long size) {// 转换文件大小
        // "#.00" always prints two decimals, so 1536 bytes gives 1.5 and "1.50KB". Zero gets its
        // own branch because this pattern would print ".00".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (size == 0) {
            fileSizeString = "0B";
        } else if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 获取文件夹大小
     */
    private static long getFileSizes(File f) throws Exception {
        long size = 0;
        // Each child is summed, recursing into subdirectories, so nested folders count in full.
        File files[] = f.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                size = size + getFileSizes(file);
            } else {
                size = size + getFileSize(file);
            }
        }
        return size;
    }

    /**
     * The size is the file's length, so files over 2 GB count in full. A missing file is created
     * empty and counts as 0.
     */
    private static long getFileSize(File f) throws Exception {// 取得文件大小，文件不存在时创建空文件
        long size = 0;
        if (f.exists()) {
            size = f.length();
        } else {
            f.createNewFile();
        }
        return size;
    }
}
