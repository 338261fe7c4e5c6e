/*
 * Lets an OkHttp Cookie go through Java serialization. Both Cookie fields are transient, so
 * writeObject flattens the cookie into nine string, long and boolean fields, and readObject
 * rebuilds a Cookie from them. getCookies returns the rebuilt cookie when there is one, otherwise
 * the one passed to the constructor.
 */
package com.welsalia.frame.http.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * 序列化Cookie
 */
public class SerializableOkHttpCookies implements Serializable {

    /**
     * Final, so deserialization cannot set it; a read-back object leaves it null and keeps the
     * rebuilt cookie in clientCookies.
     */
    private transient final Cookie cookies;
    private transient Cookie clientCookies;

    // 正常实例化
    public SerializableOkHttpCookies(Cookie cookies) {
        this.cookies = cookies;
    }

    // 获取cookie
    public Cookie getCookies() {

        Cookie bestCookies = cookies;
        if (clientCookies != null) {
            bestCookies = clientCookies;
        }

        return bestCookies;
    }

    // 自定义序列化
    private void writeObject(ObjectOutputStream out) throws IOException {
        // The field order here must match readObject exactly, because the stream carries no field
        // names.
        out.writeObject(cookies.name());
        out.writeObject(cookies.value());
        out.writeLong(cookies.expiresAt());
        out.writeObject(cookies.domain());
        out.writeObject(cookies.path());
        out.writeBoolean(cookies.secure());
        out.writeBoolean(cookies.httpOnly());
        out.writeBoolean(cookies.hostOnly());
        out.writeBoolean(cookies.persistent());
    }

    // 自定义反序列化
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        boolean persistent = in.readBoolean();
        Cookie.Builder builder = new Cookie.Builder();
        builder = builder.name(name);
        builder = builder.value(value);
        // expiresAt is applied only to persistent cookies; others stay session cookies with the
        // builder's default expiry.
        builder = persistent ? builder.expiresAt(expiresAt) : builder;
        // For a host-only cookie, hostOnlyDomain keeps it matching only its exact host rather than
        // subdomains.
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);
        builder = secure ? builder.secure() : builder;
        builder = httpOnly ? builder.httpOnly() : builder;
        clientCookies = builder.build();
    }
}
