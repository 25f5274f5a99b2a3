/*
 * Draws a vertical column of short labels down the right edge, highlights the selected one, and
 * tells a listener whenever a drag moves onto a different label. The view's height is split into n
 * + 3 equal slots. onDraw puts label i on slot line i + 2, and indexAt maps a touch y back through
 * the same split, so the two must stay in step. While a finger is down, the selected label is also
 * drawn enlarged beside a tinted icon. setFocus and reset change the selection from code without
 * notifying the listener.
 */
package com.cydanix.watch.ui.search.filter.utils;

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
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.zilib.util.common.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧索引导航栏
 */
public class IndexBar extends View {
    /**
     * Labels in display order. setNavigators assigns the caller's list directly, so it is held by
     * reference rather than copied.
     */
    private List<String> navigators;
    private int selectedIndex;
    private Paint textPaint;
    private Paint selectedPaint;
    private OnTouchingLetterChangedListener listener;
    /**
     * Amount subtracted from each baseline. It is set only by measureHeight, so it stays 0 when
     * the height spec is EXACTLY.
     */
    private float textOffset;
    private float lineSpacingMultiplier;


    private Paint hintPaint;
    private Paint iconPaint;
    private Bitmap enlargeIcon;
    /**
     * True between an accepted ACTION_DOWN and the matching UP or CANCEL. onDraw shows the
     * enlarged hint only while it is set.
     */
    private boolean touching = false;
    private Context context;


    public IndexBar(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        init(context, attrs);
    }

    public IndexBar(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        init(context, attrs);
    }

    public IndexBar(Context context) {
        super(context);
    }


    private void init(@NonNull Context context, AttributeSet attrs) {
        // A no-op listener lets touch handling call it before any listener has been set.
        listener = getDummyListener();
        navigators = new ArrayList<>(0);
        selectedIndex = 0;

        // Attributes are read by index from the IndexBar styleable. getDimension returns pixels,
        // so the 12f fallback means 12 px.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IndexBar);
        float textSize = ta.getDimension(3, 12f);
        int textColor = ta.getColor(2, ContextCompat.getColor(getContext(), R.color.text_gray_dark));
        lineSpacingMultiplier = ta.getFloat(4, 1.4f);
        int textSelectedColor = ta.getColor(0, ContextCompat.getColor(getContext(), R.color.mainThemeBlue));
        ta.recycle();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setTextSize(textSize);
        selectedPaint.setColor(textSelectedColor);


        // 设置放大图标
        enlargeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.search_img_enlarge);

