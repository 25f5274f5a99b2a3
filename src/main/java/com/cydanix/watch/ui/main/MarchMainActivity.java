package com.cydanix.watch.ui.main;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.bus.HighBusEvent;
import com.cydanix.watch.base.component.BaseFragment;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.base.ui.views.DuViewPager;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.remote.sse.SSEHeres;
import com.cydanix.watch.adapter2.TabFragmentStateAdapter;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.data.model.ActiveLoginDay;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.model.VersionInfo;
import com.cydanix.watch.data.model.layout.Params;
import com.cydanix.watch.module.community.generate.ReadyPublishDialog;
import com.cydanix.watch.ui.my.box.follow.MyFollowActivity;
import com.cydanix.watch.ui.my.box.liked.MyLikeActivity;
import com.cydanix.watch.ui.my.box.message.MyMessageActivity;
import com.cydanix.watch.ui.my.faq.FaqMainActivity;
import com.cydanix.watch.ui.my.loginmmm.register.FuckRegisteSuccessActivity;
import com.cydanix.watch.bottommenu2.ShareMenu;
import com.cydanix.watch.dialog.ClickListener;
import com.cydanix.watch.dialog.DialogBuilder;
import com.cydanix.watch.ui.ai.AIMentorFragment;
import com.cydanix.watch.ui.home.HomeFragment;
import com.cydanix.watch.ui.my.MyCenterFragment;
import com.cydanix.watch.ui.social.main.NovSocialHomeFragment;
import com.cydanix.watch.ui.transaction.entry.MainFragment;
import com.cydanix.watch.theme.ThemeManager;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.dialog.CashDialog;
import com.cydanix.watch.dialog.CommonDialog;
import com.cydanix.watch.dialog.DialogButtonListener;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

public class MarchMainActivity extends BaseMvpActivity<MainPresenter> implements BaseFragment.LoadingListener {


    private String tag = "MarchMainActivity";

    private TabLayout bottomTabs;
    private DuViewPager mainPager;
    /**
     * There are six tabs but only five pages, because the publish tab has none. Page 0 is home, 1
     * is trading (the main fragment), 2 is search (the AI page, tab 3), 3 is community (tab 4) and
     * 4 is user (tab 5).
     */
    private List<Fragment> fragments;
    private final int homeTab = 0;
    private final int mainTab = 1;
    private final int publishTab = 2;
    private final int searchTab = 3;
    private final int communityTab = 4;
    private final int userTab = 5;
    private HomeFragment homeFragment;
    private MainFragment mainFragment;
    private MyCenterFragment myCenterFragment;
    private ShareMenu shareMenu;
    private Params.JumpProperty shareProperty;
    private DrawerLayout drawerLayout;

    private void openFollowUsers() {
        Intent intent = new Intent(this, MyFollowActivity.class);
        startActivity(intent);
    }

