/*
 * Stand-in for ImmersionBar (2.x): per-activity status bar settings (colour, dark status bar icons,
 * keyboard soft input mode) that init() applies to the activity's window.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class ImmersionBar {
    private static final Map<Activity, ImmersionBar> BARS = new HashMap<Activity, ImmersionBar>();

    private final Activity activity;
    private Integer statusBarColor;
    private boolean darkFont;
    private boolean keyboardEnable;
    private int keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = BARS.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            BARS.put(activity, bar);
        }
        return bar;
    }

    /** statusBarColor is a colour resource. */
    public ImmersionBar statusBarColor(int statusBarColor) {
        this.statusBarColor = ContextCompat.getColor(activity, statusBarColor);
        return this;
    }

    /** statusBarColor is a colour string such as "#FFFFFF". */
    public ImmersionBar statusBarColor(String statusBarColor) {
        this.statusBarColor = Color.parseColor(statusBarColor);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        this.darkFont = isDarkFont;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable, int keyboardMode) {
        this.keyboardEnable = enable;
        this.keyboardMode = keyboardMode;
        return this;
    }

    /**
     * Only the colour, the dark icons and the soft input mode are applied, so the content is not
     * laid out under the status bar, and without statusBarColor the bar keeps its colour; the
     * library defaults to a transparent status bar over the content.
     */
    public void init() {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (statusBarColor != null) {
                window.setStatusBarColor(statusBarColor);
            }
        }
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
        if (keyboardEnable) {
            window.setSoftInputMode(keyboardMode);
        }
    }

    public void destroy() {
        BARS.remove(activity);
    }
}
