/*
 * Shows one community subject: its cover, title, counts and expiry state, a linked watch, series
 * or brand, its tags, and two pages of posts under switchable tabs. The subject id comes from the
 * launching intent and is held by the presenter. onInitData sets up the back button, the tag list
 * and the tab pager first, then asks the presenter to load the detail. bindSubjectView is the
 * public entry for loaded data and hands it to the private bind methods, each of which fills its
 * own views. The tag adapter is created once in initTagsRcv and later only has its items replaced,
 * so that setup must happen before any bind.
 */
package com.cydanix.watch.module.community.recommend.topicdetial2

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cydanix.watch.R
import com.cydanix.watch.adapter.AdapterItemListener
import com.cydanix.watch.adapter2.TabFragmentAdapter
import com.cydanix.watch.base.component.BaseMvpActivity
import com.cydanix.watch.cache.UserInfoManager
import com.cydanix.watch.data.images.ImageLoader2
import com.cydanix.watch.data.model.CommunityTag
import com.cydanix.watch.data.model.SubjectDetail
import com.cydanix.watch.module.community.recommend.topicdetail.TopicTagAdapter
import com.cydanix.watch.navigation.ActivityNavigator2
import com.cydanix.watch.navigation.PageLauncher
import com.cydanix.watch.ui.decoration.StartSpacingDecoration
import com.cydanix.watch.ui.search.condition.brand.SearchBrandActivity
import com.cydanix.zilib.util.common.DensityUtil
import com.cydanix.zilib.util.common.NumberUtils
import com.cydanix.zilib.view.TextViewHelper
import com.cydanix.zilib.view.ViewUtils2

import java.util.LinkedList

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import net.lucode.hackware.magicindicator.ViewPagerHelper

class SubjectDetailActivity : BaseMvpActivity<SubjectDetailPresenter>() {
    /**
     * The type codes are passed unchanged to each SubjectDetailFragment, so each tab page gets its
     * own listing type for the same subject id.
     */
    val latestType = "2"
    val hotType    = "6"

    override fun onLoadMore() {

    }

    /**
     * A refresh reloads the whole subject detail through the presenter, not the tab pages.
     */
    override fun onRefresh() {
        presenter.loadSubjectDetail()
    }

    override fun createPresenter(): SubjectDetailPresenter {
        // The presenter is built around the subject id, and initViewPager later reads it back as
        // presenter.id for the fragments.
        val id = getIdFromIntent(intent)
        return SubjectDetailPresenter(id)
    }

    /**
     * Order matters: the tag RecyclerView must have its TopicTagAdapter before bindTagsRcv casts
     * rcv.adapter, so setup runs before the first load is requested.
     */
    override fun onInitData(savedInstanceState: Bundle?) {
        initBackBtn()
        initTagsRcv()
        initViewPager()
        onRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_subject_detail
    }

    private fun initBackBtn() {
        findViewById<View>(R.id.btnToolbarCloseTT).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    private fun initViewPager() {
        // Page order here must match the title order in indicators below: index 0 is the hot page
        // and index 1 is the latest page.
        val dataList = LinkedList<Fragment>()

        val hotFragment = SubjectDetailFragment.newInstance(presenter.id, hotType)
        val latestFragment = SubjectDetailFragment.newInstance(presenter.id, latestType)

        dataList.add(hotFragment)
        dataList.add(latestFragment)

        val indicators = mutableListOf("热门", "最新")

        val magicIndicator = findViewById<MagicIndicator>(R.id.magicIndicator)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)

        val tabFragmentAdapter = TabFragmentAdapter(supportFragmentManager, dataList)
        viewPager.adapter = tabFragmentAdapter
        // A limit of 2 keeps both pages attached, so switching tabs does not tear down and
        // recreate either fragment.
        viewPager.offscreenPageLimit = 2

        val commonNavigator = CommonNavigator(this)
        // With adjust mode off, each title keeps its own width instead of splitting the bar
        // evenly.
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return indicators.size
            }


            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)

