/*
 * Builds a home screen as a vertical stack of sections driven by a PageConfig. The presenter hands
 * the config to renderPageConfig, which clears the shared adapterList and adds a header section (a
 * top banner plus four fixed menu tiles). It then adds one section per layout entry, chosen by its
 * type string, and installs the whole list into the DelegateAdapter created in initView, so
 * initView must run before any render. Each section is a one-item DelegateLayoutAdapter whose bind
 * method fills its view from the captured config data, and item clicks go to JumpDispatcher with
 * that item's action. Menu tile clicks log an analytics event, then check login or request camera
 * and storage permissions before opening other screens.
 */
package com.cydanix.watch.ui.home.dongbiaodi;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.adapter2.ImageAdapter;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.navigation.JumpDispatcher;
import com.cydanix.watch.navigation.PageLauncher;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.layout.ModuleLayout;
import com.cydanix.watch.data.model.layout.PageConfig;
import com.cydanix.watch.data.model.sang.ImageBean;
import com.cydanix.watch.module.ad.tencent.BannerAdHelper;
import com.cydanix.watch.module.ad.toutiao.TTBannerHelper;
import com.cydanix.watch.ui.main.enquiry.MainEnquiryActivity;
import com.cydanix.watch.ui.decoration.GridSpacingDecoration;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.theme.SmartRefreshStyler;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.ui.adapter.CommonViewHolder;
import com.cydanix.zilib.ui.adapter.DelegateLayoutAdapter;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The presenter calls back renderPageConfig and supplies the subject id that the first menu tile
 * needs.
 */
public class DongBiaoDiFragment extends BaseMvpFragment<DongBiaoDiPresenter> {

    private RecyclerView recyclerView;
    private VirtualLayoutManager virtualLayoutManager;
    private DelegateAdapter delegateAdapter;
    /**
     * Sections for the current render, in display order. The list is rebuilt from empty on every
     * renderPageConfig call and then passed whole to delegateAdapter.
     */
    private List<DelegateAdapter.Adapter> adapterList = new LinkedList<>();

