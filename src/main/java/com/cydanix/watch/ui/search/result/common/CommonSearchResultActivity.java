/*
 * Shows watch search results for one of three kinds of request, chosen in applyIntent from the
 * launching intent: a serialized SearchParams object, a data URI with brand and series query
 * parameters, or a plain keyword. onInitData binds views, builds the tag grid and result list,
 * then calls applyIntent; onNewIntent reruns applyIntent on a reused instance. Searches go through
 * CommonSearchResultPresenter, which answers through showResult for a first page,
 * showSearchResults for appended items and showError on failure. The fields keyword, searchParams
 * and searchByWord are shared state. A non-null searchParams wins over the keyword in the refresh,
 * load-more, sort and keyword-edit paths.
 */
package com.cydanix.watch.ui.search.result.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.theme.StatusBarHelper;
import com.cydanix.watch.theme.ThemeManager;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.data.model.searchfilter.SearchParams;
import com.cydanix.watch.ui.search.condition.tag.TagManager;
import com.cydanix.watch.ui.search.filter.ui.SearchFilterActivity;
import com.cydanix.watch.adapter2.WatchSearchAdapter;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.ui.adapter.CommonViewHolder;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

public class CommonSearchResultActivity extends BaseMvpActivity<CommonSearchResultPresenter> {

    private static final String TAG = "SearchResult";

    private TextView brandCnView;

    private TextView brandEnView;

    private LinearLayout brandDetailLayout;

    private ConstraintLayout searchWordLayout;

    ImageView closeButton;
    ImageView priceSortButton;
    TextView searchWordView;
    TextView moreTagsText;
    ImageView moreTagsIcon;
    RecyclerView resultList;
    ConstraintLayout emptyLayout;

    private TextView resultTitle;
    private TextView emptyTitle;

    private GridView tagGrid;

    private com.cydanix.watch.ui.search.adapter.SearchGridAdapter tagAdapter;

    /**
     * Tags for the empty-result grid. applyIntent refills this list in place from the
     * "string_selected" extra, and showResult then notifies tagAdapter.
     */
    private List<String> selectedTags = new ArrayList<>();

    private WatchSearchAdapter resultAdapter;

    private SearchConditionView searchHelper;

    /**
     * Action from the latest applyIntent; handleAction changes state only for "SEARCH_BY_WORD".
     */
    private String action;

    /**
     * Current keyword, "" when none. parseSearchParams resets it on every intent, parseDeepLink
     * clears it, and onActivityResult replaces it with the returned SEARCH_WORD.
     */
    private String keyword;
    /**
     * Non-null only when the intent carried a "params" extra. While it is set, every search goes
     * through searchByParams, and an edited keyword is written into it.
     */
    private SearchParams searchParams;

    /**
     * Brand and series fields come from intent extras or deep-link query parameters. A non-empty
     * brandNameCn switches the toolbar to the brand header and the filter screen to brand mode.
     */
    private String brandNameCn;
    private String brandNameEn;
    private String brandId;
    private String seriesId;
    private String seriesName;

