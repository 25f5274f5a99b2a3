/*
 * Stand-in for QMUI's QMUIProgressBar: a horizontal bar that fills from the left in proportion to
 * progress out of 100.
 */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class QMUIProgressBar extends View {
    private final int maxValue = 100;
    private int progress;
    private final Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fg = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QMUIProgressBar(Context context) {
        this(context, null);
    }

    public QMUIProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bg.setColor(Color.LTGRAY);
        fg.setColor(0xFF2196F3);
    }

    public void setProgress(int progress) {
        // This stub jumps straight to the value, while the library's setProgress(int) animates the
        // bar towards it.
        this.progress = Math.max(0, Math.min(progress, maxValue));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        canvas.drawRect(0, 0, w, h, bg);
        if (maxValue > 0) {
            canvas.drawRect(0, 0, w * (float) progress / maxValue, h, fg);
        }
    }
}
