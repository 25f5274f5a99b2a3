/*
 * Hosts two subject list pages in a ViewPager with a tab strip above it, plus its own subject list
 * whose paging helper goes to SocialAllSubjectPresenter. onInitData finds the views and sets up
 * that list first. It then builds the fragments and their pager adapter, binds the tab strip to
 * the pager, and installs the adapter last. The presenter reports results back through
 * showSubjects, appendSubjects and showError.
 */
package com.cydanix.watch.ui.social.subject;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.social.adapter.SubjectAdapter;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.ui.search.MyTabTitleView;
import com.cydanix.watch.ui.search.adapter2.SearchPagerAdapter;
import com.cydanix.watch.ui.social.subject.fragment.SocialHotSubjectFragment;
import com.cydanix.watch.ui.social.subject.fragment.SocialNewestSubjectFragment;
import com.cydanix.zilib.util.common.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 社区专题
 */
public class SocialAllSubjectActivity extends BaseMvpActivity<SocialAllSubjectPresenter> {

    /**
     * Created in initAdapter during initViews, so showSubjects and appendSubjects must not run
     * before that.
     */
    private SubjectAdapter adapter;
    private RecyclerView recyclerView;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Tab titles by position; their count is the tab count, and it matches the two fragments.
     */
    private List<String> titles;
    /**
     * Page fragments in tab order, so the first title pairs with the first fragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private SearchPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_social_all_subject;
    }

    /**
     * Clearing first keeps a repeated call from adding duplicate pages; this must run before
     * initViewPager, which installs the pagerAdapter built here.
     */
    private void initFragments() {
        fragments.clear();
        fragments.add(new SocialHotSubjectFragment());
        fragments.add(new SocialNewestSubjectFragment());
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), fragments);
    }

    /**
     * Dereferences magicIndicator and viewPager, so initViews must have found them first.
     */
    private void initMagicIndicator() {
        titles = new ArrayList<String>();
        titles.add("");
        titles.add("");

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // Each title is white when idle and the green accent when selected, bold, with
                // 20dp padding on both sides.
                MyTabTitleView mytitle = new MyTabTitleView(context);
                mytitle.setNormalColor(ContextCompat.getColor(SocialAllSubjectActivity.this, R.color.white));
                mytitle.setSelectedColor(ContextCompat.getColor(SocialAllSubjectActivity.this, R.color.oct_green_text));
                mytitle.setText(titles.get(position));
                mytitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mytitle.setPadding(DensityUtil.dp2px(SocialAllSubjectActivity.this, 20.0F), 0, DensityUtil.dp2px(SocialAllSubjectActivity.this, 20.0F), 0);

                // The dimension is already in pixels, so the px unit avoids the second scaling
                // that the default sp unit would apply.
                mytitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_XXL));
                mytitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is final so each listener keeps its own tab index; tapping tab
                        // 1 shows page 1, and the bound indicator follows.
                        viewPager.setCurrentItem(position);
                    }
                });
                return mytitle;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // The line spans the title content rather than the whole tab, 2dp high with a 2dp
                // corner radius, in the selected title's green.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setRoundRadius(DensityUtil.dp2px(SocialAllSubjectActivity.this, 2.0F));
                linePagerIndicator.setLineHeight(DensityUtil.dp2px(SocialAllSubjectActivity.this, 2.0F));
                linePagerIndicator.setColors(ContextCompat.getColor(SocialAllSubjectActivity.this, R.color.oct_green_text));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes pager swipes and page changes move the indicator; taps reach the pager
        // through the title listeners instead.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {

    }


    /**
     * Runs inside initViews, so the presenter holds a paging helper before any fetch;
     * fetchSubjects would fail on a null helper.
     */
    private void initRecyclerView() {

        initAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // 分页
        ListPageHelper pagingHelper = new ListPageHelper(recyclerView);
        getPresenter().setPagingHelper(pagingHelper);
        LinearDividerDecoration decoration = new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_XS), false);
        decoration.setFullWidth(true);
        recyclerView.addItemDecoration(decoration);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Item taps go to the presenter with the subject's id, and the presenter opens that subject's
     * detail screen.
     */
    private void initAdapter() {
        adapter = new SubjectAdapter(this);
        adapter.setOnItemClickListener(new SubjectAdapter.OnSubjectClickListener() {
            @Override
            public void onItemClick(View view, SubjectBucket.Subject subject, int index) {
                getPresenter().openSubject(SocialAllSubjectActivity.this, subject.getId());
            }
        });
    }

    /**
     * Relies on pagerAdapter from initFragments, hence its place after it in onInitData.
     */
    private void initViewPager() {
        viewPager.setAdapter(pagerAdapter);
    }

    // ------------------------------------------------------------------------// 外部动作------------------------------------------------------------------------
    public void toFinish(View view) {
        // Takes a View so it fits a click-handler signature; its only action is closing the
        // activity.
        finish();
    }

    /**
     * Order matters: initViews finds the views that later steps use, and initFragments creates the
     * adapter that initViewPager installs.
     */
    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initViews();

        initFragments();
        initMagicIndicator();
        initViewPager();
    }

    private void initViews() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.home_about_viewpager);

        initSubTheme();
        hideTitleShadow();
        initRecyclerView();

        onRefresh();
    }

    /**
     * 显示所有专题
     *
     * @param subjects subjects
     */
    public void showSubjects(List<SubjectBucket.Subject> subjects) {
        // Replaces all items with a first page; subjects must not be null since isEmpty is called
        // on it. true marks a refresh and is passed with whether the result is empty.
        adapter.setSubjects(subjects);
        updateRefreshState(true, subjects.isEmpty());
    }

    @Override
    public SocialAllSubjectPresenter createPresenter() {
        return new SocialAllSubjectPresenter();
    }

    public void appendSubjects(List<SubjectBucket.Subject> subjects, boolean moreData) {
        // Adds a later page after the current items; false marks it as not a refresh, so an empty
        // page passes (false, true).
        adapter.appendSubjects(subjects);
        updateRefreshState(false, subjects.isEmpty());
    }

    public void showError(String errorMessage, boolean isRefresh) {
        // isRefresh carries the presenter's isReset, telling the base which kind of load failed.
        finishRefreshWithMessage(isRefresh, errorMessage);
    }
}