    /**
     * Sent to the presenter with the keyword. It becomes true for the SEARCH_BY_WORD action, and
     * false after a deep link or any activity result other than request 2012.
     */
    private boolean searchByWord = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_search_result;
    }

    private void bindViews() {
        brandCnView = (TextView) findViewById(R.id.brand_cn);
        brandEnView = (TextView) findViewById(R.id.brand_en);

        brandDetailLayout = (LinearLayout) findViewById(R.id.layout_brand_detail);
        searchWordLayout = (ConstraintLayout) findViewById(R.id.layoutToolbarSearchWord);

        closeButton = (ImageView) findViewById(R.id.btnToolbarClose);
        priceSortButton = (ImageView) findViewById(R.id.btnToolbarPriceSort);
        searchWordView = (TextView) findViewById(R.id.tvSearchWord);

        moreTagsText = (TextView) findViewById(R.id.tvSearchResultMoreTags);
        moreTagsIcon = (ImageView) findViewById(R.id.ivSearchResultMoreTags);

        resultList = (RecyclerView) findViewById(R.id.rcvSearchResult);

        emptyLayout = (ConstraintLayout) findViewById(R.id.layout_empty);

        emptyTitle = (TextView) findViewById(R.id.txt_empty_title);
        tagGrid = (GridView) findViewById(R.id.gridView_empty);

    }

    /**
     * The grid adapter receives selectedTags once here; later changes reach it through
     * notifyDataSetChanged in showResult.
     */
    private void initTagGrid() {
        tagAdapter = new com.cydanix.watch.ui.search.adapter.SearchGridAdapter(this);
        tagAdapter.setItems(selectedTags);
        tagGrid.setAdapter(tagAdapter);
    }

    /**
     * Looks up rcvCommonList, replacing the view bindViews stored in resultList, and wires item
     * clicks, paging and dividers. getPresenter() is dereferenced directly, so the presenter must
     * exist by the time onInitData runs.
     */
    private void initResultList() {
        resultList = (RecyclerView) findViewById(R.id.rcvCommonList);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new WatchSearchAdapter(this);
        resultList.setAdapter(resultAdapter);
        resultAdapter.setListener(new AdapterItemListener<SearchResult.GoodVOsBean, CommonViewHolder>() {
            @Override
            public void onItemClick(int position, SearchResult.GoodVOsBean item, int type, CommonViewHolder holder) {
                super.onItemClick(position, item, type, holder);
                if (getPresenter() == null)
                    return;
                // The action is read at click time. "SELECT_WATCH" hands the good back to the
                // caller and closes; any other action, or a missing one turned into "", lets the
                // presenter open the good.
                String action = getIntent().getAction();
                if (action == null)
                    action = "";

                switch (action) {
                    case "SELECT_WATCH":
                        returnSelectedGood(item);
                        break;
                    default:
                        getPresenter().onGoodClick(item);
                }
            }
        });
        ListPageHelper pageHelper = new ListPageHelper(resultList);
        getPresenter().setPageHelper(pageHelper);

        LinearDividerDecoration decoration = new LinearDividerDecoration(this.getResources().getDimensionPixelOffset(R.dimen.margin_space_min), false);
        resultList.addItemDecoration(decoration);
    }

    private void hideMoreTags() {
        moreTagsText.setVisibility(View.INVISIBLE);
        moreTagsIcon.setVisibility(View.INVISIBLE);
    }

    private void showEmptyHint() {
        resultTitle.setText(R.string.search_result_empty);
    }

    @Override
    protected void onLoadMore() {
        // Params take precedence over the keyword, as in onRefresh. The false flag here and the
        // true flag there separate appending the next page from reloading the first page.
        if (searchParams != null) {
            getPresenter().searchByParams(searchParams, false);
        } else {
            getPresenter().loadMoreKeyword(keyword, searchByWord);
        }
    }

    public void showSearchCondition() {
        searchHelper.show();
    }

    /**
     * Adds 180 degrees on each call, so the arrow flips with every sort toggle; two calls look the
     * same as none (0, 180, 360).
     */
    public void rotateSortIcon() {
        priceSortButton.setRotation(priceSortButton.getRotation() + 180);
    }

    /**
     * Request 2012 with RESULT_OK carries a SEARCH_WORD extra, the key InputWordActivity returns.
     * Any other request goes to searchHelper and clears searchByWord. A cancelled request 5003
     * also passes its data to searchHelper as a tag result and refreshes its tags.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2012) {
            if (resultCode == RESULT_OK) {
                keyword = data.getStringExtra("SEARCH_WORD");
                Log.e("mKeyWord", "---" + keyword);
                showLoadingDialog();
                // The search is posted to run 200 ms later, after the label and searchHelper below
                // are updated, so it checks getPresenter() again. With params, the new keyword is
                // written into them first so the params search uses it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getPresenter() == null) return;
                        if (searchParams != null) {
                            searchParams.setKeyword(keyword);
                            getPresenter().searchByParams(searchParams, true);
                        } else {
                            getPresenter().searchKeyword(keyword, searchByWord);
                        }
                    }
                }, 200);
                searchHelper.setKeyword(keyword);
                // An empty or missing word shows the hint text in the label instead.
                if (TextUtils.isEmpty(keyword)) {
                    searchWordView.setText(getString(R.string.tip_search_keyword));
                } else {
                    searchWordView.setText(keyword);
                }
            }

        } else {
            searchHelper.onActivityResult(requestCode, resultCode, data);
            searchByWord = false;
        }
        if (resultCode == RESULT_CANCELED && requestCode == 5003) {
            searchHelper.onTagResult(data);
            searchHelper.notifyTagsChanged();
        }
    }

    /**
     * Closes searchHelper's view and calls the static SearchFilterActivity.finishActivity and
     * TagManager.resetSelections before super.onDestroy, since those act on state held outside
     * this instance.
     */
    @Override
    protected void onDestroy() {
        searchHelper.closeView();
        SearchFilterActivity.finishActivity();
        TagManager.resetSelections();
        super.onDestroy();
    }

    /**
     * A reused instance takes the new intent through the same path as onInitData, replacing the
     * params, brand fields and keyword.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        applyIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XLog.debugTagged(TAG, "onRestart : " + searchHelper.isDialogShowing());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        XLog.warnTagged(TAG, "onStop");
        super.onStop();
    }

    /**
     * Reloads the first page: searchByParams with the true flag, or refreshKeyword for keyword
     * searches.
     */
    @Override
    protected void onRefresh() {

        if (searchParams != null) {
            getPresenter().searchByParams(searchParams, true);
        } else {
            getPresenter().refreshKeyword(keyword, searchByWord);
        }
    }

    /**
     * Shared by the sort icon and its label. toggleSortOrder runs before the search so page one is
     * reloaded in the new order. Clicks do nothing while there is no presenter.
     */
    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getPresenter() != null) {
                showLoadingDialog();
                getPresenter().toggleSortOrder();
                if (searchParams != null) {
                    getPresenter().searchByParams(searchParams, true);
                } else {
                    getPresenter().searchKeyword(keyword, searchByWord);
                }
            }
        }
    };

    @Override
    protected void initToolbar() {
        super.initToolbar();
        closeButton = (ImageView) findViewById(R.id.btnToolbarClose);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        priceSortButton = (ImageView) findViewById(R.id.btnToolbarPriceSort);

        priceSortButton.setOnClickListener(sortClickListener);
        findViewById(R.id.tvBtnToolbarPriceSort).setOnClickListener(sortClickListener);

        // Opens SearchFilterActivity with the current keyword under "Key". A non-empty brandNameCn
        // selects "brand" mode and forwards the brand and series extras; otherwise "result" mode
        // is sent.
        View.OnClickListener filterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommonSearchResultActivity.this, SearchFilterActivity.class);
                intent.putExtra("Key", keyword);
                if (brandNameCn != null && brandNameCn.length() > 0) {
                    intent.putExtra("FilterType", "brand");
                    intent.putExtra("brand_id", brandId);
                    intent.putExtra("series_id", seriesId);
                    intent.putExtra("series_name", seriesName);
                    intent.putExtra("name_cn", brandNameCn);
                    intent.putExtra("name_en", brandNameEn);

                } else {
                    intent.putExtra("FilterType", "result");
                }
                startActivity(intent);
                overridePendingTransition(R.anim.dialog_enter_top, 0);
            }
        };

        moreTagsText = (TextView) findViewById(R.id.tvSearchResultMoreTags);

        moreTagsIcon = (ImageView) findViewById(R.id.ivSearchResultMoreTags);

        moreTagsText.setOnClickListener(filterClickListener);
        moreTagsIcon.setOnClickListener(filterClickListener);

    }

    /**
     * Any data URI counts as a deep link. Its query parameters overwrite all brand fields, and a
     * missing parameter gives null. keyword is then cleared and searchByWord turned off. Returns
     * false only when the intent has no data.
     */
    private boolean parseDeepLink(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            brandId = uri.getQueryParameter("brandId");
            brandNameCn = uri.getQueryParameter("brandName");
            seriesId = uri.getQueryParameter("seriesId");
            seriesName = uri.getQueryParameter("seriesName");
            brandNameEn = uri.getQueryParameter("brandNameEn");
            keyword = "";
            searchByWord = false;
            return true;
        }
        return false;
    }

    /**
     * Only "SEARCH_BY_WORD" changes state, and this method never sets searchByWord back to false.
     */
    private void handleAction(Intent intent) {
        XLog.infoTagged(TAG, "CommonSearchResultActivity:" + intent.getAction());
        action = intent.getAction();
        if (action != null)
            if (action.equals("SEARCH_BY_WORD")) {
                searchByWord = true;
            }
    }

    /**
     * enable attaches or removes the sort listener on both the icon and its label. The final
     * visibility depends only on keyword. With no keyword, both views are hidden. With a keyword,
     * the icon is shown, and both views are activated when searchParams is non-empty and
     * deactivated otherwise. Example: keyword "abc" with empty params leaves a visible but
     * deactivated button.
     */
    private void updateSortButton(boolean enable) {

        if (!StringUtils.isNotEmpty(keyword) && !searchByWord) {
            priceSortButton.setVisibility(View.INVISIBLE);
        } else {
            priceSortButton.setVisibility(View.VISIBLE);
        }
        priceSortButton.setVisibility(View.VISIBLE);

        if (enable) {
            priceSortButton.setOnClickListener(sortClickListener);
            findViewById(R.id.tvBtnToolbarPriceSort).setOnClickListener(sortClickListener);
        } else {
            priceSortButton.setOnClickListener(null);
            findViewById(R.id.tvBtnToolbarPriceSort).setOnClickListener(null);
        }
        if (!StringUtils.isNotEmpty(keyword)) {
            priceSortButton.setVisibility(View.INVISIBLE);
            TextView top = (TextView) findViewById(R.id.tvBtnToolbarPriceSort);
            top.setVisibility(View.INVISIBLE);
        } else {
            priceSortButton.setVisibility(View.VISIBLE);
            TextView top = (TextView) findViewById(R.id.tvBtnToolbarPriceSort);
            if (searchParams != null && !searchParams.isEmpty()) {
                ViewUtils2.activate(top, priceSortButton);
            } else {
                ViewUtils2.deactivate(top, priceSortButton);
            }
        }
    }

    /**
     * parseSearchParams must run first: it fills searchParams, the brand fields and keyword that
     * handleAction and the branches below read. The branches are: with params, reload page one;
     * with a data URI, request tags via loadSearchTags; otherwise, run a keyword refresh. The
     * loading dialog is shown before any branch.
     */
    private void applyIntent(Intent intent) {
        /* text/keyword / search params */

        String showText = parseSearchParams(intent);
        searchWordView.setText(showText); // Default showText

        handleAction(intent);
        StatusBarHelper.tintImage(priceSortButton, ThemeManager.getInstance().getSecondaryTheme().getTintColor());

        showLoadingDialog();

        if (searchParams != null) {
            // Takes the params' keyword as it is, even when null or empty. parseSearchParams, by
            // contrast, keeps the extra's word when the params keyword is empty.
            keyword = searchParams.getKeyword();
            searchHelper.setKeyword(keyword);
            ArrayList<String> selected = intent.getStringArrayListExtra("string_selected");
            if (selected != null && !selected.isEmpty()) {
                selectedTags.clear();
                selectedTags.addAll(selected);
            }
            if (brandNameCn != null && brandNameCn.length() > 0) {
                searchWordLayout.setVisibility(View.GONE);
                brandDetailLayout.setVisibility(View.VISIBLE);
                // With a series id, the header joins brand and series names with no separator,
                // e.g. "A" and "B" show "AB".
                if (seriesId != null) {
                    brandCnView.setText(String.format("%s%s", brandNameCn, seriesName));
                    brandEnView.setText(brandNameEn);
                } else {
                    brandCnView.setText(brandNameCn);
                    brandEnView.setText(brandNameEn);
                }
            }
            getPresenter().searchByParams(searchParams, true);
        } else if (parseDeepLink(intent)) {
            // A deep link closes any open filter screen before showing the brand header. Both
            // branches below request tags with the same four values; only the header text differs.
            SearchFilterActivity.finishActivity();
            searchWordLayout.setVisibility(View.GONE);
            brandDetailLayout.setVisibility(View.VISIBLE);
            if (seriesId != null) {
                brandCnView.setText(String.format("%s%s", brandNameCn, seriesName));
                brandEnView.setText(brandNameEn);
                getPresenter().loadSearchTags(brandId, brandNameCn, seriesId, seriesName);
            } else {
                brandCnView.setText(brandNameCn);
                brandEnView.setText(brandNameEn);
                getPresenter().loadSearchTags(brandId, brandNameCn, seriesId, seriesName);
            }
        } else {
            getPresenter().refreshKeyword(keyword, searchByWord);
        }
    }

    /**
     * Views must be bound and searchHelper created before applyIntent, which writes to
     * searchWordView and searchHelper. Tapping the keyword label asks the presenter to open
     * keyword input with the current word.
     */
    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setRefreshEnabled(true);
        bindViews();
        resultTitle = (TextView) findViewById(R.id.tvTitleSearchResult);

        /* result part */
        initTagGrid();
        initResultList();
        searchHelper = new SearchConditionView(this);
        searchWordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().openInputWord(keyword);
            }
        });

        applyIntent(getIntent());
    }


    /**
     * Appends items to the adapter rather than replacing them as showResult does, hides the empty
     * layout, re-enables refresh and paging, and passes whether the list was empty to
     * updateRefreshState.
     */
    public void showSearchResults(List<SearchResult.GoodVOsBean> list) {
        setRefreshEnabled(true);
        setLoadMoreEnabled(true);
        emptyLayout.setVisibility(View.GONE);
        resultAdapter.addItems(list);
        dismissLoadingDialog();
        updateRefreshState(false, list.isEmpty());
    }

    /**
     * Used in SELECT_WATCH mode. It returns the default image URL, the good id, and a name made by
     * joining the brand, series and good native names with no separator (e.g. "A", "B", "C" give
     * "ABC"), then closes the screen.
     */
    private void returnSelectedGood(SearchResult.GoodVOsBean item) {
        String brandName = item.getGoodInfo().getBrandInfo().getBrandNameNative();
        String seriesName = item.getGoodInfo().getSeriesInfo().getSeriesNameNative();
        String goodName = item.getGoodInfo().getGoodNameNative();

        Intent data = new Intent();
        data.putExtra("URL", item.getGoodInfo().getImageDefault());
        String name = brandName + seriesName + goodName;
        data.putExtra("GOODS_NAME", name);
        data.putExtra("GOODS_ID", item.getGoodInfo().getId());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Shows the empty-result title, detaches the sort listeners, and forwards isUpload and the
     * message to finishRefreshWithMessage.
     */
    public void showError(boolean isUpload, String errorMsg) {
        dismissLoadingDialog();
        showEmptyHint();
        updateSortButton(false);
        finishRefreshWithMessage(isUpload, errorMsg);
    }

    /**
     * Reads every field from extras, replacing values from a previous intent; an absent extra
     * gives null. Keyword precedence: a non-empty params keyword, then the SEARCH_WORD extra, then
     * the hint text. Example: SEARCH_WORD "abc" with params keyword "" shows "abc"; with "xyz" it
     * shows "xyz". With neither, keyword is "" and the hint is shown. searchHelper must already
     * exist.
     */
    private String parseSearchParams(Intent intent) {
        searchParams = (SearchParams) intent.getSerializableExtra("params");

        brandNameCn = intent.getStringExtra("name_cn");
        brandNameEn = intent.getStringExtra("name_en");
        brandId = intent.getStringExtra("brand_id");
        seriesId = intent.getStringExtra("series_id");
        seriesName = intent.getStringExtra("series_name");
        String keyword = intent.getStringExtra("SEARCH_WORD");
        String showText = "";
        this.keyword = "";
        if (keyword != null && !TextUtils.isEmpty(keyword)) {
            showText = keyword;
            this.keyword = showText;
            searchHelper.setKeyword(this.keyword);
        } else {
            showText = getString(R.string.tip_search_keyword);
        }
        if (searchParams != null && searchParams.getKeyword() != null) {
            if (searchParams.getKeyword().length() > 0) {
                this.keyword = searchParams.getKeyword();
                showText = searchParams.getKeyword();
                searchHelper.setKeyword(this.keyword);
            }
        }
        return showText;
    }

    /**
     * Replaces the list with the first page and scrolls to the top. An empty result shows the
     * empty layout with the keyword in quotes, disables sort, refresh and paging, and titles the
     * screen with the zero-count string. Otherwise the total count, formatted by NumberUtils, is
     * followed by the count suffix.
     */
    public void showResult(SearchResult result) {
        List<SearchResult.GoodVOsBean> list = StringUtils.safeList(result.getGoodVOs());
        resultAdapter.replaceItems(list);
        resultAdapter.notifyDataSetChanged();
        resultList.scrollToPosition(0);

        String desc = "";
        hideMoreTags();
        if (list != null && list.isEmpty()) {
            updateSortButton(false);
        } else {
            updateSortButton(true);
        }

        if (list.isEmpty()) {
            desc = getString(R.string.watch_num_zero);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyTitle.setText(String.format("\"%s\"", keyword));

            tagAdapter.notifyDataSetChanged();
            setRefreshEnabled(false);
            setLoadMoreEnabled(false);
        } else {
            setRefreshEnabled(true);
            setLoadMoreEnabled(true);
            emptyLayout.setVisibility(View.GONE);

            String countText = NumberUtils.IntParser.format(result.getTotalCount(), 0, true);
            desc = countText + " " + getString(R.string.search_count_append);
            updateRefreshState(true, list.isEmpty());
        }
        resultTitle.setText(desc);
        dismissLoadingDialog();
    }

    @Override
    public CommonSearchResultPresenter createPresenter() {
        return new CommonSearchResultPresenter();
    }
}
