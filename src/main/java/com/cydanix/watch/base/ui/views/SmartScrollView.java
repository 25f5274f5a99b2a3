/*
 * Tracks whether the scroll view sits at its top or bottom edge and reports this to one registered
 * listener. Both scroll hooks set the two flags and then call notifyScrollState, which fires the
 * top callback when at top, otherwise the bottom callback when at bottom, and nothing in between.
 */
package com.cydanix.watch.base.ui.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SmartScrollView extends ScrollView {

    private boolean atTop = true;
    private boolean atBottom = false;
    private OnScrollEdgeListener scrollListener;

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The top edge takes priority over the bottom edge. A callback fires on every event while the
     * edge holds, not just once on arrival.
     */
    private void notifyScrollState() {
        if (atTop) {
            if (scrollListener != null) {
                scrollListener.onScrollToTop();
            }
        } else if (atBottom) {
            if (scrollListener != null) {
                scrollListener.onScrollToBottom();
            }
        }
    }

    public boolean isAtBottom() {
        return atBottom;
    }

    public boolean isAtTop() {
        return atTop;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        // At offset 0, a vertical clamp means the top was hit. At any other offset, a clamp means
        // the bottom was hit, so at most one flag is true.
        if (scrollY == 0) {
            atTop = clampedY;
            atBottom = false;
        } else {
            atTop = false;
            atBottom = clampedY;
        }
        notifyScrollState();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // onOverScrolled was added in API level 9, so older levels derive the edges from offsets
        // here instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            // The bottom is reached when the scroll offset plus the inner height equals the first
            // child's height. For example, scrollY 300, height 500 and padding 20+20 give
            // 300+460=760, which matches a 760-pixel child.
            if (getScrollY() == 0) {
                atTop = true;
                atBottom = false;
            } else if ((getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom()) == getChildAt(0)
                    .getHeight()) {
                atBottom = true;
                atTop = false;
            } else {
                atTop = false;
                atBottom = false;
            }
            notifyScrollState();
        }
    }

    public void setScanScrollChangedListener(OnScrollEdgeListener onScrollChangedListener) {
        this.scrollListener = onScrollChangedListener;
    }

    public interface OnScrollEdgeListener {
        void onScrollToBottom();

        void onScrollToTop();
    }

}
