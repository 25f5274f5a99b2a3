/*
 * Runs the coin screen: the coin balance, the daily clock-in state, a task list, a horizontal row
 * of clock-in gifts, a share menu and links to web pages. onInitData stops early and asks for
 * login when the stored token is empty, so none of the lists or click handlers are set up then.
 * onResume calls onRefresh, which asks CoinPresenter to reload clock-in info, on every resume
 * including the first. The presenter answers through updateSignStatus, showGifts, onSignSuccess
 * and the other view methods. showGifts and notifyGiftChanged find the gift adapter through the
 * RecyclerView, so initGiftList must have run first.
 */
package com.cydanix.watch.ui.my.coin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.model.user.ClockInGift;
import com.cydanix.watch.data.remote.h5.H5UrlManager;
import com.cydanix.watch.navigation.PageLauncher;
import com.cydanix.watch.bottommenu2.ShareMenu;
import com.cydanix.watch.cache.CoinDialogHelper;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.BaseRecyclerAdapter;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.ui.decoration.StartSpacingDecoration;
import com.cydanix.watch.dialog.ClickListener;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.List;

public class MyCoinActivity extends BaseMvpActivity<CoinPresenter> {

    public static boolean needRefresh = false;

    private ShareMenu shareHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_coin;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {

        initSubTheme();

        // Returning here skips initShare. shareHelper then stays null, which is why the share
        // click and onDestroy both check it.
        if (UserInfoManager.getInstance().isTokenEmpty()) {
            PageLauncher.requireLogin(this);
            return;
        }
        initShare();
        showCoinCount();
        initTaskList();
        initGiftList();
        // Wires every click handler on the screen. It needs the share menu
        // from initShare for the share button to do anything.
        bindClickListeners();
    }


    @Override
    public CoinPresenter createPresenter() {
        return new CoinPresenter();
    }

    /**
     * The screen has no paging, so load-more does nothing.
     */
    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {
        getPresenter().loadClockInInfo();
    }

