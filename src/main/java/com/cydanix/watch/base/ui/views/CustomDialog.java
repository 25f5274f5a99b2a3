/*
 * Thin subclass of AppCompatDialog whose three constructors pass the context, a theme resource, or
 * a cancelable flag and cancel listener straight to the superclass, adding no behavior.
 */
package com.cydanix.watch.base.ui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatDialog;

public class CustomDialog extends AppCompatDialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
