/*
 * Runs as a Runnable that writes a string to a cache file as UTF-8 text, encrypting it first when
 * asked. It creates missing parent folders and opens the file through CommonUtil.getValidFile. It
 * writes through a PrintWriter layered on an OutputStreamWriter. A null file makes run do nothing.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.CommonUtil;
import com.huawei.hms.videoeditor.common.utils.CloseUtils;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

public class HttpCacheWriter implements Runnable {

    private String content;

    private File file;

    private boolean encrypt;

    public HttpCacheWriter(String orig, File saveFile, boolean needEncrypt) {
        content = orig;
        file = saveFile;
        encrypt = needEncrypt;
    }

    @Override
    public void run() {

        FileOutputStream output = null;
        OutputStreamWriter writer = null;
        PrintWriter printer = null;
        try {
            if (file != null) {
                File targetFolder = file.getParentFile();
                // If the folder cannot be created, this is only logged and the write is still
                // attempted.
                if ((targetFolder != null) && !targetFolder.exists()) {
                    // make sure dir exists
                    if (!targetFolder.mkdirs()) {
                        SmartLog.w("HttpCache", "cache dir missing, and cant not creat!");
                    }
                }

                output = new FileOutputStream(CommonUtil.getValidFile(file));
                writer = new OutputStreamWriter(output, "UTF-8");
                printer = new PrintWriter(writer);

                if (encrypt) {
                    // 加密缓存文件
                    printer.print(CacheCipher.encrypt(content, CacheCipher.getKey()));
                } else {
                    printer.print(content);
                }
            }
        } catch (FileNotFoundException e) {
            SmartLog.e("HttpCache", "save cache error,file invalid!");
        } catch (UnsupportedEncodingException e) {
            SmartLog.e("HttpCache", "save cache error，UnsupportedEncodingException.", e);
        } finally {
            // Closing the printer first flushes its buffered text to the file. PrintWriter
            // swallows write errors, so run does not report a failed write.
            CloseUtils.close(printer);
            CloseUtils.close(writer);
            CloseUtils.close(output);
        }
    }
}
