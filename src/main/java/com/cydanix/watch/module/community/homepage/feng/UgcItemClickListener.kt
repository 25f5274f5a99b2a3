package com.cydanix.watch.module.community.homepage.feng

import com.cydanix.watch.data.model.UserProContent
import com.cydanix.watch.module.community.homepage.feed.FeedAdapter
import com.cydanix.watch.adapter.AdapterItemListener

/**
 * 点击条目时打开 UGC 详情
 */
class UgcItemClickListener(private val feedAdapter: FeedAdapter, private val fragment: UgcFragment, private val position: Int) : AdapterItemListener<UserProContent, FeedAdapter.ContentViewHolder>() {

    /**
     * Runs the base handling first. Then it opens the detail at the clicked itemPosition with the
     * adapter's full list. The fragment's presenter must be an UgcPresenter.
     */
    override fun onItemClick(itemPosition: Int, content: UserProContent?, clickType: Int, holder: FeedAdapter.ContentViewHolder?) {
        super.onItemClick(itemPosition, content, clickType, holder)
        (fragment.presenter as UgcPresenter).goToUGCDetail(feedAdapter.getDataSource(), itemPosition)
    }
}
