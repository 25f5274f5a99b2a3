/*
 * Drives the recommendation home screen: initView sets up the share menu, the horizontal market
 * tab strip, the goods grid, the home brand grid and the online-buy list, then asks
 * RecommendPresenter for the page data unless isLoaded() says it is already there. The presenter
 * answers through the public update and failure methods here, which find each RecyclerView again
 * and cast its adapter, so the init step must have run first. Clicks either call back into the
 * presenter (tab choice, sharing), open other screens through ActivityNavigator2, JumpDispatcher
 * or IntentBuilder, or ask the parent MainFragment to switch tabs. The presenter's current market
 * is shared state: the goods grid, its ad cover and several click handlers read it at the moment
 * they run.
 */
package com.cydanix.watch.ui.transaction.entry.recommend;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.BaseRecyclerAdapter;
import com.cydanix.watch.ui.decoration.GridSpacingDecoration;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.data.model.sang.AppIndexModel;
import com.cydanix.watch.data.model.sang.FengBrandInfo;
import com.cydanix.watch.data.model.sang.HomeBannerModel;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.market.check.SourceTypeHelper;
import com.cydanix.watch.module.community.share.ShareOptionsProvider;
import com.cydanix.watch.bottommenu.BottomGridMenu;
import com.cydanix.watch.bottommenu.BottomMenuItem;
import com.cydanix.watch.bottommenu.MenuItemSelectListener;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.navigation.JumpDispatcher;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.ui.common.sell.publish.start.StartPublishWatchActivity;
import com.cydanix.watch.ui.main.enquiry.MainEnquiryActivity;
import com.cydanix.watch.ui.my.active.SimpleWebActivity;
import com.cydanix.watch.ui.search.filter.ui.SearchFilterActivity;
import com.cydanix.watch.ui.search.newest.start.SearchNewActivity;
import com.cydanix.watch.ui.social.subject.SocialAllSubjectActivity;
import com.cydanix.watch.ui.transaction.entry.MainFragment;
import com.cydanix.watch.ui.transaction.entry.market.MarketStatusUtil;
import com.cydanix.watch.ui.transaction.entry.market.OutletTabAdapter;
import com.cydanix.watch.ui.transaction.entry.market.TabItem;
import com.cydanix.watch.ui.transaction.hk.introduce.HKIntroductionActivity;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.umeng.analytics.MobclickAgent;
import com.wkp.sticklayout_lib.widget.StickLayout;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The type argument ties this fragment to RecommendPresenter, built by createPresenter and reached
 * through getPresenter(), which the click handlers may find null.
 */
public class RecommendFragment extends BaseMvpFragment<RecommendPresenter> {

