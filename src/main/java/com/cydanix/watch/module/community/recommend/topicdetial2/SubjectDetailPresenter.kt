/*
 * Fetches a SubjectDetail by id through RemoteSource and shows it on SubjectDetailActivity.
 * Success binds the data, and failure shows a toast and finishes the activity. Both paths hide the
 * loading dialog, but only while the view is still attached.
 */
package com.cydanix.watch.module.community.recommend.topicdetial2

import com.cydanix.watch.ZiApp
import com.cydanix.watch.data.model.SubjectDetail
import com.cydanix.watch.data.remote.RemoteSource
import com.cydanix.zilib.http.NetError
import com.cydanix.zilib.http.OnDataFetch
import com.cydanix.zilib.http.RemoteResponse
import com.cydanix.zilib.mvp.BasePresenter
import com.cydanix.zilib.ui.ToastUtils

class SubjectDetailPresenter( val id: String) : BasePresenter<SubjectDetailActivity>() {

    fun loadSubjectDetail() {
        // getView()!! in the lifecycle binding means a view must be attached when
        // loadSubjectDetail is called.
        RemoteSource.getSubjectDetail(id, object : OnDataFetch<RemoteResponse<SubjectDetail>> {
            override fun onSuccess(remoteResponse: RemoteResponse<SubjectDetail>) {
                if (isViewAttached()) {
                    getView()!!.bindSubjectView(remoteResponse.data)
                    getView()!!.dismissLoadingDialog()
                }
            }

            override fun onFail(netError: NetError) {
                if (isViewAttached()) {
                    getView()!!.dismissLoadingDialog()
                    ToastUtils.showToast(ZiApp.getInstance(), "话题加载失败")
                    getView()!!.finish()
                }
            }
        }, getView()!!.bindToLifecycle<Any>())
    }

}
