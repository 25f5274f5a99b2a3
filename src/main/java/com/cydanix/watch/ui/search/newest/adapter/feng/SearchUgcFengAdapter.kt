/*
 * Shows search results of user posts in a RecyclerView: each UGCWrapper item is bound to the
 * item_ugc_search_result layout by an inner ViewHolder that fills in text, like state, avatar,
 * cover and VIP icons. Clicks on the whole row and on the like area go to the adapter's listener
 * as action codes 0 and 1. The shared isScrolling flag, set from outside, makes binding skip
 * loading the cover thumbnail. As a UgcListListener, the adapter can also drop a post by its id.
 */
package com.cydanix.watch.ui.search.newest.adapter.feng

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cydanix.watch.R
import com.cydanix.watch.base.ui.adapter.SimpleRecAdapter
import com.cydanix.watch.base.bus.UgcListListener
import com.cydanix.watch.data.images.ImageLoader2
import com.cydanix.watch.data.model.social.UGCWrapper
import com.cydanix.watch.uservip.BooleanFlags
import com.cydanix.watch.uservip.VipIconHelper
import com.cydanix.zilib.view.TextViewHelper
import com.cydanix.zilib.view.ViewUtils2

class SearchUgcFengAdapter(context: Context?) : SimpleRecAdapter<UGCWrapper, SearchUgcFengAdapter.ViewHolder>(context), UgcListListener{
    override fun removeUgcById(ugcId: String?) {
        // Each item's id comes from searchDataBean when present, otherwise from userProContent.
        // The loop scans every item without stopping, so if several items share the id, index ends
        // on the last one and only that item is removed.
        if (ugcId != null && itemCount > 0) {
            var index = -1
            items.forEachIndexed { i, item ->
                if ((if (item.searchDataBean != null) item.searchDataBean!!.ugcId else if (item.userProContent != null) item.userProContent?.ugcId  else "")  == ugcId) {
                    index = i
                }
            }
            // index stays -1 when nothing matches, so no item is removed.
            if (index >= 0 && index < items.size) {
                removeItemAt(index)
            }
        }
    }

    /**
     * While true, rows bound during a scroll get no cover image loaded; text and icons are still
     * set.
     */
    var isScrolling = false
    override fun newViewHolder(itemView: View): ViewHolder {
        return ViewHolder(itemView)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private lateinit var ivCover: ImageView
        private lateinit var tvSubjectTitle: TextView
        private lateinit var tvDesc: TextView
        private lateinit var ivUserIcon: ImageView
        private lateinit var tvUserName: TextView
        private lateinit var tvLikeCounts: TextView
        private lateinit var tvCommentCount: TextView
        private lateinit var ivLikeIcon: ImageView
        private lateinit var layoutLike: View
        private lateinit var imageViews: Array<ImageView>

        init {
            itemView?.let {
                ivCover = it.findViewById(R.id.ivCover)
                tvSubjectTitle = it.findViewById(R.id.tvSubjectTitle)
                tvDesc = it.findViewById(R.id.tvDesc)
                ivUserIcon = it.findViewById(R.id.ivUserIcon)
                tvUserName = it.findViewById(R.id.tvUserName)
                tvLikeCounts = it.findViewById(R.id.tvLikeCounts)
                tvCommentCount = it.findViewById(R.id.tvCommentCount)
                ivLikeIcon = it.findViewById(R.id.ivLikeIcon)
                layoutLike = it.findViewById(R.id.layoutLike)

                // The two VIP icon slots are handed to VipIconHelper together, in this order.
                imageViews = arrayOf(
                    it.findViewById(R.id.ivUserVipIcon1),
                    it.findViewById(R.id.ivUserVipIcon2)
                )
            }
        }

        fun bind(position: Int) {
            val item = this@SearchUgcFengAdapter.items[position]
            bindUgc(position)
        }

        private fun bindUgc(position: Int) {
            val ugc = this@SearchUgcFengAdapter.items[position]!!
            ImageLoader2.loadSimple(this@SearchUgcFengAdapter.context, ugc.avatar, ivUserIcon)
            tvUserName.text = ugc.nickname
            val title = ugc.subjectTitle
            // A non-empty subject title is shown with a leading "#", for example "travel" becomes
            // "#travel"; an empty title hides the view.
            if (title.isNotEmpty()) {
                TextViewHelper.setText(tvSubjectTitle, "#$title")
                ViewUtils2.show(tvSubjectTitle)
            } else {
                ViewUtils2.hide(tvSubjectTitle)
            }
            TextViewHelper.setText(tvDesc, ugc.content)
            // The counts are written straight into labels, for example commentCount 3 gives
            // "3个评论".
            TextViewHelper.setText(tvCommentCount, "${ugc.commentCount}个评论")
            tvLikeCounts.text = "${ugc.laudCount}人已赞"
            // laud is a string compared without regard to case, so "true" or "TRUE" shows the
            // filled like icon and any other value, null included, shows the empty one.
            if ("true".equals(ugc.laud, true)) {
                ivLikeIcon.setImageResource(R.drawable.icon_like_dark)
            } else {
                ivLikeIcon.setImageResource(R.drawable.icon_like_empty)
            }

            if (!this@SearchUgcFengAdapter.isScrolling) {
                if (ugc.images.isNotEmpty()) {
                    // Only the first image of the post is used as the cover.
                    ImageLoader2.loadThumbnail(context, ugc.images[0], ivCover)
                } else {
                    ImageLoader2.loadThumbnail(context, "", ivCover)
                }
            }

            //Vip icons
            VipIconHelper.bindIcons(
                ugc.userTypeDetail,
                imageViews,
                BooleanFlags()
            )

            // The listener is read when the click happens, not at bind time, so a listener set
            // after binding still gets clicks. The position and ugc passed on are the ones
            // captured at this bind.
            val clickListener = object : View.OnClickListener {
                override fun onClick(v: View) {
                    this@SearchUgcFengAdapter.listener ?: return
                    when (v) {
                        itemView -> this@SearchUgcFengAdapter.listener!!.onItemClick(
                            position,
                            ugc,
                            0,
                            this@ViewHolder
                        )
                        layoutLike -> this@SearchUgcFengAdapter.listener!!.onItemClick(
                            position,
                            ugc,
                            1,
                            this@ViewHolder
                        )
                    }
                }
            }
            // One listener serves both views; onClick tells them apart by comparing the clicked
            // view against itemView and layoutLike.
            ViewUtils2.setClickListener(clickListener, itemView, layoutLike)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
        applyPosition(holder.itemView, position)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_ugc_search_result
    }
}
