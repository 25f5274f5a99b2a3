/*
 * Search result screen that lists goods for a keyword, a keyword-search entry or a brand and
 * series deep link, with price sorting, a tag strip, pull-to-refresh and load-more. onInit binds
 * the views, sets up the list and the SearchTagManager, and then picks the first query. A data URI
 * sends a series search; otherwise a plain refresh runs with the current keyword. searchWord and
 * isSearchByWord are the shared state passed into every presenter query. The intent, the deep link
 * and the keyword editor result can each rewrite them, while CommonSearchResultPresenter loads
 * pages and calls back into this activity.
 */
package com.cydanix.watch.main.search.result.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.theme.ThemeHelper;
import com.cydanix.watch.base.theme.ThemeManager;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.listener.ItemClickListener;
import com.cydanix.watch.base.ui.decoration.DividerDecoration;
import com.cydanix.watch.data.adapter.SearchResultAdapter;
import com.cydanix.watch.data.tracker.ExposureTracker;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.adapter.CommonViewHolder;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.util.common.NumberUtils;

import java.util.List;

public class CommonSearchResultActivity extends BaseMvpActivity {

    private static final String logTag = "SearchResult";
    ImageView closeButton;
    ImageView priceSortButton;
    TextView searchWordText;
    TextView moreTagsText;
    ImageView moreTagsIcon;
    RecyclerView resultRecyclerView;
    /**
     * Created in onInit and released in onDestroy; it is given the keyword through setSearchWord
     * when one arrives from the intent or from the keyword editor.
     */
    private SearchTagManager searchTagManager;
    /**
     * 返回结果的数量
     */
    private TextView resultCountText;
    private SearchResultAdapter resultAdapter;
    /**
     * searchAndShow sets this to the intent keyword or to an empty string, and every query reads
     * it at the moment it is sent.
     */
    private String searchWord;
    private String intentAction;
    /**
     * 是否通过关键词搜索进入
     */
    private boolean isSearchByWord = false;
    /**
     * 排序的点击事件
     */
    private View.OnClickListener priceSortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The sort order is flipped first, so the reload that follows already uses the new
            // order with the same keyword and mode.
            if (getPresenter() != null) {
                ((CommonSearchResultPresenter) getPresenter()).toggleSortOrder();
                // reload
                ((CommonSearchResultPresenter) getPresenter()).reload(searchWord, isSearchByWord);
            }
        }
    };

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        setRefreshEnabled(true);

        findViews();

        resultCountText = (TextView) findViewById(R.id.tvTitleSearchResult);
        setupRecyclerView();

        // Must exist before searchAndShow runs, because that method hands it the intent keyword.
        searchTagManager = new SearchTagManager(this);
        // 搜索关键字点击
        searchWordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CommonSearchResultPresenter) getPresenter()).editSearchWord(searchWord);
            }
        });
        // searchAndShow sets searchWord as a side effect, so it has to run before any query;
        // readIntentAction then sets isSearchByWord.
        searchWordText.setText(searchAndShow());
        readIntentAction();
        // 排序箭头
        ThemeHelper.apply(priceSortButton, ThemeManager.getInstance().getTheme().getSortIconStyle());
        showLoading();
        // A deep link takes priority and issues its own series search, so the plain refresh is
        // skipped; the loading indicator is shown first in both cases.
        if (!handleDeepLink()) {
            ((CommonSearchResultPresenter) getPresenter()).refresh(searchWord, isSearchByWord);
        }
    }

    private void findViews() {
        closeButton = (ImageView) findViewById(R.id.btnToolbarClose);
        priceSortButton = (ImageView) findViewById(R.id.btnToolbarPriceSort);
        searchWordText = (TextView) findViewById(R.id.tvSearchWord);
        moreTagsText = (TextView) findViewById(R.id.tvSearchResultMoreTags);
        moreTagsIcon = (ImageView) findViewById(R.id.ivSearchResultMoreTags);
        resultRecyclerView = (RecyclerView) findViewById(R.id.rcvSearchResult);
    }

    /**
     * Returns the text for the keyword box and sets searchWord. For a "SEARCH_WORD" extra of
     * "steel", both are "steel". For a missing or empty extra, the box shows the hint string,
     * searchWord becomes "" and the tag manager is not told any word.
     */
    private String searchAndShow() {
        String showWord = getIntent().getStringExtra("SEARCH_WORD");

        if (showWord != null && !TextUtils.isEmpty(showWord)) {
            // 有默认搜索词 显示词要显示在右上角的搜索框里
            searchWord = showWord;
            searchTagManager.setSearchWord(searchWord);
        } else {
            // 没有默认搜索词 右上角提示搜索
            showWord = getString(R.string.tip_search_keyword);
            searchWord = "";
        }
        return showWord;
    }

    /**
     * brandId and seriesId may each be null when the URI lacks that parameter. The keyword is
     * cleared and keyword mode turned off before the series search, which overrides what
     * searchAndShow and readIntentAction set.
     */
    private boolean handleDeepLink() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            String brandId = uri.getQueryParameter("brandId");
            String seriesId = uri.getQueryParameter("seriesId");
            searchWord = "";
            isSearchByWord = false;
            ((CommonSearchResultPresenter) getPresenter()).searchBySeries(searchWord, isSearchByWord, brandId, seriesId);
            return true;
        }
        return false;
    }

    /**
     * Only the exact action "SEARCH_BY_WORD" turns keyword mode on; any other action or a null
     * action leaves it as it was.
     */
    private void readIntentAction() {
        Intent intent = getIntent();
        Log.i(logTag, "CommonSearchResultActivity:" + intent.getAction());
        // 意图
        intentAction = intent.getAction();
        if (intentAction != null && intentAction.equals("SEARCH_BY_WORD")) {
            isSearchByWord = true;
        }
    }

    private void setupRecyclerView() {
        resultRecyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        resultRecyclerView.setLayoutManager(lm);
        resultAdapter = new SearchResultAdapter(this);
        resultRecyclerView.setAdapter(resultAdapter);

        // Row clicks pass only the item data to the presenter; position and viewId are not used,
        // and nothing happens if there is no presenter.
        resultAdapter.setOnItemClickListener(new ItemClickListener<SearchResult.GoodVOsBean, CommonViewHolder>() {


            /**
             * @param position 数据在列表里的位置
             * @param data     item数据
             * @param viewId   点击来源id
             * @param holder   RecyclerViewHolder对象
             */
            @Override
            public void onItemClick(int position, SearchResult.GoodVOsBean data, int viewId, CommonViewHolder holder) {
                super.onItemClick(position, data, viewId, holder);
                if (getPresenter() != null) {
                    ((CommonSearchResultPresenter) getPresenter()).onItemClick(data);
                }
            }
        });

        // Created once the adapter is attached, then handed to the presenter, which holds it from
        // here on.
        ExposureTracker exposureTracker = new ExposureTracker(resultRecyclerView);
        ((CommonSearchResultPresenter) getPresenter()).setExposureTracker(exposureTracker);


        DividerDecoration divider = new DividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_min), false);
        resultRecyclerView.addItemDecoration(divider);
    }

    /**
     * Replaces the list with a first page. The header count comes from the result's total, not
     * from the number of rows in this page.
     */
    public void showSearchResult(SearchResult result) {
        List<SearchResult.GoodVOsBean> newList = result.getGoodVOs();
        resultAdapter.setData(newList);
        hideLoading();

        // The header reads the formatted total, a space and the search_count_append string.
        String count = NumberUtils.ProgressFormatter.format(result.getTotalCount(),0,true) + " " +
                getString(R.string.search_count_append);
        resultCountText.setText(count);
        showMoreTagsIcon();

        // Sorting is allowed only when this page has rows; an empty page removes the sort click
        // listeners.
        if (newList != null && newList.isEmpty()) {
            // 空值不能排序
            setSortEnabled(false);
        } else {
            // 有值才可以排序
            setSortEnabled(true);
        }
        finishLoading(true, newList.isEmpty());
    }

    /**
     * Every appended page disables sorting; only a later showSearchResult with rows turns it back
     * on.
     */
    public void appendResults(List<SearchResult.GoodVOsBean> list) {
        resultAdapter.addData(list);
        hideLoading();

        // 下拉加载更多中途不能排序
        setSortEnabled(false);
        finishLoading(false, list.isEmpty());
    }

    /**
     * Only the click listeners on the sort icon and on its label change with canSort. The
     * unconditional VISIBLE that follows the keyword check decides the final visibility, so the
     * icon stays shown.
     */
    private void setSortEnabled(boolean canSort) {
        if (StringUtils.isEmpty(searchWord) && !isSearchByWord) {
            priceSortButton.setVisibility(View.VISIBLE);
        } else {
            // 搜索状态下不知道搜出啥 不能按价格排序
            priceSortButton.setVisibility(View.INVISIBLE);
        }
        priceSortButton.setVisibility(View.VISIBLE);  //  放弃显示搜索关键词 就全部显示排序
        if (canSort) {
            priceSortButton.setOnClickListener(priceSortClickListener);
            findViewById(R.id.tvBtnToolbarPriceSort).setOnClickListener(priceSortClickListener);
        } else {
            priceSortButton.setOnClickListener(null);
            findViewById(R.id.tvBtnToolbarPriceSort).setOnClickListener(null);
        }
    }

    /**
     * Switches the more-tags control to its icon form; the text and the icon share one click
     * listener set in initToolbar.
     */
    private void showMoreTagsIcon() {
        moreTagsText.setVisibility(View.INVISIBLE);
        moreTagsIcon.setVisibility(View.VISIBLE);
    }

    /**
     * A failed load clears the loading indicator, puts the empty-result text in the header and
     * blocks sorting before the base class shows the error.
     */
    public void showLoadResult(boolean isRefresh, String errorMsg) {
        hideLoading();
        showEmptyTitle();
        setSortEnabled(false);
        showLoadError(isRefresh, errorMsg);
    }

    /**
     * Adds half a turn on each call, so the arrow reads 0, 180 and 360 degrees after zero, one and
     * two calls; the view's rotation is the only record of direction here.
     */
    public void rotateSortIcon() {
        priceSortButton.setRotation(priceSortButton.getRotation() + 180f);
    }

    private void showEmptyTitle() {
        resultCountText.setText(R.string.search_result_empty);
    }

    /**
     * Load-more and refresh both pass the current keyword and mode, so a changed keyword also
     * applies to the next page request.
     */
    @Override
    protected void onLoadMore() {
        ((CommonSearchResultPresenter) getPresenter()).loadMore(searchWord, isSearchByWord);
    }

    @Override
    protected void onRefresh() {
        ((CommonSearchResultPresenter) getPresenter()).refresh(searchWord, isSearchByWord);
    }

    /**
     * Attaches the close, sort and more-tags listeners; setSortEnabled later replaces or removes
     * the sort listeners set here.
     */
    @Override
    protected void initToolbar() {
        super.initToolbar();

        closeButton = (ImageView) findViewById(R.id.btnToolbarClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        priceSortButton = (ImageView) findViewById(R.id.btnToolbarPriceSort);
        priceSortButton.setOnClickListener(priceSortClickListener);

        findViewById(R.id.tvBtnToolbarPriceSort).setOnClickListener(priceSortClickListener);

        View.OnClickListener moreTagsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshSearchTags();
            }
        };

        moreTagsText = (TextView) findViewById(R.id.tvSearchResultMoreTags);
        moreTagsIcon = (ImageView) findViewById(R.id.ivSearchResultMoreTags);
        moreTagsText.setOnClickListener(moreTagsClickListener);
        moreTagsIcon.setOnClickListener(moreTagsClickListener);
    }

    public CommonSearchResultPresenter newPresenter() {
        return new CommonSearchResultPresenter();
    }

    /**
     * Reloads the tag strip; the more-tags controls call this, and so can other code.
     */
    public void refreshSearchTags() {
        searchTagManager.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 修改关键词的请求码
        if (requestCode == 2011) {
            // 直接输入关键字后修改
            if (resultCode == Activity.RESULT_OK) {
                // 传回关键字
                isSearchByWord = false;
                // Reads the same "SEARCH_WORD" extra that InputWordActivity returns; a keyword
                // edited this way leaves keyword-search mode.
                searchWord = data.getStringExtra("SEARCH_WORD");
                showLoading();
                // 需要重新搜索
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((CommonSearchResultPresenter) getPresenter()).reload(searchWord, isSearchByWord);
                    }
                }, 200);
                searchTagManager.setSearchWord(searchWord);
                // An empty keyword puts the hint back in the box, matching what searchAndShow
                // shows when no keyword was given.
                if (TextUtils.isEmpty(searchWord)) {
                    // 清空了搜索关键字
                    searchWordText.setText(getString(R.string.tip_search_keyword));
                } else {
                    // 刷新搜索关键字
                    searchWordText.setText(searchWord);
                }
            }
        } else {
            // Every other request code is passed to the tag manager and also turns keyword mode
            // off.
            searchTagManager.onActivityResult(requestCode, resultCode, data);

            isSearchByWord = false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(logTag, "onRestart : " + searchTagManager.getState());
        // The flag is cleared before the refresh, so one refresh happens each time it is set and
        // the screen is returned to.
        if (searchTagManager.needsRefresh()) {
            searchTagManager.setNeedsRefresh(false);
            // 回到栈顶 刷新顶部条
            searchTagManager.refresh();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        Log.w(logTag, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The tag manager is released before the base class teardown runs.
        searchTagManager.release();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_search_result;
    }
}
