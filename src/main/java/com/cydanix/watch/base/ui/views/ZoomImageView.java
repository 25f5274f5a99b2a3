/*
 * Shows a drawable through an image matrix that the user can pinch-zoom, drag, and double-tap to
 * zoom. On the first global layout that has a drawable, the image is fitted and centered, and the
 * minimum, middle and maximum scales are derived from that fit. Touches go first to a
 * GestureDetector for double taps, which start a stepwise ZoomAnimator, then to a
 * ScaleGestureDetector whose onScale scales around the pinch focus, then to the drag logic in
 * onTouch. Every change goes to the shared imageMatrix, is pushed back with setImageMatrix, and is
 * corrected by centerImage or limitTranslation.
 */
package com.cydanix.watch.base.ui.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * ZoomImageView：支持多点触控缩放、拖动、双击缩放，并兼容 ViewPager
 * Matrix的9个值用来控制图片的：缩放比例，平移位置，以及旋转
 **/
public class ZoomImageView extends ImageView
        implements ViewTreeObserver.OnGlobalLayoutListener, ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener {
    /**
     * Double tap zooms in to this scale when below it, otherwise back out to minScale; it is twice
     * the fitted scale and stays 0 until the first fit.
     */
    private float midScale;
    private float lastFocusY;
    private float lastFocusX;
    /**
     * The single matrix mutated by pinching, dragging and animation; only uniform scales and
     * translations are posted to it, so MSCALE_X gives the zoom level.
     */
    private Matrix imageMatrix = null;
    private ScaleGestureDetector scaleDetector = null;
    /**
     * Set once a move exceeds the touch slop and cleared whenever the pointer count changes, so
     * after a finger is added or lifted the movement must pass the slop again.
     */
    private boolean isDragging;
    private int touchSlop;
    /**
     * Recomputed on each drag step and read by limitTranslation to decide which axes get clamped
     * to the view edges.
     */
    private boolean canScrollHorizontal;
    private boolean canScrollVertical;
    private float maxScale;
    private float minScale;
    /**
     * Makes the initial fit run once; later layout passes leave the user's zoom and position
     * alone.
     */
    private boolean laidOut = false;
    // 记录上次多点触控的数量
    private int lastPointerCount;
    /**
     * True from a double tap until the animator reaches its target; double taps in between are
     * consumed and ignored.
     */
    private boolean isAnimating;

    private GestureDetector gestureDetector = null;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageMatrix = new Matrix();// 初始化Matrix
        // MATRIX scale type makes the ImageView draw with the matrix set through setImageMatrix
        // instead of its own fitting.
        setScaleType(ScaleType.MATRIX);// 设置ScaleType
        scaleDetector = new ScaleGestureDetector(context, this);
        setOnTouchListener(this);
        // 和滑动距离有关的
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 双击放大与缩小
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {

                // 如果在执行动画，那么消费
                if (isAnimating) {
                    return true;
                }
                // 双击的位置
                float x = e.getX();
                float y = e.getY();
                // Below midScale, the image zooms in to midScale around the tap point; at or above
                // it, including anywhere up to maxScale after pinching, it zooms out to minScale.
                if (getCurrentScale() < midScale) {
                    // 放大
                    postDelayed(new ZoomAnimator(midScale, x, y), 16L);
                    // The 16 ms delay is about one frame; the flag is set in the same call, so
                    // taps arriving before the first step are already blocked.
                    isAnimating = true;
                } else {
                    // 缩小
                    postDelayed(new ZoomAnimator(minScale, x, y), 16L);
                    isAnimating = true;
                }
                return true;
            }
        });
    }

    /**
     * 获得图片放大缩小以后的宽和高、以及left, right, top, bottom位置
     */
    private RectF getMatrixRectF() {
        // mapRect turns the intrinsic bounds into the image's on-screen rectangle; with no
        // drawable an empty rectangle at the origin is returned.
        Matrix mtx = imageMatrix;
        RectF rectF = new RectF();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // 原始图片的left、top、right、bottom
            rectF.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // 将图片根据Matrix变换，返回RectF
            mtx.mapRect(rectF);
        }
        return rectF;
    }

    /**
     * 获得当前的缩放比例
     */
    public float getCurrentScale() {
        // MSCALE_X alone suffices because X and Y are always scaled by the same factor here.
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    protected void onAttachedToWindow() {
        // Registration here, paired with removal on detach, ties the listener to the window's
        // lifetime.
        super.onAttachedToWindow();
        // 为了检测每一张图片的宽高
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // 图片只要进行初始化，就不需要进行初始化显示的操作了。
        if (laidOut) {
            return;
        }
        // 得到控件的宽和高
        int width = getWidth();
        int height = getHeight();
        // 得到当前图片
        Drawable d = getDrawable();
        // Without a drawable laidOut stays false, so fitting is retried on a later layout pass.
        if (d == null) {
            return;
        }
        // 得到当前图片的宽和高
        int intrinsicWidth = d.getIntrinsicWidth();
        int intrinsicHeight = d.getIntrinsicHeight();
        // 用于记录初始化图片缩放比例
        float scale = 1.0f;

        // 如果当前图片的宽度小于控件宽度，但是高度大于控件高度，那么此时缩放比例应该是控件高度比上图片高度
        if (intrinsicWidth < width && intrinsicHeight > height) {
            // Example: a 500 x 3000 image in a 1000 x 2000 view gives 2000 / 3000 ≈ 0.67. A size
            // equal to the view on either axis matches none of the four cases and keeps scale 1.
            scale = height * 1.0f / intrinsicHeight;
        }
        // 如果当前图片的宽度大于控件宽度，但是高度小于控件高度，那么此时的缩放比例应该是控件宽度比上图片宽度
        if (intrinsicWidth > width && intrinsicHeight < height) {
            scale = width * 1.0f / intrinsicWidth;
        }
        // 如果图片的宽和高都大于控件, 需要缩小使图片完整显示在控件中
        if (intrinsicWidth > width && intrinsicHeight > height) {
            // Example: a 2000 x 4000 image in a 1000 x 2000 view gives min(0.5, 0.5) = 0.5, so the
            // whole image fits.
            scale = Math.min(width * 1.0f / intrinsicWidth, height * 1.0f / intrinsicHeight);
        }
        // 如果图片的宽和高都小于控件, 需要使图片的宽高占控件的宽高最大值
        if (intrinsicWidth < width && intrinsicHeight < height) {
            // Example: a 250 x 400 image in a 1000 x 2000 view gives min(4, 5) = 4, filling the
            // width while keeping the aspect ratio.
            scale = Math.min(width * 1.0f / intrinsicWidth, height * 1.0f / intrinsicHeight);
        }

        // 设置初始化双击图片放大与缩小的缩放比例
        minScale = scale;
        midScale = scale * 2;
        maxScale = scale * 4;

        // 获得初始化图片的平移
        int dx = width / 2 - intrinsicWidth / 2;
        // dx and dy use integer halves to put the unscaled image's center on the view's center,
        // e.g. view width 1000 and image width 2000 give dx = -500. The later scale about the view
        // center keeps it centered.
        int dy = height / 2 - intrinsicHeight / 2;
        // 将图片平移移动到控件中心
        imageMatrix.postTranslate(dx, dy);
        // 将图片进行缩放（以控件中心点缩放）
        imageMatrix.postScale(minScale, minScale, width / 2, height / 2);
        // 设置这个imageMatrix
        setImageMatrix(imageMatrix);
        // 标记已完成初始化
        laidOut = true;
    }

    /**
     * 进行缩放控制
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // 得到当前的缩放值
        float currentScale = getCurrentScale();
        // 缩放的一些系数
        float scaleFactor = detector.getScaleFactor();

        if (getDrawable() == null) {
            return true;
        }

        /*
          如果你要放大并且现在的缩放值还是小于最大值，那么就放大缩小系数。
          或者你要缩小并且现在的缩放值还是大于最小值，那么就乘以缩小系数
        */

        if (currentScale < maxScale && scaleFactor > 1.0f || currentScale > minScale && scaleFactor < 1.0f) {

            // 如果当前的缩放值 * 缩放系数 如果小于最小值，那么就置scaleFactor = 最小值 / 当前的缩放值
            if (currentScale * scaleFactor < minScale) {
                // Example: currentScale 1.2, minScale 1 and factor 0.8 would give 0.96, so the
                // factor becomes 1 / 1.2 ≈ 0.83 and the result lands exactly on minScale.
                scaleFactor = minScale / currentScale;
            }
            // 如果当前的缩放值 * 缩放系数 如果大于最大值, 那么就置scaleFactor = 最大值 / 当前的缩放值
            if (currentScale * scaleFactor > maxScale) {
                // Example: currentScale 3.8, maxScale 4 and factor 1.1 would give 4.18, so the
                // factor becomes 4 / 3.8 ≈ 1.053.
                scaleFactor = maxScale / currentScale;
            }
        }

        // Scaling about the pinch focus keeps the point between the fingers fixed on screen before
        // centerImage corrects the edges.
        imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
        // 进行边界的控制并居中
        centerImage();
        // 应用矩阵
        setImageMatrix(imageMatrix);
        return true;
    }

    /**
     * 进行图片显示中心位置的控制
     */
    private void centerImage() {
        // 返回当前缩放或者拖动以后图片的RectF
        RectF rectF = getMatrixRectF();

        int width = getWidth();
        int height = getHeight();

        float deltaX = 0;
        float deltaY = 0;

        // An image at least as wide as the view must cover it. A gap on the left is closed by
        // moving left by rect.left, and a gap on the right by moving right.
        if (rectF.width() >= width) {
            if (rectF.left > 0) {
                // 说明图片左边就是已经向右边滑动了，那么应该设置to坐标向左滑动
                deltaX = -rectF.left;
            }
            if (rectF.right < width) {
                // 说明图片左边就是已经向左边滑动了，那么应该设置to坐标向右边滑动
                deltaX = width - rectF.right;
            }
        }

        if (rectF.height() >= height) {
            if (rectF.top > 0) {
                // 同上
                deltaY = -rectF.top;
            }
            if (rectF.bottom < height) {
                // 同上
                deltaY = height - rectF.bottom;
            }
        }


        // 图片宽度小于控件宽度，水平居中
        if (rectF.width() < width) {
            // Example: a 1000 px view and a 600 px image whose right is at 700 give 500 - 700 +
            // 300 = 100, so the image moves to span 200 to 800.
            deltaX = width / 2f - rectF.right + rectF.width() / 2f;
        }
        // 图片高度小于控件高度，垂直居中
        if (rectF.height() < height) {
            deltaY = height / 2f - rectF.bottom + rectF.height() / 2f;
        }

        // 把该平移的位置给它平移了
        imageMatrix.postTranslate(deltaX, deltaY);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // 优先给手势识别器处理, 如果手势识别器消费了，那么直接return
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        // 缩放的手势检测
        scaleDetector.onTouchEvent(event);

        float x = 0;
        float y = 0;
        // 拿到多点触控的数量
        int pointerCount = event.getPointerCount();
        // The focus is the mean of all pointers: fingers at (100, 200) and (300, 400) give (200,
        // 300), so a pinch also pans as its midpoint moves.
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x = x / pointerCount;
        y = y / pointerCount;

        // 如果前后两次的手指数量不一样，那么手势改变了，就需要重新得到中心点
        if (lastPointerCount != pointerCount) {
            // 失效
            isDragging = false;
            // 重新赋值
            lastFocusX = x;
            // Resetting the focus on a count change keeps the jump in the average, when a finger
            // lands or lifts, from being read as a drag.
            lastFocusY = y;
        }
        // 重新的赋值，不然你又得不到前后两次手指数量不同的情况
        lastPointerCount = pointerCount;
        // 获得当前的矩阵
        RectF rectF = getMatrixRectF();

        // getAction is compared unmasked, so secondary pointer down and up events match no case;
        // the pointer count check above covers those changes.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The 0.01 tolerance absorbs float rounding, so only an image truly larger than
                // the view keeps a ViewPager parent from taking the swipe.
                if (rectF.width() > getWidth() + 0.01 || rectF.height() > getHeight() + 0.01) {
                    // 如果父控件是ViewPager，请求ViewPager不要拦截事件
                    if (getParent() instanceof ViewPager) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 说明图片的宽或高已经大于控件的宽或高，可以拖动了
                if (rectF.width() > getWidth() + 0.01 || rectF.height() > getHeight() + 0.01) {
                    if (getParent() instanceof ViewPager) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // 算出距离移动之后的距离
                float dx = x - lastFocusX;
                float dy = y - lastFocusY;

                // 如果不是拖动状态，那么就是平移之前的状态
                if (!isDragging) {
                    // 根据dx和dy 判断能否进入拖动状态
                    isDragging = isBeyondTouchSlop(dx, dy);
                }


                // Once dragging, each move applies the focus delta since the previous event.
                if (isDragging) {
                    if (getDrawable() != null) {
                        // 图片原本的状态是可以横向和纵向滑动的
                        canScrollHorizontal = true;
                        canScrollVertical = true;
                        // 如果宽度小于控件宽度不允许横向移动
                        if (rectF.width() < getWidth()) {
                            // 图片原本的状态是不可以横向滑动的
                            canScrollHorizontal = false;
                            // 平移为0
                            dx = 0;
                        }
                        // 如果高度小于控件高度不允许纵向移动
                        if (rectF.height() < getHeight()) {
                            // 图片原本的状态是不可以纵向滑动的
                            canScrollVertical = false;
                            //平移为0
                            dy = 0;
                        }
                        // 进行平移
                        imageMatrix.postTranslate(dx, dy);
                        // 平移进行边界的控制
                        limitTranslation();
                        setImageMatrix(imageMatrix);
                    }
                }

                // 赋值，为了下次多点触控滑动时，中心点还和上次一样
                lastFocusX = x;
                // Updated on every move, dragging or not, so the slop test measures the movement
                // between consecutive events rather than from the touch-down point.
                lastFocusY = y;
                break;
            case MotionEvent.ACTION_UP:
                // A zero count differs from any real pointer count, so the next ACTION_DOWN resets
                // the focus and clears dragging.
                lastPointerCount = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                lastPointerCount = 0;
                break;
        }
        return true;
    }

    /**
     * 拖动时的边界控制
     * <p>
     * 1）当图片宽度小于控件宽度时，是不可以左右移动的
     * 2）当图片高度小于控件高度时，是不可以上下移动的
     */
    private void limitTranslation() {
        // Only axes marked scrollable in onTouch are clamped. If both top and bottom show gaps,
        // the bottom correction wins because it is assigned last.
        float deltaX = 0;
        float deltaY = 0;

        //获得当前的矩阵
        RectF rectF = getMatrixRectF();

        int width = getWidth();
        int height = getHeight();

        if (rectF.top > 0 && canScrollVertical) {
            // 上移动，top是大于0的
            deltaY = -rectF.top;
        }
        // 上下移动的控制
        if (rectF.bottom < height && canScrollVertical) {
            // 说明图片底部没有和控件底部重合，所以往上移动到底部重合为止
            deltaY = height - rectF.bottom;
        }
        // 左右移动的控制
        if (rectF.left > 0 && canScrollHorizontal) {
            // 往右边移动，left是大于0的
            deltaX = -rectF.left;
        }

        if (rectF.right < width && canScrollHorizontal) {
            // 图片右边没有和控件右边重合，那么就需要往右边移动
            deltaX = width - rectF.right;
        }

        imageMatrix.postTranslate(deltaX, deltaY);
    }


    /**
     * 判断能否拖动，其实如果滑动距离大于可以被放行的滑动距离，那么是可以认为拖动的。
     */
    private boolean isBeyondTouchSlop(float detalX, float detalY) {
        // Euclidean length of the move: a delta of (6, 8) is 10 px and starts a drag only when
        // touchSlop is below 10.
        return Math.sqrt(detalX * detalX + detalY * detalY) > touchSlop;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector continue the gesture and deliver onScale calls.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * 双击放大或者缩小的动画
     */
    private class ZoomAnimator implements Runnable {
        // 放大时候的缩放系数
        private final float SCALE_IN = 1.07f;
        // 缩小时候的缩放系数
        private final float SCALE_OUT = 0.93f;
        // 最终的缩放值
        private float targetScale;

        // 缩放的中心位置
        private float pivotX;
        private float pivotY;

        /**
         * Per-frame multiplier chosen in the constructor: 1.07 to zoom in, 0.93 to zoom out.
         */
        private float stepScale;

        public ZoomAnimator(float targetScale, float pivotX, float pivotY) {
            this.targetScale = targetScale;
            this.pivotX = pivotX;
            this.pivotY = pivotY;
            // 判断需要放大还是缩小
            if (getCurrentScale() < targetScale) {
                stepScale = SCALE_IN;
            } else if (getCurrentScale() > targetScale) {
                stepScale = SCALE_OUT;
            }
        }


        @Override
        public void run() {
            // 设置一个系数
            imageMatrix.postScale(stepScale, stepScale, pivotX, pivotY);
            // 进行边界的控制并居中
            centerImage();
            // 应用矩阵
            setImageMatrix(imageMatrix);
            // 获得当前的缩放比例
            float currentScale = getCurrentScale();
            // 以下作用都是为了达到目标的targetScale
            //  如果要放大，并且当前的缩放值小于目标缩放值，那么就返回到run方法中进行重画直到相等为止
            if (stepScale > 1.0f && currentScale < targetScale) {
                // Example: going from scale 1 toward 2, ten steps reach about 1.967 and the
                // eleventh about 2.105, after which the final branch runs.
                postDelayed(this, 16L);
                // 如果要缩小，并且当前的缩放值要大于目标的缩放值，那么就返回到run方法中进行重画直到相等为止
            } else if (stepScale < 1.0f && currentScale > targetScale) {
                postDelayed(this, 16L);
            } else {
                // 设置为目标缩放比例
                float scale = targetScale / currentScale;

                // Multiplying by target / current corrects the last step's overshoot, e.g. 2 /
                // 2.105 ≈ 0.95, so the animation ends exactly on targetScale.
                imageMatrix.postScale(scale, scale, pivotX, pivotY);
                centerImage();
                setImageMatrix(imageMatrix);
                // Clearing the flag only after the final scale is applied keeps double taps
                // blocked for the whole animation.
                isAnimating = false;
            }
        }
    }

}
