/*
 * Immutable pair of a stroke width in pixels and a colour, fixed in the constructor.
 */
package com.cydanix.watch.drawable;

/**
 * 功能描述: 描边的宽度(px)和颜色
 */
class StrokeSpec {
    private final int width;
    private final int color;

    public StrokeSpec(int width, int color) {
        this.width = width;
        this.color = color;
    }

    public int getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
