/*
 * Watches every HTTP response without changing it. intercept lets the request run down the chain,
 * logs the status code, passes that code to the optional OnCheckUpdate listener given to the
 * constructor, and then returns the same response.
 */
package com.cydanix.watch.data.remote.interceptor;

import com.cydanix.zilib.log.XLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Response interceptor to check version.
 */

public class VersionCheckInterceptor implements Interceptor {

    /**
     * Receives the raw status code of every response, success codes included. It runs inside the
     * interceptor, before the response reaches the caller.
     */
    public interface OnCheckUpdate {
        void onCheckUpdate(int code);
    }

    private static final String TAG = "VersionCheckInterceptor";

    private OnCheckUpdate onCheckUpdate;


    public VersionCheckInterceptor(OnCheckUpdate onCheckUpdate) {
        // The listener may be null; checkCode then skips the callback and responses are only
        // logged.
        this.onCheckUpdate = onCheckUpdate;
    }

    /*
        Passes the response code to the update listener.
     */
    private void checkCode(int code) {
        if (onCheckUpdate != null) {
            onCheckUpdate.onCheckUpdate(code);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // If proceed throws IOException, neither the log nor the listener runs, and the exception
        // goes to the caller.
        Response response = chain.proceed(chain.request());
        XLog.infoTagged(TAG, "Response code" + response.code());
        checkCode(response.code());
        return response;
    }
}
