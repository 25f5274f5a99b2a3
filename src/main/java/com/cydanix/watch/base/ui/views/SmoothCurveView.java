/*
 * Builds a view that picks vertical values for six evenly spaced points and strokes a cubic curve.
 * initPaints creates the paints and draw filter, then fills pointX and pointY from the end values
 * and size set beforehand. onMeasure reports the setSize dimensions wherever the layout lets the
 * view choose. onDraw applies the filter and hands the canvas to drawCurve, which strokes a path
 * in the configured stroke color.
 */
package com.cydanix.watch.base.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.cydanix.zilib.log.XLog;

import java.util.Random;

/**
 * Holds POINT_COUNT points: the two given end values with random values between them. Call
 * setStartValue, setEndValue and setSize before initPaints, and call initPaints before the first draw,
 * because onDraw uses its paints and filter.
 */
public class SmoothCurveView extends View{
    private static final String LOG_TAG = "SmoothCurveView";
    /**
     * Sets the length of both point arrays and the number of cells: five cells span the inner
     * width between six points.
     */
    private static final int POINT_COUNT = 6;
    private PaintFlagsDrawFilter drawFilter;
    private Paint fillPaint;
    private int viewWidth;
    private int viewHeight;
    private int startValue;
    private int endValue;
    private int cellWidth;
    private int cellHeight;

    private Paint auxPaint1;
    private Paint auxPaint2;
    private Paint strokePaint;

    /**
     * Holds the values stored by the chained setters; of these, drawCurve reads only strokeColor.
     */
    private StyleConfig styleConfig = new StyleConfig();

    private int[] pointY = new int[POINT_COUNT];
    private int[] pointX = new int[POINT_COUNT];

    public SmoothCurveView(Context context) {
        super(context);
    }

    public SmoothCurveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothCurveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initPaints(Context context) {
        // Clears no paint flags and adds anti-aliasing and bitmap filtering to every paint drawn
        // while this filter is set on the canvas.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        fillPaint = new Paint();
        fillPaint.setColor(Color.BLACK);

        auxPaint1 = new Paint();
        auxPaint2 = new Paint();
        strokePaint = new Paint();

        // Reads startValue, endValue and the setSize dimensions at this moment, so later setter
        // calls leave the points unchanged until initPaints runs again.
        generatePoints(startValue, endValue, pointY.length);
    }

    private void generatePoints(int value1, int value2, int totalPoints) {
        int start;
        int end;
        // Orders the two values so the random range uses the smaller and the larger, while the end
        // points keep the caller's order.
        if(value1 >= value2) {
            start = value2;
            end = value1;
        } else {
            start = value1;
            end = value2;
        }
        XLog.infoTagged(LOG_TAG, "SmoothCurveView: " + start + "  " + end);

        // Middle values fall in [start/4, end*2); values 40 and 100 give [10, 200). nextInt throws
        // when end*2 is not above start/4, as with both values zero.
        int startLowRange = start / 4;
        int endFullRange = end * 2;
        // Seeding with the current time gives different middle values on each call.
        Random random = new Random(System.currentTimeMillis());
        offsetX = this.getPaddingLeft();
        offsetY = this.getPaddingTop();
        int pureWidth = viewWidth - this.getPaddingRight() - this.getPaddingLeft();
        int pureHeight = viewHeight - this.getPaddingTop() - this.getPaddingBottom();
        // Integer division drops the remainder: an inner width of 503 gives 100-pixel cells, so
        // the last point sits at x 500.
        cellWidth = pureWidth / (POINT_COUNT - 1);
        cellHeight = pureHeight / (POINT_COUNT - 1);

        int value;
        for(int i = 0; i < totalPoints; i++) {
            if(i == 0) {
                value = value1;
            } else if(i == POINT_COUNT - 1) {
                value = value2;
            } else {
                value = random.nextInt(endFullRange - startLowRange) + startLowRange;
            }
            pointY[i] = value;
            pointX[i] = cellWidth * i;
        }
    }

    /**
     * Each style setter returns this so calls can be chained.
     */
    public SmoothCurveView setFillColor(int color) {
        styleConfig.fillColor = color;
        return this;
    }

    public SmoothCurveView setLineWidth(int width) {
        styleConfig.lineWidth = width;
        return this;
    }

    public SmoothCurveView setStrokeColor(int color) {
        styleConfig.strokeColor = color;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        drawCurve(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A side the parent fixes keeps its spec size. When neither side is AT_MOST, the
        // measurement made by super stays.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            //Both are wrapped. Set with given
            setMeasuredDimension(viewWidth, viewHeight);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //If only width is wrapped, set it with given view width
            setMeasuredDimension(viewWidth, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //If only height is wrapped, set it with given view height
            setMeasuredDimension(widthSize, viewHeight);
        }
    }

    /**
     * Set to the left and top padding in generatePoints.
     */
    float offsetY;
    float offsetX;

    /**
     * The second moveTo replaces the start taken from the first point, so the path runs from
     * (0,100) through controls (50,150) and (100,10) to (150,10). The path is stroked twice, first
     * with strokePaint's current width and color, then at width 4 in the configured stroke color.
     */
    private void drawCurve(Canvas canvas) {
        strokePaint.setStyle(Paint.Style.STROKE);

        Path strokePath = new Path();
        strokePath.moveTo(pointX[0], pointY[0]);
        strokePath.moveTo(0,100);

        float p1x,p1y,p2x,p2y;//第一个控制点，第二个控制点
        p1x = 50; p1y = 150;
        p2x = 100; p2y = 10;
        strokePath.cubicTo(p1x, p1y, p2x, p2y,150,10);

        Paint p = new Paint();
        p.setColor(Color.BLUE);

        canvas.drawPath(strokePath, strokePaint);

        p.setXfermode(null);

        // stroke path
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(4);
        strokePaint.setColor(styleConfig.strokeColor);
        canvas.drawPath(strokePath, strokePaint);

        // clear any path effect
        strokePaint.setPathEffect(null);
    }

    private class StyleConfig {
        private int lineWidth;
        private int strokeColor;
        private int fillColor;
        private int curveFactor;
    }

    public void setStartValue(int startValue) {
        this.startValue = startValue;
    }

    public void setEndValue(int endValue) {
        this.endValue = endValue;
    }

    public SmoothCurveView setCurveFactor(int factor) {
        styleConfig.curveFactor = factor;
        return this;
    }

    /**
     * Sets only the fields read by onMeasure and generatePoints and requests no new layout, so
     * call it before the view is measured.
     */
    public void setSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }
}
