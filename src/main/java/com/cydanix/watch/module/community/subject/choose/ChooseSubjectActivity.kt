/*
 * Lets the user pick a topic from a searchable list and returns it to the caller as an activity
 * result. The toolbar shows the signed-in user's avatar and nickname. Each edit in the search box
 * is passed to the presenter as a query, and results come back through the show*View methods,
 * which fill the SubjectAdapter. Tapping a row, or an OK result for request code 8006, sets
 * RESULT_OK with the topic's extras and closes the screen. The presenter is built from the
 * launching intent's SUBJECT_ID and SUBJECT_NAME.
 */
package com.cydanix.watch.module.community.subject.choose

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.cydanix.watch.R
import com.cydanix.watch.adapter.AdapterItemListener
import com.cydanix.watch.base.component.BaseMvpActivity
import com.cydanix.watch.cache.UserInfoManager
import com.cydanix.watch.data.images.ImageLoader2
import com.cydanix.watch.data.model.SubjectBucket
import com.cydanix.watch.module.community.subject.SubjectAdapter
import com.cydanix.watch.ui.decoration.LinearDividerDecoration
import com.cydanix.zilib.util.common.DensityUtil
import com.cydanix.zilib.view.TextViewHelper

/**
 * 话题选择
 */

class ChooseSubjectActivity : BaseMvpActivity<ChooseSubjectPresenter>() {
    private fun initSearchEditText() {
        val search = findViewById<EditText>(R.id.edit_search);
        // The listener must be the textWatcher field, because onDestroy removes that same
        // instance.
        search.addTextChangedListener(textWatcher);
        search.requestFocus();
    }

    val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Runs a query on every edit with the whole current text, including when the box is
            // cleared.
            presenter?.querySubjects(s.toString())

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }

    private fun initSubjectRcv() {
        val adapter = SubjectAdapter(this)
        adapter.setListener(object : AdapterItemListener<SubjectBucket.Subject, SubjectAdapter.SubjectViewHolder>() {
            override fun onItemClick(adapterPosition: Int, model: SubjectBucket.Subject, clickTag: Int, viewHolder: SubjectAdapter.SubjectViewHolder?) {
                super.onItemClick(adapterPosition, model, clickTag, viewHolder)

                val intent = Intent()
                // The caller reads these extras by key: the tapped topic's id, title and type.
                intent.putExtra("SUBJECT_ID", model.id)
                intent.putExtra("SUBJECT_NAME", model.title)
                intent.putExtra("SUBJECT_TYPE", model.type)
                //从我创建的话题进来的
                intent.putExtra("FROM_MY_CREATE", TextUtils.isEmpty(model.id))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        val rcvList = findViewById<RecyclerView>(R.id.rcvCommonList)
        rcvList.layoutManager = LinearLayoutManager(this)
        // The divider size is 27dp, converted to pixels for this device.
        rcvList.addItemDecoration(LinearDividerDecoration(DensityUtil.dp2px(rcvList.context, 27f)))
        rcvList.adapter = adapter
    }

    private fun initUserInfo() {
        val userInfoManager = UserInfoManager.getInstance()
        val userInfo = userInfoManager.userInfo
        if (userInfo != null) {
            // When no user info is cached, this is skipped and the toolbar keeps its layout
            // defaults.
            ImageLoader2.loadSimple(this, userInfo.avatar, findViewById(R.id.ivToolbarAvatar))
            TextViewHelper.setText(findViewById<TextView>(R.id.tvToolbarTitle), userInfo.nickName)
        }
    }


    //<editor-fold desc="Life circle">
    override fun getLayoutId(): Int {
        return R.layout.activity_choose_subject
    }

    override fun onLoadMore() {
        presenter.loadMore()
    }

    /**
     * The list adapter is set before onRefresh, because the show*View methods cast rcvList.adapter
     * to SubjectAdapter.
     */
    override fun onInitData(savedInstanceState: Bundle?) {
        initUserInfo()
        // Enables pull-to-refresh; the first load is started by the onRefresh call at the end of
        // this method.
        setRefreshEnabled(true)
        initSubjectRcv()
        initSearchEditText()
        onRefresh()
    }

    /** A first page or a search result: the list is replaced. */
    fun showLoadMoreSuccessView(subjects: List<SubjectBucket.Subject>) {
        val rcvList = findViewById<RecyclerView>(R.id.rcvCommonList)
        val adapter = rcvList.adapter as SubjectAdapter
        // Replaces the adapter's contents, then passes true to updateRefreshState along with
        // whether the result was empty.
        adapter.replaceItems(subjects)
        updateRefreshState(true, subjects.isEmpty())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 8006 is handled. The new result carries just the name
        // and the FROM_MY_CREATE flag, not the id or type. With null data nothing is returned and
        // this screen stays open.
        if (requestCode == 8006 && resultCode == Activity.RESULT_OK) {
            val intent = Intent()

            if (data != null) {
                val fromMyCreate = data.getBooleanExtra("FROM_MY_CREATE", false)
                intent.putExtra("SUBJECT_NAME", data.getStringExtra("SUBJECT_NAME"))
                intent.putExtra("FROM_MY_CREATE", fromMyCreate)

                setResult(Activity.RESULT_OK, intent)
                finish()
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val search = findViewById<EditText>(R.id.edit_search);
        // Detaches the watcher that initSearchEditText registered.
        search.removeTextChangedListener(textWatcher)
    }

    override fun onRefresh() {
        // Both pull-to-refresh and the first load from onInitData go through initData.
        presenter.initData()
    }

    override fun createPresenter(): ChooseSubjectPresenter {
        // Get data from activity launcher
        val subjectId = intent.getStringExtra("SUBJECT_ID")
        val subjectName = intent.getStringExtra("SUBJECT_NAME")

        val presenter = ChooseSubjectPresenter()
        // Missing extras become empty strings, so the presenter never receives null for these two
        // fields.
        presenter.subjectId = subjectId ?: ""
        presenter.subjectName = subjectName ?: ""
        println("XXXXXXXXXXXXX   " +subjectName +"     "+subjectId )
        return presenter
    }
    //</editor-fold>

    /** A further page: appended after the list. */
    fun showRefreshSuccessView(subjects: List<SubjectBucket.Subject>, hasItems: Boolean) {
        val rcvList = findViewById<RecyclerView>(R.id.rcvCommonList)
        val adapter = rcvList.adapter as SubjectAdapter
        // Appends to the current items instead of replacing them, then passes false to
        // updateRefreshState along with whether the page was empty.
        adapter.addItems(subjects)
        updateRefreshState(false, subjects.isEmpty())
    }

    fun showRefreshOrLoadMoreFailView(message: String?, isRefresh: Boolean) {
        // isRefresh selects whether the refresh or the load-more indicator finishes with the
        // message.
        finishRefreshWithMessage(isRefresh, message)
    }
}
