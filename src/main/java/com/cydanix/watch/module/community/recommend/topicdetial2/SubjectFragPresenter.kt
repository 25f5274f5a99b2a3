/*
 * Drives a topic's post list and its like buttons for SubjectDetailFragment. Both refresh and
 * loadMore go through loadUgcPgc. It takes the page from the shared listPageHelper, requests ten
 * items for subjectId sorted by type, and drops null entries. It then passes the items to the
 * view's refresh or load-more callback. touchLikeIcon sends a like or unlike, and once the server
 * accepts it, updates that item's status and count in place and redraws its row.
 */
package com.cydanix.watch.module.community.recommend.topicdetial2

import com.cydanix.watch.ZiApp
import com.cydanix.watch.base.common.RequestParams
import com.cydanix.watch.cache.UserInfoManager
import com.cydanix.watch.device.ListPageHelper
import com.cydanix.watch.data.model.SubjectUgcBucket
import com.cydanix.watch.data.model.UserProContent
import com.cydanix.watch.data.remote.RemoteSource
import com.cydanix.watch.dialog.AlertDialogs
import com.cydanix.watch.navigation.ActivityNavigator2
import com.cydanix.watch.navigation.PageLauncher
import com.cydanix.zilib.http.NetError
import com.cydanix.zilib.http.OnDataFetch
import com.cydanix.zilib.http.RemoteResponse
import com.cydanix.zilib.mvp.BasePresenter
import com.cydanix.zilib.ui.ToastUtils
import com.cydanix.zilib.util.common.NumberUtils
import java.util.LinkedList

/**
 * 话题详情Pre
 *
 */

class SubjectFragPresenter constructor(
        var subjectId: String?,
        /**
         * 排序方式
         */
        var type: String?
) : BasePresenter<SubjectDetailFragment>() {
    /**
     * Holds the paging position shared by loading and by goToUGCDetail; a refresh resets it and
     * each load-more reports how many items arrived.
     */
    var listPageHelper = ListPageHelper()

    /**
     * 清理后台发送过来的无效数据
     */
    private fun cleanDataList(list: List<UserProContent>?): List<UserProContent> {
        // A new list is always returned, so null or empty input gives an empty list rather than
        // null; for example [a, null, b] becomes [a, b].
        val dataList = LinkedList<UserProContent>()
        if (list != null && !list.isEmpty()) {
            list
                    .filter { it != null }
                    .forEach { dataList.add(it) }
        }
        return dataList
    }

    fun loadMore() {
        loadUgcPgc(false)
    }

    fun refresh() {
        loadUgcPgc(true)
    }


    fun goToUGCDetail(dataList: List<UserProContent>, position: Int) {
        val ugcIdList = ArrayList<String>()
        // The ids keep the list order, so position still points at the tapped item in the detail
        // screen; the current page is passed along with them.
        dataList.mapTo(ugcIdList) { it.ugcId }

        ActivityNavigator2.openUgcDetail(view.activity, ugcIdList, position, listPageHelper.page)
    }

    /**
     * 加载列表
     */
    private fun loadUgcPgc(isRefresh: Boolean) {
        val onDataFetch = object : OnDataFetch<RemoteResponse<SubjectUgcBucket>> {
            override fun onSuccess(remoteResponse: RemoteResponse<SubjectUgcBucket>) {
                val bucket = remoteResponse.data
                val dataList = cleanDataList(bucket.list)
                if (isViewAttached()) {
                    if (isRefresh) {

                        // A refresh replaces the whole list, so paging starts again from the first
                        // page; a load-more instead reports the number of items received.
                        listPageHelper.resetPage()
                        view!!.showRefreshSuccessView(dataList)
                    } else {
                        listPageHelper.onLoadMoreSuccess(dataList.size)
                        view!!.showLoadMoreSuccessView(dataList)
                    }
                }
            }

            override fun onFail(message: NetError) {
                if (isViewAttached()) {
                    // One failure callback serves both modes; isRefresh tells the view which
                    // indicator to stop.
                    view!!.showRefreshOrLoadMoreFailView(message.message, isRefresh)
                }
            }
        }
        // The page is chosen before the request: the first page for a refresh, the next page for a
        // load-more.
        val pageTemp = if (isRefresh) listPageHelper.resetToFirstPage() else listPageHelper.nextPage

        val params = RequestParams()
        params.putInt("page", pageTemp)
        params.putInt("size", 10)
        params.putString("userSubjectId", subjectId)
        params.putString("sort", type)
        // view!! assumes the view is attached when loading starts; the callbacks recheck
        // attachment because the reply arrives later.
        RemoteSource.getSubjectUgcBucket(params, onDataFetch, view!!.bindToLifecycle<Any>())
    }


    /**
     * 点赞提交
     *
     * @param isLike 点赞：true，取消点赞：false
     */
    fun touchLikeIcon(position: Int, userContent: UserProContent?, isLike: Boolean) {
        if (!isViewAttached()) {
            return
        }
        if (userContent == null) {
            return
        }
        val userInfoManager = UserInfoManager.getInstance()
        // Without a login token no request is sent; the user sees a notice and is sent to the
        // login page.
        if (userInfoManager.isTokenEmpty) {
            //--需要登录才能点赞，跳到登录页面
            AlertDialogs.showNotice(view.activity, "需要登录才能点赞")
            PageLauncher.requireLogin(view.activity)
            return
        }
        // The request sends 1 to add a like and 2 to remove one.
        val laudType = if (isLike) "1" else "2"

        val requestParams = RequestParams()
        requestParams.putString("ugcId", userContent.ugcId)
        requestParams.putString("laudType", laudType)

        val fetch = object : OnDataFetch<RemoteResponse<*>> {
            override fun onSuccess(remoteResponse: RemoteResponse<*>) {
                if (!isViewAttached()) {
                    return
                }
                // The count is changed locally instead of reloading the list; for example, a like
                // turns "5" into "6" and an unlike turns "5" into "4".
                var laudCount = NumberUtils.IntParser.parse(userContent.laudCount)
                if (isLike) {
                    userContent.laudStatus = "1"
                    laudCount++
                    userContent.laudCount = "" + laudCount.toString()
                } else {
                    userContent.laudStatus = "0"
                    // The count never goes below zero; unliking at "0" only changes the status.
                    if (laudCount > 0) {
                        laudCount--
                        userContent.laudCount = "" + laudCount.toString()
                    }
                }
                view!!.notifyListChange(position)

            }

            override fun onFail(netError: NetError) {
                if (!isViewAttached()) {
                    return
                }
                // On failure the item stays unchanged and only the server message is shown.
                ToastUtils.showToast(ZiApp.getInstance(), netError.message.toString())
            }
        }
        RemoteSource.updateUgcLaud(requestParams, fetch, view!!.bindToLifecycle<Any>())
    }
}
