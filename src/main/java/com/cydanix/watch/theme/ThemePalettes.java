/*
 * Factory methods that each build and return a new ThemePalette. The named themes read their
 * colours from the application resources through ZiApp, so they need that instance to exist.
 * createCustomTheme takes its colours as arguments and touches no resources. Every theme shares
 * the same stroke settings from ThemePalette's constants. All but the dark-text one use the white
 * resource for text and accent on a transparent background, with the status bar matching
 * gradientStart.
 */
package com.cydanix.watch.theme;

import android.content.res.Resources;
import android.graphics.Color;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;

public class ThemePalettes {
    /**
     * Both gradient ends read the same resource, so createGradientDrawable yields a flat fill; the
     * oct blue and bright red themes work the same way.
     */
    public static ThemePalette createMainBlueTheme() {
        int gradientStart, gradientEnd, textColor, accentColor;
        // A fresh object per call, so setters a caller applies to it leave every other palette
        // untouched.
        ThemePalette theme = new ThemePalette();
        // Each factory looks the resources up again, so the palette reflects the colour values at
        // the time of the call.
        Resources resources = ZiApp.getInstance().getResources();
        // getColor resolves resource ids to ARGB ints here; the palette stores the ints, not the
        // ids.
        gradientStart = resources.getColor(R.color.mainThemeBlue);
        gradientEnd = resources.getColor(R.color.mainThemeBlue);
        textColor = resources.getColor(R.color.white);
        accentColor = resources.getColor(R.color.white);
        theme.setTextColor(textColor);
        theme.setGradientStart(gradientStart);
        theme.setAccentColor(accentColor);
        theme.setBackgroundColor(resources.getColor(android.R.color.transparent));
        theme.setStatusBarColor(resources.getColor(R.color.mainThemeBlue));
        theme.setGradientEnd(gradientEnd);
        theme.setStrokeColor(ThemePalette.defaultAlertColor);
        theme.setStrokeWidth(ThemePalette.defaultAlertColorLight);
        return theme;
    }

    /**
     * The default for ThemeManager's secondary palette, which BackgroundDrawables and
     * SmartRefreshStyler read: a flat fill from the oct_bg_dark_blue resource with white-resource
     * text and accent.
     */
    public static ThemePalette createOctBlueTheme() {
        int gradientStart, gradientEnd, textColor, accentColor;
        ThemePalette theme = new ThemePalette();
        Resources resources = ZiApp.getInstance().getResources();
        textColor = resources.getColor(R.color.white);
        accentColor = resources.getColor(R.color.white);
        gradientStart = resources.getColor(R.color.oct_bg_dark_blue);
        gradientEnd = resources.getColor(R.color.oct_bg_dark_blue);
        theme.setTextColor(textColor);
        theme.setGradientStart(gradientStart);
        theme.setAccentColor(accentColor);
        theme.setBackgroundColor(resources.getColor(android.R.color.transparent));
        theme.setStatusBarColor(resources.getColor(R.color.oct_bg_dark_blue));
        theme.setGradientEnd(gradientEnd);
        theme.setStrokeColor(ThemePalette.defaultAlertColor);
        theme.setStrokeWidth(ThemePalette.defaultAlertColorLight);
        return theme;
    }

    /**
     * Pink, purple and tiffany read two separate resources for start and end, giving a real
     * gradient; the status bar takes the start colour.
     */
    public static ThemePalette createPinkTheme() {
        int gradientStart, gradientEnd, textColor, accentColor;
        ThemePalette theme = new ThemePalette();
        Resources resources = ZiApp.getInstance().getResources();
        textColor = resources.getColor(R.color.white);
        accentColor = resources.getColor(R.color.white);
        gradientStart = resources.getColor(R.color.pinkGradientStart);
        gradientEnd = resources.getColor(R.color.pinkGradientEnd);
        theme.setTextColor(textColor);
        theme.setGradientStart(gradientStart);
        theme.setAccentColor(accentColor);
        theme.setBackgroundColor(resources.getColor(android.R.color.transparent));
        theme.setStatusBarColor(resources.getColor(R.color.pinkGradientStart));
        theme.setGradientEnd(gradientEnd);
        theme.setStrokeColor(ThemePalette.defaultAlertColor);
        theme.setStrokeWidth(ThemePalette.defaultAlertColorLight);
        return theme;
    }