        iconPaint = new Paint();
        // SRC_IN keeps the icon's alpha shape and replaces its colors with the theme blue.
        iconPaint.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.mainThemeBlue), PorterDuff.Mode.SRC_IN));


        hintPaint = new Paint();
        hintPaint.setTextSize(DensityUtil.spToPx(context, 20f));
        hintPaint.setColor(Color.WHITE);

    }

    /**
     * With EXACTLY the spec size is kept; with AT_MOST the result is the smaller of the spec size
     * and the widest label; otherwise it is the widest label.
     */
    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int width = MeasureSpec.getSize(measureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            int suggested = getSuggestedMinWidth();
            if (mode == MeasureSpec.AT_MOST)
                width = Math.min(suggested, width);
            else
                width = suggested;
        }
        return width;
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int height = size;
        if (mode != MeasureSpec.EXACTLY) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float textHeight = fm.bottom - fm.top;
            textOffset = fm.bottom * lineSpacingMultiplier;
            // Each label plus three spare slots gets one line of textHeight ×
            // lineSpacingMultiplier. For example, 26 labels with textHeight 16 and multiplier 1.4
            // give (int)(29 × 22.4) = 649.
            int wanted = (int) ((navigators.size() + 3) * textHeight * lineSpacingMultiplier);
            if (mode == MeasureSpec.AT_MOST)
                height = Math.min(wanted, size);
            else
                height = wanted;
        }
        return height;
    }

    private OnTouchingLetterChangedListener getDummyListener() {
        return new OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
            }
        };
    }

    private int getSuggestedMinWidth() {
        String suggestStr = "";
        for (String item : navigators)
            if (suggestStr.length() < item.length())
                suggestStr = item;
        // Measures the longest label by character count, keeping the first one on ties. Adding 0.5
        // before truncating rounds to the nearest pixel, and an empty list measures "" as 0.
        return (int) (textPaint.measureText(suggestStr) + 0.5);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent e) {
        final float y = e.getY();
        final float x = e.getX();
        int oldChoose = selectedIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        final int c = indexAt(y);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:


                // 防止开始手指放置点在hint上多出的控件分发到父控件而被拦截
                if (x < getWidth() - DensityUtil.dpToPx(context, 30f)) {
                    // Returning false for the DOWN means this view gets no further events of that
                    // gesture, so touches left of the rightmost 30 dp strip never change the
                    // selection.
                    return false;
                }

                touching = true;


                // The listener fires only when the index changes, so resting on one label reports
                // it once. The range check also guards the -1 that indexAt returns for an empty
                // list.
                if (oldChoose != c) {
                    if (c >= 0 && c < navigators.size()) {
                        listener.onTouchingLetterChanged(navigators.get(c));
                        selectedIndex = c;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldChoose != c) {
                    if (c >= 0 && c < navigators.size()) {
                        listener.onTouchingLetterChanged(navigators.get(c));
                        selectedIndex = c;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Clearing touching and redrawing removes the enlarged hint but keeps the selected
                // label highlighted.
                touching = false;

                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        int mHeight = getHeight();
        int mWidth = getWidth();
        if (mHeight == 0)
            return;
        if (navigators.isEmpty())
            return;
        // Uses the same n + 3 slot split as indexAt. For example, height 580 with 26 labels gives
        // 20 px slots, and label 0's baseline falls at 40 − textOffset.
        int singleHeight = mHeight / (navigators.size() + 3);

        for (int i = 0; i < navigators.size(); i++) {

            float xPos;
            if (i == 0) {
                // Labels are right-aligned: the first sits 8 px from the right edge and the others
                // 30 px.
                xPos = mWidth - textPaint.measureText(navigators.get(i)) - 8;
            } else {
                xPos = mWidth - textPaint.measureText(navigators.get(i)) - 30;
            }
            float yPos = (i + 2) * singleHeight;

            if (i == selectedIndex) {
                canvas.drawText(navigators.get(i), xPos, yPos - textOffset, selectedPaint);

                // The icon is drawn 20 px left of the label and centered vertically on it using
                // half the label's bound height h. The hint text is drawn in the larger white
                // paint beside the icon, centered on the same line using its own bound height hh.
                if (navigators.get(i).length() > 0 && touching) {

                    Rect textBound = new Rect();
                    selectedPaint.getTextBounds(navigators.get(i), 0, navigators.get(i).length(), textBound);
                    int h = textBound.height();
                    Rect hintBound = new Rect();
                    hintPaint.getTextBounds(navigators.get(i), 0, navigators.get(i).length(), hintBound);

                    int hh = hintBound.height();

                    canvas.drawBitmap(enlargeIcon, xPos - enlargeIcon.getWidth() - 20f, yPos - textOffset - enlargeIcon.getHeight() / 2 - h / 2, iconPaint);
                    canvas.drawText(navigators.get(i), xPos - enlargeIcon.getWidth() / 2 - 70f, yPos - textOffset - h / 2 + hh / 2, hintPaint);

                }

            } else {
                canvas.drawText(navigators.get(i), xPos, yPos - textOffset, textPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height comes from measureHeight, which is also where textOffset is computed, so labels
        // shift only after a measure pass.
        setMeasuredDimension(widthMeasureSpec, measureHeight(heightMeasureSpec));
    }

    @Override
    public void setVerticalScrollbarPosition(int position) {



        super.setVerticalScrollbarPosition(position);


    }

    public void setFocus(String s) {
        // The loop does not break, so the last label equal to s wins. No match leaves the
        // selection and the view untouched, and the listener is never called.
        for (int i = 0; i < navigators.size(); i++) {
            if (navigators.get(i).equals(s)) {
                selectedIndex = i;
                invalidate();
            }
        }
    }



    public void reset() {
        // -1 matches no label, so nothing is highlighted, and the next touch on any label counts
        // as a change and fires the listener.
        selectedIndex = -1;
        invalidate();
    }

    public void setNavigators(@NonNull List<String> data) {
        navigators = data;
        // Re-measuring recomputes the wanted height and textOffset for the new label count.
        requestLayout();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Maps y to the n + 3 slots onDraw uses. Label i covers slot i + 1, just above its baseline on
     * slot line i + 2. Clamps to [0, n-1]. E.g. height 580, 26 labels, y 150 gives 6. An empty
     * list yields -1.
     */
    private int indexAt(float rawY) {
        int singleHeight = getHeight() / (navigators.size() + 3);
        int index = (int) (rawY / singleHeight) - 1;

        if (index < 0) {
            index = 0;
        }
        if (index >= navigators.size()) {
            index = navigators.size() - 1;
        }

        return index;
    }
}
