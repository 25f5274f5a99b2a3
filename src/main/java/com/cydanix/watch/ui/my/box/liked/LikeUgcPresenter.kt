/*
 * Loads a user's liked content page by page and passes each page to the attached fragment. Both
 * refresh and loadMore go through loadRemoteData, which picks the page number from a
 * ListPageHelper. It then requests that page with a size of 15 and relType "1", and ties the
 * request to the fragment's lifecycle. On success every returned item is marked liked, and the
 * helper is reset on refresh or advanced on load more. On failure the fragment shows its fail view
 * and a toast.
 */
package com.cydanix.watch.ui.my.box.liked

import com.cydanix.watch.R
import com.cydanix.watch.ZiApp
import com.cydanix.watch.base.common.RequestParams
import com.cydanix.watch.device.ListPageHelper
import com.cydanix.watch.data.model.ContentData
import com.cydanix.watch.data.remote.RemoteSource
import com.cydanix.zilib.http.NetError
import com.cydanix.zilib.http.OnDataFetch
import com.cydanix.zilib.http.RemoteResponse
import com.cydanix.zilib.mvp.BasePresenter
import com.cydanix.zilib.ui.ToastUtils

class LikeUgcPresenter : BasePresenter<LikeUgcFragment>() {


    private val pageSize = 15
    private var listPageHelper = ListPageHelper()
    private var userId = "DefaultUserId"

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun loadMore() {
        loadRemoteData(false)
    }

    fun refresh() {
        loadRemoteData(true)
    }

    private fun loadRemoteData(isRefresh: Boolean) {
        val callback = object : OnDataFetch<RemoteResponse<ContentData>> {

            override fun onSuccess(remoteResponse: RemoteResponse<ContentData>) {
                // The response can arrive after the fragment has detached, so the result is
                // dropped rather than sent to a missing view.
                if (!isViewAttached()) {
                    return
                }
                val contentData = remoteResponse.data
                val list = contentData.list
                // every item in the liked list is marked as liked
                for (item in list) {
                    // Null entries in the list are skipped by the safe call.
                    item?.laudStatus = "1"
                }

                if (isRefresh) {
                    // Resetting after a successful refresh makes later loadMore calls count pages
                    // from this fresh first page.
                    listPageHelper.resetPage()
                    view.showRefreshSuccessView(list)
                } else {
                    // The number of items returned is passed so the helper can work out nextPage
                    // for the following loadMore.
                    listPageHelper.onLoadMoreSuccess(list.size)
                    view.showLoadMoreSuccessView(list)
                }
            }

            override fun onFail(netError: NetError) {
                if (isViewAttached()) {
                    // isRefresh tells the view which indicator, pull-to-refresh or load-more, has
                    // failed.
                    view.showRefreshOrLoadMoreFailView(netError.message, isRefresh)
                    ToastUtils.showToast(ZiApp.getInstance(), view.getString(R.string.msg_fail_fetch_data) + ":" + netError.message)
                }

            }

        }

        val page: Int
        if (isRefresh) {
            // A refresh always asks for the first page, whatever was loaded before.
            page = listPageHelper.resetToFirstPage()
        } else {
            page = listPageHelper.nextPage
        }


        val params = RequestParams()
        params.putInt("page", page)
        params.putInt("size", pageSize)


        params.putString("relType", "1")


        // Binding to the view's lifecycle ties the request to the fragment's lifecycle.
        RemoteSource.getLaudContentList(params, callback, view.bindToLifecycle<Any>())

    }


}
