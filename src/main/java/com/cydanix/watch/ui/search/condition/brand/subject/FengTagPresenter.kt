/*
 * Drives a tag page that shows a short strip of subjects above a paged content list, both fetched
 * for the current tagName. A refresh first requests up to seven subjects, then always starts the
 * content list at its first page, whether or not the subject request succeeded. Loading more only
 * asks for the next content page. The shared listPageHelper tracks paging across these calls, and
 * isEmptySubject carries the subject result into the content refresh, so it is meaningful only
 * after a subject load has finished.
 */
package com.cydanix.watch.ui.search.condition.brand.subject

import com.cydanix.watch.base.common.RequestParams
import com.cydanix.watch.base.kit.HandlerUtils
import com.cydanix.watch.device.ListPageHelper
import com.cydanix.watch.data.model.ContentData
import com.cydanix.watch.data.model.SubjectBucket
import com.cydanix.watch.data.remote.RemoteSource
import com.cydanix.zilib.mvp.BasePresenter
import com.cydanix.zilib.http.NetError
import com.cydanix.zilib.http.OnDataFetch
import com.cydanix.zilib.http.RemoteResponse

class FengTagPresenter : BasePresenter<FengTagActivity>(){

    /**
     * 当前用于展示的 List model 数据处理
     */
    private var listPageHelper = ListPageHelper()
    var tagName : String = ""
    /**
     * Sent as the "type" filter of every content request, never for subjects.
     */
    private val subjectType = "HOT"
    /**
     * Set only by a successful subject load; after a subject failure the content refresh reuses
     * the value left by the previous load.
     */
    private var isEmptySubject = false

    private fun createAllSubject() : SubjectBucket.Subject {
        val subject = SubjectBucket.Subject()
        subject.type = "ALL"
        subject.title = "ALL"
        subject.note = "全部话题"
        return subject
    }

    private fun loadSubjects(){
        if(!isViewAttached){
            return
        }
        // Seven are requested so more than five can be detected and shortened below.
        RemoteSource.getSubjects(RequestParams().putInt("page", 1).putInt("size", 7).putString("tagName", tagName), object : OnDataFetch<RemoteResponse<SubjectBucket>> {
            override fun onSuccess(bean: RemoteResponse<SubjectBucket>) {
                if(!isViewAttached){
                    return
                }
                var subList: MutableList<SubjectBucket.Subject> = bean.data.subjects
                // With six or seven subjects the view gets six entries, the last being the "ALL"
                // item; with five or fewer the list is shown unchanged.
                if (subList.size > 5) {
                    // Keep the first five subjects and append the "all subjects" entry
                    subList = subList.subList(0, 5)
                    subList.add(createAllSubject())
                }
                // Checked after trimming, and read by the content refresh that loadPGCs starts on
                // this same line path.
                isEmptySubject = subList.isEmpty()
                loadPGCs(true)
                view.showRefreshSubjectsSuccess(subList)
            }

            override fun onFail(t: NetError) {
                if(!isViewAttached){
                    return
                }
                // The content list still refreshes when subjects fail, so the page is not left
                // empty.
                loadPGCs(true)
                view.showRefreshSubjectsFail(t.message)
            }

        }, view.requestTag)
    }

    fun loadMore(){
        loadPGCs(false)
    }

    fun refresh(){
        loadSubjects()
    }

    private fun loadPGCs(isRefresh: Boolean) {
        val callback = object : OnDataFetch<RemoteResponse<ContentData>> {
            override fun onSuccess(bean: RemoteResponse<ContentData>) {
                val list = bean.data.list
                // Every returned item is tagged with relType "2" before the attach check, so items
                // are marked even if the view has gone.
                for (item in list) {
                    item?.relType = "2"
                }
                if (!isViewAttached) {
                    return
                }
                if (isRefresh) {
                    listPageHelper.resetPage()
                    view.showRefreshPGCs(bean.data.list, isEmptySubject)
                } else {
                    // The pager advances by the number of items received, not by a fixed page
                    // step.
                    listPageHelper.onLoadMoreSuccess(list.size)
                    view.showLoadMorePGCs(bean.data.list, false)
                }
            }

            override fun onFail(t: NetError) {
                if (isViewAttached) {
                    view.showPGCsFail(t.message, isRefresh)
                }
            }
        }

        // A refresh rewinds the pager before the request, and resetPage runs again once it
        // succeeds.
        var page: Int
        if (isRefresh) {
            page = listPageHelper.resetToFirstPage()
        } else {
            page = listPageHelper.nextPage
        }

        val params = RequestParams()
        params.putInt("page", page)
        params.putInt("size", 10)
        params.putString("type", subjectType)
        params.putString("tagName", tagName)
        // The request waits 200 ms, and attachment is checked again when it fires because the view
        // may detach during the wait.
        HandlerUtils.postDelayed(Runnable {
            if (!isViewAttached) return@Runnable
            RemoteSource.pgcOfTagAndBrand(params,
                    callback, view.requestTag)
        }, 200)
    }

}
