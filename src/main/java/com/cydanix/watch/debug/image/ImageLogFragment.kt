/*
 * A debug screen that lists image load log entries and has a button that wipes them all. initView
 * builds the list with its adapter and wires the clear button. loadData asks the presenter to
 * refresh, and the presenter calls back into showRefreshSuccess with the entries read from
 * ImageLogStore. Clearing first goes through a confirm dialog; the presenter then empties the
 * store and refreshes, so the list is redrawn through the same callback.
 */
package com.cydanix.watch.debug.image

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.cydanix.watch.R
import com.cydanix.watch.base.component.BaseMvpFragment
import com.cydanix.watch.adapter.AdapterItemListener
import com.cydanix.watch.ui.decoration.LinearDividerDecoration
import com.cydanix.watch.dialog.AlertDialogs
import com.cydanix.watch.module.community.BigImageListActivity
import com.cydanix.zilib.view.ViewUtils2

class ImageLogFragment : BaseMvpFragment<ImageLogPresenter2>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_standard
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        if (null == view) return

        // Load-more is turned off here, and loadMore below has an empty body.
        this.setLoadMoreEnabled(false)

        val rcvCommonList: RecyclerView = view.findViewById(R.id.rcvCommonList)
        rcvCommonList.layoutManager = LinearLayoutManager(context)
        val adapter = ImageLogAdapter(context)
        rcvCommonList.adapter = adapter
        rcvCommonList.addItemDecoration(LinearDividerDecoration(resources.getDimensionPixelOffset(R.dimen.rcv_divider_grid_big)))

        val btnClear = view.findViewById<View>(R.id.btnClear)
        ViewUtils2.show(btnClear)
        ViewUtils2.setOnClickListener(btnClear, View.OnClickListener {
            // With no presenter, the click does nothing and no dialog is shown.
            if (presenter != null) {
                AlertDialogs.showConfirmDialog(activity, false, "即将删除所有记录", object : AlertDialogs.DialogCallback {
                    override fun onConfirm(dialogView: View?) {
                        presenter.deleteAll()
                    }

                    override fun onCancel(dialogView: View?) {

                    }
                }, "删除")
            }
        })
    }

    override fun loadMore() {
    }

    override fun loadData() {
        presenter?.refresh()
    }

    override fun createPresenter(): ImageLogPresenter2 {
        return ImageLogPresenter2()
    }

    /**
     * This relies on initView having set an ImageLogAdapter on rcvCommonList; the cast throws
     * ClassCastException if any other adapter is there. The items are replaced as a whole, and
     * whether the list is empty is passed to updateRefreshState.
     */
    fun showRefreshSuccess(logModelList: List<ImageLogEntry>) {
        this.markLoaded()

        val rcvList: RecyclerView = rootView.findViewById<View>(R.id.rcvCommonList) as RecyclerView
        val adapter: ImageLogAdapter = rcvList.adapter as ImageLogAdapter
        adapter.replaceItems(logModelList)
        updateRefreshState(true, logModelList.isEmpty())


        // listener
        adapter.setListener(object : AdapterItemListener<ImageLogEntry, ImageLogAdapter.ImageViewHolder>() {
            override fun onItemClick(position: Int, model: ImageLogEntry, subPosition: Int, holder: ImageLogAdapter.ImageViewHolder) {
                super.onItemClick(position, model, subPosition, holder)
                BigImageListActivity.startWithImage(activity, model.url,  "图片加载日志")
            }
        })


    }
}
