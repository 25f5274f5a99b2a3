/*
 * Loads and updates the filter tags shown in SearchConditionView, with TagManager as the shared
 * store of tags and their selections. The view is held weakly, so each callback checks getView()
 * and stops once the view is gone. Results from chooser screens only ask the view to redraw. The
 * exception is a price result, which first writes the minimum and maximum into TagManager.
 */
package com.cydanix.watch.ui.search.result.common;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.data.model.SearchConditions;
import com.cydanix.watch.data.model.SearchTag;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.ui.search.condition.tag.TagManager;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

class SearchConditionPresenter {
    private static final String logTag = "SearchCondition";

    /**
     * A weak reference does not keep the view, or the activity it holds, reachable.
     */
    private Reference<SearchConditionView> viewRef;

    public SearchConditionPresenter(SearchConditionView view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * Uses the tags already held by TagManager and only fetches from the server when none are
     * loaded.
     */
    void loadTags() {
        SearchConditionView view = getView();
        if (view == null) {
            return;
        }
        List<SearchTag> tags = TagManager.getTags();
        if (tags.isEmpty()) {
            fetchTags(view);
        } else {
            view.showTags(tags);
        }
    }

    /**
     * On success, the activity's loading dialog is dismissed, TagManager is rebuilt from the
     * reply, and the passed view is shown a new list holding TagManager's tags. On failure, the
     * dialog is dismissed and a toast carries the error message. The request passes null instead
     * of a lifecycle binding.
     */
    private void fetchTags(final SearchConditionView view) {
        RemoteSource.getSearchTags(new OnDataFetch<RemoteResponse<SearchConditions>>() {
            @Override
            public void onSuccess(RemoteResponse<SearchConditions> response) {
                if (getView() == null) {
                    return;
                }
                SearchConditions conditions = response.getData();
                SearchConditionPresenter.this.getView().refreshActivity();

                if (view != null) {
                    TagManager.initTags(conditions);
                    List<SearchTag> list = new LinkedList<>();
                    list.addAll(TagManager.getTags());
                    view.showTags(list);
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.debugTagged(logTag, "fail:" + error);
                if (getView() == null) {
                    return;
                }
                SearchConditionPresenter.this.getView().refreshActivity();
                ToastUtils.showToast(ZiApp.getInstance(), "Fetch search conditions fail:" + error.getMessage());
            }
        }, null);

    }

    /**
     * Reads the minimum and maximum from PRICE_ONE and PRICE_TWO. They are only stored when
     * SEARCH_TAG_ID names a known tag, and they go to TagManager's price selection rather than to
     * that tag. The view is redrawn in either case.
     */
    void onPriceResult(Intent data) {
        String minPrice = data.getStringExtra("PRICE_ONE");
        String maxPrice = data.getStringExtra("PRICE_TWO");
        String tagId = data.getStringExtra("SEARCH_TAG_ID");
        SearchTag theTag = TagManager.findTag(tagId);
        if (theTag != null) {
            TagManager.setPriceSelection(minPrice, maxPrice);
        }
        if (getView() != null) {
            getView().notifyTagsChanged();
        }

    }

    @Nullable
    private SearchConditionView getView() {
        if (viewRef != null) {
            return viewRef.get();
        } else {
            return null;
        }
    }

    void onChoosePriceResult(Intent data) {
        if (getView() != null) {
            getView().notifyTagsChanged();
        }
    }

    void onSearchTagResult(Intent data) {
        if (getView() != null) {
            getView().notifyTagsChanged();
        }
    }

    /**
     * Returns the selected brand's id, or null when the brand tag holds no valid selection. This
     * expects TagManager to contain a tag with id ID_TAG_BRAND.
     */
    String selectedBrandId() {
        SearchTag brandTag = TagManager.findTag("ID_TAG_BRAND");
        if (brandTag.isSelectedValidValue()) {
            return brandTag.getSelectedValue().getId();
        } else {
            return null;
        }
    }

    boolean hasBrandSelected() {
        return selectedBrandId() != null;
    }

    void onBrandResult(Intent data) {
        if (getView() != null) {
            getView().notifyTagsChanged();
        }
    }
}
