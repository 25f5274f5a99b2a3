/*
 * Puts startSpacing to the left of every item except adapter position 0, so a row of items gets
 * equal gaps between them and none before the first. Example: spacing 8 and three items give left
 * offsets of 0, 8 and 8.
 */
package com.cydanix.watch.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 开头加间隔
 * <p>
 * {@link UniformSpacingDecoration}
 */
public class StartSpacingDecoration extends RecyclerView.ItemDecoration {

    int startSpacing;

    public StartSpacingDecoration(int leftSpacing) {
        super();
        startSpacing = leftSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = startSpacing;
        outRect.right = 0;
        outRect.top = 0;
        outRect.bottom = 0;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = 0;
        }
    }
}
