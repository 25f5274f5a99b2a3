/*
 * Static helpers build CommonDialog instances, fill in message, title and button texts, and attach
 * a DialogButtonListener whose handlers dismiss the dialog and then pass the tap on to an optional
 * DialogCallback. The showConfirmDialog and showMessageDialog overloads all end in one of the two
 * createConfirmDialog variants. The variant taking largeMessage shows the dialog itself. The
 * variant taking a title returns the dialog unshown, so its caller must call show().
 * createTitleDialog builds a dialog whose buttons only dismiss it, and labels that are not passed
 * in come from string resources through ZiApp.
 */
package com.cydanix.watch.dialog;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.navigation.PageLauncher;

public class AlertDialogs {

    /**
     * Returns true when the cached user info reports a non-empty token.
     */
    public static boolean isLoggedOut() {
        return !UserInfoManager.getInstance().isTokenEmpty();
    }

    public static void showNotice(Activity activity, String msg) {
        PageLauncher.requireLogin(activity);
    }

    /**
     * Receives the outcome of a confirm dialog; each method runs after the dialog has been
     * dismissed and is given the tapped button's view.
     */
    public interface DialogCallback {
        void onConfirm(View view);

        void onCancel(View view);
    }

    public static void showConfirmDialog(Activity activity,
                                         String sMsg,
                                         final DialogCallback callback,
                                         String okTxt) {
        // Goes through the largeMessage overload with the normal text size.
        showConfirmDialog(activity, false, sMsg, callback, okTxt);
    }

    public static void showMessageDialog(Activity activity,
                                         String msg) {
        // Passes no callback, so tapping a button only dismisses the dialog; the OK label comes
        // from R.string.btn_ok.
        showConfirmDialog(activity, false, msg, null, ZiApp.getInstance().getString(R.string.btn_ok));
    }


    public static void showConfirmDialog(Activity activity,
                                         boolean largeMessage,
                                         String sMsg,
                                         final DialogCallback callback,
                                         String okTxt) {
        // Passes null as the cancel text; createConfirmDialog shows the dialog itself, so nothing
        // more is needed here.
        createConfirmDialog(activity, largeMessage, sMsg, callback, okTxt, null);

    }

    public static void showConfirmDialog(Activity activity,
                                         String sMsg,
                                         String title,
                                         final DialogCallback callback) {
        // This variant returns the dialog unshown, so show() must follow.
        CommonDialog dialog = createConfirmDialog(activity, sMsg, title,
                ZiApp.getInstance().getString(R.string.btn_ok),
                ZiApp.getInstance().getString(R.string.btn_cancel),
                callback
        );
        dialog.show();

    }

    public static CommonDialog createConfirmDialog(Activity activity,
                                                   String sMsg,
                                                   String title,
                                                   String okTxt,
                                                   String cancelTxt,
                                                   final DialogCallback callback) {
        // Uses the R.layout.dialog_common_aimentor layout and also sets a title; the dialog is
        // returned without being shown.
        final CommonDialog dialog = new CommonDialog(activity, R.layout.dialog_common_aimentor);
        dialog.setMessage(sMsg);
        dialog.setTitle(title);
        dialog.setOkText(okTxt);
        dialog.setCancelText(cancelTxt);
        dialog.setListener(new DialogButtonListener() {
            @Override
            public void onNegativeClick(View view) {
                // Dismissing before the callback means the dialog is already closed when onCancel
                // runs; with a null callback the tap only dismisses.
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel(view);
                }
            }

            @Override
            public void onPositiveClick(View view) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm(view);
                }

            }
        });
        return dialog;
    }

    public static CommonDialog createConfirmDialog(Activity activity,
                                                   boolean largeMessage,
                                                   String sMsg,
                                                   final DialogCallback callback,
                                                   String okTxt,
                                                   String cancelTxt) {
        // Uses CommonDialog's default layout and sets no title.
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setMessage(sMsg);
        dialog.setOkText(okTxt);
        dialog.setCancelText(cancelTxt);
        dialog.setListener(new DialogButtonListener() {
            @Override
            public void onNegativeClick(View view) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel(view);
                }
            }

            @Override
            public void onPositiveClick(View view) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm(view);
                }

            }
        });

        // With largeMessage, the message text takes the R.dimen.text_size_XL dimension.
        // COMPLEX_UNIT_PX applies that value as-is, because getDimensionPixelOffset has already
        // converted it to pixels. A layout without a message view is left unchanged.
        if (largeMessage) {
            TextView messageView = dialog.getMessageView();
            if (messageView != null) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZiApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.text_size_XL));
            }
        }

        // Shown before returning, so callers get a dialog that is already on screen.
        dialog.show();
        return dialog;
    }

    public static CommonDialog createTitleDialog(Activity activity, String message, String title, boolean hideCancelButton) {
        final CommonDialog dialog = new CommonDialog(activity, R.layout.dialog_common_title);
        dialog.setMessage(message);
        dialog.setOkText(ZiApp.getInstance().getString(R.string.btn_ok));
        dialog.setCancelText(ZiApp.getInstance().getString(R.string.btn_cancel));
        dialog.setTitle(title);
        // Both buttons only dismiss the dialog; this helper takes no callback.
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

        // Hiding the cancel button leaves a single OK button.
        if (hideCancelButton) {
            dialog.hideCancelButton();
        }

        dialog.show();
        return dialog;
    }
}
