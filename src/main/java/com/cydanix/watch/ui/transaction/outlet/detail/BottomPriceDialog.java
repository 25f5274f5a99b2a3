/*
 * Wraps a bottom-sheet dialog where the user sees a watch's cover, title, discounted price and
 * location, and enters a price. The constructor inflates the sheet and wires the OK button, which
 * passes clicks to whatever ClickListener is set. show or showWithReset fills the views from a
 * SpecialSource before displaying the sheet. A text watcher keeps OK enabled only while the price
 * field holds non-blank text, and getPrice reads the field back through the price formatter. Every
 * view lookup goes through the dialog, so initView must run before anything touches views.
 */
package com.cydanix.watch.ui.transaction.outlet.detail;

import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.dialog.ClickListener;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.ui.my.auth.LoginPresenter;
import com.cydanix.watch.util.ui.KeyboardVisibilityHelper;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 底部出价弹窗
 */
public class BottomPriceDialog {
    /**
     * Created once in initView; every findView call looks up views inside its content.
     */
    private BottomSheetDialog dialog;

    protected RxAppCompatActivity activity;
    private BottomSheetBehavior behavior;
    /**
     * Receives OK-button clicks; while it is null, clicks do nothing.
     */
    private ClickListener listener;

    protected LoginPresenter presenter;

    /**
     * The order matters: initView must build the dialog before findView can locate the OK button.
     */
    public BottomPriceDialog(@NonNull RxAppCompatActivity activity) {
        this.activity = activity;
        initView();
        ViewUtils2.setOnClickListener(findView(R.id.btnOK), clickListener);
    }



    /**
     * Prefills the price field with the discount price and disables it, so with show the user can
     * only confirm that price. showWithReset later re-enables the field. A null source leaves
     * every view untouched.
     */
    private void bindSource(SpecialSource source, String location) {
        if (source == null) {
            return;
        }

        ImageView image = findView(R.id.ivBottomWatchImage);
        TextView tvTitle = findView(R.id.tvBottomWatchTitle);
        TextView tvSaleSPUPriceValue = findView(R.id.tvSaleSKUPriceValue);
        TextView tvLocation = findView(R.id.tvUserAddress);
        EditText editBottomPrice = findView(R.id.editBottomPrice);
        Button btnOK = findView(R.id.btnOK);

        ImageLoader2.loadThumbnail(dialog.getContext(), source.getCover(), image);
        TextViewHelper.setText(tvTitle, source.getTitle());

        TextViewHelper.setText(tvSaleSPUPriceValue, NumberUtils.PriceFormatter.format(source.getPriceDiscount()));
        TextViewHelper.setText(tvLocation, location);
        TextViewHelper.setText(editBottomPrice, NumberUtils.PriceFormatter.format(source.getPriceDiscount()));
        editBottomPrice.setEnabled(false);
        editBottomPrice.addTextChangedListener(priceWatcher);
        // The setText above ran before this call's watcher was added, so the button state is set
        // explicitly here.
        updateButtonState(editBottomPrice, btnOK);


        onSourceBound(source);
    }

    private void onSourceBound(SpecialSource source) {

    }

    /**
     * Puts the layout into a BottomSheetDialog and makes the sheet container transparent so the
     * layout's own background shows. It marks the sheet non-hideable so dragging cannot hide it.
     */
    private void initView() {
        View contentView = View.inflate(activity, R.layout.bottom_cut_price, null);
        dialog = new BottomSheetDialog(activity, R.style.BottomSheetEdit);
        dialog.setContentView(contentView);
        dialog.getDelegate().findViewById(R.id.design_bottom_sheet).setBackgroundColor(activity.getResources().getColor(R.color.transparent));

        // setContentView wraps the content in the sheet container, so the behavior is taken from
        // the content view's parent.
        behavior = BottomSheetBehavior.from((View) contentView.getParent());
        behavior.setHideable(false);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                // If the sheet still reaches the hidden state, the dialog closes and the behavior
                // is set back to collapsed, so the next show starts from a visible state.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dialog.dismiss();
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        KeyboardVisibilityHelper helper = new KeyboardVisibilityHelper(activity);

        // Whenever the keyboard height changes, the sheet is fully expanded so the whole sheet
        // stays shown while typing.
        helper.addKeyboardListener(new KeyboardVisibilityHelper.KeyboardListener() {
            @Override
            public void onKeyboardHeightChanged(int heightInPx) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }

            @Override
            public void onKeyboardHidden() {

            }
        });
    }



    /**
     * 重置出价输入框
     */
    private void resetPriceInput() {
        // Clearing the text fires the price watcher attached in bindSource, so OK stays disabled
        // until the user types a price.
        EditText editBottomPrice = findView(R.id.editBottomPrice);
        editBottomPrice.setEnabled(true);
        editBottomPrice.setText("");
        editBottomPrice.setHint("请输入");
        editBottomPrice.setTextColor(dialog.getContext().getResources().getColor(R.color.text_gray_dark));
    }


    /**
     * Shows whatever was last bound, without rebinding.
     */
    public void showDialog() {
        if (dialog != null)
            dialog.show();
    }

    /**
     * Binds first and resets second, so the prefilled, locked discount price is replaced by an
     * empty editable field. show keeps the prefilled, locked price instead.
     */
    public void showWithReset(SpecialSource source, String location) {
        if (source == null) {
            return;
        }
        bindSource(source, location);
        resetPriceInput();
        dialog.show();
    }

    public void show(SpecialSource source, String location) {
        if (source == null) {
            return;
        }
        bindSource(source, location);
        dialog.show();
    }

    /**
     * OK is enabled exactly when StringUtils.isBlank reports the field text as not blank; a null
     * view or button skips the update.
     */
    private void updateButtonState(EditText price, Button btn) {
        if (price == null || btn == null) {
            return;
        }

        if (StringUtils.isBlank(price.getText().toString())) {
            btn.setEnabled(false);
        } else {
            btn.setEnabled(true);
        }

    }

    private TextWatcher priceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }


        @Override
        public void afterTextChanged(Editable s) {

            // Looks both views up again on every edit because the watcher keeps no view references
            // of its own.
            updateButtonState(findView(R.id.editBottomPrice), findView(R.id.btnOK));
        }
    };



    /**
     * Sends the displayed, formatted text through PriceFormatter.parse, so callers get the parsed
     * form rather than what the user sees.
     */
    public String getPrice() {
        EditText editText = findView(R.id.editBottomPrice);
        return NumberUtils.PriceFormatter.parse(editText.getText().toString());
    }

    /**
     * 取得View
     */
    protected <T extends View> T findView(int id) {
        // Returns null when the id is not in the dialog's content; callers here dereference the
        // result directly.
        return dialog.findViewById(id);
    }

    /**
     * Reads the listener at click time, so setListener can be called before or after construction.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getListener() != null) {
                getListener().onClick(v);
            }
        }
    };


    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public ClickListener getListener() {
        return listener;
    }
}
