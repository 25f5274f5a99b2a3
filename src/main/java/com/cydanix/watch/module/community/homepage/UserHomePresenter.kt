/*
 * Drives a community user's home page: after setUserId, loadUserInfo fetches that user's profile
 * and stores it in user, which getName and the follow toggle then read. changeFollow picks the add
 * or cancel request from the stored user's isIFollowed. Each request's success callback rewrites
 * the follow status on that same object and passes it back to the activity. Every request is bound
 * to the activity's lifecycle through bindToLifecycle.
 */
package com.cydanix.watch.module.community.homepage

import com.cydanix.watch.ZiApp
import com.cydanix.watch.base.common.RequestParams
import com.cydanix.watch.data.model.CommunityUser
import com.cydanix.watch.data.remote.RemoteSource
import com.cydanix.zilib.http.NetError
import com.cydanix.zilib.http.OnDataFetch
import com.cydanix.zilib.http.RemoteResponse
import com.cydanix.zilib.mvp.BasePresenter
import com.cydanix.zilib.ui.ToastUtils

class UserHomePresenter : BasePresenter<UserHomeActivity>() {
    /**
     * Set only by a successful loadUserInfo; because the property is lateinit, calling
     * changeFollow or getName before that throws.
     */
    private lateinit var user: CommunityUser

    private lateinit var userId: String

    fun setUserId(userId: String) {
        this.userId = userId
    }

    /**
     * 关注、取消关注业务
     */
    private fun addUserFollow(followUserId: String) {
        val requestParams = RequestParams().putString("followUserId", followUserId)
        val listener = object : OnDataFetch<RemoteResponse<*>> {
            override fun onSuccess(remoteResponse: RemoteResponse<*>) {
                if (!isViewAttached()) return
                // Marks the local copy as "1" so the activity can redraw the follow state without
                // refetching the profile.
                user.setFollowStatus("1")
                activityView!!.updateFollowView(user)
            }

            override fun onFail(netError: NetError) {
                if (!isViewAttached()) return
                ToastUtils.showToast(activityView, "" + netError.message)
            }
        }

        RemoteSource.addUserFollow(requestParams, listener, activityView!!.bindToLifecycle<Any>())
    }

    private fun cancelUserFollow(followUserId: String) {
        val requestParams = RequestParams().putString("followUserId", followUserId)
        val listener = object : OnDataFetch<RemoteResponse<*>> {
            override fun onSuccess(remoteResponse: RemoteResponse<*>) {
                // The cancel path sets the status to "0" on the same object.
                user.setFollowStatus("0")
                activityView!!.updateFollowView(user)
            }

            override fun onFail(netError: NetError) {
                if (!isViewAttached()) return
                ToastUtils.showToast(activityView, "" + netError.message)
            }
        }
        RemoteSource.cancelUserFollow(requestParams, listener, activityView!!.bindToLifecycle<Any>())
    }

    fun changeFollow() {
        if (user.isIFollowed) {
            cancelUserFollow(userId)
        } else {
            addUserFollow(userId)
        }
        // Redraws at once with the user unchanged; the request's success callback redraws again
        // after it flips the status.
        activityView!!.updateFollowView(user)
    }


    fun getName(): String {
        return if (user != null) user.nickName else ""
    }

    fun getUserId(): String {
        return userId
    }

    /**
     * 加载用户首页的基本信息
     */
    fun loadUserInfo() {
        val listener = object : OnDataFetch<RemoteResponse<CommunityUser>> {
            override fun onSuccess(remoteResponse: RemoteResponse<CommunityUser>) {
                if (!isViewAttached()) return
                // A successful response with no data counts as a load failure for this screen, so
                // the user is told and the activity closes.
                if (remoteResponse.data == null) {
                    ToastUtils.showToast(ZiApp.getInstance(), "用户信息加载失败")
                    activityView.finish()
                    return
                }
                user = remoteResponse.data

                if (user != null) {
                    activityView!!.showUserInfo(remoteResponse.data)
                }
            }

            override fun onFail(netError: NetError) {
                if (!isViewAttached()) return
                activityView!!.showLoadError(netError.message)
            }
        }
        // userId must already be set through setUserId, or reading the lateinit field throws.
        val params = RequestParams().putString("mainUserId", userId)
        RemoteSource.mainUserInfo(params, listener, activityView!!.bindToLifecycle<Any>())
    }

}
