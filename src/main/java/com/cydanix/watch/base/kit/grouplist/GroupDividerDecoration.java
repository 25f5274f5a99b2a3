/*
 * Works out which divider sits above each row of a GroupRecyclerAdapter, reserving its height in
 * getItemOffsets and painting it into that gap in onDraw. The choice comes from the adapter's
 * child index for the row, turned into a grid row number when the list uses a GridLayoutManager,
 * so every cell of one grid row gets the same divider.
 */
package com.cydanix.watch.base.kit.grouplist;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Dividers of a GroupRecyclerAdapter list: one above each group title but the first, one between
 * a title and its first row of children, and one between further rows of children. The dividers
 * keep edgeOffset pixels from the left and right edges.
 */
public class GroupDividerDecoration extends RecyclerView.ItemDecoration {

    private final GroupRecyclerAdapter<?, ?, ?> adapter;
    private Drawable titleDivider;
    private Drawable firstChildDivider;
    private Drawable notFirstChildDivider;
    private int edgeOffset;

    public GroupDividerDecoration(GroupRecyclerAdapter<?, ?, ?> adapter) {
        this.adapter = adapter;
    }

    public void setTitleDivider(Drawable divider) {
        this.titleDivider = divider;
    }

    public void setFirstChildDivider(Drawable divider) {
        this.firstChildDivider = divider;
    }

    public void setNotFirstChildDivider(Drawable divider) {
        this.notFirstChildDivider = divider;
    }

    public void setEdgeOffset(int edgeOffset) {
        this.edgeOffset = edgeOffset;
    }

    /** The divider above the row at position, or null. */
    private Drawable dividerFor(RecyclerView parent, int position) {
        // Rows being removed or laid out just after a data change can report NO_POSITION or a
        // position past the adapter's rows; they get no divider instead of an index error.
        if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()) {
            return null;
        }
        int child = adapter.getChildPosition(position);
        if (child < 0) {
            // A title row gets the title divider, except the very first row, which has nothing
            // above it.
            return position == 0 ? null : titleDivider;
        }
        int row = child;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            // The group's title sits child + 1 rows above; span group indices count grid rows, so
            // with 3 columns and a title on its own row, children 0 to 2 give row 0 and child 4
            // gives row 1.
            int titlePosition = position - child - 1;
            row = lookup.getSpanGroupIndex(position, grid.getSpanCount())
                    - lookup.getSpanGroupIndex(titlePosition, grid.getSpanCount()) - 1;
        }
        return row == 0 ? firstChildDivider : notFirstChildDivider;
    }

    private static int height(Drawable d) {
        // Drawables without a size report -1, which counts as 0.
        return d == null ? 0 : Math.max(0, d.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, height(dividerFor(parent, parent.getChildAdapterPosition(view))), 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + edgeOffset;
        int right = parent.getWidth() - parent.getPaddingRight() - edgeOffset;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            Drawable divider = dividerFor(parent, parent.getChildAdapterPosition(view));
            // A cell whose left edge lies more than half a cell past the left padding is not in
            // the first column, so it is skipped.
            if (divider == null || view.getLeft() > parent.getPaddingLeft() + view.getWidth() / 2) {
                continue; // one divider per row, drawn by its first cell
            }
            int bottom = view.getTop() - ((RecyclerView.LayoutParams) view.getLayoutParams()).topMargin;
            divider.setBounds(left, bottom - height(divider), right, bottom);
            divider.draw(c);
        }
    }
}
