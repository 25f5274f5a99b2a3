/*
 * Shows a non-cancelable dialog with the user's avatar and nickname and "设置"/"不用" buttons, and
 * forwards button clicks to an optional listener. The negative button dismisses the dialog before
 * forwarding; the positive one leaves it open, so the caller closes it with dismissDialog or
 * closeDialog. Those two methods do the same thing and do nothing before show. Each show builds a
 * new CommonDialog and replaces the stored one.
 */
package com.cydanix.watch.ui.my.loginmmm.common;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.dialog.CommonDialog;
import com.cydanix.watch.dialog.DialogButtonListener;

public class SetPasswordDialog {
    private CommonDialog dialog;
    private DialogButtonListener clickListener;

    /**
     * Needs the dialog already created in show; it sets the OK text colour to #007AFF.
     */
    private void setOkButtonColor() {
        TextView okButton = (TextView) dialog.findView(R.id.dialogBtnOK);
        okButton.setTextColor(Color.parseColor("#007AFF"));
    }

    public void show(Activity activity, String headUrl, String nickName, boolean hidePhoneNumberNotify) {
        dialog = new CommonDialog(activity, R.layout.dialog_set_password);
        TextView tvNickName = (TextView) dialog.findView(R.id.tvDialogNickName);
        ImageView imageView = (ImageView) dialog.findView(R.id.ivDialogCenter);

        ImageLoader2.loadSimple(activity, headUrl, imageView);
        tvNickName.setText(nickName);
        setOkButtonColor();
        dialog.setOkText("设置");
        dialog.setCancelable(false);
        dialog.setCancelText("不用");
        // When true, only the "设置" button remains, and since the dialog cannot be cancelled, it
        // closes only through the listener or a dismiss call.
        if (hidePhoneNumberNotify) {
            dialog.hideCancelButton();
        }

        dialog.setListener(new DialogButtonListener() {
            @Override
            public void onNegativeClick(View v) {
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.onNegativeClick(v);
                }
            }

            @Override
            public void onPositiveClick(View v) {
                // Does not dismiss; closing after a positive click is left to the listener's
                // owner.
                if (clickListener != null) {
                    clickListener.onPositiveClick(v);
                }
            }
        });

        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    /**
     * The listener is read at click time, so it may be set before or after show; when it is null,
     * clicks only act on the dialog itself.
     */
    public void setClickListener(DialogButtonListener listener) {
        this.clickListener = listener;
    }
}
