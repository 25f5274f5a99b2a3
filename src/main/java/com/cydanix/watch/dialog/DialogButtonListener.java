package com.cydanix.watch.dialog;

import android.view.View;

/**
 * Receives the negative and positive button clicks that CommonDialog passes on.
 */
public interface DialogButtonListener {
    void onNegativeClick(View view);
    void onPositiveClick(View view);
}
