/*
 * Stand-in for Umeng's push SDK (PushAgent): the served SDK cannot run under Robolectric (its
 * classes fail bytecode verification there) and no push service can be had here, so registering
 * and binding an alias answer as failed.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "no push service here");
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        callback.onMessage(false, "no push service here");
    }
}
