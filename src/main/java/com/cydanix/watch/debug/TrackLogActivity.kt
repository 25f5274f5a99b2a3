/*
 * Hosts the debug log viewer as three swipeable tabs for HTTP, page and image logs, using a
 * ViewPager paired with a TabLayout. onCreate inflates the layout before calling initViewPager,
 * because initViewPager looks up the ViewPager and TabLayout views by id.
 */
package com.cydanix.watch.debug

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import com.cydanix.watch.R
import com.cydanix.watch.adapter2.TabFragmentStateAdapter
import com.cydanix.watch.debug.http.HttpLogFragment
import com.cydanix.watch.debug.image.ImageLogFragment
import com.cydanix.watch.debug.page.PageLogFragment
import java.util.LinkedList

class TrackLogActivity : AppCompatActivity() {
    private fun initViewPager() {
        val fragmentList = LinkedList<Fragment>()

        fragmentList.add(HttpLogFragment())
        fragmentList.add(PageLogFragment())
        fragmentList.add(ImageLogFragment())

        // Titles are matched to fragments by index, so this list must keep the same order and
        // length as fragmentList.
        val titleList = LinkedList<String>()
        titleList.add("HTTP")
        titleList.add("页面")
        titleList.add("图片")
        //创建adapter
        val adapter = TabFragmentStateAdapter(supportFragmentManager, fragmentList, titleList)
        //viewpager绑定adapter
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = adapter
        // With a limit of 3 and only three pages, no tab fragment is torn down while swiping
        // between them.
        viewPager.offscreenPageLimit = 3
        //tabs
        val tabs = findViewById<TabLayout>(R.id.tabLayout)
        tabs.setupWithViewPager(viewPager)
        tabs.setTabsFromPagerAdapter(adapter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tab_viewpager_og)
        initViewPager()
    }
}
