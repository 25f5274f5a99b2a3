/*
 * Shows discovery labels as tappable tags, each drawn on one of three backgrounds picked at random
 * and made partly transparent. Taps go to the adapter's listener with the label and type code 0.
 */
package com.cydanix.watch.social.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.cydanix.watch.R
import com.cydanix.watch.base.ui.adapter.SimpleRecAdapter
import com.cydanix.watch.data.model.DiscoveryLabel

import kotlin.random.Random

class DiscoveryTagAdapter(context: Context?) : SimpleRecAdapter<DiscoveryLabel, DiscoveryTagAdapter.ViewHolder>(context){
    override fun getLayoutId(): Int {
        return R.layout.item_layout_discovery_tag
    }

    override fun newViewHolder(view: View?): ViewHolder {
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position, items[position])
    }

    /**
     * Seeded with position plus the current time in milliseconds, so one position can get a
     * different background on each bind; nextInt(3) yields only 0, 1 or 2.
     */
    fun getTagBackground(position:Int): Int{
       val type= Random(position+System.currentTimeMillis()).nextInt(3)
        return when(type){
            0 -> R.drawable.bg_discovery_tag_one
            1 -> R.drawable.bg_discovery_tag_two
            2 -> R.drawable.bg_discovery_tag_three
            else -> R.drawable.bg_discovery_tag_one
        }
    }

    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        /**
         * Throws when the holder is created if the layout has no tvDiscoveryTag.
         */
        private val tvDiscoveryTag: TextView = itemView?.findViewById<TextView>(R.id.tvDiscoveryTag)!!

        fun bind(position: Int,brand: DiscoveryLabel) {
            tvDiscoveryTag.text = brand.labelName
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Does nothing when no listener is set.
                    listener?.onItemClick(position, brand,0, this@ViewHolder)
                }
            })
            val img= itemView.context.resources.getDrawable(getTagBackground(position))
            // Alpha runs from 0 to 255, so 100 draws the background at about 39% opacity.
            img.setAlpha(100)
            tvDiscoveryTag.background= img
        }
    }
}
