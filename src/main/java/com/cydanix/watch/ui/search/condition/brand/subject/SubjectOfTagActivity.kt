/*
 * Lists the subjects for one tag, whose name comes from the launching intent and is given to the
 * presenter when it is created. onInitData titles the toolbar with that name, sets up a
 * RecyclerView with a SubjectAdapter and a divider, and then starts a refresh. Results come back
 * through the show methods. A refresh replaces the adapter's items, a load more appends to them,
 * and both report to updateRefreshState whether the page was empty. Tapping a subject opens its
 * detail screen using the subject's id.
 */
package com.cydanix.watch.ui.search.condition.brand.subject

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.cydanix.watch.R
import com.cydanix.watch.base.component.BaseMvpActivity
import com.cydanix.watch.navigation.ActivityNavigator2
import com.cydanix.watch.data.model.SubjectBucket
import com.cydanix.watch.module.community.subject.SubjectAdapter
import com.cydanix.watch.adapter.AdapterItemListener
import com.cydanix.watch.ui.decoration.LinearDividerDecoration

class SubjectOfTagActivity : BaseMvpActivity<SubjectOfTagPresenter>() {


    override fun getLayoutId(): Int {
        return R.layout.activity_common_list
    }

    override fun onLoadMore() {
        presenter.loadMore()
    }

    override fun onInitData(savedInstanceState: Bundle?) {

        setToolbarTitle(presenter.tagName)

        val rcvCommonList = findViewById<RecyclerView>(R.id.rcvCommonList)
        rcvCommonList.layoutManager = LinearLayoutManager(this)
        val sjAdapter = SubjectAdapter(this)
        sjAdapter.listener = object : AdapterItemListener<SubjectBucket.Subject, SubjectAdapter.SubjectViewHolder>() {
            override fun onItemClick(position: Int, model: SubjectBucket.Subject, action: Int, holder: SubjectAdapter.SubjectViewHolder?) {
                super.onItemClick(position, model, action, holder)
                // Only the subject's id is passed to the detail screen.
                ActivityNavigator2.openSubjectDetail(this@SubjectOfTagActivity, model.id)
            }
        }

        rcvCommonList.adapter = sjAdapter

        // The dimension resource is turned into a whole pixel offset that spaces the rows.
        val spaceMin = LinearDividerDecoration(rcvCommonList.resources.getDimensionPixelOffset(R.dimen.margin_space_min))
        rcvCommonList.addItemDecoration(spaceMin)
        // Loading starts only after the adapter is attached, because the success callbacks cast
        // the list's adapter to SubjectAdapter.
        onRefresh()
    }


    fun showLoadMoreSubjectsSuccess(subjects: List<SubjectBucket.Subject>) {
        val rcvCommonList = findViewById<RecyclerView>(R.id.rcvCommonList)
        val adapter = rcvCommonList.adapter as SubjectAdapter
        // Appending keeps the earlier pages on screen.
        adapter.addItems(subjects)

        // false marks a load-more result, and the second argument is true only when this page came
        // back with no subjects.
        updateRefreshState(false, subjects.isEmpty())
    }

    fun showRefreshSubjectsSuccess(subjects: List<SubjectBucket.Subject>) {
        val rcvCommonList = findViewById<RecyclerView>(R.id.rcvCommonList)
        val adapter = rcvCommonList.adapter as SubjectAdapter
        // A refresh discards all earlier pages.
        adapter.replaceItems(subjects)

        updateRefreshState(true, subjects.isEmpty())
    }

    fun showRefreshSubjectsFail(isRefresh: Boolean, message: String?) {
        // The flag lets the base class stop whichever indicator was running and show the message.
        finishRefreshWithMessage(isRefresh, message)
    }

    override fun onRefresh() {
        presenter.refresh()
    }


    override fun createPresenter(): SubjectOfTagPresenter {
        // The tag name is read only from the "TAG_NAME" extra of the intent that started this
        // activity.
        val tagName = intent.getStringExtra("TAG_NAME")
        return SubjectOfTagPresenter(tagName)
    }


}
