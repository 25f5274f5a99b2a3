/*
 * Drives the filtered goods list. It builds paged search requests from a filter selection and a
 * sort order, then hands the results to the attached AISelectFilterResultActivity. The constructor
 * takes a FilterLists, or an empty one for null, and walks its groups through collectSelected.
 * That step picks the groups shown as tags and seeds selectedFilters with every item already
 * marked selected. refreshGoods, loadMoreGoods, sortByCount and sortByPrice all end in
 * requestGoods, which reads selectedFilters, sortOrder and the page helper's position.
 * requestCount sends the same filter parameters for a selection the caller passes in, and every
 * network callback returns early once the view is detached.
 */
package com.cydanix.watch.module.watchfilter.aimark;

import android.util.Log;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.data.model.searchfilter2.FilterGroup;
import com.cydanix.watch.data.model.searchfilter2.FilterItem;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.module.watchfilter.param.FilterKeys;
import com.cydanix.watch.module.watchfilter.param.SelectedFilters;
import com.cydanix.watch.module.watchfilter.result.FilterLists;
import com.cydanix.watch.device.ListPageHelper;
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
 * 手表筛选-商品列表
 */

public class AISelectFilterPresenter extends BasePresenter<AISelectFilterResultActivity> {
        /**
         * Each sort value goes verbatim into the "sort" request parameter as a field name and a
         * direction joined by a comma.
         */
        public static String SORT_PRICE_DESC = "officialprice,desc";
        public static String SORT_PRICE_ASC = "officialprice,asc";
        public static String SORT_COUNT_DESC = "searchcount,desc";
    /**
     * Holds the page position across requests: requestGoods resets it on refresh and asks it for
     * the next page on load more.
     */
    private ListPageHelper pageHelper = new ListPageHelper();
    /**
     * The selection sent with every goods request. It is seeded in the constructor and returned as
     * the same object by getSelectedFilters, so changes made by callers reach the next request.
     */
    private SelectedFilters selectedFilters = new SelectedFilters();
    /**
     * Groups kept as tags. collectSelected adds a group only for the types shape, dialColor,
     * caseMaterial and funs, in the order of the group list.
     */
    private List<FilterGroup> filterGroups = new ArrayList<>();


    /**
     * The first request sorts by search count, descending.
     */
    private String sortOrder = SORT_COUNT_DESC;
    private FilterLists filterLists;

    /**
     * A null argument is replaced by an empty FilterLists, so getGroupList and getGroupByType can
     * be called later without a null check. populateGroups runs here so the selection is in place
     * before the first request.
     */
    public AISelectFilterPresenter(FilterLists filterLists) {
        this.filterLists = filterLists;
        if (filterLists == null) {
            this.filterLists = new FilterLists();
        }
        populateGroups();
    }

    private void populateGroups() {
        // Clearing first keeps a repeated call from adding each group to filterGroups twice.
        filterGroups.clear();
        for (FilterGroup group : filterLists.getGroupList()) {
            collectSelected(group.getType());
        }
    }

    public FilterLists getFilterLists() {
        return filterLists;
    }

    public List<FilterGroup> getFilterGroups() {
        return filterGroups;
    }

    /**
     * Joins the non-empty selected text of each group with "/" and drops a trailing slash. For
     * texts "Round", "" and "Steel": s becomes "Round/", the empty text is skipped, then "Steel/"
     * is appended, giving "Round/Steel/" and finally "Round/Steel". If every text is empty the
     * result is empty.
     */
    public String getSelectedText() {
        StringBuilder s = new StringBuilder();
        List<FilterGroup> groups = filterLists.getGroupList();
        for (FilterGroup group : groups) {
            String curText = group.getSelectedText();
            if (s.toString().equals("")) {
                s = new StringBuilder(curText);
            } else if (!curText.equals("")) {
                s.append(group.getSelectedText());
            }
            if (!curText.equals(""))
                s.append("/");
        }
        if (s.toString().endsWith("/")) {
            s.deleteCharAt(s.length() - 1);
        }
        return s.toString();
    }

    public SelectedFilters getSelectedFilters() {
        return selectedFilters;
    }

    public void refreshGoods() {
        requestGoods(true);
    }

    public void loadMoreGoods() {
        requestGoods(false);
    }

    /**
     * A new request is sent only when the order actually changes. Tapping the count sort while it
     * is active just repaints the sort colors.
     */
    void sortByCount() {
        if (!sortOrder.equals(SORT_COUNT_DESC)) {
            sortOrder = SORT_COUNT_DESC;
            getView().updateSortColors();
            requestGoods(true);
        }
        getView().updateSortColors();
    }

    /**
     * Cycles the price sort. From count sort or descending price it goes to ascending, and from
     * ascending to descending. It tells the view the direction each time and always restarts the
     * list at the first page.
     */
    void sortByPrice() {
        if (sortOrder.equals(SORT_COUNT_DESC)) {
            sortOrder = SORT_PRICE_ASC;
            getView().updatePriceSortOrder(true);
        } else if (sortOrder.equals(SORT_PRICE_ASC)) {
            sortOrder = SORT_PRICE_DESC;
            getView().updatePriceSortOrder(false);
        } else {
            sortOrder = SORT_PRICE_ASC;
            getView().updatePriceSortOrder(true);
        }
        requestGoods(true);
    }

