/*
 * Runs the filtered goods search for a SearchFilterResultActivity, paging through results with the
 * current selections and sort order and asking for a count of matches. At construction it walks
 * the FilterLists groups, collecting the brand, gender, dialColor and caseMaterial groups into
 * groups and any items already flagged selected into selectedFilters. Sort changes and refresh
 * restart at the first page, while loadMore asks for the next one. Every network callback checks
 * that the view is still attached before touching it.
 */
package com.cydanix.watch.module.watchfilter.result;

import android.util.Log;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.data.model.searchfilter2.FilterGroup;
import com.cydanix.watch.data.model.searchfilter2.FilterItem;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.module.watchfilter.param.FilterKeys;
import com.cydanix.watch.module.watchfilter.param.SelectedFilters;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * presenter 负责搜索筛选的业务逻辑
 * 1. 列表
 * 1）分页加载
 */
public class SearchFilterPresenter extends BasePresenter<SearchFilterResultActivity> {

    /**
     * Tracks which page to request; reset on refresh and advanced by each load-more reply.
     */
    private ListPageHelper paginator = new ListPageHelper();
    private SelectedFilters selectedFilters = new SelectedFilters();
    private List<FilterGroup> groups = new ArrayList<>();
    /**
     * Starts sorted by search count, descending.
     */
    private String sortOrder = SORT_COUNT_DESC;
    /**
     * Sort values sent to the server as field,direction.
     */
    public static String SORT_PRICE_DESC = "officialprice,desc";
    public static String SORT_PRICE_ASC = "officialprice,asc";
    public static String SORT_COUNT_DESC = "searchcount,desc";

    public SearchFilterPresenter(FilterLists filterLists) {
        // The field must be set, falling back to an empty FilterLists, before loadGroups reads it.
        this.filterLists = filterLists;
        if (filterLists == null) {
            this.filterLists = new FilterLists();
        }
        loadGroups();
    }

    /**
     * Called only from the constructor; groups is cleared first, but selectedFilters is not.
     */
    private void loadGroups() {
        groups.clear();
        for (FilterGroup group : filterLists.getGroupList()) {
            initGroup(group.getType());
        }
    }

    public FilterLists getFilterLists() {
        return filterLists;
    }

    private FilterLists filterLists;

    public List<FilterGroup> getGroups() {
        return groups;
    }

