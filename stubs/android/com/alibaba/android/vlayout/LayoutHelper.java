/*
 * Stand-in for vlayout's LayoutHelper: how one sub-adapter's block of items is laid out inside a
 * DelegateAdapter. Here a block is a vertical run of items; the helper gives its spacing.
 */
package com.alibaba.android.vlayout;

import android.graphics.Rect;

public abstract class LayoutHelper {
    /**
     * Sets the offsets of the item at index (0-based inside the block of count items).
     */
    public abstract void getItemOffsets(Rect outRect, int index, int count);
}
