/*
 * Loads paged goods search results for the enquiry fragment, sorted by the chosen tag and
 * optionally filtered by a keyword. The initData overloads store a new keyword or sort tag and
 * then reload from the first page, while loadMore asks for the next page. Both paths go through
 * getRemoteData, which takes the page number from listPageHelper, builds the request, and sends
 * results to the refresh or load-more views, but only while the view is attached. listPageHelper
 * is lateinit, so it must be assigned before any load call.
 */
package com.cydanix.watch.ui.main.enquiry

import com.cydanix.watch.base.common.RequestParams
import com.cydanix.watch.device.ListPageHelper
import com.cydanix.watch.navigation.ActivityNavigator2
import com.cydanix.watch.data.model.SearchResult
import com.cydanix.watch.data.remote.RemoteSource
import com.cydanix.watch.module.community.recommend.topicdetail.TopicDetailItem
import com.cydanix.zilib.http.NetError
import com.cydanix.zilib.http.OnDataFetch
import com.cydanix.zilib.http.RemoteResponse
import com.cydanix.zilib.mvp.BasePresenter

class MainEnquiryPresenter : BasePresenter<MainEnquiryFragment>() {

    /**
     * Each tag's value is sent as the "sort" parameter in "field,direction" form, for example
     * "secondHandPrice,asc".
     */
    val sortTagList = listOf(TopicDetailItem("最多货源", "sourceCount,desc", false),
            TopicDetailItem("最多询价", "searchCount,desc", false),
            TopicDetailItem("价格最低", "secondHandPrice,asc", true),
            TopicDetailItem("价格最高", "secondHandPrice,desc", false)
    )

    /**
     * Starts on the first tag (most sources); initData(TopicDetailItem) replaces it and refreshes.
     */
    private var selectSortTag: TopicDetailItem = sortTagList[0]
    /**
     * When this is empty or blank, the request carries no "keyword" parameter at all.
     */
    private var keyword: String = ""
    lateinit var listPageHelper: ListPageHelper

    fun goToSkuDetail(id: String?) {
        if (isViewAttached()) {
            ActivityNavigator2.openSkuById(view.activity, id)
        }
    }

    fun initData(searchWord: String) {
        keyword = searchWord
        initData()
    }

    fun initData() {
        // The page size is fixed at 10 for both refresh and load-more.
        getRemoteData(10, true, selectSortTag.value)
    }

    fun loadMore() {
        getRemoteData(10, false, selectSortTag.value)
    }

    fun initData(sortTag: TopicDetailItem) {
        // The current keyword is kept, so changing the sort reruns the same search from page one.
        selectSortTag = sortTag
        initData()
    }

    private fun getRemoteData(size: Int, isRefresh: Boolean, sortParam: String) {

        val callback: OnDataFetch<RemoteResponse<SearchResult>> = object : OnDataFetch<RemoteResponse<SearchResult>> {

            override fun onSuccess(response: RemoteResponse<SearchResult>?) {

                if (isViewAttached()) {


                    // A null response, null data or null goodVOs all give null here.
                    val data: List<SearchResult.GoodVOsBean>? = response?.data?.goodVOs

                    if (isRefresh) {
                        // On refresh the page helper is reset even when data is null, but in that
                        // case the view is not updated.
                        listPageHelper.resetPage()
                        if (data != null) {
                            view.showRefreshSuccessView(data)
                        }

                    } else if (data != null) {
                        // The helper receives the number of items this page returned.
                        listPageHelper.onLoadMoreSuccess(data.size)
                        view.showLoadMoreSuccessView(data)
                    }
                }
            }

            override fun onFail(e: NetError?) {
                if (isViewAttached())
                    // isRefresh tells the view which of the two failures to show; the message may
                    // be null.
                    view.showRefreshOrLoadMoreFailView(isRefresh, e?.message)
            }
        }

        // The page is chosen before sending: a refresh resets to the first page, and a load-more
        // takes the helper's next page.
        val page = if (isRefresh) {
            listPageHelper.resetToFirstPage()
        } else {
            listPageHelper.nextPage
        }

        val params = RequestParams()
                .putInt("size", size)
                .putInt("page", page)
                .putString("sort", sortParam)

        if (!keyword.isBlank()) {
            params.putString("keyword", keyword)
        }

        RemoteSource.searchGoods(params, callback, view.bindLifecycle<Any>())

    }
}
