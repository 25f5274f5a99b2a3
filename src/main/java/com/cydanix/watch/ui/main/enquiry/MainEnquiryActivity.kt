/*
 * Shows a searchable, sortable, paged list of watch search results and hands every user action to
 * its presenter, which reports back through the show*View methods. onInitData takes the content
 * root, wires up the search title, the list and the sort popup, then asks for the first page. A
 * new search word comes back from InputWordActivity through onActivityResult. The loading dialog
 * shown at start or on a new search stays up until a success or failure callback dismisses it.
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
import com.cydanix.watch.base.component.BaseMvpActivity
import com.cydanix.watch.adapter.AdapterItemListener
import com.cydanix.watch.ui.decoration.LinearDividerDecoration
import com.cydanix.watch.adapter2.WatchSearchAdapter
import com.cydanix.watch.data.model.SearchResult
import com.cydanix.watch.device.ListPageHelper
import com.cydanix.watch.module.community.recommend.topicdetail.TopicDetailItem
import com.cydanix.watch.ui.search.result.common.InputWordActivity
import com.cydanix.zilib.ui.adapter.CommonViewHolder

class MainEnquiryActivity : BaseMvpActivity<MainEnquiryActivityPresenter>() {
    /**
     * Holds the android.R.id.content frame, kept so onActivityResult can write the returned word
     * into the title.
     */
    lateinit var rootView:View
    private lateinit var watchAdapter: WatchSearchAdapter
    private lateinit var sortMenu:TopicSortPopup

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_enquiry
    }

    override fun createPresenter(): MainEnquiryActivityPresenter {
        return MainEnquiryActivityPresenter()
    }

    override fun onInitData(savedInstanceState: Bundle?) {
        rootView = findViewById<View>(android.R.id.content)

        initViews(rootView, savedInstanceState)

        // Runs after initViews so that results reaching showRefreshSuccessView find watchAdapter
        // already set.
        onRefresh()

    }

    override fun onLoadMore() {
        presenter?.loadMore()
    }

    override fun onRefresh() {
        presenter?.refreshData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 2012 matches the request code in inputSearchWord; cancelled results and other codes are
        // ignored.
        if(requestCode == 2012 && resultCode == Activity.RESULT_OK){
            // If the SEARCH_WORD extra is missing, nothing happens; otherwise the presenter
            // searches, the title shows the word and the loading dialog covers the wait.
            data?.getStringExtra("SEARCH_WORD")?.let {
                presenter?.searchKeyword(it)
                setSearchWord(rootView, it)
                showLoadingDialog()
            }
        }

    }

    private fun inputSearchWord(){
        startActivityForResult(Intent(this, InputWordActivity::class.java), 2012)
    }

    private fun initSearchWordTitle(v:View?){
        v?.findViewById<TextView>(R.id.tvSearchWord)?.setOnClickListener {
            inputSearchWord()
        }
    }


    /**
     * Either view may be null, and then only that view's update is skipped.
     */
    private fun setSortTagState(sortTagView: TextView?, iconView: ImageView?, sortTag: TopicDetailItem){
        sortTagView?.text = sortTag.title
        // The arrow points the other way for a reversed sort order
        if(sortTag.isDescending){
            iconView?.rotation = 180f
        }else{
            iconView?.rotation = 0f
        }
    }

    private fun setSearchWord(v:View?, searchWord:String){
        val tvSearchWord = v?.findViewById<TextView>(R.id.tvSearchWord)
        tvSearchWord?.text = searchWord
    }

    private fun initRcv(v:View?){
        val rcv = v?.findViewById<RecyclerView>(R.id.rcvCommonList)

        // The presenter gets a ListPageHelper for the list, even when the RecyclerView was not
        // found.
        presenter.listPageHelper = ListPageHelper(rcv)

        watchAdapter = WatchSearchAdapter(this)
        rcv?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = watchAdapter
            addItemDecoration(LinearDividerDecoration(resources.getDimensionPixelOffset(R.dimen.margin_space_min), false))
        }

        watchAdapter.setListener(object :AdapterItemListener<SearchResult.GoodVOsBean, CommonViewHolder>(){
            override fun onItemClick(position: Int, bean: SearchResult.GoodVOsBean?, index: Int, holder: CommonViewHolder?) {
                super.onItemClick(position, bean, index, holder)
                // The id passed on is null when the bean or its goodInfo is null.
                presenter?.goToSkuDetail(bean?.goodInfo?.id)
            }
        })


    }

    private fun initSortMenu(v:View?){
        val tvSortTag = v?.findViewById<TextView>(R.id.tvBtnToolbarPriceSort)
        // The lambda reads sortMenu only on click, so assigning it a few lines below is enough.
        tvSortTag?.setOnClickListener {sortMenu.show() }

        val btnSort = v?.findViewById<ImageView>(R.id.btnToolbarPriceSort)

        sortMenu = TopicSortPopup(btnSort, presenter.sortTagList, this)

        sortMenu.setOnTopicSelectListener(object :TopicSortPopup.OnTopicSelectListener{
            override fun onTopicSelected(topic: TopicDetailItem) {
                setSortTagState(tvSortTag, btnSort, topic)
                // Choosing a tag updates the toolbar and has the presenter reload the data with
                // that tag.
                presenter.initData(topic)
            }
        })

        // The first tag in the presenter's list sets how the toolbar looks at start.
        presenter?.sortTagList?.get(0)?.also {
            setSortTagState(tvSortTag, btnSort, it)
        }

    }

    fun initViews(v: View?, savedInstanceState: Bundle?) {
        setRefreshEnabled(true)

        initSearchWordTitle(v)
        initRcv(v)
        initSortMenu(v)

        showLoadingDialog()
    }

    fun showLoadMoreSuccessView(result: List<SearchResult.GoodVOsBean>) {
        // Load more appends the page, while refresh replaces all items; the first argument of
        // updateRefreshState tells the two apart and the second says whether the page was empty.
        watchAdapter.addItems(result)
        updateRefreshState(false, result.isEmpty())
        dismissLoadingDialog()
    }

    fun showRefreshSuccessView(result: List<SearchResult.GoodVOsBean>) {
        watchAdapter.replaceItems(result)
        updateRefreshState(true, result.isEmpty())
        dismissLoadingDialog()
    }

    fun showRefreshOrLoadMoreFailView(refresh: Boolean, message: String?) {
        // The refresh flag lets the base class end the right indicator, refresh or load more,
        // along with the message.
        finishRefreshWithMessage(refresh, message)
        dismissLoadingDialog()
    }
}
