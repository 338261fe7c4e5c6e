/*
 * Keeps OkHttp cookies per host in an in-memory map backed by SharedPreferences. A host's cookies
 * are read from preferences the first time it is seen, updated from each response, and written
 * back whole. Requests get only the unexpired cookies that match the URL. Both entry points are
 * synchronized because they share the map.
 */
package com.welsalia.frame.http.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 持久化 Cookie：按 host 保存在 SharedPreferences 中，过期的 Cookie 不再发送
 */
public class CookiesManager implements CookieJar {

    private static final String COOKIE_PREFS = "cookies_prefs";

    private final SharedPreferences cookiePrefs;
    // host -> (cookie name -> cookie)
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public CookiesManager(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> responseCookies) {
        // Cookies are keyed by name alone, so a new cookie replaces an earlier one of the same
        // name even when its path differs.
        Map<String, Cookie> hostCookies = getHostCookies(url.host());
        for (Cookie cookie : responseCookies) {
            // A cookie that is already expired when received deletes the stored one of that name,
            // which is how a server removes a cookie.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                hostCookies.remove(cookie.name());
            } else {
                hostCookies.put(cookie.name(), cookie);
            }
        }
        // The host's full current set is serialized and stored under the host name, replacing the
        // previous entry.
        cookiePrefs.edit().putString(url.host(), encodeCookies(hostCookies.values())).apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : getHostCookies(url.host()).values()) {
            // Expired cookies stay in the map until they are overwritten but are skipped here;
            // matches also checks domain, path and the secure flag.
            if (cookie.expiresAt() >= now && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    /**
     * Called only from the synchronized methods, since it fills the shared HashMap lazily.
     */
    private Map<String, Cookie> getHostCookies(String host) {
        Map<String, Cookie> hostCookies = cookies.get(host);
        if (hostCookies == null) {
            hostCookies = new LinkedHashMap<>();
            for (Cookie cookie : decodeCookies(cookiePrefs.getString(host, null))) {
                hostCookies.put(cookie.name(), cookie);
            }
            cookies.put(host, hostCookies);
        }
        return hostCookies;
    }

    private String encodeCookies(Iterable<Cookie> hostCookies) {
        ArrayList<SerializableOkHttpCookies> list = new ArrayList<>();
        for (Cookie cookie : hostCookies) {
            list.add(new SerializableOkHttpCookies(cookie));
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(os)) {
            out.writeObject(list);
        } catch (IOException e) {
            return null;
        }
        // NO_WRAP keeps the encoded value on a single line; a serialization failure returns null
        // instead.
        return Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP);
    }

    @SuppressWarnings("unchecked")
    private List<Cookie> decodeCookies(String encoded) {
        List<Cookie> result = new ArrayList<>();
        // A host with nothing stored yields an empty list, and corrupt data is logged and also
        // yields an empty list.
        if (encoded == null) {
            return result;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)))) {
            for (SerializableOkHttpCookies item : (List<SerializableOkHttpCookies>) in.readObject()) {
                result.add(item.getCookies());
            }
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }
}
