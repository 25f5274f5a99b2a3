/*
 * Supplies word lists to SearchByWordActivity from three remote calls: prefixes for typed text,
 * hot brand names, and a keyword list. Each result is reduced to plain strings and sent to the
 * activity's showKeyWords; a failed call sends a fixed list of seven default words instead.
 * Callbacks check isViewAttached before they touch the view, and each request is bound to the
 * view's lifecycle through bindToLifecycle.
 */
package com.cydanix.watch.ui.search.condition.word;

import com.cydanix.watch.data.model.HotBrandBean;
import com.cydanix.watch.data.model.KeyWord;
import com.cydanix.watch.data.model.WordPrefix;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.OnRestfulDataFetch;
import com.cydanix.zilib.http.RemoteResponse;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchByWordPresenter extends BasePresenter<SearchByWordActivity> {


    /**
     * Reused by loadHotBrands: it is cleared and refilled on each success, and this same list
     * object is what showKeyWords receives.
     */
    private List<String> keyWords = new ArrayList<>();

    /**
     * Builds a new list on each call, so a caller can change it without affecting later fallbacks.
     */
    private List<String> getDefaultKeyWords() {
        List<String> keyWords = new LinkedList<>();
        keyWords.add("劳力士");
        keyWords.add("爱彼");
        keyWords.add("复杂功能计时系列");
        keyWords.add("积家");
        keyWords.add("百达翡丽");
        keyWords.add("迪通拿");
        keyWords.add("理查德米勒");
        return keyWords;
    }

    void loadWordPrefixes(String word) {
        // getView().bindToLifecycle() is read when the request is made, so a detached view must stop
        // here.
        if(!isViewAttached()) {
            return;
        }

        RemoteSource.getWatchSearchWordList(new OnRestfulDataFetch<List<WordPrefix>>() {
            @Override
            public void onSuccess(List<WordPrefix> data) {

                // The view can detach while the request is in flight, so attachment is checked
                // again in the callback.
                if(!isViewAttached()) {
                    return;
                }

                // 后台数据可能会为null
                if(data == null) {
                    data = new LinkedList<>();
                }

                // A null body has become an empty list by this point, so the activity's list and
                // tags are emptied rather than left stale.
                List<String> words = extractPrefixes(data);

                getView().showKeyWords(words);
            }

            @Override
            public void onFail(NetError error) {

                if(!isViewAttached()) {
                    return;
                }

                // On failure the seven defaults replace whatever was showing.
                List<String> keyWords = getDefaultKeyWords();

                if(!isViewAttached()) {
                    return;
                }

                getView().showKeyWords(keyWords);
            }
        },20, word, getView().bindToLifecycle());
    }

    void loadHotBrands(){
        EliService.getHotBrands(new OnDataFetch<RemoteResponse<HotBrandBean>>() {
            @Override
            public void onSuccess(RemoteResponse<HotBrandBean> data) {
                if(!isViewAttached()) {
                    return;
                }

                // Brand names are copied in server order into the shared keyWords list.
                List<HotBrandBean.ListBean> list = data.getData().getList();

                keyWords.clear();
                for(HotBrandBean.ListBean bean: list){
                    keyWords.add(bean.getBrandName());
                }

                getView().showKeyWords(keyWords);
            }

            @Override
            public void onFail(NetError error) {
                if(!isViewAttached()) {
                    return;
                }

                List<String> keyWords = getDefaultKeyWords();

                if(!isViewAttached()) {
                    return;
                }

                getView().showKeyWords(keyWords);
            }
        },getView().bindToLifecycle());
    }


    /**
     * Null data shows nothing and keeps the current words; an empty list shows the defaults;
     * otherwise each KeyWord's keyword string is shown.
     */
    void loadKeyWords() {

        RemoteSource.getKeyWords(new OnDataFetch<RemoteResponse<List<KeyWord>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<KeyWord>> data) {
                if(!isViewAttached()) {
                    return;
                }

                List<String> keyWords = new LinkedList<>();

                List<KeyWord> results = data.getData();
                if(results != null) {
                    if(results.isEmpty()) {
                        keyWords = getDefaultKeyWords();
                    } else {
                        keyWords = extractKeyWords(data.getData());
                    }

                    getView().showKeyWords(keyWords);
                }
            }

            @Override
            public void onFail(NetError error) {
                List<String> keyWords = getDefaultKeyWords();

                if(!isViewAttached()) {
                    return;
                }

                getView().showKeyWords(keyWords);
            }
        }, getView().bindToLifecycle());
    }


    /**
     * Maps each KeyWord to its keyword text in order; null or empty input gives an empty list,
     * never null.
     */
    private List<String> extractKeyWords(List<KeyWord> keyWords) {
        List<String> keys = new LinkedList<>();
        if(keyWords != null && !keyWords.isEmpty()) {
            for(KeyWord key : keyWords) {
                keys.add(key.getKeyword());
            }
        }
        return keys;
    }

    /**
     * Applies the same mapping to prefix results, taking each WordPrefix's prefix text.
     */
    private List<String> extractPrefixes(List<WordPrefix> keyWords) {
        List<String> keys = new LinkedList<>();
        if(keyWords != null && !keyWords.isEmpty()) {
            for(WordPrefix key : keyWords) {
                keys.add(key.getPrefix());
            }
        }
        return keys;
    }
}
