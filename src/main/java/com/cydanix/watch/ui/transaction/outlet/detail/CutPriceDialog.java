/*
 * Bottom price-entry dialog bound to a SpecialSource. bindSource fills the cover, title, discount
 * price and location, bind or bindAndReset then shows the dialog, and getInputPrice reads the
 * normalized text back. A TextWatcher on the price field keeps OK enabled only while the field has
 * text, and OK clicks go to the listener set through ContentDialog.
 */
package com.cydanix.watch.ui.transaction.outlet.detail;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.dialog.ContentDialog;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

public class CutPriceDialog extends ContentDialog {

    /**
     * Resolved at click time, so the owner's listener can be attached after construction.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getListener() != null) {
                getListener().onClick(v);
            }
        }
    };

    public CutPriceDialog(Activity activity) {
        super(activity, R.layout.bottom_cut_price, R.style.DialogKeyBoard);

        ViewUtils2.setOnClickListener(findView(R.id.btnOK), clickListener);
    }

    private void bindSource(final SpecialSource source) {

        if (source == null) {
            return;
        }

        ImageView watchImage = (ImageView) findView(R.id.ivBottomWatchImage);
        TextView watchTitle = (TextView) findView(R.id.tvBottomWatchTitle);

        TextView salePriceValue = (TextView) findView(R.id.tvSaleSKUPriceValue);
        TextView addressAndNick = (TextView) findView(R.id.tvSellerNickAddress);
        EditText editPrice = (EditText) findView(R.id.editBottomPrice);
        Button confirmButton = (Button)findView(R.id.btnOK);

        ImageLoader2.loadThumbnail(dialog.getContext(), source.getCover(), watchImage);
        TextViewHelper.setText(watchTitle, source.getTitle());

        TextViewHelper.setText(salePriceValue, NumberUtils.PriceFormatter.format(source.getPriceDiscount()));
        TextViewHelper.setText(addressAndNick , source.getProvince() + source.getCity());

        // 默认填入特卖价
        TextViewHelper.setText(editPrice, NumberUtils.PriceFormatter.format(source.getPriceDiscount()));
        // Prefills the discount price and locks the field, so bind offers that price as is;
        // bindAndReset unlocks and clears it afterwards.
        editPrice.setEnabled(false);
        editPrice.addTextChangedListener(priceWatcher);

        // Called directly because on the first bind the text was set before the watcher was
        // registered, so the button state must be computed here as well.
        updateConfirmButton(editPrice, confirmButton);
    }

    /**
     * Runs after bindSource in bindAndReset. Clearing the text fires the watcher, which sees empty
     * text and disables OK until the user types.
     */
    private void resetInput() {
        EditText editPrice = (EditText) findView(R.id.editBottomPrice);
        editPrice.setEnabled(true);
        editPrice.setText("");
        editPrice.setHint("请输入");
        editPrice.setTextColor(dialog.getContext().getResources().getColor(R.color.text_gray_dark));
    }

    public String getInputPrice() {
        EditText editBottomPrice = (EditText) findView(R.id.editBottomPrice);
        String price = editBottomPrice.getText().toString();
        // The raw typed text goes through PriceFormatter.normalize, and that result is what
        // callers read.
        return NumberUtils.PriceFormatter.normalize(price);
    }

    /**
     * Shows the dialog with an empty, editable price field. A null source returns before anything
     * is bound or shown.
     */
    public void bindAndReset(final SpecialSource source) {

        if (source == null) {
            return;
        }

        bindSource(source);
        resetInput();

        super.show();
    }

    /**
     * Shows the dialog with the discount price prefilled and the field locked. OK stays enabled
     * because the text is non-empty.
     */
    public void bind(final SpecialSource source) {
        if (source == null) {
            return;
        }

        bindSource(source);

        super.show();
    }

    /**
     * Declared after the constructor, but it is still initialized before any bind call, because
     * field initializers complete before the constructor body runs.
     */
    private TextWatcher priceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateConfirmButton((EditText)findView(R.id.editBottomPrice), (Button)findView(R.id.btnOK));
        }
    };

    /**
     * Null views return without change. Otherwise OK is enabled exactly when the text is
     * non-empty: "" disables it and "1200" enables it.
     */
    private void updateConfirmButton(EditText editText, Button buttonOK) {

        if (editText == null || buttonOK == null) {
            return;
        }

        if (StringUtils.isEmpty(editText.getText().toString())) {
            buttonOK.setEnabled(false);
        }
        else {
            buttonOK.setEnabled(true);
        }
    }
}
