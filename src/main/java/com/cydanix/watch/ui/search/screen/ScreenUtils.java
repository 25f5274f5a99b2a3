/*
 * Reads the full display height in pixels.
 */
package com.cydanix.watch.ui.search.screen;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * About screen
 */

public class ScreenUtils {

    // 获取屏幕真实高度，取不到WindowManager时返回0
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            // getRealMetrics reports the whole display, not reduced by system bars as getMetrics
            // is.
            wm.getDefaultDisplay().getRealMetrics(dm);
            return dm.heightPixels;
        }
        return 0;
    }
}
