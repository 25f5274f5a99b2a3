/*
 * Hosts the main screen: a five-tab bottom bar, a pager with four fragment pages, and a side
 * drawer that can only be opened from code. onInitView registers for publish-success events,
 * builds the publisher, tabs, pager and drawer in that order, and then asks the MainPresenter to
 * load data. Fragments and the presenter reach back through public methods such as handleCommand,
 * selectLoginTab, refreshUserFragment and showVersionInfo. The middle publish tab has no page of
 * its own: selecting it runs the publish flow and switches back, so tab and page indices differ by
 * one above it. The publisher and the event observer are released in onDestroy.
 */
package com.cydanix.watch.main;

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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.theme.ThemeManager;
import com.cydanix.watch.base.bus.EventBus;
import com.cydanix.watch.base.component.ActivityEventHandler;
import com.cydanix.watch.base.component.ActivityIntentBuilder;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.dialog.ConfirmDialog;
import com.cydanix.watch.base.ui.dialog.ConfirmDialog2;
import com.cydanix.watch.base.ui.dialog.ConfirmDialogListener;
import com.cydanix.watch.base.ui.views.DuViewPager;
import com.cydanix.watch.community.CommunityFragment;
import com.cydanix.watch.community.generate.UgcPublisher;
import com.cydanix.watch.community.homepage.UserHomeActivity;
import com.cydanix.watch.data.adapter.FragmentListAdapter;
import com.cydanix.watch.data.user.UserManager;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.model.VersionInfo;
import com.cydanix.watch.main.home.HomeFragment;
import com.cydanix.watch.main.search.SearchFragment;
import com.cydanix.watch.user.UserFragment;
import com.cydanix.watch.user.faq.FaqMainActivity;
import com.cydanix.watch.user.follow.MyFollowActivity;
import com.cydanix.watch.user.liked.MyLikeActivity;
import com.cydanix.watch.user.message.MyMessageActivity;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

/**
 * 主页入口
 */
public class MainActivity extends BaseMvpActivity implements ActivityEventHandler.ActivityEventListener {
    private String tag = "MainActivity";

    /**
     * Pages in pager order are home, search, community and user. selectCommunityTab and
     * refreshUserFragment cast by list position, so list index 2 must stay the CommunityFragment
     * and index 3 the UserFragment.
     */
    private List<Fragment> fragments;//tabLayout 的页面集合;
    private TabLayout tabLayoutBottom;//底部的 Tab;

    private DrawerLayout drawerLayout;//侧滑菜单的容器;
    private DuViewPager viewPagerMain;//用于显示多个 Fragment

    // 底部 Tab 页的索引
    private final int tabIndexHome=0;
    /**
     * These positions also index createTabView's arrays. The publish tab at 2 has no pager page,
     * so tabs 3 and 4 map to pages 2 and 3.
     */
    private final int tabIndexSearch=1;
    private final int tabIndexPublish=2;
    private final int tabIndexCommunity=3;
    private final int tabIndexUser=4;
    /**
     * Created in onInitView and released in onDestroy; onPublishClicked needs it set before a
     * logged-in user taps publish.
     */
    private UgcPublisher ugcPublisher;

    /**
     * The publish observer is registered before any view is built. Data loading is requested last,
     * after the tabs, pager and drawer exist, and the elapsed time is logged.
     */
    @Override
    protected void onInitView(@Nullable Bundle b) {
        Log.i("WatchDa", "MainActivity enter, " +this);
        registerPublishListener();
        long startTime=System.currentTimeMillis();
            initBaseView();
            initUgcPublisher();
            initBottomTabs();
            initViewPager();
            initDrawer();
            ((MainPresenter) getPresenter()).loadData();
        Log.d("WatchDa", "MainActivity onInitView cost:"+ (System.currentTimeMillis()-startTime));
    }

