/*
 * Hooks MTInterceptor calls around each request: one returns the request to send, the other a
 * replacement response or null to keep the original.
 */
package com.cydanix.zilib.http;

import okhttp3.Interceptor;
import okhttp3.Request;

public interface RequestHandler
{
    Request onBeforeRequest(Request request, Interceptor.Chain chain);

    okhttp3.Response onAfterRequest(okhttp3.Response response, Interceptor.Chain chain);
}
