/*
 * Sets per-item spacing for a grid RecyclerView and, once a color is set, draws a thin line under
 * each full row. Offsets come from the adapter position: an item is first or last in its row by
 * position modulo spanCount, and positions below spanCount form the top row. spacing is split into
 * an inner horizontal share for each side, while edgeSpacing and topSpacing apply only when
 * includeEdge is true.
 */
package com.cydanix.watch.ui.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.ZiApp;
import com.cydanix.zilib.util.screen.ScreenUtils;
import com.cydanix.zilib.log.XLog;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;
    private boolean includeEdge;
    private int color;
    private boolean drawEnabled = false;
    private boolean fullWidth = false;

    /**
     * Used only when includeEdge is true: topSpacing goes above the first row and edgeSpacing on
     * the outer side of the first and last columns.
     */
    private int topSpacing;
    private int edgeSpacing;

    public GridDividerDecoration(int spacing, int spanCount) {
        super();
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    public GridDividerDecoration(int spacing, int spanCount, boolean includeEdge) {
        super();
        this.includeEdge = includeEdge;
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    public int getEdgeSpacing() {
        return edgeSpacing;
    }

    public void setEdgeSpacing(int edgeSpacing) {
        this.edgeSpacing = edgeSpacing;
    }

    public void setTopSpacing(int topSpacing) {
        this.topSpacing = topSpacing;
    }

    public int getTopSpacing() {
        return topSpacing;
    }

    /**
     * Setting a color is the only way drawing gets switched on.
     */
    public void setColor(int color) {
        this.color = color;
        drawEnabled = true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view); // position

        // Integer division: spacing 30 with 3 columns gives 10 on each inner side, so two
        // neighbouring items are 20 apart, while rows are 30 apart through the bottom offset.
        int hSpacing = spacing / spanCount;
        XLog.debugTagged("XXXXXXXXXXX", "getItemOffsets " + hSpacing);
        if (includeEdge) {

            // With one column every position is first in its row, so the last-in-row branch is
            // never reached and the right side gets hSpacing.
            if (isFirstInRow(position, spanCount)) {
                outRect.left = edgeSpacing;
                outRect.right = hSpacing;
            }else if (this.isLastInRow(position, spanCount)) {
                outRect.right = edgeSpacing;
                outRect.left = hSpacing;

            } else {
                outRect.right = hSpacing;
                outRect.left = hSpacing;
            }

            // Example with 3 columns: positions 0 to 2 get topSpacing above them, and every later
            // row gets none.
            if (position < spanCount) { // top edge
                outRect.top = topSpacing;

            } else {
                outRect.top = 0;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            if (isFirstInRow(position, spanCount)) {
                outRect.left = 0;
                outRect.right = hSpacing;
            }else if (this.isLastInRow(position, spanCount)) {
                outRect.right = 0;
                outRect.left = hSpacing;

            } else {
                outRect.right = hSpacing;
                outRect.left = hSpacing;
            }
            outRect.top = 0;
            outRect.bottom = spacing; // item bottom
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (drawEnabled) {
            drawDividers(c, parent, state);
        }
    }

    private void drawDividers(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        Drawable divider = createDivider();

        // Integer division drops a partly filled last row, so that row gets no line. Each line
        // runs from the first child's left to the last child's right, starts spacing / 2 below the
        // first child and is 3 pixels tall.
        int rows = parent.getChildCount() / spanCount;
        int screenWidth = ScreenUtils.getScreenWidth(ZiApp.getInstance());
        for (int i = 0; i < rows; i++) {
            View firstChild = parent.getChildAt(i * spanCount);
            View lastChild = parent.getChildAt(i * spanCount + (spanCount - 1));
            int left = firstChild.getLeft() + 0;
            int top = firstChild.getBottom() + spacing / 2;
            int right = lastChild.getRight() - 0;
            int bottom = top + 3;

            if (fullWidth) {
                right = screenWidth;
                left = 0;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    private boolean isFirstRow(int position, int spanCount) {
        return position < spanCount;
    }


    private boolean isFirstInRow(int position, int spanCount) {
        return position % spanCount == 0;
    }

    private boolean isLastInRow(int position, int spanCount) {
        return position % spanCount == (spanCount - 1);
    }

    private Drawable createDivider() {
        return new ColorDrawable(color);
    }
}
