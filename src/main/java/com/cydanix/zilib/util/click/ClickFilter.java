/*
 * Debounces clicks with one clock reading shared by all callers in the process; both methods apply
 * the same check.
 */
package com.cydanix.zilib.util.click;

import android.os.SystemClock;

/**
 * 防止重复点击：距上一次有效点击不到MIN_INTERVAL毫秒的点击算作快速点击
 */
public class ClickFilter {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Zero means no click was accepted yet. Rejected clicks leave the time unchanged, so
        // clicks at 1000, 1300 and 1600 ms give false, true, false.
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }
}
