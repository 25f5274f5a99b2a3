/*
 * Keeps one process-wide list of SearchFindBean results that any caller can store with setResults
 * and read back with getResults. getInstance creates the single shared instance lazily, using
 * double-checked locking on the volatile field. The Context argument is accepted but not stored.
 */
package com.cydanix.watch.ui.search.cache;

import android.content.Context;

import com.cydanix.watch.data.model.searchfilter.SearchFindBean;

import java.util.List;

public class SearchFindCache {

    private volatile static SearchFindCache instance;

    List<SearchFindBean> results;

    private SearchFindCache(Context context) {

    }

    public List<SearchFindBean> getResults() {
        return results;
    }

    public void setResults(List<SearchFindBean> results) {
        this.results = results;
    }

    public static SearchFindCache getInstance(Context context) {
        if (null == instance) {
            synchronized (SearchFindCache.class) {
                if (null == instance) {
                    instance = new SearchFindCache(context);
                }
            }
        }
        return instance;
    }
}
