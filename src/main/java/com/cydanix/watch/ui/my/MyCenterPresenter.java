/*
 * Loads the my-center screen's data from remote services and pushes it to the attached
 * MyCenterFragment. loadUserInfo is the main entry point. On success it caches the user in
 * UserInfoManager, switches the view to logged in and shows the user, then starts the clock-in
 * status request, the server-sent event connection for that user id and the shop certificate
 * request. Each request is tied to the view's lifecycle provider, and callbacks recheck
 * isViewAttached because the view can detach while a request is in flight. clockIn adds the
 * returned score to the cached coin count and sets the fragment's static clocked-in flag.
 */
package com.cydanix.watch.ui.my;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.ErrorCodeEnum;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.model.UserWatchInfoBean;
import com.cydanix.watch.data.model.outlet.TransactionLiscenseWrapper;
import com.cydanix.watch.data.model.user.ClockInGift;
import com.cydanix.watch.data.model.user.ClockInModel;
import com.cydanix.watch.data.model.user.ShopCertification;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.DouService;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.data.remote.service.MainService;
import com.cydanix.watch.data.remote.service.OutletService;
import com.cydanix.watch.data.remote.sse.SSEHeres;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.util.common.NumberUtils;

/**
 * 我的界面内容加载器
 *
 */
class MyCenterPresenter extends BasePresenter<MyCenterFragment> {

    private static final String TAG = "c";

    private static final int TIMEOUT_MS = 10 * 1000;

    /**
     * Writes only to UserInfoManager and never touches the view, so it needs no attachment check;
     * on failure it saves an empty string in place of the certificate.
     */
    private void loadShopCertificate() {
        DouService.getShopCertificate(new OnDataFetch<RemoteResponse<ShopCertification>>() {
            @Override
            public void onSuccess(RemoteResponse<ShopCertification> response) {
                if (response.getData() != null) {
                    UserInfoManager.getInstance().saveMallCertificate(response.getData().getCertificate());
                }
            }

            @Override
            public void onFail(NetError error) {
                UserInfoManager.getInstance().saveMallCertificate("");
            }
        }, null);
    }

