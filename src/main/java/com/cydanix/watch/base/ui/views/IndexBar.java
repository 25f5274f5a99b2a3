/*
 * A vertical index bar that draws a list of strings, one per row, near the right edge and reports
 * which one a finger is over. setNavigators supplies the strings and requests a layout; onMeasure
 * derives the height from the count and font, and onDraw splits the height into count + 3 equal
 * rows. dispatchTouchEvent maps the touch y to a row with indexAt, moves currentIndex and calls
 * the listener. The pressed flag controls whether a large hint with an icon is drawn beside the
 * selected letter. setFocus and clearSelection move the highlight without calling the listener.
 */
package com.cydanix.watch.base.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.zilib.util.common.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class IndexBar extends View {
    /**
     * Set by a down inside the right-hand touch strip and cleared on up or cancel; onDraw shows
     * the hint only while it is set.
     */
    private boolean pressed = false;
    private Context context;

    public IndexBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Falls back to 12px text, 1.4 line spacing and the gray and blue theme colors when attributes
     * are absent. The listener starts as a no-op, so touches before one is set do nothing, and the
     * list starts empty.
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        this.touchListener = getDummyListener();
        this.navigators = new ArrayList<>(0);
        this.currentIndex = 0;

        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.IndexBar);

        float defaultSize = 12.0f;
        float textSize = styledAttributes.getDimension(R.styleable.IndexBar_ibTextSize, defaultSize);
        styledAttributes.getDimension(R.styleable.IndexBar_ibLetterMargin, defaultSize);
        int gray = ContextCompat.getColor(getContext(), R.color.text_gray_dark);
        int textColor = styledAttributes.getColor(R.styleable.IndexBar_ibTextColor, gray);
        this.lineSpacing = styledAttributes.getFloat(R.styleable.IndexBar_ibTextSpacing, 1.4f);

        int blue = ContextCompat.getColor(getContext(), R.color.mainThemeBlue);
        int focusTextColor = styledAttributes.getColor(R.styleable.IndexBar_ibFocusTextColor, blue);

        styledAttributes.recycle();

        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(textColor);
        this.textPaint.setTextSize(textSize);

        this.selectedPaint = new Paint();
        this.selectedPaint.setAntiAlias(true);
        this.selectedPaint.setTextSize(textSize);
        this.selectedPaint.setColor(focusTextColor);

        //动态提示相关
        enlargeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.search_img_enlarge);
        iconPaint = new Paint();
        // SRC_IN recolors each opaque pixel of the icon to the bright red while keeping its alpha.
        iconPaint.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.theme_bright_red), PorterDuff.Mode.SRC_IN));
        hintPaint = new Paint();
        hintPaint.setTextSize(DensityUtil.sp_2_px(context, 20.0F));
        hintPaint.setColor(Color.WHITE);
    }

    private int resolveMeasuredWidth(int atMost) {
        int result;

        int specMode = MeasureSpec.getMode(atMost);
        int specSize = MeasureSpec.getSize(atMost);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = getSuggestedMinWidth();

            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    /**
     * Under EXACTLY the spec size is used and baselineOffset is left untouched. Otherwise the
     * height is count + 3 font heights times the spacing: 26 letters, font height 14 and spacing
     * 1.4 give 29 * 14 * 1.4 = 568.4, truncated to 568, then capped under AT_MOST.
     */
    private int resolveMeasuredHeight(int atMost) {
        int result;

        int specMode = MeasureSpec.getMode(atMost);
        int specSize = MeasureSpec.getSize(atMost);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float fontHeight  = fm.bottom - fm.top;
            // Raises each baseline by the scaled descent so letters sit inside their row; onDraw
            // subtracts it.
            baselineOffset = this.lineSpacing * fm.bottom;

            result = (int) ((navigators.size() + 3) * fontHeight * this.lineSpacing);

            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    public interface OnTouchingLetterChangedListener {
        void onLetterChanged(String letter);
    }

    private OnTouchingLetterChangedListener getDummyListener() {
        return new OnTouchingLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                //dummy
            }
        };
    }

    private OnTouchingLetterChangedListener touchListener;
    private List<String> navigators;
    private Paint textPaint, selectedPaint, iconPaint, hintPaint;

    /**
     * Row of the highlighted string; -1 after clearSelection, so no row matches in onDraw.
     */
    private int currentIndex;
    private float lineSpacing;
    private float baselineOffset;

    /**
     * Picks the longest string by character count, the first one on ties, and measures it in
     * pixels, adding 0.5 before truncation to round; an empty list measures the empty string as 0.
     */
    private int getSuggestedMinWidth() {
        String maxString = "";

        for (String nav : this.navigators) {
            if ( maxString.length() < nav.length()) {
                maxString = nav;
            }
        }

        int desired = (int)(textPaint.measureText(maxString) + 0.5);
        return desired;
    }

    /**
     * Maps y to the n + 3 rows onDraw uses: letter i covers row i + 1, just above its baseline on
     * row line i + 2. Clamps to the list bounds. Example: height 580, 26 letters, y 150 gives 6.
     * With an empty list it returns -1.
     */
    private int indexAt(float y) {
        int result;

        int dy = (getHeight() / (navigators.size() + 3));
        result = (int) (y / dy) - 1;

        if (result < 0) result = 0;
        if (result >= navigators.size()) result = navigators.size() - 1;

        return result;
    }

    /**
     * Overriding dispatch handles every event here, ahead of the usual onTouchEvent path.
     */
    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        float y = event.getY();
        float x = event.getX();
        int previousIndex = this.currentIndex;
        OnTouchingLetterChangedListener listener = this.touchListener;

        // Computed for every action; only down and move act on the result.
        int newIndex = indexAt(y);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                boolean intercept = true;

                // Only a down within 30dp of the right edge is claimed: at width 400 and 90px for
                // 30dp, x must be at least 310. Returning false for a down further left means this
                // view gets no more events from that gesture.
                float delta = x - (getWidth() - DensityUtil.dp_2_px(context, 30.0F));
                if (delta < 0) {
                    intercept = false;
                } else {
                    pressed = true;
                    // The listener fires only when the row changes, so moving within one row
                    // reports nothing; the bounds check skips the -1 an empty list yields.
                    if (previousIndex != newIndex) {
                        if (newIndex >= 0 && newIndex < navigators.size()) {
                            listener.onLetterChanged(navigators.get(newIndex));
                            this.currentIndex = newIndex;
                            invalidate();
                        }
                    }
                }
                return intercept;
            case MotionEvent.ACTION_MOVE:
                if (previousIndex != newIndex) {
                    if (newIndex >= 0 && newIndex < navigators.size()) {
                        listener.onLetterChanged(navigators.get(newIndex));
                        this.currentIndex = newIndex;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clearing pressed and redrawing removes the hint but keeps the highlighted row.
                pressed = false;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();
        if (height == 0) return;
        if (navigators.isEmpty()) return;

        int dy = (height / (navigators.size() + 3));

        for (int i = 0; i < navigators.size(); i++) {
            // Right-aligned with a fixed 50px gap, so strings of any width end at the same x.
            float pos_x = width - textPaint.measureText(navigators.get(i)) - 50;
            float pos_y = dy * (i + 2);

            if (i == this.currentIndex) {
                canvas.drawText(navigators.get(i), pos_x, pos_y - baselineOffset, selectedPaint);

//              绘制动态提示
                if (navigators.get(i).length() > 0 && pressed) {
                    Rect bounds = new Rect();
                    selectedPaint.getTextBounds(navigators.get(i), 0, navigators.get(i).length(), bounds);

                    bounds.width();
                    int selectedHeight = bounds.height();

                    Rect rect = new Rect();
                    hintPaint.getTextBounds(navigators.get(i), 0, navigators.get(i).length(), rect);

                    int hintHeight = rect.height();

                    // The icon sits 20px left of the letter, centred vertically on it: its top is
                    // the raised baseline minus half the icon height minus half the letter's bound
                    // height.
                    canvas.drawBitmap(enlargeIcon, pos_x - enlargeIcon.getWidth() - 20, pos_y - baselineOffset - enlargeIcon.getHeight() / 2 - selectedHeight / 2, iconPaint);
                    // The large hint text is centred on that same point by adding back half its
                    // own bound height.
                    canvas.drawText(navigators.get(i), pos_x - enlargeIcon.getWidth() / 2 - 70, pos_y - baselineOffset - selectedHeight / 2 + hintHeight / 2, hintPaint);
                }
            } else {
                canvas.drawText(navigators.get(i), pos_x, pos_y - baselineOffset, textPaint);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = widthMeasureSpec;
        int height = resolveMeasuredHeight(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * With duplicate entries the last match wins; no match leaves the selection as it was, and the
     * listener is not called.
     */
    public void setFocus(String position) {
        for (int i = 0; i < this.navigators.size(); i++) {
            if (this.navigators.get(i).equals(position)) {
                this.currentIndex = i;
                this.invalidate();
            }
        }
    }

    public IndexBar(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public IndexBar(Context context) {
        super(context);
    }

    /**
     * Keeps the caller's list itself, so later changes to it show at the next layout or draw.
     */
    public void setNavigators(@NonNull List<String> navigators) {
        this.navigators = navigators;
        requestLayout();
    }

    @Override
    public void setVerticalScrollbarPosition(int position) {
        super.setVerticalScrollbarPosition(position);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.touchListener = listener;
    }


    /**
     * With -1 the next touch on any row counts as a change and fires the listener.
     */
    public void clearSelection() {
        this.currentIndex = -1;
        invalidate();
    }

    //动态提示
    private Bitmap enlargeIcon;
}
