/*
 * NestedScrollView that decides for each gesture whether to take the touch stream from its
 * children. It sums absolute movement on each axis from ACTION_DOWN and intercepts a move only
 * when vertical travel exceeds horizontal travel and has reached 20 pixels. setNeedScroll(false)
 * makes it leave even those moves to the children.
 */
package com.cydanix.watch.ui.search.condition.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class JudgeNestedScrollView extends NestedScrollView {
    /**
     * Running totals of absolute travel on each axis since the last ACTION_DOWN.
     */
    private float totalDeltaX;
    private float totalDeltaY;
    private boolean needScroll = true;
    private float lastX;
    private float lastY;

    public JudgeNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public JudgeNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public JudgeNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts counting from zero at the touch-down point.
                totalDeltaX = 0;
                totalDeltaY = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                float currentY = ev.getY();
                // Steps are absolute, so a drag back and forth still adds up. Example: steps of
                // (dx 5, dy 8) and then (dx 6, dy 15) give totals of 11 and 23; vertical wins and
                // 23 is at least 20, so the result is needScroll.
                float dx = Math.abs(currentX - lastX);
                float dy = Math.abs(currentY - lastY);
                totalDeltaX += dx;
                totalDeltaY += dy;
                lastX = currentX;
                lastY = currentY;
                //判断为水平滑动还是垂直滑动
                if (totalDeltaX > totalDeltaY) {
                    return false;
                }
                // The move is mostly vertical but under 20 pixels so far, so it stays with the
                // child.
                if (totalDeltaY < 20) {
                    return false;
                }
                return needScroll;
            default:
                break;
        }

        // ACTION_DOWN and every action other than ACTION_MOVE fall back to NestedScrollView's own
        // decision.
        return super.onInterceptTouchEvent(ev);
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }
}
