/*
 * Smooth scroller that ends every scroll with the target item's start edge aligned to the list's
 * start, both vertically and horizontally.
 */
package com.cydanix.watch.ui.search.filter.utils;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

public class SnapDisabledScroller extends LinearSmoothScroller {

    public SnapDisabledScroller(Context context) {
        super(context);
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
