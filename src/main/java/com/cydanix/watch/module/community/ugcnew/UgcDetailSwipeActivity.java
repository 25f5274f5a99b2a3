/*
 * Shows a swipeable series of content detail pages, one UgcDetailFragment per content id, in a
 * ViewPager. onInitData passes the launching Intent to the presenter, and setupPages, appendPages,
 * setCurrentPage and finishWithToast are the calls this activity offers back. Selecting the
 * second-to-last page asks the presenter to load more ids, and appendPages adds fragments for them
 * to the existing adapter.
 */
package com.cydanix.watch.module.community.ugcnew;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.adapter2.TabFragmentStateAdapter;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.LinkedList;
import java.util.List;

public class UgcDetailSwipeActivity extends BaseMvpActivity<UgcDetailSwipePresenter> {

    /**
     * Kept in a field so onDestroy can remove the same listener.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ugc_detail_swipe;
    }

    public void finishWithToast() {
        ToastUtils.showToast(ZiApp.getInstance(),"该内容已失效");
        finish();
    }

    @Override
    public UgcDetailSwipePresenter createPresenter() {
        return new UgcDetailSwipePresenter();
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        loadData();
    }

    /**
     * Each fragment gets its id and index. With an offscreen limit of 3, the ViewPager keeps up to
     * three pages on each side of the current one.
     */
    void setupPages(final List<String> ugcIds) {
        ViewPager vp = (ViewPager)findViewById(R.id.viewPager);
        vp.setOffscreenPageLimit(3);

        List<Fragment> fragments = new LinkedList<>();
        int count = ugcIds.size();
        for (int i = 0; i < count; i++) {
            UgcDetailFragment fragment = UgcDetailFragment.newInstance(ugcIds.get(i), i);
            fragments.add(fragment);
        }

        TabFragmentStateAdapter adapter = new TabFragmentStateAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(adapter);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The count comes from the list passed to setupPages. With 10 ids, selecting index
                // 8 triggers loadMoreUgc. A single id never does, because of the count > 1 check.
                int count = ugcIds.size();
                if(count > 1){
                    if(position == count-2){ //to received load more
                        getPresenter().loadMoreUgc();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        vp.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void onDestroy() {
        // Removes the page listener so the pager stops calling back into this activity once it is
        // destroyed.
        super.onDestroy();
        ViewPager vp = (ViewPager)findViewById(R.id.viewPager);
        if(pageChangeListener != null){
            vp.removeOnPageChangeListener(pageChangeListener);
        }
    }

    public void setCurrentPage(int index) {
        ViewPager vp = (ViewPager)findViewById(R.id.viewPager);

        vp.setCurrentItem(index);
    }

    void loadData() {
        getPresenter().loadFromIntent(getIntent());
    }


    /**
     * New fragments continue the index after the previous ids: with 10 previous and 3 more ids,
     * they get indices 10, 11 and 12.
     */
    public void appendPages(List<String> prevIds, List<String> moreIds) {
        ViewPager vp = (ViewPager)findViewById(R.id.viewPager);
        TabFragmentStateAdapter adapter = (TabFragmentStateAdapter)vp.getAdapter();
        List<Fragment> fragments = new LinkedList<>();
        int prevCount = prevIds.size();
        int moreCount = moreIds.size();
        for (int i = 0; i < moreCount; i++) {
            UgcDetailFragment fragment = UgcDetailFragment.newInstance(moreIds.get(i), prevCount+i);
            fragments.add(fragment);
        }

        adapter.addFragments(fragments);
    }
}
