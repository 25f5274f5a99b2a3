/*
 * Stand-in for SmartRefreshLayout's InternalClassics: the shared body of ClassicsHeader and
 * ClassicsFooter, a centred row with a spinner and a state text. Primary colours: [0] background,
 * [1] text and spinner accent.
 */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public abstract class InternalClassics extends LinearLayout implements RefreshInternal {
    protected final TextView titleText;
    protected final ProgressBar progress;

    protected InternalClassics(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        int h = (int) (60 * context.getResources().getDisplayMetrics().density);
        setMinimumHeight(h);
        int s = h / 3;
        // A platform ProgressBar stands in for the spinner here. SmartRefreshLayout's classic
        // views draw it with an image view of their own progress drawable and also show an arrow.
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(s, s);
        lp.rightMargin = s / 2;
        addView(progress, lp);
        titleText = new TextView(context);
        titleText.setTextSize(15);
        titleText.setTextColor(0xFF666666);
        addView(titleText, new LayoutParams(-2, -2));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
            if (colors.length > 1) {
                setAccent(colors[1]);
            } else {
                setAccent(colors[0] == 0xffffffff ? 0xff666666 : Color.WHITE);
            }
        }
    }

    private void setAccent(int color) {
        titleText.setTextColor(color);
        if (Build.VERSION.SDK_INT >= 21) {
            progress.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }

    protected void show(CharSequence text, boolean busy) {
        titleText.setText(text);
        progress.setVisibility(busy ? VISIBLE : GONE);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return 500;
    }
}
