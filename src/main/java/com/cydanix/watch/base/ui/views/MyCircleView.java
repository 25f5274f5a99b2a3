/*
 * A round progress view drawn as a pie: a background disc, then a wedge filled clockwise from the
 * top for the progress percentage, then a centred bitmap and, when enabled, a white inner disc.
 * onDraw recomputes padding, centre and radius from the current size before the four draw steps,
 * so those fields hold valid geometry only after a draw. setProgress clamps to 0..100 and redraws;
 * the progress color setters only store values that the next draw reads.
 */
package com.cydanix.watch.base.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.cydanix.watch.R;

public class MyCircleView extends View {

    /**
     * Percent in 0..100 when set through setProgress; drawProgress and isComplete read it.
     */
    int progress; // 当前进度
    /**
     * Kept by the one-argument constructor; the attribute constructors replace it with
     * circleBackgroundColor or green.
     */
    private int backgroundColor = Color.RED; // 背景色
    private int progressColor = Color.GREEN; // 进度条颜色
    private int progressMaxColor = Color.YELLOW; //完成进度条颜色
    private boolean centerCircleEnabled;//中心开关
    /**
     * Drawable resource id; setImageRes ignores 0.
     */
    private int imageRes;//中心图片资源

    private Paint centerPaint;//中心圆
    private Paint backgroundPaint;//背景圆
    private Paint progressPaint;
    private Paint maxProgressPaint;
    private Bitmap centerImage;
    private int centerX;
    private int centerY;
    private int radius;
    private int contentWidth;
    private int contentHeight;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;


    public MyCircleView(Context context) {
        super(context);

        initPaints() ;
    }

    /**
     * 绘制外层圆背景
     */
    private void drawBackground(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint);
    }

    /**
     * Creates the four paints; only the background paint gets its color here, while the two
     * progress paints take theirs on each drawProgress call.
     */
    private void initPaints() {
        // 设置外层圆paint

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);

        //设置进度paint

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);

        maxProgressPaint = new Paint();
        maxProgressPaint.setAntiAlias(true);

        //设置中心圆paint
        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);

        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();

        contentWidth = getWidth() - paddingLeft - paddingRight;
        contentHeight = getHeight() - paddingTop - paddingBottom;

        centerImage = BitmapFactory.decodeResource(getResources(), imageRes);
    }

    /**
     * 绘制图片
     */
    private void drawCenterImage(Canvas canvas) {
        if (centerImage != null) {
            int imageWidth = centerImage.getWidth();
            int imageHeight = centerImage.getHeight();
            int left = centerX - imageWidth / 2;
            int top = centerY - imageHeight / 2;
            // A null paint draws the bitmap with default settings.
            Paint paint = null;
            canvas.drawBitmap(centerImage, left, top, paint);
        }
    }

    /**
     * 绘制进度条
     */
    private void drawProgress(Canvas canvas) {
        progressPaint.setColor(progressColor);
        maxProgressPaint.setColor(progressMaxColor);
        // The oval is the square bounding the background circle, so the wedge lines up with the
        // disc.
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // Dividing by 100f keeps the fraction: progress 25 gives 90 degrees, and 100 gives 360,
        // which selects the complete color.
        float sweepAngle = progress * 360 / 100f;

        if (sweepAngle >= 360) {
            // Starts at -90, the top, and sweeps clockwise; useCenter true closes the arc through
            // the centre, making a wedge.
            canvas.drawArc(oval, -90, sweepAngle, true, maxProgressPaint);
        } else {
            canvas.drawArc(oval, -90, sweepAngle, true, progressPaint);
        }
    }

    /**
     * 绘制中心圆
     */
    private void drawCenterCircle(Canvas canvas) {
        if (centerCircleEnabled) {
            // The white disc spans 80 percent of the radius, leaving an outer ring of progress
            // visible; drawn last, it is painted over the centre image.
            float centerRadius = 0.8f * radius;
            centerPaint.setColor(Color.WHITE);
            canvas.drawCircle(centerX, centerY, centerRadius, centerPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
        contentWidth = getWidth() - paddingLeft - paddingRight; //去除padding值
        contentHeight = getHeight() - paddingTop - paddingBottom;
        // Integer halving: content 200 by 160 with no padding gives radius 80 and centre (100,
        // 80), so the circle fits the shorter side.
        radius = Math.min(contentWidth, contentHeight) / 2;
        centerX = contentWidth / 2 + paddingLeft; //加上padding值
        centerY = contentHeight / 2 + paddingTop;
        drawBackground(canvas);
        drawProgress(canvas);
        drawCenterImage(canvas);
        drawCenterCircle(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // AT_MOST, as for wrap_content, gets a fixed 200px in that dimension, and other modes take
        // the spec size, so wrap_content on both sides gives 200 by 200.
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(200, 200);
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(200, heightSpecSize);
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSpecSize, 200);
        } else {
            setMeasuredDimension(widthSpecSize, heightSpecSize);
        }

    }

    public void setCenterImage(Bitmap bitmap) {
        centerImage = bitmap;
    }

    public void setEnableCenterCircle(boolean enable) {
        centerCircleEnabled = enable;
    }

    /*
    * 设置中心图片
    * */
    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
        if (imageRes != 0) {
            centerImage = BitmapFactory.decodeResource(getResources(), imageRes);
            requestLayout();
        }
    }

    /**
     * 设置进度条（百分比）
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            this.progress = 0;
        } else if (progress > 100) {
            this.progress = 100;
        } else {
            this.progress = progress;
        }
        invalidate();
    }

    public void setmBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setmProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setmProgressMaxColor(int progressMaxColor) {
        this.progressMaxColor = progressMaxColor;
    }

    /**
     * True only at 100, which setProgress also stores for any larger input.
     */
    public boolean isComplete() {
        return progress == 100;
    }

    /**
     * Reads only circleBackgroundColor, defaulting to green, before initPaints so the background
     * paint picks it up.
     */
    public MyCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyCircleView);
        backgroundColor = typedArray.getColor(R.styleable.MyCircleView_circleBackgroundColor, Color.GREEN);
        typedArray.recycle();
        initPaints();
    }

    public MyCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyCircleView);
        backgroundColor = typedArray.getColor(R.styleable.MyCircleView_circleBackgroundColor, Color.GREEN);
        typedArray.recycle();
        initPaints();
    }
}