    /**
     * Does nothing when no view is attached. The loading dialog and title are updated before the
     * call, and the request carries the view's request tag.
     */
    private void requestGoods(final boolean isRefresh) {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingDialog();
        getView().updateTitle();
        RequestParams params = new RequestParams();
        // A refresh restarts at the first page, and load more asks the page helper for the next one.
        // Each page holds 10 goods.
        params.putInt("page", isRefresh ? pageHelper.resetToFirstPage() : pageHelper.getNextPage())
                .putInt("size", 10);
        // One parameter per key in FilterKeys.ALL_KEYS, each holding the selection's label values
        // for that key.
        for (String key : FilterKeys.ALL_KEYS) {
            params.put(key, selectedFilters.getLabelValues(key));
        }
        params.putString("sort", sortOrder);
        RemoteSource.searchGoodsV2(params, new OnDataFetch<RemoteResponse<SearchResult>>() {
            @Override
            public void onSuccess(RemoteResponse<SearchResult> response) {
                if (!isViewAttached()) {
                    return;
                }
                // A response without data ends the load as a failure; a missing goods list is shown as empty.
                if (response == null || response.getData() == null) {
                    getView().showMessage(isRefresh, null);
                    return;
                }
                final SearchResult result = response.getData();
                // Null entries are stripped from the goods list before it reaches the view or the
                // page count.
                final List list = StringUtils.removeNulls(result.getGoodVOs());
                // A refresh resets the page helper and puts the cleaned list back into the result,
                // so showSearchResult gets the whole result. Load more passes only the new list to
                // showGoodsList.
                if (isRefresh) {
                    pageHelper.resetPage();
                    result.setGoodVOs(list);
                    getView().showSearchResult(result);
                } else {
                    // The page helper advances by the number of goods received, counted after nulls
                    // are removed.
                    pageHelper.onLoadMoreSuccess(list.size());
                    getView().showGoodsList(list);
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                // The same showMessage call as the empty-response case, with the error's message
                // in place of null.
                getView().showMessage(isRefresh, error.getMessage());
            }
        }, getView().getRequestTag());
    }

    /**
     * For shape, dialColor, caseMaterial and funs, the items come from the matching full list on
     * FilterLists and the group is added to filterGroups. Any other type reads the group's own
     * data and gets no tag. A type with no group, or a null item list, adds nothing. Every
     * non-null item whose selected flag is set goes into selectedFilters.
     */
    private void collectSelected(String type) {
        List<FilterItem> filterList = null;
        FilterGroup filterGroup = filterLists.getGroupByType(type);
        if (filterGroup == null) {
            return;
        }
        if (type.equals("shape")) {
            filterList = filterLists.getAllShapeList();
            filterGroups.add(filterGroup);
        } else if (type.equals("dialColor")) {
            filterList = filterLists.getAllFaceColorList();
            filterGroups.add(filterGroup);
        } else if (type.equals("caseMaterial")) {
            filterList = filterLists.getAllShellMaterialList();
            filterGroups.add(filterGroup);
        } else if (type.equals("funs")) {
            filterList = filterLists.getAllFunList();
            filterGroups.add(filterGroup);
        } else {
            filterList = filterLists.getGroupByType(type).getData();
        }
        if (filterList == null) {
            return;
        }
        for (FilterItem model : filterList) {
            if (model != null && model.isSelected()) {
                 selectedFilters.addItem(model);
            }
        }
    }

    /**
     * Asks for the number of goods matching the given selection, which shadows the selectedFilters
     * field; no sort or page is sent. The response data string goes straight to showFilterCount,
     * and a failure shows nothing.
     */
    public void requestCount(SelectedFilters selectedFilters) {
        if (!isViewAttached()) {
            return;
        }

        // Gson without HTML escaping, used only to log the selection map below.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        RequestParams params = new RequestParams();
        for (String key : FilterKeys.ALL_KEYS) {
            params.put(key, selectedFilters.getLabelValues(key));
        }
        OnDataFetch<RemoteResponse<String>> onDataFetch = new OnDataFetch<RemoteResponse<String>>() {
            @Override
            public void onSuccess(RemoteResponse<String> response) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showFilterCount(response.getData());
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
            }
        };
        Log.e("params", params.toJsonString());
        Log.e("params--", gson.toJson(selectedFilters.getFilterItemMap()));
        RemoteSource.searchGoodsCount(params, onDataFetch, getView().getRequestTag());
    }

    /**
     * Sets each non-null item in every group to selected exactly when the given selection contains
     * it. A null argument or a null group list leaves everything as it is.
     */
    private void applySelection(SelectedFilters selectedFilters, FilterLists filterLists) {
        if (selectedFilters == null || filterLists == null) {
            return;
        }
        List<FilterGroup> groups = filterLists.getGroupList();
        if (groups == null) {
            return;
        }
        for (FilterGroup group : groups) {
            if (group == null) {
                continue;
            }
            List<FilterItem> items = group.getData();
            for (FilterItem item : items) {
                if (item == null) {
                    continue;
                }
                if (!selectedFilters.containsItem(item)) {
                    item.setSelected(false);
                } else {
                    item.setSelected(true);
                }
            }
        }
    }

    /**
     * Builds a price sort value from a direction flag.
     */
    private String getSortParam(boolean isAsc) {
        return isAsc ? "officialPrice,asc" : "officialPrice,desc";
    }
}
