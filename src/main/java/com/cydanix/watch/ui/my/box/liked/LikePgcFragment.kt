/*
 * Shows a user's liked items as a two-column staggered grid inside a pull-to-refresh list.
 * createPresenter hands the presenter the user id from the fragment arguments, and loadData and
 * loadMore pass the work on to that presenter. The presenter answers through the show* methods,
 * which replace or append the adapter contents and finish the refresh state. markLoaded, set on
 * the first successful page, is what lets onResume reload the list. Taps on an item go to the
 * user's home, the video player or the detail page.
 */
package com.cydanix.watch.ui.my.box.liked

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
import com.cydanix.watch.theme.SmartRefreshStyler
import com.cydanix.watch.ui.decoration.UniformSpacingDecoration
import com.cydanix.watch.ui.social.main.SocialMainAdapter
import com.cydanix.zilib.util.common.DensityUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * "专栏" tab of FengMyLikeActivity: the columns (PGC, relType 2) the user liked, loaded by
 * LikePgcPresenter.
 */
class LikePgcFragment : BaseMvpFragment<LikePgcPresenter>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_standard
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // Without a root view the screen cannot be built, so the host activity is closed instead.
        if (view == null) {
            activity!!.finish()
            return
        }
        SmartRefreshStyler.applyRefreshTheme(findViewById<SmartRefreshLayout>(R.id.xRefreshLayout), true)
        initRefreshLayout()
        setEmptyTip("没有点赞记录")
        setPullRefreshEnabled(true)
        // The adapter is only attached when this list is found, and the show* methods cast the
        // list's adapter to SocialMainAdapter, so they depend on this block having run.
        view.findViewById<RecyclerView>(R.id.rcvCommonList)?.let { rcv ->
            val adapter = SocialMainAdapter(rcv.context)
            adapter.setListener(object : SocialMainAdapter.ContentClickListener {
                override fun onUserClick(view: View?, content: UserProContent?, position: Int) {
                    ActivityNavigator2.openUserHome(activity, content?.userId)
                }

                override fun onCoverClick(view: View?, content: UserProContent?, position: Int) {
                    if (content == null) {
                        return
                    }
                    // A non-empty videoUrl plays the video directly. A null or "" videoUrl falls
                    // back to the detail page for relId.
                    if (content.videoUrl != null && content.videoUrl!!.isNotEmpty()) {
                        VideoPlayActivity.startWithUrl(activity, content.videoUrl)
                    } else {
                        PGCDetailActivity.startPgcDetail(activity, content.relId)
                    }
                }

                // Tapping the item body always opens the detail page, even for video items, unlike
                // tapping the cover.
                override fun onItemClick(view: View?, content: UserProContent?, position: Int) {
                    if (content != null) {
                        PGCDetailActivity.startPgcDetail(activity, content.relId)
                    }
                }

                // Like taps are ignored on this tab.
                override fun onLikeClick(view: View?, content: UserProContent?, position: Int) {
                }
            })
            rcv.adapter = adapter
            rcv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            // The 6dp gap is converted to pixels for the spacing decoration.
            rcv.addItemDecoration(UniformSpacingDecoration(DensityUtil.dp2px(ZiApp.getInstance(), 6f)))
        }
        view.setBackgroundColor(Color.WHITE)
    }

    override fun loadData() {
        presenter?.refresh()
    }

    /**
     * Later resumes reload the list, so likes removed on a detail page disappear here.
     */
    override fun onResume() {
        super.onResume()
        // isLoaded becomes true only after a show*Success call has run markLoaded, so resumes
        // before the first successful page trigger no reload.
        if (isLoaded()) {
            loadData()
        }
    }

    override fun loadMore() {
        presenter?.loadMore()
    }

    fun showRefreshSuccessView(userProContents: List<UserProContent>) {
        markLoaded()
        (rootView.findViewById<RecyclerView>(R.id.rcvCommonList).adapter as SocialMainAdapter).setContents(userProContents)
        // true marks this as a refresh, and an empty list is reported so the base class can show
        // the empty tip set in initView.
        updateRefreshState(true, userProContents.isEmpty())
    }

    fun showLoadMoreSuccessView(userProContents: List<UserProContent>) {
        markLoaded()
        (rootView.findViewById<RecyclerView>(R.id.rcvCommonList).adapter as SocialMainAdapter).addContents(userProContents)
        // false marks a load-more, and an empty page tells the base class that nothing more came
        // back.
        updateRefreshState(false, userProContents.isEmpty())
    }

    fun showRefreshOrLoadMoreFailView(message: String?, refresh: Boolean) {
        // The refresh flag picks which indicator to finish, pull-to-refresh or load-more, and the
        // message is passed along for display.
        finishRefresh(refresh, message)
    }

    override fun createPresenter(): LikePgcPresenter {
        val presenter = LikePgcPresenter()
        // If the USER_ID argument is missing, setUserId is never called and the presenter keeps
        // whatever user id it starts with.
        arguments?.getString("USER_ID")?.let { presenter.setUserId(it) }
        return presenter
    }

    companion object {
        @JvmStatic
        fun newInstance(userId: String): LikePgcFragment {
            val fragment = LikePgcFragment()
            val bundle = Bundle()
            // This key must match the one read in createPresenter.
            bundle.putString("USER_ID", userId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
