/*
 * Shows a dialog that tells the user how many coins a clock-in earned, and dismisses it when the
 * OK view is clicked. The shared instance holds no state, so each call builds and shows a new
 * dialog for the given context.
 */
package com.cydanix.watch.cache;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cydanix.watch.R;

/**
 * Tells the user how many coins a clock-in earned.
 */
public class CoinDialogHelper {

    private static final CoinDialogHelper instance = new CoinDialogHelper();

    public static CoinDialogHelper getInstance() {
        return instance;
    }

    public void showClockInSuccessDialog(Context context, int coin) {
        final Dialog dialog = new Dialog(context);
        // Window features have to be requested before setContentView. Calling it afterwards makes
        // Android throw.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_clock_in_success);
        if (dialog.getWindow() != null) {
            // A transparent window background means only the layout's own drawn shape is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((TextView) dialog.findViewById(R.id.tvClockInCoin)).setText(context.getString(R.string.text_clock_in_coin, coin));
        dialog.findViewById(R.id.tvClockInOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
