package com.cydanix.watch.dialog;

import android.view.View;

/**
 * Single-callback click handler that gets the clicked view.
 */
public interface ClickListener {
    void onClick(View view);
}
