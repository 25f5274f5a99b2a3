/*
 * Price-range screen. The user types a low and a high price, and ChoosePricePresenter validates
 * them. Valid prices are saved after a short delay behind a loading dialog, and invalid ones
 * produce a toast. The search tag id from the intent is handed to the presenter in initTitle,
 * before any save can happen.
 */
package com.cydanix.watch.main.search.condition.tag.choose;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.dialog.LoadingDialog;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;

public class ChoosePriceActivity extends BaseMvpActivity {
    private static final String TAG = "ChoosePriceActivity";

    private EditText lowPriceInput;
    private EditText highPriceInput;

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {

    }

    public ChoosePricePresenter createPresenter() {
        return new ChoosePricePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_price;
    }

    @Override
    public BasePresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setToolbarTitle(R.string.choose_price_title);

        initCustomViews();

        this.initToolbar();

        lowPriceInput = (EditText)findViewById(R.id.etPriceInputLow);
        highPriceInput = (EditText)findViewById(R.id.etPriceInputUp);

        initTitle();
    }

    private void initTitle() {

        Intent intent = getIntent();
        if (intent != null) {
            // The tag id is passed on even when the extra is missing, in which case it is null.
            String tagId = intent.getStringExtra("SEARCH_TAG_ID");

            ((ChoosePricePresenter)getPresenter()).setTagId(tagId);

            TextView tvToolBarTitle = (TextView)findViewById(R.id.tvToolbarTitle);
            TextView tvToolBarSubTitle = (TextView)findViewById(R.id.tvToolbarSubTitle);

            if (tvToolBarTitle != null)
                tvToolBarTitle.setText(R.string.title_search_condition);

            if (tvToolBarSubTitle != null)
                tvToolBarSubTitle.setText(getResources().getString(R.string.title_price_range) + "  (¥)");
        }
    }

    public void onCancelClick(View v) {
        closePage();
    }

    /**
     * Both inputs are read as raw text, so empty fields reach validatePrices as empty strings.
     */
    public void onOkClick(View v) {
        final ChoosePricePresenter presenter = (ChoosePricePresenter)getPresenter();

        // With no presenter attached, a tap does nothing.
        if (presenter == null) {
            return;
        }

        // The text is captured in final locals, so the delayed save uses the values as they were
        // at tap time even if the fields change during the 50 ms.
        final String lowPrice = this.lowPriceInput.getText().toString();
        final String highPrice = this.highPriceInput.getText().toString();
        // new Handler() binds to the looper of the thread handling the tap, so savePrices later
        // runs on that same thread.
        if (presenter.validatePrices(lowPrice, highPrice)) {
            // 显示加载动画
            LoadingDialog.show(this);

            // 延迟 50ms 再保存，让加载动画先显示出来
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.savePrices(lowPrice, highPrice);
                }
            }, 50);

        } else {
            showInputError();
        }
    }

    /**
     * The toast uses the application context, and its text says the lowest price must be less than
     * the highest; the actual check lives in validatePrices.
     */
    private void showInputError() {
        ToastUtils.show(ZiApp.getInstance(), "价格输入错误: 最低价必须小于最高价");
    }

    private void initCustomViews() {

    }
}
