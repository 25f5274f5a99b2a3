/*
 * Shows the introduction page: a top banner image, up to two banner cards and a paged list of
 * articles for one tag. onInitData wires the views, then builds the list and a page helper, which
 * it hands to the presenter, and finally calls onRefresh. The presenter then calls showTopBanner,
 * showBanners and showFirstPage, and later appendPage when onLoadMore asks for more. Banner clicks
 * go through openBanner, which opens share-type banners in the in-app web view and hands every
 * other type to JumpDispatcher. The scroll listener tells the adapter whether the list is moving.
 */
package com.cydanix.watch.ui.transaction.hk.introduce;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.BrandPgcBean;
import com.cydanix.watch.data.model.sang.HomeBannerModel;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.market.check.SourceTypeHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.navigation.JumpDispatcher;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.ui.my.active.SimpleWebActivity;
import com.cydanix.watch.ui.search.filter.utils.SnapDisabledScroller;
import com.cydanix.watch.ui.transaction.hk.introduce.adapter.PgcListAdapter;
import com.cydanix.zilib.ui.ToastUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

/**
 * <h1>HKIntroductionActivity</h1>
 *
 * @see BaseMvpActivity
 */


public class HKIntroductionActivity extends BaseMvpActivity<HKIntroductionPresenter> {

