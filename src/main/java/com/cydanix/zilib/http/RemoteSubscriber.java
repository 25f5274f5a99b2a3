/*
 * Subscriber for Response items that passes each one to OnDataFetch.onSuccess and turns errors
 * into NetError, offering them first to the common provider's handleError. It does not check
 * isSuccess, so a failure code inside a Response still arrives through onSuccess unless something
 * upstream raises a NetError.
 */
package com.cydanix.zilib.http;

import android.support.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import io.reactivex.subscribers.ResourceSubscriber;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

public class RemoteSubscriber<T extends Response> extends ResourceSubscriber<T> {
    private static final String TAG = "RemoteSubscriber";
    private OnDataFetch onDataFetch;

    public RemoteSubscriber(@NonNull OnDataFetch onDataFetch) {
        this.onDataFetch = onDataFetch;
    }

    private OnDataFetch getOnDataFetch() {
        return onDataFetch;
    }

    @Override
    public void onError(Throwable e) {

        if (e != null) {
            e.printStackTrace();
            NetError error = null;
            if (!(e instanceof NetError)) {
                // Same mapping as RemoteRestfulSubscriber, except that InterceptorException gets
                // no case of its own and falls through to CODE_OTHER (2004) with its own message.
                if (e instanceof UnknownHostException || e instanceof SocketTimeoutException
                        || e instanceof HttpException
                        || e instanceof com.bumptech.glide.load.HttpException
                        || e instanceof retrofit2.adapter.rxjava2.HttpException
                        || e instanceof ConnectException
                        || e instanceof MalformedJsonException) {
                    error = new NetError("请求超时", NetError.CODE_CONNECT_FAIL);
                } else if (e instanceof JSONException || e instanceof JsonParseException
                        || e instanceof JsonSyntaxException
                        || e instanceof IllegalArgumentException) {
                    error = new NetError("数据异常", NetError.CODE_PARSE);
                } else {
                    error = new NetError(e.getMessage(), NetError.CODE_OTHER);
                }
            } else {
                error = (NetError) e;
            }
            // When handleError returns true the error counts as handled and onFail is not called.
            if (useCommonErrorHandler() && HttpEngine.getCommonProvider() != null && HttpEngine.getCommonProvider().handleError(error)) {
                return;
            }

            onFail(error);
        }
    }

    /**
     * Subclasses can override this to take failures themselves; a null callback is skipped.
     */
    protected void onFail(NetError error) {
        if (getOnDataFetch() != null) {
            getOnDataFetch().onFail(error);
        }
    }

    @Override
    public void onNext(T t) {
        // The callback is read once into a local and checked for null before use.
        OnDataFetch onDataFetchCopy = getOnDataFetch();
        if (onDataFetchCopy != null) {
            onDataFetchCopy.onSuccess(t);
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * @return 为true时错误先交由公共provider处理，子类可重载
     */
    protected boolean useCommonErrorHandler() {
        return true;
    }
}
