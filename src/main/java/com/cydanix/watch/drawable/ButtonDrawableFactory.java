/*
 * Builds button and shape background drawables from integer style and shape codes. The
 * create*Drawable shortcuts read the secondary palette from ThemeManager and pass it on with a
 * radius. One path goes to createSizedThemedDrawable, which sets up a StateDrawableBuilder and
 * returns a StateListDrawable with pressed, normal and disabled layers. The other goes to
 * createThemedShapeDrawable, which picks fill and stroke colors and hands them to
 * createRawShapeDrawable. That method wraps the colors in GradientSpec, StrokeSpec and ShapeType
 * and lets ShapeDrawableSpec produce a single GradientDrawable. Radii on the shape path are in
 * pixels, while the state path takes dp and converts them itself.
 */
package com.cydanix.watch.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.cydanix.watch.theme.ThemeManager;
import com.cydanix.watch.theme.ThemePalette;
import com.cydanix.zilib.util.common.DensityUtil;

public class ButtonDrawableFactory {

    public static final int COLOR_WHITE = Color.parseColor("#FFFFFF");
    public static final int COLOR_GRAY_LIGHT = Color.parseColor("#9a9a9a");
    public static final int COLOR_GRAY_DARK = Color.parseColor("#595959");
    public static final int COLOR_BORDER = Color.parseColor("#e0e0e0");

    private static final int COLOR_BLACK = Color.parseColor("#000000");
    /**
     * STROKE_THIN is used as a raw pixel width by some styles and as a dp value passed through
     * DensityUtil.dp2px by others.
     */
    public static final int STROKE_THIN = 0x01;

    /*==== 按钮圆角 dp 单位 ===== */
    public static final int DEFAULT_RADIUS_DP = 8;
    public static final int SMALL_RADIUS_DP = 4;

    /*==== button style ===== */
    public static final int STYLE_NONE = 0x00;
    /**
     * Style codes start at 0x3E9 and shape codes at 0x7D1, so each switch below matches only its
     * own set; any other value falls to that switch's default handling.
     */
    public static final int STYLE_OUTLINE_THIN = 0x3E9;
    public static final int STYLE_OUTLINE_DP = 0x3EA;
    public static final int STYLE_FILLED_BORDER = 0x3EB;
    public static final int STYLE_FILLED_THICK = 0x3EC;
    public static final int STYLE_BLACK_TEXT = 0x3ED;
    public static final int STYLE_PRIMARY_SOLID = 0x3EE;
    public static final int STYLE_ACCENT_SOLID = 0x3EF;
    public static final int STYLE_UNDERLINED = 0x3F0;

    /*==== 图形样式 ===== */
    public static final int SHAPE_PLAIN = 0x07D1;
    public static final int SHAPE_PRIMARY_BORDER = 0x07D2;
    public static final int SHAPE_ACCENT_STROKE = 0x07D3;
    public static final int SHAPE_GRAY_STROKE = 0x07D4;
    public static final int SHAPE_CIRCLE = 0x07D5;



    /**
     * Uses the 8 dp default radius through createThemedDrawable.
     */
    public static Drawable createDefaultDrawable(Context context, int style){
        return createThemedDrawable(context, style, ThemeManager.getInstance().getSecondaryTheme());
    }

    public static Drawable createRoundedDrawable(Context context, int style){
        // The radius is converted to pixels here because createThemedShapeDrawable expects px.
        return createThemedShapeDrawable(context, DensityUtil.dp2px(context, DEFAULT_RADIUS_DP), style, ThemeManager.getInstance().getSecondaryTheme());
    }

    public static  Drawable createSmallRoundedDrawable(Context context, int style){
        return createSizedThemedDrawable(context, style, ThemeManager.getInstance().getSecondaryTheme(), SMALL_RADIUS_DP);
    }

    public static Drawable createMediumRoundedDrawable(Context context, int style){
        return createThemedShapeDrawable(context, DensityUtil.dp2px(context, SMALL_RADIUS_DP), style, ThemeManager.getInstance().getSecondaryTheme());
    }

    public static Drawable createHalfRoundedDrawable(Context context, int style){
        // Half of the 4 dp radius in pixels, using integer division: if dp2px returns 6 the radius
        // is 3, and an odd result such as 5 rounds down to 2.
        return createThemedShapeDrawable(context, DensityUtil.dp2px(context, SMALL_RADIUS_DP)/2, style, ThemeManager.getInstance().getSecondaryTheme());
    }

    /**
     * 资源状态drawable
     * @param style        button style
     * @param secondTheme  color theme
     * @return  StateListDrawable
     */
    public static Drawable createThemedDrawable(Context context, int style, ThemePalette secondTheme){
        return createSizedThemedDrawable(context, style, secondTheme, DEFAULT_RADIUS_DP);
    }

