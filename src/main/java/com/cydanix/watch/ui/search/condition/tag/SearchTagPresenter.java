/*
 * Supplies SearchByTagActivity with tags and applies chooser results to them, keeping all tag
 * state in the static TagManager. refreshTags serves cached tags once conditions have loaded, and
 * otherwise fetches them after a short delay. The chooser result handlers update TagManager where
 * needed and ask the view to redraw.
 */
package com.cydanix.watch.ui.search.condition.tag;

import android.content.Intent;
import android.os.Handler;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.data.model.SearchConditions;
import com.cydanix.watch.data.model.SearchTag;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;

public class SearchTagPresenter extends BasePresenter<SearchByTagActivity> {
    private static final String LOG_TAG = "SearchTagPresent";


    /**
     * 从api 读取标签
     */
    private void loadSearchTags() {
        if (!hasView()) return;
        final OnDataFetch<RemoteResponse<SearchConditions>> callback = new OnDataFetch<RemoteResponse<SearchConditions>>() {
            @Override
            public void onSuccess(RemoteResponse<SearchConditions> result) {
                SearchConditions data = result.getData();
                if (hasView()) {
                    getView().dismissLoadingDialog();
                    // TagManager is rebuilt before the view reads its list; a null payload leaves
                    // conditions unloaded, so the next refresh fetches again.
                    TagManager.initTags(data);
                    getView().showSearchTags(TagManager.getTags());
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.debugTagged(LOG_TAG, "fail:" + error);
                if (!hasView()) return;
                getView().showErrorMessage(error.getMessage());
                getView().dismissLoadingDialog();
                ToastUtils.showToast(ZiApp.getInstance(), error.getMessage());
            }
        };

        // The request starts 200 ms later on a Handler bound to the calling thread's looper, and
        // hasView is checked again because the view may leave in between.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasView()) return;
                RemoteSource.getSearchTags(callback, getView().bindToLifecycle());
            }
        }, 200);
    }

    void resetTagsIfLoaded() {
        // Skipped when conditions never loaded.
        if (TagManager.isConditionsLoaded()) {
            TagManager.resetSelections();
        }
    }


    /**
     * 获取已选品牌的 id
     */
    String getBrandId() {
        SearchTag brand = TagManager.findTag(TagManager.BRAND_TAG_ID);
        // Returns null when the brand tag holds no valid selection; the brand tag must already
        // exist, which initTags ensures.
        return brand.isSelectedValidValue() ? brand.getSelectedValue().getId() : null;
    }

    /**
     * 刷新tag列表
     */
    void refreshTags() {
        if (TagManager.isConditionsLoaded()) {
            if (hasView()) {
                getView().showSearchTags(TagManager.getTags());
            }
        } else {
            loadSearchTags();
        }
    }


    boolean hasBrandSelected() {
        return getBrandId() != null;
    }

    public void applyTagFromIntent(Intent data) {
        if (data == null) return;
        // The tag named by SEARCH_TAG_ID goes back to its default value; a null intent or an
        // unknown id changes nothing.
        String tagId = data.getStringExtra("SEARCH_TAG_ID");
        SearchTag tag = TagManager.findTag(tagId);
        if (tag != null) {
            tag.setSelectValue(SearchTag.createDefaultValue(tag));
        }
    }


    /**
     * 选择品牌后刷新标签
     */
    void refreshAfterBrand(Intent data) {
        if (hasView()) {
            //refresh tag
            getView().refreshTagItems();
        }
    }

    /**
     * 设置价格并刷新标签
     */
    void applyPriceResult(Intent data) {

        // data must not be null here. Prices "100" and "500" give the price tag the label "100 -
        // 500"; the label is set only when the tag id in the intent is found.
        String priceOne = data.getStringExtra("PRICE_ONE");
        String priceTwo = data.getStringExtra("PRICE_TWO");
        SearchTag priceTag = TagManager.findTag(data.getStringExtra("SEARCH_TAG_ID"));
        if (priceTag != null) {
            TagManager.setPriceSelection(priceOne, priceTwo);
        }
        if (hasView()) {
            getView().refreshTagItems();
        }
    }

    /**
     * 选择标签值后刷新标签
     */
    void refreshAfterTagValue(Intent data) {
        // The intent is not read; only a redraw happens.
        if (hasView()) {
            getView().refreshTagItems();
        }
    }

    /**
     * 选择价格后刷新标签
     */
    void refreshAfterPrice(Intent data) {
        if (hasView()) {
            getView().refreshTagItems();
        }
    }
}
