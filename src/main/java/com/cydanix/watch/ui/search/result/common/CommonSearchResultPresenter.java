/*
 * Builds paged goods search requests for the common search result screen and passes each server
 * reply back to the attached view. Keyword searches go through fetchGoods, which turns the tags
 * currently selected in TagManager into brand, series, price-range and attribute parameters.
 * searchByParams instead copies the fields of a SearchParams object. Both add the current sort
 * order and the page chosen by the shared ListPageHelper. A first-page reply resets the helper and
 * replaces the whole result, while a later page reports its item count to the helper and appends
 * only the goods. loadSearchTags fills TagManager with the server's conditions, preselects any
 * brand or series passed in, then runs the first keyword-free search.
 */
package com.cydanix.watch.ui.search.result.common;

import android.content.Intent;
import android.util.Log;

import com.cydanix.watch.R;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.Brand;
import com.cydanix.watch.data.model.SearchConditions;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.data.model.SearchTag;
import com.cydanix.watch.data.model.Series;
import com.cydanix.watch.data.model.searchfilter.SearchParams;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.search.condition.tag.TagManager;
import com.cydanix.watch.ui.search.video.fillinfo.SelectionHolder;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.log.XLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the common search result screen. It builds the goods search request from the tags
 * selected in TagManager or from a SearchParams object. Results are paged through the
 * ListPageHelper, so setPageHelper must be called before any search runs.
 */
public class CommonSearchResultPresenter extends BasePresenter<CommonSearchResultActivity> {

    private static final String logTag = "SearchResult";
    /**
     * Sort direction on official price, read by sortParam each time a request is built. It starts
     * descending and only toggleSortOrder flips it.
     */
    private boolean ascending = false;

    /**
     * Supplied by setPageHelper. Every search path dereferences it to pick the page number, so it
     * has to be set before the first request.
     */
    private ListPageHelper pageHelper;


    /**
     * Gathers all selected value ids that share one label id, so they are sent as a single
     * attribute entry holding labelId and a valueIds array.
     */
    private static class AttributeParam {
        String labelId;
        List<String> valueIds = new LinkedList<>();
        /**
         * Created once per instance, so calling toJson again rewrites the same two properties on
         * the same object.
         */
        JsonObject json = new JsonObject();

        public JsonObject toJson() {
            json.addProperty("labelId", labelId);
            JsonArray array = new JsonArray();
            // Value ids keep their insertion order, which follows the order of the selected tags.
            for (String s : valueIds) {
                array.add(s);
            }
            json.add("valueIds", array);
            return json;
        }
    }