    /**
     * Joins the non-empty selected texts of all groups with "/" in group order. For texts "A", "",
     * "B" the builder goes "A", "A/", "A/B/", and the trailing slash is cut to give "A/B"; with
     * nothing selected the result is empty. Each group's selected text must not be null.
     */
    public String getSelectionSummary() {
        StringBuilder stringBuilder = new StringBuilder();
        for (FilterGroup group : this.filterLists.getGroupList()) {
            String text = group.getSelectedText();
            // While nothing has been collected, the builder is rebuilt from the current text,
            // which may itself be empty and keep it empty.
            if (stringBuilder.toString().equals("")) {
                stringBuilder = new StringBuilder(text);
            } else {
                if (!text.equals("")) {
                    stringBuilder.append(group.getSelectedText());
                }
            }
            if (!text.equals("")) {
                stringBuilder.append("/");
            }
        }
        String ret = stringBuilder.toString();
        if (ret.endsWith("/")) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    public SelectedFilters getSelectedFilters() {
        return selectedFilters;
    }

    public void refresh() {
        fetchResults(true);
    }

    public void loadMore() {
        fetchResults(false);
    }

    /**
     * sort order趋势
     * 热门->价格升序->价格降序->价格升序
     */
    void sortByCount() {
        // Picking count while already sorted by count fetches nothing and only repaints the sort
        // colors.
        if (!sortOrder.equals(SORT_COUNT_DESC)) {
            sortOrder = SORT_COUNT_DESC;
            getView().updateSortColors();
            fetchResults(true);
        }
        getView().updateSortColors();
    }

    void toggleSortByPrice() {
        // From count order the price sort starts ascending, then alternates between ascending and
        // descending on each press; every press reloads from the first page.
        if (sortOrder.equals(SORT_COUNT_DESC)) {
            sortOrder = SORT_PRICE_ASC; // price asc
            getView().updatePriceSortIcon(true);
        } else if (sortOrder.equals(SORT_PRICE_ASC)) {
            sortOrder = SORT_PRICE_DESC; // price desc
            getView().updatePriceSortIcon(false);
        } else {
            sortOrder = SORT_PRICE_ASC; // price asc
            getView().updatePriceSortIcon(true);
        }
        fetchResults(true);
    }

    private void fetchResults(final boolean first) {
        if (!isViewAttached()) {
            return;
        }
        // Loading is shown and the title updated before the request goes out.
        getView().showLoadingDialog();
        getView().updateTitle();
        RequestParams requestParams = new RequestParams();
        requestParams
                .put("page", first ? paginator.resetToFirstPage() : paginator.getNextPage())
                .put("size", 10);
        // Each filter key is sent with this presenter's selected label values for it.
        for (String key : FilterKeys.ALL_KEYS) {
            requestParams.put(key, selectedFilters.getLabelValues(key));
        }
        requestParams.put("sort", sortOrder);
        RemoteSource.searchGoodsV2(requestParams, new OnDataFetch<RemoteResponse<SearchResult>>() {
            @Override
            public void onSuccess(RemoteResponse<SearchResult> searchResultRemoteResponse) {
                if (!isViewAttached()) {
                    return;
                }
                // A reply with no data ends the load as a failure; a missing goods list is shown
                // as empty.
                if (searchResultRemoteResponse == null
                        || searchResultRemoteResponse.getData() == null) {
                    getView().showLoadResult(first, null);
                    return;
                }
                SearchResult searchResult = searchResultRemoteResponse.getData();
                List list = StringUtils.toList(searchResult.getGoodVOs());
                // For a first page the paginator is reset and the whole result, carrying the
                // normalized list, replaces what the view shows; otherwise the paginator learns
                // how many goods came back and the view appends them.
                if (first) {
                    paginator.resetPage();
                    searchResult.setGoodVOs(list);
                    getView().showSearchResult(searchResult);
                } else {
                    paginator.onLoadMoreSuccess(list.size());
                    getView().appendGoods(list);
                }

            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                // The first flag tells the view whether a refresh or a load-more failed.
                getView().showLoadResult(first, error.getMessage());
            }
        }, getView().getRequestTag());

    }

    private void initGroup(String groupType) {
        List<FilterItem> toUpdate = null;
        FilterGroup targetGroup = this.filterLists.getGroupByType(groupType);
        // Types with no matching group are skipped. The four tab types take their items from the
        // FilterLists full lists and join groups; any other type reads only its own data and is
        // not added as a tab, though its flagged items still count as selected.
        if (targetGroup == null) {
            return;
        }
        if (groupType.equals("brand")) {
            //品牌类型
            toUpdate = this.filterLists.getAllBrandList();
            this.groups.add(targetGroup);

        } else if (groupType.equals("gender")) {
            //性别
            toUpdate = this.filterLists.getAllSexList();
            this.groups.add(targetGroup);

        } else if (groupType.equals("dialColor")) {
            //表面颜色
            toUpdate = this.filterLists.getAllFaceColorList();
            this.groups.add(targetGroup);

        } else if (groupType.equals("caseMaterial")) {
            //表壳材质
            toUpdate = this.filterLists.getAllShellMaterialList();
            this.groups.add(targetGroup);

        } else {
            toUpdate = this.filterLists.getGroupByType(groupType).getData();
        }
        if (toUpdate != null) {
            for (FilterItem item : toUpdate) {
                if (item != null && item.isSelected()) {
                    this.selectedFilters.addItem(item);
                }
            }
        }

    }

    private String priceSortOf(boolean isAscending) {
        String priceOrder = "officialPrice,";
        if (isAscending) {
            priceOrder += "asc";
        } else {
            priceOrder += "desc";
        }
        return priceOrder;
    }

    /**
     * Counts matches for the selection passed in, not this presenter's own selectedFilters, with
     * the same filter keys as fetchResults but no page, size or sort. The reply's data string goes
     * straight to the view, and a failure leaves the count text unchanged.
     */
    public void fetchCount(SelectedFilters selectedFilters) {
        if (!isViewAttached()) {
            return;
        }
        // Used only for the log line below, with HTML escaping off so the JSON prints as is.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        RequestParams requestParams = new RequestParams();
        for (String key : FilterKeys.ALL_KEYS) {
            requestParams.put(key, selectedFilters.getLabelValues(key));
        }
        OnDataFetch<RemoteResponse<String>> listener = new OnDataFetch<RemoteResponse<String>>() {
            @Override
            public void onSuccess(RemoteResponse<String> response) {
                if (!isViewAttached()) {
                    return;
                }
                getView().setCountText(response.getData());

            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
            }
        };
        Log.e("params", requestParams.toJsonString());
        Log.e("params--", gson.toJson(selectedFilters.getFilterItemMap()));


        RemoteSource.searchGoodsCount(requestParams, listener, getView().getRequestTag());
    }

    /**
     * Sync filterDlg selection state to filterlists
     */
    private void syncSelection(SelectedFilters selectedFilters, FilterLists filterLists) {
        if (selectedFilters == null || filterLists == null) {
            return;
        }
        List<FilterGroup> groups = filterLists.getGroupList();
        if (groups == null) {
            return;
        }
        for (FilterGroup group : groups) {
            if (group != null) {
                for (FilterItem item : group.getData()) {
                    if (item != null) {
                        if (!selectedFilters.containsItem(item)) {
                            item.setSelected(false);
                        } else {
                            item.setSelected(true);
                        }
                    }
                }
            }
        }
    }
}
