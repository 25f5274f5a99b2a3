/*
 * Holds a start color, an end color and an orientation, and turns them into a two-color
 * GradientDrawable that runs top to bottom unless setOrientation is called before build.
 */
package com.cydanix.watch.drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * 功能描述: 描述单个渐变色
 */

class GradientSpec {
    protected int startColor;
    protected int endColor;
    protected GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM; //由上到下

    public GradientSpec(int startColor) {
        this.startColor = startColor;
        // With one color both ends match, giving a solid fill.
        this.endColor = startColor;
    }

    public void setOrientation(GradientDrawable.Orientation o){
        this.orientation = o;
    }

    /**
     * Each call creates a new drawable, so setOrientation affects only later builds.
     */
    public GradientDrawable build(){
        return new GradientDrawable(orientation, new int[]{startColor, endColor});
    }


    public GradientSpec(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }
}
