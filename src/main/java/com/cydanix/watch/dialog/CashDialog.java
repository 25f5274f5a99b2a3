/*
 * Shows a dialog with a title, the amount formatted into R.string.text_cash_money, and a text.
 * Each show first dismisses the dialog this object last showed, so one instance displays at most
 * one dialog at a time.
 */
package com.cydanix.watch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cydanix.watch.R;

/**
 * Cash reward notice: a title, the amount in yuan and a hint, closed by its close button.
 */
public class CashDialog {

    private Dialog dialog;

    public void show(Context context, String title, String money, String text) {
        dismiss();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cash);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the layout draw its own shape instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((TextView) dialog.findViewById(R.id.tvCashTitle)).setText(title);
        ((TextView) dialog.findViewById(R.id.tvCashMoney)).setText(context.getString(R.string.text_cash_money, money));
        ((TextView) dialog.findViewById(R.id.tvCashText)).setText(text);
        dialog.findViewById(R.id.ivCashClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through dismiss, so tapping close on a dialog that is already gone does
                // nothing.
                dismiss();
            }
        });
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
