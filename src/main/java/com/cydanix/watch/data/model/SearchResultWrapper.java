/*
 * Pairs a list of SearchResult.GoodVOsBean items with a single watchVideoId String. Both fields
 * are null until set, and the list getter returns the stored reference itself.
 */
package com.cydanix.watch.data.model;

import java.util.List;

public class SearchResultWrapper {

    private List<SearchResult.GoodVOsBean> list;
    private String watchVideoId;

    public List<SearchResult.GoodVOsBean> getList() {
        return list;
    }

    public String getWatchVideoId() {
        return watchVideoId;
    }

    public void setList(List<SearchResult.GoodVOsBean> list) {
        this.list = list;
    }

    public void setWatchVideoId(String watchVideoId) {
        this.watchVideoId = watchVideoId;
    }

}
