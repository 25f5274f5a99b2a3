/*
 * Shows one user's posts in a two-column staggered grid with pull-to-refresh and paging, and sends
 * every fetch to UgcPresenter. newInstance puts the user id into the fragment arguments, and
 * createPresenter hands it to the presenter. initView builds the list and its click routing;
 * loadData asks the presenter for a refresh and loadMore asks it for the next page. Results come
 * back through the show…View methods, which fill the adapter and update the refresh state, and
 * onResume refreshes again once the fragment counts as loaded.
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
 * 用户主页的 UGC 动态列表
 */
class UgcFragment : BaseMvpFragment<UgcPresenter>() {


    companion object {

        /**
         * 外面很方便通过这样的方法创建出来的
         * @param userId
         */
        @JvmStatic
        fun newInstance(userId: String): UgcFragment {
            val fragment = UgcFragment()
            // The bundle key must match the one createPresenter reads; with no arguments, the
            // presenter never receives a user id.
            fragment.arguments = with(Bundle(), {
                putString("USER_ID", userId)
                this
            })
            return fragment
        }
    }

    override fun createPresenter(): UgcPresenter {
        val presenter = UgcPresenter()
        arguments?.let {
            presenter.setUserId(it.getString("USER_ID"))
        }
        return presenter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_standard
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        setEmptyTip("还没有发布过动态")
        setPullRefreshEnabled(true)
        SmartRefreshStyler.applyRefreshTheme(rootView.findViewById<SmartRefreshLayout>(R.id.xRefreshLayout), true)
        initViewsNew()
    }

    override fun loadData() {
        val presenter = presenter
        presenter?.refresh()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on each resume, but only after the fragment counts as loaded, which the
        // success methods below request through markLoaded.
        if (isLoaded) {
            loadData()
        }
    }

    override fun loadMore() {
        val presenter = presenter
        presenter?.loadMore()
    }

    fun initViewsNew() {
        setPullRefreshEnabled(true)
        val contentList: RecyclerView? = rootView?.findViewById(R.id.rcvCommonList)

        contentList?.let {
            val adapter = SocialMainAdapter(it.context)
            adapter.setShowTime(true)
            adapter.setListener(object : SocialMainAdapter.ContentClickListener {
                override fun onCoverClick(view: View?, content: UserProContent?, position: Int) {
                    content?.let {
                        // Entries with relType "1" open the UGC detail through the presenter,
                        // using the adapter's full list and the tapped position. Other entries
                        // play their video when videoUrl is non-empty, and otherwise open the PGC
                        // detail by relId.
                        if ("1".equals(content.relType, ignoreCase = true)) {
                            (presenter as UgcPresenter).goToUGCDetail(adapter.contents, position)
                            return
                        } else {
                            if (it.videoUrl != null && it.videoUrl.isNotEmpty()) {
                                // 视频结果需要播放视频
                                VideoPlayActivity.startWithUrl(activity, it.videoUrl)
                                return
                            } else {
                                PGCDetailActivity.startPgcDetail(activity, it.relId)
                                return
                            }
                        }
                    }
                }

                override fun onLikeClick(view: View?, item: UserProContent?, position: Int) {
                }

                // Unlike a cover tap, a "1" item opens the UGC detail directly by ugcId and
                // position. Every other item opens the PGC detail, even when it carries a video.
                override fun onItemClick(view: View?, content: UserProContent?, position: Int) {
                    content?.let {
                        if ("1".equals(it.relType, ignoreCase = true)) {
                            ActivityNavigator2.openUgcDetailAt(activity, it.ugcId, position)
                        } else {
                            PGCDetailActivity.startPgcDetail(activity, it.relId)
                        }
                    }
                }

                override fun onUserClick(view: View?, user: UserProContent?, position: Int) {
                    // user may be null here, and its null userId is passed on unchanged.
                    ActivityNavigator2.openUserHome(activity, user?.userId)
                }
            })

            it.adapter = adapter
            // Two columns, with 6 dp of spacing converted to pixels through the application
            // context; a density-2 screen gets 12 px.
            it.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            it.addItemDecoration(UniformSpacingDecoration(DensityUtil.dp2px(ZiApp.getInstance(), 6f)))
        }

        rootView?.setBackgroundColor(Color.WHITE)
    }

    fun showRefreshSuccessView(userProContents: List<UserProContent>) {
        markLoaded()
        val contentList: RecyclerView = rootView.findViewById(R.id.rcvCommonList)
        (contentList.adapter as SocialMainAdapter).addContents(userProContents)
        // The presenter calls this one after a load-more: the page is appended and the first
        // argument is false (true only after a refresh). The second reports an empty page.
        updateRefreshState(false, userProContents.isEmpty())
    }

    fun showLoadMoreSuccessView(userProContents: List<UserProContent>) {
        markLoaded()
        // Replaces the adapter contents with this page, then passes true as the first flag and
        // whether the page is empty as the second.
        val contentList: RecyclerView = rootView.findViewById(R.id.rcvCommonList)
        (contentList.adapter as SocialMainAdapter).setContents(userProContents)
        updateRefreshState(true, userProContents.isEmpty())
    }

    fun showRefreshOrLoadMoreFailView(message: String?, refresh: Boolean) {
        // Both kinds of failure end the same way: the refresh flag and the message go to
        // finishRefresh.
        finishRefresh(refresh, message)
    }
}
