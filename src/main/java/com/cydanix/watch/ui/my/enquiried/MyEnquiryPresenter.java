/*
 * Loads the user's enquiries in two steps and hands them to the activity. loadEnquiries fetches
 * the open enquiries into the shared enquiries list and then, whether that succeeds or fails, asks
 * fetchPage for the finished ones; loadMore calls fetchPage alone. On a refresh, the first
 * finished item is stamped with the page's item count, appended to enquiries, and the whole list
 * goes to onMoreLoaded. On load more, the page items go to onListLoaded and the page counter moves
 * on. Each step checks that the view is still attached before touching it.
 */
package com.cydanix.watch.ui.my.enquiried;

import android.os.Handler;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.EnquiryPrice;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyEnquiryPresenter extends BasePresenter<MyEnquiryActivity> {

    private final static int PAGE_SIZE = 10;

    /**
     * Tracks the page: reset after a refresh and advanced by the size of each load-more page.
     */
    private ListPageHelper pageCounter;

    /**
     * Holds the open enquiries from loadEnquiries, replaced on success and cleared on failure.
     * fetchPage appends the finished summary item to it.
     */
    private List<EnquiryPrice> enquiries;

    public MyEnquiryPresenter() {
        enquiries = new ArrayList<>();
        pageCounter = new ListPageHelper();
    }

    void onRefresh() {
        loadEnquiries();
    }

    void loadEnquiries() {

        // getView() is called here without a check, so the view must be attached when loading
        // starts.
        RemoteSource.getMyEnquiryList(new OnDataFetch<RemoteListResponse<EnquiryPrice>>() {
            @Override
            public void onSuccess(RemoteListResponse<EnquiryPrice> data) {
                enquiries = data.getData();
                if (isViewAttached()) {
                    fetchPage(true);
                }

            }

            @Override
            public void onFail(NetError error) {
                // On failure the previous list is emptied, so a refresh then shows the finished
                // summary on its own.
                enquiries.clear();
                if (isViewAttached()) {
                    fetchPage(true);
                }
            }
        },getView().getRequestTag());

    }

    void loadMore() {
        fetchPage(false);
    }

    private void fetchPage(final boolean refresh) {
        final OnDataFetch<RemoteListResponse<EnquiryPrice>> callback = new OnDataFetch<RemoteListResponse<EnquiryPrice>>() {
            @Override
            public void onSuccess(final RemoteListResponse<EnquiryPrice> data) {
                if (!isViewAttached()) {
                    return;
                }

                List<EnquiryPrice> emptyItems = new LinkedList<>(data.getData());
                if (refresh) {
                    // on refresh only the first finished enquiry is shown, carrying the finished count
                    if (!emptyItems.isEmpty()) {
                        // Example: a page of 7 finished items gives the first one a finished count
                        // of 7; with 3 open enquiries, the view receives 4 items.
                        EnquiryPrice finish = emptyItems.get(0);
                        finish.setFinishedCount(emptyItems.size());
                        enquiries.add(finish);
                    }

                    getView().onMoreLoaded(enquiries);
                    pageCounter.resetPage();
                } else {
                    // Load more passes only the new page, and its size tells the page counter how
                    // far to move.
                    getView().onListLoaded(emptyItems);
                    pageCounter.onLoadMoreSuccess(emptyItems.size());
                }

                getView().dismissLoadingDialog();
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoadingDialog();
                getView().showError(error.getMessage());
            }
        };

        RequestParams para = new RequestParams();
        // A refresh asks for the current page, and load more asks for the next one.
        int pageIndex = refresh ? pageCounter.getPage() : pageCounter.getNextPage();
        para.put("page", pageIndex);
        para.put("size", 1000000);
        // new Handler() binds to the calling thread's Looper, so fetchPage must run on a thread
        // that has one. The request is sent after 200 ms, and only if the view is still attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isViewAttached()){
                    RemoteSource.getMyEndEnquiryListSang(para, callback,getView().getRequestTag());
                }
            }
        },200);

    }







}
