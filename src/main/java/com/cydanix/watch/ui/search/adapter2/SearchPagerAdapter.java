/*
 * Serves a caller-built list of fragments to a ViewPager through FragmentStatePagerAdapter. The
 * count and pages come straight from that list, which is kept by reference, so later changes to it
 * show up here.
 */
package com.cydanix.watch.ui.search.adapter2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class SearchPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public SearchPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
