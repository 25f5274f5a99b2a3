/*
 * Keyword editing screen that shows the current keyword from the "SEARCH_WORD" extra in an input
 * box. It returns the edited text under that same extra with RESULT_OK. Cancel only finishes,
 * which leaves the caller with the default cancelled result. Search saves the text and then
 * finishes. No presenter is used, and refresh and load-more do nothing.
 */
package com.cydanix.watch.main.search.result.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.dialog.LoadingDialog;
import com.cydanix.zilib.mvp.BasePresenter;

public class InputWordActivity extends BaseMvpActivity {
    ImageView cancelButton;
    ImageView startSearchButton;
    /**
     * 搜索词输入框
     */
    private EditText searchWordInput;

    /**
     * Returns no presenter; nothing in this screen calls getPresenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        // Listeners are bound first. The input box is looked up afterwards and filled only when an
        // extra was passed, so a missing keyword leaves it as the layout defines it.
        bindViews();
        setupToolbar();
        searchWordInput = (EditText) findViewById(R.id.tvSearchWord);
        // 有默认关键词 显示
        String word = getIntent().getStringExtra("SEARCH_WORD");
        if (word != null) {
            searchWordInput.setText(word);
        }
    }

    private void bindViews() {
        cancelButton = (ImageView) findViewById(R.id.ivCancelSearchByWord);
        startSearchButton = (ImageView) findViewById(R.id.ivStartSearchByWord);
        cancelButton.setOnClickListener(clickListener);
        startSearchButton.setOnClickListener(clickListener);
    }

    private void setupToolbar() {
        TextView title = (TextView) findViewById(R.id.tvToolbarTitle);
        TextView subTitle = (TextView) findViewById(R.id.tvToolbarSubTitle);
        title.setText("修改搜索条件");
        subTitle.setText("关键词");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_by_word;

    }

    /**
     * Set when the instance is created, so it is already non-null when bindViews attaches it; both
     * image buttons share it and are told apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onViewClicked(view);
        }
    };

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivCancelSearchByWord:
                // Any loading dialog on this activity is dismissed in both branches before the
                // screen closes.
                LoadingDialog.dismiss(this);
                finish();
                break;
            case R.id.ivStartSearchByWord:
                LoadingDialog.dismiss(this);
                saveSearchWord();
                break;
            default:
                break;
        }
    }

    /**
     * 保存输入的关键词后返回
     */
    private void saveSearchWord() {
        // The text is sent as typed, even when empty; the search screen treats an empty word as no
        // keyword.
        String word = searchWordInput.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("SEARCH_WORD", word);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
