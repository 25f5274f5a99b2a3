/*
 * A frame layout that feeds its own touch events into a GestureDetector and receives the detected
 * gestures through its own listener methods. Every gesture callback returns false, so onTouch
 * reports no gesture as handled.
 */
package com.cydanix.watch.base.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class TagScrollView extends FrameLayout implements View.OnTouchListener, GestureDetector.OnGestureListener {
    GestureDetector gestureDetector;
    private float startX;
    private float startY;
    private float lastY;
    private float lastX;

    public TagScrollView(Context context) {
        this(context, null);
    }

    public TagScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This GestureDetector constructor takes only the listener and no Context.
        gestureDetector = new GestureDetector(this);
        setOnTouchListener(this);
        setLongClickable(true);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        //当顺时间时：正数，垂直方向：由上到下；水平方向：由左到右，反之为负数
        float firstY = e1.getY();
        float secondY = e2.getY();
        // The fling must move more than 20 pixels downward with horizontal speed above 200 pixels
        // per second. For example, y going from 100 to 130 at velocityX -300 qualifies.
        if (secondY - firstY > SWIPE_THRESHOLD
                && Math.abs(velocityX) > VELOCITY_THRESHOLD) {
            //由上到下
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Read by onFling: the velocity is in pixels per second, the swipe distance in pixels.
     */
    private static final int VELOCITY_THRESHOLD = 200;
    private static final int SWIPE_THRESHOLD = 20;

}
