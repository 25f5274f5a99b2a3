/*
 * Stand-in for StickLayout: a vertical layout whose children are stacked and scrolled together by
 * dragging / flinging (a child with match_parent height fills the view, so a list at the end takes
 * over the scrolling once the layout is at its bottom). A child whose tag is "stick" stays pinned
 * at the top once it is scrolled up to it. Every scroll change goes to the OnScrollChangeListener
 * with the child at the top, the old and new scroll and the largest scrollY.
 */
package com.wkp.sticklayout_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

public class StickLayout extends ViewGroup {
    private static final String STICK_TAG = "stick";
    private final OverScroller scroller;
    private final int touchSlop, minFling, maxFling;
    private VelocityTracker velocity;
    private float lastY, downY;
    private boolean dragging;
    private int maxScrollY;
    private OnScrollChangeListener onScrollChangeListener;

    public StickLayout(Context context) {
        this(context, null);
    }

    public StickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
        setChildrenDrawingOrderEnabled(true);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        onScrollChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int inner = width - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int h = child.getLayoutParams().height;
            int hSpec = h == LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : h >= 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(MeasureSpec.makeMeasureSpec(inner, MeasureSpec.EXACTLY), hSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
        maxScrollY = Math.max(0, top + getPaddingBottom() - (b - t));
        scrollTo(0, Math.min(getScrollY(), maxScrollY));
        pinSticky();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // sticky children are drawn last, so they stay above the content scrolling under them
        int sticky = 0;
        for (int c = 0; c < childCount; c++) {
            if (STICK_TAG.equals(getChildAt(c).getTag())) {
                sticky++;
            }
        }
        int plain = childCount - sticky;
        int seen = 0;
        for (int c = 0; c < childCount; c++) {
            boolean isSticky = STICK_TAG.equals(getChildAt(c).getTag());
            if (i < plain ? !isSticky : isSticky) {
                if (seen == (i < plain ? i : i - plain)) {
                    return c;
                }
                seen++;
            }
        }
        return i;
    }

    private void pinSticky() {
        int y = getScrollY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (STICK_TAG.equals(child.getTag())) {
                child.setTranslationY(Math.max(0, y - child.getTop()));
            }
        }
    }

    private View topChild() {
        int y = getScrollY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getBottom() > y) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, maxScrollY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        pinSticky();
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChange(this, topChild(), l, t, oldl, oldt, maxScrollY);
        }
    }

    private View childUnder(float y) {
        float at = y + getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && at >= child.getTop() + child.getTranslationY()
                    && at < child.getBottom() + child.getTranslationY()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    View under = childUnder(downY);
                    boolean childCanScroll = under != null && under.canScrollVertically(dy > 0 ? -1 : 1);
                    if (dy < 0 ? getScrollY() < maxScrollY : getScrollY() > 0 && !childCanScroll) {
                        dragging = true;
                        lastY = ev.getY();
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(0, (int) (lastY - ev.getY()));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocity.computeCurrentVelocity(1000, maxFling);
                int vy = (int) velocity.getYVelocity();
                if (Math.abs(vy) > minFling) {
                    scroller.fling(0, getScrollY(), 0, -vy, 0, 0, 0, maxScrollY);
                    postInvalidateOnAnimation();
                }
                velocity.recycle();
                velocity = null;
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return direction < 0 ? getScrollY() > 0 : getScrollY() < maxScrollY;
    }

    /** Told every scroll change of a StickLayout. */
    public interface OnScrollChangeListener {
        void onScrollChange(StickLayout stickLayout, View target, int scrollX, int scrollY,
                            int oldScrollX, int oldScrollY, int maxScrollY);
    }
}
