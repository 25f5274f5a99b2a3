package com.cydanix.watch.base.ui.views;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;

/**
 * Bottom sheet for a menu; the caller sets its content.
 */
public class BottomMenuDialog extends BottomSheetDialog {

    public BottomMenuDialog(Context context) {
        super(context);
    }
}
