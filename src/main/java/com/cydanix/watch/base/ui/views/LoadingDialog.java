package com.cydanix.watch.base.ui.views;

import android.app.Dialog;
import android.content.Context;

import com.cydanix.watch.R;

/**
 * Floating dialog without title or frame; the caller sets its content.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
    }
}
