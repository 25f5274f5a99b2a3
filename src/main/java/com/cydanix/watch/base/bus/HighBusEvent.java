package com.cydanix.watch.base.bus;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;

/**
 * Event keys and helpers over LiveEventBus. Each key must be observed with the same value type it
 * is published with; the login keys always carry RESULT_SUCCESS as a String.
 */
public final class HighBusEvent {

    public static final String LOGIN_SUCCESS = "com.cydanix.watch.event.USER_LOGIN";
    public static final String LOGIN_OUT = "com.cydanix.watch.event.USER_LOGIN_OUT";

    public static final String UGC_PUBLISH = "com.cydanix.watch.event.PUBLISH_SUCCESS";
    public static final String UGC_DELETE = "com.cydanix.watch.event.UGC_DELETE";
    public static final String UGC_REFRESH_ITEM = "UGC_REFRESH_ITEM";

    public static final String RECEIVE_RED_POINT = "com.cydanix.watch.event.RECEIVE_RED_POINT";

    public static final String  RESULT_SUCCESS = "OK";

    public static void publishRedPoint(String red){
        LiveEventBus.get().with(RECEIVE_RED_POINT, String.class).setValue(red);
    }

    public static void publishLoginSuccess(){
        LiveEventBus.get().with(LOGIN_SUCCESS, String.class).setValue(RESULT_SUCCESS);
    }

    public static void publishLoginOut(){
        LiveEventBus.get().with(LOGIN_OUT, String.class).setValue(RESULT_SUCCESS);
    }

    /**
     * The observer follows the owner's lifecycle; unregister removes it earlier. The type must
     * match the one used when publishing on that key.
     */
    public static <T> void register(String event, LifecycleOwner lifecycleOwner, @NonNull Observer<T> ob, Class<T> type){
        LiveEventBus.get().with(event,type).observe(lifecycleOwner,ob);
    }

    public static <T> void unregister(String event, @NonNull Observer<T> ob, Class<T> type){
        LiveEventBus.get().with(event,type).removeObserver(ob);
    }

}
