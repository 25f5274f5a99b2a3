/*
 * Shows the enquiry list screen: a search-word title, a sortable list of goods and a sort popup,
 * all set up in initView. User actions go to the presenter, which later calls
 * showRefreshSuccessView, showLoadMoreSuccessView or showRefreshOrLoadMoreFailView to update the
 * list and the refresh state. A search word comes back from InputWordActivity under request code
 * 2012, is passed to the presenter and is shown in the title.
 */
package com.cydanix.watch.ui.main.enquiry

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cydanix.watch.R
import com.cydanix.watch.base.component.BaseMvpFragment
import com.cydanix.watch.adapter2.WatchSearchAdapter
import com.cydanix.watch.device.ListPageHelper
import com.cydanix.watch.data.model.SearchResult
import com.cydanix.watch.module.community.recommend.topicdetail.TopicDetailItem
import com.cydanix.watch.ui.search.result.common.InputWordActivity
import com.cydanix.watch.adapter.AdapterItemListener
import com.cydanix.watch.ui.decoration.LinearDividerDecoration
import com.cydanix.zilib.ui.adapter.CommonViewHolder

class MainEnquiryFragment : BaseMvpFragment<MainEnquiryPresenter>() {

    /**
     * 排序的 popup
     */
    private lateinit var sortMenu: TopicSortPopup

    /**
     * 询价列表的 adapter
     */
    private lateinit var watchAdapter: WatchSearchAdapter

    override fun createPresenter(): MainEnquiryPresenter {
        return MainEnquiryPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_enquiry
    }

    /**
     * The first load and pull-to-refresh both call the presenter's no-argument initData.
     */
    override fun loadData() {
        presenter?.initData()
    }

    override fun loadMore() {
        presenter?.loadMore()
    }

    /**
     * 初始化布局
     */
    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        // initRcv runs before initSortMenu, so the presenter's paging helper exists before a sort
        // choice can trigger a reload.
        setPullRefreshEnabled(true)
        // toolbar
        initSearchWordTitle(rootView)
        // list
        initRcv(rootView)
        // popup
        initSortMenu(rootView)
    }

    /**
     * 初始化排序方式的 popup
     */
    private fun initSortMenu(rootView: View?){
        // 显示排序字段的名
        val sortTagText: TextView? = rootView?.findViewById(R.id.tvBtnToolbarPriceSort)
        // The popup is assigned just below this line, before any click can happen.
        sortTagText?.setOnClickListener {
            sortMenu.show()
        }
        val sortTagImg : ImageView? = rootView?.findViewById(R.id.btnToolbarPriceSort)
        // The popup is anchored to the arrow image and offers the presenter's sort options.
        sortMenu = TopicSortPopup(sortTagImg, presenter.sortTagList, activity)
        sortMenu.setOnTopicSelectListener(object : TopicSortPopup.OnTopicSelectListener {
            override fun onTopicSelected(sortTag: TopicDetailItem) {
                setSortTagState(sortTagText, sortTagImg, sortTag)
                // The label and arrow change first, then the list is reloaded with the chosen
                // sort.
                presenter.initData(sortTag)
            }
        })
        // Shows the first option's label and arrow before the user has picked one.
        presenter?.sortTagList?.get(0)?.let { setSortTagState(sortTagText, sortTagImg, it) }
    }

    /**
     * 打开搜索界面
     */
    private fun openInputWordActivity(){
        // The same request code 2012 is checked in onActivityResult.
        startActivityForResult(Intent(activity, InputWordActivity::class.java), 2012)
    }

    /**
     * 跳转到搜索界面后，回来的数据处理
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            2012 -> {
                // Any result other than RESULT_OK, such as the user backing out, leaves the list
                // unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    val searchWord = data?.getStringExtra("SEARCH_WORD")
                    // A missing SEARCH_WORD extra is ignored, so no reload happens.
                    if (searchWord != null) {
                        presenter?.initData(searchWord)
                        setSearchWord(rootView, searchWord)
                        showLoadingDialog()
                    }
                }
            }
        }
    }

    /**
     * 设置点击事件
     */
    private fun initSearchWordTitle(rootView: View?) {
        val tvSearchWord: TextView? = rootView?.findViewById(R.id.tvSearchWord)
        tvSearchWord?.setOnClickListener {
            openInputWordActivity()
        }
    }

    /**
     * 刷新或加载更多失败时
     */
    fun showRefreshOrLoadMoreFailView(isRefresh: Boolean, msg: String?) {
        // isRefresh decides which indicator finishRefresh stops; dismissLoading also closes a
        // dialog opened by a refresh.
        finishRefresh(isRefresh, msg)
        dismissLoading()
    }

    /**
     * 初次加载或者刷新完成
     */
    fun showRefreshSuccessView(data: List<SearchResult.GoodVOsBean>) {
        markLoaded()
        // A refresh replaces all items, and an empty result is passed on so the refresh state can
        // show an empty list.
        watchAdapter.replaceItems(data)
        updateRefreshState(true, data.isEmpty())
    }

    /**
     * 加载更多数据成功
     */
    fun showLoadMoreSuccessView(data: List<SearchResult.GoodVOsBean>) {
        markLoaded()
        // Load-more appends items; an empty page is passed on as data.isEmpty() = true.
        watchAdapter.addItems(data)
        updateRefreshState(false, data.isEmpty())
    }

    /**
     * 设置排序选项的名和状态
     */
    private fun setSortTagState(sortTagText: TextView?, sortTagImg: ImageView?, sortTag: TopicDetailItem) {
        sortTagText?.text = sortTag.title
        if (sortTag.isDescending) {
            // Rotation is set to an absolute value, so choosing the same option again never flips
            // the arrow twice.
            sortTagImg?.rotation = 180f
        } else {
            sortTagImg?.rotation = 0f
        }
    }


    private fun setSearchWord(rootView: View?, searchWord: String) {
        // The view is looked up again here because no reference to it is kept in a field.
        val tvSearchWord: TextView? = rootView?.findViewById(R.id.tvSearchWord)
        tvSearchWord?.text = searchWord
    }

    /**
     * 初始化列表
     */
    private fun initRcv(rootView: View?) {
        val rcv : RecyclerView? = rootView?.findViewById(R.id.rcvCommonList)
        // 初始化分页参数
        presenter.listPageHelper = ListPageHelper(rcv)
        watchAdapter = WatchSearchAdapter(activity)

        //  初始化 recycleView
        rcv?.run {
            this.layoutManager = LinearLayoutManager(rcv.context)
            this.adapter = watchAdapter
            // Dividers use the margin_space_min dimension, converted to whole pixels.
            addItemDecoration(LinearDividerDecoration(rcv.resources.getDimensionPixelOffset(R.dimen.margin_space_min), false))
        }

        // item 的点击事件
        watchAdapter.setListener(object : AdapterItemListener<SearchResult.GoodVOsBean, CommonViewHolder>() {
            override fun onItemClick(clickState: Int, data: SearchResult.GoodVOsBean?, position: Int, holder: CommonViewHolder?) {
                super.onItemClick(clickState, data, position, holder)
                // The id may be null when the item or its goodInfo is null; it is passed to the
                // presenter as is.
                presenter?.goToSkuDetail(data?.goodInfo?.id)
            }
        })
    }

    override fun onDestroyView() {
        // Only the base class's teardown runs here.
        super.onDestroyView()
    }

}
