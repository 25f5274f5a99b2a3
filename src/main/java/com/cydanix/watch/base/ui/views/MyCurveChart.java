/*
 * Renders a line chart on its own canvas. Its state is set through the Builder or the setters, and
 * each change calls invalidate, so onDraw repaints from the fields alone. onDraw takes the grid
 * and axis, then the smoothed curve through the data with an optional fill under it, then the left
 * scale labels, the bottom dates and the x-value labels. Each drawing step depends on its show
 * flags and on whether the optional labels are null. onMeasure uses width and height only when
 * both are positive.
 */
package com.cydanix.watch.base.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Smooth price curve. The Builder gives the points (y on a 0-100 scale) and the look; the three
 * scale labels (kedu) are drawn at the left and up to three dates along the bottom. width and
 * height, when set, are the drawing size in pixels.
 */
public class MyCurveChart extends View {

    /**
     * Zero or negative in either field leaves the size measured by super.onMeasure.
     */
    public int width;
    public int height;

    /**
     * Paired by index: onDraw reads only the first min(xValues.length, yValues.length) entries.
     * With the empty defaults no curve or x labels are drawn.
     */
    private float[] xValues = new float[0];
    private float[] yValues = new float[0];
    private int baseColor = Color.GRAY;
    private int lineColor = Color.GRAY;
    private int gradientStartColor = Color.TRANSPARENT;
    private int gradientEndColor = Color.TRANSPARENT;
    private boolean filled;
    private boolean fillDownLineColor;
    private boolean singleValue;
    private boolean showGrid = true;
    private boolean showLabels = true;
    private boolean showAxis = true;
    /**
     * onDraw reads yMin and yMax only as their difference, which sets how many grid bands the plot
     * gets.
     */
    private int xMin, xMax, yMin, yMax;
    /**
     * Null entries are skipped when drawing, so an unset label or date simply leaves its slot
     * empty.
     */
    private final String[] kedu = new String[3];
    private final String[] dates = new String[3];
    /**
     * These paints are reused on every draw. fillPaint gets its shader reset on each filled draw,
     * so a gradient from a previous frame does not carry into a base-colour fill.
     */
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyCurveChart(Context context) {
        this(context, null);
    }

