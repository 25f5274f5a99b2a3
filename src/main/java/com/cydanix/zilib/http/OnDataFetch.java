/*
 * Callback RemoteSubscriber calls with each Response item or with the mapped NetError.
 */
package com.cydanix.zilib.http;

public interface OnDataFetch<T extends Response>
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
