/*
 * Loads the data for the keyword input screen: filter conditions shown as find results, and hot
 * keywords shown as flow tags. Each request is bound to the view's lifecycle. A reply that arrives
 * after the view is detached is dropped, apart from the failure log of the filter request. For
 * keywords, a fixed local list replaces an empty server list or a failed request, while a null
 * list shows nothing.
 */
package com.cydanix.watch.ui.search.result.common;

import com.cydanix.watch.data.model.KeyWord;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.searchfilter.SearchFindBean;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.log.XLog;

import java.util.LinkedList;
import java.util.List;

public class InputWordPresenter extends BasePresenter<InputWordActivity> {

    private static final String logTag = "InputWrodPresenter";

    /**
     * Passes the server's list straight to the view; a failure is only logged.
     */
    public void loadFilterWords() {
        RemoteSource.getFilterCondition(new OnDataFetch<RemoteListResponse<SearchFindBean>>() {
            @Override
            public void onSuccess(RemoteListResponse<SearchFindBean> searchFindBeanRemoteResponse) {
                if (!isViewAttached()) {
                    return;
                }

                XLog.debugTagged(logTag, "RemoteResponse:" + searchFindBeanRemoteResponse.getData().size());

                List<SearchFindBean> findBeanList = searchFindBeanRemoteResponse.getData();
                getView().showFindResults(findBeanList);

            }

            @Override
            public void onFail(NetError error) {
                XLog.debugTagged(logTag, "RemoteResponse: onFail--" + error);
                if (!isViewAttached()) {

                }
            }
        }, getView().bindToLifecycle());

    }

    /**
     * Fallback set of seven hot words, built as a new list on each call.
     */
    private List<String> defaultWords() {
        List<String> words = new LinkedList<>();
        words.add("劳力士");
        words.add("爱彼");
        words.add("复杂功能计时系列");
        words.add("积家");
        words.add("百达翡丽");
        words.add("迪通拿");
        words.add("理查德米勒");
        return words;
    }

    void loadKeyWords() {
        RemoteSource.getKeyWords(new OnDataFetch<RemoteResponse<List<KeyWord>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<KeyWord>> listRemoteResponse) {
                if (!isViewAttached()) {
                    return;
                }
                // Null data leaves the tags unchanged, and an empty list falls back to the
                // defaults.
                List<String> theList = new LinkedList<>();
                List<KeyWord> words = listRemoteResponse.getData();
                if (words != null) {
                    if (!words.isEmpty()) {
                        theList = toWordList(listRemoteResponse.getData());
                    } else {
                        theList = defaultWords();
                    }

                    getView().showFlowTags(theList);
                }

            }

            @Override
            public void onFail(NetError error) {

                // On failure the default words are shown, provided the view is still attached.
                List<String> theList = defaultWords();
                if (!isViewAttached()) {
                    return;
                }
                getView().showFlowTags(theList);

            }
        }, getView().bindToLifecycle());

    }

    /**
     * Maps each KeyWord to its keyword text in the same order. Null or empty input gives an empty
     * list.
     */
    private List<String> toWordList(List<KeyWord> words) {
        List<String> wordList = new LinkedList<>();
        if (words == null || words.isEmpty()) {
            return wordList;
        }
        for (KeyWord word : words) {
            wordList.add(word.getKeyword());
        }
        return wordList;
    }

}
