/*
 * Lets the user type a search keyword or pick one from suggestions, then returns it with RESULT_OK
 * as the SEARCH_WORD extra, the key CommonSearchResultActivity reads for request 2012. onRefresh
 * asks the presenter for data, which comes back through showFindResults and showFlowTags.
 * showFindResults rebuilds the brand labels behind the suggestion adapter; showFlowTags fills the
 * tag flow layout. Each text change filters the suggestions, and the hasSelection flag decides
 * whether the list appears for that change.
 */
package com.cydanix.watch.ui.search.result.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.views.XCFlowLayoutPro;
import com.cydanix.watch.data.model.searchfilter.SearchFindBean;
import com.cydanix.watch.ui.search.condition.word.SearchInputAdapter;
import com.cydanix.zilib.util.common.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class InputWordActivity extends BaseMvpActivity<InputWordPresenter> {
    ImageView closeButton;
    ImageView startButton;
    private RecyclerView flowList;
    private SearchInputAdapter keywordAdapter;
    private EditText inputView;
    /**
     * Brand label names given to keywordAdapter; extractBrandLabels refills this list in place.
     */
    private List<String> tagList = new ArrayList<>();
    /**
     * True only for the next text change made by code, from a picked suggestion or a prefilled
     * word, so that change keeps the list hidden. The watcher clears it on every change.
     */
    private boolean hasSelection = false;
    /**
     * Any tag in the flow layout returns its own text as the keyword at once.
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof TextView) {
                String s = ((TextView) v).getText().toString();
                returnSearchWord(s);
            }
        }
    };

    private void initViews() {
        inputView = (EditText) findViewById(R.id.tvSearchWord);
        closeButton = (ImageView) findViewById(R.id.ivCancelSearchByWord);
        startButton = (ImageView) findViewById(R.id.ivStartSearchByWord);
        closeButton.setOnClickListener(buttonClickListener);
        startButton.setOnClickListener(buttonClickListener);

        flowList = (RecyclerView) findViewById(R.id.rcv_word_filter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        flowList.setLayoutManager(manager);

        keywordAdapter = new SearchInputAdapter(this);
        keywordAdapter.setWords(tagList);
        flowList.setAdapter(keywordAdapter);

        keywordAdapter.setOnWordClickListener(new SearchInputAdapter.OnWordClickListener() {
            @Override
            public void onWordClick(View view, String word) {
                // Set before setText, as onInitData does: the watcher runs synchronously, keeps
                // the list hidden for the picked word and clears the flag for the next edit.
                hasSelection = true;
                inputView.setText(word);
                flowList.setVisibility(View.GONE);
            }
        });

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every change, even empty text. The list shows only for
                // non-empty text typed by the user. Example: picking "X" sets the flag, and
                // setText fires this with length 1. The list stays hidden and the flag resets, so
                // typing one more letter shows it.
                keywordAdapter.getFilter().filter(s.toString());
                if (s.length() > 0) {
                    if (hasSelection) {
                        flowList.setVisibility(View.GONE);
                    } else {
                        flowList.setVisibility(View.VISIBLE);
                    }
                    hasSelection = false;
                } else {
                    hasSelection = false;
                    flowList.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void setupToolbar() {
        TextView mTitle = (TextView) findViewById(R.id.tvToolbarTitle);
        TextView mSubTitle = (TextView) findViewById(R.id.tvToolbarSubTitle);
        mTitle.setText("修改搜索条件");
        mSubTitle.setText("关键词");
    }

    /**
     * Appends one styled TextView per word, keeping existing children. All share one params
     * object: height from search_key_word_height, 15 dp right and bottom gaps, and 8 dp side
     * padding.
     */
    private void showKeywordFlow(List<String> list) {
        XCFlowLayoutPro flow;
        flow = (XCFlowLayoutPro) findViewById(R.id.flowlayout);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.search_key_word_height));
        int space = DensityUtil.dip2px(this, 15);
        int leftRightPadding = DensityUtil.dip2px(this, 8);
        params.leftMargin = 0;
        params.rightMargin = space;
        params.topMargin = 0;
        params.bottomMargin = space;

        for (int i = 0; i < list.size(); i++) {
            TextView textItem = new TextView(this);
            textItem.setText(list.get(i));
            textItem.setTextColor(getResources().getColor(R.color.text_gray_dark));
            textItem.setGravity(Gravity.CENTER);
            textItem.setBackgroundResource(R.drawable.shape_search_key_item);
            textItem.setPadding(leftRightPadding, 0, leftRightPadding, 0);
            flow.addView(textItem, params);
            textItem.setOnClickListener(tagClickListener);
        }
    }

    private void returnSearchWord(String word) {
        Intent data = new Intent();
        data.putExtra("SEARCH_WORD", word);
        setResult(RESULT_OK, data);
        finish();
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputWordActivity.this.onViewClicked(v);
        }
    };

    /**
     * Cancel finishes without setResult, so the caller gets RESULT_CANCELED. Start returns the
     * text as typed, even if empty.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivCancelSearchByWord:
                finish();
                break;
            case R.id.ivStartSearchByWord:
                returnSearchWord(inputView.getText().toString());
                break;
        }
    }

    @Override
    protected boolean isStatusBarDark() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_by_word;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initViews();

        // A non-empty prefilled word sets hasSelection first, so the suggestion list stays hidden
        // for it.
        String word = getIntent().getStringExtra("SEARCH_WORD");
        if (word != null) {
            if (word.length() > 0) {
                hasSelection = true;
            }
            inputView.setText(word);
        }
        onRefresh();
    }

    @Override
    protected void onRefresh() {
        getPresenter().loadKeyWords();
        getPresenter().loadFilterWords();
    }

    @Override
    protected void onLoadMore() {

    }

    public void showFindResults(List<SearchFindBean> list) {
        dismissLoadingDialog();
        Log.e("getData", "--" + list.size());
        extractBrandLabels(list);
        keywordAdapter.notifyDataSetChanged();
    }

    void showFlowTags(List<String> list){
        showKeywordFlow(list);
    }

    @Override
    public InputWordPresenter createPresenter() {
        return new InputWordPresenter();
    }

    /**
     * Uses only the first bean of type "brand" and flattens, in order, the label names of every
     * data item in each of its children. Example: children with 3 and 1 items give 4 labels. With
     * no brand bean the list stays empty.
     */
    private void extractBrandLabels(List<SearchFindBean> list){
        tagList.clear();
        int i = 0;
        SearchFindBean brandBean = null;
        for (; i < list.size(); i++) {
            if (list.get(i).getType().equals("brand")) {
                brandBean = list.get(i);
                break;
            }
        }
        if (brandBean == null)
            return;
        for (int j = 0; j < brandBean.getChild().size(); j++) {
            for (int k = 0; k < brandBean.getChild().get(j).getData().size(); k++) {
                tagList.add(brandBean.getChild().get(j).getData().get(k).getLabelName());
            }
        }
    }
}
