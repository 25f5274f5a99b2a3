/*
 * Builds a row of count ImageView dots inside a caller's LinearLayout and marks the current one by
 * its enabled state. The constructor creates and adds every dot and enables the first. select then
 * moves the enabled flag from the recorded index to the new one, so selectedIndex must always
 * match the single enabled dot.
 */
package com.cydanix.watch.base.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydanix.watch.R;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.log.XLog;

import java.util.LinkedList;
import java.util.List;

public class DotIndicator {
    private final String TAG = "PointIndicator";
    // 总共需要生成几个点
    private int count;
    /**
     * Holds the dots in the order they were added to the layout, so a list index is also the dot's
     * position in the row.
     */
    private List<View> dotViews = new LinkedList<>();
    private int selectedIndex;
    // 指示器单个点宽高，单位dp
    private static final int DEFAULT_DOT_SIZE = 5;
    private int dotSize = DEFAULT_DOT_SIZE;
    // 指示器间距
    private int dotSpacing = 5;
    private int dotBackgroundRes;

    public DotIndicator(int count, LinearLayout lLayout) {
        this(count, lLayout, R.drawable.indicator_point_bg);
    }

    public DotIndicator(int count, LinearLayout lLayout, int dotBgRes) {
        this.count = count;
        if (count <= 0)
            throw new IllegalArgumentException("Param count must >0");
        if (lLayout == null)
            throw new IllegalArgumentException("Param linearLayout is null");
        Context context = lLayout.getContext();

        // Converts the dp default to pixels once; at density 2.0 the 5 dp dot becomes a 10 px
        // square.
        dotSize = DensityUtil.dp2px(context, dotSize);
        // 指示器间距
        dotSpacing = DensityUtil.dp2px(context, dotSpacing);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);

        dotBackgroundRes = dotBgRes;

        // 动态添加
        for (int i = 0; i < count; i++) {
            View dotView = new ImageView(context);
            dotViews.add(dotView);
            dotView.setBackgroundResource(dotBackgroundRes);
            dotView.setEnabled(false);
            if (i != 0) {
                params.leftMargin = dotSpacing;
            }
            dotView.setLayoutParams(params);
            lLayout.addView(dotView);
        }
        // 默认设置第一个点被选中
        dotViews.get(0).setEnabled(true);
    }

    /**
     * selectPosition must be within 0 to count - 1, otherwise the list lookup throws. Selecting
     * the current index disables and then re-enables the same dot, so it stays selected.
     */
    public void select(int selectPosition) {
        XLog.debugTagged(TAG, "select:" + selectPosition, new Object[0]);
        dotViews.get(selectedIndex).setEnabled(false);
        dotViews.get(selectPosition).setEnabled(true);
        selectedIndex = selectPosition;
    }
}
