/*
 * Draws a filled block with an arched top edge. A rectangle covers the area from curveOffset down
 * to the bottom. A quadratic curve from (0, curveOffset) to (width, curveOffset), with its control
 * point 50 px above the view, fills the hump above it. Both width and height are taken only from
 * EXACTLY measure specs.
 */
package com.cydanix.watch.ui.my.loginnnn.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.cydanix.watch.R;

public class LoginBgView extends View {

    private Paint paint;
    // 曲度
    private int curveOffset;
    // 区域颜色
    private int color;
    private Context context;
    private int width, height;

    public LoginBgView(Context context) {
        this(context, null);
    }

    public LoginBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoginBgView);
        // The attributes are read by position (0 is the color, 1 is the curve offset), so these
        // reads depend on the attribute order in R.styleable.LoginBgView.
        curveOffset = typedArray.getDimensionPixelSize(1, 0);
        color = typedArray.getColor(0, Color.parseColor("#303F9F"));
        this.context = context;
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // The rectangle starts at curveOffset, so the curve alone fills the strip above it.
        Rect rect = new Rect(0, curveOffset, width, height);
        canvas.drawRect(rect, paint);

        Path path = new Path();
        path.moveTo(0, curveOffset);
        // The filled path closes along the chord at y = curveOffset. The peak sits at t = 0.5,
        // where y = curveOffset / 2 − 25; for example, an offset of 100 puts the top of the arch
        // at y = 25.
        path.quadTo(width / 2, -50, width, curveOffset);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call's result is replaced by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // In non-EXACTLY modes such as wrap_content the field keeps its earlier value, which is 0
        // on the first pass, so that side measures 0.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        }

        setMeasuredDimension(width, height);
    }
}
