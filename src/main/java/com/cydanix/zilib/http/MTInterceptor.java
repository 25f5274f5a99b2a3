/*
 * Wraps a RequestHandler as an OkHttp interceptor that may replace the outgoing request and then
 * the received response.
 */
package com.cydanix.zilib.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;

public class MTInterceptor implements Interceptor
{
    RequestHandler handler;

    public MTInterceptor(RequestHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException
    {
        Request original = chain.request();
        // A null handler passes the request through unchanged; otherwise whatever onBeforeRequest
        // returns goes straight to proceed.
        Request request = handler == null ? original : handler.onBeforeRequest(original, chain);
        okhttp3.Response response = chain.proceed(request);
        if (handler != null)
        {
            okhttp3.Response handledResponse = handler.onAfterRequest(response, chain);
            // A null result from onAfterRequest keeps the original response.
            if (handledResponse != null)
            {
                return handledResponse;
            }
        }
        return response;
    }
}
