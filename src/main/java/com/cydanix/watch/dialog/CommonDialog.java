/*
 * Wraps an untitled Dialog around a layout and looks up four views by fixed ids, each of which may
 * be missing. Each setter skips a view the layout lacks. One click handler serves both buttons:
 * with no listener it closes the dialog, otherwise it tells the listener which side was tapped.
 * show and dismiss pass straight to the Dialog.
 */
package com.cydanix.watch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cydanix.watch.R;

/**
 * Centred dialog with an optional title, a message and OK / cancel buttons, built on a layout that
 * names them dialogTitle, dialogMessage, dialogBtnOK and dialogBtnCancel. Button taps go to the
 * listener; with no listener a tap closes the dialog.
 */
public class CommonDialog {

    /**
     * Protected so subclasses can reach the Dialog directly.
     */
    protected Dialog dialog;
    private DialogButtonListener listener;
    private TextView titleView;
    private TextView messageView;
    private TextView okView;
    private TextView cancelView;

    public CommonDialog(Context context) {
        this(context, R.layout.dialog_common);
    }

    public CommonDialog(Context context, @LayoutRes int layoutId) {
        dialog = new Dialog(context);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleView = findView(R.id.dialogTitle);
        messageView = findView(R.id.dialogMessage);
        okView = findView(R.id.dialogBtnOK);
        cancelView = findView(R.id.dialogBtnCancel);
        // Reads listener at tap time, so a listener set after construction still takes effect.
        View.OnClickListener buttonClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    dismiss();
                } else if (v == okView) {
                    listener.onPositiveClick(v);
                } else {
                    listener.onNegativeClick(v);
                }
            }
        };
        if (okView != null) {
            okView.setOnClickListener(buttonClick);
        }
        if (cancelView != null) {
            cancelView.setOnClickListener(buttonClick);
        }
    }

    /**
     * Unchecked cast: a wrong T fails with ClassCastException at the caller, and a missing id
     * gives null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) dialog.findViewById(id);
    }

    public TextView getMessageView() {
        return messageView;
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setMessage(CharSequence message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * A null text keeps the layout's label.
     */
    public void setOkText(String text) {
        if (okView != null && text != null) {
            okView.setText(text);
        }
    }

    public void setCancelText(String text) {
        if (cancelView != null && text != null) {
            cancelView.setText(text);
        }
    }

    public void hideCancelButton() {
        if (cancelView != null) {
            cancelView.setVisibility(View.GONE);
        }
    }

    public void setListener(DialogButtonListener listener) {
        this.listener = listener;
    }

    public DialogButtonListener getListener() {
        return listener;
    }

    /**
     * Controls only the back key; touches outside are left at the Dialog default.
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
