/*
 * Shows a pull-to-refresh list of video content items and routes taps on them to navigation, login
 * or like actions. The presenter owns the data: loadData and loadMore ask it for a page, and it
 * calls back showRefreshSuccessView, showLoadMoreSuccessView or showRefreshOrLoadMoreFailView to
 * update the adapter and the refresh state. initRcv must run before any of those callbacks,
 * because it creates the adapter they use and gives the presenter a page helper bound to this
 * list. The presenter's pgcList and page helper are shared with this screen, which passes them on
 * when it opens the full video list.
 */
package com.cydanix.watch.ui.home.video

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.cydanix.watch.R
import com.cydanix.watch.adapter.AdapterItemListener
import com.cydanix.watch.base.component.BaseMvpFragment
import com.cydanix.watch.cache.UserInfoManager
import com.cydanix.watch.data.model.UserProContent
import com.cydanix.watch.device.ListPageHelper
import com.cydanix.watch.module.community.pgc.PGCDetailActivity
import com.cydanix.watch.navigation.ActivityNavigator2
import com.cydanix.watch.navigation.PageLauncher
import com.cydanix.watch.theme.SmartRefreshStyler
import com.cydanix.watch.ui.common.video.VideoListAdapter
import com.cydanix.watch.ui.decoration.LinearDividerDecoration
import com.cydanix.zilib.log.XLog
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class VideosFragment : BaseMvpFragment<VideosPresenter>() {

    lateinit var recyclerView: RecyclerView
    lateinit var videoAdapter: VideoListAdapter


    /**
     * Builds the adapter, wires the click and scroll listeners, adds item spacing and hands the
     * presenter a page helper for this RecyclerView.
     */
    private fun initRcv() {

        recyclerView = findViewById(R.id.rcvCommonList)
        videoAdapter = VideoListAdapter(activity)

        videoAdapter.setListener(object : AdapterItemListener<UserProContent, VideoListAdapter.ViewHolder>() {
            override fun onItemClick(position: Int, model: UserProContent, type: Int, holder: VideoListAdapter.ViewHolder?) {
                super.onItemClick(position, model, type, holder)

                // A feed ad item has no content to open or like, so a tap on one is only logged.
                if (model.isFlowAd()) {
                    XLog.debugTagged("WatchDa", "VideosFragment click Ad : " + position)
                    return
                }

                // The adapter reports which part of the row was tapped through type: 1 opens the
                // video list at this position with the current page, 2 toggles the like, and any
                // other value opens the content detail page.
                when (type) {
                    1 -> {
                        ActivityNavigator2.openDouyinVideoList(activity, presenter?.pgcList, position, presenter.listPageHelper.getPage())
                    }

                    2 -> {
                        val u = UserInfoManager.getInstance()
                        // Liking needs a login token; without one the login page opens and no
                        // request is sent.
                        if (u.isTokenEmpty()) {
                            // 去登录.
                            PageLauncher.requireLogin(activity)
                            return
                        }

                        // The current like state decides whether the presenter likes or unlikes;
                        // it rebinds this row by position once the server answers.
                        presenter?.touchLike(model, model.isLike, position)
                    }
                    else -> {
                        PGCDetailActivity.startPgcDetail(activity, model.getPgcId())
                    }
                }


            }
        })

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = videoAdapter

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The adapter is flagged as scrolling while the list moves; once the list settles,
                // the flag is cleared and every row is rebound.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    videoAdapter.isScrolling = false
                    videoAdapter.notifyDataSetChanged()
                } else {
                    videoAdapter.isScrolling = true
                }
            }
        })


        var spaceHeight = recyclerView.resources.getDimensionPixelOffset(R.dimen.margin_space_min)
        recyclerView.addItemDecoration(LinearDividerDecoration(spaceHeight))

        // Replaces the presenter's default helper, so page tracking is tied to this list from the
        // first load on.
        presenter.listPageHelper = ListPageHelper(recyclerView)
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {

        setPullRefreshEnabled(true)
        SmartRefreshStyler.applyRefreshTheme(findViewById<SmartRefreshLayout>(R.id.xRefreshLayout), true)

        initRcv()

    }

    fun setContentBackground(color: Int) {
        findViewById<View>(R.id.xRefreshLayout)?.setBackgroundColor(color)
    }

    /**
     * A refresh replaces all rows, and an empty result is passed on to the refresh state.
     */
    fun showRefreshSuccessView(pgcList: List<UserProContent>) {
        videoAdapter.replaceItems(pgcList)
        updateRefreshState(true, pgcList.isEmpty())
    }

    /**
     * Load-more appends only the new page; an empty page is passed on to the refresh state.
     */
    fun showLoadMoreSuccessView(pgcList: List<UserProContent>, loadMore: Boolean) {
        videoAdapter.addItems(pgcList)
        updateRefreshState(false, pgcList.isEmpty())
    }

    /**
     * isRefresh picks whether the pull-down or the load-more indicator is finished, along with any
     * server message.
     */
    fun showRefreshOrLoadMoreFailView(msg: String?, isRefresh: Boolean) {
        finishRefresh(isRefresh, msg)
    }

    override fun loadMore() {
        // 开始加载数据.
        presenter?.loadMoreVideoList()
    }

    override fun loadData() {
        presenter?.loadVideoList()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_nov
    }

    override fun createPresenter(): VideosPresenter {
        return VideosPresenter()
    }

    /**
     * The adapter is released before the base class tears down the view.
     */
    override fun onDestroyView() {
        videoAdapter.release()
        super.onDestroyView()
    }


    /**
     * Called by the presenter after a like changes one item, so only that row is rebound.
     */
    fun refreshList(position: Int) {
        videoAdapter.notifyItemChanged(position)
    }
}
