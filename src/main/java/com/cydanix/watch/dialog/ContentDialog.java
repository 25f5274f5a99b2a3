/*
 * Inflates one layout into a Dialog with the given style, by default R.style.ContentDialog. It
 * pins the window to the bottom at full width and lets a touch outside cancel it. The listener is
 * only stored here, through four setters that all write the same field; subclasses read it with
 * getListener.
 */
package com.cydanix.watch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cydanix.watch.R;

/**
 * Panel that slides up from the bottom of the screen, full width, showing one layout. Subclasses
 * bind its views and pass taps to the ClickListener.
 */
public class ContentDialog {

    protected Dialog dialog;
    protected View contentView;
    private ClickListener listener;

    public ContentDialog(Context context, @LayoutRes int layoutId) {
        this(context, layoutId, R.style.ContentDialog);
    }

    public ContentDialog(Context context, @LayoutRes int layoutId, @StyleRes int style) {
        dialog = new Dialog(context, style);
        // Inflated without a parent, so the root's layout params are dropped; the window size set
        // below decides the width.
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        // getWindow can be null, so the size and position are set only when a window exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCanceledOnTouchOutside(true);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) contentView.findViewById(id);
    }

    public ClickListener getListener() {
        return listener;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setMenuClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setOnMenuClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Dismisses rather than hides, just as dismiss does.
     */
    public void hide() {
        dialog.dismiss();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
