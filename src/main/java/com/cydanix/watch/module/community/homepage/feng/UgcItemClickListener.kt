/*
 * Opens a UGC detail when a feed item is clicked, by asking the fragment's presenter to navigate
 * with the adapter's whole list.
 */
package com.cydanix.watch.module.community.homepage.feng

import com.cydanix.watch.data.model.UserProContent
import com.cydanix.watch.ui.social.main.SocialMainAdapter
import com.cydanix.watch.adapter.AdapterItemListener

/**
 * 点击条目时打开 UGC 详情
 */
class UgcItemClickListener(private val feedAdapter: SocialMainAdapter, private val fragment: UgcFragment, private val position: Int) : AdapterItemListener<UserProContent, SocialMainAdapter.UgcViewHolder>() {

    /**
     * The base handler runs first; the detail then opens at itemPosition within
     * feedAdapter.contents.
     */
    override fun onItemClick(itemPosition: Int, content: UserProContent?, clickType: Int, holder: SocialMainAdapter.UgcViewHolder?) {
        super.onItemClick(itemPosition, content, clickType, holder)
        (fragment.presenter as UgcPresenter).goToUGCDetail(feedAdapter.contents, itemPosition)
    }
}
