/*
 * Serves a list of fragments to a ViewPager through FragmentPagerAdapter, with optional tab
 * titles. The fragment list is kept by reference, so replaceFragments and any outside change work
 * on the same list, while the titles are copied. Without titles, getPageTitle returns null; with
 * titles, each page position needs a matching title entry.
 */
package com.cydanix.watch.adapter2;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<String> titles= new ArrayList<>();
    private List<Fragment> fragments;

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles){
        super(fm);
        this.fragments=fragments;
        this.titles.addAll(titles);
    }

    public void replaceFragments(List<Fragment> list){
        fragments.clear();

        fragments.addAll(list);

        // notifyDataSetChanged makes the pager read getCount and the pages again.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (titles.isEmpty()) {
            return null;
        }

        return titles.get(position);
    }
}
