/*
 * Builds a CommonDialog at once, with dialog_common_title as the default layout, and passes each
 * setter straight to it, returning this for chaining. show does the work that waits: it swaps the
 * buttons if asked, installs a button listener, shows the dialog and returns it. That listener is
 * always set, so both buttons close the dialog even when no ButtonListener was given.
 */
package com.cydanix.watch.dialog;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.watch.R;

/**
 * Fluent set-up of a titled CommonDialog. The buttons close the dialog, then tell the listener.
 */
public class DialogBuilder {

    public interface ButtonListener {
        void onConfirm(View view);

        void onCancel(View view);
    }

    private final CommonDialog dialog;
    private ButtonListener listener;
    private boolean swapButtons;

    /**
     * Private, so instances come only from create or with.
     */
    private DialogBuilder(Context context, @LayoutRes int layoutId) {
        dialog = new CommonDialog(context, layoutId);
    }

    public static DialogBuilder create(Context context) {
        return new DialogBuilder(context, R.layout.dialog_common_title);
    }

    public static DialogBuilder create(Context context, @LayoutRes int layoutId) {
        return new DialogBuilder(context, layoutId);
    }

    public static DialogBuilder with(Context context) {
        return create(context);
    }

    public DialogBuilder setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public DialogBuilder setMessage(CharSequence message) {
        dialog.setMessage(message);
        return this;
    }

    public DialogBuilder setOkText(String text) {
        dialog.setOkText(text);
        return this;
    }

    public DialogBuilder setCancelText(String text) {
        dialog.setCancelText(text);
        return this;
    }

    public DialogBuilder setHideCancel() {
        dialog.hideCancelButton();
        return this;
    }

    public DialogBuilder singleButton() {
        return setHideCancel();
    }

    public DialogBuilder hideTitle() {
        View title = dialog.findView(R.id.dialogTitle);
        if (title != null) {
            title.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Puts the OK button where the cancel button is and the other way round.
     */
    public DialogBuilder setSwapButtons() {
        swapButtons = true;
        return this;
    }

    public DialogBuilder setListener(ButtonListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonDialog show() {
        // Done at show, so the order of the setter calls does not matter.
        if (swapButtons) {
            swap(dialog.findView(R.id.dialogBtnOK), dialog.findView(R.id.dialogBtnCancel));
        }
        dialog.setListener(new DialogButtonListener() {
            @Override
            public void onNegativeClick(View view) {
                // The dialog is already closed when the callback runs.
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel(view);
                }
            }

            @Override
            public void onPositiveClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm(view);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    private static void swap(View ok, View cancel) {
        // If either button is missing or they sit in different parents, nothing moves.
        if (ok == null || cancel == null || ok.getParent() != cancel.getParent()) {
            return;
        }
        ViewGroup parent = (ViewGroup) ok.getParent();
        int okIndex = parent.indexOfChild(ok);
        int cancelIndex = parent.indexOfChild(cancel);
        ViewGroup.LayoutParams okParams = ok.getLayoutParams();
        ViewGroup.LayoutParams cancelParams = cancel.getLayoutParams();
        parent.removeView(ok);
        parent.removeView(cancel);
        // The lower index is filled first after both removals. With [ok, spacer, cancel], okIndex
        // is 0 and cancelIndex is 2. The removals leave [spacer]. Adding cancel at 0 gives
        // [cancel, spacer], then ok at 2 gives [cancel, spacer, ok]. Each view keeps its own
        // LayoutParams.
        if (okIndex < cancelIndex) {
            parent.addView(cancel, okIndex, cancelParams);
            parent.addView(ok, cancelIndex, okParams);
        } else {
            parent.addView(ok, cancelIndex, okParams);
            parent.addView(cancel, okIndex, cancelParams);
        }
    }
}