    /**
     * View type ids, one per section kind, each handed to its DelegateLayoutAdapter together with
     * that section's layout.
     */
    private static final int ITEM_TYPE_HEADER = 1;
    private static final int ITEM_TYPE_GRID = 2;
    private static final int ITEM_TYPE_BANNER = 3;
    private static final int ITEM_TYPE_AD = 4;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_nov;
    }

    /**
     * Requests camera and external storage together, then opens photo search when the emitted
     * result is true and shows the refusal toast otherwise.
     */
    private void openPhotoSearchWithPermission() {
        getRxPermissions()
            .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) {
                    if (granted) {
                        ActivityNavigator2.openSearchByPhoto(getActivity()); // 打开AI搜索
                    } else {
                        ToastUtils.showToast(ZiApp.getInstance(), getString(R.string.common_refuse_permission_msg));
                    }
                }
            });
    }

    /**
     * Used by the second menu tile. Photo search opens only after the permission request emits
     * true; any other result shows the refusal toast instead.
     */
    private void requestCameraAndStorageForCapture() {
        getRxPermissions()
            .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) {
                    if (granted) {
                        ActivityNavigator2.openSearchByPhoto(getActivity()); // 打开AI搜索
                    } else {
                        ToastUtils.showToast(ZiApp.getInstance(), getString(R.string.common_refuse_permission_msg));
                    }
                }
            });
    }

    @Override
    protected void loadData() {
        if (getPresenter() != null) {
            getPresenter().loadPageConfig();
            getPresenter().fetchAppIndex(false);
        }
    }

    /**
     * Adds a one-item ad container section. The ad helper is built in onCreateViewHolder rather
     * than on bind, so it is created once per holder and not on every rebind.
     */
    private void addThirdAdLayout(final ModuleLayout moduleLayout) {
        final LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setMarginLeft(activity.getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_S));
        layoutHelper.setMarginRight(activity.getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_S));
        layoutHelper.setMarginTop(activity.getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_S));

        DelegateLayoutAdapter delegateAdapter = new DelegateLayoutAdapter(activity,
            layoutHelper, R.layout.gdt_banner_containner, 1, ITEM_TYPE_AD) {
            @Override
            public void onBindViewHolder(CommonViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }

            @Override
            public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                CommonViewHolder holder = super.onCreateViewHolder(parent, viewType);
                // A null layout, a null source or a source other than the two matched strings
                // leaves the container empty.
                if (moduleLayout != null) {
                    if (moduleLayout.getSource() != null) {
                        if (moduleLayout.getSource().equals("Tencent")) {
                            new BannerAdHelper(getActivity(),
                                (ViewGroup) holder.itemView);
                        } else if (moduleLayout.getSource().equals("ByteDance")) {
                            new TTBannerHelper(getActivity(), (ViewGroup) holder.itemView);
                        }
                    }
                }
                return holder;
            }
        };
        adapterList.add(delegateAdapter);
    }

    @Override
    public DongBiaoDiPresenter createPresenter() {
        return new DongBiaoDiPresenter();
    }

    @Override
    protected void loadMore() {
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        SmartRefreshStyler.applyRefreshTheme((SmartRefreshLayout) findViewById(R.id.xRefreshLayout), true);
        // Setup runs only while recyclerView is unset, so a second call keeps the existing layout
        // manager and adapter.
        if (recyclerView == null) {
            recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
            //设置布局管理器
            virtualLayoutManager = new VirtualLayoutManager(activity);
            recyclerView.setLayoutManager(virtualLayoutManager);
            //设置recycledViewPool
            RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
            recyclerView.setRecycledViewPool(viewPool);
            // Caps the pool at 20 recycled views for view type 0.
            viewPool.setMaxRecycledViews(0, 20);
            //设置适配器
            delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
            recyclerView.setAdapter(delegateAdapter);

            // 设置底部间距
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
            params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_M);
            recyclerView.setLayoutParams(params);
        }
    }

    /**
     * Adds the fixed header section: a banner built from pageConfig.getBanner() plus the four menu
     * tiles. renderPageConfig calls this first, so the header always sits above the config's
     * layout sections.
     */
    private void addBannerHeader(PageConfig pageConfig) {
        final List<ModuleLayout.ChildItem> banners = pageConfig.getBanner();

        final LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setMarginBottom(activity.getResources().getDimensionPixelOffset(R.dimen.margin_space_tiny));
        layoutHelper.setMarginTop(activity.getResources().getDimensionPixelOffset(R.dimen.margin_space_min));

        DelegateLayoutAdapter delegateAdapter = new DelegateLayoutAdapter(activity,
            layoutHelper, R.layout.main_home_head, 1, ITEM_TYPE_HEADER) {
            @Override
            public void onBindViewHolder(CommonViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // When the banner list is empty, only the banner view is hidden and the menu tiles
                // still bind.
                int size = banners.size();
                if (size > 0) {
                    List<String> urlList = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        urlList.add(banners.get(i).getPic());
                    }
                    Banner banner = (Banner) holder.findView(R.id.banner);
                    // The click position indexes banners directly, which works because urlList
                    // holds one url per banner in the same order. Autoplay is on for this header
                    // banner.
                    setupBanner(banner, urlList, new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            MobclickAgent.onEvent(activity, "click_home_banner_1");
                            ModuleLayout.ChildItem item = banners.get(position);
                            JumpDispatcher.dispatchJumpAction(getActivity(), item.getAction());
                        }
                    }, true);

                    ViewUtils2.show(holder.findView(R.id.banner));
                } else {
                    ViewUtils2.hide(holder.findView(R.id.banner));
                }
                // 头部4个菜单
                initMenuLayouts(holder.getRootView());
            }
        };
        adapterList.add(delegateAdapter);
    }

    /**
     * Rebuilds the whole list from a config. Old sections are removed, the list stays empty for a
     * null config, and otherwise the header and then one section per layout entry are added in
     * order and installed.
     */
    public void renderPageConfig(PageConfig pageConfig) {
        dismissLoading();
        markLoaded();

        // Clearing happens before the null check, so a null config still empties the screen.
        delegateAdapter.clear();
        if (!adapterList.isEmpty()) {
            adapterList.clear();
        }

        if (pageConfig == null) {
            return;
        }
        addBannerHeader(pageConfig);
        // Becomes false after the first grid entry. For example, layouts [banner, grid, grid] pass
        // true only to the second entry.
        boolean first = true;
        for (ModuleLayout layout : pageConfig.getLayout()) {
            String type = layout.getType();
            // Types other than these three strings add no section.
            if (type.equals("grid")) {
                addGridLayout(layout, first);
                first = false;
            } else if (type.equals("banner")) {
                addBannerLayout(layout);
            } else if (type.equals("third-ad")) {
                addThirdAdLayout(layout);
            }
        }

        // All sections are installed in one setAdapters call after the loop, so the list changes
        // once per render.
        delegateAdapter.setAdapters(adapterList);
        updateRefreshState(true, false);
    }

    /**
     * Adds a mid-page banner section from the layout's children, and nothing at all for a null
     * layout.
     */
    private void addBannerLayout(final ModuleLayout moduleLayout) {
        if (moduleLayout == null) {
            return;
        }
        final LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setMarginTop(activity.getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_S));
        DelegateLayoutAdapter delegateAdapter = new DelegateLayoutAdapter(activity,
            layoutHelper, R.layout.main_home_banner, 1, ITEM_TYPE_BANNER) {
            @Override
            public void onBindViewHolder(CommonViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                final List<ModuleLayout.ChildItem> children = moduleLayout.getChild();
                List<String> urlList = new ArrayList<>();
                // The banner is shown only when the layout has at least one child.
                if (!children.isEmpty()) {
                    for (int i = 0; i < children.size(); i++) {
                        ModuleLayout.ChildItem item = children.get(i);
                        if (item != null) {
                            urlList.add(item.getPic());
                        }
                    }

                    Banner banner = (Banner) holder.findView(R.id.banner);
                    // Autoplay is off for these in-page banners, unlike the header banner.
                    setupBanner(banner, urlList, new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            MobclickAgent.onEvent(activity, "click_home_banner_2");
                            ModuleLayout.ChildItem item = children.get(position);
                            JumpDispatcher.dispatchJumpAction(getActivity(), item.getAction());
                        }
                    }, false);

                    // The whole item view is shown or hidden here, not just the banner.
                    ViewUtils2.show(holder.itemView);
                } else {
                    ViewUtils2.hide(holder.itemView);
                }
            }
        };
        adapterList.add(delegateAdapter);
    }

    /**
     * Adds a titled two-column image grid section built from the layout's children, with an
     * optional right-hand text and arrow.
     */
    private void addGridLayout(final ModuleLayout moduleLayout, final boolean first) {
        if (moduleLayout == null) {
            return;
        }
        final LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setMarginTop(activity.getResources().getDimensionPixelOffset(R.dimen.margin_space_min));

        layoutHelper.setMarginLeft(activity.getResources().getDimensionPixelOffset(R.dimen.margin_space_horizontal_S));
        layoutHelper.setMarginRight(activity.getResources().getDimensionPixelOffset(R.dimen.margin_space_horizontal_S));

        layoutHelper.setMarginBottom(activity.getResources().getDimensionPixelOffset(R.dimen.margin_space_min));
        DelegateLayoutAdapter delegateAdapter = new DelegateLayoutAdapter(activity,
            layoutHelper, R.layout.main_home_dynamic_gird, 1, ITEM_TYPE_GRID) {

            @Override
            public void onBindViewHolder(CommonViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                RecyclerView rcvGrid = (RecyclerView) holder.findView(R.id.rcvGrid);
                // Each bind makes a new grid manager and ImageAdapter for the reused inner list,
                // replacing the previous ones.
                rcvGrid.setLayoutManager(new GridLayoutManager(activity, 2));
                final ImageAdapter imageAdapter = new ImageAdapter(activity);
                // 关闭居中裁剪
                imageAdapter.setCenterCrop(false);
                imageAdapter.setCornerRadius(getResources()
                    .getDimensionPixelOffset(R.dimen.round_radius_big));
                rcvGrid.setAdapter(imageAdapter);

                GridSpacingDecoration itemDecoration = new GridSpacingDecoration(getResources()
                    .getDimensionPixelOffset(R.dimen.margin_space_min), 2);
                // The spacing decoration is added only when none is present, so rebinding the same
                // holder does not stack spacing; later binds only log.
                if (rcvGrid.getItemDecorationCount() == 0) {
                    rcvGrid.addItemDecoration(itemDecoration);
                } else {
                    XLog.debugTagged("XXXXXXXXX", "已添加分隔线装饰;", new Object[0]);
                }

                // 消除焦点
                rcvGrid.setFocusable(false);

                final List<ModuleLayout.ChildItem> children = moduleLayout.getChild();
                if (!children.isEmpty()) {
                    List<ImageBean> imageBeans = new ArrayList<>();
                    // Each child becomes an ImageBean that only overrides getImage, in the same
                    // order, so adapter position equals child index.
                    for (final ModuleLayout.ChildItem item : children) {
                        imageBeans.add(new ImageBean() {
                            @Override
                            public String getImage() {
                                return item.getPic();
                            }
                        });
                    }
                    imageAdapter.replaceItems(imageBeans);

                    ViewUtils2.show(holder.itemView);
                } else {
                    ViewUtils2.hide(holder.itemView);
                }

                imageAdapter.setListener(new AdapterItemListener<ImageBean, ImageAdapter.ImageViewHolder>() {
                    @Override
                    public void onItemClick(int position, ImageBean itemBean, int viewType, ImageAdapter.ImageViewHolder holder) {
                        super.onItemClick(position, itemBean, viewType, holder);
                        // The position maps straight into children because imageBeans was built
                        // one-to-one from it.
                        ModuleLayout.ChildItem item = children.get(position);
                        JumpDispatcher.dispatchJumpAction(getActivity(), item.getAction());
                    }
                });
                TextViewHelper.setText((TextView) holder.findView(R.id.tvTitle), moduleLayout.getTitle());
                String rightText = moduleLayout.getRightText();
                TextView tvRightText = (TextView) holder.findView(R.id.tvRightText);
                View ivRight = holder.findView(R.id.ivRight);
                // The right text and arrow are shown together only when the text is non-empty.
                if (!TextUtils.isEmpty(rightText)) {
                    TextViewHelper.setText(tvRightText, moduleLayout.getRightText());
                    ViewUtils2.showTogether(tvRightText, ivRight);
                } else {
                    ViewUtils2.hideAll(new View[]{tvRightText, ivRight});
                }
                // Both views get the listener even when they are hidden; a click jumps with the
                // layout's right action.
                ViewUtils2.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpDispatcher.dispatchJumpAction(getActivity(), moduleLayout.getRightAction());
                    }
                }, new View[]{tvRightText, ivRight});
            }
        };
        adapterList.add(delegateAdapter);
    }

    /**
     * Fills the four header tiles from parallel arrays: the tile at menuLayoutIds[i] gets the
     * title, subtitle and icon of menuItems[i]. Both arrays must keep the same length and order.
     * All tiles share one listener that branches on the clicked view's id.
     */
    private void initMenuLayouts(View rootView) {

        int[] menuLayoutIds = new int[]{R.id.layoutMenu1, R.id.layoutMenu2, R.id.layoutMenu3,
            R.id.layoutMenu4};

        DongBiaoDiMenuItem[] menuItems = new DongBiaoDiMenuItem[]{
            new DongBiaoDiMenuItem("专业鉴定", "鉴表师在线鉴定",
                R.drawable.icon_dongbiaodi_menu_2),
            new DongBiaoDiMenuItem("AI识表", "拍照获取腕表信息",
                R.drawable.icon_dongbiaodi_menu_22),
            new DongBiaoDiMenuItem("腕表大全", "汇集全区腕表款式",
                R.drawable.icon_dongbiaodi_menu_3),
            new DongBiaoDiMenuItem("二手行情", "二手资讯尽在掌握",
                R.drawable.icon_dongbiaodi_menu_4)};

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Tile 1 requires a login. With a token present, it opens publishing with the
                // presenter's subject id, which stays null until fetchAppIndex succeeds.
                if (id == R.id.layoutMenu1) { // 手表鉴定
                    MobclickAgent.onEvent(activity, "click_navigation_home", "名表鉴定");
                    if (UserInfoManager.getInstance().isTokenEmpty()) {
                        PageLauncher.requireLogin(getActivity());
                    } else {
                        ActivityNavigator2.openPublishWithSubject(getActivity(),
                            getPresenter().getUserSubjectId(),
                            "手表鉴定",
                            "3");
                    }
                } else if (id == R.id.layoutMenu2) { // AI识表
                    MobclickAgent.onEvent(activity, "click_navigation_home", "AI 识表");
                    // Tile 2 goes through the permission request before opening photo search.
                    requestCameraAndStorageForCapture();

                } else if (id == R.id.layoutMenu3) { // 腕表大全
                    MobclickAgent.onEvent(activity, "click_navigation_home", "腕表大全");
                    ActivityNavigator2.openWatchFilter(getActivity());
                } else if (id == R.id.layoutMenu4) {  // 二手行情
                    MobclickAgent.onEvent(activity, "click_navigation_home", "二手行情");
                    IntentBuilder.of(getActivity(), MainEnquiryActivity.class)
                        .start();
                }
            }
        };

        for (int i = 0; i < menuLayoutIds.length; i++) {
            View menuLayout = rootView.findViewById(menuLayoutIds[i]);
            DongBiaoDiMenuItem menuItem = menuItems[i];
            TextViewHelper.setText((TextView) menuLayout.findViewById(R.id.tvTitle), menuItem.getTitle());
            TextViewHelper.setText((TextView) menuLayout.findViewById(R.id.tvSubTitle), menuItem.getSubtitle());
            ImageView ivWatchIcon = (ImageView) menuLayout.findViewById(R.id.ivWatchIcon);
            ivWatchIcon.setImageResource(menuItem.getIcon());

            menuLayout.setOnClickListener(listener);
        }
    }

    /**
     * Configures a banner in full, then starts it: circle indicator centred, default transition,
     * 3000 ms per page and autoplay only when repeat is true. Images are drawn into rounded views,
     * and start() comes last, after every setting.
     */
    private void setupBanner(Banner banner, List<String> urls, OnBannerListener listener,
                             boolean repeat) {
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片集合
        banner.setImages(urls);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置是否自动轮播
        banner.isAutoPlay(repeat);
        //设置图片加载器
        banner.setImageLoader(new ImageLoaderInterface<View>() {
            @Override
            public View createImageView(Context context) {
                // Each page is a rounded image view with the big corner radius and no border.
                QMUIRadiusImageView imageView = new QMUIRadiusImageView(context);
                imageView.setCornerRadius(getResources()
                    .getDimensionPixelOffset(R.dimen.round_radius_big));
                imageView.setBorderWidth(0);
                return imageView;
            }

            @Override
            public void displayImage(Context context, Object path, View imageView) {
                // The cast to String holds because setImages was given a list of strings.
                ImageLoader2.loadSimple(context, (String) path, (ImageView) imageView);
            }
        });
        //设置指示器的位置，小点点，左中右。
        banner.setIndicatorGravity(BannerConfig.CENTER)
            .setOnBannerListener(listener)
            //启动轮播图
            .start();
    }
}
