/*
 * Shows one watch SKU: a large photo, plus a pager with a price (enquiry) page and a detail page.
 * initialize reads the goods id from the "GOODS_ID" extra, or else from the "goodId" query
 * parameter of the intent's data URI, and asks SkuDetailPresenter to load it. The presenter calls
 * showDetail, which builds the tabs and fragments, passes the detail to both fragments, picks a
 * layout for the enquiry state, and wires the track button, the more button and the bottom menu.
 * Events from ActivityEventHandler reload the SKU through the same presenter, either fully or as a
 * partial refresh.
 */
package com.cydanix.watch.watch.sku;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.theme.ThemeHelper;
import com.cydanix.watch.base.theme.ThemeManager;
import com.cydanix.watch.base.component.ActivityEventHandler;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.dialog.ConfirmDialog2;
import com.cydanix.watch.base.ui.views.BottomMenuDialog;
import com.cydanix.watch.base.ui.views.DuViewPager;
import com.cydanix.watch.data.adapter.FragmentListAdapter;
import com.cydanix.watch.data.images.ImageLoader;
import com.cydanix.watch.data.model.SkuDetail;
import com.cydanix.watch.watch.enquiry.history.HistoryEnquiryActivity;
import com.cydanix.watch.watch.sku.price.SkuPriceFragment;
import com.cydanix.watch.watch.sku.detail.SkuDetailFragment;
import com.cydanix.zilib.mvp.BasePresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

/**
 * SKU 页面详情。
 */
public class SkuDetailActivity extends BaseMvpActivity implements ActivityEventHandler.ActivityEventListener {
    /**
     * Assigned in setupTabs, so the enquiry-state methods that use these views must run after it,
     * as showDetail orders them.
     */
    private DuViewPager viewPager;
    private TabLayout tabLayout;

    private SkuDetailFragment detailFragment;
    private SkuPriceFragment priceFragment;

