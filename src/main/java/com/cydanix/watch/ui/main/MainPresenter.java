/*
 * Presenter for MarchMainActivity that sends network requests through RemoteSource and passes the
 * results back to the view, and also copies and shares links. Each request is tied to the view's
 * lifecycle through bindLifecycle(), and most callbacks check hasView() again because the view can
 * be detached before the response arrives. Fetched data also goes into shared singletons:
 * UserInfoManager for version details and SearchFindCache plus FilterStorage for the filter list.
 * setShareInfo stores a title, description and URL in fields; share() and copyUrl() read them
 * later, so setShareInfo should run before either.
 */
package com.cydanix.watch.ui.main;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.bus.HighBusEvent;
import com.cydanix.watch.base.kit.share.ShareBuilder;
import com.cydanix.watch.data.model.ActiveLoginDay;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.VersionInfo;
import com.cydanix.watch.data.model.layout.Params;
import com.cydanix.watch.data.model.searchfilter.SearchFindBean;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.search.cache.SearchFindCache;
import com.cydanix.watch.ui.search.filter.utils.FilterStorage;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.app.AppInfoUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.util.common.NumberUtils;
import com.google.gson.Gson;

import java.util.List;

public class MainPresenter extends BasePresenter<MarchMainActivity> {

    private static final String TAG = "MainPresenter";

    public void push() {

    }

    /**
     * Fetches the active login-day data and shows the seven-day cash view only when a view is
     * attached and the data is non-null; a failure is only logged.
     */
    void loadLoginDay() {
        // This guard is needed because getView().bindLifecycle() is called when the request is
        // built.
        if (!hasView()) return;
        RemoteSource.getActiveUserLoginDay(new OnDataFetch<RemoteResponse<ActiveLoginDay>>() {
            @Override
            public void onSuccess(RemoteResponse<ActiveLoginDay> stringRemoteResponse) {
                ActiveLoginDay activeLoginDay = stringRemoteResponse.getData();
                if (hasView() && activeLoginDay != null) {
                    getView().showSevenDayCash(activeLoginDay);
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "login out fail:" + error, new Object[0]);
            }
        }, getView().bindLifecycle());
    }

    public void loadFilterCondition() {

        RemoteSource.getFilterCondition(new OnDataFetch<RemoteListResponse<SearchFindBean>>() {
            @Override
            public void onSuccess(RemoteListResponse<SearchFindBean> response) {
                // Nothing is cached or saved when the view is gone or the list is null.
                if (!hasView() || response.getData() == null) return;
                XLog.debugTagged(TAG, "RemoteResponse:" + response.getData().size(), new Object[0]);
                List<SearchFindBean> data = response.getData();
                // The in-memory cache is reached through the application context, while the JSON
                // copy below is stored with the activity as context.
                SearchFindCache.getInstance(getView().getApplicationContext()).setResults(data);
                // The whole list is turned into one JSON string so FilterStorage can keep it as a
                // single value.
                Gson gson = new Gson();
                FilterStorage.saveFilter(getView(), gson.toJson(data));
            }

            @Override
            public void onFail(NetError error) {
                XLog.debugTagged(TAG, "RemoteResponse: onFail--" + error, new Object[0]);
                if (!hasView()) return;
            }
        }, getView().bindLifecycle());
    }

