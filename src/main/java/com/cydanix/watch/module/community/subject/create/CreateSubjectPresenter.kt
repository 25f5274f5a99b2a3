/*
 * Loads subjects 50 at a time for the create screen and supports searching by title. initData and
 * loadMore both call getSubjectsAll, which chooses the first or next page from listPageHelper and,
 * on success, flags a preselected subject before passing the list to the view. querySubjects runs
 * the search and reorders the matches with insertCurrent, so a non-blank typed title comes first.
 * Here the request is sent without an attach check, and the loading dialog is dismissed before the
 * isAttached test.
 */
package com.cydanix.watch.module.community.subject.create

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

class CreateSubjectPresenter : BasePresenter<CreateSubjectActivity>() {

    /**
     * Nullable; TextUtils.isEmpty counts null as empty, so a null subjectName skips preselection.
     */
    var subjectId: String? = ""
    var subjectName: String? = ""

    private val listPageHelper = ListPageHelper()
    // 话题个数
    private val pageSize = 50
    fun initData() {
        getSubjectsAll(true)
    }

    fun loadMore() {
        getSubjectsAll(false)
    }

    /**
     * Search results bypass paging; null data shows nothing, and a failure is reported as a
     * refresh failure.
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
        }, title, mView.getRequestTag())
    }

    private fun getSubjectsAll(isRefresh: Boolean) {
        val callback = object : OnDataFetch<RemoteResponse<SubjectBucket>> {
            override fun onSuccess(data: RemoteResponse<SubjectBucket>) {
                mView.dismissLoadingDialog()
                val subList = data.data.subjects

                // Flags the first subject whose id equals subjectName, and only when subjectName
                // is non-empty.
                if (!TextUtils.isEmpty(subjectName)) {
                    subList.find {
                        it.id == subjectName
                    }?.isSelected = true
                }
                if (isAttached()) {
                    if (isRefresh) {
                        // A successful refresh puts the helper back on its first page before the
                        // list is shown.
                        listPageHelper.resetToFirstPage()
                        mView.showLoadMoreSuccessView(subList)
                    } else {
                        // Passes the size of the page just received so the helper can track
                        // load-more progress.
                        listPageHelper.onLoadMoreSuccess(subList.size)
                        mView.showRefreshSuccessView(subList, subList.isNotEmpty())
                    }
                }
            }

            override fun onFail(message: NetError) {
                mView.dismissLoadingDialog()
                if (isAttached()) {
                    mView.showRefreshOrLoadMoreFailView(message.message, isRefresh)
                }
            }
        }
        // The page is read from the helper before the request, so it reflects only successes
        // already reported.
        val page = if (isRefresh) {
            listPageHelper.firstPage
        } else {
            listPageHelper.nextPage
        }
        val params = RequestParams()
        params.putInt("page", page)
        params.putInt("size", pageSize)
        params.putString("sort", "4")
        EliService.getSubjectsAll(params, callback, mView.getRequestTag())
    }

    /**
     * With label "red" and [blue(id 7), red(id 9)], the result is [red, blue]; with "green" it is
     * [new green with empty id, blue, red]. A blank or whitespace-only label returns the original
     * list unchanged.
     */
    private fun insertCurrent(label: String, subjects: List<SubjectBucket.Subject>): List<SubjectBucket.Subject> {
        if (TextUtils.isEmpty(label) || label.trim().isEmpty()) {
            return subjects
        }

        var current: SubjectBucket.Subject? = null
        //查询到的列表中是否存在关键词
        var isQueried = false
        // Case-sensitive exact title match; the first hit stops the scan.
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
                // Drops every entry with the matched id, so duplicates of the chosen subject do
                // not reappear below it.
                if (subject.id != current.id) {
                    result.add(subject)
                }
            }
        }

        return result

    }
}
