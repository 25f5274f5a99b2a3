/*
 * Shows the detail page of one SKU: a big photo, a header with its names, a ViewPager of tabs,
 * toolbar follow and more buttons, and a bottom menu. onInitData asks SkuDetailPresenter to load
 * the detail using the GOODS_ID extra or, when that is absent, the goodId query parameter of the
 * intent URI. showDetail then builds the tabs, fragments, layout state, toolbar actions and bottom
 * menu from the given SkuDetail. Fragments call back through onShowLoading with string commands to
 * reload, pull-refresh or stop the enquiry, and showFollowedIcon and showUnfollowedIcon switch the
 * follow icon.
 */
package com.cydanix.watch.ui.common.watch.sku;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseFragment;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.views.BottomMenuDialog;
import com.cydanix.watch.base.ui.views.DuViewPager;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.SkuDetail;
import com.cydanix.watch.cache.SkuCache;
import com.cydanix.watch.adapter2.TabFragmentStateAdapter;
import com.cydanix.watch.theme.StatusBarHelper;
import com.cydanix.watch.theme.ThemeManager;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.ui.common.watch.enquiry.history.HistoryEnquiryActivity;
import com.cydanix.watch.ui.common.watch.sku.askprice.EnquiryFragment;
import com.cydanix.watch.ui.common.watch.sku.baseinfo.SKUFragment;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.view.ViewUtils2;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

/**
 * SKU明细
 */
public class SkuDetailActivity extends BaseMvpActivity<SkuDetailPresenter> implements BaseFragment.LoadingListener {


    private TabLayout tabLayout;
    private DuViewPager viewPager;

    private SKUFragment skuFragment;
    private EnquiryFragment enquiryFragment;

    /**
     * Built in initBottomMenu during showDetail, so it stays null until a detail is shown;
     * onDestroy dismisses it if it exists.
     */
    BottomMenuDialog bottomMenuDialog;

    /**
     * Moves to page 1, hides the tab bar and calls setScanScroll(false); the more button stays
     * visible.
     */
    private void showFinishedLayout()
    {

        ImageView btnToolbarMore = (ImageView)findViewById(R.id.btnToolbarMore);

        View titleBottomShadow = findViewById(R.id.titleBottomShadow);

        viewPager.setCurrentItem(1);
        tabLayout.setVisibility(View.GONE);

        viewPager.setScanScroll(false);
        btnToolbarMore.setVisibility(View.VISIBLE);
        titleBottomShadow.setVisibility(View.GONE);
    }

    /**
     * Unlike the other layouts this one leaves the current page as it is, shows the tab bar and
     * calls setScanScroll(true).
     */
    private void showOngoingLayout()
    {
        ImageView btnToolbarMore = (ImageView)findViewById(R.id.btnToolbarMore);

        View titleBottomShadow = findViewById(R.id.titleBottomShadow);

        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setScanScroll(true);

        btnToolbarMore.setVisibility(View.VISIBLE);
        titleBottomShadow.setVisibility(View.GONE);
    }

    /**
     * Performs the same steps as showNeverLayout. INVISIBLE hides the more button but keeps the
     * space it takes up in the toolbar.
     */
    private void showFromTrackLayout()
    {
        ImageView btnToolbarMore = (ImageView)findViewById(R.id.btnToolbarMore);

        View titleBottomShadow = findViewById(R.id.titleBottomShadow);

        tabLayout.setVisibility(View.GONE);
        viewPager.setScanScroll(false);

        btnToolbarMore.setVisibility(View.INVISIBLE);
        titleBottomShadow.setVisibility(View.GONE);

        viewPager.setCurrentItem(1);
    }

    private void showNeverLayout()
    {
        ImageView btnToolbarMore = (ImageView)findViewById(R.id.btnToolbarMore);

        View titleBottomShadow = findViewById(R.id.titleBottomShadow);

        tabLayout.setVisibility(View.GONE);
        viewPager.setScanScroll(false);

        btnToolbarMore.setVisibility(View.INVISIBLE);
        titleBottomShadow.setVisibility(View.GONE);

        viewPager.setCurrentItem(1);
    }

    private String getGoodsIdExtra() {
        return getIntent().getStringExtra("GOODS_ID");
    }

    /**
     * 从Intent的Uri中读取goodId
     */
    private String getGoodsIdFromUri() {
        // The query key here is goodId, not GOODS_ID; the result is null when there is no data URI
        // or the URI lacks that parameter.
        Uri uri = getIntent().getData();
        if (uri != null) {
            return uri.getQueryParameter("goodId");
        } else {
            return null;
        }
    }

