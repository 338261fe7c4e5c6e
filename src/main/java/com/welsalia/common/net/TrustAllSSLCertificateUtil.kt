/*
 * Supplies TLS pieces for the OkHttp builders: a trust manager from the platform's default
 * TrustManagerFactory, an SSL socket factory built on it, and two hostname verifiers. Each is a
 * getter, so every read builds a new object.
 */
package com.welsalia.common.net

import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

//使用系统默认证书校验
val trustSSLSocketFactory: SSLSocketFactory
    get() {
        //系统默认证书校验实现方法
        try {
            val sc = SSLContext.getInstance("SSL")
            sc.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
            return sc.socketFactory
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

val trustManager: X509TrustManager
    get() {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

/**
 * Accepts a host only if it equals Url.API_DOMAIN exactly and the platform default verifier also
 * accepts the session, so connections to any other host are rejected.
 */
val verifyHostnameVerifier: HostnameVerifier
    get() = HostnameVerifier { s: String?, sslSession: SSLSession? ->
        s == Url.API_DOMAIN && HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession)
    }

val withoutVerifyHostnameVerifier: HostnameVerifier
    get() = HttpsURLConnection.getDefaultHostnameVerifier()