    /**
     * Same layout as the pink theme, with the purple resource pair.
     */
    public static ThemePalette createPurpleTheme() {
        int gradientStart, gradientEnd, textColor, accentColor;
        ThemePalette theme = new ThemePalette();
        Resources resources = ZiApp.getInstance().getResources();
        textColor = resources.getColor(R.color.white);
        accentColor = resources.getColor(R.color.white);
        gradientStart = resources.getColor(R.color.purpleGradientStart);
        gradientEnd = resources.getColor(R.color.purpleGradientEnd);
        theme.setTextColor(textColor);
        theme.setGradientStart(gradientStart);
        theme.setAccentColor(accentColor);
        theme.setBackgroundColor(resources.getColor(android.R.color.transparent));
        theme.setStatusBarColor(resources.getColor(R.color.purpleGradientStart));
        theme.setGradientEnd(gradientEnd);
        theme.setStrokeColor(ThemePalette.defaultAlertColor);
        theme.setStrokeWidth(ThemePalette.defaultAlertColorLight);
        return theme;
    }

    /**
     * A flat fill like the main blue theme, with the theme_bright_red resource used for the
     * gradient and the status bar alike.
     */
    public static ThemePalette createBrightRedTheme() {
        int gradientStart, gradientEnd, textColor, accentColor;
        ThemePalette theme = new ThemePalette();
        Resources resources = ZiApp.getInstance().getResources();
        textColor = resources.getColor(R.color.white);
        accentColor = resources.getColor(R.color.white);
        gradientStart = resources.getColor(R.color.theme_bright_red);
        gradientEnd = resources.getColor(R.color.theme_bright_red);
        theme.setTextColor(textColor);
        theme.setGradientStart(gradientStart);
        theme.setAccentColor(accentColor);
        theme.setBackgroundColor(resources.getColor(android.R.color.transparent));
        theme.setStatusBarColor(resources.getColor(R.color.theme_bright_red));
        theme.setGradientEnd(gradientEnd);
        theme.setStrokeColor(ThemePalette.defaultAlertColor);
        theme.setStrokeWidth(ThemePalette.defaultAlertColorLight);
        return theme;
    }

    /**
     * A two-resource gradient like pink and purple, with the status bar taking the start colour.
     */
    public static ThemePalette createTiffanyTheme() {
        int gradientStart, gradientEnd, textColor, accentColor;
        ThemePalette theme = new ThemePalette();
        Resources resources = ZiApp.getInstance().getResources();
        textColor = resources.getColor(R.color.white);
        accentColor = resources.getColor(R.color.white);
        gradientStart = resources.getColor(R.color.tiffanyGradientStart);
        gradientEnd = resources.getColor(R.color.tiffanyGradientEnd);
        theme.setTextColor(textColor);
        theme.setGradientStart(gradientStart);
        theme.setAccentColor(accentColor);
        theme.setBackgroundColor(resources.getColor(android.R.color.transparent));
        theme.setStatusBarColor(resources.getColor(R.color.tiffanyGradientStart));
        theme.setGradientEnd(gradientEnd);
        theme.setStrokeColor(ThemePalette.defaultAlertColor);
        theme.setStrokeWidth(ThemePalette.defaultAlertColorLight);
        return theme;
    }

    /**
     * The default primary palette in ThemeManager: white-resource gradient and background,
     * text_gray_dark text, and a status bar from transparentGrayHalf instead of the gradient
     * colour.
     */
    public static ThemePalette createDarkTextTheme() {
        int gradientStart, gradientEnd, textColor, accentColor;
        ThemePalette theme = new ThemePalette();
        Resources resources = ZiApp.getInstance().getResources();
        textColor = resources.getColor(R.color.text_gray_dark);
        accentColor = resources.getColor(R.color.white);
        gradientStart = resources.getColor(R.color.white);
        gradientEnd = resources.getColor(R.color.white);
        theme.setTextColor(textColor);
        theme.setGradientStart(gradientStart);
        theme.setAccentColor(accentColor);
        theme.setBackgroundColor(resources.getColor(R.color.white));
        theme.setStatusBarColor(resources.getColor(R.color.transparentGrayHalf));
        theme.setGradientEnd(gradientEnd);
        theme.setStrokeColor(ThemePalette.defaultAlertColor);
        theme.setStrokeWidth(ThemePalette.defaultAlertColorLight);
        return theme;
    }

    /**
     * The text colour doubles as the accent, and the start colour as the status bar, on a
     * transparent background. For example, createCustomTheme(white, A, B) gives white text and
     * accent, a status bar in A, and a gradient running from A at the top to B at the bottom.
     * Unlike the other factories it needs no application resources.
     */
    public static ThemePalette createCustomTheme(int textColor, int gradientStart, int gradientEnd) {
        ThemePalette theme = new ThemePalette();
        theme.
                setAccentColor(textColor).
                setTextColor(textColor).
                setGradientStart(gradientStart).
                setGradientEnd(gradientEnd).
                setStatusBarColor(gradientStart).
                setBackgroundColor(Color.TRANSPARENT).
                setGradientStart(gradientStart).
                setGradientEnd(gradientEnd).
                setStrokeColor(ThemePalette.defaultAlertColor).
                setStrokeWidth(ThemePalette.defaultAlertColorLight);
        return theme;
    }
}
