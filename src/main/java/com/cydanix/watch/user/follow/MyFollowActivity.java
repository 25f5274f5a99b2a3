/*
 * Hosts two follow-related fragments, "my follow" and "follow me", in a ViewPager tied to a
 * TabLayout, with a toolbar close button that finishes the activity. initTabs must run before
 * initViewPager because it assigns tabLayout and fills tabTitles, and the pager setup uses both.
 * Page resume and pause are reported to Umeng analytics.
 */
package com.cydanix.watch.user.follow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.adapter.FragmentListAdapter;
import com.cydanix.zilib.mvp.BasePresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

/**
 * <p> This activity holds a "my follow" tab and a "follow me" tab
 * to display follow related information.
 */
public class MyFollowActivity extends BaseMvpActivity {

    private TabLayout tabLayout;
    /**
     * The titles are shared with the pager adapter, so their order must match the fragment list.
     */
    private List<String> tabTitles = new LinkedList<>();
    private ViewPager viewPager;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.btnToolbarClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initTabs();
        initViewPager();
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_follow;
    }

    @Override
    protected void onPageResume() {
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPagePause() {
        MobclickAgent.onPause(this);
    }


    @Override
    public BasePresenter providePresenter() {
        return null;
    }

    private void initTabs() {
        tabLayout = findViewById(R.id.tabLayoutMyFollow);
        // Cleared first so a repeated call does not add duplicate titles.
        tabTitles.clear();
        tabTitles.add(getString(R.string.title_my_follow));
        tabTitles.add(getString(R.string.title_follow_me));

        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabTitles.get(i));
            tabLayout.addTab(tab);
        }
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.viewpagerMyFollow);
        List<Fragment> fragmentList = new LinkedList<>();
        // Fragment order here pairs with tabTitles: index 0 is my follow, index 1 is follow me.
        fragmentList.add(MyFollowFragmentFactory.newInstance("MyFollowFragment", "MyFollowFragment"));
        fragmentList.add(FollowMeFragmentFactory.newInstance("FollowMeFragment", "FollowMeFragment"));

        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(),
                fragmentList, tabTitles);

        viewPager.setAdapter(adapter);
        // setupWithViewPager removes the tabs added in initTabs, rebuilds them from the adapter's
        // page titles and keeps tab selection and swipes in step.
        tabLayout.setupWithViewPager(viewPager);
    }
}
