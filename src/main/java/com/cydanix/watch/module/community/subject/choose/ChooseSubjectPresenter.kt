/*
 * Loads subjects page by page for the choose screen and lets the user search them by title.
 * initData and loadMore both go through getSubjectsAll, which takes the page number from
 * listPageHelper, sends page, size and sort, and on success marks the preselected subject before
 * handing the list to the view. querySubjects sends the typed title to the search call and passes
 * the matches through insertCurrent, so a non-blank typed title heads the list. View calls are
 * wrapped in isAttached checks, because callbacks can arrive after the view has gone.
 */
package com.cydanix.watch.module.community.subject.choose

import android.text.TextUtils
import com.cydanix.watch.base.common.RequestParams
import com.cydanix.watch.device.ListPageHelper
import com.cydanix.watch.data.model.SubjectBucket
import com.cydanix.watch.data.remote.service.EliService
import com.cydanix.zilib.http.NetError
import com.cydanix.zilib.http.OnDataFetch
import com.cydanix.zilib.http.RemoteResponse
import com.cydanix.zilib.mvp.BasePresenter

/**
 * 发布话题列表
 */

class ChooseSubjectPresenter : BasePresenter<ChooseSubjectActivity>() {

    /**
     * Read only in the page callback, together with subjectName, to flag the subject to preselect.
     */
    var subjectId = ""
    var subjectName = ""

    private val listPageHelper = ListPageHelper()
    // 话题个数
    private val pageSize = 20
    // 接口获得的话题结果
    private lateinit var subjectData: SubjectBucket

    fun initData() {
        getSubjectsAll(true)
    }

    fun loadMore() {
        getSubjectsAll(false)
    }

    /**
     * Search leaves listPageHelper untouched; a response with null data changes nothing, and a
     * failure is reported with the refresh flag set to true.
     */
    fun querySubjects(title: String) {
        EliService.querySubject(object : OnDataFetch<RemoteResponse<List<SubjectBucket.Subject>>> {
            override fun onSuccess(data: RemoteResponse<List<SubjectBucket.Subject>>) {
                if (isAttached()) {
                    data.data?.let { it ->
                        val subjects = insertCurrent(title, it)
                        mView.showLoadMoreSuccessView(subjects)
                    }
                }
            }

            override fun onFail(message: NetError) {
                if (isAttached()) {
                    mView.showRefreshOrLoadMoreFailView(message.message, true)
                }
            }
        }, title, mView.getRequestTag<Any>())
    }

    private fun getSubjectsAll(isRefresh: Boolean) {

        // Returning here means no request is sent and mView is not read for the request tag when
        // the view is detached.
        if (!isAttached()) return

        val callback = object : OnDataFetch<RemoteResponse<SubjectBucket>> {
            override fun onSuccess(data: RemoteResponse<SubjectBucket>) {
                // Stored before the attach check, so the latest bucket is kept even if the view
                // has gone.
                subjectData = data.data

                val subjects = subjectData.subjects

                // Runs only when subjectName is non-empty, then flags the first subject whose id
                // equals subjectId.
                if (!TextUtils.isEmpty(subjectName)) {
                    subjects.find {
                        it.id == subjectId
                    }?.isSelected = true
                }

                if (isAttached()) {
                    mView.dismissLoadingDialog()
                    if (isRefresh) {
                        listPageHelper.resetPage()
                        mView.showLoadMoreSuccessView(subjectData.subjects)
                    } else {
                        // Tells listPageHelper how many items this page returned.
                        listPageHelper.onLoadMoreSuccess(subjectData.subjects.size)
                        mView.showRefreshSuccessView(subjectData.subjects, subjectData.subjects.isNotEmpty())
                    }
                }
            }

            override fun onFail(message: NetError) {
                if (isAttached()) {
                    mView.dismissLoadingDialog()
                    mView.showRefreshOrLoadMoreFailView(message.message, isRefresh)
                }
            }
        }
        // A refresh asks for the helper's first page; load more asks for its next page.
        val page = if (isRefresh) {
            listPageHelper.firstPage
        } else {
            listPageHelper.nextPage
        }
        val params = RequestParams()
        params.putInt("page", page)
        params.putInt("size", pageSize)
        params.putString("sort", "4")
        EliService.getSubjectsAll(params, callback, mView.getRequestTag<Any>())
    }

    /**
     * Puts the typed label first. With label "cat" and [dog(id 1), cat(id 2)], the result is [cat,
     * dog]; with "cow" it is [new cow with empty id, dog, cat]. A blank label returns the input
     * list itself. When a match exists, every other entry sharing its id is dropped as well.
     */
    private fun insertCurrent(label: String, subjects: List<SubjectBucket.Subject>): List<SubjectBucket.Subject> {
        if (TextUtils.isEmpty(label) || label.trim().isEmpty()) {
            return subjects
        }

        var current: SubjectBucket.Subject? = null
        //查询到的列表中是否存在关键词
        var isQueried = false
        // Only exact, case-sensitive title equality counts, and the first match wins.
        for (item in subjects) {
            if (item.title == label) {
                current = item
                isQueried = true
                break
            }
        }
        val result = ArrayList<SubjectBucket.Subject>()
        if (!isQueried) {
            //列表中不存在就新建一个
            val inputSub = SubjectBucket.Subject()
            inputSub.title = label
            inputSub.id = ""
            result.add(inputSub)
            result.addAll(subjects)
        } else if (current != null) {
            //存在就放到首位
            result.add(current)
            for (subject in subjects) {
                if (subject.id != current.id) {
                    result.add(subject)
                }
            }
        }

        return result

    }
}
