/*
 * Fluent builder that collects four side values for one view and applies them as padding or as
 * margins. of creates the helper, the setters store values and return it for chaining, and
 * applyPadding or applyMargin writes them out. Sides never set stay 0, so applying replaces any
 * existing value on those sides.
 */
package com.cydanix.zilib.view;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cydanix.zilib.log.XLog;

public class MarginPaddingHelper {
    private View target;
    private int top;
    private int bottom;
    private int left;
    private int right;

    private static String tag = "MarginPaddingHelp";

    private MarginPaddingHelper(View view) {
        target = view;
    }

    public static MarginPaddingHelper of(View view) {
        return new MarginPaddingHelper(view);
    }

    public MarginPaddingHelper setBottom(int value) {
        bottom = value;
        return this;
    }

    public MarginPaddingHelper setLeft(int value) {
        left = value;
        return this;
    }

    public MarginPaddingHelper setRight(int value) {
        right = value;
        return this;
    }

    public MarginPaddingHelper setTop(int value) {
        top = value;
        return this;
    }

    public MarginPaddingHelper setAll(int value) {
        bottom = value;
        top = value;
        right = value;
        left = value;
        return this;
    }

    /**
     * The target must be non-null here, whereas applyMargin returns quietly for a null view.
     */
    public void applyPadding() {
        applyPaddingTo(left, right, top, bottom, target);
    }

    private void applyPaddingTo(int left, int right, int top, int bottom, View target) {
        // setPadding takes left, top, right, bottom, so the arguments are reordered from this
        // method's left, right, top, bottom order.
        target.setPadding(left, top, right, bottom);
    }

    public void applyMargin() {
        applyMarginTo(left, right, top, bottom, target);
    }

    public static void applyMarginTo(int left, int right, int top, int bottom, View target) {
        if (target == null) {
            return;
        }
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // A view with no layout params yet is left unchanged.
        if (params == null) {
            return;
        }
        // The empty argument array keeps XLog from running String.format, so the text is logged as
        // is.
        XLog.debugTagged(tag,
                "set margin: " + left + ", " + right + ", " + top + ", " + bottom +
                        " , " + params.getClass(),
                new Object[0]);
        // Only these four layout param types are updated; any other type keeps its margins but is
        // still set back on the view.
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) params;
            p.leftMargin = left;
            p.rightMargin = right;
            p.topMargin = top;
            p.bottomMargin = bottom;
        } else if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) params;
            p.leftMargin = left;
            p.rightMargin = right;
            p.topMargin = top;
            p.bottomMargin = bottom;
        } else if (params instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) params;
            p.leftMargin = left;
            p.rightMargin = right;
            p.topMargin = top;
            p.bottomMargin = bottom;
        } else if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) params;
            p.leftMargin = left;
            p.rightMargin = right;
            p.topMargin = top;
            p.bottomMargin = bottom;
        }
        // Setting the params again makes the view request a new layout, so the changed margins
        // take effect.
        target.setLayoutParams(params);
    }
}
