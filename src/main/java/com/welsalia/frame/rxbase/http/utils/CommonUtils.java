package com.welsalia.frame.rxbase.http.utils;

import java.io.File;

import okio.ByteString;

/**
 * @Description: [工具类]
 */
public class CommonUtils {

    // 在目标文件所在目录下，以url的MD5的16进制编码为名生成临时文件
    public static File getTempFile(String url, String absoluteFile) {
        // The temp file sits beside the target, so the target path must have a parent directory.
        File parentFile = new File(absoluteFile).getParentFile();
        // The same url always maps to the same name, which lets a resumed download find its
        // earlier partial file. The name is 32 characters however long the url is.
        String fileName = bytes2HexString(ByteString.encodeUtf8(url).md5().toByteArray());
        return new File(parentFile.getAbsolutePath(), fileName + ".temp");
    }

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'};

    // 字节转16进制字符串
    private static String bytes2HexString(byte[] bytes) {
        if (bytes == null) return "";
        int len = bytes.length;
        if (len <= 0) return "";
        // Each byte yields two hex characters, so the array is twice the byte length.
        char[] ret = new char[len << 1];
        for (int i = 0, j = 0; i < len; i++) {
            // Masking after the shift drops the sign bits of negative bytes, so -1 gives "FF".
            ret[j++] = HEX_DIGITS[bytes[i] >> 4 & 0x0f];
            ret[j++] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(ret);
    }
}