    private PgcListAdapter adapter;
    private RecyclerView recyclerView;
    private RelativeLayout toolbarHk;
    private ImageView topImage;
    private ImageView helpImage;
    /**
     * Set only when the first top-banner entry has a non-empty cover. Until then, a tap on the top
     * image does nothing.
     */
    private HomeBannerModel topBanner;
    private ConstraintLayout pgcLayout1;
    private ConstraintLayout pgcLayout2;
    private TextView title1;
    private TextView content1;
    private QMUIRadiusImageView watchImage1;
    private TextView title2;
    private TextView content2;
    private QMUIRadiusImageView watchImage2;
    /**
     * banner1 and banner2 are filled by showBanners. The card click handlers skip a banner that is
     * still null.
     */
    private HomeBannerModel banner1;
    private HomeBannerModel banner2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hk_introduction;
    }

    /**
     * setupAdapter runs first because the adapter must exist before it is set on the list.
     */
    private void setupRecycler() {


        setupAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        ListPageHelper helper = new ListPageHelper(recyclerView);
        // The presenter needs this helper before any list load, so onInitData calls setupRecycler
        // ahead of onRefresh.
        getPresenter().setPageHelper(helper);

        // Adds a vertical gap of the XS spacing between items, drawn across the full width.
        LinearDividerDecoration decoration = new LinearDividerDecoration(
                getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_XS), false
        );
        decoration.setFullWidth(true);

        recyclerView.addItemDecoration(decoration);
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void setupAdapter() {
        adapter = new PgcListAdapter(this);
        adapter.setOnItemClickListener(new PgcListAdapter.OnPgcItemClickListener() {
            @Override
            public void onItemClick(View v, BrandPgcBean.ListBean bean, int position) {
                // Opens the article detail by the item's pgc id, through the presenter.
                getPresenter().openPgcDetail(bean.getPgcId());
            }
        });
    }

    /**
     * Must run before any presenter callback, because showBanners and showTopBanner write into
     * these views.
     */
    private void initViews() {
        toolbarHk = findViewById(R.id.toolbar_hk);
        topImage = findViewById(R.id.img_top);
        helpImage = findViewById(R.id.img_help);
        pgcLayout1 = findViewById(R.id.layout_pgc_1);
        pgcLayout2 = findViewById(R.id.layout_pgc_2);
        title1 = findViewById(R.id.title_1);
        content1 = findViewById(R.id.content_1);
        watchImage1 = findViewById(R.id.img_watch_1);
        title2 = findViewById(R.id.title_2);
        content2 = findViewById(R.id.content_2);
        watchImage2 = findViewById(R.id.img_watch_2);
        pgcLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (banner1 != null) {
                    openBanner(banner1);
                }
            }
        });
        pgcLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (banner2 != null) {
                    openBanner(banner2);
                }
            }
        });
        topImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topBanner != null) {
                    openBanner(topBanner);
                }
            }
        });
        helpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user sees a notice instead of the entry screen.
                if (UserInfoManager.getInstance().isTokenEmpty()) {
                    AlertDialogs.showNotice(
                            HKIntroductionActivity.this,
                            getResources().getString(R.string.msg_dialog_need_login_publish_ugc));
                } else {
                    ActivityNavigator2.openAiEntry(HKIntroductionActivity.this);
                }
            }
        });
        toolbarHk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击工具栏回到列表顶部
                scrollToTop();
            }
        });
    }

    /**
     * Sets the adapter's scrolling flag while the list moves. When scrolling stops, it clears the
     * flag and redraws every item.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                adapter.setScrolling(false);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setScrolling(true);
            }

            super.onScrollStateChanged(recyclerView, newState);
        }
    };


    @Override
    protected void onLoadMore() {
        if (getPresenter() != null) {
            getPresenter().loadMore();
        }
    }

    /**
     * Smoothly scrolls to position 0 with SnapDisabledScroller. Does nothing while recyclerView
     * has not been set up.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            RecyclerView.SmoothScroller smoothScroller = new SnapDisabledScroller(this);
            smoothScroller.setTargetPosition(0);
            recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
        }
    }

    /**
     * Called by the presenter when a refreshed list and both banner lists came back empty.
     */
    public void showNoDataAndFinish() {
        ToastUtils.showToast(ZiApp.getInstance(), "暂无数据");
        finish();
    }

    public void toFinish(View view) {
        finish();
    }

    /**
     * Order matters: the views and the list with its page helper must exist before onRefresh
     * starts the loads whose callbacks use them.
     */
    @Override
    protected void onInitData(@Nullable Bundle bundle) {
        setRefreshEnabled(true);
        initViews();
        setupRecycler();
        onRefresh();
    }

    /**
     * Replaces all items and reports to the refresh state whether the first page was empty.
     */
    public void showFirstPage(List<BrandPgcBean.ListBean> list) {
        adapter.setItems(list);
        updateRefreshState(true, list.isEmpty());
    }

    /**
     * Reloads the whole page, banners included, because the list is loaded only after the
     * introduction data arrives.
     */
    @Override
    protected void onRefresh() {
        //列表刷新
        if (getPresenter() != null) {
            getPresenter().loadIntroduction();
        }
    }

    @Override
    public HKIntroductionPresenter createPresenter() {
        return new HKIntroductionPresenter();
    }

    /**
     * Adds the items after the existing ones and reports an empty page to the refresh state.
     */
    public void appendPage(List<BrandPgcBean.ListBean> list, boolean hasMore) {
        adapter.addItems(list);
        updateRefreshState(false, list.isEmpty());
    }

    public void showError(String message, boolean isRefresh) {
        finishRefreshWithMessage(isRefresh, message);
    }

    /**
     * With an empty list both cards are hidden. With one item only the first card is shown. With
     * two or more items both are filled from the first two. Each banner's detail is parsed before
     * any click can open it.
     */
    void showBanners(List<HomeBannerModel> list) {
        if (list.size() == 0) {
            pgcLayout1.setVisibility(View.GONE);
            pgcLayout2.setVisibility(View.GONE);
        } else if (list.size() <= 1) {
            pgcLayout1.setVisibility(View.VISIBLE);
            pgcLayout2.setVisibility(View.GONE);
            banner1 = list.get(0);
            banner1.setDetailModel(SourceTypeHelper.parseDetail(banner1.getDetail()));
            title1.setText(banner1.getTitle());
            content1.setText(banner1.getContent());
            ImageLoader2.loadSimple(this, banner1.getCover(), watchImage1);
        } else {
            pgcLayout1.setVisibility(View.VISIBLE);
            pgcLayout2.setVisibility(View.VISIBLE);
            banner1 = list.get(0);
            banner1.setDetailModel(SourceTypeHelper.parseDetail(banner1.getDetail()));
            banner2 = list.get(1);
            banner2.setDetailModel(SourceTypeHelper.parseDetail(banner2.getDetail()));
            title1.setText(banner1.getTitle());
            content1.setText(banner1.getContent());
            ImageLoader2.loadSimple(this, banner1.getCover(), watchImage1);
            title2.setText(banner2.getTitle());
            content2.setText(banner2.getContent());
            ImageLoader2.loadSimple(this, banner2.getCover(), watchImage2);
        }
    }

    void showTopBanner(List<HomeBannerModel> list) {
        if (list.size() == 0) {
            return;
        }
        // Only the first entry is used. With a null or empty cover, topBanner and the top image
        // keep their earlier state.
        if (list.get(0).getCover() != null && list.get(0).getCover().length() > 0) {
            topBanner = list.get(0);
            topBanner.setDetailModel(SourceTypeHelper.parseDetail(topBanner.getDetail()));
            ImageLoader2.loadSimple(this, list.get(0).getCover(), topImage);
        }
    }

    void noopHook() {
    }


    /**
     * 点击推荐栏对应的跳转
     */
    private void openBanner(HomeBannerModel banner) {
        // Relies on the detail model set when the banner was stored by showBanners or
        // showTopBanner.
        if (JumpDispatcher.isShare(banner.getType())) {
            // Share-type banners open their page in the app's web view.
            HomeBannerModel.DetailModel detail = banner.getDetailModel();
            // White is passed as the share state color.
            openShareWeb(this, detail.getUrl(), detail.getTitle(), "#FFFFFF");
        } else {
            JumpDispatcher.dispatchBanner(this, banner);
        }
    }

    /**
     * 打开APP内置WebView
     */
    public static void openShareWeb(
            Activity activity, String url, String title, String shareStateColor
    ) {
        // The extras carry the title, the URL, a non-full share mode, the state color and the user
        // token read when the page opens.
        IntentBuilder.of(activity, SimpleWebActivity.class)
                .putExtra("TITLE", title)
                .putExtra("URL", url)
                .putExtra("SHARE_IS_FULL", false)
                .putExtra("SHARE_STATE_COLOR", shareStateColor)
                .putExtra("TOKEN", UserInfoManager.getInstance().reloadToken())
                .start();
    }
}
