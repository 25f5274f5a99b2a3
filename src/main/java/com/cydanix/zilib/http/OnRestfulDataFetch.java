/*
 * Callback RemoteRestfulSubscriber calls with each item of any type or with the mapped NetError.
 */
package com.cydanix.zilib.http;

public interface OnRestfulDataFetch<T>
{
    /**
     * 网络请求后无异常并且回报数据无误，会调用
     */
    public void onSuccess(T data);

    /**
     * 网络请求或其他有异常，会调用
     */
    public void onFail(NetError error);
}