    // 检查版本更新
    void checkVersion() {
        if (!hasView()) return;
        // 获取系统版本
        RemoteSource.getSysParam(new OnDataFetch<RemoteResponse<VersionInfo>>() {
            @Override
            public void onSuccess(RemoteResponse<VersionInfo> vesionInfoRemoteResponse) {
                if (!hasView()) return;
                VersionInfo versionInfo = vesionInfoRemoteResponse.getData();
                if (versionInfo != null) {
                    // Version name, version and app_address go into UserInfoManager through these
                    // setters before the view shows the app info.
                    UserInfoManager.getInstance().setAppName(versionInfo.getAndroidVersionName());
                    UserInfoManager.getInstance().setWatchCommunity(versionInfo.getAndroidVersion());
                    UserInfoManager.getInstance().setHandCommunity(versionInfo.getApp_address());
                    getView().showAppInfo(versionInfo);
                    // The dialog is shown only when the parsed remote version is positive and
                    // greater than the local version code. For example, remote "12" against local
                    // 10 shows it, but remote "10" against local 10 does not, and neither does any
                    // parsed value of 0 or below.
                    int remote = NumberUtils.IntParser.parse(versionInfo.getAndroidVersion());
                    int local = AppInfoUtils.getVersionCode(ZiApp.getInstance());
                    if (remote > 0 && remote > local) {
                        getView().showUpdateDialog(versionInfo);
                    }
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "login out fail:" + error, new Object[0]);
            }
        }, getView().bindLifecycle());
    }

    // 退出
    public void loginOut() {
        // Starts the server logout with the current token, then clears the local session at once
        // without waiting for the reply. So onLoggedOut runs whatever the server returns, and only
        // a successful reply opens the customer-service main screen.
        if (getView() == null) return;
        OnDataFetch<RemoteResponse> callback = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse remoteResponse) {
                XLog.debugTagged(TAG, "login out:" + remoteResponse.getMsg(), new Object[0]);
                ActivityNavigator2.openCustomerServiceMain(getView());
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "login out fail:" + error, new Object[0]);
            }
        };
        // The token is read by reloadToken() as an argument here, before logout() runs on the next
        // statement.
        RemoteSource.loginOut(UserInfoManager.getInstance().reloadToken(), callback, getView().bindLifecycle());
        // 注销账户
        UserInfoManager.getInstance().logout();
        HighBusEvent.publishLoginOut();
        getView().onLoggedOut();
    }

    /**
     * Reports the login day to the server; a success is ignored and a failure is only logged.
     */
    void sendLoginDay() {
        if (!hasView()) return;
        RemoteSource.sendLoginDayToBack(new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse remoteResponse) {

            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "login out fail:" + error, new Object[0]);
            }
        }, getView().bindLifecycle());
    }

    private String shareTitle = "";
    private String shareDesc = "";
    private String shareUrl = "";

    /**
     * Copies the stored shareUrl to the clipboard as plain text labelled "text", then shows a
     * toast using the application context.
     */
    void copyUrl() {
        ClipboardManager clipboard = (ClipboardManager) getView().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", shareUrl);
        clipboard.setPrimaryClip(clip);
        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_url_copied);
    }

    /**
     * The argument order is desc, title, url, which differs from the order of the fields.
     */
    void setShareInfo(String desc, String title, String url) {
        shareTitle = title;
        shareDesc = desc;
        shareUrl = url;
    }

    void share(String type) {
        if (!hasView()) return;
        // Shares the stored fields with no image URL.
        doShare(shareTitle, shareDesc, shareUrl, type, getView(), null);
    }

    /**
     * Works like copyUrl but takes the URL from the jump property instead of the stored field.
     */
    public void copyJumpUrl(Params.JumpProperty property) {
        ClipboardManager clipboard = (ClipboardManager) getView().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", property.getUrl());
        clipboard.setPrimaryClip(clip);
        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_url_copied);
    }

    public void shareJump(String type, Params.JumpProperty property) {
        if (!hasView()) return;
        XLog.debugTagged(TAG, "share :" + property.getTitle() + "  , " + property.getDesc() + " , " + property.getUrl(), new Object[0]);
        // Unlike share(), this passes the property's picture as the share image.
        doShare(property.getTitle(), property.getDesc(), property.getUrl(), type, getView(), property.getPic());
    }

    private void doShare(String title, String desc, String url, String type, Activity activity, String ico) {
        // type is passed unchanged to setType, and the launcher share icon is always set.
        ShareBuilder.create().setTitle(title).setDesc(desc).setUrl(url).setType(type).setImageUrl(ico).setIcon(R.mipmap.ic_launcher_share).share(activity);
    }

}
