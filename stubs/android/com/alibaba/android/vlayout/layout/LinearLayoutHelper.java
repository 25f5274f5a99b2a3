/* Stand-in for vlayout's LinearLayoutHelper: items one below another, dividerHeight apart, inside the block margins. */
package com.alibaba.android.vlayout.layout;

import android.graphics.Rect;

public class LinearLayoutHelper extends MarginLayoutHelper {
    private final int mDividerHeight;

    public LinearLayoutHelper() {
        this(0);
    }

    public LinearLayoutHelper(int dividerHeight) {
        mDividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, int index, int count) {
        super.getItemOffsets(outRect, index, count);
        if (index > 0) {
            outRect.top += mDividerHeight;
        }
    }
}
