/*
 * Shows UserProContent items as rows of a RecyclerView, all built from the single layout returned
 * by getLayoutId. SimpleRecyclerAdapter holds the items and the click listener. onBindViewHolder
 * hands each item to the holder's bind, then spaces the row with topMargin and footerMargin. bind
 * fills in the text, the counts and the like state, and loads the cover through load, which
 * resolves the url with ImageLoader2 and passes it to Glide. A non-null context is required,
 * because the constructor and the holder dereference it with !! and throw if it is null.
 */
package com.cydanix.watch.ui.common.video

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.cydanix.watch.R
import com.cydanix.watch.adapter.SimpleRecyclerAdapter
import com.cydanix.watch.adapter2.VerticalSpacingDecorator
import com.cydanix.watch.data.images.ImageLoader2
import com.cydanix.watch.data.model.UserProContent
import com.cydanix.zilib.util.common.NumberUtils

class VideoListAdapter(context: Context?) : SimpleRecyclerAdapter<UserProContent, VideoListAdapter.ViewHolder>(context) {

    /**
     * Both margins come from the same small vertical dimension. They are vars read on every bind,
     * so a new value applies to rows bound after the change.
     */
    var topMargin: Int
    var footerMargin: Int
    var isScrolling = false

    companion object {
        const val TYPE_VIDEO = 0
        const val TYPE_PGC = 1
    }

    init {
        topMargin = context!!.resources.getDimensionPixelOffset(R.dimen.margin_space_vertical_S)
        footerMargin = context.resources.getDimensionPixelOffset(R.dimen.margin_space_vertical_S)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_layout_pgc_video
    }

    override fun createViewHolder(view: View?): ViewHolder {
        return ViewHolder(view)
    }

    /**
     * Spacing is applied on every bind rather than once per view, because a recycled view can land
     * at a new position and the result depends on both position and items.size.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position, items[position])

        VerticalSpacingDecorator.applyVerticalSpacing(holder.itemView, items.size, position, topMargin, footerMargin)
    }

    inner class ViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {

        /**
         * Each lookup is stored as a non-null type, so a layout missing any of these ids makes the
         * holder throw when it is created.
         */
        private val bigImage: ImageView = view?.findViewById<ImageView>(R.id.ivItemBigImage)!!
        private val defaultBitmapDrawable: Drawable = context!!.resources.getDrawable(R.drawable.bg_simple_gray)
        private val userIcon: ImageView = itemView.findViewById(R.id.ivUGCItemUserIcon)
        private val identifyIcon: ImageView = itemView.findViewById(R.id.ivUserIdentify)
        private val likeIcon: ImageView = itemView.findViewById(R.id.ivUGCLaud)
        private val userNameText: TextView = itemView.findViewById(R.id.tvUGCItemUserName)
        private val commentCountText: TextView = itemView.findViewById(R.id.tvUGCCommentCount)
        private val laudCountText: TextView = itemView.findViewById(R.id.tvUGCLaudCount)
        private val contentText: TextView = itemView.findViewById(R.id.tvItemContent)
        private val playButton: ImageView = itemView.findViewById(R.id.ivPlayBtn)

        fun bind(
                position: Int,
                content: UserProContent
        ) {
            // Video items show videoCoverImg with a visible play button. Other items show
            // coverImg, and the button is hidden with INVISIBLE, which keeps its space in the
            // layout.
            if (content.isVideoType) {
                load(context!!, content.videoCoverImg, bigImage, false)
                playButton.visibility = View.VISIBLE
            } else {
                load(context!!, content.coverImg, bigImage, false)
                playButton.visibility = View.INVISIBLE
            }

            userNameText.text = content.nickName
            // Both counts are passed through IntParser and shown as the resulting integer, not as
            // the raw field.
            commentCountText.text = NumberUtils.IntParser
                    .parseInt(content.commentCount).toString()

            laudCountText.text = NumberUtils
                    .IntParser.parseInt(content.laudCount).toString()

            ImageLoader2.loadThumbnail(context, content.avatar, userIcon)
            contentText.text = content.pgcTitle

            // Click type 1 is a tap on the cover image, 2 on the like icon, 0 a tap elsewhere on the
            // row
            val clickListener = object : View.OnClickListener {
                // A new listener is created on each bind. It captures that bind's position and
                // content, so a click reports the values the row was last bound with.
                override fun onClick(view: View?) {
                    if (view == bigImage) {
                        listener?.onItemClick(position, content, 1, this@ViewHolder)
                    } else if (view == likeIcon) {
                        listener?.onItemClick(position, content, 2, this@ViewHolder)
                    } else {
                        listener?.onItemClick(position, content, 0, this@ViewHolder)
                    }
                }
            }

            // All three views share one listener, and the view handed to onClick tells which one
            // was tapped. Each bind replaces the listener left by the previous item.
            itemView.setOnClickListener(clickListener)
            bigImage.setOnClickListener(clickListener)
            likeIcon.setOnClickListener(clickListener)

            // The icon is set in both branches so that a recycled row never keeps the like state
            // of an earlier item.
            if(content.isLike){
                likeIcon.setImageResource(R.drawable.icon_like_dark)
            }else{
                likeIcon.setImageResource(R.drawable.icon_like_empty)
            }
        }
    }


    /**
     * A null url returns at once and leaves the ImageView as it was. Otherwise the gray
     * placeholder shows first, then a copy at a tenth of full size from thumbnail(0.1f), then the
     * full image. noCache only skips Glide's memory cache, and disk caching stays on. bind always
     * passes false.
     */
    fun load(context: Context, url: String?, iv: ImageView, noCache: Boolean) {
        if (url == null) return
        val resolveUrl = ImageLoader2.resolveUrlWithFlag(url, true, true)
        Glide.with(context)
                .load(resolveUrl)
                .apply(RequestOptions()
                        .placeholder(R.drawable.bg_simple_gray)
                        .skipMemoryCache(noCache)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .thumbnail(0.1f)
                .into(iv)
    }

    /**
     * Called when the list goes away. The rows hold only images loaded through Glide, which
     * follows the context's lifecycle, so there is nothing else to free.
     */
    fun release() {
    }
}
