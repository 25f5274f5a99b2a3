/*
 * Builds the TLS socket factory and the trust manager for HTTPS from the platform's default trust
 * store, so server certificates are checked against the system certificates. getSslSocketFactory
 * builds its context around the trust manager that getTrustManager returns. Both methods turn any
 * GeneralSecurityException into an IllegalStateException.
 */
package com.cydanix.zilib.ssl;

import android.content.Context;

import java.security.KeyStore;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 构建https使用的SSLSocketFactory，信任系统证书
 */
public class SslHelper {
    public static SSLSocketFactory getSslSocketFactory(Context context) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // selects the default random source.
            sslContext.init(null, new TrustManager[]{getTrustManager(context)}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("ssl init failed", e);
        }
    }

    /** The system's trust manager, which OkHttp takes beside the socket factory. */
    public static X509TrustManager getTrustManager(Context context) {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trust store.
            tmf.init((KeyStore) null);
            // The default factory returns one X509 trust manager, taken here as the first element.
            return (X509TrustManager) tmf.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("ssl init failed", e);
        }
    }
}
