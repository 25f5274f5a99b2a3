/*
 * Makes a RecyclerView page like a ViewPager and turns scroll states into page events. The snap
 * helper is attached when the view attaches. onScrollStateChanged finds the snapped item, reports
 * dragging and idle, and reports a selection only when the settled position differs from the last
 * one reported.
 */
package com.cydanix.watch.ui.ai.detail.markable;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A LinearLayoutManager that pages one item at a time (PagerSnapHelper) and reports page changes
 * to a PageChangeListener. A page counts as selected once scrolling settles on it.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private PageChangeListener pageChangeListener;
    /**
     * Starts as NO_POSITION, so the first settle on any page, including page 0, reports a
     * selection.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Attaching again to the same RecyclerView does nothing.
        snapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        View snapView = snapHelper.findSnapView(this);
        if (pageChangeListener == null || snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        // True only for the last item, for example position 4 of 5 items.
        boolean isBottom = position == getItemCount() - 1;
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            pageChangeListener.onPageChanging(isBottom, position);
        } else if (state == RecyclerView.SCROLL_STATE_IDLE) {
            pageChangeListener.onPageIdle();
            // Settling back on the same page after a drag calls onPageIdle but not onPageSelected
            // again.
            if (position != selectedPosition) {
                selectedPosition = position;
                pageChangeListener.onPageSelected(position, isBottom);
            }
        }
    }
}
