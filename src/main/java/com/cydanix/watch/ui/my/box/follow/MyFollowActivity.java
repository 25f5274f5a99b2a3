/*
 * Hosts two tabs, the users the current user follows and the users who follow them, each backed by
 * its own fragment in a ViewPager. onInitData styles the toolbar and wires its close button, then
 * fills the tab titles, then builds the pager. The titles list is shared with the pager adapter,
 * so its order must match the fragment order. The activity has no presenter and leaves refresh and
 * load-more to the fragments.
 */
package com.cydanix.watch.ui.my.box.follow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.adapter2.TabFragmentStateAdapter;
import com.cydanix.zilib.mvp.BasePresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

/**
 * 我的关注
 */
public class MyFollowActivity extends BaseMvpActivity {

    private ViewPager viewPager;

    private TabLayout tabLayout;

    /**
     * Index 0 is the title for MyFollowFragment and index 1 for FollowMeFragment, matching the
     * order of the fragments list in initViewPager.
     */
    private List<String> titles = new LinkedList<>();

    /**
     * Fills the two tab titles and tabs. The titles must be ready before
     * initViewPager, which hands the same list to the pager adapter.
     */
    private void initTabs() {
        tabLayout = findViewById(R.id.tabLayoutMyFollow);
        titles.clear();
        titles.add(getString(R.string.title_my_follow));
        titles.add(getString(R.string.title_follow_me));
        for (int i = 0; i < titles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(i)));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_follow;
    }

    private void initViewPager() {

        viewPager = findViewById(R.id.viewpagerMyFollow);

        //Fragment数据源
        List<Fragment> fragments = new LinkedList<>();
        // The factory strings are only stored as arguments, and each fragment loads its own data
        // once visible.
        fragments.add(MyFollowFragment.newInstance("MyFollowFragment",
                "MyFollowFragment"));
        fragments.add(FollowMeFragment.newInstance("FollowMeFragment",
                "FollowMeFragment"));

        //构建适配器
        TabFragmentStateAdapter mAdapter = new TabFragmentStateAdapter(
                getSupportFragmentManager(), fragments, titles);

        //设置适配器
        viewPager.setAdapter(mAdapter);
        // setupWithViewPager rebuilds the TabLayout's tabs from the adapter's page titles, so the
        // shared titles list decides what the tabs finally show.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void pausePageStats() {
        // Page statistics are reported to the Umeng analytics SDK on pause and on resume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void resumePageStats() {
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initSubTheme();
        hideTitleShadow();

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
    public BasePresenter createPresenter() {
        // No presenter, because each tab's fragment creates its own.
        return null;
    }

}
