package com.cydanix.watch.device;

import android.content.Context;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.zilib.log.XLog;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

/**
 * Umeng push: registers the device and ties it to the logged-in user by an alias (the user id).
 */
public class PushHelper {

    private static final String TAG = "PushHelper";
    /** Alias type under which the user id is bound. */
    public static final String ALIAS_TYPE = "USER_ID";

    /**
     * Registers the device for push. The Xiaomi channel rides on the same Umeng registration.
     */
    public static void registerXiaomi(Context context) {
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                XLog.infoTagged(TAG, "push registered: " + deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                XLog.warnTagged(TAG, "push register failed: " + code + " " + message);
            }
        });
    }

    /**
     * Binds the user id as the push alias; a user without id is not bound.
     */
    public static void bindAlias(UserInfo userInfo) {
        if (userInfo == null || userInfo.getUserId() == null) {
            return;
        }
        PushAgent.getInstance(ZiApp.getInstance()).setAlias(userInfo.getUserId(), ALIAS_TYPE, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean success, String message) {
                XLog.infoTagged(TAG, "bind alias " + success + ": " + message);
            }
        });
    }
}
