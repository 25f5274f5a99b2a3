/*
 * Dialog offering a discount ticket for one special-sale watch. showDiscount fills the ticket
 * title, loads the watch cover and sets the message, then shows the dialog. The close button only
 * dismisses. The OK button notifies the listener when one is set, then dismisses.
 */
package com.cydanix.watch.ui.transaction.hk.market;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.dialog.CommonDialog;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.ui.transaction.license.DiscountFormatter;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

public class DiscountPriceDialog extends CommonDialog {

    public DiscountPriceDialog(Context context) {
        super(context, R.layout.dialog_discount_price);
        bindButtons();
    }

    /**
     * Runs once from the constructor. A single listener tells the two views apart by identity, so
     * each button gets its own behavior.
     */
    private void bindButtons() {
        final View closeView = dialog.findViewById(R.id.ivCustomClose);
        final View okView = dialog.findViewById(R.id.btnOK);
        ViewUtils2.setClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == closeView) {
                    dismiss();
                } else if (v == okView) {
                    if (getListener() != null) {
                        getListener().onConfirm(v);
                    }
                    dismiss();
                }
            }
        }, closeView, okView);
    }

    public void showDiscount(SpecialSource source, String message) {
        // The title is the formatted lowest discount of the source followed by the localized
        // ticket suffix.
        TextViewHelper.setText((TextView) findView(R.id.tvDiscountTicketName), DiscountFormatter.formatDiscount(source.getDiscountLow()) + dialog.getContext().getString(R.string.discount_ticket));
        ImageView watchCover = (ImageView) findView(R.id.ivWatchIcon);
        ImageLoader2.loadSimple(dialog.getContext(), source.getCover(), watchCover);
        TextViewHelper.setText((TextView) findView(R.id.tvDialogMsg), message);

        // All views are filled before show, so the dialog first appears with the new values
        // already set.
        super.show();
    }
}
