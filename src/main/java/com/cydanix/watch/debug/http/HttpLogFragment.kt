/*
 * Shows the HTTP log list as one tab page and hands reading and clearing to HttpLogFragPresenter,
 * which calls back into showRefreshSuccess with the models. initView builds the RecyclerView with
 * a LogAdapter and wires the clear button, and loadData asks the presenter for logs. Tapping a row
 * opens LogDetailActivity with the model under the "MODEL" extra. Clearing goes through a
 * confirmation dialog before the store is emptied and reloaded.
 */
package com.cydanix.watch.debug.http

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.cydanix.watch.R
import com.cydanix.watch.base.component.BaseMvpFragment
import com.cydanix.watch.base.component.IntentBuilder
import com.cydanix.watch.adapter.AdapterItemListener
import com.cydanix.watch.ui.decoration.LinearDividerDecoration
import com.cydanix.watch.dialog.AlertDialogs
import com.cydanix.zilib.view.ViewUtils2

class HttpLogFragment : BaseMvpFragment<HttpLogFragPresenter>() {
    override fun initView(parent: View?, savedInstanceState: Bundle?) {
        setLoadMoreEnabled(false)
        // showRefreshSuccess depends on the adapter installed by initLogList; with a null parent,
        // none is installed.
        if (parent != null) {
            initLogList(parent)
        }
        val btnClear = parent?.findViewById<View>(R.id.btnClear)
        ViewUtils2.setupButton(btnClear)
        ViewUtils2.setOnClick(
            btnClear,
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // With no presenter, nothing could clear the logs, so the dialog is not shown
                    // at all.
                    if (this@HttpLogFragment.getPresenter() == null) {
                        return
                    }
                    AlertDialogs.showConfirmDialog(
                        this@HttpLogFragment.activity,
                        false,
                        "即将删除所有记录",
                        object : AlertDialogs.DialogCallback {
                            override fun onCancel(v: View?) {
                            }

                            // Clearing runs only on confirm; the presenter reloads afterwards, so
                            // the list updates without a separate refresh.
                            override fun onConfirm(v: View?) {
                                presenter.clearLogs()
                            }

                        },
                        "删除"
                    )
                }

            }
        )
    }

    override fun loadData() {

        // Safe call: if no presenter exists yet, the load is skipped.
        presenter?.loadLogs()
    }

    override fun createPresenter(): HttpLogFragPresenter {
        return HttpLogFragPresenter()
    }

    private fun initLogList(parent: View) {
        val mAdapter = LogAdapter(parent.context)
        val recyclerView =
            parent.findViewById<RecyclerView>(
                R.id.rcvCommonList
            )
        val linearLayoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = linearLayoutManager
        mAdapter.setListener(object : AdapterItemListener<HttpLogModel, LogAdapter.HttpLogViewHolder>() {
            override fun onItemClick(
                position: Int, model: HttpLogModel?, action: Int,
                holder: LogAdapter.HttpLogViewHolder?
            ) {
                super.onItemClick(position, model, action, holder)
                // The tapped model travels to the detail screen as the "MODEL" extra.
                IntentBuilder.of(activity, LogDetailActivity::class.java)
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

    /**
     * Called back by HttpLogFragPresenter.loadLogs. Finds the list through rootView and casts its
     * adapter to LogAdapter, so initLogList must have run first. The second updateRefreshState
     * argument flags emptiness; for example, zero logs passes true.
     */
    fun showRefreshSuccess(modelList: List<HttpLogModel>) {
        markLoaded()
        val rcv = rootView.findViewById<RecyclerView>(R.id.rcvCommonList)
        val mAdapter = rcv.adapter as LogAdapter
        mAdapter.replaceItems(modelList)
        updateRefreshState(true, modelList.isEmpty())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_standard
    }

    override fun loadMore() {

    }
}
