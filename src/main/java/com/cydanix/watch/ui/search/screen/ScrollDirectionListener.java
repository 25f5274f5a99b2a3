/*
 * Turns RecyclerView scroll deltas into hide and show events once scrolling in one direction adds
 * up past a threshold.
 */
package com.cydanix.watch.ui.search.screen;

import android.support.v7.widget.RecyclerView;

public abstract class ScrollDirectionListener extends RecyclerView.OnScrollListener {
    private static final int THRESHOLD = 20;
    private int scrolledDistance = 0;
    private boolean isVisible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // This check runs before the current dy is added: while visible, dy 15 then 10 sums to 25,
        // and onHide fires on the next call.
        if (scrolledDistance > THRESHOLD && isVisible) {
            onHide();
            isVisible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -THRESHOLD && !isVisible) {
            onShow();
            isVisible = true;
            scrolledDistance = 0;
        }

        // Only movement toward a state change is added; scrolling the other way is ignored, not
        // subtracted.
        if ((isVisible && dy > 0) || (!isVisible && dy < 0)) {
            scrolledDistance += dy;
        }
    }

    public abstract void onHide();
    public abstract void onShow();
}
