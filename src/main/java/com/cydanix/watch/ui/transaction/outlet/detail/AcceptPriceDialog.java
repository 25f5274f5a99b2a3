/*
 * Bottom dialog that shows an accepted price and a tip built from a SpecialSource's quote and
 * contact counts. Its OK button forwards clicks to whatever listener the owner sets through
 * ContentDialog.
 */
package com.cydanix.watch.ui.transaction.outlet.detail;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.dialog.ContentDialog;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

public class AcceptPriceDialog extends ContentDialog {

    /**
     * Looks the listener up at click time, so the owner can call setListener after construction.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getListener() != null) {
                getListener().onClick(v);
            }
        }
    };

    public AcceptPriceDialog(Activity activity) {
        super(activity, R.layout.bottom_accept_price);

        // The field initializer has already run here, because instance initializers run right
        // after the super call returns.
        ViewUtils2.setOnClickListener(findView(R.id.btnOK), clickListener);
    }

    public void showAcceptPrice(final SpecialSource source, String price) {

        if (source == null) {
            return;
        }

        TextViewHelper.setText((TextView)findView(R.id.tvAcceptPrice), NumberUtils.PriceFormatter.format(price));

        Resources resources = dialog.getContext().getResources();
        String text = resources.getString(R.string.msg_outlet_accept_price_tip);

        int quoteNum = NumberUtils.IntParser.parse(source.getQuoteNum());
        int bizContacted = NumberUtils.IntParser.parse(source.getBizContacted());

        // A positive quote count picks the resource template: with quoteNum 5 and bizContacted 2
        // the call is String.format(text, 5, 2), filling its placeholders in that order. Otherwise
        // a fixed message takes its place.
        if (quoteNum > 0) {
            TextViewHelper.setText((TextView)findView(R.id.tvAcceptPriceTip), String.format(text, quoteNum, bizContacted));
        }
        else {
            TextViewHelper.setText((TextView)findView(R.id.tvAcceptPriceTip), "商家有意向会联系你");
        }

        super.show();
    }
}
