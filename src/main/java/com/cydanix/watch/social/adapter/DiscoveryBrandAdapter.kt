/*
 * Binds brand items to a row layout with a logo and a name. SimpleRecAdapter gets the layout id
 * from getLayoutId and makes holders through newViewHolder. onBindViewHolder passes the brand at
 * each position to its holder.
 */
package com.cydanix.watch.social.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cydanix.watch.R
import com.cydanix.watch.base.ui.adapter.SimpleRecAdapter
import com.cydanix.watch.data.images.ImageLoader2
import com.cydanix.watch.data.model.BrandDetailBean

/**
 * The row of followed or recommended brands on the discovery screen: logo and name. A tap
 * reports the brand with type code 0.
 */
class DiscoveryBrandAdapter(context: Context?) : SimpleRecAdapter<BrandDetailBean, DiscoveryBrandAdapter.ViewHolder>(context) {
    override fun getLayoutId(): Int {
        return R.layout.item_layout_discovery_brand
    }

    override fun newViewHolder(view: View?): ViewHolder {
        // The view is asserted non-null, so a null view throws here.
        return ViewHolder(view!!)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position, items[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivLogo: ImageView = itemView.findViewById(R.id.ivDiscoveryBrandLogo)
        private val tvName: TextView = itemView.findViewById(R.id.tvDiscoveryBrandName)

        fun bind(position: Int, brand: BrandDetailBean) {
            ImageLoader2.loadSimple(context, brand.brandLogo, ivLogo)
            // The native-language name is shown when present; when it is null, brandName is shown
            // instead.
            tvName.text = brand.brandNameNative ?: brand.brandName
            itemView.setOnClickListener {
                // The listener is read at tap time, so it can be set after binding. While it is
                // null, taps do nothing.
                listener?.onItemClick(position, brand, 0, this@ViewHolder)
            }
        }
    }
}
