/*
 * Loads a paged, sortable list of second-hand goods for a view and hands the results back to it.
 * Refresh, load-more, sort changes and keyword searches all pass through getRemoteData, which
 * builds the request from the current sort value, the keyword and the page number from
 * listPageHelper. The selected sort option and the keyword stay in fields, so later load-more
 * calls keep the same filter and order. The caller must assign listPageHelper before the first
 * refresh or load-more, because a lateinit property throws if it is read before it is set.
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
import com.cydanix.zilib.util.common.StringUtils

class MainEnquiryActivityPresenter : BasePresenter<MainEnquiryActivity>() {

    /**
     * 排序选项
     */
    val sortTagList = mutableListOf<TopicDetailItem>(
            TopicDetailItem(title = "最多货源", value = "sourcecount,desc", isDescending = false),
            TopicDetailItem(title = "最多询价", value = "searchcount,desc", isDescending = false),
            TopicDetailItem(title = "价格最低", value = "secondhandprice,asc", isDescending = true),
            TopicDetailItem(title = "价格最高", value = "secondhandprice,desc", isDescending = false))

    /**
     * 选中哪一个
     */
    private lateinit var selectSortTag: TopicDetailItem

    /**
     * 分页帮助类
     */
    lateinit var listPageHelper: ListPageHelper

    /**
     * 要查找的关键字
     */
    private var keyword = ""

    /**
     * Property initializers run before init, so the list is already filled here; index 0 makes
     * "sourcecount,desc" the default sort value.
     */
    init {
        // 初始化默认排序字段
        selectSortTag = sortTagList[0]
    }

    /**
     * 下拉刷新
     */
    fun refreshData() {
        view.showLoadingDialog()
        // The page size is fixed at 10, and the selected option's value, such as
        // "secondhandprice,asc", is sent as the sort parameter.
        getRemoteData(10, true, selectSortTag.value)
    }

    /**
     * 上拉加载更多
     */
    fun loadMore() {
        // Unlike refresh, load-more shows no loading dialog.
        getRemoteData(10, false, selectSortTag.value)
    }

    /**
     * 切换排序方式
     */
    fun initData(sortTag: TopicDetailItem) {
        selectSortTag = sortTag
        // Changing the sort goes through refresh, so the list restarts at the first page instead
        // of adding pages in a different order.
        refreshData()
    }

    /**
     * 按关键字搜索
     */
    fun searchKeyword(searchWord:String){
        keyword = searchWord
        // The keyword stays in the field, so later load-more calls keep filtering by it.
        refreshData()
    }

    /**
     * 跳转到商品详情页
     */
    fun goToSkuDetail(id:String?) {
        // Navigation happens only while a view is attached; a null id is passed on unchanged.
        if (isViewAttached) {
            ActivityNavigator2.openSkuById(view, id)
        }
    }

    /**
     * 进行网络访问请求数据的，包括下拉刷新和上拉加载更多
     */
    private fun getRemoteData(size: Int, isRefresh: Boolean, sortParam: String) {
        val listener: OnDataFetch<RemoteResponse<SearchResult>> = object : OnDataFetch<RemoteResponse<SearchResult>> {
            override fun onSuccess(data: RemoteResponse<SearchResult>?) {
                // A response can arrive after the view has gone, so results are dropped unless a
                // view is still attached.
                if (isViewAttached) {
                    // A missing list counts as empty.
                    var list = StringUtils.safeList(data?.data?.goodVOs)
                    when (isRefresh) {
                        true -> {
                            // The page number for a refresh was already reset before the request;
                            // resetPage is called on the helper again once the refresh succeeds.
                            listPageHelper.resetPage()
                            view.showRefreshSuccessView(list)
                        }
                        false -> {
                            // The number of items received on this page is given to the helper
                            // before the view appends them.
                            listPageHelper.onLoadMoreSuccess(list.size)
                            view.showLoadMoreSuccessView(list)
                        }
                    }
                }
            }

            override fun onFail(e: NetError?) {
                if (isViewAttached) {
                    // isRefresh tells the view which of the two loading states to end; the message
                    // may be null when the error is null.
                    view.showRefreshOrLoadMoreFailView(isRefresh, e?.message)
                }
            }
        }
        // 刷新或获取下一页
        var pageNum: Int = if (isRefresh) {
            // A refresh asks the helper for its first page; load-more asks it for the next page.
            listPageHelper.resetToFirstPage()
        } else {
            listPageHelper.nextPage
        }
        val params = RequestParams()
        // For example: size=10, page=pageNum, secondhand=true, sort="sourcecount,desc".
        params.putInt("size", size)
                .putInt("page", pageNum)
                .put("secondhand", true)
                .putString("sort", sortParam)

        // 如果有关键字查询，加上字段
        if (!keyword.isBlank()){
            // isBlank also catches whitespace-only input such as "  ", so such a keyword is not
            // sent.
            params.putString("keyword", keyword)
        }
        RemoteSource.searchGoodsV2(params, listener, view.getRequestTag<Any>())
    }
}
