/*
 * Gives each item a horizontal inset of half the spacing, on the left or right side, chosen by
 * whether its layout position is even or odd. The firstColumnLeft flag swaps which side even
 * positions use.
 */
package com.cydanix.watch.ui.search.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.zilib.util.common.DensityUtil;

public class AlternatingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private boolean firstColumnLeft;

    public AlternatingItemDecoration(Context context, boolean firstColumnLeft) {
        // The spacing is 15dp converted to pixels; at a density of 2 that is 30px, so each inset
        // is 15px.
        spacing = DensityUtil.dp2px(context, 15.0F);
        this.firstColumnLeft = firstColumnLeft;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With firstColumnLeft, even positions get a left inset and odd positions get a right
        // inset.
        if (firstColumnLeft) {
            // 对于Gridlayout而言首列交替放置
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.set(spacing / 2, 0, 0, 0);
            } else if (parent.getChildLayoutPosition(view) == 0) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, spacing / 2, 0);
            }
        } else {
            // Without the flag the sides are reversed: even positions get a right inset and odd
            // positions get a left inset.
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.set(0, 0, spacing / 2, 0);
            } else {
                outRect.set(spacing / 2, 0, 0, 0);
            }
        }
    }
}