    /**
     * 初始化标签页
     */
    private void initTabs() {

        tabLayout = (TabLayout) findViewById(R.id.tabLayoutWatchDetail);

        TabLayout.Tab sku = tabLayout.newTab();
        sku.setText(R.string.sku_tab_watch_detail);

        TabLayout.Tab price = tabLayout.newTab();
        price.setText(R.string.Enquiry);

        tabLayout.addTab(sku);

        skuFragment = SKUFragment.newInstance("sku1", "sku2");
        enquiryFragment = EnquiryFragment.newInstance("price1", "price2");

        List<Fragment> skuFragments = new LinkedList<>();
        skuFragments.add(skuFragment);

        List<String> skuTitleCN = new LinkedList<>();
        skuTitleCN.add((String) sku.getText());

        viewPager = (DuViewPager) findViewById(R.id.viewPagerWatchDetail);
        viewPager.setAdapter(new TabFragmentStateAdapter(getSupportFragmentManager(), skuFragments, skuTitleCN));

        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void pausePageStats() {
        MobclickAgent.onPause(this);
    }

    @Override
    protected void resumePageStats() {
        MobclickAgent.onResume(this);
    }


    /**
     * 显示未感兴趣示意图标
     */
    public void showUnfollowedIcon() {
        // Does nothing when the current layout has no btnToolbarTrack.
        ImageView imageView = (ImageView) findViewById(R.id.btnToolbarTrack);
        if (imageView != null) {
            imageView.setImageResource(R.drawable.icon_like_empty);
        }
    }

    /**
     * 显示感兴趣示意图标
     */
    public void showFollowedIcon() {
        ImageView imageView = (ImageView) findViewById(R.id.btnToolbarTrack);
        if (imageView != null) {
            imageView.setImageResource(R.drawable.icon_like_dark);
            // Only the followed icon is tinted with the theme color; the empty icon keeps its
            // drawable colors.
            StatusBarHelper.tintImage(imageView, ThemeManager.getInstance().getPrimaryTheme().getThemeColor());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (bottomMenuDialog != null) {
            bottomMenuDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_watch_sku2;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {

        // The first load passes true, as RELOAD_SKU_UI does; only PULL_REFRESH_SKU passes false.
        getPresenter().loadDetail(getGoodsId(), true);
    }

    /**
     * The GOODS_ID extra wins. The URI is read only when the extra is absent, and the id may still
     * be null.
     */
    private String getGoodsId() {
        String goodsId = getGoodsIdExtra();
        if (goodsId == null) {
            goodsId = getGoodsIdFromUri();
        }
        return goodsId;
    }

    @Override
    public SkuDetailPresenter createPresenter() {
        return new SkuDetailPresenter();
    }

    private void bindHeader(SkuDetail detail) {

        TextView tvZhName = (TextView) findViewById(R.id.tvSKUWatchName);
        TextView tvEnName = (TextView) findViewById(R.id.tvSKUWatchSeries);

        tvZhName.setText(detail.getGoodNameNative());
        tvEnName.setText(detail.getAlias());

        // The alias is set first and its view is then hidden when the alias is empty.
        if (StringUtils.isEmpty(detail.getAlias())) {

            tvEnName.setVisibility(View.GONE);
        }

        TextView tvLabelModel = (TextView) findViewById(R.id.tvLabelModel);
        tvLabelModel.setVisibility(View.VISIBLE);

    }

    private void loadBigPhoto(String img_src) {

        int placeHolder = R.drawable.bg_simple_gray;
        int error = R.drawable.no_watch_default;
        ImageView iv = (ImageView) findViewById(R.id.ivSkuBigPhoto);

        // Uses a gray placeholder and the no-watch drawable as the error image.
        ImageLoader2.loadFixedSize(SkuDetailActivity.this, img_src, placeHolder, error, iv);
    }

    /**
     * The listeners capture this sku, so a later showDetail replaces them with ones bound to the
     * new detail. The more button relies on bottomMenuDialog, which showDetail builds right after
     * this method and before any tap can be handled.
     */
    private void initToolbarActions(final SkuDetail sku) {

        ImageView btnToolbarTrack = (ImageView) findViewById(R.id.btnToolbarTrack);
        btnToolbarTrack.setVisibility(View.VISIBLE);

        btnToolbarTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPresenter() != null) {
                    getPresenter().toggleFollow(sku);
                }
            }
        });

        ImageView btnToolbarMore = (ImageView) findViewById(R.id.btnToolbarMore);
        btnToolbarMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPresenter() != null) {
                    // show bottom menu
                    bottomMenuDialog.show();
                }
            }
        });

        // 是否已关注，决定显示哪个图标
        if (sku.getTraced()) {
            showFollowedIcon();
        } else {
            showUnfollowedIcon();
        }
    }

    /**
     * initTabs must run before the fragment calls and layout methods below, because it creates
     * both fragments and assigns tabLayout and viewPager.
     */
    public void showDetail(final SkuDetail detail) {

        loadBigPhoto(detail.getImageDefault());
        bindHeader(detail);

        initTabs();
        skuFragment.loadData(detail);
        enquiryFragment.bindSkuDetail(detail);

        // Only the first matching state applies; when none of the three holds, the tab bar and
        // pager keep their current settings.
        if (detail.isEnquiryNever()) {
            showNeverLayout();
        } else if (detail.isEnquiryOnGoing()) {
            showOngoingLayout();
        } else if (detail.isEnquiryFinished()) {
            showFinishedLayout();
        }

        View [] views = new View[2];
        views[0] = findViewById(R.id.btnToolbarMore);
        views[1] = findViewById(R.id.titleBottomShadow);

        ViewUtils2.updateViews(views);

        // Whatever layout the enquiry state chose, the tab bar ends up hidden.
        tabLayout.setVisibility(View.GONE);

        // Reads the boolean FROM extra, false when missing. When it is true, the from-track layout
        // is applied last, overriding the state layout; for example an ongoing enquiry opened this
        // way ends on page 1 with the more button invisible.
        boolean isFromFav = getIntent().getBooleanExtra("FROM", false);
        if (isFromFav) showFromTrackLayout();

        initToolbarActions(detail);

        initBottomMenu(detail);
    }

    /**
     * Each call builds a new dialog and replaces the field, so the menu reflects this sku's
     * enquiry state.
     */
    private void initBottomMenu(final SkuDetail sku) {

        bottomMenuDialog = new BottomMenuDialog(SkuDetailActivity.this);

        View rootView = LayoutInflater.from(SkuDetailActivity.this).inflate(R.layout.bottom_menu_sku_main, null);

        View btnSKUCheckHistoryEnquiry = rootView.findViewById(R.id.btnSKUCheckHistoryEnquiry);
        btnSKUCheckHistoryEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(HistoryEnquiryActivity.class);
                bottomMenuDialog.hide();
            }
        });

        View btnSKUStopEnquiry = rootView.findViewById(R.id.btnSKUStopEnquiry);
        btnSKUStopEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String msg = getString(R.string.msg_dialog_confirm_stop_enquiry);
                AlertDialogs.DialogCallback callback = new AlertDialogs.DialogCallback() {
                    @Override
                    public void onConfirm(View confirm) {
                        // 停止询价
                        if (getPresenter() != null) {
                            getPresenter().endEnquiryPrice(sku);
                        }
                    }

                    @Override
                    public void onCancel(View cancel) {
                    }
                };

                // The confirm dialog's button uses the stop-enquiry label; the menu is hidden
                // right after this line while the confirm dialog stays open.
                AlertDialogs.showConfirmDialog(SkuDetailActivity.this, msg, callback, getString(R.string.sku_btn_stop_enquiry));

                bottomMenuDialog.hide();
            }
        });

        // 是否在询价中
        if (sku.isEnquiryOnGoing()) {
            btnSKUStopEnquiry.setVisibility(View.VISIBLE);
        } else {
            btnSKUStopEnquiry.setVisibility(View.GONE);
        }

        View btnBottomCancel = rootView.findViewById(R.id.tvBottomCancel);
        btnBottomCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomMenuDialog.hide();
            }
        });

        bottomMenuDialog.setContentView(rootView);
        bottomMenuDialog.setCancelable(true);
        bottomMenuDialog.setCanceledOnTouchOutside(true);

    }

    @Override
    public void onShowLoading(String msg) {

        // Any message other than the three below is ignored.
        String goodsId = getGoodsId();

        // msg must not be null. Reload and pull refresh use the same id as at start, with the URI
        // fallback.
        if (msg.equals("RELOAD_SKU_UI")) {
            getPresenter().loadDetail(goodsId, true);
        } else if (msg.equals("PULL_REFRESH_SKU")) {
            getPresenter().loadDetail(goodsId, false);
        } else if (msg.equals("STOP_ENQUIRY")) {
            // 停止询价
            SkuCache skuCache = SkuCache.getInstance();
            // STOP_ENQUIRY uses the SkuCache's SkuDetail rather than the goods id and does nothing
            // when none is cached.
            SkuDetail sku = skuCache.getSkuDetail();

            if (sku != null) {
                getPresenter().endEnquiryPrice(sku);
            }
        }
    }

    /**
     * Base-class hooks left empty; reloading on this page goes through onShowLoading instead.
     */
    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {

    }
}
