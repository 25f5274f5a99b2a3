/*
 * Shows PageLogEntry items in a RecyclerView list. The base adapter supplies the layout id and the
 * holder factory hooks. onBindViewHolder fills a holder from the shared items list, then passes
 * the row's root view to applyPosition. A row click forwards that row's position and entry to the
 * adapter's listener with action 0.
 */
package com.cydanix.watch.debug.page

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.cydanix.watch.R
import com.cydanix.watch.base.ui.adapter.SimpleRecAdapter
import com.cydanix.zilib.view.TextViewHelper

/**
 * Page Adapter.
 */
class PageAdapter(context: Context?) : SimpleRecAdapter<PageLogEntry, PageAdapter.ViewHolder>(context) {
    override fun getLayoutId(): Int = R.layout.item_layout_page_model

    override fun newViewHolder(rootView: View?): ViewHolder {
        return ViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)

        applyPosition(holder.itemView, position)
    }


    /**
     * rootView must be non-null, because the !! throws before any view lookup runs; each lookup is
     * done once per holder and reused on every bind.
     */
    inner class ViewHolder(rootView: View?) : RecyclerView.ViewHolder(rootView!!) {
        private val tvActivityFullName: TextView? = rootView?.findViewById(R.id.tvActivityFullName)
        private val tvActivityName: TextView? = rootView?.findViewById(R.id.tvActivityName)
        private val tvParam = rootView?.findViewById<TextView>(R.id.tvParam)
        private val tvParam2 = rootView?.findViewById<TextView>(R.id.tvParam2)
        private val tvTime: TextView? = rootView?.findViewById(R.id.tvTime)

        private val tvParamLabel = rootView?.findViewById<TextView>(R.id.tvParamLabel)
        private val tvParamLabel2 = rootView?.findViewById<TextView>(R.id.tvParamLabel2)


        fun bind(position: Int) {
            val rootView = itemView
            val model = items[position]

            TextViewHelper.setText(tvActivityFullName, model.packageName)
            TextViewHelper.setText(tvActivityName, model.simpleName)
            TextViewHelper.setTextOrHideWithViews(tvParam, model.bundleText, true, tvParamLabel)

            TextViewHelper.setTextOrHideWithViews(tvParam2, model.queryText, true, tvParamLabel2)

            TextViewHelper.setText(tvTime, model.timeText)

            // The listener is set again on each bind, so it captures the position and model of the
            // latest bind.
            rootView.setOnClickListener {
                listener?.onItemClick(position, model, 0, this@ViewHolder)
            }
        }
    }
}
