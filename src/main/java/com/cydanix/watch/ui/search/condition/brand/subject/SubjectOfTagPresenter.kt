/*
 * Pages through the subjects of one tag, ten per request, for a list screen. refresh restarts at
 * the first page and replaces the shown list; loadMore asks the shared listPageHelper for the next
 * page and appends. On success a refresh resets the pager, while a load more advances it by the
 * count received. Failures are passed to the view together with the isRefresh flag, so the view
 * can tell which kind of load failed.
 */
package com.cydanix.watch.ui.search.condition.brand.subject

import com.cydanix.watch.base.common.RequestParams
import com.cydanix.watch.device.ListPageHelper
import com.cydanix.watch.data.model.SubjectBucket
import com.cydanix.watch.data.remote.RemoteSource
import com.cydanix.zilib.mvp.BasePresenter
import com.cydanix.zilib.http.NetError
import com.cydanix.zilib.http.OnDataFetch
import com.cydanix.zilib.http.RemoteResponse

class SubjectOfTagPresenter(var tagName: String) : BasePresenter<SubjectOfTagActivity>(){

    /**
     * 当前用于展示的 List model 数据处理
     */
    private val listPageHelper = ListPageHelper()

    fun loadMore(){
        loadSubjects(false)
    }

    fun refresh(){
        loadSubjects(true)
    }

    private fun loadSubjects(isRefresh: Boolean){
        if(!isViewAttached){
            return
        }
        val callback = object : OnDataFetch<RemoteResponse<SubjectBucket>> {
            override fun onSuccess(bean: RemoteResponse<SubjectBucket>) {
                if(!isViewAttached){
                    return
                }

                val subjects = bean.data.subjects
                if(isRefresh){
                    listPageHelper.resetPage()
                    view.showRefreshSubjectsSuccess(subjects)
                }else{
                    listPageHelper.onLoadMoreSuccess(subjects.size)
                    view.showLoadMoreSubjectsSuccess(subjects)
                }
            }

            override fun onFail(t: NetError) {
                if(!isViewAttached){
                    return
                }
                view.showRefreshSubjectsFail(isRefresh, t.message)
            }

        }
        // For example, refresh always requests the first page, while loadMore after one full page
        // of 10 asks the helper for the following page.
        val page = if (isRefresh) listPageHelper.resetToFirstPage() else listPageHelper.nextPage
        // The request is tied to the view lifecycle, not to a request tag.
        RemoteSource.getSubjects(RequestParams().putInt("page", page).putInt("size",
                10).putString("tagName", tagName), callback, view.bindToLifecycle<Any>())
    }

}
