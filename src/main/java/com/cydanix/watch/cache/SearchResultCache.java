package com.cydanix.watch.cache;

import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.data.model.SearchResultWrapper;
import com.cydanix.zilib.http.RemoteResponse;

import java.util.List;

/**
 * The last photo recognition: the watches found and the id the server gave the capture, read by
 * the result pages after the camera screen.
 */
public class SearchResultCache {

    private static final SearchResultCache instance = new SearchResultCache();

    private List<SearchResult.GoodVOsBean> goodsList;
    private String watchVideoId;

    public static SearchResultCache getInstance() {
        return instance;
    }

    public void setResponse(RemoteResponse<SearchResultWrapper> response) {
        SearchResultWrapper wrapper = response.getData();
        goodsList = wrapper == null ? null : wrapper.getList();
        watchVideoId = wrapper == null ? null : wrapper.getWatchVideoId();
    }

    public List<SearchResult.GoodVOsBean> getSearchResults() {
        return goodsList;
    }

    public List<SearchResult.GoodVOsBean> getGoodsList() {
        return goodsList;
    }

    public String getWatchVideoId() {
        return watchVideoId;
    }

    /**
     * The capture as the server knows it: the id it gave the recognition.
     */
    public String getCaptureMd5() {
        return watchVideoId;
    }
}
