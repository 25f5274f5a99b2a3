/*
 * Measures a grid RecyclerView to fit its content: every item is measured, items are grouped into
 * rows of getSpanCount() in vertical orientation or columns in horizontal, and line sizes are
 * combined before the parent's measure spec limits them. For example, vertical with 3 spans and
 * items 100 wide and 50, 60, 40, 70, 30 tall gives rows of 300x60 and 200x70, so the result is 300
 * wide and 130 tall.
 */
package com.cydanix.watch.module.community.generate;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class MyGridLayoutManager extends GridLayoutManager {

    /**
     * Reused output buffer for measureChild: index 0 holds width, index 1 height.
     */
    private int[] cachedSize = new int[2];

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Takes the view for the position from the recycler, measures it within the given specs minus
     * this manager's padding, and writes its size plus margins and item-decoration insets into
     * outDimensions before giving the view back to the recycler. If no view comes back,
     * outDimensions keeps the previous item's values.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] outDimensions) {
        View view = recycler.getViewForPosition(position);
        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

            int childWidthSpec = ViewGroup.getChildMeasureSpec(
                    widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(
                    heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(childWidthSpec, childHeightSpec);

            outDimensions[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            outDimensions[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

            Rect decorRect = new Rect();
            calculateItemDecorationsForChild(view, decorRect);
            outDimensions[0] += decorRect.left;
            outDimensions[0] += decorRect.right;
            outDimensions[1] += decorRect.top;
            outDimensions[1] += decorRect.bottom;

            recycler.recycleView(view);
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);


        int width = 0;
        int height = 0;
        int column = getSpanCount();
        int tempHeight = 0;
        int tempWidth = 0;


        // Within a line, item sizes add up along the line and the largest one across it sets the
        // line's thickness.
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), cachedSize);
            int position = i % column;
            if (position == 0) {
                tempWidth = cachedSize[0];
                tempHeight = cachedSize[1];
            } else {
                if (getOrientation() == RecyclerView.VERTICAL) {
                    tempWidth += cachedSize[0];
                    tempHeight = Math.max(tempHeight, cachedSize[1]);
                } else {
                    tempWidth = Math.max(tempWidth, cachedSize[0]);
                    tempHeight += cachedSize[1];
                }
            }

            // A line is closed at its last span or at the last item, so a partly filled final row
            // still counts.
            if (position == column - 1 || i == getItemCount() - 1) {
                if (getOrientation() == RecyclerView.VERTICAL) {
                    width = Math.max(width, tempWidth);
                    height += tempHeight;
                } else {
                    width += tempWidth;
                    height = Math.max(height, tempHeight);
                }
            }
        }
        // EXACTLY takes the spec size (the following min leaves it unchanged), AT_MOST caps the
        // content size, and UNSPECIFIED keeps it.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
                width = Math.min(width, widthSize);
            case View.MeasureSpec.UNSPECIFIED:
        }

        // Same rule for height; with no items both sizes start at zero, so only an EXACTLY spec
        // gives a non-zero result.
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
                height = Math.min(height, heightSize);
            case View.MeasureSpec.UNSPECIFIED:
        }
        setMeasuredDimension(width, height);
    }
}
