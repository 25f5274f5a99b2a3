/*
 * Shows a discovery screen with a horizontal strip of brands and a three-column grid of tags, both
 * filled by DiscoveryPresenter. onInitData sets up the views and click listeners, then onRefresh
 * asks the presenter for both lists. The presenter's success callbacks come back into
 * showDiscoveryBrands and showDiscoveryTags, which swap in the new adapter items. A brand click
 * opens a brand search by id. A tag click opens either the video list or a tag page. The brand
 * header text depends on whether the returned brands are the user's followed ones.
 */
package com.cydanix.watch.ui.social.discovery

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.cydanix.watch.R
import com.cydanix.watch.base.component.BaseMvpActivity
import com.cydanix.watch.data.model.BrandDetailBean
import com.cydanix.watch.data.model.DiscoveryLabel
import com.cydanix.watch.data.model.FollowBrandModel
import com.cydanix.watch.navigation.ActivityNavigator2
import com.cydanix.watch.ui.common.video.VideoListActivity
import com.cydanix.watch.social.adapter.DiscoveryBrandAdapter
import com.cydanix.watch.social.adapter.DiscoveryTagAdapter
import com.cydanix.watch.adapter.AdapterItemListener
import com.cydanix.watch.ui.decoration.GridSpacingDecoration

class DiscoveryActivity : BaseMvpActivity<DiscoveryPresenter>() {

    lateinit var rcvDiscoveryBrands: RecyclerView
    lateinit var discoveryBrandAdapter: DiscoveryBrandAdapter

    lateinit var rcvDiscoveryTag: RecyclerView
    lateinit var discoveryTagAdapter: DiscoveryTagAdapter

    /**
     * The grid layout manager and the spacing decoration both read this value, so their column
     * counts stay in step when it changes.
     */
    private val TAG_GRID_SPAN = 3

    override fun createPresenter() = DiscoveryPresenter()

    override fun getLayoutId() = R.layout.activity_discovery

    /**
     * Both adapters must exist before onRefresh, since the presenter callbacks call replaceItems on
     * these lateinit fields and would throw if they were unset.
     */
    override fun onInitData(bundle: Bundle?) {
        setToolbarTitle("探索")
        hideTitleShadow()
        initFindMore()
        initBrands()
        initTags()
        onRefresh()
    }

    override fun onRefresh() {

        // The two requests are independent and may answer in either order. Each callback only
        // touches its own adapter.
        presenter?.loadBrands()
        presenter?.loadTags()
    }

    override fun onLoadMore() {
    }

    /**
     * 初始化品牌数据
     */
    private fun initBrands() {
        rcvDiscoveryBrands = findViewById<RecyclerView>(R.id.rcvDiscoveryBrands)
        discoveryBrandAdapter = DiscoveryBrandAdapter(this)

        discoveryBrandAdapter.setListener(object : AdapterItemListener<BrandDetailBean, DiscoveryBrandAdapter.ViewHolder>() {
            override fun onItemClick(position: Int, model: BrandDetailBean, index: Int, holder: DiscoveryBrandAdapter.ViewHolder?) {
                super.onItemClick(position, model, index, holder)

                // The brand search is keyed by the brand's id, not its name.
                ActivityNavigator2.openSearchBrand(this@DiscoveryActivity, model.id)
            }
        })

        rcvDiscoveryBrands.layoutManager = LinearLayoutManager(this).apply {
            this.orientation = LinearLayoutManager.HORIZONTAL
        }
        rcvDiscoveryBrands.adapter = discoveryBrandAdapter
    }

    /**
     * 初始化更多品牌动作
     */
    private fun initFindMore() {

        // The safe call means a layout without layoutMoreBrand gets no "more brands" action,
        // instead of crashing.
        findViewById<View>(R.id.layoutMoreBrand)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ActivityNavigator2.openChooseBrand(this@DiscoveryActivity)
            }
        })
    }

    fun showDiscoveryTags(tags: List<DiscoveryLabel>) {
        discoveryTagAdapter.replaceItems(tags)
    }

    fun showDiscoveryBrands(brandModel: FollowBrandModel) {
        // The whole list is replaced rather than appended to, so each refresh shows only the
        // latest server data.
        discoveryBrandAdapter.replaceItems(brandModel.list)

        // The header is reset on every load, because a later response can switch between followed
        // and recommended brands.
        setBrandTitle(brandModel)
    }

    /**
     * 初始化标签数据
     */
    private fun initTags() {
        rcvDiscoveryTag = findViewById<RecyclerView>(R.id.rcvDiscoveryTag)

        discoveryTagAdapter = DiscoveryTagAdapter(this)


        discoveryTagAdapter.setListener(object : AdapterItemListener<DiscoveryLabel, DiscoveryTagAdapter.ViewHolder>() {
            override fun onItemClick(position: Int, model: DiscoveryLabel, index: Int, holder: DiscoveryTagAdapter.ViewHolder?) {
                super.onItemClick(position, model, index, holder)

                // Only the entry that DiscoveryPresenter.prependVideoTag puts at the front carries
                // this id. That makes the first grid cell open the video list, while every other
                // tag is opened by its labelName.
                if (model.labelId.equals(DiscoveryPresenter.VIDEO_TAG_ID)) {
                    navigateTo(VideoListActivity::class.java)
                } else {
                    ActivityNavigator2.openFengTag(this@DiscoveryActivity, model.labelName)
                }
            }
        })

        rcvDiscoveryTag.layoutManager = GridLayoutManager(this, TAG_GRID_SPAN)
        rcvDiscoveryTag.adapter = discoveryTagAdapter

        // The spacing is sized for TAG_GRID_SPAN columns, so it must use the same span as the
        // layout manager on the line above.
        rcvDiscoveryTag.addItemDecoration(GridSpacingDecoration(rcvDiscoveryTag.resources.getDimensionPixelOffset(R.dimen.rcv_divider_grid_big
        ), TAG_GRID_SPAN))
    }

    private fun setBrandTitle(model: FollowBrandModel) {
        val textView = findViewById<TextView>(R.id.tvDiscoveryBrand)

        if (model.isFollowBrand) {
            textView.setText(R.string.label_follow_brands)
        } else {
            textView.setText(R.string.label_recommend_follow_brands)
        }
    }

}
