/*
 * Stand-in for Android-PickerView's WheelView: a vertical wheel of text items (7 rows visible,
 * row height = text height x lineSpacingMultiplier) between two divider lines. Dragging or
 * flinging turns it; it settles on the nearest item and tells the OnItemSelectedListener. With
 * cyclic on, the items repeat round; otherwise the wheel stops at the first and last item.
 */
package com.contrarywind.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    /**
     * This stub shows seven rows in a flat list; the library's WheelView shows 11 items by default
     * and draws them as if on a turning drum.
     */
    private static final int VISIBLE = 7;
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private float lineSpacingMultiplier = 1.6f;
    /** Scroll position in items: 2.0 means item 2 is centred. */
    private float offset;
    private int selected;
    private ValueAnimator animator;
    private final Paint outer = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint center = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint divider = new Paint();
    private final GestureDetector gestures;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float sp = context.getResources().getDisplayMetrics().scaledDensity;
        outer.setTextSize(18 * sp);
        outer.setColor(0xFFA8A8A8);
        outer.setTextAlign(Paint.Align.CENTER);
        center.setTextSize(18 * sp);
        center.setColor(0xFF2A2A2A);
        center.setTextAlign(Paint.Align.CENTER);
        divider.setColor(0xFFD5D5D5);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (animator != null) {
                    animator.cancel();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                offset = clamp(offset + dy / rowHeight());
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                settle(offset - vy / rowHeight() / 4);
                return true;
            }
        });
    }

    private float rowHeight() {
        Paint.FontMetrics fm = center.getFontMetrics();
        return (fm.descent - fm.ascent) * lineSpacingMultiplier;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float clamp(float value) {
        return cyclic ? value : Math.max(0, Math.min(value, Math.max(0, count() - 1)));
    }

    private void settle(float target) {
        final float end = Math.round(clamp(target));
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, end);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                offset = end;
                select(Math.round(end));
            }
        });
        animator.start();
    }

    private void select(int position) {
        int n = count();
        if (n == 0) {
            return;
        }
        selected = ((position % n) + n) % n;
        invalidate();
        if (listener != null) {
            // The listener is called as soon as the settle animation ends; the library posts this
            // call through a Handler with a short delay.
            listener.onItemSelected(selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && (animator == null || !animator.isRunning())) {
            settle(offset);
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight() * VISIBLE);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        float row = rowHeight();
        float mid = getHeight() / 2f;
        canvas.drawLine(0, mid - row / 2, getWidth(), mid - row / 2, divider);
        canvas.drawLine(0, mid + row / 2, getWidth(), mid + row / 2, divider);
        if (n == 0) {
            return;
        }
        int first = (int) Math.floor(offset) - VISIBLE / 2 - 1;
        for (int i = first; i <= first + VISIBLE + 2; i++) {
            if (!cyclic && (i < 0 || i >= n)) {
                continue;
            }
            Object item = adapter.getItem(((i % n) + n) % n);
            float y = mid + (i - offset) * row;
            Paint paint = Math.abs(i - offset) < 0.5f ? center : outer;
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(String.valueOf(item), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        offset = clamp(offset);
        invalidate();
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        // This stub keeps any non-zero value as given, while the library clamps the multiplier to
        // the range 1.0 to 4.0.
        if (lineSpacingMultiplier != 0) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            requestLayout();
            invalidate();
        }
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        offset = clamp(selected);
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
