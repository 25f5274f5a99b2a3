/*
 * Fetches pages of one user's content from the remote source and hands them to the attached
 * fragment. refresh and loadMore both go through getPgcList, which takes a page number from the
 * shared ListPageHelper and builds a request with a fixed page size, the user id and a LATEST
 * type. The callback changes the helper's page state only on success and only while a view is
 * attached. Failures are reported with the isRefresh flag. If setUserId was never called, the
 * default id is sent.
 */
package com.cydanix.watch.module.community.homepage.feng

import com.cydanix.watch.base.common.RequestParams
import com.cydanix.watch.device.ListPageHelper
import com.cydanix.watch.data.model.ContentData
import com.cydanix.watch.data.remote.RemoteSource
import com.cydanix.zilib.http.NetError
import com.cydanix.zilib.http.OnDataFetch
import com.cydanix.zilib.http.RemoteResponse
import com.cydanix.zilib.mvp.BasePresenter

class PgcPresenter : BasePresenter<PgcFragment>() {

    private val SIZE_OF_PAGE = 15
    private var listPageHelper: ListPageHelper = ListPageHelper()

    fun loadMore() {
        getPgcList(false)
    }

    fun refresh() {
        getPgcList(true)
    }

    private var userId = "DefaultUserId"
    fun setUserId(userId: String) {
        this.userId = userId
    }

    private fun getPgcList(isRefresh: Boolean) {

        val callback = object : OnDataFetch<RemoteResponse<ContentData>> {
            override fun onSuccess(result: RemoteResponse<ContentData>) {
                val page = result.data
                val pageItems = page.list
                // The response can arrive after the fragment has gone, so in that case both the
                // view update and the helper update are skipped.
                if (isViewAttached()) {
                    if (isRefresh) {
                        listPageHelper.resetPage()
                        view!!.showLoadMoreSuccessView(pageItems)
                    } else {
                        listPageHelper.onLoadMoreSuccess(pageItems.size)
                        view!!.showRefreshSuccessView(pageItems)
                    }

                }
            }

            override fun onFail(error: NetError) {
                if (isViewAttached()) {
                    view!!.showRefreshOrLoadMoreFailView(error.message, isRefresh)
                }
            }
        }

        // A refresh rewinds the helper to its first page before sending, while load more uses
        // nextPage; the helper learns the page was loaded only in onSuccess.
        val currentPage = if (isRefresh) listPageHelper.resetToFirstPage() else listPageHelper.nextPage

        val params = RequestParams()
        params.put("page", currentPage)
        params.put("size", SIZE_OF_PAGE)
        params.put("who", userId)
        params.put("type","LATEST")

        // view!! throws if no fragment is attached when the request starts.
        RemoteSource.getCoverCreateList(params, callback, view!!.bindToLifecycle<Any>())

    }
}
