/*
 * Static helpers that give the first item of a horizontal run a left margin and the last item a
 * right margin, and leave the other items with none. Callers pass the item view, the item count
 * and the item's position. The short overload reads margin_space_vertical_S from the app resources
 * and uses it for both sides. Nothing happens for a null view, a position outside 0 to total-1, or
 * layout params that are not RecyclerView.LayoutParams.
 */
package com.cydanix.watch.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;

public class HorizontalSpacingDecorator {
    public static void applyHorizontalSpacing (View item, int total, int position) {
        if (!isValidPosition (item, total, position)) {
            return;
        }

        applyHorizontalSpacing (item, total, position,
                ZiApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_S),
                ZiApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_S));

    }

    /**
     * Example: with total 5, position 0 gets only leftSpacing, position 4 gets only rightSpacing,
     * and positions 1 to 3 get no horizontal margin.
     */
    public static void applyHorizontalSpacing (View item, int total, int position, int leftSpacing, int rightSpacing) {
        if (!isValidPosition (item, total, position)) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = item.getLayoutParams();

        if (layoutParams ==  null || !(layoutParams instanceof RecyclerView.LayoutParams)) {
            return;
        }

        RecyclerView.LayoutParams newLayoutParams = (RecyclerView.LayoutParams)layoutParams;


        // With one item only the left margin is set, because isLastInColumn needs total > 1. Each
        // branch sets both margins, so a recycled item keeps none from its earlier position.
        if (isFirstInColumn(total, position)) {
            newLayoutParams.leftMargin = leftSpacing;
            newLayoutParams.rightMargin = 0;
        } else if (isLastInColumn(total, position)) {
            newLayoutParams.leftMargin = 0;
            newLayoutParams.rightMargin = rightSpacing;
        } else {
            newLayoutParams.leftMargin = 0;
            newLayoutParams.rightMargin = 0;
        }

        // Setting the params back makes the view request a new layout with the changed margins.
        item.setLayoutParams(newLayoutParams);
    }

    private static boolean isFirstInColumn (int total, int position) {
        return total > 0 && position == 0;
    }

    private static boolean isLastInColumn (int total, int position) {
        return total > 1 && (position == total -1);
    }

    private static boolean isValidPosition (View item, int total, int position) {
        return item != null && total > 0 && position >= 0 && position < total;
    }
}
