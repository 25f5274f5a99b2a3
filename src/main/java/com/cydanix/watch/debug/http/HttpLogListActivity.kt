/*
 * Shows the HTTP log list as a standalone screen driven by HttpLogPresenter. onInitData sets the
 * title, background and toolbar buttons, builds the RecyclerView with a LogAdapter, and then
 * triggers onRefresh. onRefresh asks the presenter to load logs and hand them back to
 * showRefreshSuccess. The right toolbar button clears logs after confirmation, the first left one
 * opens ImageLogListActivity, and tapping a row opens LogDetailActivity with the model as the
 * "MODEL" extra.
 */
package com.cydanix.watch.debug.http

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.cydanix.watch.R
import com.cydanix.watch.base.component.BaseMvpActivity
import com.cydanix.watch.base.component.IntentBuilder
import com.cydanix.watch.debug.image.ImageLogListActivity
import com.cydanix.watch.adapter.AdapterItemListener
import com.cydanix.watch.ui.decoration.LinearDividerDecoration
import com.cydanix.watch.dialog.AlertDialogs

class HttpLogListActivity : BaseMvpActivity<HttpLogPresenter>() {
    /**
     * Feeds six default HttpLogModel instances through the array overload of showRefreshSuccess,
     * bypassing the presenter and HttpLogStore.
     */
    private fun addTestData() {
        showRefreshSuccess(
            arrayOf(
                HttpLogModel(),
                HttpLogModel(),
                HttpLogModel(),
                HttpLogModel(),
                HttpLogModel(),
                HttpLogModel()
            )
        )
    }

    private fun initLogList() {
        // The adapter is created here and reached later only through the RecyclerView, which is
        // where both showRefreshSuccess overloads look it up.
        val mAdapter = LogAdapter(this)
        val recyclerView =
            this@HttpLogListActivity.findViewById<RecyclerView>(
                R.id.rcvCommonList
            )
        val linearLayoutManager = LinearLayoutManager(this@HttpLogListActivity)
        recyclerView.layoutManager = linearLayoutManager
        mAdapter.setListener(object : AdapterItemListener<HttpLogModel, LogAdapter.HttpLogViewHolder>() {
            override fun onItemClick(
                position: Int, model: HttpLogModel?, action: Int,
                holder: LogAdapter.HttpLogViewHolder?
            ) {
                super.onItemClick(position, model, action, holder)
                // Same navigation as the tab fragment: the tapped model is passed as the "MODEL"
                // extra to LogDetailActivity.
                IntentBuilder.of(this@HttpLogListActivity, LogDetailActivity::class.java)
                    .putExtra("MODEL", model).start()
            }

            override fun onItemLongClick(
                position: Int, model: HttpLogModel?, action: Int,
                holder: LogAdapter.HttpLogViewHolder?
            ) {
                super.onItemLongClick(position, model, action, holder)
            }
        })
        recyclerView.adapter = mAdapter
        val resources = recyclerView.resources
        val dimensionPixelOffset =
            resources.getDimensionPixelOffset(R.dimen.margin_space_vertical_S)
        val dividerItemDecoration =
            LinearDividerDecoration(dimensionPixelOffset)
        recyclerView.addItemDecoration(dividerItemDecoration)
    }

    /** 初始化 Top Menu. */
    private fun initTopBtn() {

        val btnRight =
            findViewById<ImageView>(R.id.btnToolbarRightOne)

        //右按钮
        btnRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clearing happens only on confirm; the presenter empties the store and then
                // reloads from it, so the list is refreshed in the same step.
                AlertDialogs.showConfirmDialog(
                    this@HttpLogListActivity,
                    "是否清除列表",
                    object : AlertDialogs.DialogCallback {
                        override fun onConfirm(v: View?) {
                            presenter.clearLogs()
                        }

                        override fun onCancel(v: View?) {
                        }

                    },
                    "清除"
                )
            }
        })
        btnRight.setVisibility(View.VISIBLE)
        btnRight.setImageResource(R.drawable.icon_delete)

        //左一按钮
        val btnLeft1 =
            findViewById<ImageView>(R.id.btnToolbarLeft1)
        btnLeft1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                navigateTo(ImageLogListActivity::class.java)
            }
        })
        btnLeft1.setVisibility(View.VISIBLE)
        btnLeft1.setImageResource(R.drawable.main_publish_box_select)
    }

    override fun onInitData(savedInstanceState: Bundle?) {
        setTitle("Http Log")
        setLoadMoreEnabled(false)
        // The refresh layout gets the light gray background before the list inside it is built.
        findViewById<View>(R.id.xRefreshLayout)
            .setBackgroundColor(resources.getColor(R.color.gray_light_max))
        initTopBtn()
        // The list and its LogAdapter must exist before onRefresh. loadLogs calls
        // showRefreshSuccess synchronously, and that casts the RecyclerView's adapter.
        initLogList()
        onRefresh()
    }

    override fun createPresenter(): HttpLogPresenter {
        return HttpLogPresenter()
    }

    /**
     * Array overload used by addTestData: it wraps the array with asList before handing it to
     * replaceItems, and reports empty only when size is 0; for example, the six test models pass
     * false.
     */
    fun showRefreshSuccess(modelList: Array<HttpLogModel>) {
        val rcv =
            findViewById<RecyclerView>(R.id.rcvCommonList)
        val mAdapter = rcv.adapter as LogAdapter
        mAdapter.replaceItems(modelList.asList())
        updateRefreshState(true, modelList.size == 0)
    }

    /**
     * Mirrors the array version for lists: replaceItems gets the list directly, and an empty list
     * passes true as the emptiness flag of updateRefreshState. It also relies on initLogList
     * having installed the LogAdapter.
     */
    fun showRefreshSuccess(modelList: List<HttpLogModel>) {
        val rcv =
            findViewById<RecyclerView>(R.id.rcvCommonList)
        val mAdapter = rcv.adapter as LogAdapter
        mAdapter.replaceItems(modelList)
        updateRefreshState(true, modelList.isEmpty())
    }

    /**
     * Refresh always goes through the presenter, which skips the update when isViewAttached is
     * false.
     */
    override fun onRefresh() {
        presenter.loadLogs()
    }

    override fun onLoadMore() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_list
    }
}
