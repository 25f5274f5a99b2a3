/*
 * Settings that HttpEngine.getClient reads once per base URL when it builds a client, plus the
 * error hook the subscribers call before their callbacks.
 */
package com.cydanix.zilib.http;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public interface NetProvider
{
    /**
     * Returning 0 selects HttpEngine's 30000 ms default; the read timeout works the same way.
     */
    long configConnectTimeoutMills();

    long configReadTimeoutMills();

    RequestHandler configHandler();

    Interceptor[] configInterceptors();

    CookieJar configCookie();

    boolean configLogEnable();

    /**
     * 处理错误
     *
     * @return 当返回true时过程将会被消耗，不会再分发至visitor，当返回false时error会分发至visitor
     */
    boolean handleError(NetError error);

    void configHttps(OkHttpClient.Builder builder);
}