    /**
     * Built in setupBottomMenu during showDetail; it stays null if no detail ever loads, which is
     * why onDestroy checks it.
     */
    BottomMenuDialog bottomMenu;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_watch_sku2;
    }

    /**
     * Both base refresh hooks are empty; reloads on this screen come through onSkuEvent instead.
     */
    @Override
    protected void onRefreshRequested() {

    }

    @Override
    protected void onLoadRequested() {

    }

    @Override
    protected void initialize(@Nullable Bundle savedInstanceState) {
        String goodsId = getGoodsIdFromIntent();
        // The extra takes priority over the URI; if both are missing, null is still passed to
        // loadDetail.
        if (goodsId == null) {
            // 从url上 获取信息
            goodsId = getGoodsIdFromUri();
        }

        ((SkuDetailPresenter) getPresenter()).loadDetail(goodsId, true);
    }

    private String getGoodsIdFromUri() {
        Uri uri = getIntent().getData(); //获取跳转的数据
        String goodsId = null;
        // Only the "goodId" query parameter is read; an intent with no data URI yields null.
        if(uri!=null){
            //获取数据
            goodsId = uri.getQueryParameter("goodId");
        }

        return goodsId;
    }

    private String getGoodsIdFromIntent() {
        Intent intent = getIntent();

        return intent.getStringExtra("GOODS_ID");
    }

    public void showDetail(SkuDetail detail) {
        // The default image URL goes to ImageLoader with a loading placeholder and a fallback
        // drawable.
        loadBigPhoto(detail.getImageDefault());

        // 创建 tabs
        setupTabs();

        detailFragment.setSkuDetail(detail);
        priceFragment.setSkuDetail(detail);

        // Only the first state check that matches is applied; if none matches, the tab and pager
        // settings keep their layout defaults.
        if (detail.isEnquiryNever()) {
            showNeverEnquired();
        } else if (detail.isEnquiryOnGoing()) {
            showEnquiryOngoing();
        } else if (detail.isEnquiryFinished()) {
            showEnquiryFinished();
        }

        // Must come after setupTabs, because setupToolbarActions looks up views only, while the
        // more button's click needs bottomMenu, which the next call builds before any click can
        // arrive.
        setupToolbarActions(detail);

        // 创建底下弹出的menu
        setupBottomMenu(detail);
    }

    private void loadBigPhoto(String imgUrl) {
        ImageLoader.load(this, imgUrl, R.drawable.h_loading, R.drawable.no_watch_default,
                (ImageView) findViewById(R.id.ivSkuBigPhoto));
    }

    private void setupBottomMenu(final SkuDetail detail) {
        bottomMenu = new BottomMenuDialog(this);

        // Inflated with no parent, because the view becomes the dialog's content through
        // setContentView below.
        View menuView = LayoutInflater.from(this).inflate(R.layout.bottom_menu_sku_main, null);

        // 查看历史询价
        menuView.findViewById(R.id.btnSKUCheckHistoryEnquiry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the history screen without passing any goods id, then closes the menu.
                openActivity(HistoryEnquiryActivity.class);

                bottomMenu.hide();
            }
        });
        // “关闭”询价
        View btnStopEnquiry = menuView.findViewById(R.id.btnSKUStopEnquiry);
        btnStopEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 弹出确定对话框
                ConfirmDialog2.show(SkuDetailActivity.this, getString(R.string.msg_dialog_confirm_stop_enquiry),
                        new ConfirmDialog2.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(View view) {
                                if (getPresenter() != null) {
                                    ((SkuDetailPresenter) getPresenter()).stopEnquiry(detail);
                                }
                            }

                            @Override
                            public void onCancel(View view) {
                            }
                        }, getString(R.string.sku_btn_stop_enquiry));
                // 关闭底部菜单
                bottomMenu.hide();
            }
        });

        // The stop button appears only while an enquiry is ongoing, so the menu differs between
        // states.
        if (detail.isEnquiryOnGoing()) {
            btnStopEnquiry.setVisibility(View.VISIBLE);
        } else {
            btnStopEnquiry.setVisibility(View.GONE);
        }

        // 取消
        menuView.findViewById(R.id.tvBottomCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomMenu.hide();
            }
        });

        bottomMenu.setContentView(menuView);

        // 点击外部则关闭菜单
        bottomMenu.setCancelable(true);
        bottomMenu.setCanceledOnTouchOutside(true);
    }

    /**
     * For a SKU never enquired: tabs are hidden, swiping is turned off, the more icon is INVISIBLE
     * so it keeps its space, and the pager jumps to index 1, which is the detail fragment.
     */
    private void showNeverEnquired() {
        ImageView ivToolbarMoreIcon = (ImageView) findViewById(R.id.btnToolbarMore);
        View titleBottomShadow = findViewById(R.id.titleBottomShadow);

        tabLayout.setVisibility(View.GONE);
        viewPager.setScanScroll(false);
        ivToolbarMoreIcon.setVisibility(View.INVISIBLE);
        titleBottomShadow.setVisibility(View.GONE);

        // 显示详情页
        viewPager.setCurrentItem(1);
    }

    /**
     * For an ongoing enquiry both pages can be reached by tab or swipe, and the pager stays on its
     * current page.
     */
    private void showEnquiryOngoing() {
        ImageView ivToolbarMoreIcon = (ImageView) findViewById(R.id.btnToolbarMore);
        // 阴影部分
        View titleBottomShadow = findViewById(R.id.titleBottomShadow);

        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setScanScroll(true);
        ivToolbarMoreIcon.setVisibility(View.VISIBLE);
        titleBottomShadow.setVisibility(View.GONE);
    }

    /**
     * Same as the never-enquired state, except the more icon is visible, so the bottom menu stays
     * reachable (its stop button is hidden because the enquiry is not ongoing).
     */
    private void showEnquiryFinished() {
        ImageView ivToolbarMoreIcon = (ImageView) findViewById(R.id.btnToolbarMore);
        View titleBottomShadow = findViewById(R.id.titleBottomShadow);

        // 显示详情页
        viewPager.setCurrentItem(1);

        tabLayout.setVisibility(View.GONE);
        viewPager.setScanScroll(false);
        ivToolbarMoreIcon.setVisibility(View.VISIBLE);
        titleBottomShadow.setVisibility(View.GONE);
    }



    private void setupTabs() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayoutWatchDetail);

        TabLayout.Tab tabDetail = tabLayout.newTab();
        tabDetail.setText(R.string.sku_tab_watch_detail);

        TabLayout.Tab tabPrice = tabLayout.newTab();
        tabPrice.setText(R.string.Enquiry);
        // The price tab is added before the detail tab, matching the fragment and title lists
        // below: index 0 is price and index 1 is detail.
        tabLayout.addTab(tabPrice);
        tabLayout.addTab(tabDetail);

        detailFragment = SkuDetailFragment.newInstance("sku1", "sku2");
        priceFragment = SkuPriceFragment.newInstance("price1", "price2");

        List<Fragment> fragments = new LinkedList<>();
        fragments.add(priceFragment);
        fragments.add(detailFragment);

        List<String> titles = new LinkedList<>();
        titles.add((String) tabPrice.getText());
        titles.add((String) tabDetail.getText());

        viewPager = (DuViewPager) findViewById(R.id.viewPagerWatchDetail);
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 显示已经收藏了。
     */
    public void showTrackedIcon() {
        ImageView btnToolbarTrack = (ImageView) findViewById(R.id.btnToolbarTrack);
        // Null-checked so the presenter can call this even if the layout lacks the track button.
        if (btnToolbarTrack != null) {
            btnToolbarTrack.setImageResource(R.drawable.icon_track_bg);
            // The tracked icon is tinted with the theme's primary color; the untracked icon keeps
            // its drawable's own color.
            ThemeHelper.tintImage(btnToolbarTrack, ThemeManager.getInstance().getCurrentTheme().getPrimaryColor());
        }
    }

    /**
     * 显示未收藏。
     */
    public void showUntrackedIcon() {
        ImageView btnToolbarTrack = (ImageView) findViewById(R.id.btnToolbarTrack);
        if (btnToolbarTrack != null) {
            btnToolbarTrack.setImageResource(R.drawable.icon_untrack_black);
        }
    }

    private void setupToolbarActions(final SkuDetail skuDetail) {
        // 收藏
        ImageView ivToolbarTrack = (ImageView) findViewById(R.id.btnToolbarTrack);
        ivToolbarTrack.setVisibility(View.VISIBLE);
        // A click sends the captured SkuDetail to the presenter, which can then switch the icon
        // through showTrackedIcon or showUntrackedIcon.
        ivToolbarTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPresenter() != null) {
                    ((SkuDetailPresenter) getPresenter()).onTrackClicked(skuDetail);
                }
            }
        });

        // 更多
        ImageView ivToolbarMoreIcon = (ImageView) findViewById(R.id.btnToolbarMore);
        ivToolbarMoreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bottomMenu is built in showDetail right after this listener is set, so it exists
                // before any click.
                if (getPresenter() != null) {
                    bottomMenu.show();
                }
            }
        });

        // SKU 收藏状态
        if (skuDetail.getTraced()) {
            showTrackedIcon();
        } else {
            showUntrackedIcon();
        }
    }


    @Override
    public void onSkuEvent(String eventType) {
        // Works out the goods id the same way initialize does, since the event carries no id.
        String goodsId = getGoodsIdFromIntent();
        if (goodsId == null) {
            goodsId = getGoodsIdFromUri();
        }

        // "RELOAD_SKU_UI" reloads with true (a full UI rebuild) and "PULL_REFRESH_SKU" reloads
        // with false (a partial refresh); any other event type is ignored.
        if (eventType.equals("RELOAD_SKU_UI")) {
            // 重新加载 sku ui 不是 pullrefresh事件
            ((SkuDetailPresenter) getPresenter()).loadDetail(goodsId, true);
        } else if (eventType.equals("PULL_REFRESH_SKU")) {
            // 局部刷新sku页面
            ((SkuDetailPresenter) getPresenter()).loadDetail(goodsId, false);
        }
    }

    @Override
    protected void onDestroy() {
        // The menu dialog is hidden and dismissed before super.onDestroy, so its window does not
        // outlive the activity.
        if (bottomMenu != null) {
            bottomMenu.hide();
        }

        if (bottomMenu != null) {
            bottomMenu.dismiss();
        }

        super.onDestroy();
    }

    public SkuDetailPresenter newPresenter() {
        return new SkuDetailPresenter();
    }

    @Override
    protected void onPageResume() {
        // The analytics resume and pause calls are paired, so this page's time on screen is
        // recorded.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPagePause() {
        MobclickAgent.onPause(this);
    }

}
