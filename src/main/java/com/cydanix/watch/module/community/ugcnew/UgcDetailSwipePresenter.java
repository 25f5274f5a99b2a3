/*
 * Presenter for a swipe view over a list of UGC item ids. loadFromIntent must run first: it reads
 * the id list, start position and page number from the Intent and gives the list to the view. If
 * the position has no id, the view is finished instead. loadMoreUgc asks the server for the next
 * page through the shared ListPageHelper. It appends each non-null id to the same list the view
 * was given and passes both the whole list and the new ids to the view.
 */
package com.cydanix.watch.module.community.ugcnew;

import android.content.Intent;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.ContentData;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class UgcDetailSwipePresenter extends BasePresenter<UgcDetailSwipeActivity> {

    private ListPageHelper pageTracker = new ListPageHelper();

    private int position;

    private List<String> ugcIds;

    /**
     * Returns null when the list is missing or position is at or past its end, for example
     * position 3 with 3 ids.
     */
    private String getCurrentUgcId() {
        if (ugcIds != null && ugcIds.size()>position) {
            return ugcIds.get(position);
        }
        return null;
    }

    public void loadMoreUgc() {
        // Needs ugcIds already set by loadFromIntent; an empty list means there is nothing to page
        // after, so no request is made.
        if (ugcIds.size()==0) {
            return;
        }
        fetchUgcList(false);
    }

    private int page = 0;

    public void loadFromIntent(Intent intent) {
        if (intent == null) {
            getView().finishWithToast();
            return;
        }
        // A missing extra gives null here, which then makes getCurrentUgcId return null and finish
        // the view.
        ugcIds = (List<String>) intent.getSerializableExtra("LIST");
        position = intent.getIntExtra("POSITION",0);
        page = intent.getIntExtra("PAGE",0);
        // Seeds the tracker with the page the list came from, so the next request continues after
        // it.
        pageTracker.setPage(page);
        getView().setupPages(ugcIds);
        if (getCurrentUgcId() == null) {
            getView().finishWithToast();
        } else {
            getView().setCurrentPage(position);
        }
    }

    private void fetchUgcList(final boolean refresh) {

        OnDataFetch callback = new OnDataFetch<RemoteResponse<ContentData>>() {
            @Override
            public void onSuccess(RemoteResponse<ContentData> result) {
                List<UserProContent> list = result.getData().getList();
                List<String> ugcIds = new ArrayList<>();
                // Results that arrive after the view is detached are dropped without touching the
                // list or the tracker.
                if (isViewAttached()) {
                    for (UserProContent item : list) {
                        if (item == null || item.getUgcId() == null) {
                            continue;
                        }
                        ugcIds.add(item.getUgcId());
                    }
                    // The tracker is advanced by the raw page size, null entries included, not by
                    // the number of ids kept.
                    pageTracker.onLoadMoreSuccess(list.size());
                    UgcDetailSwipePresenter.this.ugcIds.addAll(ugcIds);

                    getView().appendPages(UgcDetailSwipePresenter.this.ugcIds, ugcIds);
                }
            }

            @Override
            public void onFail(NetError error) {

            }
        };

        int page = refresh ? pageTracker.resetToFirstPage() : pageTracker.getNextPage();
        RequestParams params = new RequestParams();
        params.putInt("page", page);
        // Each request asks for 10 items; loadMoreUgc always passes refresh as false, so this
        // takes the next page.
        params.putInt("size", 10);

        RemoteSource.getUserUgcList(params, callback, getView().bindToLifecycle());
    }

}
