/*
 * Loads pages of video content for VideoListActivity and keeps every item received in pgcList.
 * loadVideoList empties the list and asks for the first page, while loadMoreVideoList asks
 * listPageHelper for the next page, so listPageHelper must be assigned before either is called.
 * Each request is posted 200 ms later and is sent only if the view is still attached. The reply is
 * appended to pgcList and, while the view is attached, handed to the activity.
 */
package com.cydanix.watch.ui.common.video

import com.cydanix.watch.base.common.RequestParams
import com.cydanix.watch.base.kit.HandlerUtils
import com.cydanix.watch.device.ListPageHelper
import com.cydanix.watch.data.model.PgcResponse
import com.cydanix.watch.data.model.UserProContent
import com.cydanix.watch.data.remote.service.DouService
import com.cydanix.zilib.http.NetError
import com.cydanix.zilib.http.OnDataFetch
import com.cydanix.zilib.http.RemoteResponse
import com.cydanix.zilib.mvp.BasePresenter
import java.util.LinkedList

class VideoListPresenter : BasePresenter<VideoListActivity>() {

    private lateinit var ugcData: PgcResponse

    lateinit var listPageHelper: ListPageHelper

    var pgcList = LinkedList<UserProContent>()

    fun loadMoreVideoList() {
        this.fetchVideos(10, false)
    }

    fun loadVideoList() {
        pgcList.clear()
        this.fetchVideos(10, true)
    }

    private fun fetchVideos(page_size: Int, isRefresh: Boolean) {

        val callback =
            object : OnDataFetch<RemoteResponse<PgcResponse>> {
                override fun onSuccess(
                    remoteResponse: RemoteResponse<PgcResponse>
                ) {
                    // The page is appended even if the view has detached. Only the view updates
                    // below depend on isViewAttached.
                    ugcData = remoteResponse.data
                    pgcList.addAll(ugcData.list)

                    if (isViewAttached) {
                        // A refresh resets the page counter and passes the whole accumulated list.
                        // A load-more reports the page's item count to listPageHelper and passes
                        // only the new items, plus whether any arrived.
                        if (isRefresh) {
                            listPageHelper.resetPage()
                            activity!!.showLoadMoreSuccessView(pgcList)
                        } else {
                            listPageHelper.onLoadMoreSuccess(ugcData.list.size)
                            activity!!.showRefreshSuccessView(
                                ugcData.list,
                                ugcData.list.isNotEmpty()
                            )
                        }
                    }
                }

                // isRefresh tells the activity which kind of load failed.
                override fun onFail(message: NetError) {
                    if (isViewAttached) {
                        activity!!.showRefreshOrLoadMoreFailView(
                            message.message,
                            isRefresh
                        )
                    }
                }
            }


        // The page number is fixed when the request is queued, not when the delayed runnable runs.
        val page = if (isRefresh) {
            listPageHelper.resetToFirstPage()
        } else {
            listPageHelper.nextPage
        }

        val params = RequestParams()
        params.putInt("page", page)
        params.putInt("size", page_size)
        params.putString("video", "video")

        HandlerUtils.postDelayed(object : Runnable {
            override fun run() {
                // The view may detach during the 200 ms wait, so attachment is checked again
                // before the request is sent.
                if (!isViewAttached) return
                DouService.getVideoPgc(
                    params,
                    callback,
                    activity!!.bindToLifecycle<Any>()
                )
            }

        }, 200)

    }
}
