/*
 * RxJava subscriber that hands each item of any type to an OnRestfulDataFetch and turns any error
 * into a NetError. Each error goes first to the common provider's handleError; only when that
 * declines, or the subclass turns it off, does the callback's onFail run. Unlike RemoteSubscriber
 * it accepts items that are not Response, logs them, and maps InterceptorException to a NetError
 * whose type and code are the HTTP status.
 */
package com.cydanix.zilib.http;

import android.support.annotation.NonNull;

import com.cydanix.zilib.log.XLog;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import io.reactivex.subscribers.ResourceSubscriber;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

public class RemoteRestfulSubscriber<T> extends ResourceSubscriber<T> {
    private static final String TAG = "RemoteRestfulSubscriber";

    private OnRestfulDataFetch onDataFetch;

    public RemoteRestfulSubscriber(@NonNull OnRestfulDataFetch onDataFetch) {
        this.onDataFetch = onDataFetch;
    }

    private OnRestfulDataFetch getOnDataFetch() {
        return onDataFetch;
    }

    @Override
    public void onError(Throwable e) {
        XLog.debugTagged(TAG, "OnRestfulDataFetch onError: " + e.getMessage());
        if (e != null) {
            e.printStackTrace();
            NetError error = null;
            // Checks run in order: network and HTTP errors, then parse errors, then
            // InterceptorException, then everything else; for example a SocketTimeoutException
            // becomes type 2002 and an IllegalArgumentException becomes type 2001.
            if (!(e instanceof NetError)) {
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
                } else if (e instanceof InterceptorException) {
                    InterceptorException interceptorException = (InterceptorException) e;
                    // For a 204 from HttpCodeIntercept this gives type 204 and getCode "204"; the
                    // Retry-After value is not copied over.
                    error = new NetError("HttpCodeException", interceptorException.getErrorCode());
                    error.setCode(interceptorException.getErrorCode() + "");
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

        XLog.debugTagged(TAG, "OnRestfulDataFetch t: " + t);

        // The callback is read once into a local and checked for null before use.
        OnRestfulDataFetch onDataFetchCopy = getOnDataFetch();
        if (onDataFetchCopy != null) {
            onDataFetchCopy.onSuccess(t);
        }

    }

    /**
     * Nothing runs on completion, so the callback gets no completion signal.
     */
    @Override
    public void onComplete() {
    }

    /**
     * Subclasses return false to skip the common provider and always reach onFail.
     */
    protected boolean useCommonErrorHandler() {
        return true;
    }
}