    /**
     * keyword表示搜索的关键词，空代表不限定关键词（只按标签搜索）
     */
    private void fetchGoods(final int size, final String keyword, final boolean isFirstPage, final boolean isTagSearch) {
        // Returns without doing anything when the view is gone, because building the request reads
        // view resources and the view's lifecycle binding.
        if (!isViewAttached()) {
            return;
        }

        // Read even for a tag search, but the tags are only turned into parameters when
        // isTagSearch is false.
        final List<SearchTag> tags = TagManager.getSelectedTags();

        String orderStr = sortParam(this.ascending);

        final RequestParams params = new RequestParams();

        int page;
        // A first page rewinds the helper through resetToFirstPage and uses the page it returns.
        // Any other call asks getNextPage for the page number.
        if (isFirstPage) {
            page = pageHelper.resetToFirstPage();
        } else {
            page = pageHelper.getNextPage();
        }
        // Attributes are grouped by tag id, so two selected values under the same label merge into
        // one AttributeParam instead of two entries.
        Map<String, AttributeParam> attributeMap = new HashMap<>();
        List<String> seriesIdList = new LinkedList<>();
        List<String> brandIdList = new LinkedList<>();
        List<String> searchTagList = new LinkedList<>();
        // When isTagSearch is true, no selected tag is sent, and the request carries only keyword,
        // sort, page and size.
        if (!isTagSearch) {

            for (SearchTag tag : tags) {
                if (tag == null) {
                    continue;
                }
                // A price tag sends its selected value's name, trimmed, as a range string. When
                // that name equals the localized "unlimited" text, no price filter is added. The
                // list is put again under the same key after each add, so the final request holds
                // every range collected.
                if (tag.getType().equals("TAG_TYPE_PRICE")) {
                    if (!tag.getSelectedValue().getName()
                            .equals(getView().getResources().getString(R.string.search_tag_unlimited))) {
                        searchTagList.add(
                                tag.getSelectedValue().getName().trim());
                        params.put("secondhandPriceRanges", searchTagList);
                    }
                } else if (tag.getType().equals("TAG_TYPE_BRAND")) {
                    // Brand and series tags add the selected value's id to their own list. As with
                    // prices, the whole list is re-put after each add.
                    brandIdList.add(tag.getSelectedValue().getId());
                    params.put("brandIds", brandIdList);
                } else if (tag.getType().equals("TAG_TYPE_SERIES")) {
                    seriesIdList.add(tag.getSelectedValue().getId());
                    params.put("seriesIds", seriesIdList);
                } else {

                    // Every other tag type is treated as an attribute. For example, two tags with
                    // id L1 and value ids v1 and v2 become one entry: labelId L1, valueIds [v1,
                    // v2].
                    AttributeParam param = attributeMap.get(tag.getId());
                    if (param == null) {
                        param = new AttributeParam();
                        attributeMap.put(tag.getId(), param);
                    }
                    param.labelId = tag.getId();
                    param.valueIds.add(tag.getSelectedValue().getId());
                    Log.d(logTag, tag.getTitle() + "  " + tag.getId() + "  " + tag.getSelectedValue().getName() + "  " + tag.getSelectedValue().getId());

                }
            }
        }
        // The attributes key is only sent when at least one attribute tag was selected.
        if (!attributeMap.isEmpty()) {
            params.put("attributes", toAttributeJsonList(attributeMap));
        }
        // A null keyword becomes empty. Trimming and then removing carriage returns and line feeds
        // keeps pasted text as one term; for example, " ab\ncd " becomes "abcd".
        String theKeyword = keyword == null ? "" : keyword;
        theKeyword = theKeyword.trim().replaceAll("\r|\n", "");
        XLog.debugTagged(logTag, "search keyWord:" + theKeyword);
        // An empty keyword is left out of the request instead of being sent blank.
        if (!StringUtils.isEmpty(theKeyword)) {
            params.putString("keyword", theKeyword);
        }

        params.putString("sort", orderStr);

        params.putInt("page", page)
                .putInt("size", size);
        final OnDataFetch<RemoteResponse<SearchResult>> listener = new OnDataFetch<RemoteResponse<SearchResult>>() {

            @Override
            public void onSuccess(RemoteResponse<SearchResult> response) {
                // Checks attachment again because the reply may arrive after the view has been
                // detached.
                if (!isViewAttached()) {
                    return;
                }
                // On a first page, the helper's count is reset and the whole SearchResult goes to
                // the view. On later pages, the helper is told how many goods arrived and only the
                // goods list is appended.
                if (isFirstPage) {
                    pageHelper.resetPage();
                    getView().showResult(response.getData());
                } else {
                    pageHelper.onLoadMoreSuccess(response.getData().getGoodVOs().size());
                    getView().showSearchResults(response.getData().getGoodVOs());
                }

            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                // isFirstPage lets the view tell a failed initial load apart from a failed
                // load-more.
                getView().showError(isFirstPage, error.getMessage());
            }
        };

        RemoteSource.searchGoods(params, listener, getView().bindToLifecycle());
    }

