/*
 * Shows a list of UserProContent items with pull-to-refresh and load-more, handing each load to
 * VideoListPresenter. On start it builds the RecyclerView, its adapter and divider, gives the
 * presenter a ListPageHelper bound to that view, then requests the first page. The presenter
 * answers through the show methods, which append or replace the adapter's rows and update the
 * refresh state, or finish with a failure message. Tapping a row opens either a video list at that
 * position or the item's detail page, depending on the adapter id.
 */
package com.cydanix.watch.ui.common.video

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.cydanix.watch.R
import com.cydanix.watch.adapter.AdapterItemListener
import com.cydanix.watch.base.component.BaseMvpActivity
import com.cydanix.watch.data.model.UserProContent
import com.cydanix.watch.device.ListPageHelper
import com.cydanix.watch.module.community.pgc.PGCDetailActivity
import com.cydanix.watch.navigation.ActivityNavigator2

class VideoListActivity : BaseMvpActivity<VideoListPresenter>() {

    /**
     * Both are assigned in initRcv; calling a show method before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var videoAdapter: VideoListAdapter
    lateinit var recyclerView: RecyclerView


    override fun onRefresh() {
        presenter?.loadVideoList()
    }

    override fun onLoadMore() {
        presenter?.loadMoreVideoList()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_list
    }


    override fun onInitData(savedInstanceState: Bundle?) {
        setToolbarTitle("视频")
        setRefreshEnabled(true)

        // Runs before onRefresh so the adapter and page helper exist when the first load is
        // requested.
        initRcv()

        onRefresh()
    }

    private fun initRcv() {
        recyclerView = findViewById(R.id.rcvCommonList)
        videoAdapter = VideoListAdapter(this).apply {
            setListener(object : AdapterItemListener<UserProContent, VideoListAdapter.ViewHolder>() {

                override fun onItemClick(position: Int, data: UserProContent?, adapterId: Int, holder: VideoListAdapter.ViewHolder?) {
                    super.onItemClick(position, data, adapterId, holder)
                    // Adapter id 1 passes the presenter's whole list, the tapped position and the
                    // helper's current page; any other id opens detail by pgcId, which is null
                    // when data is null.
                    if (adapterId == 1) {
                        ActivityNavigator2.openDouyinVideoList(this@VideoListActivity,
                                presenter?.pgcList, position, presenter.listPageHelper.page)
                    } else {
                        PGCDetailActivity.startPgcDetail(this@VideoListActivity, data?.pgcId)
                    }
                }

            })
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = videoAdapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滑动停止
                    videoAdapter.isScrolling = true
                    // Rebinds every row once scrolling settles, so rows redraw with the new flag.
                    videoAdapter.notifyDataSetChanged()

                } else {
                    videoAdapter.isScrolling = false
                }
            }
        })
        // The same vertical margin dimension becomes the gap between rows.
        val marginVertical = recyclerView.resources.getDimensionPixelOffset(R.dimen.margin_space_vertical_L)
        val decoration = com.cydanix.watch.ui.decoration.LinearDividerDecoration(marginVertical)
        recyclerView.addItemDecoration(decoration)
        presenter.listPageHelper = ListPageHelper(recyclerView)
    }

    override fun createPresenter(): VideoListPresenter {
        return VideoListPresenter()
    }

    fun showRefreshSuccessView(list: List<UserProContent>, b: Boolean) {
        // Appends after the rows already shown instead of replacing them.
        videoAdapter.addItems(list)
        // The presenter calls this one after a load-more: the page is appended and the first
        // argument is false (true only after a refresh); the second reports an empty page.
        updateRefreshState(false, list.isEmpty())
    }

    fun showRefreshOrLoadMoreFailView(message: String?, refresh: Boolean) {
        // Leaves ending the refresh or load-more indicator, and showing the possibly null message,
        // to the base class.
        finishRefreshWithMessage(refresh, message)
    }

    fun showLoadMoreSuccessView(list: List<UserProContent>) {
        // Drops all current rows; an empty list gives updateRefreshState(true, true).
        videoAdapter.replaceItems(list)
        updateRefreshState(true, list.isEmpty())
    }

    fun setContentBackground(color: Int) {
        // The safe call makes this do nothing when the layout has no xRefreshLayout.
        findViewById<View?>(R.id.xRefreshLayout)?.setBackgroundColor(color)
    }

}
