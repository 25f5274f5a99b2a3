/*
 * Hosts a three-page pager (recommend, HK goods and buy-online lists) under a tab strip, plus
 * toolbar entries for search and customer service. initView builds the pager first, then binds the
 * tab strip to it, then wires the toolbar clicks. The tab titles and the fragments list share one
 * index order. Other screens switch pages through moveHKSpecialTab and moveOnlineShoppingTab,
 * which reach into child fragments by fixed index and so need initView to have run. Launch
 * arguments are read back when the presenter is created.
 */
package com.cydanix.watch.ui.transaction.entry

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.View
import com.cydanix.watch.R
import com.cydanix.watch.base.component.BaseMvpFragment
import com.cydanix.watch.base.component.IntentBuilder
import com.cydanix.watch.ui.common.customer.CustomerServiceHelper
import com.cydanix.watch.ui.search.MyTabTitleView
import com.cydanix.watch.ui.search.newest.start.SearchNewActivity
import com.cydanix.watch.ui.transaction.entry.byonline.BuyOnlineFragment
import com.cydanix.watch.ui.transaction.entry.hk.HKGoodListFragment
import com.cydanix.watch.ui.transaction.entry.recommend.RecommendFragment
import com.cydanix.watch.adapter2.TabFragmentStateAdapter
import com.cydanix.zilib.log.XLog
import com.cydanix.zilib.view.ViewUtils2
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.umeng.analytics.MobclickAgent
import java.util.ArrayList
import java.util.LinkedList
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * Bundle keys written by newInstance and read back in createPresenter.
 */
private const val PARAM1_KEY = "param1"
private const val PARAM2_KEY = "param2"

class MainFragment : BaseMvpFragment<MainFragPresenter>() {

    /**
     * Child pages in pager order: 0 recommend, 1 HK list, 2 buy-online. The tab titles and the
     * fixed indices in the move methods depend on this order.
     */
    val fragments = LinkedList<Fragment>()

    private var param1: String? = null
    private var param2: String? = null

    /**
     * One shared listener is attached to both toolbar entries and dispatches on the clicked view's
     * id. Each click logs an analytics event before navigating.
     */
    private fun setListeners() {
        val ids = intArrayOf(R.id.layoutToolbarSearchWord, R.id.layoutCustomServiceEntry)
        val listener = object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.layoutCustomServiceEntry -> {
                        // context!! throws if the fragment is no longer attached when the click
                        // arrives.
                        MobclickAgent.onEvent(context!!.applicationContext, "customer_service")
                        gotoCustomerService()
                    }
                    R.id.layoutToolbarSearchWord -> {
                        MobclickAgent.onEvent(context, "click_search_in_home")
                        IntentBuilder.of(activity, SearchNewActivity::class.java)
                            .start()
                    }
                }
            }
        }

        for (id in ids) {
            ViewUtils2.setClickListener(findViewById<View>(id), listener)
        }
    }

    private fun gotoCustomerService() {
        // The host activity must be an RxAppCompatActivity. Any other type fails the cast, and a
        // null activity fails the !! check.
        CustomerServiceHelper((activity as RxAppCompatActivity?)!!).openChatOrLogin()
    }

    private fun initMagicIndicator() {
        // Titles are listed in the same order as fragments, since title i labels pager page i.
        val tabs = ArrayList<String>()
        tabs.add("推荐")
        tabs.add("香港专场")
        tabs.add("网购专场")

        val magicIndicator = rootView.findViewById<MagicIndicator>(R.id.magicIndicator)
        val viewPager = rootView.findViewById<ViewPager>(R.id.viewPager)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = tabs.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = MyTabTitleView(context)
                simplePagerTitleView.setNormalColor(
                    ContextCompat.getColor(
                        context,
                        R.color.text_gray_medium
                    )
                )
                simplePagerTitleView.setSelectedColor(
                    ContextCompat.getColor(
                        context,
                        R.color.text_gray_dark
                    )
                )
                simplePagerTitleView.text = tabs[index]
                // The dimension is already resolved to pixels, so the size is set in px to avoid
                // scaling it a second time.
                simplePagerTitleView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, context.resources
                        .getDimensionPixelOffset(R.dimen.text_size_M).toFloat()
                )
                // Each title captures its own index, so tapping it jumps the pager straight to
                // that page.
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        viewPager.currentItem = index
                    }
                })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 1
                indicator.setColors(ContextCompat.getColor(context, R.color.theme_bright_red))
                // The line thickness is given in raw pixels, not dp.
                indicator.lineHeight = 5f
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // Binding forwards the pager's scroll and selection events to the indicator, so the
        // highlight follows swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    private fun initViewPager() {
        val viewPager = rootView.findViewById<ViewPager>(R.id.viewPager)
        // The order in which pages are added fixes their indices. The HK and buy-online pages are
        // created with empty parameters.
        fragments.add(RecommendFragment())

        fragments.add(HKGoodListFragment.newInstance("", ""))
        fragments.add(BuyOnlineFragment.newInstance("", ""))

        val tabAdapter = TabFragmentStateAdapter(childFragmentManager, fragments)
        viewPager.adapter = tabAdapter
        // With three pages, a limit of 2 keeps every page retained by the adapter whichever page
        // is shown.
        viewPager.offscreenPageLimit = 2
    }

    /**
     * Relies on index 2 holding a BuyOnlineFragment, as set in initViewPager. Called before
     * initView, fragments[2] throws because the list is still empty.
     */
    fun moveOnlineShoppingTab(brandId: String?) {
        // A null brandId is passed on as an empty string. The brand is applied before the smooth
        // scroll to page 2.
        val viewPager = rootView.findViewById<ViewPager>(R.id.viewPager)
        (fragments[2] as BuyOnlineFragment).selectBrandById(brandId ?: "")
        viewPager.setCurrentItem(2, true)
        XLog.info("WatchDa", "moveOnlineShoppingTab:${brandId ?: ""}")
    }

    /**
     * Same contract as moveOnlineShoppingTab, but index 1 must hold the HKGoodListFragment.
     */
    fun moveHKSpecialTab(brandId: String?) {
        // A null brandId is passed on as an empty string. The brand is applied before the smooth
        // scroll to page 1.
        val viewPager = rootView.findViewById<ViewPager>(R.id.viewPager)
        (fragments[1] as HKGoodListFragment).selectBrandById(brandId ?: "")
        viewPager.setCurrentItem(1, true)
        XLog.info("WatchDa", "moveHKSpecialTab:${brandId ?: ""}")
    }

    override fun createPresenter(): MainFragPresenter {
        // When the fragment was created without arguments, or a key is missing, the matching param
        // stays null.
        arguments?.let {
            param1 = it.getString(PARAM1_KEY)
            param2 = it.getString(PARAM2_KEY)
        }
        return MainFragPresenter()
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        // The pager gets its adapter before the tab strip is bound to it. Click wiring depends on
        // neither.
        initViewPager()
        initMagicIndicator()
        setListeners()
    }

    override fun getLayoutId(): Int = R.layout.fragment_main

    /**
     * No data is fetched at this level, so these base hooks are left empty.
     */
    override fun loadData() {
    }

    override fun loadMore() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) = MainFragment().apply {
            arguments = Bundle().apply {
                putString(PARAM1_KEY, param1)
                putString(PARAM2_KEY, param2)
            }
        }
    }
}