    public static Drawable createSizedThemedDrawable(Context context, int style, ThemePalette secondTheme, int radiusDp){

        // Both values start in dp; the radius reaches the builder already in pixels.
        int radiusPx = DensityUtil.dp2px(context, radiusDp);
        int strokePx = DensityUtil.dp2px(context, STROKE_THIN);

        StateDrawableBuilder builder = new StateDrawableBuilder();
        // These are the base settings for every style; a case that calls setPressedColor replaces
        // COLOR_BORDER as the pressed layer's fill.
        builder.setPressedColor(COLOR_BORDER)
                .setAlpha(COLOR_GRAY_LIGHT)
                .setCornerRadius(radiusPx);



        // Unlisted codes, including STYLE_NONE, leave the normal color at the builder's int
        // default of 0, which is fully transparent, and add no stroke.
        switch (style){
            case STYLE_OUTLINE_THIN:
                // The stroke is 1 raw pixel, not converted, unlike STYLE_OUTLINE_DP, which uses 1
                // dp in pixels.
                builder.setNormalColor(Color.TRANSPARENT)
                        .setPressedColor(secondTheme.getGradientStart())
                        .setStrokeWidth(STROKE_THIN).setStrokeColor(COLOR_BLACK);
                break;

            case STYLE_OUTLINE_DP:
                builder.setNormalColor(Color.TRANSPARENT)
                        .setPressedColor(secondTheme.getGradientStart())
                        .setStrokeWidth(strokePx).setStrokeColor(COLOR_BLACK);
                break;

            // Transparent body with a white 1 dp outline; the pressed fill stays the shared
            // COLOR_BORDER.
            case STYLE_FILLED_THICK:
                builder.setNormalColor(Color.TRANSPARENT)
                        .setStrokeWidth(strokePx).setStrokeColor(COLOR_WHITE);
                break;


            case STYLE_FILLED_BORDER:
                builder.setNormalColor(Color.TRANSPARENT)
                        .setStrokeWidth(STROKE_THIN).setStrokeColor(COLOR_BORDER);
                break;

            case STYLE_BLACK_TEXT:
                builder.setNormalColor(Color.BLACK)
                        .setPressedColor(secondTheme.getGradientStart());
                break;

            // The normal fill comes from the palette's stroke color and turns black when pressed.
            case STYLE_ACCENT_SOLID:
                builder.setNormalColor(secondTheme.getStrokeColor())
                        .setPressedColor(COLOR_BLACK);
                break;


            case STYLE_PRIMARY_SOLID:
                builder.setNormalColor(secondTheme.getGradientStart())
                        .setPressedColor(COLOR_BLACK);
                break;

            // Transparent body outlined on all sides in the theme's gradient start color, 1 dp
            // wide.
            case STYLE_UNDERLINED:
                builder.setNormalColor(Color.TRANSPARENT)
                        .setPressedColor(COLOR_BORDER)
                        .setStrokeWidth(strokePx)
                        .setStrokeColor(secondTheme.getGradientStart());
                break;

        }


        return builder.build();

    }


    /**
     * Applies the current secondary palette; radiusPx must already be in pixels.
     */
    public static Drawable createShapeDrawable(Context context, int radiusPx, int shape){

        return createThemedShapeDrawable(context, radiusPx, shape, ThemeManager.getInstance().getSecondaryTheme());
    }

    public static Drawable createThemedShapeDrawable(Context context, int radiusPx, int shape, ThemePalette themePalette){

        Drawable drawable = null;

        // Stroked shapes use a 1 dp width converted to pixels.
        int strokePx = DensityUtil.dp2px(context, STROKE_THIN);

        switch (shape){
            case SHAPE_PLAIN:
                // Fill and stroke are both black, but the stroke width is 0, so
                // createRawShapeDrawable attaches no stroke.
                drawable = createRawShapeDrawable(radiusPx, COLOR_BLACK, COLOR_BLACK, 0, COLOR_BLACK);
                break;

            case SHAPE_PRIMARY_BORDER:
                // Vertical gradient from the theme's gradient start to its accent color, with no
                // stroke.
                drawable = createRawShapeDrawable(radiusPx, themePalette.getGradientStart(),
                        themePalette.getAccentColor(), 0, COLOR_BLACK);
                break;

            case SHAPE_ACCENT_STROKE:
                // Transparent fill, so only the outline is visible.
                drawable = createRawShapeDrawable(radiusPx, Color.TRANSPARENT, Color.TRANSPARENT, strokePx, themePalette.getGradientStart());
                break;

            case SHAPE_GRAY_STROKE:
                drawable = createRawShapeDrawable(radiusPx, Color.TRANSPARENT, Color.TRANSPARENT, strokePx, COLOR_BORDER);
                break;

            case SHAPE_CIRCLE:
                drawable = createRawShapeDrawable(Color.TRANSPARENT, themePalette.getStrokeWidth(), themePalette.getStrokeWidth(), 0, COLOR_BORDER);
                break;

            // Unknown shape codes get the same plain black fill as SHAPE_PLAIN.
            default:
                drawable = createRawShapeDrawable(radiusPx, COLOR_BLACK, COLOR_BLACK, 0, COLOR_BLACK);

        }

        return drawable;

    }

    /**
     * 创建纯色填充shape样式的drawable
     * @param radiusPx  圆角尺寸 px单位
     * @param color  填充色
     * @return  Drawable
     */
    public static Drawable createSolidShapeDrawable(int radiusPx, int color){

        // Start, end and stroke colors are all the same, and the zero width means no stroke is
        // attached.
        return createRawShapeDrawable(radiusPx, color, color, 0, color) ;
    }



    public static Drawable createRawShapeDrawable(int radiusPx, int startColor,
                                                  int endColor,
                                                  int strokePx,
                                                  int strokeColor){


        StrokeSpec strokeSpec = null;
        // A zero width leaves strokeSpec null so ShapeDrawableSpec skips setStroke; any non-zero
        // width, negative included, creates a stroke.
        if(strokePx != 0){
            strokeSpec = new StrokeSpec(strokePx, strokeColor);
        }


        // ShapeType receives the radius, but ShapeDrawableSpec reads ShapeType.getValue, which is
        // always 0, so the shape is a rectangle; rounding comes from the corner radius set next.
        ShapeDrawableSpec shapeDrawableSpec =   new ShapeDrawableSpec(new ShapeType(radiusPx), new GradientSpec(startColor, endColor), strokeSpec);

        return shapeDrawableSpec.buildWithCornerRadius(radiusPx);

    }

}
