/*
 * Static factories for rounded-rectangle background drawables, each configuring a fresh
 * ShapeStateBuilder with fill, stroke, a stroke width of 1 and a corner radius before finishing
 * it. Three of them colour the shape from ThemeManager's secondary palette, read at call time, so
 * a drawable made before that palette is replaced keeps the old colour. The rest use fixed
 * resource colours, and two size their corners from a dimension resource rather than a literal.
 */
package com.cydanix.watch.theme;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.cydanix.watch.R;
import com.cydanix.watch.drawable.ShapeStateBuilder;

public class BackgroundDrawables {

    /**
     * Fill and stroke both take the palette's gradientStart, so the border blends into the fill
     * and the shape reads as one solid rounded block.
     */
    public static Drawable createRoundedFillBackground(Resources resources) {
        // Passed to setCornerRadius as is, without going through Resources, unlike the
        // dimension-based radii below.
        final int corner = 8;
        ThemePalette theme = ThemeManager.getInstance().getSecondaryTheme();
        return ShapeStateBuilder.create()
                .setColor(theme.getGradientStart())
                .setStrokeColor(theme.getGradientStart())
                .setStrokeWidth(1)
                .setCornerRadius(corner)
                .setShape(GradientDrawable.RECTANGLE)
                .build();
    }

    public static Drawable createOutlinedRoundedBackground(Resources resources) {
        // A transparent fill with a gray_stroke_light stroke draws an outline only;
        // getDimensionPixelOffset gives the radius in whole pixels for the current density.
        return ShapeStateBuilder.create()
                .setColor(Color.TRANSPARENT)
                .setStrokeColor(resources.getColor(R.color.gray_stroke_light))
                .setStrokeWidth(1)
                .setCornerRadius(resources.getDimensionPixelOffset(R.dimen.round_radius_big))
                .setShape(GradientDrawable.RECTANGLE)
                .getNormalDrawable();
    }

    public static Drawable createDarkRoundedBackground(Resources resources) {
        final int corner = 8;
        ThemePalette theme = ThemeManager.getInstance().getSecondaryTheme();
        // Same fill and stroke as the rounded fill background plus a pressed colour, but it ends
        // in getNormalDrawable instead of build.
        return ShapeStateBuilder.create()
                .setColor(theme.getGradientStart())
                .setPressedColor(resources.getColor(R.color.gray_dark))
                .setStrokeColor(theme.getGradientStart())
                .setStrokeWidth(1)
                .setCornerRadius(corner)
                .setShape(GradientDrawable.RECTANGLE)
                .getNormalDrawable();
    }

    /**
     * A smaller corner of 4 and a gray outline on a transparent fill.
     */
    public static Drawable createThinOutlineBackground(Resources resources) {
        final int corner = 4;
        return ShapeStateBuilder.create()
                .setColor(Color.TRANSPARENT)
                .setStrokeColor(resources.getColor(R.color.gray))
                .setStrokeWidth(1)
                .setCornerRadius(corner)
                .setShape(GradientDrawable.RECTANGLE)
                .build();
    }

    public static Drawable createThemeStrokeBackground(Resources resources) {
        final int corner = 8;
        ThemePalette theme = ThemeManager.getInstance().getSecondaryTheme();
        return ShapeStateBuilder.create()
                .setColor(Color.TRANSPARENT)
                .setStrokeColor(theme.getGradientStart())
                .setStrokeWidth(1)
                .setCornerRadius(corner)
                .setShape(GradientDrawable.RECTANGLE)
                .build();
    }

    /**
     * 0xFFFFFFFF is opaque white in ARGB, and the stroke uses the white resource, so the border
     * matches the fill.
     */
    public static Drawable createWhiteRoundedBackground(Resources resources) {
        return ShapeStateBuilder.create()
                .setColor(0xFFFFFFFF)
                .setStrokeColor(resources.getColor(R.color.white))
                .setStrokeWidth(1)
                .setCornerRadius(resources.getDimensionPixelOffset(R.dimen.round_radius_big))
                .setShape(GradientDrawable.RECTANGLE)
                .getNormalDrawable();
    }
}
