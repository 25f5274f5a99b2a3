/*
 * Supplies the networking setup with a NetProvider in which every hook is empty or off: a null
 * cookie jar and request handler, an empty interceptor array, logging disabled, zero read and
 * connect timeouts, no change to the HTTPS builder, and false from handleError.
 */
package com.cydanix.watch.base.common;

import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.NetProvider;
import com.cydanix.zilib.http.RequestHandler;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class DefaultNetProvider implements NetProvider {

    @Override
    public CookieJar configCookie() {
        return null;
    }

    @Override
    public Interceptor[] configInterceptors() {
        return new Interceptor[0];
    }

    @Override
    public RequestHandler configHandler() {
        return null;
    }

    @Override
    public boolean configLogEnable() {
        return false;
    }

    @Override
    public long configReadTimeoutMills() {
        return 0;
    }

    @Override
    public long configConnectTimeoutMills() {
        return 0;
    }

    @Override
    public void configHttps(OkHttpClient.Builder builder) {

    }

    @Override
    public boolean handleError(NetError error) {
        return false;
    }
}
