/*
 * Fetches pages of liked content from RemoteSource and hands each page to the view. On refresh the
 * page replaces the list; on load more it is appended. refresh and loadMore both go through
 * loadRemoteData, which picks the page from a ListPageHelper and builds the request parameters.
 * That helper holds the only paging state: refresh rewinds it before the request, and each
 * successful load more advances it by the number of items returned. Results or failures that
 * arrive after the view has detached are dropped.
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

class LikePgcPresenter : BasePresenter<LikePgcFragment>() {
    /**
     * Number of items asked for on each call, sent as the size parameter.
     */
    private val SIZE_OF_PAGE = 10

    private var userId: String = "DefaultUserId"
    fun setUserId(id:String) {
        userId = id
    }

    /**
     * Read when a request is built and updated in onSuccess. onFail leaves it untouched.
     */
    private var listPageHelper = ListPageHelper()

    fun loadMore() {
        loadRemoteData(false)
    }

    fun refresh() {
        loadRemoteData(true)
    }

    private fun loadRemoteData(isFresh: Boolean) {
        val listener: OnDataFetch<RemoteResponse<ContentData>> = object : OnDataFetch<RemoteResponse<ContentData>> {
            override fun onSuccess(remoteResponse: RemoteResponse<ContentData>) {
                // The fetch completes asynchronously. If the fragment has detached by the time it
                // returns, the result is discarded and the paging state is not changed.
                if (!isAttached) {
                    return
                }

                val contentData = remoteResponse.data
                val list = contentData.list
                if (isFresh) {
                    listPageHelper.resetPage()
                    view!!.showRefreshSuccessView(list)
                } else {
                    // Only a successful load more moves the helper forward, using the count of
                    // items actually returned.
                    listPageHelper.onLoadMoreSuccess(list.size)
                    view!!.showLoadMoreSuccessView(list)
                }
            }

            override fun onFail(netError: NetError) {
                if (isAttached) {
                    // isFresh tells the view whether to end a refresh indicator or a load-more
                    // indicator.
                    view!!.showRefreshOrLoadMoreFailView(netError.message, isFresh)
                    ToastUtils.showToast(ZiApp.getInstance(), view!!.getString(R.string.msg_fail_fetch_data) + ":" + netError.message)
                }
            }
        }

        // A refresh rewinds the helper and requests the first page it returns. A load more
        // requests the page read from nextPage.
        val requestPage: Int = if (isFresh) listPageHelper.resetToFirstPage() else listPageHelper.nextPage
        val params = RequestParams()
        params.putInt("page", requestPage)
        params.putInt("size", SIZE_OF_PAGE)
        params.putString("relType", "2")//专栏
        // view!! throws if a load starts while no fragment is attached.
        RemoteSource.getLaudContentList(params, listener, view!!.bindToLifecycle<Any>())
    }
}
