/*
 * Shows one brand's page. onInitData reads the brand id from the intent, then builds the views,
 * two tab fragments, the tab indicator and the pager, and asks the presenter to load the brand
 * detail. The presenter answers through showBrandDetail, which fills the header, and through
 * onFollowResult or onFollowFail after a follow click. isFollowed is set both by the loaded detail
 * and by each follow result, and it decides which type the next click sends. The init order
 * matters: initViews must come first because later steps use its views, and initFragments must run
 * before initViewPager because it creates pagerAdapter.
 */
package com.cydanix.watch.ui.search.condition.brand;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.BrandDetailBean;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.ui.search.adapter.BrandFragmentPagerAdapter;
import com.cydanix.watch.ui.search.condition.fragment.community.SearchCommunityFragment;
import com.cydanix.watch.ui.search.condition.fragment.series.SearchSeriesFragment;
import com.cydanix.watch.ui.search.condition.views.AppBarStateChangeListener;
import com.cydanix.watch.ui.search.condition.views.BrandShopTabView;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class SearchBrandActivity extends BaseMvpActivity<SearchBrandPresenter> implements BrandContract.BrandView {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private List<String> titles;
    private BrandFragmentPagerAdapter pagerAdapter;
    /**
     * Tab order is list order: index 0 is the series fragment and index 1 is the community
     * fragment. The titles list and the toolbar click handler both rely on this order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private RelativeLayout toolbar;
    private AppBarLayout appBarLayout;
    private String brandId;
    private LinearLayout followLayout;
    private ImageView smallIcon;
    private ImageView brandIcon;
    private TextView nameCn;
    private TextView nameEn;
    private TextView brandYear;
    private TextView brandDetail;
    private ImageView followIcon;
    private TextView followText;
    private SearchSeriesFragment seriesFragment;
    private SearchCommunityFragment communityFragment;
    /**
     * Starts false until showBrandDetail or onFollowResult sets it; the follow click reads it to
     * choose between the follow and unfollow request.
     */
    private boolean isFollowed = false;

    /**
     * Needs brandId already read from the intent, since both fragments are created with it and an
     * empty second argument. The adapter receives the same list, so adding a fragment here adds a
     * page.
     */
    private void initFragments() {
        seriesFragment = SearchSeriesFragment.newInstance(brandId, "");
        communityFragment = SearchCommunityFragment.newInstance(brandId, "");
        fragments.add(seriesFragment);
        fragments.add(communityFragment);
        pagerAdapter = new BrandFragmentPagerAdapter(getSupportFragmentManager(), fragments);
    }

    /**
     * The two titles must match the fragments in count and order, because tab index i selects
     * pager page i.
     */
    private void initIndicator() {
        titles = new ArrayList<>();
        titles.add("\u8155\u8868");
        titles.add("\u793e\u533a");

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setLeftPadding(DensityUtil.dp2px(this, 10.0F));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Deriving the count from titles gives one tab view per title, so titles and
                // fragments must stay the same length.
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BrandShopTabView colorTransitionPagerTitleView = new BrandShopTabView(context);
                colorTransitionPagerTitleView.setText(titles.get(index));
                // Shifts each title view 4dp, converted to pixels for the current screen density,
                // on top of the navigator's 10dp left padding.
                colorTransitionPagerTitleView.offsetLeftAndRight(DensityUtil.dp2px(SearchBrandActivity.this, 4.0F));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title view, so tapping the second title moves the
                        // pager to page 1.
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setRoundRadius(DensityUtil.dp2px(SearchBrandActivity.this, 2.0F));
                indicator.setColors(getResources().getColor(R.color.theme_bright_red));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Binding makes the indicator follow the pager's scrolling and selection, so swiping the
        // pages also moves the underline.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initViewPager() {
        // pagerAdapter is null unless initFragments ran first.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initViews() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.viewpager_brand);
        toolbar = (RelativeLayout) findViewById(R.id.toolbar_brand);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        followLayout = (LinearLayout) findViewById(R.id.layout_follow);
        followIcon = (ImageView) findViewById(R.id.img_follow);
        followText = (TextView) findViewById(R.id.txt_follow);
        // A user without a token only sees a login notice and no request is sent. Otherwise the
        // layout is disabled until onFollowResult or onFollowFail re-enables it, so a second
        // request cannot start while one is pending.
        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserInfoManager.getInstance().isTokenEmpty()) {
                    AlertDialogs.showNotice(SearchBrandActivity.this, getResources().getString(R.string.msg_dialog_need_login_follow_user));
                } else {
                    followLayout.setClickable(false);
                    followLayout.setEnabled(false);
                    // "2" unfollows, "1" follows
                    if (isFollowed) {
                        getPresenter().followBrand(brandId, "2");
                    } else {
                        getPresenter().followBrand(brandId, "1");
                    }
                }
            }
        });
        nameCn = (TextView) findViewById(R.id.txt_name_cn);
        nameEn = (TextView) findViewById(R.id.txt_name_en);
        brandYear = (TextView) findViewById(R.id.txt_brand_year);
        brandDetail = (TextView) findViewById(R.id.txt_brand_detail);
        brandIcon = (ImageView) findViewById(R.id.img_brand_icon);
        smallIcon = (ImageView) findViewById(R.id.img_small_icon);

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A toolbar tap scrolls the visible tab to the top.
                if (viewPager.getCurrentItem() == 0 && null != seriesFragment) {
                    seriesFragment.scrollToTop();
                }
                if (viewPager.getCurrentItem() == 1 && null != communityFragment) {
                    communityFragment.scrollToTop();
                }
            }
        });
        // The small toolbar logo appears only when the bar is fully collapsed and disappears when
        // it is fully expanded; any other state leaves its visibility unchanged.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    smallIcon.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    smallIcon.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    public void showToast(String content) {
        ToastUtils.showToast(this, content);
    }

    public void toFinish(View v){
        finish();
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // getStringExtra returns null when the extra is absent, and that null is then passed
        // unchecked to the fragments and to the presenter.
        this.brandId = getIntent().getStringExtra("brand_id");
        initViews();
        initFragments();
        initIndicator();
        initViewPager();
        // Runs last because the callback, showBrandDetail, writes into the views and fragments
        // created above.
        getPresenter().loadBrandDetail(this.brandId);
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_brand;
    }

    @Override
    public void onMessage(String message) {

    }

    /**
     * The presenter passes true only for a request of type "1", so isFollow reflects the action
     * that succeeded rather than a fresh server state. When followed, the icon is hidden and the
     * text alone shows the state.
     */
    @Override
    public void onFollowResult(boolean isFollow) {
        followLayout.setClickable(true);
        followLayout.setEnabled(true);
        if (isFollow) {
            followIcon.setImageResource(R.drawable.ic_brand_followed);
            followIcon.setVisibility(View.GONE);
            followText.setText(R.string.btn_text_followed);

            isFollowed = true;

            ToastUtils.showToastRes(this, R.string.toast_follow_success);
        } else {
            isFollowed = false;
            followIcon.setVisibility(View.VISIBLE);
            followIcon.setImageResource(R.drawable.ic_brand_follow);
            followText.setText(R.string.tab_ugc_follow);
            ToastUtils.showToastRes(this, R.string.toast_follow_cancel);
        }
    }

    /**
     * Only re-enables the button. isFollowed and the labels stay as they were, so the next click
     * sends the same request type again.
     */
    @Override
    public void onFollowFail(String errorMsg) {
        followLayout.setClickable(true);
        followLayout.setEnabled(true);
    }

    @Override
    public void onLoadDone() {
    }

    @Override
    public SearchBrandPresenter createPresenter() {
        return new SearchBrandPresenter();
    }

    /**
     * The loading dialog is dismissed even when the bean is null; a null bean leaves every header
     * view unchanged.
     */
    public void showBrandDetail(BrandDetailBean brandDetailBean) {
        dismissLoadingDialog();
        if (null != brandDetailBean) {

            // communityFragment is non-null only after initFragments, which onInitData runs before
            // it starts the load.
            this.communityFragment.setKeyword(brandDetailBean.getBrandNameNative());

            nameCn.setText(brandDetailBean.getBrandNameNative());

            nameEn.setText(brandDetailBean.getBrandName());

            // Only the exact string "0" means not followed. Any other value, including null, shows
            // the followed state.
            if ("0".equals(brandDetailBean.getFollow())) {
                isFollowed = false;
                followIcon.setVisibility(View.VISIBLE);
                followIcon.setImageResource(R.drawable.ic_brand_follow);
                followText.setText(R.string.tab_ugc_follow);
            } else {
                isFollowed = true;
                followIcon.setVisibility(View.GONE);
                followIcon.setImageResource(R.drawable.ic_brand_followed);
                followText.setText(R.string.btn_text_followed);
            }

            // The header line joins country and year with a separator. A country "X" and a date
            // "1839-03-01" give "X", the separator, then "1839". With no country only "1839" is
            // shown. A date shorter than 4 characters shows only the country, and if both are
            // missing the text is empty. The year is always the first four characters of the date,
            // whatever its format.
            String country;
            if (brandDetailBean.getCountry() != null && brandDetailBean.getCountry().length() > 0) {
                country = brandDetailBean.getCountry();
            } else {
                country = "";
            }

            String year;
            if (brandDetailBean.getEstablishDate() != null && brandDetailBean.getEstablishDate().length() >= 4) {
                year = brandDetailBean.getEstablishDate().substring(0, 4);
            } else {
                year = "";
            }
            if (country == null || country.length() == 0) {
                brandYear.setText(String.format("%s", year));
            } else if (year == null || year.length() == 0) {
                brandYear.setText(String.format("%s", country));
            } else {
                brandYear.setText(String.format("%s \u2022 %s", country, year));
            }


            // An empty or missing slogan hides the detail text view, so it takes no space in the
            // header.
            String logan;
            if (brandDetailBean.getLogan() != null && brandDetailBean.getLogan().length() > 0) {
                logan = brandDetailBean.getLogan();
                brandDetail.setVisibility(View.VISIBLE);
            } else {
                logan = "";
                brandDetail.setVisibility(View.GONE);
            }
            brandDetail.setText(logan);

            // The same logo URL goes into both the large header icon and the small toolbar icon.
            // With no logo, neither image view is touched.
            if (null != brandDetailBean.getBrandLogo() && brandDetailBean.getBrandLogo().length() > 0) {
                ImageLoader2.loadSimple(SearchBrandActivity.this, ImageLoader2.resolveUrl(brandDetailBean.getBrandLogo(), false), brandIcon);
                ImageLoader2.loadSimple(SearchBrandActivity.this, ImageLoader2.resolveUrl(brandDetailBean.getBrandLogo(), false), smallIcon);
            }


        }

    }
}
