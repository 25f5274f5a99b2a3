/*
 * Image cell whose mode decides two behaviours: any mode other than MODE_NORMAL darkens the image
 * while it is pressed, and MODE_SQUARE also makes its height equal its measured width. setCurrMode
 * stores the mode and requests a new layout so onMeasure applies it.
 */
package com.cydanix.zilib.ui.ninegrid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;

/**
 * 九宫格里的图片：MODE_PRESS按下时变暗，MODE_SQUARE另外保持正方形
 */
public class GridImageView extends AppCompatImageView {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_PRESS = 1;
    public static final int MODE_SQUARE = 2;
    /**
     * Black at alpha 0x40, 64 of 255 or about a quarter opaque, drawn over the image's pixels with
     * SRC_ATOP.
     */
    private static final int PRESS_COLOR = Color.argb(0x40, 0, 0, 0);

    private int currMode = MODE_NORMAL;

    public GridImageView(Context context) {
        super(context);
    }

    public void setCurrMode(int mode) {
        currMode = mode;
        requestLayout();
    }

    public int getCurrMode() {
        return currMode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (currMode == MODE_SQUARE) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both MODE_PRESS and MODE_SQUARE get the press effect; the filter is removed again on up
        // or cancel.
        if (currMode != MODE_NORMAL) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                setColorFilter(PRESS_COLOR, PorterDuff.Mode.SRC_ATOP);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                clearColorFilter();
            }
        }
        return super.onTouchEvent(event);
    }
}