    /**
     * Searches with a prepared SearchParams instead of the selected tags, always 20 results per
     * page, and shows the loading dialog before the request. Unlike fetchGoods, it sends the
     * keyword and every range list exactly as given, without filtering them.
     */
    public void searchByParams(SearchParams searchParams, final boolean isFirstPage) {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingDialog();
        String orderStr = sortParam(this.ascending);
        final RequestParams params = new RequestParams();
        params.putInt("page", isFirstPage ? pageHelper.resetToFirstPage() : pageHelper.getNextPage())
                .putInt("size", 20);
        new GsonBuilder().disableHtmlEscaping().create();
        // Attributes are keyed by label id, so when two entries share a label only the later one
        // is kept.
        Map<String, SearchParams.AttributesBean> attributeMap = new HashMap<>();
        if (searchParams.getAttributes() != null) {
            for (int i = 0; i < searchParams.getAttributes().size(); i++) {
                attributeMap.put(searchParams.getAttributes().get(i).getLabelId(),
                        searchParams.getAttributes().get(i));
            }
        }
        params.putString("keyword", searchParams.getKeyword());
        params.put("seriesIds", searchParams.getSeriesIds());
        params.put("brandIds", searchParams.getBrandIds());
        params.put("officialPriceRanges", searchParams.getOfficialPriceRanges());
        params.put("preservationRateRanges", searchParams.getPreservationRateRanges());
        params.put("secondhandPriceRanges", searchParams.getSecondhandPriceRanges());
        params.putString("sort", orderStr);
        // Each kept AttributesBean is serialized field by field through Gson in toAttributeJson.
        if (!attributeMap.isEmpty()) {
            params.put("attributes", toAttributeJson(attributeMap));
        }
        final OnDataFetch<RemoteResponse<SearchResult>> listener = new OnDataFetch<RemoteResponse<SearchResult>>() {

            @Override
            public void onSuccess(RemoteResponse<SearchResult> response) {
                if (!isViewAttached()) {
                    return;
                }
                if (isFirstPage) {
                    pageHelper.resetPage();
                    getView().showResult(response.getData());
                } else {
                    pageHelper.onLoadMoreSuccess(response.getData().getGoodVOs().size());
                    getView().showSearchResults(response.getData().getGoodVOs());
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showError(isFirstPage, error.getMessage());
            }
        };
        Log.e("params", params.toJsonString());
        RemoteSource.searchGoods(params, listener, getView().bindToLifecycle());
    }

    /**
     * Gson turns each bean into a JSON tree. The list follows HashMap iteration order, not the
     * order of the input attributes.
     */
    private List<JsonElement> toAttributeJson(Map<String, SearchParams.AttributesBean> map) {
        Gson gson = new Gson();
        List<JsonElement> list = new LinkedList<>();
        for (SearchParams.AttributesBean bean : map.values()) {
            list.add(gson.toJsonTree(bean));
        }
        return list;
    }

    /**
     * Order follows HashMap iteration, so attribute entries are not sent in selection order.
     */
    private List<JsonElement> toAttributeJsonList(Map<String, AttributeParam> map) {
        List<JsonElement> list = new LinkedList<>();
        for (AttributeParam bean : map.values()) {
            list.add(bean.toJson());
        }
        return list;
    }

    /**
     * The helper owns the page counter that both fetchGoods and searchByParams read and reset.
     */
    public void setPageHelper(ListPageHelper pageHelper) {
        this.pageHelper = pageHelper;
    }

    /**
     * All keyword searches use a page size of 10. searchKeyword and refreshKeyword both start from
     * the first page, while loadMoreKeyword requests the next one.
     */
    public void searchKeyword(String keyWord, boolean isTagSearch) {
        fetchGoods(10, keyWord, true, isTagSearch);
    }

    public void refreshKeyword(String keyWord, boolean tagSearch) {
        fetchGoods(10, keyWord, true, tagSearch);
    }

    public void loadMoreKeyword(String keyWord, boolean isTagSearch) {
        fetchGoods(10, keyWord, false, isTagSearch);
    }

    /**
     * Flips the order and rotates the sort icon. No request is sent from here.
     */
    void toggleSortOrder() {
        this.ascending = !this.ascending;
        if (isViewAttached()) {
            getView().rotateSortIcon();
        }
    }

    /**
     * Results are always sorted by official price; only the direction changes.
     */
    private String sortParam(boolean ascending) {
        if (ascending) {
            return "officialPrice,asc";
        } else {
            return "officialPrice,desc";
        }
    }

    /**
     * Opens the keyword input screen with the current text. Its result comes back to the activity
     * under request code 2012.
     */
    public void openInputWord(String curString) {
        Intent intent = new Intent(getView(), InputWordActivity.class);
        intent.putExtra("SEARCH_WORD", curString);
        getView().startActivityForResult(intent, 2012);
    }

    /**
     * Opens the detail page using the good's info id, but only while the view is attached.
     */
    void onGoodClick(SearchResult.GoodVOsBean good) {
        if (isViewAttached()) {
            openDetail(good.getGoodInfo().getId());
        }
    }

    private void openDetail(String theGoodId) {
        ActivityNavigator2.openSkuById(getView(), theGoodId);
    }

    /**
     * Fetches the search conditions, rebuilds TagManager from them, then preselects a brand and a
     * series, each only when both its id and its name were given. Each preselection is also stored
     * in SelectionHolder. The request passes null instead of a lifecycle binding, and a failure
     * does nothing.
     */
    void loadSearchTags(final String brandIdExtra, final String brandNameExtra, final String seriesIdExtra,final String seriesNameExtra) {
        RemoteSource.getSearchTags(new OnDataFetch<RemoteResponse<SearchConditions>>() {
            @Override
            public void onSuccess(RemoteResponse<SearchConditions> response) {
                if (isViewAttached()) {
                    TagManager.initTags(response.getData());
                    if (brandIdExtra != null && brandNameExtra != null) {
                        Brand brand = new Brand();
                        brand.setId(brandIdExtra);
                        brand.setBrandNameNative(brandNameExtra);
                        TagManager.selectBrand(brand);
                        SelectionHolder.setBrand(brand);
                    }
                    if (seriesIdExtra != null && seriesNameExtra != null) {
                        Series series  = new Series();
                        series.setId(seriesIdExtra);
                        series.setSeriesNameNative(seriesNameExtra);
                        TagManager.selectSeries(series);
                        SelectionHolder.setSeries(series);
                    }
                    // Runs after the preselection so the first page already reflects the chosen
                    // brand and series.
                    refreshKeyword("", false);
                }
            }

            @Override
            public void onFail(NetError error) {

            }
        }, null);
    }


}
