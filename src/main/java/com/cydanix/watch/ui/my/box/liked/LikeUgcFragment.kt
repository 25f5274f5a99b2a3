/*
 * Shows liked content in a two-column staggered grid with pull-to-refresh and load-more, driven by
 * a LikeUgcPresenter. initView styles the refresh layout and installs a SocialMainAdapter.
 * loadData and loadMore delegate to the presenter, and results come back through the three show
 * methods. The first successful result marks the fragment as loaded; from then on every onResume
 * refreshes again. Taps are routed to user home, ugc detail, video playback or pgc detail based on
 * relType and videoUrl. The user id travels from newInstance through the fragment arguments into
 * the presenter.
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
import com.cydanix.watch.navigation.ActivityNavigator2
import com.cydanix.watch.data.model.UserProContent
import com.cydanix.watch.ui.social.main.SocialMainAdapter.UgcViewHolder as ContentViewHolder
import com.cydanix.watch.module.community.pgc.PGCDetailActivity
import com.cydanix.watch.module.community.pgc.VideoPlayActivity
import com.cydanix.watch.ui.social.main.SocialMainAdapter
import com.cydanix.watch.adapter.AdapterItemListener
import com.cydanix.watch.ui.decoration.UniformSpacingDecoration
import com.cydanix.watch.theme.SmartRefreshStyler
import com.cydanix.zilib.util.common.DensityUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class LikeUgcFragment : BaseMvpFragment<LikeUgcPresenter>() {


    override fun getLayoutId(): Int {
        return R.layout.fragment_common_standard
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // Without a root view nothing can be set up, so the host activity is closed instead.
        if (view == null) {
            activity!!.finish()
            return
        }
        SmartRefreshStyler.applyRefreshTheme(findViewById<SmartRefreshLayout>(R.id.xRefreshLayout), true)
        initRefreshLayout()
        setEmptyTip("没有点赞记录")
        setPullRefreshEnabled(true)
        initViewsNew()
    }

    /**
     * Replaces the list with a fresh first page. Relies on initViewsNew having installed a
     * SocialMainAdapter; the cast fails otherwise.
     */
    fun showRefreshSuccessView(userProContents: List<UserProContent>) {
        // Marking the fragment as loaded is what lets onResume reload later. A page with no items
        // still counts as loaded.
        markLoaded()
        (rootView.findViewById<RecyclerView>(R.id.rcvCommonList).adapter as SocialMainAdapter).setContents(userProContents)
        updateRefreshState(true, userProContents.isEmpty())
    }

    override fun loadData() {
        // The safe call makes this a no-op while no presenter is set.
        presenter?.refresh()
    }

    override fun onResume() {
        super.onResume()
        // Resuming fetches nothing until a first result has arrived. After that, every resume
        // requests a full refresh of the first page.
        if(isLoaded()) {
            loadData()
        }
    }


    override fun loadMore() {
        presenter?.loadMore()
    }

    fun initViewsNew() {
        setPullRefreshEnabled(true)
        // The adapter, layout manager and spacing are installed only when this list view is found.
        rootView?.findViewById<RecyclerView>(R.id.rcvCommonList)?.let { rcv ->
            val adapter = SocialMainAdapter(rcv.context)
            adapter.setListener(object : SocialMainAdapter.ContentClickListener {
                override fun onUserClick(view: View?, content: UserProContent?, position: Int) {
                    ActivityNavigator2.openUserHome(activity, content?.userId)
                }

                override fun onCoverClick(view: View?, content: UserProContent?, position: Int) {
                    if (content == null) {
                        return
                    }
                    // relType is compared with "1" ignoring case. Any other value, including null,
                    // falls through to the else branch.
                    if ("1".equals(content.relType, ignoreCase = true)) {
                        ActivityNavigator2.openUgcDetailAt(activity, content.ugcId, position)
                    } else {
                        // A non-null, non-empty videoUrl is played directly. Otherwise the pgc
                        // detail is opened by relId.
                        if(content.videoUrl != null && content.videoUrl!!.isNotEmpty()) {
                            VideoPlayActivity.startWithUrl(activity, content.videoUrl)
                        } else {
                            PGCDetailActivity.startPgcDetail(activity, content.relId)
                        }
                    }
                }

                override fun onItemClick(view: View?, content: UserProContent?, position: Int) {
                    if (content == null) {
                        return
                    }
                    // Unlike a cover tap, a tap elsewhere on an item whose relType is not "1"
                    // opens pgc detail even when the item has a video.
                    if ("1".equals(content.relType, ignoreCase = true)) {
                        ActivityNavigator2.openUgcDetailAt(activity, content.ugcId, position)
                    } else {
                        PGCDetailActivity.startPgcDetail(activity, content.relId)
                    }
                }

                // Like taps on an item have no effect here.
                override fun onLikeClick(view: View?, content: UserProContent?, position: Int) {

                }

            })
            rcv.adapter = adapter
            rcv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            // 6 dp is converted to pixels with the application context and applied as uniform
            // spacing between cells.
            rcv.addItemDecoration(UniformSpacingDecoration(DensityUtil.dp2px(ZiApp.getInstance(), 6f)))
        }
        rootView?.setBackgroundColor(Color.WHITE)
    }

    fun showLoadMoreSuccessView(userProContents: List<UserProContent>) {
        markLoaded()
        (rootView.findViewById<RecyclerView>(R.id.rcvCommonList).adapter as SocialMainAdapter).addContents(userProContents)
        updateRefreshState(false, userProContents.isEmpty())
    }

    fun showRefreshOrLoadMoreFailView(message: String?, refresh: Boolean) {
        // Both outcomes just close the matching indicator. refresh selects which indicator, and
        // the message is passed along with it.
        finishRefresh(refresh, message)
    }

    override fun createPresenter(): LikeUgcPresenter {
        val presenter = LikeUgcPresenter()
        // Without arguments, setUserId is never called and the presenter keeps whatever id it
        // starts with.
        val bundle = arguments
        if(bundle != null) {
             presenter.setUserId(bundle.getString("USER_ID"))
        }
        return presenter
    }

    companion object {
        @JvmStatic
        fun newInstance(userId: String): LikeUgcFragment {
            // The id is stored in arguments rather than a constructor parameter, so it is still
            // there when the framework recreates the fragment.
            val fragment = LikeUgcFragment()
            val bundle = Bundle()
            bundle.putString("USER_ID", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Runs the base handler first, then opens the tapped item's ugc detail at index 0 from the
     * given fragment's activity.
     */
    class UgcClickListener(private val fragment: LikeUgcFragment, private val position: Int):AdapterItemListener<UserProContent, ContentViewHolder>() {
        override fun onItemClick(position: Int, item: UserProContent?, itemViewType: Int, viewHolder: ContentViewHolder?) {
            super.onItemClick(position, item, itemViewType, viewHolder)
            ActivityNavigator2.openUgcDetailAt(fragment.activity, item?.ugcId, 0)
        }
    }


}
