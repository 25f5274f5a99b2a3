/*
 * Loads the content feed page by page for LatestSocialFragment and keeps every loaded item in one
 * list. Both kinds of load share loadUgcList: a first page resets the pager and replaces the list,
 * while a next page appends and reports the count to the pager. Each result reaches the fragment
 * only while the view is attached. toImageBeans turns content items into grid images that carry
 * their ugc id.
 */
package com.cydanix.watch.ui.social.latest;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.ContentData;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.model.sang.ImageBean;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LatestSocialPresenter extends BasePresenter<LatestSocialFragment> {

    /**
     * Column count of the fragment's grid, shared by its layout manager and its spacing
     * decoration.
     */
    public static final int COLUMN_COUNT = 3;
    /**
     * Sent as "size" on every feed request.
     */
    public static final int PAGE_SIZE = 15;
    public static final int PRELOAD_COUNT = 5;

    private ListPageHelper paging = new ListPageHelper();

    /**
     * Kept in the same order as the fragment's adapter rows, since the fragment reads it by index
     * to remove items.
     */
    private List<UserProContent> contents = new ArrayList<>();

    public List<UserProContent> getContents() {
        return contents;
    }

    void loadFirstPage() {
        loadUgcList(true);
    }

    void loadNextPage() {
        loadUgcList(false);
    }

    private void loadUgcList(boolean isFirstPage) {
        OnDataFetch<RemoteResponse<ContentData>> onDataFetch = new OnDataFetch<RemoteResponse<ContentData>>() {
            @Override
            public void onSuccess(RemoteResponse<ContentData> response) {

                ContentData contentData = response.getData();

                List<UserProContent> list = contentData.getList();

                // The list and pager are only changed while the view is attached, so a result that
                // arrives after detaching leaves them as they were.
                if(isViewAttached()) {
                    if(isFirstPage) {
                        contents.clear();
                        contents.addAll(list);
                        paging.resetPage();
                        getView().replaceList(list);
                    } else {
                        contents.addAll(list);
                        paging.onLoadMoreSuccess(list.size());
                        getView().appendList(list);
                    }
                }
            }

            @Override
            public void onFail(NetError error) {
                if(isViewAttached()) {
                    // isFirstPage tells the fragment whether to end the refresh indicator or the
                    // load-more indicator.
                    getView().showError(error.getMessage(), isFirstPage);
                }
            }
        };

        // A first page takes its number from resetToFirstPage and a next page from getNextPage.
        // Both are then sent with PAGE_SIZE 15.
        int requestPage = isFirstPage ? paging.resetToFirstPage() : paging.getNextPage();

        RequestParams requestParams = new RequestParams();
        requestParams.putInt("page", requestPage);
        requestParams.putInt("size", PAGE_SIZE);

        // The request is bound to the view's lifecycle through bindToLifecycle.
        RemoteSource.getUserUgcList(requestParams, onDataFetch, getView().bindToLifecycle());
    }

    List<ImageBean> toImageBeans(List<UserProContent> contents) {
        List<ImageBean> imageBeans = new ArrayList<>();
        for (UserProContent content : contents) {
            // Null entries are skipped, so the result can be shorter than the input.
            if(content != null) {
                // The grid shows each item's default picture as its image.
                LatestSocialImage latestSocialImage = new LatestSocialImage(content.getDefaultPic());
                latestSocialImage.setUgcId(content.getUgcId());
                imageBeans.add(latestSocialImage);
            }
        }

        return imageBeans;
    }

    /**
     * Replaces the list in the given ContentData with only the items whose file list has more than
     * one entry. For example, items with 0, 1 and 3 files leave only the one with 3.
     */
    private void filterMultiImage(ContentData contentData) {
        List<UserProContent> contentList = contentData.getList();

        List<UserProContent> filterContents = new LinkedList<>();

        for (int i = 0; i < contentList.size(); i++) {
            UserProContent proContent = contentList.get(i);
            if(!proContent.getFileList().isEmpty() && proContent.getFileList().size() > 0) {
                if(proContent.getFileList().size() > 1) {
                    filterContents.add(proContent);
                }
            }
        }

        contentData.setList(filterContents);
    }
}
