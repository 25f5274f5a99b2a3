/*
 * Unchecked throwable holding an HTTP status code and the raw Retry-After value; HttpCodeIntercept
 * throws it and RemoteRestfulSubscriber maps it to a NetError.
 */
package com.cydanix.zilib.http;

public class InterceptorException extends Error
{
    private int errorCode;
    private String retry_after;

    public int getErrorCode()
    {
        return errorCode;
    }

    public String getRetry_after()
    {
        return retry_after;
    }

    public void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public void setRetry_after(String retry_after)
    {
        this.retry_after = retry_after;
    }
}
