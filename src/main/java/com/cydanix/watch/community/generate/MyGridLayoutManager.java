/*
 * A GridLayoutManager that measures its items itself, so the RecyclerView can size to its content
 * when the parent spec is not EXACTLY. onMeasure walks every adapter position and measures it
 * through measureChild. measureChild takes a view from the recycler, measures it with padding,
 * margins and decoration insets, writes the result into childSize, then recycles it. The results
 * are grouped into rows (vertical) or columns (horizontal) of spanCount items. Along a line the
 * sizes add in one direction and take the maximum in the other, and the totals are then fitted to
 * the parent's measure spec.
 */
package com.cydanix.watch.community.generate;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

/**
 * Wrap content size gridLayoutManger;
 */

public class MyGridLayoutManager extends GridLayoutManager {
    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Scratch buffer reused for every item: [0] is the decorated width and [1] the decorated
     * height of the last child measured. If the recycler returns no view, it keeps the previous
     * item's values.
     */
    private int[] childSize = new int[2];

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int width = View.MeasureSpec.getSize(widthSpec);//parent view's width
        int height = View.MeasureSpec.getSize(heightSpec);//parent view's height

        int spanCount = getSpanCount();
        //totalWidth is when children add up and wrap content . totalHeight is children add up;
        int childTotalWidth = 0, childTotalHeight = 0;
        int childCurrentOrientationTotalSize = 0, childOtherOrientationMaxSize = 0;
        for (int i = 0; i < getItemCount(); i++) {
            //measure child;
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, MeasureSpec.UNSPECIFIED), childSize);
            // The item's slot within its line: 0 starts a new line and spanCount - 1 ends it.
            int spanIndex = (i % spanCount);
            if (spanIndex == 0) {
                // The first item of a line resets both running sizes.
                childCurrentOrientationTotalSize = childSize[0];
                childOtherOrientationMaxSize = childSize[1];
            } else {
                //vertical scroll
                if (getOrientation() == OrientationHelper.VERTICAL) {
                    // In a vertical grid the items of a row sit side by side, so the widths add
                    // and the row takes its tallest item's height.
                    childCurrentOrientationTotalSize += childSize[0];
                    childOtherOrientationMaxSize = Math.max(childOtherOrientationMaxSize, childSize[1]);
                } else {
                    // In a horizontal grid the items of a column stack, so the heights add and the
                    // column takes its widest item's width.
                    childCurrentOrientationTotalSize = Math.max(childCurrentOrientationTotalSize, childSize[0]);
                    childOtherOrientationMaxSize += childSize[1];
                }
            }
            // A line closes at its last slot or at the last item, so a partial final line still
            // counts. Vertical, spanCount 3, five items of 100x50: the first row is 300x50 and the
            // second (two items) 200x50, giving totals of width 300 and height 100.
            if (spanIndex == (spanCount - 1) || i == (getItemCount() - 1)) {
                //one line end.
                if (getOrientation() == OrientationHelper.VERTICAL) {
                    childTotalWidth = Math.max(childTotalWidth, childCurrentOrientationTotalSize);
                    childTotalHeight += childOtherOrientationMaxSize;
                } else {
                    childTotalWidth += childCurrentOrientationTotalSize;
                    childTotalHeight = Math.max(childTotalHeight, childOtherOrientationMaxSize);
                }
            }
        }

        // EXACTLY keeps the parent size, AT_MOST caps the content size at the parent, and
        // UNSPECIFIED takes the content size. For example, AT_MOST 250 with content 300 gives 250.
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                width = Math.min(width, childTotalWidth);
                break;
            case MeasureSpec.UNSPECIFIED:
                width = childTotalWidth;
        }

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(height, childTotalHeight);
                break;
            case MeasureSpec.UNSPECIFIED:
                height = childTotalHeight;
        }


        setMeasuredDimension(width, height);
    }

    /**
     * Measure child view.
     *
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        View view = recycler.getViewForPosition(position);
        if (view != null) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            // The manager's horizontal padding is taken out of the space offered to the child.
            int widthUsed = getPaddingLeft() + getPaddingRight();

            final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, widthUsed, layoutParams.width);
            final int heightSpace = getPaddingTop() + getPaddingBottom();
            final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, heightSpace, layoutParams.height);
            view.measure(childWidthSpec, childHeightSpec);

            // Get decorated measurements
            measuredDimension[0] = view.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + layoutParams.bottomMargin + layoutParams.topMargin;

            //item Decoration
            final Rect decorInsets = new Rect();
            // Offsets from the RecyclerView's item decorations are added, so the spacing they
            // insert counts toward the totals.
            calculateItemDecorationsForChild(view, decorInsets);
            measuredDimension[0] += decorInsets.left;
            measuredDimension[0] += decorInsets.right;
            measuredDimension[1] += decorInsets.top;
            measuredDimension[1] += decorInsets.bottom;

            // Recycle the view since we are just reading values
            recycler.recycleView(view);
        }
    }

}
