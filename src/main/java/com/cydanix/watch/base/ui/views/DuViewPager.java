/*
 * A ViewPager whose height follows one child and whose paging can be switched off. onMeasure first
 * lets the pager measure itself. It then measures the child at the current item's index with the
 * pager's own specs and sets the pager's height from resolveMeasuredHeight, keeping that value in
 * adjustHeight. The scanScroll flag, set through setScanScroll, gates both touch handling and
 * interception.
 */
package com.cydanix.watch.base.ui.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DuViewPager extends ViewPager {
    /**
     * Height chosen by the last onMeasure; setAdjustHeight can overwrite it, but the next measure
     * pass resets it.
     */
    private int adjustHeight;
    private boolean scanScroll = true;

    public DuViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * EXACTLY keeps the given size; AT_MOST caps the child's height by it, so a 300px child under
     * AT_MOST 250 gives 250; UNSPECIFIED uses the child's height; a null child counts as 0.
     */
    private int resolveMeasuredHeight(int heightMeasureSpec, View child) {
        int result = 0;

        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            int childHeight = child != null ? child.getMeasuredHeight() : 0;

            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(childHeight, specSize);
            } else {
                result = childHeight;
            }
        }
        return result;
    }

    public DuViewPager(@NonNull Context context) {
        super(context);
    }

    public int getAdjustHeight() {
        return adjustHeight;
    }

    public void measureView(View child) {
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        child.getMeasuredWidth();
        child.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        View child = getChildAt(getCurrentItem());

        if (child != null) {
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }

        int height = resolveMeasuredHeight(heightMeasureSpec, child);
        setAdjustHeight(height);
        setMeasuredDimension(getMeasuredWidth(), adjustHeight);
    }

    public void setAdjustHeight(int adjustHeight) {
        this.adjustHeight = adjustHeight;
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scanScroll is false the && short-circuits, so the pager never sees the event and
        // cannot be swiped. An IllegalArgumentException is printed and the call is retried once; a
        // second one propagates.
        try {
            return scanScroll && super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();

            return scanScroll && super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Same gate and single retry as onTouchEvent; returning false leaves the gesture to the
        // children.
        try {
            return scanScroll && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return scanScroll && super.onInterceptTouchEvent(ev);
        }
    }
}
