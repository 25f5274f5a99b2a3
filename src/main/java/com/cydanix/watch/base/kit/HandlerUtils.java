/*
 * Posts a runnable to run after delayMillis on the calling thread's Looper.
 */
package com.cydanix.watch.base.kit;

import android.os.Handler;

public class HandlerUtils {
    public static void postDelayed(Runnable r, long delayMillis){
        new Handler().postDelayed(r,delayMillis);
    }
}
