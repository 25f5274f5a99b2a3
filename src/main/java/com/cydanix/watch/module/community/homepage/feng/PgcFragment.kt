/*
 * Lists one user's PGC columns in a two-column staggered grid. newInstance puts the user id in the
 * arguments, and createPresenter hands it to PgcPresenter. loadData, loadMore and onResume ask the
 * presenter to refresh or load more. The presenter answers through the three show methods, which
 * fill the SocialMainAdapter and update the refresh state. Taps on a cover or an item open the
 * content; taps on the user open that user's home page.
 */
package com.cydanix.watch.module.community.homepage.feng

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import com.cydanix.watch.R
import com.cydanix.watch.ZiApp
import com.cydanix.watch.base.component.BaseMvpFragment
import com.cydanix.watch.data.model.UserProContent
import com.cydanix.watch.module.community.pgc.PGCDetailActivity
import com.cydanix.watch.module.community.pgc.VideoPlayActivity
import com.cydanix.watch.navigation.ActivityNavigator2
import com.cydanix.watch.ui.social.main.SocialMainAdapter
import com.cydanix.watch.ui.decoration.UniformSpacingDecoration
import com.cydanix.watch.theme.SmartRefreshStyler
import com.cydanix.zilib.util.common.DensityUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 用户主页的专栏 (PGC) 列表
 */
class PgcFragment : BaseMvpFragment<PgcPresenter>() {

    companion object {
        @JvmStatic
        fun newInstance(userId: String): PgcFragment {
            val fragment = PgcFragment()
            // The key "USER_ID" must match the one createPresenter reads back.
            fragment.arguments = Bundle().apply { putString("USER_ID", userId) }
            return fragment
        }
    }

    override fun createPresenter(): PgcPresenter {
        val presenter = PgcPresenter()
        // Without arguments, the presenter gets no user id.
        arguments?.let {
            presenter.setUserId(it.getString("USER_ID"))
        }
        return presenter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_standard
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        setEmptyTip("还没有发布过专栏")
        setPullRefreshEnabled(true)
        SmartRefreshStyler.applyRefreshTheme(rootView.findViewById<SmartRefreshLayout>(R.id.xRefreshLayout), true)

        // Nullable lookup: a layout without rcvCommonList gets no adapter or grid.
        val contentList: RecyclerView? = rootView.findViewById(R.id.rcvCommonList)
        contentList?.let {
            val adapter = SocialMainAdapter(it.context)
            adapter.setShowTime(true)
            adapter.setListener(object : SocialMainAdapter.ContentClickListener {
                override fun onCoverClick(view: View?, content: UserProContent?, position: Int) {
                    content?.let { openContent(it) }
                }

                // Likes are not handled from this list.
                override fun onLikeClick(view: View?, item: UserProContent?, position: Int) {
                }

                override fun onItemClick(view: View?, content: UserProContent?, position: Int) {
                    content?.let { openContent(it) }
                }

                override fun onUserClick(view: View?, user: UserProContent?, position: Int) {
                    ActivityNavigator2.openUserHome(activity, user?.userId)
                }
            })
            it.adapter = adapter
            // Two vertical columns; each item keeps its own height.
            it.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            // 6 dp is converted to pixels with the application context.
            it.addItemDecoration(UniformSpacingDecoration(DensityUtil.dp2px(ZiApp.getInstance(), 6f)))
        }
        rootView.setBackgroundColor(Color.WHITE)
    }

    /** A video column plays its video; any other opens the article by relId. */
    private fun openContent(content: UserProContent) {
        // An empty URL counts as no video, so only a non-empty URL plays.
        if (content.videoUrl != null && content.videoUrl.isNotEmpty()) {
            VideoPlayActivity.startWithUrl(activity, content.videoUrl)
        } else {
            PGCDetailActivity.startPgcDetail(activity, content.relId)
        }
    }

    override fun loadData() {
        presenter?.refresh()
    }

    override fun onResume() {
        super.onResume()
        // Skipped until isLoaded holds; after that, every return to this screen asks the presenter
        // for a refresh.
        if (isLoaded) {
            loadData()
        }
    }

    override fun loadMore() {
        presenter?.loadMore()
    }

    // The presenter calls this one after a load-more: the page is appended.
    fun showRefreshSuccessView(userProContents: List<UserProContent>) {
        markLoaded()
        // Assumes the SocialMainAdapter set in initView; the cast fails otherwise.
        val contentList: RecyclerView = rootView.findViewById(R.id.rcvCommonList)
        (contentList.adapter as SocialMainAdapter).addContents(userProContents)
        // The first flag is false here and true in showLoadMoreSuccessView. The second tells
        // updateRefreshState whether this page was empty.
        updateRefreshState(false, userProContents.isEmpty())
    }

    // The presenter calls this one after a refresh: the list is replaced.
    fun showLoadMoreSuccessView(userProContents: List<UserProContent>) {
        markLoaded()
        val contentList: RecyclerView = rootView.findViewById(R.id.rcvCommonList)
        (contentList.adapter as SocialMainAdapter).setContents(userProContents)
        updateRefreshState(true, userProContents.isEmpty())
    }

    fun showRefreshOrLoadMoreFailView(message: String?, refresh: Boolean) {
        // Passes the flag and message on to finishRefresh; the list is left unchanged.
        finishRefresh(refresh, message)
    }
}
