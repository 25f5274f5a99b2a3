package com.cydanix.watch.dialog;

import android.view.View;

import com.cydanix.watch.R;

/**
 * Receives the negative and positive button clicks that CommonDialog passes on.
 */
public interface DialogButtonListener {
    void onNegativeClick(View view);
    void onPositiveClick(View view);

    /** The confirm tap of a dialog's own layout. */
    default void onConfirm(View view) {
        onPositiveClick(view);
    }

    /** A tap on a dialog's own button: its OK button (btnOK) is positive, any other negative. */
    default void onDialogClick(View view) {
        if (view.getId() == R.id.btnOK) {
            onPositiveClick(view);
        } else {
            onNegativeClick(view);
        }
    }
}
