/*
 * Adds a bottom gap of dividerHeight to each item of a vertical LinearLayoutManager list and can
 * draw a 2-pixel line of R.color.gray_light_eeeeee in the middle of each gap. The line is inset by
 * left and right margins, which default to R.dimen.activity_horizontal_margin, or spans from 0 to
 * the screen width when fullWidth is set. Drawing is on only when the two-argument constructor is
 * given true.
 */
package com.cydanix.watch.ui.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.zilib.util.screen.ScreenUtils;

public class LinearDividerDecoration extends RecyclerView.ItemDecoration {
    int dividerHeight;
    private final Drawable divider;
    int leftMargin;
    int rightMargin;

    private boolean drawEnabled;
    private boolean fullWidth = false;
    private boolean includeLast = false;
    private int screenWidth;

    /**
     * This constructor leaves drawing off and does not read the screen width.
     */
    public LinearDividerDecoration(int height) {
        dividerHeight = height;
        divider = createDivider();
        leftMargin = ZiApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
        rightMargin = leftMargin;
    }

    public LinearDividerDecoration(int height, boolean drawDividers) {
        dividerHeight = height;
        divider = createDivider();
        leftMargin = ZiApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
        rightMargin = leftMargin;
        drawEnabled = drawDividers;
        screenWidth = ScreenUtils.getScreenWidth(ZiApp.getInstance());
    }

    public void setMargins(int left, int right) {
        leftMargin = left;
        rightMargin = right;
    }

    /**
     * fullWidth uses the screen width read by the two-argument constructor.
     */
    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    /** Whether the last item keeps its bottom gap too (both names are called). */
    public void setIncludeLast(boolean includeLast) {
        this.includeLast = includeLast;
    }

    public void setShowLastDivider(boolean showLastDivider) {
        setIncludeLast(showLastDivider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The layout manager must be a LinearLayoutManager or the cast throws; horizontal lists
        // keep the zero offsets set by the base class.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = dividerHeight;
            // Checked against the layout manager's item count: with 10 items, position 9 gets a
            // bottom offset of 0.
            if (!includeLast && parent.getChildAdapterPosition(view) == (layoutManager.getItemCount() - 1)) {
                outRect.bottom = 0;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (drawEnabled) {
            drawDividers(c, parent, state);
        }
    }

    private ColorDrawable createDivider() {
        int lineColor = ZiApp.getInstance().getResources().getColor(R.color.gray_light_eeeeee);
        return new ColorDrawable(lineColor);
    }

    private void drawDividers(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int left = child.getLeft() + leftMargin;
            // Example: with dividerHeight 20 the line covers 10 to 12 pixels below the child,
            // centred in the gap; every visible child gets one, the last one included.
            int top = child.getBottom() + dividerHeight / 2;
            int right = child.getRight() - rightMargin;
            int bottom = top + 2;

            if (fullWidth) {
                right = screenWidth;
                left = 0;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
