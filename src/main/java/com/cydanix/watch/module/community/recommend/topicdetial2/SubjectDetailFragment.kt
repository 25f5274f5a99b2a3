/*
 * A two-column list screen for one subject's UserProContent items, built on BaseMvpFragment with a
 * SubjectFragPresenter created from the subject id and type in its arguments. initView installs a
 * SocialMainAdapter on a staggered grid, and the nested click listeners either hand taps to the
 * presenter (likes, UGC detail) or open other activities. Pull-to-refresh and paging go to the
 * presenter through loadData and loadMore. Results come back through the public show* and
 * notifyListChange methods, which look up the list again and cast its adapter, so initView must
 * have run first.
 */
package com.cydanix.watch.module.community.recommend.topicdetial2

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import com.cydanix.watch.R
import com.cydanix.watch.ZiApp
import com.cydanix.watch.base.component.BaseMvpFragment
import com.cydanix.watch.data.model.UserProContent
import com.cydanix.watch.module.community.BigImageListActivity
import com.cydanix.watch.module.community.PendingTabState
import com.cydanix.watch.module.community.adapter.feng.UgcPgcAdapter
import com.cydanix.watch.module.community.pgc.PGCDetailActivity
import com.cydanix.watch.module.community.pgc.VideoPlayActivity
import com.cydanix.watch.navigation.ActivityNavigator2
import com.cydanix.watch.ui.social.main.SocialMainAdapter
import com.cydanix.watch.adapter.AdapterItemListener
import com.cydanix.watch.ui.decoration.UniformSpacingDecoration
import com.cydanix.zilib.util.common.DensityUtil

