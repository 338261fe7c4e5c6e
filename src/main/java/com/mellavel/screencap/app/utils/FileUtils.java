/*
 * Copies one file to another path byte for byte and returns true on success. It returns false when
 * the source is missing, not a regular file or unreadable, in each case logging why. It also
 * returns false, printing the stack trace, if opening, reading or writing throws.
 */
package com.mellavel.screencap.app.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {


    /**
     * @return true成功，false失败
     */

    public static boolean copyFile(String oldVideoUrl, String newVideoUrl) {
        try {
            // The three checks run in order, so a missing file is reported as missing rather than
            // unreadable.
            File oldFile = new File(oldVideoUrl);
            if (!oldFile.exists()) {
                Log.e("copyFile", "copyFile:  oldFile not exist.");
                return false;
            } else if (!oldFile.isFile()) {
                Log.e("copyFile", "copyFile:  oldFile not file.");
                return false;
            } else if (!oldFile.canRead()) {
                Log.e("copyFile", "copyFile:  oldFile cannot read.");
                return false;
            }

            // Both streams are closed on every path, a failed copy included.
            try (FileInputStream fileInputStream = new FileInputStream(oldVideoUrl);
                 FileOutputStream fileOutputStream = new FileOutputStream(newVideoUrl)) {
                // Reads in 1 KB chunks. Each write uses byteRead, so a final partial chunk, such
                // as 300 bytes, is written without padding.
                byte[] buffer = new byte[1024];
                int byteRead;
                while (-1 != (byteRead = fileInputStream.read(buffer))) {
                    fileOutputStream.write(buffer, 0, byteRead);
                }
                fileOutputStream.flush();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
