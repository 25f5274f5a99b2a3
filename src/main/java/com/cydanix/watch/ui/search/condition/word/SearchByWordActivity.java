/*
 * Screen for searching watches by a typed word. onInitData wires the views, prefills the field
 * from the SEARCH_WORD extra and asks SearchByWordPresenter for hot brands. After that, each text
 * change asks the presenter for hot brands (when the field is empty) or for word prefixes, and the
 * presenter hands the words back through showKeyWords, which fills both a vertical list and a
 * wrapping row of tags. A tap on a list row, a tag or the search icon goes to searchFor, which
 * opens the word result screen, and opens it for a result when the intent marks select mode.
 */
package com.cydanix.watch.ui.search.condition.word;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.views.XCFlowLayoutPro;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.module.watchfilter.param.WatchSelectHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.search.condition.tag.TagManager;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.List;

public class SearchByWordActivity extends BaseMvpActivity<SearchByWordPresenter> {

    private EditText searchEdit;

    /**
     * These are package-private and looked up in bindClickListeners; both route their taps through
     * viewClickListener.
     */
    ImageView cancelImage;
    ImageView startSearchImage;

    private RecyclerView keyWordsRecycler;
    private KeyWordAdapter keyWordAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_by_word;
    }

    /**
     * Clears the selections held by TagManager before each new search, but only once its
     * conditions are loaded.
     */
    private void resetTagSelections() {
        if (TagManager.isConditionsLoaded()) {
            TagManager.resetSelections();
        }
    }

    /**
     * The refresh and load-more hooks do nothing on this screen.
     */
    @Override
    protected void onRefresh() {

    }

    private void bindClickListeners() {

        cancelImage = (ImageView) findViewById(R.id.ivCancelSearchByWord);
        startSearchImage = (ImageView) findViewById(R.id.ivStartSearchByWord);

        cancelImage.setOnClickListener(viewClickListener);
        startSearchImage.setOnClickListener(viewClickListener);

        // The cancel button and the cancel icon both close the page.
        ViewUtils2.setOnClick(findViewById(R.id.btnCancel), v->closePage());
    }

    @Override
    protected void onLoadMore() {
    }

    private void setupToolbar() {
        setToolbarTitleRes(R.string.search_by_word_title);
        hideCloseButton();
    }

    /**
     * The list is vertical with a 7 dp gap from LinearDividerDecoration (dp2px converts dp to
     * pixels); tapping a row searches for that row's word.
     */
    private void initKeyWordList() {
        keyWordsRecycler = (RecyclerView) findViewById(R.id.rcvKeyWords);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        keyWordsRecycler.setLayoutManager(mLayoutManager);
        keyWordAdapter = new KeyWordAdapter(this);
        keyWordsRecycler.setAdapter(keyWordAdapter);
        LinearDividerDecoration decoration = new LinearDividerDecoration(DensityUtil.dp2px(this, 7));
        keyWordsRecycler.addItemDecoration(decoration);
        keyWordAdapter.setListener(new AdapterItemListener<String, KeyWordAdapter.KeyWordViewHolder>() {
            @Override
            public void onItemClick(int position, String model, int clickType, KeyWordAdapter.KeyWordViewHolder viewHolder) {
                super.onItemClick(position, model, clickType, viewHolder);
                searchFor(model);
            }
        });
    }

    private void showWordTags(List<String> keyword){
        XCFlowLayoutPro flowlayout = (XCFlowLayoutPro) findViewById(R.id.flowlayout);

        // One LayoutParams object serves every tag: a fixed height from search_key_word_height, a
        // width that wraps the text, and 15 dp right and bottom margins that space the tags apart
        // in the flow layout.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.search_key_word_height));
        int margin = DensityUtil.dp2px(this, 15);
        // Each tag gets 8 dp of left and right padding; vertical padding is 0 because the height
        // is fixed.
        int pading = DensityUtil.dp2px(this, 8);

        lp.leftMargin = 0;
        lp.rightMargin = margin;
        lp.topMargin = 0;
        lp.bottomMargin = margin;

        // Replaces the tags already in the layout with one tag per word.
        flowlayout.removeAllViews();
        for (int i = 0; i < keyword.size(); i++) {
            TextView tv = new TextView(this);
            String text = keyword.get(i) ;
            tv.setText(text);
            tv.setTextColor(getResources().getColor(R.color.text_gray_dark));
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(R.drawable.bg_alpha_gray_stroke);
            tv.setPadding(pading, 0, pading, 0);

            flowlayout.addView(tv, lp);
            // Every tag shares tagClickListener, which searches for the tag's own text.
            tv.setOnClickListener(tagClickListener);
        }
    }

    private void searchFor(String keyWord) {
        // Tag selections are reset before the result screen opens, so a word search starts without
        // earlier tag choices.
        resetTagSelections();
        // In select mode the result screen is opened for a result with
        // WatchSelectHelper.REQUEST_CODE and the SELECT_WATCH marker, and its answer comes back
        // through onActivityResult.
        if (WatchSelectHelper.isSelectMode(getIntent())) {
            ActivityNavigator2.openWordResultForResult(this, keyWord, WatchSelectHelper.REQUEST_CODE, "SELECT_WATCH");
        } else {
            ActivityNavigator2.openWordResult(this, keyWord);
        }
    }

    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change starts a request: an empty field reloads hot brands, and any other text
            // loads prefixes for the whole current text. Example: typing a and then b asks for a,
            // then for ab.
            if (getPresenter() != null) {
                if (s.toString().isEmpty()) {
                    getPresenter().loadHotBrands();
                } else {
                    getPresenter().loadWordPrefixes(s.toString());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextView.OnClickListener tagClickListener = new TextView.OnClickListener() {
        @Override
        public void onClick(View v) {
            if( v instanceof TextView){
                String search = ((TextView) v).getText().toString();
                searchFor(search);
            }
        }
    };

    @Override
    protected boolean isStatusBarDark() {
        return true;
    }

    /**
     * Called by the presenter; the same words fill the list and the tags, so both show the same
     * set.
     */
    void showKeyWords(List<String> keyWords) {
        keyWordAdapter.replaceItems(keyWords);

        showWordTags(keyWords);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is passed on to WatchSelectHelper.
        WatchSelectHelper.handleResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before onInitData assigned the field.
        if (searchEdit != null) {
            searchEdit.removeTextChangedListener(searchTextWatcher);
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onViewClicked(v);
        }
    };

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivCancelSearchByWord:
                closePage();
                break;
            case R.id.ivStartSearchByWord:
                // Searches with the field's current text as it is, including an empty string.
                searchFor(searchEdit.getText().toString());
                break;
        }
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        bindClickListeners();
        initSubTheme();
        initKeyWordList();
        searchEdit = (EditText) findViewById(R.id.tvSearchWord);
        String searchWord = getIntent().getStringExtra("SEARCH_WORD");
        if(!StringUtils.isEmpty(searchWord)) {
            // The text is set before the watcher is added on the next step, so prefilling starts
            // no prefix request; hot brands are loaded below either way.
            searchEdit.setText(searchWord);
        }
        searchEdit.addTextChangedListener(searchTextWatcher);
        getPresenter().loadHotBrands();

    }

    @Override
    public SearchByWordPresenter createPresenter() {
        return new SearchByWordPresenter();
    }
}
