/*
 * A mutable set of colours for one theme, filled through setters that return the same object so
 * calls can be chained. Most named getters are aliases returning either gradientStart or
 * textColor. createGradientDrawable turns the start and end colours into a new top-to-bottom
 * gradient on each call.
 */
package com.cydanix.watch.theme;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ThemePalette {
    /**
     * Colours are ARGB ints; an unset accent stays 0, which is fully transparent, and the other
     * int fields are also 0 until set.
     */
    private int accentColor = 0x00000000;
    private int textColor;
    private int gradientStart;
    private int gradientEnd;
    private int statusBarColor;
    private int backgroundColor;
    private int strokeColor;
    private int strokeWidth;

    /**
     * parseColor on a six-digit form yields a colour with full alpha; both constants are computed
     * once when the class loads.
     */
    public static final int defaultAlertColor = Color.parseColor("#FF5959");
    public static final int defaultAlertColorLight = Color.parseColor("#FF9D9D");

    /**
     * Each call builds a new GradientDrawable, so changing a colour afterwards does not affect
     * drawables already handed out. When start and end are equal, as in the single-colour
     * palettes, the result is a flat fill.
     */
    public Drawable createGradientDrawable() {
        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {gradientStart , gradientEnd });
        return gradient;
    }

    public ThemePalette setGradientEnd(int color) {
        gradientEnd = color;
        return this;
    }

    public ThemePalette setAccentColor(int color) {
        accentColor = color;
        return this;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public ThemePalette setGradientStart(int color) {
        gradientStart = color;
        return this;
    }

    public int getGradientStart() {
        return gradientStart;
    }

    public ThemePalette setStatusBarColor(int color) {
        statusBarColor = color;
        return this;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public ThemePalette setTextColor(int color) {
        textColor = color;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public ThemePalette setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public ThemePalette setStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public ThemePalette setStrokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getGradientEnd() {
        return gradientEnd;
    }

    /** The theme's own colour (gradientStart), for coloured text, icons and fills on light ground. */
    public int getThemeColor() {
        return gradientStart;
    }

    /**
     * Like the getters around it, only another name for gradientStart.
     */
    public int getColor() {
        return gradientStart;
    }

    public int getHighlightColor() {
        return gradientStart;
    }

    public int getTintColor() {
        return gradientStart;
    }

    public int getButtonTextColor() {
        return gradientStart;
    }

    public int getFollowTextColor() {
        return gradientStart;
    }

    public int getAccentTextColor() {
        return gradientStart;
    }

    /** The text colour, for text and icons on the theme's own colour. */
    public int getIconColor() {
        return textColor;
    }

    /**
     * These share textColor with getIconColor.
     */
    public int getSecondaryTextColor() {
        return textColor;
    }

    public int getFollowedTextColor() {
        return textColor;
    }

    public int getSelectedTextColor() {
        return textColor;
    }

    /**
     * Same as createGradientDrawable: a new instance per call.
     */
    public Drawable getBackgroundDrawable() {
        return createGradientDrawable();
    }

}
