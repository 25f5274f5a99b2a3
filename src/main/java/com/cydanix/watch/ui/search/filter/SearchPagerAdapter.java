/*
 * Serves a list of fragments to a ViewPager, one page per list entry in list order.
 */
package com.cydanix.watch.ui.search.filter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class SearchPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, so the page count and pages follow the caller's list.
     */
    private List<Fragment> fragments;

    public SearchPagerAdapter(FragmentManager manager, List<Fragment> list) {
        super(manager);
        fragments = list;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
