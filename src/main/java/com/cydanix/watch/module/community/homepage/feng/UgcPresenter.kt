/*
 * Loads pages of one user's UGC items into the attached fragment and opens the detail screen for a
 * tapped item. refresh and loadMore share getUserUgcList, which takes its page number from a
 * ListPageHelper and sends page, size and who parameters. On success the helper and view are
 * updated only while a view is still attached. Failures go back to the view with the isRefresh
 * flag.
 */
package com.cydanix.watch.module.community.homepage.feng

import com.cydanix.watch.base.common.RequestParams
import com.cydanix.watch.device.ListPageHelper
import com.cydanix.watch.navigation.ActivityNavigator2
import com.cydanix.watch.data.model.ContentData
import com.cydanix.watch.data.model.UserProContent
import com.cydanix.watch.data.remote.RemoteSource
import com.cydanix.zilib.http.NetError
import com.cydanix.zilib.http.OnDataFetch
import com.cydanix.zilib.http.RemoteResponse
import com.cydanix.zilib.mvp.BasePresenter

class UgcPresenter: BasePresenter<UgcFragment>() {

    private val SIZE_OF_PAGE = 15
    private var listPageHelper: ListPageHelper = ListPageHelper()

    private var userId = "DefaultUserId"
    fun setUserId(userId:String) {
        this.userId = userId
    }


    fun loadMore() {
        getUserUgcList(false)
    }

    fun refresh() {
        getUserUgcList(true)
    }

    private fun getUserUgcList(isRefresh: Boolean) {

        val callback = object : OnDataFetch<RemoteResponse<ContentData>> {
            override fun onSuccess(result: RemoteResponse<ContentData>) {
                val page = result.data
                val pageItems = page.list
                if (isViewAttached()) {
                    if (isRefresh) {
                        listPageHelper.resetPage()
                        view.showLoadMoreSuccessView(pageItems)
                    } else {
                        listPageHelper.onLoadMoreSuccess(pageItems.size)
                        view.showRefreshSuccessView(pageItems)
                    }

                }
            }

            override fun onFail(error: NetError) {
                if (isViewAttached()) {
                    view!!.showRefreshOrLoadMoreFailView(error.message, isRefresh)
                }
            }
        }

        // Refresh resets the helper to the first page before sending, while load more reads
        // nextPage; the helper advances only through onLoadMoreSuccess with the returned item
        // count.
        val currentPage = if (isRefresh) listPageHelper.resetToFirstPage() else listPageHelper.nextPage

        val params = RequestParams()
        params.put("page", currentPage)
        params.put("size", SIZE_OF_PAGE)
        params.put("who", userId)

        // Unlike the PGC request, no type parameter is sent here.
        RemoteSource.getUserUgcList(params, callback, view!!.bindToLifecycle<Any>())

    }

    /**
     * Copies every item's ugcId in list order, so position indexes the same item in ugcIds; for
     * example, position 2 selects the third id. The helper's current page is passed along, and
     * view!! throws if no fragment is attached.
     */
    fun goToUGCDetail(dataList: List<UserProContent>, position: Int) {
        val ugcIds = ArrayList<String>()
        dataList.forEach {
            ugcIds.add(it.ugcId)
        }
        ActivityNavigator2.openUgcDetail(view!!.activity, ugcIds, position, listPageHelper.page)
    }

}
