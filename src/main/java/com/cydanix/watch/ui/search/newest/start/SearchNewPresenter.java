/*
 * Supplies hot search keywords to SearchNewActivity: loadKeywords asks RemoteSource for them, maps
 * each KeyWord to its text, and hands the list to showHotWords. An empty server list or a failed
 * request falls back to seven built-in keywords, while a response with null data shows nothing.
 * Both callbacks check that the view is still attached, and the request is bound to the view's
 * lifecycle.
 */
package com.cydanix.watch.ui.search.newest.start;

import com.cydanix.watch.data.model.KeyWord;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;

import java.util.LinkedList;
import java.util.List;

public class SearchNewPresenter extends BasePresenter<SearchNewActivity> {
    private static final String TAG = "SearchNewPresenter";

    private List<String> getDefaultKeywords() {
        List<String> keywords = new LinkedList<>();
        keywords.add("劳力士");
        keywords.add("爱彼");
        keywords.add("复杂功能计时系列");
        keywords.add("积家");
        keywords.add("百达翡丽");
        keywords.add("迪通拿");
        keywords.add("理查德米勒");
        return keywords;
    }

    void loadKeywords() {
        // getView() is used at call time to bind the request, so this runs only once the activity
        // is attached, as it is from onInitData.
        RemoteSource.getKeyWords(new OnDataFetch<RemoteResponse<List<KeyWord>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<KeyWord>> response) {
                if (!isViewAttached()) return;
                List<String> keywords = new LinkedList<>();
                List<KeyWord> data = response.getData();
                if (data != null) {
                    // fall back to the default keywords when the server returns none
                    keywords = data.isEmpty() ? getDefaultKeywords() : toKeywordStrings(response.getData());
                    getView().showHotWords(keywords);
                }
            }

            @Override
            public void onFail(NetError error) {
                List<String> keywords = getDefaultKeywords();
                if (!isViewAttached()) return;
                getView().showHotWords(keywords);
            }
        }, getView().bindToLifecycle());
    }

    /**
     * Keeps the server order; null or empty input yields an empty list.
     */
    private List<String> toKeywordStrings(List<KeyWord> keywords) {
        List<String> keywordStrings = new LinkedList<>();
        if (keywords == null || keywords.isEmpty()) {
            return keywordStrings;
        }
        for (KeyWord keyword : keywords) {
            keywordStrings.add(keyword.getKeyword());
        }
        return keywordStrings;
    }
}
