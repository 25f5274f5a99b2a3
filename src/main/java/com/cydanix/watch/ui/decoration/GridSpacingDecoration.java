/*
 * Gives grid items offsets so that every gap between columns has the same width, splitting spacing
 * between the two neighbours of each gap by column index. With includeEdge the outer edges also
 * get the full spacing. A color set through setColor turns on a 3-pixel line under each complete
 * row of visible children.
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

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;
    private boolean includeEdge;
    private int color;
    private boolean drawEnabled = false;
    private boolean fullWidth = false;

    public GridSpacingDecoration(int spacing, int spanCount) {
        super();
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    public GridSpacingDecoration(int spacing, int spanCount, boolean includeEdge) {
        super();
        this.includeEdge = includeEdge;
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    public void setColor(int color) {
        this.color = color;
        drawEnabled = true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view); // position
        int column = position % spanCount; // item column

        if (includeEdge) {
            // Example with spacing 12 and 3 columns: left/right come out as 12/4, 8/8 and 4/12, so
            // each inner gap is 4 + 8 = 12 and both outer edges are 12. Multiplying before
            // dividing keeps the integer rounding small.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Rows after the first keep the top of 0 set by the base getItemOffsets.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // The same example without includeEdge gives left/right of 0/8, 4/4 and 8/0, so inner
            // gaps are 12 and the outer edges get no space.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            } else {
                outRect.top = 0;
            }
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

        // Only complete rows of visible children get a line; the last child of each row sets where
        // the line ends on the right.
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

    private Drawable createDivider() {
        return new ColorDrawable(color);
    }
}
