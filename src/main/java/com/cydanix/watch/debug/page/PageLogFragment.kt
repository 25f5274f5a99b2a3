/*
 * Shows logged page entries in a list. initView wires a PageAdapter and a clear button, loadData
 * asks the presenter for entries, and the presenter answers through showRefreshSuccess. Clicking a
 * row copies the entry's describe() text to the clipboard. The clear button asks for confirmation
 * before the presenter empties the store. Load-more is switched off, so loadMore does nothing.
 */
package com.cydanix.watch.debug.page

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.cydanix.watch.R
import com.cydanix.watch.ZiApp
import com.cydanix.watch.adapter.AdapterItemListener
import com.cydanix.watch.base.component.BaseMvpFragment
import com.cydanix.watch.dialog.AlertDialogs
import com.cydanix.watch.navigation.ActivityNavigator2
import com.cydanix.watch.ui.decoration.LinearDividerDecoration
import com.cydanix.zilib.util.common.DensityUtil
import com.cydanix.zilib.util.common.StringUtils
import com.cydanix.zilib.ui.ToastUtils
import com.cydanix.zilib.view.ViewUtils2

class PageLogFragment : BaseMvpFragment<PageLogPresenter>() {

    override fun getLayoutId(): Int = R.layout.fragment_common_standard

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        view ?: return

        this.setLoadMoreEnabled(false)
        val rcvCommonList = view.findViewById<RecyclerView>(R.id.rcvCommonList)
        val pageAdapter = PageAdapter(rcvCommonList.context)
        pageAdapter.setListener(object : AdapterItemListener<PageLogEntry, PageAdapter.ViewHolder>() {
            override fun onItemClick(position: Int, model: PageLogEntry, action: Int, viewHolder: PageAdapter.ViewHolder?) {
                super.onItemClick(position, model, action, viewHolder)
                copyString(model.describe())
            }
        })
        rcvCommonList.adapter = pageAdapter
        rcvCommonList.layoutManager = LinearLayoutManager(rcvCommonList.context)
        rcvCommonList.addItemDecoration(LinearDividerDecoration(DensityUtil.dp2px(rcvCommonList.context, 15f)))

        val btnClear = view.findViewById<View>(R.id.btnClear)
        ViewUtils2.showView(btnClear)

        ViewUtils2.setOnClickListener(btnClear, View.OnClickListener {
            // Without a presenter the click does nothing.
            presenter ?: return@OnClickListener

            // Only onConfirm acts: clearAll empties the store and then refreshes this list, while
            // cancel changes nothing.
            AlertDialogs.showConfirmDialog(activity, false, "即将删除所有记录", object : AlertDialogs.DialogCallback {
                override fun onConfirm(param: View?) {
                    presenter.clearAll()

                }

                // do nothing
                override fun onCancel(param: View?) {
                }

            }, "删除")
        })
    }

    override fun loadMore() {
    }

    override fun loadData() {
        presenter?.updateView()
    }

    override fun createPresenter(): PageLogPresenter {
        return PageLogPresenter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Empty text only shows a toast and returns. Otherwise the text goes on the clipboard as plain
     * text, a toast confirms it, and the activity is passed to ActivityNavigator2.launchWeChat.
     */
    private fun copyString(jsonString: String) {
        if (StringUtils.isEmpty(jsonString)) {
            ToastUtils.showToast(ZiApp.getInstance(), "内容为空!")
            return
        }

        // This needs an attached activity, because a null activity makes the cast to
        // ClipboardManager throw.
        val clip = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager // 剪贴板管理
        val clipData = ClipData.newPlainText("text", jsonString)
        clip.setPrimaryClip(clipData)
        ToastUtils.showToast(ZiApp.getInstance(), "已复制到剪贴板")
        ActivityNavigator2.launchWeChat(activity)
    }

    /**
     * PageLogPresenter.updateView calls this. It looks the list up again and casts its adapter to
     * PageAdapter, so initView must have run first; the second updateRefreshState argument flags
     * an empty result.
     */
    fun showRefreshSuccess(pageModels: List<PageLogEntry>) {
        // apply data
        val rcvCommonList = rootView.findViewById<RecyclerView>(R.id.rcvCommonList)
        (rcvCommonList.adapter as PageAdapter).replaceItems(pageModels)
        this.updateRefreshState(true, pageModels.isEmpty())
    }
}
