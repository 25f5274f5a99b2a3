/* Stand-in for vlayout's MarginLayoutHelper: a block with margins around it (top before its first item, bottom after its last). */
package com.alibaba.android.vlayout.layout;

import android.graphics.Rect;

import com.alibaba.android.vlayout.LayoutHelper;

public abstract class MarginLayoutHelper extends LayoutHelper {
    protected int mMarginLeft, mMarginTop, mMarginRight, mMarginBottom;

    public void setMarginLeft(int marginLeft) {
        mMarginLeft = marginLeft;
    }

    public void setMarginTop(int marginTop) {
        mMarginTop = marginTop;
    }

    public void setMarginRight(int marginRight) {
        mMarginRight = marginRight;
    }

    public void setMarginBottom(int marginBottom) {
        mMarginBottom = marginBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, int index, int count) {
        outRect.set(mMarginLeft, index == 0 ? mMarginTop : 0, mMarginRight, index == count - 1 ? mMarginBottom : 0);
    }
}
