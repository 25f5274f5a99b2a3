/*
 * Builds and drives the personal-center screen. initView wires click handlers for the profile
 * header, the box shortcuts, the menu rows and the grid menu, then shows the logged-in or
 * logged-out layout depending on whether UserInfoManager holds a token. Data is requested through
 * MyCenterPresenter (loadUserInfo, loadPublishStatistics, loadClockInStatus) and written back
 * through the show and update methods, which fill the tvValue1 to tvValue5 counters, the red
 * points and the seller avatars. Login, logout and red-point events arrive over HighBusEvent; they
 * are registered in initView and unregistered in onDestroyView, so the two must stay paired. Child
 * pages are started with request codes 11, 2010, 2011 and 7004, and onActivityResult routes each
 * result to the handler that matches its code.
 */
package com.cydanix.watch.ui.my;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.bus.HighBusEvent;
import com.cydanix.watch.base.component.BaseFragment;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.cache.CoinDialogHelper;
import com.cydanix.watch.cache.RedPointManager;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.bottommenu.BottomMenuAdapter;
import com.cydanix.watch.bottommenu.BottomMenuItem;
import com.cydanix.watch.bottommenu.MenuItemSelectListener;
import com.cydanix.watch.navigation.ActivityNavigator;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.navigation.PageLauncher;
import com.cydanix.watch.uservip.BooleanFlags;
import com.cydanix.watch.uservip.VipIconHelper;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.model.UserWatchInfoBean;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.sse.SSEHeres;
import com.cydanix.watch.module.ad.toutiao.TTBannerHelper;
import com.cydanix.watch.ui.common.sell.biz.contact.CanContactBizActivity;
import com.cydanix.watch.ui.common.sell.mine.selling.MinePublishWatchActivity;
import com.cydanix.watch.ui.common.sell.publish.start.StartPublishWatchActivity;
import com.cydanix.watch.ui.my.active.UserActiveActivity;
import com.cydanix.watch.ui.my.box.message.MyMessageActivity;
import com.cydanix.watch.ui.my.coin.MyCoinActivity;
import com.cydanix.watch.ui.my.enquiried.MyEndEnquiryActivity;
import com.cydanix.watch.ui.my.enquiried.MyEnquiryActivity;
import com.cydanix.watch.ui.my.head.MyHeadPhotoActivity;
import com.cydanix.watch.ui.my.info.ChangeNickNameActivity;
import com.cydanix.watch.ui.my.loginnnn.ui.start.StartLoginActivity;
import com.cydanix.watch.ui.transaction.license.feng.MyLicensesActivity;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;
import com.cydanix.zilib.view.ViewUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.LinkedList;
import java.util.List;

/**
 * My center.
 * <p>
 * - user info
 * - my kinds of item
 */
public class MyCenterFragment extends BaseMvpFragment<MyCenterPresenter> {
    /**
     * Static, so one value is shared by every instance of this fragment and outlives any single
     * view.
     */
    public static         boolean needRefresh = false;
    public static         boolean hasClockedIn = false;
    private static final  String  TAG         = MyCenterFragment.class.getSimpleName();

    /**
     * Listener to communicate with hosted activity.
     */
    private BaseFragment.LoadingListener loadingListener;

    /**
     * Seller strip views are cached in fields by initUserViews and filled later by showSellerInfo,
     * which dereferences them, so showSellerInfo must not run before initView.
     */
    private View              sellerLayout;
    private TextView          publishText;
    private QMUIRadiusImageView sellerAvatar3;
    private QMUIRadiusImageView sellerAvatar2;
    private QMUIRadiusImageView sellerAvatar1;
    private ImageView sellerShadow;
    /**
     * Raw selling count from the last showSellerInfo call. It stays null until statistics arrive,
     * and the sale box click uses it to choose between the start-publishing page and the list of
     * the user's published watches.
     */
    private String            sellingCount;
    /**
     * Created once in initView and released with destroyAd in onDestroyView.
     */
    private TTBannerHelper adHelper;

