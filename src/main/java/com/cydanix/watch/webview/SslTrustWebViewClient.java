/*
 * WebView client that, on a TLS certificate error, decides whether to continue by checking the
 * page's certificate against one bundled in the app's assets. onReceivedSslError extracts the
 * certificate the WebView received. checkCertificate then opens a separate OkHttp request to the
 * same URL, using a client that trusts only the bundled certificate. If that request succeeds and
 * the server's first peer certificate equals the WebView's, the handler proceeds; otherwise it is
 * cancelled. The decision is made later on an OkHttp callback thread, not inside
 * onReceivedSslError.
 */
package com.cydanix.watch.webview;

import android.content.Context;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 功能描述: 项目webview 客户端
 */
public class SslTrustWebViewClient extends WebViewClient {

    /**
     * Used only to open the bundled certificate asset.
     */
    private Context context;

    public SslTrustWebViewClient(Context context) {
        this.context = context;
    }

    /**
     * Converts the WebView's SslCertificate into a java.security Certificate by reading the DER
     * bytes from its saved-state bundle, so it can be compared with OkHttp's peer certificates.
     * Any failure returns null, which makes the later comparison fail and the load cancel.
     */
    private static Certificate getPresentedCertificate(SslError sslError) {
        try {
            byte[] der = SslCertificate.saveState(sslError.getCertificate()).getByteArray("x509-certificate");
            return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
        } catch (Exception e) {
            return null;
        }
    }

    private void checkCertificate(final SslErrorHandler sslErrorHandler, String url, final Certificate presented) {
        OkHttpClient.Builder clientBuilder;
        try {
            // Opens the bundled certificate asset; an IOException here and a null from
            // installTrustedCertificates both lead to cancel.
            clientBuilder = installTrustedCertificates(new OkHttpClient.Builder(), this.context.getAssets().open("TEST_CER"));
        } catch (IOException e) {
            clientBuilder = null;
        }
        if (clientBuilder == null) {
            sslErrorHandler.cancel();
            return;
        }
        OkHttpClient client = clientBuilder.build();
        // The URL is requested again outside the WebView to learn which certificate the server
        // presents when it is checked against the bundled one.
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            //调用接口请求失败
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("12306 error", e.getMessage());
                sslErrorHandler.cancel();
            }//调用接口请求成功
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full before the check; ResponseBody.string consumes and
                // closes it.
                Log.e("12306 ", response.body().string());
                // The check needs a recorded handshake with at least one peer certificate, and it
                // compares the leaf certificate with the one the WebView received; any mismatch
                // cancels the load.
                if (presented != null && response.handshake() != null
                        && !response.handshake().peerCertificates().isEmpty()
                        && presented.equals(response.handshake().peerCertificates().get(0))) {
                    sslErrorHandler.proceed();
                } else {
                    sslErrorHandler.cancel();
                }
            }
        });
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // The handler is not answered here; checkCertificate answers it asynchronously.
        checkCertificate(sslErrorHandler, sslError.getUrl(), getPresentedCertificate(sslError));
    }


    /** 添加可信任的证书 */
    private OkHttpClient.Builder installTrustedCertificates(OkHttpClient.Builder builder, InputStream... inputStreamArr) {
        // Loads each stream as an X.509 certificate into an empty in-memory PKCS12 key store under
        // the aliases "0", "1" and so on. It then builds a TLS context whose trust manager accepts
        // only chains anchored at those certificates.
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // Requires the "BC" security provider; without it getInstance throws and the method
            // returns null.
            KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
            keyStore.load(null);
            int i = 0;
            for (InputStream inputStream : inputStreamArr) {
                keyStore.setCertificateEntry(Integer.toString(i), certificateFactory.generateCertificate(inputStream));
                i++;
                // Each stream is closed once its certificate has been read.
                if (inputStream != null){
                    try {inputStream.close();
                    } catch (IOException e) {}
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            X509TrustManager trustManager = null;
            // The first X509TrustManager is used; if there is none the method returns null, so the
            // caller cancels.
            for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            if (trustManager == null) {
                return null;
            }
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            builder.sslSocketFactory(socketFactory, trustManager);
            return builder;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 反射读取字段值, 沿父类查找, 找不到时再从 "delegate" 字段中查找 */
    static <T> T getFieldValue(Object target, Class<T> type, String fieldName) {
        // Walks up from the runtime class to Object, excluding Object, and reads the first
        // declared field with this name; a null or wrongly typed value returns null at once
        // without searching further.
        Class<?> clazz = target.getClass();
        while (clazz != Object.class) {
            try {
                Field declaredField = clazz.getDeclaredField(fieldName);
                declaredField.setAccessible(true);
                Object value = declaredField.get(target);
                if (value == null || !type.isInstance(value)) {
                    return null;
                }
                return type.cast(value);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            } catch (IllegalAccessException e) {
                // setAccessible(true) was just called, so an access error is treated as
                // impossible.
                throw new AssertionError();
            }
        }
        // When no class declares the field, the search repeats on the object held in a field named
        // "delegate", and the name check prevents endless recursion on "delegate" itself. Example:
        // a target whose class lacks "x" but holds a delegate d whose class declares "x" returns
        // d.x.
        if (!fieldName.equals("delegate")) {
            Object delegate = getFieldValue(target, Object.class, "delegate");
            if (delegate != null) {
                return getFieldValue(delegate, type, fieldName);
            }
        }
        return null;
    }
}
