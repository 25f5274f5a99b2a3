/*
 * Feeds a RecyclerView whose first row is a two-column grid of subjects shown through
 * HotSubjectAdapter, present only when the subject list is non-empty, and whose other rows are
 * articles from mPGCList. getItemCount, getItemViewType and PGCViewHolder all check mSubjectList,
 * so the two lists decide the row layout together. setSubjectsData does not notify the adapter, so
 * the header appears through the notifyDataSetChanged of a later setPGCsData or addPGCsData call.
 * tagName and onItemClick are lateinit and must be assigned before the subject "all" click or any
 * article click.
 */
package com.cydanix.watch.ui.search.condition.brand.subject

import android.app.Activity
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cydanix.watch.R
import com.cydanix.watch.adapter.AdapterItemListener
import com.cydanix.watch.base.component.IntentBuilder
import com.cydanix.watch.data.images.ImageLoader2
import com.cydanix.watch.data.model.SubjectBucket
import com.cydanix.watch.data.model.UserProContent
import com.cydanix.watch.navigation.ActivityNavigator2
import com.cydanix.watch.social.adapter.HotSubjectAdapter
import com.cydanix.watch.ui.decoration.GridSpacingDecoration
import com.cydanix.zilib.util.common.NumberUtils
import com.cydanix.zilib.view.TextViewHelper
import com.cydanix.zilib.view.ViewUtils2

/**
 * 首项为专题列表, 其余各项为图文
 */
class FengTagFlexAdapter(val mContext: Context) : RecyclerView.Adapter<FengTagFlexAdapter.MyViewHolder>() {

    /**
     * Row types: 0 is the subject header row (row 0, only when there are subjects) and 1 is an
     * article row.
     */
    private val viewTypeSubject = 0
    private val viewTypePgc = 1

    private val mSubjectList = ArrayList<SubjectBucket.Subject>()
    private val mPGCList = ArrayList<UserProContent>()
    lateinit var tagName: String

    override fun getItemCount(): Int {
        // Example: 3 subjects and 5 articles give 1 + 5 = 6 rows; no subjects and 5 articles give
        // 5 rows.
        return (if (mSubjectList.isEmpty()) 0 else 1) + mPGCList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only row 0 can be the header, and only while subjects exist; every other row is an
        // article.
        if (position == 0 && mSubjectList.isNotEmpty()) {
            return viewTypeSubject
        }
        return viewTypePgc
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var holder: MyViewHolder?
        val inflater = LayoutInflater.from(mContext)
        // Any view type other than the header, including unexpected values, gets the article
        // layout and holder.
        if (viewType == viewTypeSubject) {
            val view = inflater.inflate(R.layout.item_social_hot_adapter, parent, false)
            holder = SubjectViewHolder(view)
        } else if (viewType == viewTypePgc) {
            val view = inflater.inflate(R.layout.item_search_layout_pgc_common, parent, false)
            holder = PGCViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_search_layout_pgc_common, parent, false)
            holder = PGCViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Each holder subclass reads the lists itself in its bind override; the base bind does
        // nothing.
        holder.bind(position)
    }

