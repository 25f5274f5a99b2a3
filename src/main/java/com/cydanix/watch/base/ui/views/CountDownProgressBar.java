/*
 * Draws a faint full ring with a red arc over it that grows clockwise from the top. start drives
 * the arc with a CountDownTimer that ticks every 100 ms, and stop, or detaching the view, cancels
 * the timer and clears the arc.
 */
package com.cydanix.watch.base.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring around the record button: start fills it over the given time and then calls the listener;
 * stop empties it.
 */
public class CountDownProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float sweep;
    private CountDownTimer timer;

    public CountDownProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // 6 dp in pixels, for example 18 px at density 3.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void start(final int durationMs, final OnFinishListener listener) {
        // Cancels any run still going, so only one timer moves the arc.
        stop();
        timer = new CountDownTimer(durationMs, 100) {
            @Override
            public void onTick(long remaining) {
                // The elapsed fraction times 360: with 3000 ms and 1200 ms left the arc is 216
                // degrees.
                sweep = 360f * (durationMs - remaining) / durationMs;
                invalidate();
            }

            @Override
            public void onFinish() {
                sweep = 360f;
                invalidate();
                // listener must not be null; it runs on the thread whose Looper started the timer.
                listener.onFinish();
            }
        }.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        sweep = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // Insetting by half the stroke keeps the whole ring inside the view.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(0x66FFFFFF);
        canvas.drawOval(oval, paint);
        paint.setColor(Color.RED);
        // -90 degrees starts the arc at twelve o'clock.
        canvas.drawArc(oval, -90, sweep, false, paint);
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
