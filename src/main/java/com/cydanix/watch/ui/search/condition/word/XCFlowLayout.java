/*
 * ViewGroup that places children left to right and wraps to a new line when a child plus its
 * horizontal margins would pass the layout's width. onMeasure measures each child and, for any
 * dimension that is not EXACTLY, sizes itself to the widest line and the sum of the line heights.
 * onLayout repeats the same wrapping to group the children into lines, stores them in lines and
 * lineHeight, then positions them line by line. Every child must carry MarginLayoutParams, since
 * both passes cast to that type.
 */
package com.cydanix.watch.ui.search.condition.word;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局
 */
public class XCFlowLayout extends ViewGroup {

    // 存储所有的View
    private List<List<View>> lines = new ArrayList<>();
    // 记录每一行的最大高度
    private List<Integer> lineHeight = new ArrayList<>();

    public XCFlowLayout(Context context) {
        this(context, null);
    }

    public XCFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Children inflated from XML get MarginLayoutParams here; children added in code need
     * MarginLayoutParams passed explicitly, or the casts below throw ClassCastException.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Both lists are rebuilt on every layout pass, so lines from an earlier pass never
        // accumulate.
        lines.clear();
        lineHeight.clear();

        int width = getWidth();

        int lineWidth = 0;
        int height = 0;

         //存储每一行所有的childView
        List<View> lineViews = new ArrayList<>();
        int cCount = getChildCount();

        // 遍历所有的孩子
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

             //如果需要换行
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width) {
                // 记录这一行所有的View以及最大高度
                lineHeight.add(height);
                // 将当前行的childView保存，然后开启新的ArrayList保存下一行的childView
                lines.add(lineViews);

                // The wrapping child opens the new line, so its height starts the line height. If
                // the first child is wider than the layout, an empty line of height 0 is recorded
                // before it; that line places nothing and adds no height.
                height = lp.topMargin + childHeight + lp.bottomMargin;

                lineWidth = 0;// 重置行宽
                lineViews = new ArrayList<>();
            }

            // Example: at width 300, children 100 wide with a 15 right margin take 115 each; after
            // two of them lineWidth is 230, and the third would reach 345, so it wraps.
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            height = Math.max(height, childHeight + lp.topMargin
                    + lp.bottomMargin);

            lineViews.add(child);
        }
         //处理最后一行
        lineHeight.add(height);
        // The last line is always added, so with no children lines holds one empty line.
        lines.add(lineViews);

        int left = 0;
        int top = 0;

        int lineNum = lines.size();
        for (int i = 0; i < lineNum; i++) {
            // 当前行的所有的View
            lineViews = lines.get(i);
            height = lineHeight.get(i);

            // 遍历当前行所有的View
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // GONE children get no layout call and do not advance left.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();

                // Margins offset the child inside its slot. Example: the second child of the first
                // line, with left at 115 and left and top margins of 0, lands at (115, 0).
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);

                left += child.getMeasuredWidth() + lp.leftMargin
                        + lp.rightMargin;
            }

            left = 0;
            // The line height already includes vertical margins, so lines stack with no extra gap.
            top += height;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int totalWidth = 0;
        int totalHeight = 0;

         //记录每一行的宽度，width不断取最大宽度
        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // Each child is measured against the parent's own specs before its size is read.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;
             //如果加入当前child超出宽度，则换行
            if (lineWidth + childWidth > sizeWidth) {
                // 对比得到最大的宽度
                totalWidth = Math.max(totalWidth, lineWidth);
                // 重置lineWidth
                lineWidth = childWidth;
                // 记录行高
                totalHeight += lineHeight;
                lineHeight = childHeight;
            } else {// 否则累加值lineWidth,lineHeight取最大高度
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
             //最后一行
            if (i == cCount - 1) {
                totalWidth = Math.max(totalWidth, lineWidth);
                totalHeight += lineHeight;
            }
        }

        super.onMeasure(widthMeasureSpec,heightMeasureSpec);

        // An EXACTLY dimension takes the given size; AT_MOST and UNSPECIFIED take the content
        // size. Example: three children of 115 by 40 (margins included) at width 300 give two
        // lines, 230 wide and 80 tall.
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth
                : totalWidth, (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight
                : totalHeight);
    }
}
