/*
 * Shows or hides the soft keyboard for whichever view has focus in the given activity, through the
 * system InputMethodManager.
 */
package com.cydanix.watch.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideKeyboard(Activity activity) {
        final InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs a focused view that is attached to a window, because the input method is
        // asked to hide by that view's window token. HIDE_NOT_ALWAYS leaves a keyboard open if it
        // was forced open.
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            if (activity.getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static void showKeyboard(Activity activity) {
        final InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager != null){
            // Flags of 0 make this an ordinary, non-forced request for the focused view.
            inputMethodManager.showSoftInput(activity.getCurrentFocus(), 0);
        }
    }
}
