/*
 * Gives items of a StaggeredGridLayoutManager list right and bottom gaps of dividerHeight, and
 * drops the right or bottom gap for items it treats as last in their row or column. Which items
 * count as last is worked out from the adapter position, the adapter's item count and the span
 * count. When drawing is enabled, a 2-pixel line in R.color.gray_light_eeeeee is drawn below every
 * visible child, inset by the margins or stretched to the screen width when fullWidth is set.
 */
package com.cydanix.watch.ui.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.zilib.util.screen.ScreenUtils;

public class StaggeredDividerDecoration extends RecyclerView.ItemDecoration {
    int dividerHeight;
    private final Drawable divider;
    int leftMargin;
    int rightMargin;

    private boolean drawEnabled;
    private boolean fullWidth = false;
    private int screenWidth;

    /**
     * This constructor leaves drawing off and does not read the screen width.
     */
    public StaggeredDividerDecoration(int height) {
        dividerHeight = height;
        divider = createDivider();
        leftMargin = ZiApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
        rightMargin = leftMargin;
    }

    public StaggeredDividerDecoration(int height, boolean drawDividers) {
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

    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //it's a staggeredgridlayoutmanager...
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
        // getSpanCount returns -1 for managers that are neither grid type. Here the staggered
        // count is read, since the cast above already requires that type.
        int spanCount = this.getSpanCount(parent);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int itemCount = adapter.getItemCount();
        int position = parent.getChildAdapterPosition(view);

        if (layoutManager.getOrientation() == OrientationHelper.VERTICAL) {
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = outRect.bottom = dividerHeight;
            // Positions at or past itemCount minus the remainder form the last, partial row.
            // Example with 3 spans and 7 items: the threshold is 7 - 1 = 6, so only position 6
            // loses its bottom gap, while positions 2 and 5 lose their right gap below.
            if (position >= (itemCount - itemCount % spanCount)) {
                // last row
                outRect.bottom = 0;
            }
            if ((position + 1) % spanCount == 0) {
                // last column
                outRect.right = 0;
            }
        } else {
            // Horizontal lists swap the roles. A position whose next index is a multiple of
            // spanCount ends a column and loses its bottom gap, and the last partial group loses
            // its right gap.
            outRect.top = 0;
            outRect.left = 0;
            outRect.bottom = outRect.right = dividerHeight;
            if ((position + 1) % spanCount == 0) {
                outRect.bottom = 0;
            }
            if (position >= (itemCount - itemCount % spanCount)) {
                outRect.right = 0;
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
            // Example: with dividerHeight 20 the line runs from 10 to 12 pixels below the child.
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

    /**
     * @param parent
     * @return the column count
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        // A GridLayoutManager also yields its span count; any other manager, null included, leaves
        // -1.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }
}
