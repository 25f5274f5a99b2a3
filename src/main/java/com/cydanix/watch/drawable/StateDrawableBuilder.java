/*
 * Fluent builder that turns stored colors, stroke and radius into a StateListDrawable with normal,
 * pressed and disabled layers. Setter names differ from the fields they write. setNormalColor
 * fills alpha and normalEndColor, setPressedColor fills normalColor, and setAlpha fills
 * pressedColor. build reads alpha and normalEndColor for the normal gradient, normalColor for the
 * pressed fill, and alpha again for the disabled fill.
 */
package com.cydanix.watch.drawable;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 功能描述: Drawable 构建器
 */

public class StateDrawableBuilder {

    private int alpha;
    private int pressedColor;
    private int normalColor;
    private int cornerRadius;
    private int strokeColor;
    private int normalEndColor;
    private int strokeWidth;

    public StateDrawableBuilder setAlpha(int alpha){
        this.pressedColor = alpha;
        return this;
    }

    /**
     * This only takes effect when called after setNormalColor, which overwrites the same field.
     */
    public StateDrawableBuilder setNormalEndColor(int normalEndColor){
        this.normalEndColor = normalEndColor;
        return this;
    }


    public StateDrawableBuilder setNormalColor(int normalColor){
        this.alpha = normalColor;
        this.normalEndColor = normalColor;
        return this;
    }

    public StateDrawableBuilder setPressedColor(int pressColor){
        this.normalColor = pressColor;
        return this;
    }

    public StateDrawableBuilder setCornerRadius(int radius){
        this.cornerRadius = radius;
        return this;
    }

    public StateDrawableBuilder setStrokeColor(int color){
        this.strokeColor = color;
        return this;
    }

    public StateDrawableBuilder setStrokeWidth(int w){
        this.strokeWidth = w;
        return this;
    }


    public StateListDrawable build(){
        GradientSpec gradientSpec = new GradientSpec(alpha, normalEndColor);

        // The ShapeType value stays 0, so every layer is a rectangle; the radius is applied in
        // buildStateList.
        ShapeType shapeType = new ShapeType(cornerRadius);

        StrokeSpec strokeSpec = null;
        // A stroke needs both a non-zero width and a non-zero color, so a fully transparent color
        // (0) also drops the stroke.
        if(strokeWidth != 0 && strokeColor !=0){
            strokeSpec = new StrokeSpec(strokeWidth, strokeColor);
        }

        // state normal
        ShapeDrawableSpec normalShape = new ShapeDrawableSpec(shapeType, gradientSpec, strokeSpec);

        // All three layers share one ShapeType and one StrokeSpec instance, but each builds its
        // own GradientDrawable.
        ShapeDrawableSpec pressedShape = new ShapeDrawableSpec(shapeType, new GradientSpec(normalColor), strokeSpec);
        ShapeDrawableSpec disabledShape = new ShapeDrawableSpec(shapeType, new GradientSpec(alpha), strokeSpec);

        return buildStateList(normalShape, pressedShape, disabledShape);
    }

    private StateListDrawable buildStateList(ShapeDrawableSpec normalShape, ShapeDrawableSpec pressedShape, ShapeDrawableSpec disabledShape){

        StateListDrawable stateList = new StateListDrawable();
        stateList.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_enabled}, normalShape.buildWithCornerRadius(cornerRadius));
        stateList.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedShape.buildWithCornerRadius(cornerRadius));
        GradientDrawable disabledDrawable = disabledShape.buildWithCornerRadius(cornerRadius);
        // An alpha of 60 out of 255, about 24% opaque, dims only the disabled layer.
        disabledDrawable.setAlpha(60);
        stateList.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
        return stateList;
    }


}