    private CashDialog cashRewardDialog;
    private void ensureCashRewardDialog() {
        if (cashRewardDialog == null) {
            cashRewardDialog = new CashDialog();
        }
    }


    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.navHeadBtn) {
            } else if (id == R.id.navMyPage) {
                openMyPage();
            } else if (id == R.id.navMyLike) {
                openMyLike();

            } else if (id == R.id.navFollowUser) {
                openFollowUsers();

            } else if (id == R.id.navLogOut) {
                confirmLogout(false);

            } else if (id == R.id.navLogOut2) {
                confirmLogout(true);

            } else if (id == R.id.navHeadFaqBtn) {
                IntentBuilder.of(MarchMainActivity.this, FaqMainActivity.class)
                        .start();
            } else if (id == R.id.nav_camera)
            {}

            // Every menu click closes the drawer, including ids with no action.
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        }
    };

    private void initPublishHelper() {
        publishDialog = new ReadyPublishDialog(this);
    }

    private void initDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // Users cannot swipe the drawer open. It opens only through the "SHOW_SLIDE_MENU" message.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        drawerLayout.setClipToPadding(false);
        toggle.syncState();
        View menuLayout = findViewById(R.id.layoutMenuContent);
        menuLayout.findViewById(R.id.navMyPage).setOnClickListener(menuClickListener);
        menuLayout.findViewById(R.id.navFollowUser).setOnClickListener(menuClickListener);
        menuLayout.findViewById(R.id.navMyLike).setOnClickListener(menuClickListener);
        menuLayout.findViewById(R.id.navLogOut).setOnClickListener(menuClickListener);
        menuLayout.findViewById(R.id.navLogOut2).setOnClickListener(menuClickListener);

        View menuHead = findViewById(R.id.menuLayoutHead);
        menuHead.findViewById(R.id.navHeadBtn).setOnClickListener(menuClickListener);
        menuHead.findViewById(R.id.navHeadFaqBtn).setOnClickListener(menuClickListener);

        applyBackground((View) menuLayout.getParent());
    }

    private void initBottomTabs() {
        bottomTabs    = findViewById(R.id.tabLayoutBottom);
        TabLayout.Tab tabHome = bottomTabs.newTab();
        tabHome.setCustomView(createTabView(homeTab));
        bottomTabs.addTab(tabHome);

        TabLayout.Tab tabMain = bottomTabs.newTab();
        tabMain.setCustomView(createTabView(mainTab));
        bottomTabs.addTab(tabMain);

        TabLayout.Tab tabPublish = bottomTabs.newTab();
        tabPublish.setCustomView(createTabView(publishTab));
        bottomTabs.addTab(tabPublish);

        TabLayout.Tab tabSearch = bottomTabs.newTab();
        tabSearch.setCustomView(createTabView(searchTab));
        bottomTabs.addTab(tabSearch);

        TabLayout.Tab tabCommunity = bottomTabs.newTab();
        tabCommunity.setCustomView(createTabView(communityTab));
        bottomTabs.addTab(tabCommunity);

        TabLayout.Tab tabUser = bottomTabs.newTab();
        tabUser.setCustomView(createTabView(userTab));
        bottomTabs.addTab(tabUser);


        // The listener is attached after all tabs are added, so selecting the first tab
        // automatically does not touch mainPager before initPager has run.
        bottomTabs.addOnTabSelectedListener(new TabSelectedListener());
    }

    private void initPager() {
        mainPager = findViewById(R.id.viewPagerNewMain);

        // This order must follow the tabs with publish skipped.
        homeFragment = new HomeFragment();
        mainFragment = MainFragment.newInstance("", "");
        myCenterFragment = new MyCenterFragment();
        fragments = new LinkedList<>();
        fragments.add(homeFragment);
        fragments.add(mainFragment);
        fragments.add(new AIMentorFragment());
        fragments.add(new NovSocialHomeFragment());
        fragments.add(myCenterFragment);

        TabFragmentStateAdapter adapter = new TabFragmentStateAdapter(
                getSupportFragmentManager(), fragments);
        mainPager.setAdapter(adapter);

        mainPager.setScanScroll(false);

        // A limit of 4 covers every other page of the five, so switching tabs never tears a page
        // down.
        mainPager.setOffscreenPageLimit(4);
    }

    private void registerPublishEvent() {
        HighBusEvent.register("com.cydanix.watch.event.PUBLISH_SUCCESS", this, publishObserver, Integer.class);
    }

    private void confirmLogout(boolean cancel) {
        CommonDialog dialog = new CommonDialog(MarchMainActivity.this);
        // false asks to log out and true asks to cancel the account. Both confirm into the same
        // presenter call.
        dialog.setMessage(cancel?"是否注销帐号":"是否退出帐号");
        dialog.setListener(new DialogButtonListener() {
            @Override
            public void onPositiveClick(View v) {
                dialog.dismiss();
                if (getPresenter() != null)
                    getPresenter().loginOut();
            }

            @Override
            public void onNegativeClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private ReadyPublishDialog publishDialog;

    @Override
    protected void pausePageStats() {
        MobclickAgent.onPause(this);
    }

    @Override
    protected void resumePageStats() {
        MobclickAgent.onResume(this);
    }

    /**
     * Selecting the tab goes through onTabSelected, which moves the pager to page 4.
     */
    public void selectUserTab() {
        selectTab(userTab);
    }

    public void selectHomeTab() {
        selectTab(homeTab);
    }

    public void selectSearchTab() {
        selectTab(searchTab);
    }

    public void selectCommunityTab() {
        selectTab(communityTab);
    }

    public void showMainTab() {
        selectTab(mainTab);
    }

    private void selectTab(int position) {
        TabLayout.Tab tab = bottomTabs.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * Selects the home tab and its sub-page of the given type (TAB_FOLLOW, TAB_INDEX, ...).
     */
    public void moveHomePage(String tabType) {
        selectHomeTab();
        homeFragment.selectTab(tabType);
    }

    /** The Hong Kong discount page of the trading tab; a null brand applies no brand. */
    public void showDiscountSale(String brandId) {
        showMainTab();
        mainFragment.moveHKSpecialTab(brandId);
    }

    /** The online shopping page of the trading tab; a null brand applies no brand. */
    public void showOnlineShopping(String brandId) {
        showMainTab();
        mainFragment.moveOnlineShoppingTab(brandId);
    }

    /**
     * Handles a layout action by its name inside this screen, with the same names as JumpTabHelper:
     * the home sub-pages, FORUM, AI_PAGE and MINE. Other names are only logged.
     */
    public void handleJump(String name) {
        if (name == null) {
            return;
        }
        if (name.equals("TAB_FOLLOW") || name.equals("TAB_INDEX") || name.equals("TAB_SPECIAL")
                || name.equals("TAB_SHOP") || name.equals("TAB_VIDEO")) {
            moveHomePage(name);
        } else if (name.equals("FORUM")) {
            selectCommunityTab();
        } else if (name.equals("AI_PAGE")) {
            selectSearchTab();
        } else if (name.equals("MINE")) {
            selectUserTab();
        } else {
            XLog.warnTagged(tag, "handleJump unknown action:" + name, new Object[0]);
        }
    }

    /**
     * Shows the share menu for a SHARE action; the chosen item shares or copies this property.
     */
    public void showShare(Params.JumpProperty property) {
        shareProperty = property;
        if (shareMenu == null) {
            shareMenu = new ShareMenu(this);
            shareMenu.hideTipOffItem();
            shareMenu.setMenuClickListener(new ClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.menuItemShareWechatCircle) {
                        getPresenter().shareJump("weixin_circle", shareProperty);
                    } else if (id == R.id.menuItemShareWechat) {
                        getPresenter().shareJump("weixin", shareProperty);
                    } else if (id == R.id.menuItemShareQQ) {
                        getPresenter().shareJump("qq", shareProperty);
                    } else if (id == R.id.menuItemShareQQZone) {
                        getPresenter().shareJump("qq_zone", shareProperty);
                    } else if (id == R.id.menuItemShareSinaWeibo) {
                        getPresenter().shareJump("sina", shareProperty);
                    } else if (id == R.id.menuItemShareCopyUrl) {
                        getPresenter().copyJumpUrl(shareProperty);
                    }
                }
            });
        }
        shareMenu.show();
    }

    public void openMyMessage() {
        startActivity(new Intent(this, MyMessageActivity.class));
    }

    public void openMyLike() {
        startActivity(new Intent(this, MyLikeActivity.class));
    }

    public void refreshCommunityTab() {
        selectCommunityTab();
    }

    void openMyPage() {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo == null)
            return;
        String id = userInfo.getUserId();

        ActivityNavigator2.openUserHome(this, id);
    }

    /** Called by the presenter once the local session is cleared. */
    public void onLoggedOut() {
        myCenterFragment.refreshUnLogin();
    }

    /**
     * Publishing needs a login token. Without one only a notice is shown.
     */
    public void openPublish() {
        if (UserInfoManager.getInstance().isTokenEmpty()) {
            AlertDialogs.showNotice(this, getString(R.string.msg_dialog_need_login_publish_ugc));
            return;
        }
        publishDialog.showDialog();
    }

    private class TabSelectedListener implements TabLayout.OnTabSelectedListener {


        TabLayout.Tab selectedTab;

        @Override
        public void onTabSelected(TabLayout.Tab tab) {

            tab.getCustomView().findViewById(R.id.ivBottomTabTitle).setSelected(true);
            tab.getCustomView().findViewById(R.id.tvBottomTabText).setSelected(true);

            int position   = tab.getPosition();
            // The publish tab never stays selected. It opens the publish dialog and reselects the
            // previous page tab, or home on the first time. That select() comes back through here
            // and maps normally.
            if (position != publishTab) {
                selectedTab = tab;
                    // the publish tab has no page, so later tabs map one page back
                    if (position > publishTab) {
                        position--;
                    }
                // For example, tab 5 (user) shows page 4.
                mainPager.setCurrentItem(position, true);

            } else {
                openPublish();
                if (selectedTab == null)
                    selectedTab = bottomTabs.getTabAt(homeTab);
                selectedTab.select();
            }

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            tab.getCustomView().findViewById(R.id.ivBottomTabTitle).setSelected(false);
            tab.getCustomView().findViewById(R.id.tvBottomTabText).setSelected(false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            if (position == publishTab) {
                openPublish();
            }

        }
    }

    private class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            bottomTabs.getTabAt(position).select();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private long lastBackPressTime = 0;

    /**
     * A second press within 2000 ms of the tip finishes the activity. A later press shows the tip
     * again and restarts the window.
     */
    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime > 2000) {
            ToastUtils.showShortToastRes(ZiApp.getInstance(), R.string.msg_tip_exit);
            lastBackPressTime = now;
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if(publishDialog != null){
            publishDialog.dismissDialog();
        }
        if(cashRewardDialog != null){
            cashRewardDialog.dismiss();
        }
        if (shareMenu != null) {
            shareMenu.dismiss();
        }

        // The key and type must match registerPublishEvent, or the observer stays registered.
        HighBusEvent.unregister("com.cydanix.watch.event.PUBLISH_SUCCESS", publishObserver, Integer.class);
        super.onDestroy();
        // The whole process ends once the activity is destroyed.
        System.exit(0);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
    }

    private View createTabView(int position) {

        // Both arrays are indexed by tab position and must stay in the order of the tab constants.
        // Only the publish entry hides its text.
        int icons[] = new int[]{
                R.drawable.bottom_tab_home_bg,
                R.drawable.bottom_tab_main_bg,
                R.drawable.bottom_tab_pub_btn,
                R.drawable.bottom_tab_search_bg,
                R.drawable.bottom_tab_community_bg,
                R.drawable.bottom_tab_user_bg
        };

        String tabTitles[] = new String[]{
                "推荐",
                "交易",
                "",
                "AI识表",
                "社区",
                "我的"
        };

        View fragmentView = getLayoutInflater().inflate(R.layout.bottom_tab_title, null);
        ImageView ivBottomTabTitleIcon = fragmentView.findViewById(R.id.ivBottomTabTitle);
        ivBottomTabTitleIcon.setImageResource(icons[position]);

        TextView tvBottomTabText    = fragmentView.findViewById(R.id.tvBottomTabText);
        tvBottomTabText.setText(tabTitles[position]);
        if (R.drawable.bottom_tab_pub_btn == icons[position]) {
            tvBottomTabText.setVisibility(View.GONE);
        }
        return fragmentView;
    }

    /**
     * When a publish succeeds, this switches to the community tab and shows its share view.
     */
    private Observer<Integer> publishObserver = new Observer<Integer>() {
        @Override
        public void onChanged(@Nullable Integer integer) {
            ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_publish_ugc_success);
            refreshCommunityTab();
        }
    };

    /**
     * Fragments use this callback as a message channel. "GO_LOGIN" switches to the user tab,
     * "SHOW_SLIDE_MENU" opens the drawer, and any other or null message is ignored.
     */
    @Override
    public void onShowLoading(String msg) {
        if (msg == null)
            return;

        if (msg.equals("GO_LOGIN")) {
            selectUserTab();
        } else if (msg.equals("SHOW_SLIDE_MENU")) {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_main;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        XLog.infoTagged("WatchDa", "MarchMainActivity enter, " + this, new Object[0]);
        registerPublishEvent();
        long start = System.currentTimeMillis();
        initMainTheme();

        // publishDialog must exist before any tab can call openPublish.
        initPublishHelper();
        initBottomTabs();
        initPager();
        initDrawer();

        getPresenter().checkVersion();
        XLog.debugTagged("WatchDa","MarchMainActivity onInitView cost:" + (System.currentTimeMillis() - start), new Object[0]);
        // With a stored token, this activity is started for result with request code 6001 on every
        // entry.
        if(!UserInfoManager.getInstance().isTokenEmpty()){
            IntentBuilder.of(this, FuckRegisteSuccessActivity.class).forResult(6001);
        }
        // the push channel of a session kept from before
        SSEHeres.getInstance().start();

        // showSevenDayCash uses cashRewardDialog without a null check, so the dialog has to be
        // created here, within onInitData.
        ensureCashRewardDialog();
    }

    private void applyBackground(View view) {
        if (view != null) {
            view.setBackground(ThemeManager.getInstance().getPrimaryTheme().getBackgroundDrawable());
        }
    }

    public void showAppInfo(VersionInfo versionInfo) {
        final View layoutMenuContent = findViewById(R.id.layoutMenuContent);

        TextView  tvAppAdress = layoutMenuContent.findViewById(R.id.tvAppAdress);
        tvAppAdress.setText(versionInfo.getApp_address());

        TextView tvAppVersionName = layoutMenuContent.findViewById(R.id.tvAppVersionName);
        tvAppVersionName.setText(versionInfo.getAndroidVersionName());
        // Login-day data is requested only after the version info has been shown.
        getPresenter().loadLoginDay();
    }

    /**
     * The 7-day login cash reward. The dialog shows only when isShow is "0", both counts are non-empty and step is at least
     * totalStepCount. With step "7" and total "7", it shows and reports back through sendLoginDay.
     * Both counts must be decimal integers, since parseInt throws otherwise.
     */
    public void showSevenDayCash(ActiveLoginDay activeLoginDay) {
        if(activeLoginDay.getIsShow() != null && activeLoginDay.getIsShow().equals("0")){
            if(activeLoginDay.getStep() != null && activeLoginDay.getStep().length() > 0
                    && activeLoginDay.getTotalStepCount() != null && activeLoginDay.getTotalStepCount().length() > 0){
                int step = Integer.parseInt(activeLoginDay.getStep());
                int totalStepCount = Integer.parseInt(activeLoginDay.getTotalStepCount());
                if(step >= totalStepCount){
                    cashRewardDialog.show(this, getResources().getString(R.string.text_cash_seven), activeLoginDay.getMoney(), getResources().getString(R.string.text_cash_seven_more) );
                    getPresenter().sendLoginDay();
                }
            }
        }

    }

    /**
     * Offered when the server's Android version is newer than this build; the upgrade button opens
     * the app market.
     */
    public void showUpdateDialog(VersionInfo versionInfo) {
        DialogBuilder.create(this, R.layout.dialog_common_update)
                .setTitle("更新啦~")
                .setOkText("立即升级")
                .setCancelText("以后再说")
                .setMessage("发现新版本 " + versionInfo.getAndroidVersionName())
                .setListener(new DialogBuilder.ButtonListener() {
                    @Override
                    public void onConfirm(View v) {
                        ActivityNavigator2.openAppInMarket(MarchMainActivity.this);
                    }

                    @Override
                    public void onCancel(View v) {
                    }
                })
                .show();
    }
}
