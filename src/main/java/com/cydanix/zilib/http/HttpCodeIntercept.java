/*
 * OkHttp interceptor that sends each request on, logs the status code, and turns a 204 reply into
 * an InterceptorException holding the code and the Retry-After header instead of returning it.
 */
package com.cydanix.zilib.http;

import com.cydanix.zilib.log.XLog;

import java.io.IOException;

import okhttp3.Interceptor;

public class HttpCodeIntercept implements Interceptor
{
    private static final String TAG = "HttpCodeIntercept";
    private static final int HTTP_CODE_204 = 204;

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException
    {
        okhttp3.Response response = chain.proceed(chain.request());
        XLog.infoTagged(TAG, "Response code" + response.code());
        if (response.code() == HTTP_CODE_204)
        {
            InterceptorException e = new InterceptorException();
            e.setErrorCode(HTTP_CODE_204);
            // header() gives null when Retry-After is absent, so getRetry_after may return null.
            e.setRetry_after(response.header("Retry-After"));
            throw e;
        }
        return response;
    }
}
