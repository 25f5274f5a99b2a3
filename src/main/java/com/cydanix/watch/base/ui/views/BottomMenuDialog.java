package com.cydanix.watch.base.ui.views;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.ViewGroup;

/**
 * Bottom sheet for a menu; the caller sets its content.
 */
public class BottomMenuDialog extends BottomSheetDialog {

    public BottomMenuDialog(Context context) {
        super(context);
    }

    /** Callers may set the same content view again: it moves out of the sheet it was in. */
    @Override
    public void setContentView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        super.setContentView(view);
    }
}
