/*
 * Binds social hot-feed cards for UserProContent items, filling each card as a user post (relType
 * "1") or a column (relType "2"). Both paths set the avatar, nickname, title, like count and like
 * icon. They then attach one click listener to the whole card and the like area, and it reports a
 * type code to the adapter's listener. The adapter-wide isScrolling flag is read at bind time to
 * decide whether cover images are loaded.
 */
package com.cydanix.watch.module.community.adapter.feng

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cydanix.watch.R
import com.cydanix.watch.base.ui.adapter.SimpleRecAdapter
import com.cydanix.watch.data.images.ImageLoader2
import com.cydanix.watch.data.model.UserProContent
import com.cydanix.zilib.util.common.NumberUtils
import com.cydanix.zilib.view.ViewUtils2
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

class UgcPgcAdapter(context: Context?) : SimpleRecAdapter<UserProContent, UgcPgcAdapter.ViewHolder>(context) {
    override fun newViewHolder(view: View?): ViewHolder {
        return ViewHolder(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_layout_social_hot_ugc
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * While true, binds skip loading cover images but still set text, icons and play-button
     * visibility; nothing in this class rebinds rows when it changes.
     */
    var isScrolling= false

    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

        private lateinit var ivSocialHotItemCover: ImageView
        private lateinit var ivPlayBtn: ImageView
        private lateinit var tvSocialHotItemTitle: TextView

        private lateinit var ivSocialHotItemUserIcon: QMUIRadiusImageView
        private lateinit var tvSocialHotItemUserNick: TextView
        private lateinit var tvSocialHotItemLaudNum: TextView
        private lateinit var ivSocialHotItemLaudIcon: ImageView
        private lateinit var layoutLike: LinearLayout

        init {
            if (itemView != null) {
                ivSocialHotItemCover = itemView.findViewById(R.id.ivSocialHotItemCover)
                ivPlayBtn = itemView.findViewById(R.id.ivPlayBtn)
                tvSocialHotItemTitle = itemView.findViewById(R.id.tvSocialHotItemTitle)
                ivSocialHotItemUserIcon = itemView.findViewById(R.id.ivSocialHotItemUserIcon)
                tvSocialHotItemUserNick = itemView.findViewById(R.id.tvSocialHotItemUserNick)
                tvSocialHotItemLaudNum = itemView.findViewById(R.id.tvSocialHotItemLaudNum)
                ivSocialHotItemLaudIcon = itemView.findViewById(R.id.ivSocialHotItemLaudIcon)
                layoutLike = itemView.findViewById(R.id.layout_like)
            }
        }


        /**
         * A relType other than "1" or "2" binds nothing, so a recycled row keeps the previous
         * item's content.
         */
        fun bind(position: Int) {
            val it = items[position]
            //根据类型加载
            if (it.relType == "1") {
                bindUgc(position)
            } else if(it.relType =="2"){//专栏
                bindPgc(position)
            }
        }

        /**
         * Column path: the cover source and play button depend on whether the item has a video
         * URL.
         */
        private fun bindPgc(position: Int) {
            val it = items[position]
            ImageLoader2.loadSimple(context, it.avatar, ivSocialHotItemUserIcon)
            // Elvis binds tighter than >, so this is (length ?: 0) > 0: null or "" gives false, a
            // three-character URL gives 3 > 0, true.
            val videoUrl = it.videoUrl?.length?:0>0
            // While scrolling the cover is not loaded, but the play button is still toggled so it
            // matches this item.
            if(!isScrolling){
                if (videoUrl) {
                    ImageLoader2.loadSimple(context, it.videoCoverImg, ivSocialHotItemCover)
                    ivPlayBtn.visibility = View.VISIBLE
                } else {
                    ImageLoader2.loadSimple(context, it.coverImg, ivSocialHotItemCover)
                    ivPlayBtn.visibility = View.INVISIBLE
                }
            }else{
                if (videoUrl) {
                    ivPlayBtn.visibility = View.VISIBLE
                } else {
                    ivPlayBtn.visibility = View.INVISIBLE
                }
            }
            tvSocialHotItemUserNick.setText(it.nickName)
            tvSocialHotItemTitle.setText("【专栏】" + it.pgcTitle)
            // laudCount is parsed to an Int by NumberUtils, widened to Long and formatted for
            // display.
            tvSocialHotItemLaudNum.text = NumberUtils.CountFormatter.format(NumberUtils.IntParser.parseInt(it.laudCount).toLong())

            // Only "1", matched case-insensitively, selects the dark icon; any other value shows
            // the empty one.
            if ("1".equals(it.laudStatus, true))
                ivSocialHotItemLaudIcon.setImageResource(R.drawable.icon_like_dark)
            else
                ivSocialHotItemLaudIcon.setImageResource(R.drawable.icon_like_white_empty)

            // One listener serves both targets and tells them apart by the clicked view; position
            // and item are captured at this bind. Card clicks report 4 with a video and 3 without;
            // like-area clicks report 1.
            val onClick = object : View.OnClickListener{
                override fun onClick(v: View) {
                    if(listener == null)
                        return

                    if(v == itemView)
                        if(videoUrl)
                            listener?.onItemClick(position, it, 4, this@ViewHolder)
                        else
                            listener?.onItemClick(position, it, 3, this@ViewHolder)
                    else if(v == layoutLike)
                        listener?.onItemClick(position, it, 1, this@ViewHolder)
                }
            }

            ViewUtils2.setOnClickListener(onClick, itemView, layoutLike)
        }

        /**
         * User-post path: the cover is the first entry of ugcFileList.
         */
        private fun bindUgc(position: Int) {
            val it = items[position]

            ViewUtils2.hide(ivPlayBtn)
            ImageLoader2.loadSimple(context, it.avatar, ivSocialHotItemUserIcon)
            tvSocialHotItemUserNick.setText(it.nickName)
            // A non-empty subject is prepended, e.g. subject "Tea" and content "hi" give
            // "【#Tea】hi"; otherwise only the content is shown.
            if (it.userSubjectTitle?.length ?: 0 > 0) {
                tvSocialHotItemTitle.setText("【#" + it.userSubjectTitle + "】" + it.ugcContent)
            } else {
                tvSocialHotItemTitle.setText(it.ugcContent)
            }
            tvSocialHotItemLaudNum.text = NumberUtils.CountFormatter.format(NumberUtils.IntParser.parseInt(it.laudCount).toLong())


            if ("1".equals(it.laudStatus, true))
                ivSocialHotItemLaudIcon.setImageResource(R.drawable.icon_like_dark)
            else
                ivSocialHotItemLaudIcon.setImageResource(R.drawable.icon_like_white_empty)

            // Skipped while scrolling, as in the column path; with no files an empty string is
            // passed as the source.
            if(!isScrolling){
                if (it.ugcFileList.size > 0) {
                    ImageLoader2.loadSimple(context, it.ugcFileList.get(0), ivSocialHotItemCover)
                } else {
                    ImageLoader2.loadSimple(context, "", ivSocialHotItemCover)
                }
            }

            // Card clicks report 0 here, while like-area clicks use the same code 1 as the column
            // path.
            val onClick = object : View.OnClickListener{
                override fun onClick(v: View) {
                    if(listener == null)
                        return

                    if(v == itemView)
                        listener?.onItemClick(position, it, 0, this@ViewHolder)
                    else if(v == layoutLike)
                        listener?.onItemClick(position, it, 1, this@ViewHolder)
                }
            }

            ViewUtils2.setOnClickListener(onClick, itemView, layoutLike)
        }

    }
}
