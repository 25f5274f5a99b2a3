/*
 * Builds a row of count fixed-size TextView tabs in a caller's LinearLayout and tracks which one
 * is selected. The constructor styles each tab, optionally labels it from the given array, and
 * selects the first. select moves the selected state and the white text color from the stored
 * index to the new one. show and hide change the visibility of all tabs together.
 */
package com.cydanix.watch.base.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.log.XLog;

import java.util.LinkedList;
import java.util.List;

public class TextIndicator {
    private final String TAG = "PointIndicator";
    // 总共需要生成几个 button
    private int count;
    private List<TextView> indicators = new LinkedList<>();
    private int selectedIndex;
    private static final int DEFAULT_SPACING = 10;
    // 内边距
    private int textPadding = DEFAULT_SPACING;
    // 指示器间距
    private int itemSpacing = 40;
    private int backgroundRes;

    public TextIndicator(int count, LinearLayout lLayout) {
        this(count, lLayout, R.drawable.bg_text_indictor, null);
    }

    public TextIndicator(int count, LinearLayout lLayout, String[] indicatorTextArray) {
        this(count, lLayout, R.drawable.bg_text_indictor, indicatorTextArray);
    }

    /**
     * A non-null indicatorTextArray must hold at least count entries, or the labelling loop throws
     * ArrayIndexOutOfBoundsException.
     */
    public TextIndicator(int count, LinearLayout lLayout, int backgroundRes,
                         String[] indicatorTextArray) {
        this.count = count;
        if (count <= 0)
            throw new IllegalArgumentException("Param count must >0");
        if (lLayout == null)
            throw new IllegalArgumentException("Param linearLayout is null");
        Context context = lLayout.getContext();

        textPadding = DensityUtil.dp2px(context, textPadding);
        // 指示器间距
        itemSpacing = DensityUtil.dp2px(context, itemSpacing);
        // Each tab is 36 x 16 dp, e.g. 72 x 32 px at density 2.
        int width = DensityUtil.dp2px(context, 36);
        int height = DensityUtil.dp2px(context, 16);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;

        Resources res = context.getResources();

        this.backgroundRes = backgroundRes;

        // 动态添加
        for (int i = 0; i < count; i++) {
            TextView indicator = new TextView(context);
            indicators.add(indicator);
            indicator.setBackgroundResource(this.backgroundRes);
            // Every tab starts with white text; only select turns a deselected tab gray, so until
            // the first select call all tabs show white text.
            indicator.setTextColor(res.getColor(R.color.white));
            indicator.setTextSize(12.0F);
            indicator.setGravity(Gravity.CENTER);
            if (indicatorTextArray != null) {
                indicator.setText(indicatorTextArray[i]);
            }
            if (i != 0) {
                // Each margin takes half of the spacing; 40 dp at density 2 is 80 px, so 40 px is
                // set here.
                params.leftMargin = itemSpacing / 2;
            } else {
                params.rightMargin = itemSpacing / 2;
            }
            indicator.setLayoutParams(params);
            lLayout.addView(indicator);
        }

        // 默认设置第一个点被选中
        indicators.get(0).setSelected(true);
    }

    /**
     * selectPosition must be within 0 to count - 1. Selecting the already selected index first
     * grays and then whitens the same tab, so it ends selected and white.
     */
    public void select(int selectPosition) {
        XLog.debugTagged("PointIndicator", "select:" + selectPosition, new Object[0]);
        TextView selectedView = indicators.get(selectedIndex);
        selectedView.setSelected(false);
        selectedView.setTextColor(selectedView.getContext().getResources().getColor(R.color.text_gray_dark));

        TextView newSelectedView = indicators.get(selectPosition);
        newSelectedView.setSelected(true);
        newSelectedView.setTextColor(newSelectedView.getContext().getResources().getColor(R.color.white));

        selectedIndex = selectPosition;
    }

    /**
     * Changes only each tab's visibility; the LinearLayout keeps its own.
     */
    public void show() {
        if (indicators == null || indicators.isEmpty()) {
            return;
        }

        for (TextView textView : indicators) {
            textView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (indicators == null || indicators.isEmpty()) {
            return;
        }

        for (TextView textView : indicators) {
            textView.setVisibility(View.GONE);
        }
    }
}
