/*
 * Adds four fixed headers to each outgoing OkHttp request before it continues down the chain.
 * intercept passes chain.request() to addHeader, which builds a copy carrying the API version, the
 * app version in lower case, the terminal name and an application code, and then proceeds with
 * that copy.
 */
package com.cydanix.watch.data.remote.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor to add headers.
 *
 */
public class HeaderInterceptor implements Interceptor {

    private static final String TAG = "HeaderInterceptor";
    private static final String API_LEVEL_HEADER = "Api-Version";
    private static final String APP_VERSION_HEADER = "App-Version";
    private static final String APP_TERMINAL_HEADER = "App-Terminal";
    private static final String APP_APPLICATION_HEADER = "App-Application";

    /**
     * Sent as the Api-Version header value.
     */
    private static final String API_LEVEL_ORIGIN = "v1.0";

    private Request addHeader(Request request) {
        // addHeader appends rather than replaces, so a request that already has one of these names
        // keeps its old value and gains a second one. The version literal is sent as "v3.2.0"
        // after toLowerCase. A null request yields null.
        return request == null ? null :
                request.newBuilder()
                        .addHeader(API_LEVEL_HEADER, API_LEVEL_ORIGIN)
                        .addHeader(APP_VERSION_HEADER, "V3.2.0".toLowerCase())
                        .addHeader(APP_TERMINAL_HEADER, "android")
                        .addHeader(APP_APPLICATION_HEADER, "DBD")
                        .build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // OkHttp requests are immutable, so the rebuilt copy must be the one passed to proceed or
        // the headers are never sent.
        Request request = addHeader(chain.request());
        return chain.proceed(request);
    }
}
