/*
 * Combines a GradientSpec, a ShapeType and an optional StrokeSpec into one GradientDrawable;
 * buildWithCornerRadius builds it and then sets the corner radius in pixels.
 */
package com.cydanix.watch.drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * 功能描述: Drawable shape 构建
 */

public class ShapeDrawableSpec  {

    private GradientSpec gradient;
    private ShapeType shape;
    private StrokeSpec stroke;



    public ShapeDrawableSpec(ShapeType shape, GradientSpec gradient, StrokeSpec stroke){
        this.shape = shape;
        this.gradient = gradient;
        this.stroke = stroke;
    }

    /**
     * gradient must be non-null; a null stroke is skipped. The shape code comes from
     * ShapeType.getValue.
     */
    public GradientDrawable build(){
        GradientDrawable drawable = gradient.build();
        drawable.setShape(shape.getValue());
        if(stroke != null){
            drawable.setStroke(stroke.getWidth(), stroke.getColor());
        }

        return drawable;
    }

    /**
     * Each call builds a new drawable, so one spec can be reused for several states.
     */
    public GradientDrawable buildWithCornerRadius(int radius){
        GradientDrawable gradientDrawable = build();
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

}
