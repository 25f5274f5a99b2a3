/*
 * Reads the screen size in pixels from the display metrics of the context's resources. It looks up
 * the status bar height through the framework's dimension resource, and it draws an activity's
 * window content into a new bitmap.
 */
package com.cydanix.zilib.util.screen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 屏幕尺寸、状态栏高度和截屏
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Finds the framework dimension by name at run time; getIdentifier returns 0 when it is
        // absent, and the height is then 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 屏幕宽度（px）
     */
    public static int adaptToScreen(Context context) {
        return getScreenWidth(context);
    }

    /**
     * 屏幕高度（px）
     */
    public static int applyScreenSetting(Context context) {
        return getScreenHeight(context);
    }

    /**
     * 把Activity当前窗口内容画成Bitmap
     */
    public static Bitmap captureScreen(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // A decor view that has not been laid out yet reports a size of 0, so the display size is
        // used in its place.
        int width = decorView.getWidth() > 0 ? decorView.getWidth() : getScreenWidth(activity);
        int height = decorView.getHeight() > 0 ? decorView.getHeight() : getScreenHeight(activity);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // draw renders the whole view hierarchy into the bitmap; the caller owns the returned
        // bitmap.
        decorView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