// load custom layout
                commonPagerTitleView.setContentView(R.layout.layout_simplel_title)
                val mTextView = commonPagerTitleView.findViewById<TextView>(R.id.text)
                mTextView.gravity = Gravity.CENTER
                // This XXL size is only the size before the first selection callback; onSelected
                // and onDeselected then switch between XXXL and L.
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.text_size_XXL).toFloat())
                mTextView.text = indicators.get(index)

                commonPagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {

                    override fun onLeave(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    }

                    // A page that loses focus goes back to gray at the smaller L size; both states
                    // stay bold, so only color and size signal the selection.
                    override fun onDeselected(i: Int, i1: Int) {
                        mTextView.setTextColor(resources.getColor(R.color.text_gray_dark))
                        mTextView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.text_size_L).toFloat())
                    }


                    override fun onEnter(i: Int, i1: Int, v: Float, b: Boolean) {

                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        mTextView.setTextColor(resources.getColor(R.color.oct_green_num_1))
                        mTextView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.text_size_XXXL).toFloat())
                    }
                }

                // Tapping a title moves the pager, and the ViewPagerHelper binding then moves the
                // highlight to match.
                commonPagerTitleView.setOnClickListener { viewPager.setCurrentItem(index) }

                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // In exact mode the underline has a set width instead of stretching to the title.
                // Its height is 2dp converted to pixels for the current screen density.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.setColors(ContextCompat.getColor(this@SubjectDetailActivity, R.color.oct_green_num_1))
                indicator.lineHeight = DensityUtil.dpToPx(context, 2f).toFloat()
                return indicator
            }
        }


        magicIndicator.navigator = commonNavigator

        // The binding forwards the pager's scroll and selection events to the indicator, which is
        // what calls onSelected and onDeselected on the titles.
        ViewPagerHelper.bind(magicIndicator, viewPager)

    }

    private fun bindPublishListener(subjectDetail: SubjectDetail) {
        val fabAddTopicUGC = findViewById<FloatingActionButton>(R.id.fabAddTopicUGC)

        // The floating button and the publish button share one listener, so both check for a token
        // and both open the same publish page.
        val viewsId = arrayOf(
                R.id.fabAddTopicUGC,
                R.id.btnPublishUGC)
        val onClickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                val userInfoManager = UserInfoManager.getInstance()
                // With no login token the user is sent to log in and the publish page is not
                // opened.
                if (userInfoManager.isTokenEmpty) {
                    PageLauncher.requireLogin(this@SubjectDetailActivity)
                    return
                }
                ActivityNavigator2.openPublishWithSubject(currentInstance, subjectDetail.id, subjectDetail.title, subjectDetail.type)
            }

        }

        for (id in viewsId) {
            val view = findViewById<View>(id)
            ViewUtils2.setClickListeners(onClickListener, view)
        }
        // INVISIBLE rather than GONE keeps the button's layout space; only the floating button is
        // hidden for an expired subject, and btnPublishUGC keeps its listener.
        fabAddTopicUGC.visibility = if (subjectDetail.isExpired) View.INVISIBLE else View.VISIBLE

    }

    private fun getIdFromIntent(intent: Intent?): String {
        // With no intent the id stays the empty string, and that string is what the presenter and
        // fragments receive.
        var id = ""
        if (intent != null) {
            id = intent.getStringExtra("SUBJECT_ID")
        }
        return id
    }

    /**
     * 绑定话题数据到界面
     */
    fun bindSubjectView(subjectDetail: SubjectDetail?) {
        // A null detail returns before any view changes, so whatever an earlier bind showed stays
        // on screen.
        if (subjectDetail == null) {
            return
        }
        loadCover(subjectDetail)
        bindDescription(subjectDetail)
        // fillRelatedGoodInfo is the only step wrapped in a catch, so a failure in the linked item
        // block does not stop the publish and tag steps after it.
        fillRelatedGoodInfo(subjectDetail)
        bindPublishListener(subjectDetail)
        bindTagsRcv(subjectDetail)
    }

    private fun bindDescription(subjectDetail: SubjectDetail) {

        val mTitleTV = this.findViewById<TextView>(R.id.tvSubjectTitle)
        mTitleTV.text = "#" + subjectDetail.title

        TextViewHelper.setText(findViewById(R.id.tvUGCCount), subjectDetail.correlationUgcCount.toString() + "个发布")


        val layoutSubjectExpireInfo = this.findViewById<View>(R.id.layoutSubjectExpireInfo)
        val viewUGCCount = this.findViewById<TextView>(R.id.tvSubjectUgcCount)
        val parseUserCount = NumberUtils.IntParser.format(subjectDetail.correlationUserCount, 0, true)
        val parseUGCCount = NumberUtils.IntParser.format(subjectDetail.correlationUgcCount, 0, true)
        // Both counts go through the same NumberUtils formatter before being placed into one text.
        val strUGCCount = String.format("%s人已发布 %s条动态", parseUserCount, parseUGCCount)

        viewUGCCount.text = strUGCCount

        val viewSubjectNote = this.findViewById<TextView>(R.id.tvSubjectNote)
        viewSubjectNote.text = subjectDetail.note
        // The note view is only ever hidden here; nothing in this method makes it visible again.
        if (TextUtils.isEmpty(subjectDetail.note)) {
            viewSubjectNote.visibility = View.GONE
        }
        val tvSubjectTimeInfo = this.findViewById<TextView>(R.id.tvSubjectTimeInfo)
        val iv = this.findViewById<ImageView>(R.id.ivSubjectExpired)
        // The block is made visible first, so a later bind can undo the INVISIBLE set for a
        // never-expiring subject. There are three outcomes: expired shows the icon and a closed
        // label, never-expiring hides the whole block but keeps its space, and any other subject
        // shows a deadline formatted from expiredTime.
        layoutSubjectExpireInfo.visibility = View.VISIBLE
        if (subjectDetail.isExpired) {
            iv.visibility = View.VISIBLE
            tvSubjectTimeInfo.text = "已关闭"
            tvSubjectTimeInfo.visibility = View.VISIBLE
        } else {
            iv.visibility = View.GONE
            if (subjectDetail.isNeverExpired) {
                layoutSubjectExpireInfo.visibility = View.INVISIBLE
            } else {
                tvSubjectTimeInfo.text = "截止日期 " + NumberUtils.DateFormatter.format(subjectDetail.expiredTime)
                tvSubjectTimeInfo.visibility = View.VISIBLE
            }
        }

    }

    private fun fillRelatedGoodInfo(subjectDetail: SubjectDetail) {
        val mGoodLayout = this.findViewById<View>(R.id.layoutSubjectGood)

        // Any exception while binding the linked item hides its whole layout instead of leaving it
        // half filled.
        try {
            bindGoodInfo(subjectDetail)
        } catch (e: Exception) {
            e.printStackTrace()
            mGoodLayout.visibility = View.GONE
        }

    }


    private fun bindTagsRcv(detail: SubjectDetail) {
        val list = detail.userSubjectTags
        val rcv = findViewById<RecyclerView>(R.id.rcvSubjectTag)
        // The cast relies on initTagsRcv having installed a TopicTagAdapter; each bind replaces
        // the tag list rather than appending to it.
        val adapter = rcv.adapter as TopicTagAdapter
        adapter.replaceItems(list)
    }

    fun initTagsRcv() {
        val rcv = findViewById<RecyclerView>(R.id.rcvSubjectTag)
        // A horizontal layout shows the tags as one scrolling row.
        val layoutManager = LinearLayoutManager(currentInstance)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rcv.layoutManager = layoutManager

        val adapter = TopicTagAdapter(currentInstance)
        adapter.listener = object : AdapterItemListener<CommunityTag, TopicTagAdapter.TagViewHolder>() {
            override fun onItemClick(position: Int, model: CommunityTag, type: Int, holder: TopicTagAdapter.TagViewHolder) {
                super.onItemClick(position, model, type, holder)
                if (model.isBrandTag) {
                    //手表品牌搜索
                    val intent = Intent(currentInstance, SearchBrandActivity::class.java)
                    intent.putExtra("brand_id", model.tagValue)
                    startActivity(intent)
                } else {
                    //Tag的搜索
                    ActivityNavigator2.openFengTag(currentInstance, model.tagName)
                }
            }
        }
        rcv.adapter = adapter
        rcv.addItemDecoration(
                StartSpacingDecoration(rcv.resources.getDimensionPixelOffset(R.dimen.margin_space_min)))
    }


    @Throws(Exception::class)
    private fun bindGoodInfo(subjectDetail: SubjectDetail) {
        val tvBrandNameNative = this.findViewById<TextView>(R.id.tvBrandNameNative)
        val tvBrandName = this.findViewById<TextView>(R.id.tvBrandName)
        val mGoodLayout = this.findViewById<View>(R.id.layoutSubjectGood)
        // The divider is hidden first and shown again only on the last line, so an early return or
        // an exception leaves it hidden together with the layout.
        ViewUtils2.hide(findViewById(R.id.lineHorizontailOne))


        val list = subjectDetail.userSubjectGoods
        if (list == null || list.isEmpty()) {
            mGoodLayout.visibility = View.GONE
            return
        }
        // Only the first linked item is shown, and any others are ignored.
        val itemModel = list[0]
        if (itemModel == null || itemModel.`object` == null) {
            mGoodLayout.visibility = View.GONE
            return
        }
        val objectItem = itemModel.`object`
        //品牌信息
        val brandInfo = objectItem!!.brandInfo
        val brandNameNative = brandInfo.brandNameNative
        val brandName = brandInfo.brandName


        //类型 ： 1 表示手表 2 表示系列 3 表示品牌
        val isSKU = "1" == itemModel.type
        val isSeries = "2" == itemModel.type
        val isBrand = "3" == itemModel.type
        //系列信息
        val seriesInfo = objectItem!!.seriesInfo
        var nativeGoodName: String? = null
        var chineseName: String? = null
        var seriesNameNative: String? = null
        var goodId: String? = null
        var seriesId: String? = null
        var brandId: String? = null
        // Each type fills a different pair of display names and a different set of ids, and the
        // click listener below uses those ids.
        if (isSKU) {//title 为具体手表名字
            nativeGoodName = objectItem.goodNameNative
            chineseName = seriesInfo.seriesNameNative
            goodId = objectItem.id
            seriesId = seriesInfo.id
            brandId = brandInfo.id
            val mWatchIcon = this.findViewById<ImageView>(R.id.ivWatchIcon)
            ImageLoader2.loadThumbnail(this, objectItem.imageDefault, mWatchIcon)
        } else if (isSeries) { //系列名称
            seriesNameNative = seriesInfo.seriesNameNative
            val brand = seriesInfo.brand
            //取的 系列信息中系列名字 或品牌名字
            chineseName = brand?.brandNameNative ?: seriesInfo.seriesName
            nativeGoodName = seriesNameNative
            seriesId = seriesInfo.id
            brandId = brandInfo.id
        } else if (isBrand) {//取品牌名字
            chineseName = brandInfo.brandName
            brandId = brandInfo.id
            nativeGoodName = brandNameNative
        } else {
            nativeGoodName = objectItem.brandNameNative
            chineseName = objectItem.brandName
            brandId = brandInfo.id
        }

        //绑定跳转点击事件
        val finalIsSKU = isSKU
        val finalIsSeries = isSeries
        val finalIsBrand = isBrand
        val finalSeriesId = seriesId
        val finalGoodId = goodId
        val finalBrandId = brandId
        val finalSeriesNameNative = seriesNameNative
        // An SKU opens its product page by good id. A series opens a search for that series within
        // its brand, and a brand opens a brand search. Both searches also get the brand's native
        // and regular names.
        mGoodLayout.setOnClickListener {
            if (finalIsSKU) {
                ActivityNavigator2.openSkuById(currentInstance, finalGoodId)
            } else if (finalIsSeries) {
                ActivityNavigator2.openSeriesSearch(currentInstance, finalBrandId, brandNameNative,
                        finalSeriesId, finalSeriesNameNative, brandName)
            } else if (finalIsBrand) {
                ActivityNavigator2.openBrandSearch(currentInstance, finalBrandId, brandNameNative,
                        brandName)
            }
        }
        tvBrandName.text = chineseName
        tvBrandNameNative.text = nativeGoodName

        ViewUtils2.show(findViewById(R.id.lineHorizontailOne))
    }


    private fun loadCover(model: SubjectDetail) {
        val ivSubjectDetailCover = this.findViewById<ImageView>(R.id.ivSubjectDetailCover)
        val list = model.userSubjectImages
        // Only the first image is used; with no images, or a null first entry, the cover view is
        // left as it was.
        if (list != null && !list.isEmpty()) {
            val item = list[0]
            if (item != null) {
                ImageLoader2.loadSimple(this@SubjectDetailActivity, item.url, ivSubjectDetailCover)
            }
        }

    }


}
