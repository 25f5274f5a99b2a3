/*
 * Loads pages of video content for VideosFragment and sends like or unlike requests for single
 * items. A refresh clears pgcList and asks for the first page, and a load-more asks for the next
 * page. Both go through getVideos, whose callback appends the received items to pgcList and then
 * tells the fragment which rows to show. listPageHelper tracks the page number and is replaced by
 * the fragment with one bound to its list. Callbacks check isAttached before they touch the
 * fragment.
 */
package com.cydanix.watch.ui.home.video

import com.cydanix.watch.R
import com.cydanix.watch.ZiApp
import com.cydanix.watch.base.common.RequestParams
import com.cydanix.watch.cache.UserInfoManager
import com.cydanix.watch.data.model.PgcResponse
import com.cydanix.watch.data.model.UserProContent
import com.cydanix.watch.data.remote.RemoteSource
import com.cydanix.watch.data.remote.service.DouService
import com.cydanix.watch.dialog.AlertDialogs
import com.cydanix.watch.device.ListPageHelper
import com.cydanix.zilib.mvp.BasePresenter
import com.cydanix.zilib.util.common.NumberUtils
import com.cydanix.zilib.http.NetError
import com.cydanix.zilib.http.OnDataFetch
import com.cydanix.zilib.http.RemoteResponse
import com.cydanix.zilib.log.XLog
import com.cydanix.zilib.ui.ToastUtils
import java.util.LinkedList

class VideosPresenter : BasePresenter<VideosFragment>() {


    /**
     * When set, tryAddFlowAd inserts a placeholder ad item into each received page.
     */
    private var isNeedAd = false

    private lateinit var ugcData: PgcResponse

    var listPageHelper = ListPageHelper()
    /**
     * Holds every item received since the last refresh, including any inserted ad; the fragment
     * reads it to open the video list at a position.
     */
    var pgcList = LinkedList<UserProContent>()


    fun loadMoreVideoList() {
        getVideos(10, false)
    }

    /**
     * Clearing before the request means pgcList holds only the refreshed page once the response
     * arrives.
     */
    fun loadVideoList() {
        pgcList.clear()
        getVideos(10, true)
    }

    internal fun touchLike(userProContent: UserProContent?, isLike: Boolean, position: Int) {

        if ( ! isAttached ) return

        userProContent?.let {
            val u = UserInfoManager.getInstance()
            if (u.isTokenEmpty()) {
                // 去登录.
                AlertDialogs.showNotice(fragment!!.activity, ZiApp.getInstance().getString(R.string.msg_dialog_need_login_laud_content))
                return
            }

            // "1" asks the server to like and "2" to unlike, chosen from the item's current state.
            val lType = if (!isLike) "1" else "2"

            val param = RequestParams()
            userProContent.setRelType("2")
            if ("1".equals(userProContent.getRelType(), ignoreCase = true)) {
                param.putString("ugcId", userProContent.getRelId())
            } else {
                param.putString("pgcId", userProContent.getRelId())
            }
            param.putString("laudType", lType)

            val fetch = object : OnDataFetch<RemoteResponse<*>> {
                override fun onSuccess(remoteResponse: RemoteResponse<*>) {
                    if ( !isAttached) return
                    // The local count and status are updated without refetching: a count of "5"
                    // becomes "6" on like and "4" on unlike, while a count of 0 stays 0 on unlike.
                    var lCount = NumberUtils.IntParser.parseInt(userProContent.getLaudCount())
                    if (!isLike) {
                        userProContent.setLaudStatus("1")
                        userProContent.setLaudCount("" + Integer.valueOf(++lCount).toString())
                    } else {
                        userProContent.setLaudStatus("0")
                        if (lCount > 0) {
                            userProContent.setLaudCount("" + Integer.valueOf(--lCount).toString())
                        }
                    }
                    fragment!!.refreshList(position)
                }

                override fun onFail(netError: NetError) {

                    if ( !isAttached) return

                    // Only a non-null server message is shown as a toast; otherwise the failure is
                    // silent.
                    val msg = netError.message
                    if (msg != null) {
                        ToastUtils.showToast(ZiApp.getInstance(), msg)
                    }
                }
            }
            if ("1".equals(userProContent.getRelType(), ignoreCase = true)) {
                RemoteSource.updateUgcLaud(param, fetch, fragment!!.bindToLifecycle<Any>())
            } else {
                RemoteSource.updatePgcLaud(param, fetch, fragment!!.bindToLifecycle<Any>())
            }
        }

    }

    /**
     * 刷新，加载更多 数据加载.
     */
    private fun getVideos(size: Int, isRefresh: Boolean) {

        // Refresh and load-more share this callback; isRefresh decides whether the fragment gets
        // the whole accumulated list or only the new page.
        val fetch = object : OnDataFetch<RemoteResponse<PgcResponse>> {

            override fun onSuccess(remoteResponse: RemoteResponse<PgcResponse>) {
                ugcData = remoteResponse.data

                if (!ugcData.getList().isEmpty()) {
                    tryAddFlowAd(ugcData.getList())
                }
                // Items are appended before the isAttached check, so pgcList grows even after the
                // fragment has gone.
                pgcList.addAll(ugcData.getList())

                if ( !isAttached ) return

                if (isRefresh) {
                    listPageHelper.resetPage()
                    fragment!!.showRefreshSuccessView(pgcList)
                } else {
                    // The count passed on includes any inserted ad, so a 10-item page with an ad
                    // is reported as 11.
                    listPageHelper.onLoadMoreSuccess(ugcData.getList().size)
                    fragment!!.showLoadMoreSuccessView(ugcData.getList(), !ugcData.getList().isEmpty())
                }
            }

            override fun onFail(error: NetError) {
                if ( !isAttached ) return
                fragment!!.showRefreshOrLoadMoreFailView(error.message, isRefresh)
            }

        }

        // 页数.
        val page = if (isRefresh) listPageHelper.resetToFirstPage() else listPageHelper.nextPage

        val param = RequestParams()
        param.putInt("page", page)
        param.putInt("size", size)
        param.putString("video", "video")
        DouService.getVideoPgc(param, fetch, fragment!!.bindToLifecycle<Any>())
    }

    /**
     * Inserts one ad item at index 7 of a page with at least seven items: a 10-item page becomes
     * 11 with the ad as the eighth row, and a 7-item page gets the ad appended at the end.
     */
    private fun tryAddFlowAd(pgcList: MutableList<UserProContent>) {

        if ( !isNeedAd ) return

        if (pgcList.size < 7) {
            return
        }

        XLog.debugTagged("tryAddFlowAd", "tryAddFlowAd before " + pgcList.size)

        run {
            val ad = UserProContent()
            ad.setFlowAd(true)
            pgcList.add(7, ad)
        }

        XLog.debugTagged("tryAddFlowAd", "tryAddFlowAd after " + pgcList.size)
    }


}
