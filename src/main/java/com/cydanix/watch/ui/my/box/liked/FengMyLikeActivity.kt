/*
 * Builds a two-page screen: a ViewPager holding two fragments, and a MagicIndicator tab strip that
 * follows it. onInitData fills the pager first and then builds the indicator, which looks up the
 * same ViewPager by id and binds to it. The tab titles are a separate list whose positions have to
 * line up with the fragment list, because the navigator takes its tab count from the titles and
 * not from the pager adapter. onRefresh and onLoadMore are empty at this level. The presenter has
 * no members of its own.
 */
package com.cydanix.watch.ui.my.box.liked

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.cydanix.watch.R
import com.cydanix.watch.base.component.BaseMvpActivity
import com.cydanix.watch.adapter2.TabFragmentStateAdapter
import java.util.ArrayList
import java.util.LinkedList
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class FengMyLikeActivity : BaseMvpActivity<FengMyLikePresenter>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_tab_viewpager
    }

    override fun onInitData(savedInstanceState: Bundle?) {
        // The id given here is passed on to both fragments through their newInstance arguments.
        initViewPager("")
        initMagicIndicator()
    }

    override fun createPresenter(): FengMyLikePresenter {
        return FengMyLikePresenter()
    }

    override fun onRefresh() {
    }

    override fun onLoadMore() {
    }

    private fun initViewPager(userId: String) {
        setToolbarTitleRes(R.string.title_i_liked)
        hideTitleShadow()
        initSubTheme()
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        // List order sets the page index: index 0 is LikeUgcFragment and index 1 is
        // LikePgcFragment. Tab titles are matched to pages by these same indexes.
        val fragmentList: MutableList<Fragment> = LinkedList()
        fragmentList.add(LikeUgcFragment.newInstance(userId))
        fragmentList.add(LikePgcFragment.newInstance(userId))
        val adapter = TabFragmentStateAdapter(supportFragmentManager, fragmentList)
        viewPager.adapter = adapter
        // With only two pages, this limit keeps both fragments attached once they are created.
        // Switching tabs therefore never tears down the page that is not shown.
        viewPager.offscreenPageLimit = 2
    }

    private fun initMagicIndicator() {
        // getCount below returns the size of this list. A new page needs a title added at the same
        // index as its fragment, or the tabs and pages fall out of step.
        val titles = ArrayList<String>()
        titles.add("动态")
        titles.add("专栏")

        val magicIndicator = findViewById<MagicIndicator>(R.id.magicIndicator)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)

        val commonNavigator = CommonNavigator(this)
        // Adjust mode splits the strip's width evenly between the tabs instead of letting the tabs
        // scroll.
        commonNavigator.isAdjustMode = true//自适应布局
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = CommonPagerTitleView(context)
                // The listener below captures the TextView found in this inflated layout, so the
                // layout must keep a TextView with the id text.
                simplePagerTitleView.setContentView(R.layout.layout_simplel_title)
                val titleTextView = simplePagerTitleView.findViewById<TextView>(R.id.text)
                titleTextView.gravity = Gravity.CENTER
                // The dimension is read already converted to pixels, so COMPLEX_UNIT_PX applies it
                // without scaling it a second time.
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.text_size_XXL).toFloat())
                titleTextView.text = titles[index]

                simplePagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    // Both two-argument overrides set bold text at the same size and differ only
                    // in color: white here, green in onSelected.
                    override fun onDeselected(index: Int, totalCount: Int) {
                        titleTextView.setTextColor(resources.getColor(R.color.white))
                        titleTextView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.text_size_XXL).toFloat())
                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        titleTextView.setTextColor(resources.getColor(R.color.oct_green_text))
                        titleTextView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.text_size_XXL).toFloat())
                    }

                    // onLeave and onEnter are empty. A title therefore changes style only on full
                    // selection or deselection, with no blending while the user swipes.
                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

                    }
                })

                // A tap only moves the pager. The bind at the end of this method reports the new
                // page back to the navigator, and the navigator then calls onSelected.
                simplePagerTitleView.setOnClickListener { viewPager.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_MATCH_EDGE
                indicator.setColors(ContextCompat.getColor(this@FengMyLikeActivity, R.color.oct_green_text))
                // A line height of 0 makes the line invisible. The selected tab is then marked
                // only by its green title.
                indicator.lineHeight = 0f
                return indicator
            }

        }
        magicIndicator.setNavigator(commonNavigator)
        // Binding forwards the pager's scroll and page-selection events to the indicator, which in
        // turn calls the title listeners above.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }


}
