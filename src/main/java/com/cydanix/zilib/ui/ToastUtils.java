/*
 * Shows short or long toasts from a string or a string resource, keeping at most one on screen.
 * Every public method ends in showText, which cancels the toast held in lastToast before it builds
 * and shows the new one. Only showLong uses the long duration, and the static field is shared by
 * every caller.
 */
package com.cydanix.zilib.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示：同一时间只显示一条，新的提示替换旧的
 */
public class ToastUtils {
    /**
     * The toast shown last, kept so the next call can cancel it before showing its own.
     */
    private static Toast lastToast;

    private static void showText(Context context, CharSequence text, int duration) {
        if (lastToast != null) {
            lastToast.cancel();
        }
        // Uses the application context, so the static field never holds on to an activity.
        lastToast = Toast.makeText(context.getApplicationContext(), text, duration);
        lastToast.show();
    }

    public static void showToast(Context context, String text) {
        showText(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        showToastRes(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        // The resource is resolved with the caller's context before the toast is built.
        showText(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text) {
        showToast(context, text);
    }

    public static void show(Context context, int resId) {
        showToastRes(context, resId);
    }

    public static void showShortToast(Context context, String text) {
        showToast(context, text);
    }

    public static void showShortToastRes(Context context, int resId) {
        showToastRes(context, resId);
    }

    public static void showError(Context context, String text) {
        showToast(context, text);
    }

    public static void showText(Context context, String text) {
        showToast(context, text);
    }

    public static void showTextRes(Context context, int resId) {
        showToastRes(context, resId);
    }

    public static void showShort(Context context, int resId) {
        showToastRes(context, resId);
    }

    public static void showLong(Context context, int resId) {
        // The only path that shows a toast for Toast.LENGTH_LONG.
        showText(context, context.getString(resId), Toast.LENGTH_LONG);
    }
}
