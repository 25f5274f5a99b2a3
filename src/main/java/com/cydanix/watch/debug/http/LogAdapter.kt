/*
 * Binds HTTP log records (HttpLogModel) to list rows for a debug screen. The parent
 * SimpleRecyclerAdapter supplies the layout through getLayoutId and builds holders through
 * createViewHolder. It also holds the items, context and click listener that the inner holder
 * reads. On each bind the holder fills its texts from the record at that position and picks
 * success or failure styling from the business code; the adapter then passes the row to
 * applyPosition.
 */
package com.cydanix.watch.debug.http

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.cydanix.watch.R
import com.cydanix.watch.adapter.SimpleRecyclerAdapter
import com.cydanix.zilib.view.TextViewHelper

/**
 * Http Log Adapter
 */
class LogAdapter(context: Context) : SimpleRecyclerAdapter<HttpLogModel, LogAdapter.HttpLogViewHolder>(context) {

    override fun createViewHolder(itemView: View): HttpLogViewHolder {
        return HttpLogViewHolder(itemView)
    }

    /**
     * The holder binds before applyPosition runs, so applyPosition acts on a row that already has
     * its success or failure background set.
     */
    override fun onBindViewHolder(holder: HttpLogViewHolder, position: Int) {
        holder.bindData(position)
        applyPosition(holder.itemView, position)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_layout_debug_http_log
    }


    /**
     * The holder is an inner class so it can read the adapter's items, context and listener
     * directly. Its eleven views are looked up once, when the holder is created, and reused on
     * every bind.
     */
    inner class HttpLogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var apiAliasView: TextView = itemView.findViewById(R.id.tvHttpApiAlias)
        private var methodView: TextView = itemView.findViewById(R.id.tvHttpMethod)
        private var environView: TextView = itemView.findViewById(R.id.tvHttpEnviron)
        private var apiNameView: TextView = itemView.findViewById(R.id.tvHttpApiName)
        private var headersView: TextView = itemView.findViewById(R.id.tvHttpHeaders)
        private var paramsView: TextView = itemView.findViewById(R.id.tvHttpParams)
        private var codeView: TextView = itemView.findViewById(R.id.tvHttpCode)
        private var bizCodeView: TextView = itemView.findViewById(R.id.tvBizCode)
        private var msgView: TextView = itemView.findViewById(R.id.tvHttpMsg)
        private var timeView: TextView = itemView.findViewById(R.id.tvHttpTime)
        private var queryParamsView: TextView = itemView.findViewById(R.id.tvHttpQueryParams)


        /**
         * The failure and success states each set both code colours and the background, so a
         * recycled row never keeps the styling of its previous item.
         */
        private fun setFailUIState() {
            val color = context.resources.getColor(R.color.red)
            codeView.setTextColor(color)
            bizCodeView.setTextColor(color)
            itemView.setBackgroundResource(R.drawable.bg_red_round_no_stroke)
        }

        fun setSuccessUIState() {
            val color = context.resources.getColor(R.color.mainThemeBlue)
            codeView.setTextColor(color)
            bizCodeView.setTextColor(color)
            itemView.setBackgroundResource(R.drawable.bg_white_round_no_stroke)
        }

        fun bindData(position: Int) {
            // A null item ends the bind early, leaving the row with the texts, colours and click
            // handler of whatever it showed before.
            val model = items[position] ?: return
            TextViewHelper.setText(apiAliasView, model.apiAlias)
            TextViewHelper.setText(methodView, model.method)
            TextViewHelper.setText(timeView, model.formattedTime)
            TextViewHelper.setText(bizCodeView, "" + model.bizCode)
            TextViewHelper.setText(codeView, "" + model.httpCode)
            TextViewHelper.setText(msgView, model.msg)
            TextViewHelper.setText(environView, model.environment)
            TextViewHelper.setText(apiNameView, model.api)
            TextViewHelper.setText(headersView, "Header: " + model.header)
            TextViewHelper.setText(paramsView, "Body Params: " + model.params)
            TextViewHelper.setText(queryParamsView, "Query Params: " + model.queryParams)

            // bizCode
            if (model.bizCode.equals("00")) {
                // Success
                setSuccessUIState()
            } else {
                setFailUIState()
            }

            // The click passes the position captured at bind time and a sub-position of 0 to the
            // listener.
            itemView.setOnClickListener {
                if (listener != null) {
                    listener.onItemClick(position, model, 0, this@HttpLogViewHolder)
                }
            }
        }
    }
}
