/*
 * Static helpers that give items in the first row a top margin and items in the last row a bottom
 * margin, and clear both margins elsewhere, for lists or grids with a given number of columns.
 * Overloads without spacing arguments use margin_space_vertical_M for top and bottom, and
 * overloads without columns use one column. Nothing happens for a null view, a position outside 0
 * to total-1, or layout params that are not RecyclerView.LayoutParams.
 */
package com.cydanix.watch.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;

public class VerticalSpacingDecorator {
    public static void applyVerticalSpacing (View item, int total, int position) {
        if (!isValidPosition (item, total, position)) {
            return;
        }

        applyVerticalSpacing(item, total, position,
                ZiApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_M),
                ZiApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_M));
    }

    /**
     * The columns argument only changes which positions count as first and last row; the spacing
     * is still margin_space_vertical_M.
     */
    public static void applyVerticalSpacing (View item, int total, int position, int columns) {
        if (!isValidPosition (item, total, position)) {
            return;
        }

        applyVerticalSpacing(item, total, position,
                ZiApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_M),
                ZiApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_M),
                columns);
    }


    public static void applyVerticalSpacing (View item, int total, int position, int topSpacing, int bottomSpacing) {
        // With one column, only position 0 counts as first and only position total-1 counts as
        // last.
        applyVerticalSpacing(item, total, position, topSpacing, bottomSpacing, 1);
    }

    public static void applyVerticalSpacing (View item, int total, int position, int topSpacing, int bottomSpacing, int columns) {
        if (!isValidPosition (item, total, position)) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = item.getLayoutParams();

        if (layoutParams ==  null || !(layoutParams instanceof RecyclerView.LayoutParams)) {
            return;
        }

        RecyclerView.LayoutParams newLayoutParams = (RecyclerView.LayoutParams)layoutParams;


        // The first-row check wins, so a single-row item gets only a top margin. Each branch sets
        // both margins, so a recycled item keeps none from its earlier position.
        if (isFirstInRow(total, position, columns)) {
            newLayoutParams.topMargin = topSpacing;
            newLayoutParams.bottomMargin = 0;
        } else if (isLastInRow(total, position, columns)) {
            newLayoutParams.topMargin = 0;
            newLayoutParams.bottomMargin = bottomSpacing;
        } else {
            newLayoutParams.topMargin = 0;
            newLayoutParams.bottomMargin = 0;
        }

        item.setLayoutParams(newLayoutParams);
    }

    private static boolean isFirstInRow (int total, int position, int columns) {
        // Example with columns 3 and total 7: positions 0, 1 and 2 count as the first row.
        return total > 0 && (position == 0 || position < columns);
    }

    private static boolean isLastInRow (int total, int position, int columns) {
        // Same example: total - columns is 4, so positions 5 and 6 count as the last row and get
        // the bottom margin.
        return total > 1 && (position == total -1 || position > total - columns);
    }

    private static boolean isValidPosition (View item, int total, int position) {
        return item != null && total > 0 && position >= 0 && position < total;
    }
}