    /**
     * Both buttons dismiss the dialog first. Only the confirm button triggers the presenter's
     * logout, and only when a presenter exists.
     */
    private void showLogoutDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage("是否退出帐号");
        dialog.setListener(new ConfirmDialogListener() {
            @Override
            public void onCancelClick(View v) {
                dialog.dismiss();
            }

            @Override
            public void onConfirmClick(View v) {
                dialog.dismiss();
                if (getPresenter()!=null){ ((MainPresenter) getPresenter()).logout();}

            }
        });
        dialog.show();
    }

    private void initUgcPublisher() {
        ugcPublisher = new UgcPublisher(this);
    }

    /**
     * Tabs are added in index order, so each tab's position equals its tabIndex constant. The
     * selection listener is attached only after all five tabs are added.
     */
    private void initBottomTabs() {
        tabLayoutBottom = (TabLayout) findViewById(R.id.tabLayoutBottom);
        TabLayout.Tab homeTab=tabLayoutBottom.newTab();
        homeTab.setCustomView(createTabView(tabIndexHome));
        tabLayoutBottom.addTab(homeTab);

        TabLayout.Tab tabSearch=tabLayoutBottom.newTab();
        tabSearch.setCustomView(createTabView(tabIndexSearch));
        tabLayoutBottom.addTab(tabSearch);

        TabLayout.Tab tabPublish=tabLayoutBottom.newTab();
        tabPublish.setCustomView(createTabView(tabIndexPublish));
        tabLayoutBottom.addTab(tabPublish);

        TabLayout.Tab tabCommunity=tabLayoutBottom.newTab();
        tabCommunity.setCustomView(createTabView(tabIndexCommunity));
        tabLayoutBottom.addTab(tabCommunity);

        final TabLayout.Tab tabUser=tabLayoutBottom.newTab();
        tabUser.setCustomView(createTabView(tabIndexUser));
        tabLayoutBottom.addTab(tabUser);

        // 选中的 Tab 需要绑定动作;
        tabLayoutBottom.addOnTabSelectedListener(new TabSelectedListener());
    }

    /**
     * An offscreen limit of 4 is more than the three neighbours any of the four pages can have, so
     * the ViewPager keeps every page alive while the user switches tabs.
     */
    private void initViewPager() {
        viewPagerMain= (DuViewPager)findViewById(R.id.viewPagerNewMain);
        fragments =new LinkedList<>();
        fragments.add(HomeFragment.newInstance("",""));
        fragments.add(SearchFragment.newInstance("", ""));
        fragments.add(CommunityFragment.newInstance("", ""));

        fragments.add(UserFragment.newInstance("", ""));
        FragmentListAdapter fragmentListAdapter=new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPagerMain.setAdapter(fragmentListAdapter);
        viewPagerMain.setScanScroll(false);
        viewPagerMain.setOffscreenPageLimit(4);
    }

    // 填充侧滑菜单
    private void initDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        //禁止手动滑动
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setClipToPadding(false);
        // navigation menu
        toggle.syncState();
        // The four menu items and both header buttons share menuClickListener, which closes the
        // drawer after handling any of them.
        View menuLayout= findViewById(R.id.layoutMenuContent);
        menuLayout.findViewById(R.id.navMyPage).setOnClickListener(menuClickListener);
        menuLayout.findViewById(R.id.navFollowUser).setOnClickListener(menuClickListener);
        menuLayout.findViewById(R.id.navMyLike).setOnClickListener(menuClickListener);
        menuLayout.findViewById(R.id.navLogOut).setOnClickListener(menuClickListener);
        // head item's listener
        View headLayout=findViewById(R.id.menuLayoutHead);
        headLayout.findViewById(R.id.navHeadBtn).setOnClickListener(menuClickListener);
        headLayout.findViewById(R.id.navHeadFaqBtn).setOnClickListener(menuClickListener);
        // The menu content's parent view gets the current theme's menu background.
        applyDrawerBackground((View)menuLayout.getParent());
    }

    private void applyDrawerBackground(View drawer) {
        if(drawer!=null) {
            drawer.setBackground(ThemeManager.getInstance().getCurrentTheme().getMenuBackground());
        }
    }

    @Override
    protected void onResumeTracking() {
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPauseTracking() {
        MobclickAgent.onPause(this);
    }

    public MainPresenter newMainPresenter() {
        return new MainPresenter();
    }

    /**
     * Null and unrecognised commands are ignored. "GO_LOGIN" switches to the user tab, and
     * "SHOW_SLIDE_MENU" opens the locked drawer from its start edge.
     */
    @Override
    public void handleCommand(String cmd) {
        if(null==cmd){return;}
        if(cmd.equals("GO_LOGIN")){
            selectLoginTab();
        } else if(cmd.equals("SHOW_SLIDE_MENU")) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    // 切换到用户 tab 页
    public void selectLoginTab() {
        // getTabAt returns null for an index outside the tab range, hence the check.
        TabLayout.Tab userTab=tabLayoutBottom.getTabAt(tabIndexUser);
        if(userTab!=null) {
            userTab.select();
        }
    }

    // 选中社区 TAB
    public void selectCommunityTab() {
        // If the community tab is not already selected, selecting it runs TabSelectedListener,
        // which moves the pager to page 2. The fragment at list index 2 is then refreshed either
        // way.
        TabLayout.Tab community=tabLayoutBottom.getTabAt(tabIndexCommunity);
        if(community!=null) {
            community.select();
            ((CommunityFragment) fragments.get(2)).refresh();
        }
    }

    public void openMyMessage() {
        Intent intent=new Intent(MainActivity.this, MyMessageActivity.class);
        MainActivity.this.startActivity(intent);
    }

    public void openMyLike() {
        startActivity(new Intent(this, MyLikeActivity.class));
    }

    /**
     * Maps tab positions to pager pages and keeps the publish tab from staying selected.
     */
    private class TabSelectedListener implements TabLayout.OnTabSelectedListener {

        /**
         * Last non-publish tab that was selected. While it is still null, a publish tap falls back
         * to the home tab.
         */
        TabLayout.Tab lastSelectedTab;

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            tab.getCustomView().findViewById(R.id.ivBottomTabTitle).setSelected(true);
            tab.getCustomView().findViewById(R.id.tvBottomTabText).setSelected(true);
            int position=tab.getPosition();
            // Publish tab: the publish flow starts, then the previous tab is selected again so the
            // bar matches the page still on screen. That selection calls onTabSelected for the old
            // tab, which takes the else branch.
            if(position==tabIndexPublish) {
                onPublishClicked();
                if(lastSelectedTab==null) {
                    lastSelectedTab=tabLayoutBottom.getTabAt(tabIndexHome);
                }
                lastSelectedTab.select();
            } else {
                lastSelectedTab=tab;
                // Example: the community tab (3) becomes page 2 and the user tab (4) becomes page
                // 3, while home and search keep 0 and 1.
                if(position>tabIndexPublish) {
                    position--;//修正为原来的索引.
                }
                viewPagerMain.setCurrentItem(position, true);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            tab.getCustomView().findViewById(R.id.ivBottomTabTitle).setSelected(false);
        }

        /**
         * Reselecting the publish tab also starts the publish flow; other tabs ignore reselection.
         */
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            if(tab.getPosition()==tabIndexPublish) {
                onPublishClicked();
            }
        }
    }


    private class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            TabLayout.Tab currentTab = tabLayoutBottom.getTabAt(position);
            currentTab.select();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Opens the signed-in user's home page. It does nothing when UserManager holds no user info.
     */
    void openMyPage() {
        UserInfo userInfo= UserManager.getInstance().getUserInfo();
        if(userInfo!=null) {
            UserHomeActivity.startWithNickname(MainActivity.this,
                    userInfo.getUserId(), userInfo.getNickName(), userInfo.getAvatar());
        }
    }

    private void openMyFollow() {
        Intent intent = new Intent(MainActivity.this, MyFollowActivity.class);
        startActivity(intent);
    }

    /**
     * nav_camera and navHeadBtn do nothing. The drawer is still closed after every click,
     * including ids that match no case.
     */
    View.OnClickListener menuClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.nav_camera:
                    break;
                case R.id.navMyPage:
                    openMyPage();
                    break;
                case R.id.navMyLike:
                    openMyLike();
                    break;
                case R.id.navFollowUser:
                    openMyFollow();
                    break;
                case R.id.navLogOut:
                    showLogoutDialog();
                    break;
                case R.id.navHeadBtn:
                    break;
                case R.id.navHeadFaqBtn:
                    ActivityIntentBuilder.with(MainActivity.this, FaqMainActivity.class).start();
                    break;
            }
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        }
    };

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_main;
    }

    @Override
    public BasePresenter createPresenter() {
        return newMainPresenter();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
    }

    public void refreshUserFragment() {
        ((UserFragment)fragments.get(3)).refreshUserInfo();
    }

    /**
     * Fills the drawer's app address and version-name fields; v must be non-null.
     */
    public void showVersionInfo(VersionInfo v) {
        View menuLayout= findViewById(R.id.layoutMenuContent);
        TextView addressTv = (TextView)menuLayout.findViewById(R.id.tvAppAdress);
        addressTv.setText(v.getApp_address());
        TextView versionTv = (TextView)menuLayout.findViewById(R.id.tvAppVersionName);
        versionTv.setText(v.getAndroidVersionName());
    }


    /**
     * i must be 0 to 4, because it indexes two parallel arrays in tab order: icon drawables and
     * titles. For example, createTabView(3) gives the community icon and the fourth title. The
     * publish tab's title is empty and its text view is hidden, so only its icon shows.
     */
    private View createTabView(int i) {
        int[] ivTitleBgIds = new int[]{
                R.drawable.bottom_tab_home_bg,
                R.drawable.bottom_tab_search_bg,
                R.drawable.bottom_tab_pub_btn,
                R.drawable.bottom_tab_community_bg,
                R.drawable.bottom_tab_user_bg,
        };

        getResources();
        String[] titles = new String[]{"推荐", "寻表", "", "社区", "我的"};

        View tabView = getLayoutInflater().inflate(R.layout.bottom_tab_title, null);
        ImageView imageView =(ImageView)tabView.findViewById(R.id.ivBottomTabTitle);
        imageView.setImageResource(ivTitleBgIds[i]);
        TextView tvViewById = (TextView)tabView.findViewById(R.id.tvBottomTabText);
        tvViewById.setText(titles[i]);
        if(R.drawable.bottom_tab_pub_btn==ivTitleBgIds[i]) {
            tvViewById.setVisibility(View.GONE);
        }
        return tabView;
    }

    /**
     * A user who is not logged in gets a dialog with the login-required message instead of the
     * publisher. Otherwise publishing is handed to the UgcPublisher.
     */
    public void onPublishClicked() {
        if(UserManager.getInstance().isNotLoggedIn()) {
            ConfirmDialog2.show(this, getString(R.string.msg_dialog_need_login_publish_ugc));
        } else {
            ugcPublisher.publish();
        }
    }

    /**
     * Time of the last back press that showed the exit hint; 0 until the first press.
     */
    private long lastBackPressTime=0;

    /**
     * The activity exits only on a second press within 2000 ms of the hint. Example: a press at t
     * shows the toast, a press at t+1500 finishes, and a press at t+2500 shows the toast again and
     * restarts the window. The first press always shows the hint, because the current time minus 0
     * exceeds 2000.
     */
    @Override
    public void onBackPressed() {
        long now=System.currentTimeMillis();
        if(now-lastBackPressTime>2000) {
            ToastUtils.showLong(getApplicationContext(), R.string.msg_tip_exit);
            lastBackPressTime=now;
        } else {
            finish();
        }
    }

    /**
     * The observer is bound to this activity as owner under the PUBLISH_SUCCESS key. onDestroy
     * removes the same observer with the same key and type.
     */
    private void registerPublishListener() {
        EventBus.observe("com.cydanix.watch.event.PUBLISH_SUCCESS", this, publishObserver, Integer.class);
    }

    /**
     * On each publish-success event, shows a short toast and then switches to the community tab
     * and refreshes it.
     */
    private Observer<Integer> publishObserver =new Observer<Integer>(){
        @Override
        public void onChanged(@Nullable Integer aInteger) {
            onPublishSuccess(aInteger);
        }

        public void onPublishSuccess(@Nullable Integer aInteger) {
            ToastUtils.showShort(ZiApp.getInstance(), R.string.msg_publish_ugc_success);
            selectCommunityTab();
        }
    };

    /**
     * Releases the publisher and removes the event observer before the base class teardown runs.
     */
    @Override
    protected void onDestroy() {
        if(ugcPublisher!=null){
            ugcPublisher.release();
        }
        EventBus.removeObserver("com.cydanix.watch.event.PUBLISH_SUCCESS", publishObserver, Integer.class);
        super.onDestroy();
    }

}