    private void bindClickListeners() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btnShare) {
                    if (null != shareHelper) {
                        shareHelper.show();
                    }
                } else if (id == R.id.tvSignStatus ||
                        id == R.id.ivCircleBig ||
                        id == R.id.ivCircleSmall) {
                    // The status text and both circle images all trigger the same clock-in
                    // request.
                    getPresenter().clockIn();
                } else if (id == R.id.layoutMyCoinGiftExchange) {
                    // Each web entry opens its URL through H5UrlManager with an empty second
                    // argument and false.
                    H5UrlManager.goToLoadURL(MyCoinActivity.this, "https://appweb%swatchapp.example/#/coin/exchange", "", false);
                } else if (id == R.id.layoutMyCoinGiftOrder) {
                    H5UrlManager.goToLoadURL(MyCoinActivity.this, "https://appweb%swatchapp.example/#/coin/mine/order-list", "", false);
                } else if (id == R.id.layoutMyCoinGiftRecord) {
                    H5UrlManager.goToLoadURL(MyCoinActivity.this, "https://appweb%swatchapp.example/#/coin/mine/coin-logs", "", false);
                }


            }
        };
        ViewUtils2.setOnClickListener(clickListener, findViewById(R.id.btnShare));
        ViewUtils2.setOnClickListener(clickListener, findViewById(R.id.tvSignStatus));
        ViewUtils2.setOnClickListener(clickListener, findViewById(R.id.ivCircleBig));
        ViewUtils2.setOnClickListener(clickListener, findViewById(R.id.ivCircleSmall));
        ViewUtils2.setOnClickListener(clickListener, findViewById(R.id.layoutMyCoinGiftExchange));
        ViewUtils2.setOnClickListener(clickListener, findViewById(R.id.layoutMyCoinGiftOrder));
        ViewUtils2.setOnClickListener(clickListener, findViewById(R.id.layoutMyCoinGiftRecord));

    }


    private void initGiftList() {
        RecyclerView rcvMyCoinGifts = (RecyclerView) findViewById(R.id.rcvGiftHorizontal);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvMyCoinGifts.setLayoutManager(layoutManager);
        // The adapter is typed by its base class here. showGifts later casts it back to
        // ClockInGiftAdapter.
        BaseRecyclerAdapter<ClockInGift.UserCumulativeClockVosBean, ClockInGiftAdapter.GiftViewHolder> giftAdapter = new ClockInGiftAdapter(this);
        rcvMyCoinGifts.setAdapter(giftAdapter);
        rcvMyCoinGifts.addItemDecoration(new StartSpacingDecoration(getResources().
                getDimensionPixelOffset(R.dimen.margin_space_min)));
        rcvMyCoinGifts.setNestedScrollingEnabled(true);
        giftAdapter.setListener(new AdapterItemListener<ClockInGift.UserCumulativeClockVosBean, ClockInGiftAdapter.GiftViewHolder>() {
            @Override
            public void onItemClick(int p, ClockInGift.UserCumulativeClockVosBean bean,
                                    int viewId, ClockInGiftAdapter.GiftViewHolder h) {
                super.onItemClick(p, bean, viewId, h);
                // The placeholders are filled from the tapped gift. prizeId, code and obtainStatus
                // must be non-null, because String.replace throws on a null replacement.
                String url = "https://appweb%swatchapp.example/#/coin/exchange/order/{giftId}?payment=CLOCK_IN&code={code}&obtainStatus={obtainStatus}".replace(
                        "{giftId}", bean.getPrizeId())
                        .replace("{code}", bean.getCode())
                        .replace("{obtainStatus}", bean.getObtainStatus());
                H5UrlManager.goToLoadURL(
                        MyCoinActivity.this,
                        url, "", false);
            }
        });
    }


    /**
     * The tip-off entry is hidden. Each remaining menu id maps to one channel key for
     * presenter.share, and the copy-URL item calls copyUrl instead.
     */
    private void initShare() {
        shareHelper = new ShareMenu(this);
        shareHelper.hideTipOffItem();
        ClickListener shareClickListener = new ClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.menuItemShareWechatCircle) {
                    getPresenter().share("weixin_circle");
                } else if (id == R.id.menuItemShareWechat) {
                    getPresenter().share("weixin");
                } else if (id == R.id.menuItemShareQQ) {
                    getPresenter().share("qq");
                } else if (id == R.id.menuItemShareQQZone) {
                    getPresenter().share("qq_zone");
                } else if (id == R.id.menuItemShareSinaWeibo) {
                    getPresenter().share("sina");
                } else if (id == R.id.menuItemShareCopyUrl) {
                    getPresenter().copyUrl();
                }
            }
        };
        shareHelper.setMenuClickListener(shareClickListener);
    }

    private void initTaskList() {
        RecyclerView rcvTasks = (RecyclerView) findViewById(R.id.rcvMyCoinTasks);
        rcvTasks.setLayoutManager(new LinearLayoutManager(this));
        MyCoinTaskAdapter taskAdapter = new MyCoinTaskAdapter(this);
        rcvTasks.setAdapter(taskAdapter);
        rcvTasks.addItemDecoration(new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_min)));
        rcvTasks.setNestedScrollingEnabled(true);
        taskAdapter.setListener(new AdapterItemListener<MyCoinTask, MyCoinTaskAdapter.TaskViewHolder>() {
            @Override
            public void onItemClick(int p, MyCoinTask model, int viewId, MyCoinTaskAdapter.TaskViewHolder h) {
                super.onItemClick(p, model, viewId, h);
                // The task adapter passes the task's type as viewId. With the default list that is
                // TYPE_TWO, so the caller gets COMMON_TYPE = 2 and this screen closes with
                // RESULT_OK.
                Intent data = new Intent();
                data.putExtra("COMMON_TYPE", viewId);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        List<MyCoinTask> tasks = MyCoinTask.createDefaultTasks();
        taskAdapter.replaceItems(tasks);
    }


    /**
     * Sets the sign-status view to gone through ViewUtils2.
     */
    void hideSignStatus() {
        View signStatusView = findViewById(R.id.tvSignStatus);
        ViewUtils2.setGone(signStatusView);

    }

    /**
     * The balance comes from the cached UserInfo, not from the network. Nothing changes when no
     * user info is cached.
     */
    void showCoinCount() {
        UserInfo info = UserInfoManager.getInstance().getUserInfo();
        if (null != info) {
            TextView tvCoinCount = (TextView) findViewById(R.id.tvCoinCount);
            TextViewHelper.setText(tvCoinCount, info.getCoin());
        }
    }

    /**
     * isClockIn true means clocking in is still available: the status is enabled, the clock-in
     * layout is shown and the toolbar title is cleared. False disables the status and makes the
     * clock-in layout invisible, so it still takes space. It also puts the streak in the title;
     * for example, continuousDays "5" gives "已连续打卡5天".
     */
    void updateSignStatus(boolean isClockIn, String continuousDays) {
        TextView tvSignStatus = (TextView) findViewById(R.id.tvSignStatus);
        ViewUtils2.setVisible(tvSignStatus);
        if (isClockIn) {
            TextViewHelper.setText((TextView) findViewById(R.id.tvSignStatus), "打卡");
            ViewUtils2.setEnabled(tvSignStatus, true);
            ViewUtils2.setVisible(findViewById(R.id.layoutClockIn));
            setToolbarTitle("");
        } else {
            TextViewHelper.setText((TextView) findViewById(R.id.tvSignStatus), "已打卡");
            ViewUtils2.setEnabled(tvSignStatus, false);
            ViewUtils2.setInvisible(findViewById(R.id.layoutClockIn));
            setToolbarTitle("已连续打卡" + continuousDays + "天");
        }
        //已连续打卡
        TextViewHelper.setText((TextView) findViewById(R.id.tvClockInDays), "已连续打卡" + continuousDays + "天");

    }

    /**
     * signDays is used directly as the adapter position. For example, 3 rebinds the gift at index
     * 3, and nothing else is refreshed.
     */
    public void notifyGiftChanged(int signDays) {
        RecyclerView rcv
                = (RecyclerView) findViewById(R.id.rcvGiftHorizontal);
        RecyclerView.Adapter adapter = rcv.getAdapter();
        adapter.notifyItemChanged(signDays);
    }

    @Override
    protected void onDestroy() {
        // The share menu is dismissed so it is not left showing after the activity is destroyed.
        super.onDestroy();
        if (shareHelper != null) {
            shareHelper.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume brings the clock-in state up to date after returning from the web
        // pages or the login screen.
        this.onRefresh();
    }

    /**
     * The status is switched to done right away, before the reload confirms it. The success dialog
     * gets the sign count, and then clock-in info and gifts are fetched again.
     */
    public void onSignSuccess(int signCount) {

        getResources().getColor(R.color.text_gray_medium);
        View tvSignStatus = findViewById(R.id.tvSignStatus);
        TextViewHelper.setText((TextView) findViewById(R.id.tvSignStatus), "已打卡");
        tvSignStatus.setEnabled(false);
        CoinDialogHelper.getInstance().showClockInSuccessDialog(this, signCount);
        getPresenter().loadClockInInfo();
    }

    public void showGifts(ClockInGift response) {
        RecyclerView rcvMyCoinGifts = (RecyclerView) findViewById(R.id.rcvGiftHorizontal);
        ClockInGiftAdapter giftAdapter = (ClockInGiftAdapter) rcvMyCoinGifts.getAdapter();
        // The full list replaces the current gifts, so a response with fewer gifts removes the
        // extra cards.
        List<ClockInGift.UserCumulativeClockVosBean> gifts = response.getUserCumulativeClockVos();
        giftAdapter.replaceItems(gifts);
    }

    public void showGiftLoadError(NetError error) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter();
            }
        };
        ViewUtils2.setOnClickListener(clickListener, findViewById(R.id.tvEmptyGift));
    }

}