    /**
     * The same observer is registered for both the login and the logout event, so it ignores the
     * payload for the decision and rechecks the token instead.
     */
    private Observer<String> loginObserver     = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String o) {
            // After a login event the token is non-empty and data is reloaded; after logout it is
            // empty and only the layout changes.
            boolean isLogin = !UserInfoManager.getInstance().isTokenEmpty();
            Log.d(TAG, "HighBusEvent onChanged, isLogin:" + isLogin + "  , o:" + o);
            if (isLogin) {
                // Requests go out before the layout switch; on logout no request is made and
                // updateLoginState dismisses loading and shows the logged-out layout.
                loadData();
            }
            updateLoginState(isLogin);
        }
    };
    /**
     * Receives the red-point type key pushed over the bus; passing isFromServer true lets
     * updateRedPoint also rewrite the number text, not just the dot.
     */
    private Observer<String> redPointObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String type) {
            XLog.infoTagged(SSEHeres.TAG, "redPointObserver:" + type, new Object[0]);
            updateRedPoint(type, true);
        }
    };

    private void openOfflineCoupons() {
        PageLauncher.openOfflineCoupons(getActivity());
    }

    private void openMyCoin() {
        PageLauncher.openMyCoin(getActivity());
    }

    private void openEnquiries() {
        PageLauncher.openEnquiries(getActivity());
    }

    private void openMyLevel() {
        ActivityNavigator.openMyLevel(getActivity());
    }

    private void openNetByFavor() {
        PageLauncher.openNetByFavor(getActivity());
    }

    /**
     * The list is optional in the layout: if the view is absent the method returns without setting
     * a layout manager or adapter.
     */
    private void initEnquiryList(View parentView) {
        RecyclerView myEnquiryList = (RecyclerView) parentView.findViewById(R.id.rcvMyEnquiryWatch);
        if (myEnquiryList == null) {
            return;
        }
        myEnquiryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        EnquiryPriceAdapter myAdapter = new EnquiryPriceAdapter(getActivity());
        myEnquiryList.setAdapter(myAdapter);
    }

    private void initSwipeRefresh(View parent) {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) parent.findViewById(R.id.swipeRefreshLayout);
        swipe.setColorSchemeColors(getResources().getColor(R.color.oct_bg_dark_blue));
        // A pull reloads everything through loadData; the spinner is stopped by hideRefreshing,
        // which both showLoginUI and showUnLoginUI call.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    /**
     * Every lookup is made against parent. initUserViews also caches the seller views and
     * publishText that showSellerInfo later writes to.
     */
    private void initViews(View parent) {
        initMyBox(parent);
        initEnquiryList(parent);
        initUserViews(parent);
        initMenuItems(parent);
    }

    /**
     * User information view, and my team entry view.
     *
     * @param parent parent view, must not null.
     */
    private void initUserViews(View parent) {
        final ImageView avatarView    = (ImageView) parent.findViewById(R.id.ivUserInfoAvatar);
        final TextView  userNameView  = (TextView) parent.findViewById(R.id.tvUserNickName);
        final TextView  loginOrRegisterView = (TextView) parent.findViewById(R.id.tvLoginOrRegister);

        // One listener serves the avatar, the nickname and the login text, comparing the clicked
        // view by identity. Any click without a token goes to login first, so the getUserInfo
        // calls below only run while a token is present.
        View.OnClickListener avatarClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoManager.getInstance().isTokenEmpty()) {
                    startLogin();
                    return;
                }
                if (v == avatarView) {
                    openHeadPhotoPage(UserInfoManager.getInstance().getUserInfo().getAvatar(),
                            getString(R.string.title_my_head));
                } else if (v == userNameView) {
                    String oldNickName = UserInfoManager.getInstance().getUserInfo().getNickName();
                    editNickName(oldNickName);
                } else if (v == loginOrRegisterView) {
                    startLogin();
                }
            }
        };
        avatarView.setOnClickListener(avatarClickListener);
        userNameView.setOnClickListener(avatarClickListener);
        loginOrRegisterView.setOnClickListener(avatarClickListener);

        // find each child views.
        View messageLayout = parent.findViewById(R.id.layoutMyMessage);
        View discountLicenseLayout = parent.findViewById(R.id.layoutMyDiscountLicense);
        View netByFavorLayout = parent.findViewById(R.id.layoutMyNetBuy);
        View queryLayout  = parent.findViewById(R.id.layoutMyQuery);
        View saleLayout = parent.findViewById(R.id.layoutMySale);
        View saleSuccessLayout = parent.findViewById(R.id.layoutMyFinishEnquiry);
        View fenxiaoEntry = parent.findViewById(R.id.ivFenxiaoEntry);
        // Kept in fields because showSellerInfo updates them after the network result arrives.
        // publishText is looked up inside the sale box, not the root, and the avatar views inside
        // the seller strip.
        sellerLayout = parent.findViewById(R.id.layoutMySeller);
        publishText = saleLayout.findViewById(R.id.txt_my_publish);
        sellerAvatar3 = sellerLayout.findViewById(R.id.ivMySeller3);
        sellerAvatar2 = sellerLayout.findViewById(R.id.ivMySeller2);
        sellerAvatar1 = sellerLayout.findViewById(R.id.ivMySeller1);
        sellerShadow = sellerLayout.findViewById(R.id.ivMySeller1Shadow);

        // Box shortcuts: without a token every box routes to login; otherwise each clicked view
        // maps to its destination by identity.
        View.OnClickListener boxClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoManager.getInstance().isTokenEmpty()) {
                    startLogin();
                    return;
                }
                if (v == messageLayout) {
                    openMessageCenter();
                } else if (v == saleLayout) {
                    // A missing, empty or non-positive selling count opens the start-publishing
                    // page with extra from=user; for example sellingCount "3" opens the list of
                    // published watches instead.
                    if (sellingCount == null || sellingCount.length() <= 0 || Integer.parseInt(sellingCount) <= 0) {
                        IntentBuilder.of(getActivity(), StartPublishWatchActivity.class)
                                .putExtra("from", "user")
                                .start();
                    }else{
                        IntentBuilder.of(getActivity(), MinePublishWatchActivity.class).start();
                    }
                } else if (v == sellerLayout) {
                    IntentBuilder.of(getActivity(), CanContactBizActivity.class).start();
                } else if (v == discountLicenseLayout) {
                    IntentBuilder.of(getActivity(), MyLicensesActivity.class).start();
                } else if (v == queryLayout) {
                    IntentBuilder.of(getActivity(), MyEnquiryActivity.class).start();
                } else if (v == saleSuccessLayout) {
                    IntentBuilder.of(getActivity(), MyEndEnquiryActivity.class).start();
                } else if (v == fenxiaoEntry){
                    // The web domain from RemoteSource is concatenated first and the user id is
                    // then formatted into the hash route, e.g. user id 42 gives the domain
                    // followed by /#/fenxiao/qrcode/42.
                    String orderDetailUrl = String.format(RemoteSource.getWebDomain() +"/#/fenxiao/qrcode/%s", UserInfoManager.getInstance().getUserInfo().getUserId());
                    ActivityNavigator2.openWebUrl(MyCenterFragment.this.getActivity(), orderDetailUrl);
                } else if (v == netByFavorLayout) {
                    ActivityNavigator2.openMyNetByFavor(MyCenterFragment.this.getActivity());
                }
            }
        };

        messageLayout.setOnClickListener(boxClickListener);
        queryLayout.setOnClickListener(boxClickListener);
        saleLayout.setOnClickListener(boxClickListener);
        sellerLayout.setOnClickListener(boxClickListener);
        discountLicenseLayout.setOnClickListener(boxClickListener);
        saleSuccessLayout.setOnClickListener(boxClickListener);
        fenxiaoEntry.setOnClickListener(boxClickListener);
        netByFavorLayout.setOnClickListener(boxClickListener);

        final ImageView settingsButton = (ImageView) parent.findViewById(R.id.btnSettings);
        final ImageView clockInButton  = (ImageView) parent.findViewById(R.id.btnClockIn);
        View btnOfficialAction  = parent.findViewById(R.id.btnOfficialAction);
        View statusCoin = parent.findViewById(R.id.tvSignStatus);
        // Settings is checked before the login guard, so it is the only control in this group that
        // works without a token.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == settingsButton) {
                    ActivityNavigator2.openSlide(MyCenterFragment.this.getActivity());
                    return;
                }

                if (UserInfoManager.getInstance().isTokenEmpty()) {
                    startLogin();
                    return;
                }
                if (v == btnOfficialAction) {
                    IntentBuilder.of(getActivity(), UserActiveActivity.class).start();
                } else if (v == statusCoin) {
                    PageLauncher.openMyCoin(MyCenterFragment.this.getActivity());
                } else if (v == clockInButton) {
                    PageLauncher.openMyCoin(MyCenterFragment.this.getActivity());
                }
            }
        };
        btnOfficialAction.setOnClickListener(listener);
        settingsButton.setOnClickListener(listener);
        clockInButton.setOnClickListener(listener);
        statusCoin.setOnClickListener(listener);
    }

    void noopHook() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_oct_my_center;
    }

    /**
     * Show un login UI.
     */
    public void showUnLogin() {
        showUnLoginUI(rootView);
    }

    void hideRefreshing() {
        // Looks up the swipe layout in rootView on each call. Because both layout switches call
        // this, a spinner started by a pull stops whichever state results.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipe.setRefreshing(false);
    }

    @Override
    protected void loadMore() {
    }

    @Override
    protected void loadData() {
        // Without a presenter nothing is requested and loading is dismissed at once. User info is
        // requested even without a token, while publish statistics need one; in that case the
        // method returns without dismissing loading.
        if (getPresenter() != null) {
            XLog.infoTagged(TAG, "fragment initData", new Object[0]);
            getPresenter().loadUserInfo();
            if (!UserInfoManager.getInstance().isTokenEmpty()) {
                getPresenter().loadPublishStatistics();
                return;
            }
        }
        // Reached when there is no presenter or no token.
        dismissLoading();
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // initViews runs first because the state branch below and the later callbacks read views
        // and fields it sets.
        initViews(rootView);

        initPlaceholder(rootView);

        initSwipeRefresh(rootView);

        // The initial layout follows only the presence of a token; without one, loading is
        // dismissed and the counters are cleared.
        if (UserInfoManager.getInstance().isTokenEmpty()) {
            dismissLoading();
            showUnLoginUI(rootView);
        } else {
            showLoginUI(rootView);
        }

        // Logout and login share loginObserver. Each registration here is matched by an unregister
        // in onDestroyView, so adding an event needs a matching line there.
        HighBusEvent.register("com.cydanix.watch.event.USER_LOGIN_OUT", this, loginObserver, String.class);
        HighBusEvent.register("com.cydanix.watch.event.USER_LOGIN", this, loginObserver, String.class);
        HighBusEvent.register("com.cydanix.watch.event.RECEIVE_RED_POINT", this, redPointObserver, String.class);
        // Guarded so a repeated initView on the same instance does not create a second banner
        // helper.
        if (adHelper == null) {
            adHelper = new TTBannerHelper(getActivity(), (ViewGroup) findViewById(R.id.layoutAdContainer));
        }
    }

    /**
     * Initial the my menus.
     *
     * @param view
     */
    private void initMenuItems(View view) {
        // The ids are resolved through the fragment's findViewById rather than through the passed
        // view, and each result is handed to ViewUtils2.setClickListener with one shared listener.
        int[] menuIds = new int[]{R.id.layoutMenuItem1, R.id.layoutMenuItem2, R.id.layoutMenuItem3,
                R.id.layoutMenuItem4, R.id.layoutMenuItem5, R.id.layoutMenuItem6,
                R.id.layoutMenuItem7, R.id.layoutMenuItem8,
                R.id.layoutMenuLogout};
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch is by view id. For the message and quotation rows the RedPointManager
                // count is cleared before updateRedPoint runs with isFromServer false, so the dot
                // is hidden while the number text stays unchanged.
                int id = v.getId();
                if (id == R.id.layoutMenuItem1) {
                    openMyCoin();
                } else if (id == R.id.layoutMenuItem2) {
                    openMessageCenter();
                    RedPointManager.getInstance().clearCount("NEW_MESSAGE");
                    updateRedPoint("NEW_MESSAGE", false);
                } else if (id == R.id.layoutMenuItem3) {
                    openEnquiries();
                    RedPointManager.getInstance().clearCount("NEW_BIZ_QUOTATION");
                    updateRedPoint("NEW_BIZ_QUOTATION", false);
                } else if (id == R.id.layoutMenuItem4) {
                    openOfflineCoupons();
                } else if (id == R.id.layoutMenuItem5) {
                    openNetByFavor();
                }
            }
        };
        for (int menuId : menuIds) {
            ViewUtils2.setClickListener(findViewById(menuId), listener);
        }
    }

    /**
     * Returns silently without a token. Request code 2010 is matched in handleNickNameResult,
     * which reads the new name back from the NICKNAME extra.
     */
    private void editNickName(String oldNickName) {
        if (UserInfoManager.getInstance().isTokenEmpty()) {
            return;
        }

        Intent intent = new Intent(activity, ChangeNickNameActivity.class);
        intent.putExtra("NICKNAME", oldNickName);
        startActivityForResult(intent, 2010);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every handler receives every result and filters on its own request code, so a new
        // request code needs its own handler call added here.
        super.onActivityResult(requestCode, resultCode, data);
        // 修改别名返回
        handleNickNameResult(requestCode, resultCode, data);
        // 设置头像返回
        handleAvatarResult(requestCode, resultCode, data);
        // 整合登录页
        handleLoginResult(requestCode, resultCode, data);
        // 消息界面返回
        handleMessageResult(requestCode, resultCode, data);
    }

    @Override
    public MyCenterPresenter createPresenter() {
        return new MyCenterPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept only when the host context implements the listener; otherwise the field stays null.
        if (context instanceof BaseFragment.LoadingListener) {
            this.loadingListener = (BaseFragment.LoadingListener) context;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters the three events initView registered, so a recreated view does not stack
        // duplicate observers on the bus.
        super.onDestroyView();
        HighBusEvent.unregister("com.cydanix.watch.event.USER_LOGIN", loginObserver, String.class);
        HighBusEvent.unregister("com.cydanix.watch.event.USER_LOGIN_OUT", loginObserver, String.class);
        HighBusEvent.unregister("com.cydanix.watch.event.RECEIVE_RED_POINT", redPointObserver, String.class);
        if (adHelper != null) {
            adHelper.destroyAd();
        }
    }

    /**
     * 更新数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // Publish statistics refresh on every resume while logged in. Clock-in status reloads only
        // while MyCoinActivity.needRefresh is true, and this method does not reset that flag.
        if (!UserInfoManager.getInstance().isTokenEmpty()) {
            getPresenter().loadPublishStatistics();
        }

        if (MyCoinActivity.needRefresh) {
            getPresenter().loadClockInStatus();
        }
    }

    /**
     * Show clock in entry view.
     */
    void showSignEntry() {
        // Only makes the clock-in row visible; its label, colour and streak text are set by
        // updateSignStatus.
        ViewUtils2.show(findViewById(R.id.layoutMySign));
    }

    public void refreshUnLogin() {
        showUnLoginUI(rootView);
    }

    void startLogin() {
        // Returns early when isFastClick reports a fast repeat. Request code 11 is handled by
        // handleLoginResult, which reloads data on RESULT_OK.
        if (isFastClick()) return;
        Intent intent = new Intent(activity, StartLoginActivity.class);
        startActivityForResult(intent, 11);
    }

    public void openMessageCenter() {
        // The box listener checks the token before calling this, but the menu row listener does
        // not, so this check is what sends a logged-out menu tap to login. Request code 7004
        // resets the message count in handleMessageResult.
        if (UserInfoManager.getInstance().isTokenEmpty()) {
            startLogin();
            return;
        }
        Intent intent = new Intent(activity, MyMessageActivity.class);
        startActivityForResult(intent, 7004);
    }

    /**
     * Bind VIP icons from user type.
     *
     * @param info
     */
    private void bindVipIcons(UserInfo info) {
        String userType = info.getUserTypeDetail();
        // The four icon views are passed in this order to VipIconHelper with all flags set through
        // setAllSlots; which icons appear is decided there from the user type detail.
        int[] iconIds = new int[]{R.id.ivUserVipIcon1, R.id.ivUserVipIcon2,
                R.id.ivUserVipIcon3, R.id.ivUserVipIcon4};
        ImageView[] imageViews =
                new ImageView[]{
                        (ImageView) findViewById(iconIds[0]),
                        (ImageView) findViewById(iconIds[1]),
                        (ImageView) findViewById(iconIds[2]),
                        (ImageView) findViewById(iconIds[3])
                };
        VipIconHelper.bindIcons(userType, imageViews, new BooleanFlags().setAllSlots());
    }

    /**
     * PLACE HOLDER.
     *
     * @param parent
     */
    private void initPlaceholder(View parent) {
    }

    /**
     * Builds the grid of my-box menu items.
     *
     * @param view
     */
    private void initMyBox(View view) {
        // The column count equals the item count, so every item sits in one row; e.g. four items
        // give a four-column grid. Both scroll directions are disabled, so the grid never scrolls
        // by itself.
        MyMenuHelper helper = new MyMenuHelper();
        LinkedList<BottomMenuItem> items = helper.buildMenuItems(getResources());
        int count = items.size();
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rcvMyBox);
        list.setLayoutManager(new GridLayoutManager(getActivity(), count) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Anonymous subclass that supplies the item_my_menu layout; the bind override only calls
        // super.
        final BottomMenuAdapter adapter = new BottomMenuAdapter(getActivity()) {
            @Override
            public void onBindViewHolder(BottomMenuAdapter.MenuItemViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_my_menu;
            }
        };

        list.setAdapter(adapter);
        adapter.replaceItems(items);

        final MenuItemSelectListener listener = helper.createMenuListener(getActivity());
        // Item clicks require a token. The clicked item's id is then searched in the adapter's
        // current list, and only the first match is forwarded to the helper's listener, if one was
        // created.
        adapter.setListener(new AdapterItemListener<BottomMenuItem, BottomMenuAdapter.MenuItemViewHolder>() {
            @Override
            public void onItemClick(int position, BottomMenuItem data, int viewId, BottomMenuAdapter.MenuItemViewHolder holder) {
                super.onItemClick(position, data, viewId, holder);
                if (UserInfoManager.getInstance().isTokenEmpty()) {
                    startLogin();
                    return;
                }

                String selectedId = data.getId();
                List<BottomMenuItem> itemList = adapter.getItems();
                for (BottomMenuItem item : itemList) {
                    if (selectedId.equals(item.getId())) {
                        // call back.
                        if (listener != null) {
                            listener.onMenuItemSelected(item.getId());
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * Show un login UI.
     *
     * @param view
     */
    void showUnLoginUI(View view) {
        // Clears all five counters to empty text, so values from a previous login do not stay
        // visible after logout.
        showView(R.id.layoutUnLogin);
        hideView(R.id.layoutUserInfo);
        TextViewHelper.setText((TextView)findViewById(R.id.tvValue1), "");
        TextViewHelper.setText((TextView)findViewById(R.id.tvValue2), "");
        TextViewHelper.setText((TextView)findViewById(R.id.tvValue3), "");
        TextViewHelper.setText((TextView)findViewById(R.id.tvValue4), "");
        TextViewHelper.setText((TextView)findViewById(R.id.tvValue5), "");
        hideRefreshing();
        XLog.infoTagged(TAG, "showUnLoginUI", new Object[]{});
    }

    /**
     * Central state switch used by loginObserver and showUserInfo; only the logged-out path
     * dismisses loading.
     */
    void updateLoginState(boolean isLogin) {
        if (isLogin) {
            showLoginUI(rootView);
        } else {
            dismissLoading();
            showUnLoginUI(rootView);
        }
    }
    private void resetAvatar(View view) {
        ((ImageView)view.findViewById(R.id.ivUserInfoAvatar)).setImageResource(R.color.white);
    }
    /**
     * Show login information state view.
     *
     * @param view
     */
    void showLoginUI(View view) {
        // Only toggles the blocks and stops the spinner; showUserInfo fills the data after calling
        // updateLoginState.
        hideView(R.id.layoutUnLogin);
        showView(R.id.layoutUserInfo);
        hideRefreshing();
        XLog.infoTagged(TAG, "showLoginUI", new Object[]{});
    }

    /**
     * Example: 2 gives the counted title, shows tvValue4 and writes "2" into it; 0 gives the plain
     * title, hides tvValue4 and still writes "0".
     */
    void updateLicenseCount(int licenseCount) {
        TextView titleView = (TextView) rootView.findViewById(R.id.tvMyLicenseTitle);
        TextView indicateView = (TextView) rootView.findViewById(R.id.tvValue4);
        if (licenseCount > 0) {
            titleView.setText(String.format("%d个交易券码", licenseCount));
        } else {
            titleView.setText("交易券码");
        }

        if (licenseCount > 0) {
            ViewUtils2.show(indicateView);
        } else {
            ViewUtils2.hide(indicateView);
        }

        TextViewHelper.setText((TextView) rootView.findViewById(R.id.tvValue4), "" + licenseCount);
    }

    /**
     * Shake down at given view.
     */
    private void playShakeAnimation(View target) {
        // Over 800 ms the view starts 30 px right, returns to 0 at 30%, moves to 30 px again at
        // 60% and ends at 0, so it rests where it began.
        ObjectAnimator translationX = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                        Keyframe.ofFloat(0f, 30),
                        Keyframe.ofFloat(.3f, 0),
                        Keyframe.ofFloat(.6f, 30),
                        Keyframe.ofFloat(1f, 0)));
        translationX.setDuration(800);
        translationX.start();
    }

    /**
     * Update information.
     *
     * @param coinCount
     */
    public void updateCoinCount(String coinCount) {
        // The text is parsed with NumberUtils.IntParser.toInt and the resulting integer is
        // displayed, not the raw string.
        int coinValue = NumberUtils.IntParser.toInt(coinCount);
        TextViewHelper.setText((TextView)rootView.findViewById(R.id.tvValue1), "" + coinValue);
    }

    /**
     * Hide message badge.
     *
     * @param parent
     */
    private void hideMessageBadge(View parent) {
        // INVISIBLE keeps the badge's space in the layout, unlike the GONE used by hideView.
        TextView badgeShow = (TextView) parent.findViewById(R.id.ivMyMessageNewsCount);
        badgeShow.setVisibility(View.INVISIBLE);
    }

    /**
     * Always shows tvValue2 with the parsed count. When it is positive, updateRedPoint runs with
     * isFromServer false, so only the dot is refreshed from RedPointManager and the number just
     * written is left as is.
     */
    void updateMessageCount(String count) {
        int countValue = NumberUtils.IntParser.toInt(count);
        View tvValue2 = rootView.findViewById(R.id.tvValue2);
        ViewUtils2.show(tvValue2);
        TextViewHelper.setText((TextView) rootView.findViewById(R.id.tvValue2), "" + countValue);
        if (countValue > 0) {
            updateRedPoint("NEW_MESSAGE", false);
        }
    }

    public void updateBizCount(String value) {
        // Same flow as updateMessageCount, for tvValue3 and the quotation red point.
        int countValue = NumberUtils.IntParser.toInt(value);
        TextViewHelper.setText((TextView) rootView.findViewById(R.id.tvValue3), "" + countValue);
        ViewUtils2.show(rootView.findViewById(R.id.tvValue3));
        if (countValue > 0) {
            updateRedPoint("NEW_BIZ_QUOTATION", false);
        }
    }
    /**
     * The clock-in row is always made visible here; canSign true shows the active label in green
     * and enables the row, false shows the done label in gray and disables it.
     */
    void updateSignStatus(boolean canSign, String continusDay) {
        View signLayout = findViewById(R.id.layoutMySign);
        TextView signButton = (TextView) findViewById(R.id.tvSignStatus);
        ViewUtils2.show(signLayout);

        if (canSign) {
            TextViewHelper.setText(signButton, "打卡");
            ViewUtils2.setEnabled(signLayout, true);
            ViewUtils.setTextColor(signButton, getResources().getColor(R.color.oct_green_text));
        } else {
            TextViewHelper.setText(signButton, "已打卡");
            ViewUtils2.setEnabled(signLayout, false);
            ViewUtils.setTextColor(signButton, getResources().getColor(R.color.text_gray_medium));
        }
        // 更新打卡记录
        TextViewHelper.setText((TextView) findViewById(R.id.tvClockInDays), "已连续打卡" + continusDay + "天");
    }

    /**
     * The clock-in status could not be read, so the clock-in entry is not offered.
     */
    void onClockInStatusFailed() {
        hideView(R.id.layoutMySign);
    }

    public void onClockInSuccess(int earnCoin) {
        // Requests fresh clock-in status from the presenter, then shows the reward dialog with the
        // earned coin amount.
        getPresenter().loadClockInStatus();
        CoinDialogHelper.getInstance().showClockInSuccessDialog(getActivity(), earnCoin);
    }

    void updateRedPoint(String key, boolean isFromServer) {
        // Only NEW_MESSAGE and NEW_BIZ_QUOTATION have views; a null key, any other key or a
        // missing view returns without change.
        if (key == null) return;

        int redPointCount = RedPointManager.getInstance().getCount(key);
        XLog.debugTagged("setRedPointUI", "new msg count:" + redPointCount, new Object[]{});

        TextView countView = null;
        View redPointView = null;
        if (key.equals("NEW_MESSAGE")) {
            countView = (TextView) rootView.findViewById(R.id.tvValue2);
            redPointView = rootView.findViewById(R.id.viewRedPoint2);
        } else if (key.equals("NEW_BIZ_QUOTATION")) {
            countView = (TextView) rootView.findViewById(R.id.tvValue3);
            redPointView = rootView.findViewById(R.id.viewRedPoint3);
        } else {
            return;
        }
        if (countView == null || redPointView == null) {
            return;
        }
        // The base is the number already shown, plus one when RedPointManager reports a pending
        // count: text "4" with a pending count of 2 gives 5, not 6. The new number reaches the
        // screen only when isFromServer is true; local calls just toggle the dot and keep the
        // counter visible.
        int countInView = NumberUtils.IntParser.toInt(countView.getText().toString());
        if (redPointCount > 0) {
            countInView++;
            ViewUtils2.show(redPointView);
            ViewUtils2.show(countView);
        } else {
            ViewUtils2.hide(redPointView);
            ViewUtils2.show(countView);
        }
        if (isFromServer) {
            countView.setText("" + countInView);
        }
    }

    /**
     * updateLoginState first switches to the info layout, then each section is filled. tvValue4 is
     * written twice, first by updateLicenseCount from getTotal and then by the last line from
     * getHkCouponCount, so the coupon count is the text that remains while the license title and
     * visibility still follow getTotal.
     */
    void showUserInfo(UserInfo user) {
        updateLoginState(true);
        showUserBasic(user);
        bindVipIcons(user);
        updateMessageCount(user.getNewMsgCount());
        updateCoinCount(user.getCoin());
        updateBizCount("" + user.getEnquiryCount());
        updateLicenseCount(NumberUtils.IntParser.toInt(user.getTotal()));

        TextViewHelper.setText((TextView)findViewById(R.id.tvValue5),"" + NumberUtils.IntParser.toInt(user.getWebCouponCount()));
        TextViewHelper.setText((TextView)findViewById(R.id.tvValue4), "" + NumberUtils.IntParser.toInt(user.getHkCouponCount()));
    }

    public void showUserBasic(UserInfo user) {
        // A null user is ignored, leaving the previous avatar and name on screen.
        if (user == null) {
            return;
        }
        ImageView avatarView = (ImageView) rootView.findViewById(R.id.ivUserInfoAvatar);
        ImageLoader2.loadThumbnail(activity, user.getAvatar(), avatarView);
        TextView userNameView = (TextView) rootView.findViewById(R.id.tvUserNickName);
        userNameView.setText(user.getNickName()); //nickName

        // 是否邀请到一级分销，显示不同的图标
        ImageView recommend = (ImageView) rootView.findViewById(R.id.btnOfficialAction);
        // The icon depends on whether the parsed child count is above zero.
        if (NumberUtils.IntParser.toInt(user.getChildCount()) > 0) {
            recommend.setImageResource(R.drawable.icon_is_recommender);
        } else {
            recommend.setImageResource(R.drawable.icon_is_not_recommender);
        }
    }

    private void handleNickNameResult(int requestCode, int resultCode, Intent data) {
        // Shows the returned NICKNAME extra directly in the name view; the cached UserInfo is not
        // changed here.
        if (requestCode == 2010) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("NICKNAME");
                TextView userNameView = (TextView) rootView.findViewById(R.id.tvUserNickName);
                userNameView.setText(result);
            }
        }
    }

    /**
     * Missing ids are ignored in both showView and hideView; hideView uses GONE, so a hidden block
     * takes no space.
     */
    private void showView(int rid) {
        View target = rootView.findViewById(rid);
        if (target != null) {
            target.setVisibility(View.VISIBLE);
        }
    }

    private void hideView(int viewId) {
        View target = rootView.findViewById(viewId);
        if (target != null) {
            target.setVisibility(View.GONE);
        }
    }

    private void handleAvatarResult(int requestCode, int resultCode, Intent data) {
        // The avatar is reloaded from UserInfoManager's cached info, not from the result intent,
        // and only when that info is non-null.
        if (requestCode == 2011) {
            if (resultCode == Activity.RESULT_OK) {
                UserInfo info = UserInfoManager.getInstance().getUserInfo();
                if (info != null) {
                    ImageView avatarView = (ImageView) rootView.findViewById(R.id.ivUserInfoAvatar);
                    ImageLoader2.loadThumbnail(activity, info.getAvatar(), avatarView);
                }
            }
        }
    }

    private void openHeadPhotoPage(String oldAvatar, String title) {
        if (UserInfoManager.getInstance().isTokenEmpty()) {
            return;
        }

        // Passes the current avatar URL and the page title; request code 2011 is matched by
        // handleAvatarResult.
        Intent intent = new Intent(activity, MyHeadPhotoActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("URL", oldAvatar);
        startActivityForResult(intent, 2011);
    }

    private void handleLoginResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from the login page triggers loadData; any other result leaves the screen
        // unchanged.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                loadData();
            }
        }
    }

    private void handleMessageResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 7004) {
            if (resultCode == Activity.RESULT_OK) {
                // Coming back from the message page with RESULT_OK resets the shown message count
                // to 0, and updateMessageCount then skips the red-point update because the count
                // is not positive.
                updateMessageCount("0");
            }
        }
    }

    public void showSellerInfo(UserWatchInfoBean bean) {
        // The raw string is kept for the sale box click; a parsed value of 0 gives the plain
        // label, while "3" gives the counted label.
        sellingCount = bean.getSellingGoodsSourceCount();
        int count = NumberUtils.IntParser.toInt(sellingCount);
        if(count <= 0){
            publishText.setText("我的卖表");
        }else{
            publishText.setText(String.format("正在卖出%d个腕表",count));
        }
        // The shadow over the avatar stack appears only when the contactable merchant count parses
        // above three, e.g. "4" shows it and "3" hides it.
        if(bean.getContactBizCount() != null && bean.getContactBizCount().length() > 0 && Integer.parseInt(bean.getContactBizCount()) > 3){
            sellerShadow.setVisibility(View.VISIBLE);
        }else{
            sellerShadow.setVisibility(View.GONE);
        }
        List<UserWatchInfoBean.BizUserInfosBean> bizUserInfos = bean.getBizUserInfos();

        // Up to three avatars fill slots 3, 2 and 1 in that order from the head of the list;
        // entries beyond the third are not shown and unused slots are GONE.
        if(bizUserInfos.size() > 2){
            ImageLoader2.loadSimple(getActivity(), bizUserInfos.get(0).getAvatar(), sellerAvatar3);
            ImageLoader2.loadSimple(getActivity(), bizUserInfos.get(1).getAvatar(), sellerAvatar2);
            ImageLoader2.loadSimple(getActivity(), bizUserInfos.get(2).getAvatar(), sellerAvatar1);
            sellerAvatar3.setVisibility(View.VISIBLE);
            sellerAvatar2.setVisibility(View.VISIBLE);
            sellerAvatar1.setVisibility(View.VISIBLE);
        }else if(bizUserInfos.size() > 1){
            ImageLoader2.loadSimple(getActivity(), bizUserInfos.get(0).getAvatar(), sellerAvatar3);
            ImageLoader2.loadSimple(getActivity(), bizUserInfos.get(1).getAvatar(), sellerAvatar2);
            sellerAvatar3.setVisibility(View.VISIBLE);
            sellerAvatar2.setVisibility(View.VISIBLE);
            sellerAvatar1.setVisibility(View.GONE);
        }else if(bizUserInfos.size() == 1){
            ImageLoader2.loadSimple(getActivity(), bizUserInfos.get(0).getAvatar(), sellerAvatar3);
            sellerAvatar3.setVisibility(View.VISIBLE);
            sellerAvatar2.setVisibility(View.GONE);
            sellerAvatar1.setVisibility(View.GONE);
        }
        // An empty list hides the whole strip and uses the plain caption; otherwise the caption
        // carries the full list size, so five entries give a caption of five even though at most
        // three avatars show.
        if(bizUserInfos.size() == 0){
            sellerLayout.setVisibility(View.GONE);
            TextView text = rootView.findViewById(R.id.tvContactableBiz);
            TextViewHelper.setText(text, "可联系商家");
        }else{
            sellerLayout.setVisibility(View.VISIBLE);
            TextView text = rootView.findViewById(R.id.tvContactableBiz);
            TextViewHelper.setText(text, String.format("%d个可联系商家", bizUserInfos.size()));
        }
    }
}
