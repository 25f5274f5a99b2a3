/*
 * Pages through a fixed list of prepared views. Each page is the view at that index, added to the
 * container when it is created and removed when it is destroyed.
 */
package com.cydanix.watch.ui.common.watch.sku.baseinfo;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Description: Wrap Views in a List into ViewPager.
 */
public class ViewListPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so a listed view must not be attached elsewhere when
        // its page is created. The view itself serves as the page key.
        View i = views.get(position);
        container.addView(i);
        return i;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are matched by identity because instantiateItem returns the view itself.
        return (view == object);
    }
}