    /**
     * Share menu built once in initShareDialog during initView. Banner clicks show it after
     * handing the banner's share content to the presenter, so it must exist before bindIndex runs.
     */
    private BottomGridMenu shareDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feng_transaction;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rcvOutletMarket);
        OutletTabAdapter adapter = (OutletTabAdapter) recyclerView.getAdapter();
        adapter.stopCountDown();
    }

    /**
     * Sets up the horizontal market tab strip; its items arrive later through updateOutletMarkets.
     * Tapping tab N records N as the presenter's market index and only then asks for that market's
     * goods, so the load is made after the new choice is stored.
     */
    private void initOutletMarketList(View rootView) {
        RecyclerView rcvOutletMarket = (RecyclerView) rootView.findViewById(R.id.rcvOutletMarket);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvOutletMarket.setLayoutManager(layoutManager);

        BaseRecyclerAdapter<TabItem, OutletTabAdapter.TabViewHolder> adapter = new OutletTabAdapter(activity);

        rcvOutletMarket.setAdapter(adapter);
        adapter.setListener(new AdapterItemListener<TabItem, OutletTabAdapter.TabViewHolder>() {
            @Override
            public void onItemClick(int position, TabItem saleModel, int viewId, OutletTabAdapter.TabViewHolder baseSaleViewHolder) {
                super.onItemClick(position, saleModel, viewId, baseSaleViewHolder);

                // Taps that arrive while no presenter is attached are ignored.
                if (getPresenter() != null) {
                    getPresenter().setMarketIndex(position);
                    getPresenter().loadMarketGoods();

                }
            }
        });
    }

    /**
     * Vertical list of online-buy brands; it returns early when the layout has no such list. A tap
     * logs an analytics event and asks the parent MainFragment, through onDiscountTabSelected, to
     * move to its online-shopping tab for the tapped brand.
     */
    private void initBuyOnlineList(View rootView) {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rcvBuyOnlineList);
        if (recyclerView == null) {
            return;
        }

        BaseRecyclerAdapter<FengBrandInfo, BuyOnlineGoodAdapter.GoodViewHolder> adapter = new BuyOnlineGoodAdapter(getContext());


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Nested scrolling is off so the list moves with the enclosing page instead of scrolling
        // on its own.
        recyclerView.setNestedScrollingEnabled(false);

        adapter.setListener(new AdapterItemListener<FengBrandInfo, BuyOnlineGoodAdapter.GoodViewHolder>() {
            @Override
            public void onItemClick(int position, FengBrandInfo fengBrandInfo, int viewId, BuyOnlineGoodAdapter.GoodViewHolder baseSaleViewHolder) {
                super.onItemClick(position, fengBrandInfo, viewId, baseSaleViewHolder);
                MobclickAgent.onEvent(activity, "recommend_brand_net_buy_home");
                onDiscountTabSelected(fengBrandInfo.getBrandId());


            }
        });
    }

    private void initStickLayout(View rootView) {
        final StickLayout stickLayout = (StickLayout) rootView.findViewById(R.id.stickLayout);
        if (stickLayout == null) {
            return;
        }

        stickLayout.setOnScrollChangeListener(new StickLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChange(StickLayout stickLayout, View target, int scrollX, int scrollY, int oldScrollX, int oldScrollY, int maxScrollY) {
            }
        });
    }

    /**
     * 更新推荐分类
     */
    private void updateOutletMarkets(List<OutletMarket> markets) {
        // Wraps each market in a TabItem, in the given order, and marks only the first one
        // selected; three markets give three tabs with tab 0 highlighted. An empty list clears the
        // strip and selects nothing.
        RecyclerView rcvOutletMarket = (RecyclerView) rootView.findViewById(R.id.rcvOutletMarket);
        OutletTabAdapter adapter = (OutletTabAdapter) rcvOutletMarket.getAdapter();
        List<TabItem> tabList = new ArrayList<>();
        for (OutletMarket market : markets) {
            TabItem tabItem = new TabItem();
            tabItem.setMarket(market);
            tabList.add(tabItem);
        }
        // Guard for the empty case, where get(0) would throw.
        if (!tabList.isEmpty()) {
            tabList.get(0).setSelected(true);
        }
        adapter.replaceItems(tabList);
    }



    /**
     * 绑定Banner2
     */
    private void bindBanner2(View rootView, AppIndexModel indexModel) {
        // Second banner carousel. With no banners the whole layoutBanner2 block is hidden, unlike
        // bindBanner1, which just returns and leaves its view as it was.
        final List<HomeBannerModel> banners = indexModel.getIndex2List();
        if (StringUtils.isEmpty(banners)) {
            ViewUtils2.goneViews(rootView.findViewById(R.id.layoutBanner2));
            return;
        }

        Banner banner = (Banner) this.rootView.findViewById(R.id.banner2);
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Each non-null banner gets its detail string parsed once into a DetailModel, which the
        // click handler later reads for share content; titles get one empty entry per image so
        // both lists have the same length.
        for (HomeBannerModel bannerModel : banners) {
            if (bannerModel != null) {
                bannerModel.setDetailModel(SourceTypeHelper.parseDetail(bannerModel.getDetail()));
                images.add(bannerModel.getCover());
                titles.add("");
            }
        }
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                ImageLoader2.loadSimple(context, (String) path, imageView);
            }
        });
        //设置图片集合
        banner.setImages(images);
        //设置banner动画效果
        banner
                .setBannerAnimation(Transformer.Default);
        //设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(titles);
        //设置自动轮播，默认为true
        banner.setDelayTime(3000);
        // Together with the delay above, slides advance every 3000 ms (3 s) while autoplay runs.
        banner.isAutoPlay(true);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // A click logs the event, then looks the banner up by position. Share-type
                        // banners pass the parsed title, URL and description to the presenter
                        // before the share menu opens, so whichever platform is chosen shares this
                        // banner; any other type is handed to JumpDispatcher.
                        MobclickAgent.onEvent(activity, "click_home_banner_2");
                        HomeBannerModel banner = banners.get(position);
                        boolean isShare = JumpDispatcher.isShare(banner.getType());
                        if (isShare) {
                            HomeBannerModel.DetailModel detail = banner.getDetailModel();
                            getPresenter().setShareContent(detail.getTitle(), detail.getUrl(), detail.getDesc());
                            shareDialog.show();
                        } else {
                            JumpDispatcher.dispatchBanner(activity, banner);
                        }
                    }
                }).start();
    }

    /**
     * 创建推荐菜单
     */
    private void bindQuickEntries(View rootView, final AppIndexModel indexModel) {
        // 拍照搜图标
        final TextView searchByPhotoView = (TextView) rootView.findViewById(R.id.tvSearchByPhoto);
        final View pgcLayout = rootView.findViewById(R.id.layoutPGC);
        final View subjectLayout = rootView.findViewById(R.id.layoutSubject);
        final View dailyTransactionLayout = rootView.findViewById(R.id.layoutDailyTransaction);
        final View btnByWatch = rootView.findViewById(R.id.layoutBtnByWatch);
        final View btnSellWatch = rootView.findViewById(R.id.layoutBtnSellWatch);
        final View layoutToolbarSearchWord = rootView.findViewById(R.id.layoutToolbarSearchWord);


        // One listener serves all seven views; it tells them apart by comparing the clicked view
        // by reference with each view captured above.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchByPhotoView == v) {
                    ActivityNavigator2.openSearchByPhoto(activity);
                } else if (v == pgcLayout) {
                    ActivityNavigator2.openPgcDetail(activity, indexModel.getPgcId());
                } else if (v == subjectLayout) {
                    ActivityNavigator2.openBrandTopic(activity, indexModel.getUserSubjectTag());
                } else if (v == dailyTransactionLayout) {
                    // The help page address is the url_home_help format string with the server
                    // name filled in; it opens with an empty title and a white status color.
                    String url = String.format(getActivity().getString(R.string.url_home_help), RemoteSource.getServerName());
                    openWebPage(getActivity(), url, "", "#FFFFFF");
                } else if (v == btnByWatch) {
                    IntentBuilder.of(getActivity(), MainEnquiryActivity.class).start();
                } else if (v == btnSellWatch) {
                    IntentBuilder.of(getActivity(), StartPublishWatchActivity.class).start();
                } else if (v == layoutToolbarSearchWord) {
                    MobclickAgent.onEvent(activity, "click_search_in_home");
                    IntentBuilder.of(getActivity(), SearchNewActivity.class).start();
                }
            }
        };


        // Only the views in this array receive the listener; their order here does not matter
        // because the listener checks identity, not position.
        View[] bindViews = {
                searchByPhotoView,
                pgcLayout,
                subjectLayout,
                layoutToolbarSearchWord,
                dailyTransactionLayout,
                btnByWatch,
                btnSellWatch,
        };
        ViewUtils2.setClickListener(clickListener, bindViews);
    }

    /**
     * 绑定主菜单
     */
    private void bindMainMenu(View rootView, final AppIndexModel indexModel) {
        // Ten clickable areas: seven numbered menu slots plus the customer service entry, the HK
        // brand title and the online-buy title, each found by id and given the same listener.
        final int[] menuIds = {
                R.id.layoutMainMenu1,
                R.id.layoutMainMenu2,
                R.id.layoutMainMenu3,
                R.id.layoutMainMenu4,
                R.id.layoutMainMenu5,
                R.id.layoutMainMenu6,
                R.id.layoutMainMenu7,
                R.id.layoutCustomServiceEntry,
                R.id.layoutBtnHKBrandTitle,
                R.id.layoutNetBuyTitle,
        };
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch is by view id, and each branch logs an analytics event before it
                // navigates.
                int id = v.getId();
                if (id == R.id.layoutMainMenu1) { // 二手询价
                    MobclickAgent.onEvent(activity, "click_navigation", "二手询价");
                    IntentBuilder.of(getActivity(), MainEnquiryActivity.class).start();
                } else if (id == R.id.layoutMainMenu2) {
                    MobclickAgent.onEvent(activity, "click_navigation", "腕表回收");
                    IntentBuilder.of(getActivity(), StartPublishWatchActivity.class).start();
                } else if (id == R.id.layoutMainMenu3) { // 寻表筛选
                    MobclickAgent.onEvent(activity, "click_navigation", "寻表筛选");
                    IntentBuilder.of(activity, SearchFilterActivity.class).putExtra("FilterType", "fast").start();
                } else if (id == R.id.layoutMainMenu4) { // AI识表
                    MobclickAgent.onEvent(activity, "click_navigation", "AI 识表");
                    // The AI entry goes through the camera permission request instead of opening
                    // photo search directly.
                    requestCameraAndRecognize();
                } else if (id == R.id.layoutMainMenu5) { // 名表鉴定
                    MobclickAgent.onEvent(activity, "click_navigation", "名表鉴定");
                    ActivityNavigator2.openSubjectDetail(activity, indexModel.getUserSubjectId());
                } else if (id == R.id.layoutMainMenu6) { // 热门话题
                    MobclickAgent.onEvent(activity, "click_navigation", "热门话题");
                    IntentBuilder.of(activity, SocialAllSubjectActivity.class).start();
                } else if (id == R.id.layoutMainMenu7) { // 香港市场
                    MobclickAgent.onEvent(activity, "guide_go_hongkong");
                    IntentBuilder.of(activity, HKIntroductionActivity.class).start();
                } else if (id == R.id.layoutCustomServiceEntry) {
                    MobclickAgent.onEvent(activity.getApplicationContext(), "customer_service");
                    onCustomerServiceClick();
                } else if (v.getId() == R.id.layoutBtnHKBrandTitle) {
                    MobclickAgent.onEvent(activity, "recommend_brand_home");
                    // The HK brand title opens the presenter's current market with no brand
                    // filter; onOutletMarketClick handles a null market with a toast.
                    onOutletMarketClick(getPresenter().getCurrentMarket(), null);
                } else if (v.getId() == R.id.layoutNetBuyTitle) {
                    MobclickAgent.onEvent(activity, "recommend_brand_net_buy_home");

                    // A null brand id asks the parent to open its online-shopping tab without
                    // picking a brand.
                    onDiscountTabSelected(null);
                }

            }
        };
        for (int menuId : menuIds) {
            View view = rootView.findViewById(menuId);
            ViewUtils2.setClickListener(view, clickListener);
        }

    }


    /**
     * The customer service entry only shows the dial confirmation dialog.
     */
    private void onCustomerServiceClick() {
        showDialDialog();
    }

    /**
     * Builds the bottom share menu from ShareOptionsProvider's items and maps each menu id to the
     * platform key shareMarket takes: wx_circle to weixin_circle, wx_chat to weixin, qq_chat to
     * qq, qq_zone to qq_zone, weibo to sina. copy_url copies the share URL instead, and any other
     * id does nothing.
     */
    private void initShareDialog() {
        shareDialog = new BottomGridMenu(getActivity());
        ShareOptionsProvider provider = new ShareOptionsProvider();
        LinkedList<BottomMenuItem> menuItems = provider.getShareItems(getResources());
        shareDialog.setItems(menuItems);

        shareDialog.setListener(new MenuItemSelectListener() {
            @Override
            public void onMenuItemSelected(String menuId) {
                // equals is called on menuId, so the menu must never report a null id.
                if (menuId.equals("wx_circle")) {
                    getPresenter().shareMarket("weixin_circle");
                } else if (menuId.equals("wx_chat")) {
                    getPresenter().shareMarket("weixin");
                } else if (menuId.equals("qq_chat")) {
                    getPresenter().shareMarket("qq");
                } else if (menuId.equals("qq_zone")) {
                    getPresenter().shareMarket("qq_zone");
                } else if (menuId.equals("weibo")) {
                    getPresenter().shareMarket("sina");
                } else if (menuId.equals("copy_url")) {
                    getPresenter().copyShareUrl();
                }
            }
        });
    }

    /**
     * Requests the camera and external storage write permissions together; the single Boolean
     * result picks between opening photo search and showing a refusal toast.
     */
    private void requestCameraAndRecognize() {
        getRxPermissions().request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isGranted) throws Exception {
                if (isGranted) {
                    ActivityNavigator2.openSearchByPhoto(activity);
                } else {
                    ToastUtils.showToast(ZiApp.getInstance(), getString(R.string.common_refuse_permission_msg));
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Starts four separate loads: the app index, recommended brands, home brands and markets.
        // Nothing is requested while no presenter is attached.
        if (getPresenter() != null) {
            getPresenter().loadAppIndex();
            getPresenter().loadRecommendBrands();
            getPresenter().loadHomeBrands();
            getPresenter().loadMarkets();

        }
    }

    @Override
    protected void loadMore() {
        if (getPresenter() != null) {
            // Paging fetches the next page of the chosen market's goods, which the presenter then
            // hands to appendCommonList.
            getPresenter().loadMarketGoodsRandom();
        }
    }

    /**
     * Shows a confirm dialog with the number from value_my_phone_number; confirming dials that
     * same number and cancelling only closes the dialog. The number is final so the anonymous
     * callback can capture it.
     */
    void showDialDialog() {
        final String phoneNumber = getResources().getString(R.string.value_my_phone_number);
        AlertDialogs.showConfirmDialog(getActivity(), true, phoneNumber, new AlertDialogs.DialogCallback() {
            @Override
            public void onConfirm(View view) {
                ActivityNavigator2.dialPhone(getActivity(), phoneNumber);
            }

            @Override
            public void onCancel(View view) {
            }
        }, getString(R.string.msg_dialog_btn_go_dial));
    }

    /**
     * Two-column brand grid with min-margin spacing between cells; it returns early when the
     * layout lacks it. A tap opens the presenter's current market filtered by the tapped brand
     * through onOutletMarketClick.
     */
    private void initHomeBrands(View rootView) {
        RecyclerView rcvHomeBrands = (RecyclerView) rootView.findViewById(R.id.rcvHomeBrands);
        if (rcvHomeBrands == null) {
            return;
        }
        rcvHomeBrands.setLayoutManager(new GridLayoutManager(activity, 2));
        BaseRecyclerAdapter<FengBrandInfo, FengBrandAdapter.BaseBrandViewHolder> adapter = new FengBrandAdapter(activity);
        rcvHomeBrands.setAdapter(adapter);
        rcvHomeBrands.setNestedScrollingEnabled(false);
        // Nested scrolling and touch-mode focus are off, so the grid scrolls with the page and
        // does not take focus.
        rcvHomeBrands.setFocusableInTouchMode(false);
        rcvHomeBrands.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelOffset(R.dimen.margin_space_min), false));
        adapter.setListener(new AdapterItemListener<FengBrandInfo, FengBrandAdapter.BaseBrandViewHolder>() {
            @Override
            public void onItemClick(int position, FengBrandInfo fengBrandInfo, int viewId, FengBrandAdapter.BaseBrandViewHolder baseSaleViewHolder) {
                super.onItemClick(position, fengBrandInfo, viewId, baseSaleViewHolder);
                MobclickAgent.onEvent(activity, "recommend_brand_home");
                onOutletMarketClick(getPresenter().getCurrentMarket(), fengBrandInfo.getBrandId());
            }
        });
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        setPullRefreshEnabled(true);

        // Order matters: the share menu and every RecyclerView adapter are set up before loadData,
        // because the presenter's callbacks fetch and cast those adapters and banner clicks use
        // the share menu.
        initShareDialog();
        initStickLayout(rootView);
        initOutletMarketList(rootView);
        initCommonList(rootView);

        initHomeBrands(rootView);

        initBuyOnlineList(rootView);

        if (!isLoaded()) {
            loadData();
        }

    }

    /**
     * 绑定每日推荐课题
     */
    private void bindDailySubject(View rootView, AppIndexModel indexModel) {
        // Shows the subject title and the related UGC count with a fixed suffix appended directly;
        // a count of 12 becomes "12" followed by the suffix with no space.
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tvDailySubjectTitle);
        TextView tvSubTitle = (TextView) rootView.findViewById(R.id.tvDailySubjectSubTitle);

        TextViewHelper.setText(tvTitle, indexModel.getUserSubjectTitle());
        TextViewHelper.setText(tvSubTitle, indexModel.getUserSubjectCorrelationUgcCount() + "人发布");

    }

    public void showOutletMarkets(List<OutletMarket> markets) {
        // markets must be non-null since isEmpty() is called on it; an empty list still runs
        // updateOutletMarkets and leaves the strip with no tabs.
        dismissLoading();
        // The refresh state (which shows the content) is updated before the tabs are replaced;
        // true marks this as a full load, as in replaceCommonList.
        updateRefreshState(true, markets.isEmpty());
        updateOutletMarkets(markets);
        onOutletMarketsShown();
    }

    /**
     * Replaces the goods grid for the presenter's current market, which must be non-null here.
     * Compact mode is reset to off first; then, for a timed market, closed and not in forecast
     * clears the data, in forecast turns compact mode on, and open but not in forecast keeps it
     * off. Non-timed markets show the data unchanged.
     */
    public void replaceCommonList(List<SpecialSource> data) {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rcvCommonList);
        SpecialSaleAdapter adapter = (SpecialSaleAdapter) recyclerView.getAdapter();
        OutletMarket currentMarket = getPresenter().getCurrentMarket();
        adapter.setCompactMode(false);
        if (SourceTypeHelper.isTimedMarket(currentMarket.getType())) {
            // 未开放且不在预告期的市场不展示商品
            if (!currentMarket.isInForecast() && !currentMarket.isOpen()) {
                // Clearing changes the caller's list itself, so the emptiness checks below see
                // zero items and show the empty block.
                data.clear();
            } else {
                adapter.setCompactMode(currentMarket.isInForecast());
            }
        }
        adapter.replaceItems(data);
        updateRefreshState(true, data.isEmpty());
        // An empty result shows layoutEmptyContent and turns pull-to-refresh off; any items hide
        // it and turn pull-to-refresh back on. A closed timed market handed 20 items therefore
        // ends with an empty grid, the empty block and refresh disabled.
        if (data.isEmpty()) {
            ViewUtils2.visibleViews(rootView.findViewById(R.id.layoutEmptyContent));
            setPullRefreshEnabled(false);
        } else {
            setPullRefreshEnabled(true);
            ViewUtils2.goneViews(rootView.findViewById(R.id.layoutEmptyContent));
        }
        // The ad cover is rebound on each replace so it follows the current market and its scene.
        bindOutletAdCover(rootView, getPresenter().getCurrentMarket());
    }

    /**
     * Shows the online-buy title again, which hideNetBuyTitle may have hidden, then replaces the
     * list contents; initBuyOnlineList must have installed the adapter.
     */
    public void updateBuyOnlineList(List<FengBrandInfo> brands) {
        ViewUtils2.visibleViews(findViewById(R.id.layoutNetBuyTitle));
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rcvBuyOnlineList);
        BuyOnlineGoodAdapter adapter = (BuyOnlineGoodAdapter) recyclerView.getAdapter();
        adapter.replaceItems(brands);
    }


    /**
     * 绑定Banner1
     */
    private void bindBanner1(View rootView, AppIndexModel indexModel) {
        // First banner carousel, built like bindBanner2 except that an empty list hides nothing
        // and the analytics event is logged after the banner lookup.
        final List<HomeBannerModel> banners = indexModel.getIndex1List();
        if (StringUtils.isEmpty(banners)) {
            return;
        }
        Banner bannerView = (Banner) this.rootView.findViewById(R.id.banner);
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (HomeBannerModel bannerModel : banners) {
            if (bannerModel != null) {
                bannerModel.setDetailModel(SourceTypeHelper.parseDetail(bannerModel.getDetail()));
                images.add(bannerModel.getCover());
                titles.add("");
            }
        }
        //设置banner样式
        bannerView.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        bannerView.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                ImageLoader2.loadSimple(context, (String) path, imageView);
            }
        });
        //设置图片集合
        bannerView.setImages(images);
        //设置banner动画效果
        bannerView
                .setBannerAnimation(Transformer.Default);
        //设置标题集合（当banner样式有显示title时）
        bannerView.setBannerTitles(titles);
        //设置自动轮播，默认为true
        bannerView.setDelayTime(3000);
        bannerView.isAutoPlay(true);
        //设置指示器位置（当banner模式中有指示器时）
        bannerView.setIndicatorGravity(BannerConfig.CENTER)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        HomeBannerModel banner = banners.get(position);
                        boolean isShare = JumpDispatcher.isShare(banner.getType());
                        MobclickAgent.onEvent(activity, "click_home_banner_1");
                        if (isShare) {
                            HomeBannerModel.DetailModel detail = banner.getDetailModel();
                            getPresenter().setShareContent(detail.getTitle(), detail.getUrl(), detail.getDesc());
                            shareDialog.show();
                        } else {
                            JumpDispatcher.dispatchBanner(activity, banner);
                        }

                    }
                }).start();
    }

    /**
     * 绑定每日推荐文章
     */
    private void bindDailyArticle(View rootView, AppIndexModel indexModel) {
        // Fills the daily article title and tag from the index's PGC fields; the PGC layout click
        // in bindQuickEntries opens the article by getPgcId.
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tvDailyArticleTitle);
        TextView tvSubTitle = (TextView) rootView.findViewById(R.id.tvDailyArticleSubTitle);
        TextViewHelper.setText(tvTitle, indexModel.getPgcTitle());
        TextViewHelper.setText(tvSubTitle, indexModel.getPgcTag());
    }

    private void bindTopSection(View rootView, AppIndexModel indexModel) {

    }

    private void bindMiddleSection(View rootView, AppIndexModel indexModel) {

    }

    private void bindBottomSection(View rootView, AppIndexModel indexModel) {

    }

    private void onOutletMarketsShown() {
    }

    public void hideNetBuyTitle(boolean isShowRefresh, String errorMsg) {
        // Hides the online-buy title block; updateBuyOnlineList shows it again.
        ViewUtils2.goneViews(findViewById(R.id.layoutNetBuyTitle));
    }

    public void onMarketsLoadFailed(String errorMsg) {
        // A market load failure is reported to finishRefresh as a failed refresh (true) with the
        // error message.
        finishRefresh(true, errorMsg);
    }

    /**
     * Adds a further page to the goods grid; an empty page adds nothing. updateRefreshState gets
     * false to mark an append rather than a full replace, plus the emptiness flag, so 0 items
     * gives (false, true) and 10 items gives (false, false).
     */
    public void appendCommonList(List<SpecialSource> data) {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rcvCommonList);
        SpecialSaleAdapter adapter = (SpecialSaleAdapter) recyclerView.getAdapter();
        if (!data.isEmpty()) {
            adapter.addItems(data);
        }
        updateRefreshState(false, data.isEmpty());
    }

    public void onGoodsLoadFailed(boolean isRefresh, String errorMsg) {
        // Passes the refresh-or-append flag through so finishRefresh ends the matching state.
        finishRefresh(isRefresh, errorMsg);
    }

    /**
     * Two-column goods grid with 8 dp gaps converted to pixels for the device, Hong Kong tags
     * shown, and nested scrolling and touch focus off. A tap picks the detail screen by source
     * type: discount to the HK good detail, online shopping to the buy-online detail, anything
     * else to the outlet detail together with the current market.
     */
    public void initCommonList(View rootView) {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rcvCommonList);


        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        SpecialSaleAdapter adapter = new SpecialSaleAdapter(activity);
        adapter.setShowHongKongTag(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpacingDecoration(DensityUtil.dp2px(activity, 8.0F), 2));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);

        adapter.setListener(new AdapterItemListener<SpecialSource, SpecialSaleAdapter.BaseSaleViewHolder>() {
            @Override
            public void onItemClick(int position, SpecialSource source, int viewId, SpecialSaleAdapter.BaseSaleViewHolder baseSaleViewHolder) {
                super.onItemClick(position, source, viewId, baseSaleViewHolder);
                // The current market is read at tap time, so it is whichever tab is selected then.
                OutletMarket currentMarket = getPresenter().getCurrentMarket();
                MobclickAgent.onEvent(activity, "recommend_watch", "首页推荐表款");
                // 根据模块类型跳转到不同的页面
                if (SourceTypeHelper.isDiscount(source.getType())) {
                    ActivityNavigator2.openHkGoodDetail(activity, source.getId());
                } else if (SourceTypeHelper.isOnlineShopping(source.getType())) {
                    ActivityNavigator2.openBuyOnlineGoodDetail(activity, source.getId());
                } else {
                    ActivityNavigator2.openOutletDetail(activity, source.getId(), currentMarket);
                }
            }
        });
    }

    @Override
    public RecommendPresenter createPresenter() {
        return new RecommendPresenter();
    }

    /**
     * Opens SimpleWebActivity with the given title, URL and status color, SHARE_IS_FULL set to
     * false, and the token returned by UserInfoManager.reloadToken(). It is static and takes the
     * Activity as a parameter, so it needs no fragment instance.
     */
    public static void openWebPage(Activity activity, String url, String title, String stateColor) {
        IntentBuilder.of(activity, SimpleWebActivity.class)
                .putExtra("TITLE", title).putExtra("URL", url)
                .putExtra("SHARE_IS_FULL", false)
                .putExtra("SHARE_STATE_COLOR", stateColor)
                .putExtra("TOKEN", UserInfoManager.getInstance().reloadToken())
                .start();
    }

    private void switchParentTab(String brandId) {
        // The parent must be a MainFragment; any other parent makes the cast throw.
        MainFragment mainFragment = (MainFragment) getParentFragment();
        mainFragment.moveHKSpecialTab(brandId);
    }

    public void updateHomeBrands(List<FengBrandInfo> brands) {
        // Replaces the home brand grid's items; initHomeBrands must have installed the
        // FengBrandAdapter.
        RecyclerView rcvHomeBrands = (RecyclerView) rootView.findViewById(R.id.rcvHomeBrands);
        FengBrandAdapter adapter = (FengBrandAdapter) rcvHomeBrands.getAdapter();
        adapter.replaceItems(brands);
    }

    public void bindIndex(AppIndexModel indexModel) {
        // A null index leaves every section untouched; otherwise each binder reads its own fields
        // from the same model in turn.
        if (indexModel == null) {
            return;
        }
        bindQuickEntries(rootView, indexModel);
        bindMainMenu(rootView, indexModel);
        bindBanner1(rootView, indexModel);
        bindBanner2(rootView, indexModel);
        bindDailyArticle(rootView, indexModel);
        bindDailySubject(rootView, indexModel);
        bindTopSection(rootView, indexModel);
        bindBottomSection(rootView, indexModel);
        bindMiddleSection(rootView, indexModel);
    }


    private void onDiscountTabSelected(String brandId) {
        StringUtils.isEmpty(brandId);

         ((MainFragment)getParentFragment()).moveOnlineShoppingTab(brandId);
    }

    void onOutletMarketClick(final OutletMarket catalog, String brandId) {
        // Opens a market only when it is open or in forecast, and shows a not-started toast
        // otherwise, including for a null market. A DISCOUNT market switches the parent to its HK
        // special tab with an empty brand id turned into null, so ("DISCOUNT", "") calls
        // switchParentTab(null); any other type opens the outlet goods list for the market id.
        if (catalog == null) {
            ToastUtils.showToast(ZiApp.getInstance(), "还未开始");
            return;
        }

        if (catalog.isOpen() || catalog.isInForecast()) {
            // equals is called on the type, so the market's type must be non-null here.
            if (catalog.getType().equals("DISCOUNT")) {
                if (StringUtils.isEmpty(brandId)) {
                    brandId = null;
                }
                switchParentTab(brandId);
            } else {
                ActivityNavigator2.openOutletGoodList(getActivity(), catalog.getId());
            }
        } else {
            ToastUtils.showToast(ZiApp.getInstance(), "还未开始");
        }

    }

    /**
     * Shows the market's ad image and makes a tap open that market. The image is the cover of the
     * scene MarketStatusUtil picks from the current and next scene; with no scene, or a scene
     * whose cover is null, the market's own cover is used. With market cover A and picked scene
     * cover B it shows B; if the scene's cover is null it shows A.
     */
    private void bindOutletAdCover(final View rootView, final OutletMarket market) {
        if (market == null) return;
        String adUrl = market.getCover();

        // getAnnotation() must be non-null; only the market itself is checked above.
        OutletMarket.NextScene scene = MarketStatusUtil.pickScene(
                market.getAnnotation().getCurrentScene(),
                market.getAnnotation().getNextScene()
        );

        if (scene != null) {
            adUrl = scene.getCover();
        }
        if (adUrl == null) {
            adUrl = market.getCover();
        }
        ImageView ivOutletAdCover = (ImageView) rootView.findViewById(R.id.ivOutletAdCover);
        // Logs the chosen URL under the WatchDa tag before loading it.
        XLog.infoTagged("WatchDa", "bindOutletAdCover:" + adUrl);
        ImageLoader2.loadSimple(activity, adUrl, ivOutletAdCover);
        ivOutletAdCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOutletMarketClick(market, null);
            }
        });

    }
}
