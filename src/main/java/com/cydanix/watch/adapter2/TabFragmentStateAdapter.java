/*
 * Pages a changeable list of fragments through FragmentStatePagerAdapter and keeps the shown
 * fragments in step with that list. addFragments and setFragments edit the list passed to the
 * constructor, then notify the pager. instantiateItem makes sure a position shows the fragment now
 * in the list, and destroyItem removes dropped fragments directly through the FragmentManager.
 * Titles are copied and optional.
 */
package com.cydanix.watch.adapter2;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentStateAdapter extends FragmentStatePagerAdapter {
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments;
    FragmentManager fragmentManager;

    public TabFragmentStateAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    public TabFragmentStateAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles.addAll(titles);
    }


    /**
     * A null list is ignored, and the pager is not notified.
     */
    public void addFragments(List<Fragment> list) {
        if (list != null) {
            fragments.addAll(list);
        } else {
            return;
        }

        this.notifyDataSetChanged();
    }

    public void setFragments(List<Fragment> list){
        fragments.clear();

        fragments.addAll(list);

        this.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        // A fragment still in the list goes through the base class, which may keep its state. A
        // fragment that was dropped is removed at once, and the commit is allowed even after state
        // has been saved.
        if (fragments.contains(fragment)) {
            super.destroyItem(container, position, fragment);
        }
        else {
            fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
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

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment it created or restored earlier for this position.
        // When that is not the list's current fragment, the list's fragment is added to the
        // container instead so that the page shows it.
        Fragment item = (Fragment) super.instantiateItem(container, position);
        Fragment fragment = fragments.get(position);
        if (item == fragment) {
            return item;
        }
        else {
            fragmentManager.beginTransaction().add(container.getId(), fragment).commitNowAllowingStateLoss();
            return fragment;
        }
    }

    // no instance state is saved
    @Override
    public Parcelable saveState() {
        return null;
    }
}
