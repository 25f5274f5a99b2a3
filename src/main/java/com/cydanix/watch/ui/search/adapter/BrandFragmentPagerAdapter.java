/*
 * Serves a caller-supplied list of fragments to a ViewPager. The page count is the list size, and
 * page i is the fragment at index i, with FragmentPagerAdapter handling when pages are attached
 * and detached.
 */
package com.cydanix.watch.ui.search.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class BrandFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public BrandFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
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
