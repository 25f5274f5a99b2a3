package com.cydanix.watch.dialog;

import android.view.View;

/**
 * Single-callback click handler that gets the clicked view.
 */
public interface ClickListener {
    void onClick(View view);

    /** A menu entry of a ContentDialog was tapped. */
    default void onMenuClick(View view) {
        onClick(view);
    }

    /** A control of a ContentDialog was tapped. */
    default void onViewClick(View view) {
        onClick(view);
    }
}