class SubjectDetailFragment : BaseMvpFragment<SubjectFragPresenter>() {
    /**
     * Adapter position of the latest item or cover tap; only UgcPgcClickListener writes it, and it
     * starts at 0.
     */
    var mClickPosition = 0

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        // The show*, notifyListChange methods below cast the list adapter to
        // SocialMainAdapter, so they depend on the setup done by initViewsNew.
        initViewsNew(rootView, savedInstanceState)
    }

    /**
     * If rootView or the list view is null, no adapter is attached; the white background is still
     * applied whenever rootView exists.
     */
    fun initViewsNew(rootView: View?, savedInstanceState: Bundle?) {
        setPullRefreshEnabled(true)
        if (rootView != null) {
            val mRcv = rootView.findViewById<RecyclerView?>(R.id.rcvCommonList)
            if (mRcv != null) {
                val adapter = SocialMainAdapter(mRcv.context)
                adapter.setListener(UgcPgcClickListener(adapter, this))
                mRcv.adapter = adapter
                // Two vertical staggered columns, so cells of different heights pack together
                // instead of lining up in rows.
                mRcv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                mRcv.addItemDecoration(UniformSpacingDecoration(DensityUtil.dp2px(ZiApp.getInstance(), 6F)))
            }
        }

        if (rootView != null) {
            rootView.setBackgroundColor(Color.WHITE)
        }

    }

    /**
     * Alternative setup with UgcPgcAdapter, SubjectGridClickListener and a fixed two-column
     * GridLayoutManager.
     */
    fun initViewsOld(rootView: View?, savedInstanceState: Bundle?) {
        setPullRefreshEnabled(true)

        if (rootView != null) {
            val mRcv = rootView.findViewById<RecyclerView?>(R.id.rcvCommonList)
            // Inside run, this is the RecyclerView, so the fragment has to be passed as
            // this@SubjectDetailFragment.
            mRcv?.run {
                val adapter = UgcPgcAdapter(context)
                adapter.setListener(SubjectGridClickListener(adapter, this@SubjectDetailFragment))
                mRcv.adapter = adapter
                mRcv.layoutManager = GridLayoutManager(mRcv.context, 2)
                mRcv.addItemDecoration(UniformSpacingDecoration(DensityUtil.dp2px(ZiApp.getInstance(), 6F)))
            }

        }

        if (rootView != null) {
            rootView.setBackgroundColor(Color.WHITE)
        }
    }

    /**
     * Turns SocialMainAdapter callbacks into presenter calls or navigation; it keeps the adapter
     * so a cover tap can pass the whole content list.
     */
    class UgcPgcClickListener(private val adapter: SocialMainAdapter, private val fragment: com.cydanix.watch.module.community.recommend.topicdetial2.SubjectDetailFragment) : SocialMainAdapter.ContentClickListener {
        override fun onLikeClick(view: View?, bean: UserProContent, position: Int) {
            // Asks for the opposite of the current state, so an item with isLike false is sent as
            // a like request.
            fragment.presenter.touchLikeIcon(position, bean, !bean.isLike)
        }

        override fun onItemClick(view: View?, bean: UserProContent?, position: Int) {
            // A null bean ends the tap here, before mClickPosition changes.
            bean?:return
            fragment.mClickPosition = position
            // Only a relType of "1", in any letter case, opens UGC detail; any other value, null
            // included, opens PGC detail by relId.
            if ("1".equals(bean.relType, ignoreCase = true)) {
                ActivityNavigator2.openUgcDetailAt(fragment.activity, bean.ugcId, position)
            } else {
                PGCDetailActivity.startPgcDetail(fragment.activity, bean.relId)
            }
        }

        override fun onUserClick(view: View?, bean: UserProContent?, position: Int) {
            // No null check here, so a null bean passes a null userId on to openUserHome.
            ActivityNavigator2.openUserHome(fragment.activity, bean?.userId)
        }

        /**
         * relType "1" sends the full adapter list and the position to the presenter. Otherwise a
         * non-empty videoUrl opens the player, and an empty or null one falls back to PGC detail.
         */
        override fun onCoverClick(view: View?, bean: UserProContent?, position: Int) {
            bean?:return
            fragment.mClickPosition = position
            if ("1".equals(bean.relType, true)) {
                val data = adapter.contents
                fragment.presenter.goToUGCDetail(data, position)
            } else {
                if (!bean.videoUrl.isNullOrEmpty()) {
                    VideoPlayActivity.startWithUrl(fragment.activity, bean.videoUrl)
                } else {
                    PGCDetailActivity.startPgcDetail(fragment.activity, bean.relId)
                }
            }
        }
    }

    /**
     * 专题adapter点击事件
     * 点击UGC，进入UGC详情
     * 点击PGC，进入PGC详情
     * 点赞点击
     * 用户头像点击，进入用户个人主页
     * 视频点击，进入视频播放页
     * 大图点击，进入大图页
     */
    class SubjectGridClickListener(private val adapter: UgcPgcAdapter, private val fragment: SubjectDetailFragment) :
            AdapterItemListener<UserProContent, UgcPgcAdapter.ViewHolder>() {
        /**
         * Actions other than 0 to 4 and 10 do nothing, and a null note returns only after the
         * super call has run.
         */
        override fun onItemClick(position: Int, note: UserProContent?, action: Int, holder: UgcPgcAdapter.ViewHolder?) {
            super.onItemClick(position, note, action, holder)
            note ?: return
            if (action == 0) {//点击UGC，进入UGC详情
                // Stores the position and the follow tab in PendingTabState before opening UGC
                // detail.
                PendingTabState.setPendingPosition(position)
                PendingTabState.setTabIndex(PendingTabState.TAB_FOLLOW)
                val data = adapter.items
                fragment.presenter.goToUGCDetail(data, position)
            } else if (action == 1) {//点赞点击
                fragment.presenter.touchLikeIcon(position, note, !note.isLike)
            } else if (action == 2) {//用户头像点击，进入用户个人主页
                ActivityNavigator2.openUserHome(fragment.activity, note.userId)
            } else if (action == 3) { //进入PGC详情
                PGCDetailActivity.startPgcDetail(fragment.activity, note.relId)
            } else if (action == 4) {//视频点击，进入视频播放页
                VideoPlayActivity.startWithUrl(fragment.activity, note.videoUrl)
            } else if (action == 10) {//大图点击
                // Only the first entry of getFileList() is passed to the big-image screen.
                BigImageListActivity.startWithImage(fragment.activity, note.getFileList()[0], "")
            }
        }
    }

    /**
     * Safe calls: while the presenter is null, refresh and load-more requests are dropped.
     */
    override fun loadData() {
        presenter?.refresh()
    }

    override fun loadMore() {
        presenter?.loadMore()
    }

    /**
     * Refresh and load-more failures share this path; isRefresh tells finishRefresh which one
     * ended.
     */
    fun showRefreshOrLoadMoreFailView(msg: String?, isRefresh: Boolean) {
        finishRefresh(isRefresh, msg)
    }

    /**
     * Reads the same two keys that newInstance writes; without arguments, both values reach the
     * presenter as null.
     */
    override fun createPresenter(): com.cydanix.watch.module.community.recommend.topicdetial2.SubjectFragPresenter {
        return com.cydanix.watch.module.community.recommend.topicdetial2.SubjectFragPresenter(
                arguments?.getString("SUBJECT_ID"),
                arguments?.getString("type"))
    }

    /**
     * Appends a page, then tells updateRefreshState that this was not a refresh and whether the
     * page was empty.
     */
    fun showLoadMoreSuccessView(dataList: List<UserProContent>) {
        markLoaded()
        val mRcv = rootView.findViewById<RecyclerView>(R.id.rcvCommonList)
        val adapter = mRcv.adapter as SocialMainAdapter
        adapter.addContents(dataList)
        updateRefreshState(false, dataList.isEmpty())
    }

    /**
     * Redraws only the row at position rather than rebinding the whole list.
     */
    fun notifyListChange(position: Int) {
        val mRcv = rootView.findViewById<RecyclerView>(R.id.rcvCommonList)
        val adapter = mRcv.adapter as SocialMainAdapter
        adapter.notifyItemChanged(position)
    }

    /**
     * Replaces all contents, then reports a refresh to updateRefreshState along with whether the
     * result was empty.
     */
    fun showRefreshSuccessView(dataList: List<UserProContent>) {
        markLoaded()
        val mRcv = rootView.findViewById<RecyclerView>(R.id.rcvCommonList)
        val adapter = mRcv.adapter as SocialMainAdapter
        adapter.setContents(dataList)
        updateRefreshState(true, dataList.isEmpty())
    }

    override protected fun getLayoutId() = R.layout.fragment_common_standard


    companion object {
        @JvmStatic
        fun newInstance(userId: String, type: String): com.cydanix.watch.module.community.recommend.topicdetial2.SubjectDetailFragment {
            return com.cydanix.watch.module.community.recommend.topicdetial2.SubjectDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("SUBJECT_ID", userId)
                    putString("type", type)
                }
            }
        }
    }
}
