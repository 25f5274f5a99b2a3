/*
 * Fluent builder for a button background that returns a StateListDrawable with normal, pressed and
 * disabled layers. Setters only store values in fields; nothing is drawn until build or
 * getNormalDrawable, and each of those creates new GradientDrawables from the current fields.
 * Normal and disabled share the three-stop gradient, stroke, radius and orientation. Pressed uses
 * the single pressedColor with the same stroke and radius. Disabled differs from normal only by a
 * fixed alpha.
 */
package com.cydanix.watch.drawable;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 功能描述: 构建按钮控件背景Drawable, 包含pressed,normal, disabled 三种样式
 */

public class ShapeStateBuilder {
    /**
     * The defaults draw a white rectangle with square corners and a zero-width stroke.
     */
    private int shape = GradientDrawable.RECTANGLE;
    private int startColor = Color.WHITE;
    private int midColor = Color.WHITE;
    private int endColor = Color.WHITE;
    private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
    private int cornerRadius = 0;
    private int strokeWidth = 0;
    private int strokeColor = Color.GRAY;
    /**
     * Range 0 to 255, applied only to the normal layer; 255 is opaque.
     */
    private int alpha = 255;
    private int idleColor = Color.parseColor("#dddddd");
    private int pressedColor = Color.parseColor("#aaaaaa");


    public static ShapeStateBuilder create(){
        return new ShapeStateBuilder();
    }



    /**
     * The three stops feed both the normal and the disabled layers and are spread along the
     * orientation.
     */
    public ShapeStateBuilder setColors(int startColor, int midColor, int endColor){
        this.startColor = startColor;
        this.midColor = midColor;
        this.endColor = endColor;
        return this;
    }


    public ShapeStateBuilder setIdleColor(int color){
        idleColor = color;
        return this;
    }

    public ShapeStateBuilder setPressedColor(int color){
        pressedColor = color;
        return this;
    }

    public ShapeStateBuilder setCornerRadius(int radiusPx){
        cornerRadius = radiusPx;
        return this;
    }

    public ShapeStateBuilder setShape(int shape){
        this.shape = shape;
        return this;
    }


    public ShapeStateBuilder setStrokeColor(int color){
        strokeColor = color;
        return this;
    }

    public ShapeStateBuilder setStrokeWidth(int widthPx){
        strokeWidth = widthPx;
        return this;
    }

    /**
     * An alpha of 100 out of 255 makes this layer about 39% opaque, whatever setAlpha was given.
     */
    private Drawable buildDisabledDrawable(){
        GradientDrawable disabledDrawable = new GradientDrawable();
        disabledDrawable.setShape(shape);
        disabledDrawable.setColors(new int[]{startColor, midColor, endColor});
        disabledDrawable.setCornerRadius(cornerRadius);
        disabledDrawable.setStroke(strokeWidth, strokeColor);
        disabledDrawable.setOrientation(orientation);
        disabledDrawable.setAlpha(100);
        return disabledDrawable;
    }

    private Drawable buildNormalDrawable(){
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setShape(shape);
        normalDrawable.setColors(new int[]{startColor, midColor, endColor});
        normalDrawable.setCornerRadius(cornerRadius);
        normalDrawable.setStroke(strokeWidth, strokeColor);
        normalDrawable.setOrientation(orientation);
        normalDrawable.setAlpha(alpha);
        return normalDrawable;
    }

    private Drawable buildPressedDrawable(){
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setShape(shape);
        // A solid fill; the gradient colors are not used for this layer.
        pressedDrawable.setColor(pressedColor);
        pressedDrawable.setCornerRadius(cornerRadius);
        pressedDrawable.setStroke(strokeWidth, strokeColor);
        pressedDrawable.setOrientation(orientation);

        return pressedDrawable;
    }


    /**
     * Returns a fresh normal layer on its own, without state handling.
     */
    public Drawable getNormalDrawable(){
        return buildNormalDrawable();
    }

    /**
     * Setting all three stops to one color gives a solid fill.
     */
    public ShapeStateBuilder setColor(int color){
        startColor = color;
        midColor = color;
        endColor = color;
        return this;
    }

    public ShapeStateBuilder setOrientation(GradientDrawable.Orientation orientation){
        this.orientation = orientation;
        return this;
    }

    public ShapeStateBuilder setAlpha(int alpha){
        this.alpha = alpha;
        return this;
    }

    /**
     * Each build creates new layer drawables, so the builder can be changed and reused for another
     * button.
     */
    public Drawable build(){
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable normalDrawable = buildNormalDrawable();
        Drawable pressedDrawable = buildPressedDrawable();
        Drawable disabledDrawable = buildDisabledDrawable();

        // Normal matches an enabled view that is not pressed, pressed matches one that is enabled
        // and pressed, and the last entry catches any disabled view, so the three states cover
        // every combination.
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_enabled}, normalDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);

        return stateListDrawable;
    }
}
