/*
 * Both helpers show a CommonDialog with its cancel button hidden and a listener that dismisses the
 * dialog on either button. showDialogWithCallback then passes the tap on to the caller's listener,
 * which may be null.
 */
package com.cydanix.watch.dialog;

import android.app.Activity;
import android.view.View;

public class SimpleDialogs {

    public static void showMessageDialog(Activity activity, String message) {
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setMessage(message);
        // With the cancel button hidden, OK is the only button the user sees.
        dialog.hideCancelButton();
        dialog.setListener(new DialogButtonListener() {
            @Override
            public void onNegativeClick(View view) {
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showDialogWithCallback(Activity activity, String message, final DialogButtonListener listener) {
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setMessage(message);
        dialog.hideCancelButton();
        dialog.setListener(new DialogButtonListener() {
            @Override
            public void onNegativeClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onNegativeClick(view);
                }
            }

            @Override
            public void onPositiveClick(View view) {
                // Dismissed before the tap is passed on, so the caller's onPositiveClick runs with
                // the dialog already closed.
                dialog.dismiss();

                if (listener != null) {
                    listener.onPositiveClick(view);
                }

            }
        });
        dialog.show();
    }
}
