/*
 * Sends an event as an HTTP request through a converter and checks two cache shortcuts before
 * using the network. The converter turns the event into an HttpRequest and the response body back
 * into an InnerResponse, and a DelayTracer marks timing points along the way. For dataFrom 1001 it
 * reads the stored response from disk. For 1002 it returns a built 900007 response without a
 * network call while the stored update time still sorts after now. Otherwise it calls the
 * transport, checks the response, and queues a successful, cacheable body for the disk cache.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.app.ActivityManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.videoeditor.common.network.http.ability.component.exception.NetworkException;
import com.huawei.hms.videoeditor.common.network.http.ability.component.exception.ParameterException;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.DefaultHttpTransport;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.HttpCall;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.IMessageConverter;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.InnerEvent;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.InnerResponse;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.Utils;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.transport.HttpRequest;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.transport.HttpTransport;
import com.huawei.hms.videoeditor.common.utils.HwJsonObject;
import com.huawei.hms.videoeditor.common.utils.StorageUtils;
import com.huawei.hms.videoeditor.common.utils.TaskExecutor;
import com.huawei.hms.videoeditor.common.utils.TimeUtils;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class HttpMessageSender extends MessageSender<InnerEvent, InnerResponse, Object, Object> {
    /**
     * Passed to every HttpCall; it is set true in the constructor and this class never changes it.
     */
    private boolean cacheEnabled;

    public HttpMessageSender(IMessageConverter converter) {
        super(new DefaultHttpTransport(), converter);
        this.cacheEnabled = true;
    }

    @Override
    public InnerResponse send(InnerEvent event) throws IOException, ParameterException, NetworkException {
        IMessageConverter converter = this.getConverter();
        // Without a converter no request can be built, so this fails before any timing or cache
        // work.
        if (converter == null) {
            throw new IOException("No message converter!");
        } else {
            DelayTracer tracer = DelayTracer.of(event.getDelayAnalyzer());
            HttpRequest request = (HttpRequest) converter.convertEvent(event);
            tracer.mark("fin_req_cnvt_poit");
            String cacheKey = request.getCacheKey();
            InnerResponse response;
            // Try the local cache first
            if (event.getDataFrom() == 1001) {
                // Read before the cache lookup so the returned response carries getCacheExpiry's
                // value as its cache time.
                long cacheTime = this.getCacheExpiry(cacheKey);
                // A 1001 event whose request is not marked for caching is rejected, not sent to
                // the network.
                if (!request.isNeedCache()) {
                    throw new IOException(TextBuilder.newBuilder("This request is not a cached request! ").append(event.getEventId()).toString());
                }

                try {
                    Log.i("HttpClient", new StringBuilder().append(event.getInterfaceName()).append(" load from cache.").toString());
                    // Any reader failure becomes an IOException; a null result falls through to
                    // the network path.
                    response = new HttpCacheReader<>(request, event.getDelayAnalyzer()).loadFromCache(this.getConverter());
                } catch (Exception e) {
                    Log.e("HttpClient", TextBuilder.newBuilder("Http-CacheException ").append(event.getEventId()).toString(), e);
                    throw new IOException("read cache exception!");
                }

                if (response != null) {
                    response.setCacheTime(cacheTime);
                    response.setFromNetWork(false);
                    return response;
                }
            }

            // Skip the network while the cached materials have not expired
            if (event.getDataFrom() == 1002 && cacheKey != null) {
                CacheInitializer.init();
                File cacheFile = RequestCacheManager.getInstance().getCache().getFile(cacheKey);
                if (cacheFile.exists()) {
                    String cacheExpires;
                    // The check compares text against a yyyyMMddHHmmss string of now. A missing
                    // entry becomes "-1", whose leading '-' sorts before any digit, so it never
                    // counts as unexpired.
                    if (TextUtils.isEmpty(cacheKey) || TextUtils.isEmpty(cacheExpires = ConfigStore.getString("MaterialsUpdateTime", cacheKey, String.valueOf(-1L)))) {
                        cacheExpires = String.valueOf(-1L);
                    }

                    long cacheTime = this.getCacheExpiry(cacheKey);
                    String currentTime = TimeUtils.formatTime(System.currentTimeMillis(), "yyyyMMddHHmmss");
                    Log.i("HttpClient", event.getInterfaceName() + " cacheExpires: " + cacheExpires + ", curTime: " + currentTime);
                    // The built body holds just a retCode of 900007. Both body sizes are zeroed
                    // and the response is still flagged as coming from the network.
                    if (cacheExpires != null && currentTime != null && cacheExpires.compareTo(currentTime) > 0) {
                        String errorCode = String.valueOf(900007);
                        Log.w("HttpClient", event.getInterfaceName() + " request is not expired, errorCode = " + errorCode);
                        tracer.mark("recv_resp_poit");
                        HwJsonObject object = new HwJsonObject();
                        object.put("retCode", errorCode);
                        response = (InnerResponse) converter.convertResp(object.toString());
                        response.setCacheTime(cacheTime);
                        response.setBodySize(0L);
                        response.setBodyByteSize(0);
                        tracer.mark("fin_msg_cnvt");
                        response.setFromNetWork(true);
                        return response;
                    }
                }
            }

            // Network availability is checked only after both cache shortcuts, so a 1001 cache hit
            // needs no network.
            if (!NetworkChecker.isNetworkAvailable()) {
                throw new NetworkException(-4, "No network");
            } else {
                HttpTransport transport = this.getTransport();
                // Falls back to a plain HttpTransport when the base class holds none.
                if (transport == null) {
                    transport = new HttpTransport();
                }

                // Looks up this process's name among the running processes only to log it. It
                // stays empty when the manager or the list is missing or no pid matches.
                int pid = Process.myPid();
                String processName = "";
                ActivityManager activityManager = Utils.getSystemService("activity", ActivityManager.class);
                if (activityManager == null) {
                    SmartLog.e("CommonUtils", "getProcessName: activitymanager is null.");
                } else {
                    List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                    if (processes != null) {
                        Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();

                        while (iterator.hasNext()) {
                            ActivityManager.RunningAppProcessInfo info;
                            if ((info = iterator.next()) != null && info.pid == pid) {
                                processName = info.processName;
                                break;
                            }
                        }
                    }
                }

                Log.d("HttpMessageSender", "processName: " + String.valueOf(processName));
                request.setDelayAnalyzer(event.getDelayAnalyzer());
                HttpCall call = new HttpCall(request, transport);
                call.setCacheEnabled(this.cacheEnabled);
                String body = (String) call.execute(new StringResponseHandler());
                tracer.mark("recv_resp_poit");
                response = (InnerResponse) converter.convertResp(body);
                // checkResp runs before any caching, so an exception thrown there means no cache
                // write.
                converter.checkResp(event, response);
                // Network responses carry the current time in milliseconds as their cache time,
                // while the cache paths use getCacheExpiry.
                response.setCacheTime(System.currentTimeMillis());
                response.safeSetBodySize(body);
                response.setFromNetWork(true);
                tracer.mark("fin_msg_cnvt");
                // A response whose isNeedResponseCache is true is returned at once, skipping this
                // method's cache write.
                if (response.isNeedResponseCache()) {
                    return response;
                } else {
                    try {
                        if (request.isNeedCache() && response.isResponseSuccess()) {
                            Log.i("HttpCache", "try to cache response.");
                            String responseCacheKey = request.getCacheKey();
                            if (responseCacheKey != null) {
                                File file = RequestCacheManager.getInstance().getCache().getFile(responseCacheKey);
                                int length;
                                // Bodies of 5,242,880 characters or more are never cached.
                                // Otherwise 1024 is added before the space check, so a
                                // 10,000-character body needs room for 11,024.
                                if ((length = body.length()) >= 5242880) {
                                    Log.w("HttpCache", "responseSize:" + length + " is equal or greater than MAX_FILE_SIZE:" + 5242880 + ", do not cache this response.");
                                } else {
                                    length += 1024;
                                    if (StorageUtils.hasEnoughSpace(length)) {
                                        // The file write runs on the executor while the headers
                                        // are saved on this thread, and the response is returned
                                        // without waiting for the write.
                                        TaskExecutor.execute(new HttpCacheWriter(body, file, request.isNeedEncryptCache()));
                                        HttpHeaderCache.getInstance().saveHeaders(responseCacheKey, body);
                                    } else {
                                        Log.w("HttpCache", "no enough space to cache response.");
                                    }
                                }
                            }
                        }

                        return response;
                    } catch (Exception e) {
                        Log.e("HttpCache", "error in cache saving.", e);
                        return response;
                    }
                }
            }
        }
    }

    /**
     * Parses the stored update time for the key, or "-1" when the key or value is empty, subtracts
     * 1,800,000 and clamps the result at 0. For example, 1,000,000 gives 0 and 5,000,000 gives
     * 3,200,000.
     */
    private long getCacheExpiry(String key) {
        String beginTime;
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(beginTime = ConfigStore.getString("MaterialsUpdateTime", key, String.valueOf(-1L)))) {
            beginTime = String.valueOf(-1L);
        }
        long expiry = TimeUtils.parseTime(beginTime) - 1800000L;
        if (expiry <= 0L) {
            expiry = 0L;
        }
        return expiry;
    }
}