    /**
     * Passes the license total to the view, or 0 on failure. The view is checked before the
     * request because getView() is dereferenced in the call's arguments to get the lifecycle
     * provider.
     */
    private void loadTransactionCount() {
        if (!isViewAttached()) return;
        OutletService.getMyTransactionLicenses(new OnDataFetch<RemoteResponse<TransactionLiscenseWrapper>>() {
            @Override
            public void onSuccess(RemoteResponse<TransactionLiscenseWrapper> response) {
                if (!isViewAttached()) return;

                // 成功
                int total = NumberUtils.IntParser.parseInt(response.getData().getTotal());
                getView().updateLicenseCount(total);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) return;

                // fail
                getView().updateLicenseCount(0);

            }
        }, false, 1, 1, "", getView().getLifecycleProvider());
    }

    /**
     * 获取后台用户信息
     */
    void loadUserInfo() {
        if (!isViewAttached()) return;
        RemoteSource.getUserInfo(new OnDataFetch<RemoteResponse<UserInfo>>() {
            @Override
            public void onSuccess(RemoteResponse<UserInfo> response) {
                if (!isViewAttached()) return;
                UserInfo userInfo = response.getData();

                // A null UserInfo skips the caching and every follow-up request, but refreshing is
                // still hidden below.
                if (userInfo != null) {
                    XLog.infoTagged(TAG, "getRemoteUserInfo userInfo:" + userInfo.getNickName());

                    // 保存用户信息
                    UserInfoManager.getInstance().setUserInfo(userInfo);

                    // 获取到服务器用户信息
                    getView().updateLoginState(true);

                    // 更新用户信息
                    getView().showUserInfo(userInfo);

                    // 获取签到状态
                    loadClockInStatus();

                    // Started only after the server returns the user, since it needs that user's
                    // id.
                    SSEHeres.getInstance().start(userInfo.getUserId());

                    // 商城认证信息
                    loadShopCertificate();

                }

                // 停止加载
                getView().hideRefreshing();
            }

            @Override
            public void onFail(NetError error) {
                // Only the not-logged-in and auth-failed codes change the login state and log the
                // user out; any other error code keeps the cached login and just stops the refresh
                // and loading indicators.
                if (!isViewAttached()) return;
                // 未登录或认证失败时退出登录
                if (error.getCode().equals(ErrorCodeEnum.LOGIN_NO.getCode())
                        || error.getCode().equals(ErrorCodeEnum.AUTH_NO.getCode())) {
                    getView().updateLoginState(false);
                    UserInfoManager.getInstance().logout();
                }
                getView().hideRefreshing();
                getView().dismissLoading();
            }
        }, getView().getLifecycleProvider());
    }

    /**
     * 获取签到情况
     */
    void loadClockInStatus() {
        if (!isViewAttached()) return;

        MainService.getClockInInfo(new OnDataFetch<RemoteResponse<ClockInGift>>() {
            @Override
            public void onSuccess(RemoteResponse<ClockInGift> response) {
                if (!isViewAttached()) return;

                ClockInGift clockInGift = response.getData();
                String clockInSign = clockInGift.getClockInStatus();
                // A status of "0" makes status true, so the view receives false; a null or any
                // other status makes the view receive true. The clock-in count is passed along in
                // both cases.
                boolean status = clockInSign != null && clockInSign.equals("0");// 0已打卡

                // 更新签到状态
                getView().updateSignStatus(!status, clockInGift.getClockInCount());
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) return;
                getView().onClockInStatusFailed();
            }
        }, getView().getLifecycleProvider());
    }

    /**
     * A failure is only logged, so whatever seller info is already shown stays in place.
     */
    public void loadPublishStatistics() {
        if (!isViewAttached()) return;

        EliService.myStatistics(new OnDataFetch<RemoteResponse<UserWatchInfoBean>>() {
            @Override
            public void onSuccess(RemoteResponse<UserWatchInfoBean> response) {
                UserWatchInfoBean userWatchInfoBean = response.getData();
                if (!isViewAttached()) return;

                if (userWatchInfoBean != null)
                    getView().showSellerInfo(response.getData());

            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "myPublishCount fail:" + error);
            }
        }, getView().getLifecycleProvider());
    }

    /**
     * A failure only shows a fixed toast; the coin count and the clocked-in flag are left
     * unchanged.
     */
    public void clockIn() {
        if (!isViewAttached()) return;

        MainService.clockIn(new OnDataFetch<RemoteResponse<ClockInModel>>() {
            @Override
            public void onSuccess(RemoteResponse<ClockInModel> response) {
                if (!isViewAttached()) return;

                // 打卡成功. 增加金币, 修改界面状态
                UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                ClockInModel rsp = response.getData();
                // With an empty response body this returns before any coin update and before the
                // clocked-in flag is set.
                if (rsp == null) {
                    return;
                }
                int coin = NumberUtils.IntParser.parseInt(rsp.getScore());

                if (userInfo != null) {
                    // Example: a cached coin of "120" and a score of "5" give 125, which is stored
                    // back as the string "125" in the cached UserInfo and shown by the view.
                    int oldCoin = NumberUtils.IntParser.parseInt(userInfo.getCoin());

                    oldCoin += coin;

                    userInfo.setCoin("" + oldCoin);

                    getView().updateCoinCount(userInfo.getCoin());
                }

                // 打卡成功
                MyCenterFragment.hasClockedIn = true;

                // 更新签到状态
                getView().onClockInSuccess(coin);

            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) return;
                // 打卡失败.
                ToastUtils.showToast(ZiApp.getInstance(), "打卡失败, 请稍候重试");
            }
        }, getView().getLifecycleProvider());
    }
}