    /**
     * Open base so both row kinds can share the adapter's single holder type.
     */
    open inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun bind(position: Int) {

        }
    }

    /**
     * 子标签头, 专题列表
     */
    inner class SubjectViewHolder(itemView: View) : MyViewHolder(itemView) {

        val spanCount = 2
        private lateinit var rcvCommonList: RecyclerView

        /**
         * The inner grid's adapter, layout manager and spacing decoration are built once per
         * holder, so bind only swaps items and does not stack decorations.
         */
        init {
            rcvCommonList = itemView!!.findViewById(R.id.rcvCommonList)
            val adapter = HotSubjectAdapter(mContext)
            adapter.setShowAll(false)
            rcvCommonList.adapter = adapter
            rcvCommonList.layoutManager = GridLayoutManager(mContext, spanCount)
            // Spacing uses the tiny margin dimension spread over the same spanCount columns as the
            // grid.
            rcvCommonList.addItemDecoration(GridSpacingDecoration(rcvCommonList.resources.getDimensionPixelOffset(R.dimen.margin_space_tiny), spanCount))
        }

        override fun bind(position: Int) {
            // Hides the grid if the subjects were cleared after this row was created.
            if (mSubjectList.isEmpty()) {
                ViewUtils2.hide(rcvCommonList)
            } else {
                // Reuses the adapter created in init; replaceItems and a fresh listener are
                // applied on every bind.
                val adapter = rcvCommonList.adapter as HotSubjectAdapter
                adapter.replaceItems(mSubjectList)
                ViewUtils2.show(rcvCommonList)
                adapter.setListener(object : AdapterItemListener<SubjectBucket.Subject, HotSubjectAdapter.HotSubjectViewHolder>() {

                    override fun onItemClick(position: Int, model: SubjectBucket.Subject, type: Int, holder: HotSubjectAdapter.HotSubjectViewHolder?) {
                        super.onItemClick(position, model, type, holder)
                        // TYPE_ALL opens the full subject list for this tag, so tagName must be set
                        // before such a click. Any other type opens the clicked subject's detail.
                        // Both branches need mContext to be an Activity.
                        if (type == HotSubjectAdapter.TYPE_ALL) {
                            IntentBuilder.of(mContext as Activity, SubjectOfTagActivity::class.java)
                                    .putExtra("TAG_NAME", tagName)
                                    .start()
                        } else {
                            ActivityNavigator2.openSubjectDetail(mContext as Activity, (model.id))
                        }
                    }
                })
            }
        }
    }

    /**
     * 单个文章的展示
     */
    inner class PGCViewHolder(itemView: View) : MyViewHolder(itemView) {

        var imgUser: ImageView? = itemView.findViewById(R.id.ivUGCItemUserIcon)
        lateinit var tvUserName: TextView
        lateinit var textTime: TextView
        lateinit var ivCover: ImageView
        lateinit var tvTitle: TextView
        lateinit var textReadNum: TextView

        init {
            tvUserName = itemView.findViewById(R.id.tvUserName)
            textTime = itemView.findViewById(R.id.tvItemTime)
            ivCover = itemView.findViewById(R.id.ivCover)
            tvTitle = itemView.findViewById(R.id.tvTitle)
            textReadNum = itemView.findViewById(R.id.tvReaderCount)
        }

        /**
         * Maps an adapter position to an mPGCList index: with subjects, position 3 gives index 2;
         * without subjects, position 3 gives index 3.
         */
        private fun getRealPosition(position: Int): Int {
            return if (mSubjectList.isEmpty()) position else position - 1
        }

        override fun bind(position: Int) {
            val bean = mPGCList[getRealPosition(position)]
            // The user icon view is looked up as nullable, so the avatar loads only when the
            // layout has that view.
            if (imgUser != null) {
                ImageLoader2.loadSimple(mContext, bean.avatar, imgUser!!)
            }
            ImageLoader2.loadSimple(mContext, bean.coverImg, ivCover)
            tvTitle.text = (bean.pgcTitle)
            tvUserName.text = (bean.nickName)
            val string = mContext.getString(R.string.brand_read_num)
            // readingCount goes through NumberUtils.IntParser before being formatted into the
            // brand_read_num string.
            val s = String.format(string, NumberUtils.IntParser.parse(bean.readingCount))
            TextViewHelper.setText(textReadNum, s)
            // Replaced on each bind; it passes the adapter position rather than the list index,
            // with action 0, so callers must apply the header offset themselves.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onItemClick.onItemClick(position, bean, 0, this@PGCViewHolder)
                }
            })
        }
    }

    /**
     * Callback for article clicks, where T is the clicked item and F the holder that showed it.
     */
    interface OnItemClick<T, F> {
        fun onItemClick(position: Int, item: T, action: Int, holder: F)
    }

    /**
     * Appends without clearing, then redraws every row, header included.
     */
    fun addPGCsData(list: List<UserProContent>) {
        mPGCList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Replaces all articles and redraws every row.
     */
    fun setPGCsData(list: List<UserProContent>) {
        mPGCList.clear()
        mPGCList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Read only when an article is clicked; a click before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onItemClick: OnItemClick<UserProContent, PGCViewHolder>

    /**
     * Replaces the subjects without notifying, so the header row is added, updated or dropped only
     * at the next notify.
     */
    fun setSubjectsData(subjects: List<SubjectBucket.Subject>) {
        mSubjectList.clear()
        mSubjectList.addAll(subjects)
    }

}