    public MyCurveChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(2));
        // The size is in scaled pixels, so the text follows the user's font-size setting as well
        // as the screen density.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        textPaint.setColor(Color.WHITE);
    }

    /**
     * Sets up the chart it was made for; every setter returns the builder.
     */
    public static class Builder {
        private final MyCurveChart chart;

        /**
         * Each setter writes straight into the private fields of this chart, which a nested class
         * may do, and then repaints it.
         */
        public Builder(MyCurveChart chart) {
            this.chart = chart;
        }

        public Builder setBaseColor(int color) {
            chart.baseColor = color;
            chart.invalidate();
            return this;
        }

        /** Grid divisions of the x and y axes: first and last x line, first and last y line. */
        public Builder setRange(int xMin, int xMax, int yMin, int yMax) {
            chart.xMin = xMin;
            chart.xMax = xMax;
            chart.yMin = yMin;
            chart.yMax = yMax;
            chart.invalidate();
            return this;
        }

        public Builder setData(float[] x, float[] y) {
            chart.xValues = x;
            chart.yValues = y;
            chart.invalidate();
            return this;
        }

        public Builder setFilled(boolean filled) {
            chart.filled = filled;
            chart.invalidate();
            return this;
        }

        public Builder setShowGrid(boolean show) {
            chart.showGrid = show;
            chart.invalidate();
            return this;
        }

        public Builder setShowLabels(boolean show) {
            chart.showLabels = show;
            chart.invalidate();
            return this;
        }

        public Builder setShowAxis(boolean show) {
            chart.showAxis = show;
            chart.invalidate();
            return this;
        }
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    public void setGradiantStartColor(int color) {
        gradientStartColor = color;
        invalidate();
    }

    public void setGradiantEndColor(int color) {
        gradientEndColor = color;
        invalidate();
    }

    /** Fills below the line with the gradient, else with the base colour. */
    public void setFillDownLineColor(boolean fillDown) {
        fillDownLineColor = fillDown;
        invalidate();
    }

    /** All points are equal: the curve is drawn as a straight line across the middle. */
    public void setIsSingleValue(boolean single) {
        singleValue = single;
        invalidate();
    }

    public void setKedu1(String s) { kedu[0] = s; invalidate(); }

    public void setKedu2(String s) { kedu[1] = s; invalidate(); }

    public void setKedu3(String s) { kedu[2] = s; invalidate(); }

    public void setDate1(String s) { dates[0] = s; invalidate(); }

    public void setDate2(String s) { dates[1] = s; invalidate(); }

    public void setDate3(String s) { dates[2] = s; invalidate(); }

    /**
     * Converts density-independent pixels to pixels. For example, dp(16) at density 2.5 gives 40.
     */
    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (width > 0 && height > 0) {
            // resolveSize keeps the requested size under an UNSPECIFIED spec, caps it under
            // AT_MOST and replaces it under EXACTLY.
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        int n = Math.min(xValues.length, yValues.length);
        // A 16dp strip at the bottom is kept for the date labels. The plot, curve and grid run
        // from y 0 to bottom.
        float bottom = h - dp(16);
        if (showGrid || showAxis) {
            // A new paint is made each frame. setAlpha after setColor overrides the colour's own
            // alpha with 60 out of 255.
            Paint grid = new Paint();
            grid.setColor(baseColor);
            grid.setAlpha(60);
            // Clamped to at least 1 so the division below never divides by zero. For example, yMin
            // 0 and yMax 4 give lines at 0, bottom/4, bottom/2, 3·bottom/4 and bottom.
            int lines = Math.max(1, yMax - yMin);
            // showGrid is part of the loop test, so with only showAxis set no grid lines are drawn
            // but the axis line below still is.
            for (int i = 0; showGrid && i <= lines; i++) {
                float y = bottom * i / lines;
                canvas.drawLine(0, y, w, y, grid);
            }
            if (showAxis) {
                canvas.drawLine(0, bottom, w, bottom, grid);
            }
        }
        if (n > 0) {
            float[] px = new float[n];
            float[] py = new float[n];
            for (int i = 0; i < n; i++) {
                // The points are spread evenly from x 0 to x w, and a lone point is centred. For
                // example, n 3 and w 300 give 0, 150 and 300.
                px[i] = n == 1 ? w / 2f : w * i / (float) (n - 1);
                // Values are clamped to 0–100 and flipped, because canvas y grows downward. With
                // bottom 200, v 25 maps to 150 and v 100 maps to 0. singleValue forces 50, the
                // middle.
                float v = singleValue ? 50f : Math.max(0f, Math.min(100f, yValues[i]));
                py[i] = bottom - bottom * v / 100f;
            }
            Path line = new Path();
            line.moveTo(px[0], py[0]);
            for (int i = 1; i < n; i++) {
                // Both control points sit at the midpoint x with the two end y values. Each
                // segment therefore leaves and enters flat, and never goes above or below its two
                // end points.
                float cx = (px[i - 1] + px[i]) / 2;
                line.cubicTo(cx, py[i - 1], cx, py[i], px[i], py[i]);
            }
            if (filled) {
                // The fill works on a copy closed along the baseline, so the stroke path itself
                // stays open.
                Path area = new Path(line);
                area.lineTo(px[n - 1], bottom);
                area.lineTo(px[0], bottom);
                area.close();
                if (fillDownLineColor) {
                    // The gradient is vertical, from the top of the view to the baseline, and is
                    // rebuilt on every draw.
                    fillPaint.setShader(new LinearGradient(0, 0, 0, bottom, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
                } else {
                    fillPaint.setShader(null);
                    fillPaint.setColor(baseColor);
                }
                canvas.drawPath(area, fillPaint);
            }
            // The line is stroked after the fill so it stays on top of it.
            linePaint.setColor(lineColor);
            canvas.drawPath(line, linePaint);
        }
        for (int i = 0; i < kedu.length; i++) {
            if (kedu[i] != null) {
                // The labels go at 1/4, 2/4 and 3/4 of the plot height, 4dp from the left edge.
                // The y passed to drawText is the text baseline.
                canvas.drawText(kedu[i], dp(4), bottom * (i + 1) / 4f, textPaint);
            }
        }
        for (int i = 0; i < dates.length; i++) {
            if (dates[i] != null) {
                // Each date is centred at 1/6, 3/6 or 5/6 of the width by subtracting half its
                // measured width. For example, w 600 gives centres at 100, 300 and 500, with the
                // baseline 4dp above the bottom.
                canvas.drawText(dates[i], w * (i * 2 + 1) / 6f - textPaint.measureText(dates[i]) / 2, h - dp(4), textPaint);
            }
        }
        if (showLabels && n > 0) {
            for (int i = 0; i < n; i++) {
                // The x value is cast to int, so 12.9 is shown as "12". Each label starts at its
                // point's x, 2dp above the baseline.
                String label = String.valueOf((int) xValues[i]);
                float x = n == 1 ? w / 2f : w * i / (float) (n - 1);
                canvas.drawText(label, x, bottom - dp(2), textPaint);
            }
        }
    }
}
