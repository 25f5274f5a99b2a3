/*
 * Turns the goods-list filter keys, a sort mode and paging into one RequestParams for the list
 * request. The same params instance is kept for the builder's life, so each buildParams call
 * writes over it, and keys from earlier calls stay unless written again or removed. The sort mode
 * is held apart from the keys, is changed by setSortMode or togglePriceSort, and is sent only when
 * the sort key carries no choice of its own.
 */
package com.cydanix.watch.ui.transaction.hk.market;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.outlet.FilterTag;
import com.cydanix.watch.data.model.outlet.FilterTagKey;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.util.common.NumberUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilterParamBuilder {
    public static final String SORT_DEFAULT = "DEFAULT";

    public static final String SORT_PRICE_DESC = "PRICE_DESC";
    public static final String SORT_PRICE_ASC = "PRICE_ASC";
    public static final String SORT_HOT = "HOT";

    public static final String SORT_THRIFT = "THRIFT";

    private RequestParams params;

    /**
     * Read and flipped only by togglePriceSort. Starting true makes the first toggle from a
     * non-price mode give PRICE_ASC.
     */
    private boolean ascending = true;
    private String sortMode = SORT_DEFAULT;

    public FilterParamBuilder(){
        params = new RequestParams();
    }

    /**
     * Gives the sort key's tag id. It gives SORT_DEFAULT when the key, its tag or the id is null,
     * or when the id is "ALL".
     */
    private String sortValue(FilterTagKey key){
        if(key == null){
            return SORT_DEFAULT;
        }
        if (key.getFilterTag() == null) {
            return SORT_DEFAULT;
        }

        String id = key.getFilterTag().getId();
        if(id == null || id.equals("ALL")){
            return SORT_DEFAULT;
        }
        return id;
    }
    /**
     * Gives the tag id only when the key reports hasValue(). Otherwise it gives null, which
     * buildParams still passes to putString for that key.
     */
    private String filterValue(FilterTagKey key){
        if(key == null){
            return null;
        }
        FilterTag filterTag = key.getFilterTag();
        if (filterTag == null) {
            return null;
        }

        String s = null;
        if(key.hasValue()) {
            s = filterTag.getId();
        }
        return s;
    }

    /**
     * 更新请求参数.
     * pageHelper:
     * 1. 重置页码
     * 2. 获取下一页码
     * @param resetPage 如果true则重置分页, 如果false则使用下一页.
     * @param keys  筛选键.
     * @return 更新后的请求参数.
     */
    public RequestParams buildParams(boolean
                                             resetPage,
                                     ListPageHelper pageHelper,
                                     FilterTagKey... keys
    ){
        // pageHelper must not be null; it alone decides the page number sent.
        int pageNo;
        if(resetPage){
            pageNo = pageHelper.resetToFirstPage();
        } else {
            pageNo = pageHelper.getNextPage();
        }

        // TOUCH_TAG_SORT writes "sort", TOUCH_TAG_PRICE writes the price bounds, and every other
        // type maps to its own request key.
        for(FilterTagKey key : keys) {
            // TOUCH_TAG_SORT: 排序, TOUCH_TAG_PRICE: 价格区间
            if(key.getTouchType() == FilterTagKey.TOUCH_TAG_SORT){
                // Without a choice in the sort key, the order tags' mode (setSortMode,
                // togglePriceSort) is sent.
                String sort = sortValue(key);
                params.putString("sort", SORT_DEFAULT.equals(sort) ? sortMode : sort);
            } else if (key.getTouchType() == FilterTagKey.TOUCH_TAG_PRICE) {
                applyPriceRange(key);
            } else{
                String filterKey = FilterTagKey.getRequestParamKey(key.getTouchType());
                params.putString(filterKey, filterValue(key));
            }
        }

        // 添加分页参数.
        params.putInt("page", pageNo).putInt("size", 10);

        return params;
    }

    /**
     * Strips every non-digit character, so "5000以下" gives "5000" and "1万" gives "1". The pattern
     * is compiled on each call, and the input must not be null.
     */
    public static String digitsOnly(String input) {
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(input);
        return m.replaceAll("").trim();
    }

    public RequestParams getParams() {
        return params;
    }

    public void setSortMode(String sortMode) {
        this.sortMode = sortMode;
    }

    public void putParam(String key, String value) {
        params.putString(key, value);
    }

    /**
     * Reads the bounds from the tag's name. "5000以下" splits into one part and sets only
     * priceRangeLte=5000. "1万-2万" splits into two parts, giving priceRangeGte=10000 and
     * priceRangeLte=20000. A key without a value removes both bounds, and a name made only of
     * hyphens splits to nothing and changes neither bound.
     */
    private void applyPriceRange(FilterTagKey key) {
        if (key.hasValue()) {
            String n = key.getFilterTag().getName();
            String[] pair = n.split("-");
            if (pair.length == 0) {
                return;
            } else if (n.contains("以下")) {
                int first = parsePrice(pair[0]);
                params.putInt("priceRangeLte", first);
                // The opposite bound is removed so that a bound left from an earlier range is not
                // sent with this one-sided range.
                params.remove("priceRangeGte");
            } else if (n.contains("以上")) {
                int last = parsePrice(pair[0]);
                params.putInt("priceRangeGte", last);
                params.remove("priceRangeLte");
            } else {
                int first = parsePrice(pair[0]);
                int last = parsePrice(pair[1]);
                params.putInt("priceRangeLte", last);
                params.putInt("priceRangeGte", first);
            }
        } else{
            params.remove("priceRangeLte");
            params.remove("priceRangeGte");
        }
    }

    /**
     * Flips the direction only when the mode is already a price sort; from any other mode it
     * returns to the last direction. Trace: DEFAULT gives PRICE_ASC, a second call gives
     * PRICE_DESC, and after setSortMode(SORT_HOT) the next call gives PRICE_DESC again.
     */
    public void togglePriceSort() {
        if(sortMode.equals(SORT_PRICE_ASC) || sortMode.equals(SORT_PRICE_DESC)){
            ascending = !ascending;
        }
        if(ascending){
            sortMode = SORT_PRICE_ASC;
        } else {
            sortMode = SORT_PRICE_DESC;
        }
    }

    /**
     * Keeps the digits and scales them by the unit found in the string: 千, k or K multiply by
     * 1000, and 万, w or W multiply by 10000. For example, "2万" gives 2 × 10000 = 20000 and "5000"
     * gives 5000. Null input, and any exception while parsing, give 0.
     */
    public int parsePrice(String priceString) {
        if (priceString == null) {
            return 0;
        }
        try {
            int value = NumberUtils.IntParser.parse(digitsOnly(priceString));

            if(priceString.contains("千") || priceString.contains("k")
                    || priceString.contains("K")
                    ){
                value *= 1000;
            } else if(priceString.contains("万") || priceString.contains("w")
                    || priceString.contains("W")
                    ){
                value *= 10000;
            }

            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

}
