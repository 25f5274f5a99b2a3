/*
 * Logs each HTTP call at debug level under the HttpLog tag: the method and URL before sending,
 * then the status code, URL, time taken in milliseconds and up to 64 KiB of the body.
 */
package com.cydanix.zilib.http;

import com.cydanix.zilib.log.XLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * 打印请求地址、响应码、耗时和响应内容
 */
public class LogInterceptor implements Interceptor {
    private static final String TAG = "HttpLog";
    private static final long MAX_BODY = 64 * 1024;

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        XLog.debugTagged(TAG, "--> " + request.method() + " " + request.url());
        okhttp3.Response response = chain.proceed(request);
        // Nanoseconds are divided by 1,000,000 and truncated, so 2,499,999 ns logs as 2ms.
        long tookMs = (System.nanoTime() - start) / 1000000;
        XLog.debugTagged(TAG, "<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)");
        if (response.body() != null) {
            // peekBody copies at most MAX_BODY bytes without consuming the body, so the caller can
            // still read the full response.
            XLog.debugTagged(TAG, response.peekBody(MAX_BODY).string());
        }
        return response;
    }
}
