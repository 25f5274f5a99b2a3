/*
 * Takes a low and a high price for the search tag passed as "SEARCH_TAG_ID" and gives them to the
 * presenter. onInitData sets the toolbar, finds both inputs, then initFromIntent stores the tag id
 * and sets the titles. onOkClick reads the raw text of both fields and lets the presenter decide
 * whether the range is valid: a valid range is applied, otherwise a toast is shown and
 * cancelWithPrice receives the same strings.
 */
package com.cydanix.watch.ui.search.condition.tag.choose;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.zilib.ui.ToastUtils;

public class ChoosePriceActivity extends BaseMvpActivity<ChoosePricePresenter> {

    private static final String TAG = "ChoosePriceActivity";
    private EditText etPriceInputLow;
    private EditText etPriceInputHigh;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_price;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        this.setToolbarTitleRes (R.string.choose_price_title);
        this.noopHook();
        this.hideCloseButton();

        etPriceInputLow = findViewById(R.id.etPriceInputLow);
        etPriceInputHigh = findViewById(R.id.etPriceInputUp);

        this.initFromIntent();
    }


    private void initFromIntent() {
        Intent intent = this.getIntent();
        // Without an intent the presenter gets no tag id and the titles keep what
        // setToolbarTitleRes set.
        if (intent != null) {
            this.getPresenter().setTagId(intent.getStringExtra("SEARCH_TAG_ID"));
            TextView titleTextView = (TextView)this.findViewById(R.id.tvToolbarTitle);
            TextView subTitle = (TextView)this.findViewById(R.id.tvToolbarSubTitle);
            if (titleTextView != null) {
                titleTextView.setText(R.string.title_search_condition);
            }


            if (subTitle != null) {
                String title = this.getResources().getString(R.string.title_price_range);
                // The subtitle is the price-range string followed by two spaces and "(¥)".
                subTitle.setText(title + "  (¥)");
            }
        }


    }

    private void showPriceRangeError() {
        ToastUtils.showToast(ZiApp.getInstance(), "价格输入错误: 最低价必须小于最高价");
    }

    private void noopHook() {
    }

    public void onCancelClick(View view) {
        this.closePage();
    }

    @Override
    protected void onDestroy() {
        // Both inputs drop focus before the superclass teardown runs.
        etPriceInputLow.clearFocus();
        etPriceInputHigh.clearFocus();
        super.onDestroy();
    }

    public void onOkClick(View view) {
        ChoosePricePresenter presenter = this.getPresenter();
        // With no presenter the tap does nothing.
        if (presenter == null) {
            return;
        }

        // The text is passed on unparsed, so empty fields reach the presenter as "".
        String priceLow = etPriceInputLow.getText().toString();
        String priceHigh = etPriceInputHigh.getText().toString();

        if (presenter.isValidRange(priceLow, priceHigh)) {
            presenter.applyPriceRange(priceLow, priceHigh);
        } else {
            // 提示价格范围设置错误
            showPriceRangeError();
            // After the toast, the invalid strings still go to the presenter through
            // cancelWithPrice.
            presenter.cancelWithPrice(priceLow, priceHigh);

        }
    }

    @Override
    public ChoosePricePresenter createPresenter() {
        return new ChoosePricePresenter();
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {

    }
}
