/*
 * Applies a palette and status-bar modes to an activity window and its views. applyTheme colours
 * the toolbar and puts a fresh gradient behind the first child of the content frame. The other
 * public methods change window flags by API level, so older releases get a translucent status bar
 * or nothing. Several call setSystemUiVisibility, which replaces the whole flag set, so the last
 * such call decides which flags remain.
 */
package com.cydanix.watch.theme;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydanix.watch.R;

public class StatusBarHelper {
    /**
     * apply activity theme
     * @param theme theme object to apply.
     * @param activity activity to apply the themes.
     * @param toolbar toolbar to apply the theme.
     * @param dialog the loading dialog; not used.
     */
    public static void applyTheme(ThemePalette theme, Activity activity, View toolbar, Dialog dialog) {
        applyToolbarTheme(theme, activity, toolbar);
        applyContentBackground(theme, activity);
    }

    private static void applyStatusBarColor(ThemePalette theme, Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect while the window draws the system bar
            // backgrounds, so that flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(theme.getStatusBarColor());
        }
    }

    public static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // A translucent status flag would override the colour set below, so it is cleared
            // before the bar is made transparent.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Lets content lay out under the status bar while keeping the reported insets stable,
            // so the transparent bar shows the content behind it.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no status bar colour; a translucent status bar is the closest it offers.
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Each toolbar view is looked up by id and is optional, so a toolbar layout may hold any
     * subset of the title, subtitle and four buttons; all text and icons share the palette's text
     * colour.
     */
    private static void applyToolbarTheme(ThemePalette theme, Activity activity, View toolbar) {
        if (toolbar == null) {
            return;
        }
        toolbar.setBackgroundColor(theme.getBackgroundColor());
        int textColor = theme.getTextColor();
        TextView textView = (TextView) toolbar.findViewById(R.id.tvToolbarTitle);
        if (textView != null) {
            textView.setTextColor(textColor);
        }
        textView = toolbar.findViewById(R.id.tvToolbarSubTitle);
        if (textView != null) {
            textView.setTextColor(textColor);
        }
        ImageView btn = toolbar.findViewById(R.id.btnToolbarClose);
        if (btn != null) {
            tintImage(btn, textColor);
        }
        btn = toolbar.findViewById(R.id.btnToolbarRightOne);
        if (btn != null) {
            tintImage(btn, textColor);
        }
        btn = toolbar.findViewById(R.id.btnToolbarTrack);
        if (btn != null) {
            tintImage(btn, textColor);
        }
        btn = toolbar.findViewById(R.id.btnToolbarMore);
        if (btn != null) {
            tintImage(btn, textColor);
        }
    }

    public static void enableFullscreenLayout(Activity activity) {
        Window window = activity.getWindow();
        // Replaces any system UI flags set earlier, such as a light status bar, with LAYOUT_STABLE
        // alone.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            ViewGroup content = (ViewGroup)activity.findViewById(android.R.id.content);
            // getChildAt returns null before any layout is set, which the check covers.
            View contentView = content.getChildAt(0);
            if (contentView != null) {
                // With fitsSystemWindows off, the root view gets no status-bar padding and is
                // drawn beneath the bar.
                ViewCompat.setFitsSystemWindows(content.getChildAt(0), false);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Only the first child of the content frame gets the background; with no child the call does
     * nothing.
     */
    private static void applyContentBackground(ThemePalette theme, Activity activity) {
        ViewGroup content = (ViewGroup)activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() <= 0) {
            return;
        }
        View contentView = content.getChildAt(0);
        // A new drawable on every call, so two activities never share one background instance.
        Drawable bg = theme.createGradientDrawable();
        contentView.setBackground(bg);
    }

    /**
     * Like the palette variant above but with an explicit colour; before Lollipop nothing changes.
     */
    public static void setStatusBarColor(int color, Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * The dialog must not be null, since its views are looked up on it directly; views that are
     * missing are skipped.
     */
    private static void applyLoadingTheme(ThemePalette theme, Activity activity, Dialog loadingDialog) {
        ColorDrawable drawable = new ColorDrawable();
        int accentColor = theme.getAccentColor();
        drawable.setColor(accentColor);
        ProgressBar progressBar = (ProgressBar) loadingDialog.findViewById(R.id.loadingProgressBar);
        if (progressBar != null) {
            // setIndeterminateTintList exists from Lollipop on, so older releases keep the default
            // spinner colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressBar.setIndeterminateTintList(createTintList(accentColor));
            }
            if(loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        TextView textView = (TextView) loadingDialog.findViewById(R.id.loadingTextView);
        if (textView != null) {
            textView.setTextColor(accentColor);
        }
    }

    /**
     * Drawable.setTint needs Lollipop, so on older releases the image is left untouched; a null
     * drawable is still set back on the view.
     */
    public static void tintImage(ImageView img, int tintColor) {
        if (img == null) {
            return;
        }
        Drawable drawable = img.getDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (drawable != null) {
                drawable.setTint(tintColor);
            }
            img.setImageDrawable(drawable);
        }
    }

    private static ColorStateList createTintList(int color) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}
        };
        int[] colors = new int[]{
                color
        };
        ColorStateList stateList = new ColorStateList(states, colors);
        return stateList;
    }

    public static void applyLightStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // From Marshmallow on this sets only the light status bar flag, dropping any fullscreen or
        // stable layout flags set by the other methods.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            ViewGroup content = (ViewGroup)activity.findViewById(android.R.id.content);
            View contentView = content.getChildAt(0);
            if (contentView != null) {
                ViewCompat.setFitsSystemWindows(content.getChildAt(0), false);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
