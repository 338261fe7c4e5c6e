/*
 * Loads a cached HTTP response from the file named by the request's cache key, decrypts it when
 * the request asks for that, and converts it with the caller's converter. The file is read only
 * when it exists and is under 5 MB. Otherwise the converter receives null, so it is the converter
 * that decides what a missing cache means. The tracer records one mark after reading and one after
 * conversion. readStream drains a stream into a UTF-8 string.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.util.Log;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.BaseEvent;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.BaseResponse;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.IMessageConverter;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.transport.HttpRequest;
import com.huawei.hms.videoeditor.common.utils.CloseUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class HttpCacheReader<Input extends BaseEvent, Output extends BaseResponse> {
    private final HttpRequest request;

    private DelayTracer tracer;

    public HttpCacheReader(HttpRequest req, DelayAnalyzer action) {
        request = req;
        tracer = DelayTracer.create(action);
    }

    public Output loadFromCache(IMessageConverter<Input, Output, HttpRequest, String> converter)
            throws IOException {
        if (converter == null) {
            throw new IOException("Null object converter input");
        }

        String cacheKey = request.getCacheKey();
        String cacheStr = null;
        boolean isNeedEncryptCache = request.isNeedEncryptCache();

        File cacheFile = RequestCacheManager.getInstance().getCache().getCacheFile(cacheKey);
        if (cacheFile.exists()) {
            Log.d("HttpCache", "doCacheLoading,read file");
            InputStream input = null;
            BufferedInputStream bufIn = null;
            try {
                // make sure file length is valid
                if (cacheFile.length() < 5 * 1024 * 1024) {
                    input = new FileInputStream(cacheFile);
                    bufIn = new BufferedInputStream(input);
                    cacheStr = readStream(bufIn);
                    Log.d("HttpCache", "isNeedEncryptCache: " + isNeedEncryptCache);
                    if (isNeedEncryptCache) {
                        // 解密缓存文件
                        cacheStr = CacheCipher.decrypt(cacheStr, CacheCipher.getKey());
                    }
                } else {
                    Log.w("HttpCache", "invalid cache file!");
                }
            } catch (FileNotFoundException e) {
                // Only FileNotFoundException is caught here. Other read errors leave loadFromCache
                // after the finally block closes the streams.
                Log.e("HttpCache", "load cache error，file invalid!");
            } finally {
                CloseUtils.close(input);
                CloseUtils.close(bufIn);
            }
        }
        tracer.record("recv_resp_poit");

        // cacheStr can be null here when the file is missing, too large, or cannot be opened.
        Output result = converter.convertResp(cacheStr);

        // Record the body size on the converted result.
        if (result != null) {
            result.safeSetBodySize(cacheStr);
        }

        tracer.record("fin_msg_cnvt");
        return result;
    }

    protected static String readStream(InputStream stream) throws IOException {
        if (stream == null) {
            throw new IllegalArgumentException("HTTP response stream is null");
        }

        // Reads in 1024-byte chunks into a builder that starts at 4096 bytes and grows as needed.
        // Only the nRead bytes of each chunk are copied, so a short final read adds no stale
        // bytes.
        final byte[] reusableBuffer = new byte[1024];

        ByteArrayOutputStream builder = null;

        try {
            builder = new ByteArrayOutputStream(4096);
            while (true) {
                int nRead = stream.read(reusableBuffer);

                if (nRead == -1) {
                    break;
                }

                builder.write(reusableBuffer, 0, nRead);
            }
            return builder.toString("UTF-8");
        } finally {
            // readStream closes the stream it is given, even on error, so callers cannot read from
            // it afterwards.
            CloseUtils.close(stream);
            CloseUtils.close(builder);
        }
    }
}
