/*
 * Drives the account screen's actions: sharing, copying the share link, checking for a newer app
 * version and logging out. setShareInfo stores a title, content and URL that shareTo and
 * copyShareUrl read later, so it must run first or those calls use the initial empty values. The
 * version check and the logout each send a request through RemoteSource with the view's lifecycle
 * binding. Their callbacks re-check hasView because the activity may be gone by then, and logout
 * finishes the screen without waiting for the server.
 */
package com.cydanix.watch.ui.my.slide;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.bus.HighBusEvent;
import com.cydanix.watch.base.kit.share.ShareBuilder;
import com.cydanix.watch.data.model.VersionInfo;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.sse.SSEHeres;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.app.AppInfoUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;

public class SlidePresenter extends BasePresenter<SlideActivity> {

    private static final String logTag = "";
    private String shareContent = "";
    private String shareTitle = "";
    private String shareUrl = "";

    /**
     * Last step of logout: clears the cached user, broadcasts the logout event, reports RESULT_OK
     * to the caller, routes onward through ActivityNavigator2 and closes this screen, doing
     * nothing once the view is detached.
     */
    private void logoutAndFinish() {
        if (!hasView()) {
            return;
        }
        UserInfoManager.getInstance().logout();
        HighBusEvent.publishLoginOut();
        getView().setResult(Activity.RESULT_OK);
        ActivityNavigator2.afterLogout(getView());
        getView().finish();
    }

    /**
     * Keeps everything before the last eight characters, puts four asterisks in place of the next
     * four and keeps the last four, e.g. 13812345678 becomes 138****5678; exactly eight characters
     * give ****5678, shorter input comes back unchanged and null gives an empty string.
     */
    public String maskPhone(String phone) {
        if (phone == null) {
            return "";
        }
        int length = phone.length();
        if (length >= 8) {
            String newPhone = phone.substring(0, length - 8);
            newPhone += "****";
            newPhone += phone.substring(length - 4);
            return newPhone;
        }
        return phone;
    }

    void shareTo(String location) {
        if (!hasView()) {
            return;
        }
        share(shareTitle, shareContent, shareUrl, location, getView());
    }

    void copyShareUrl() {
        // Uses getView() without a hasView check, so this must only be called while the activity
        // is attached.
        ClipboardManager cmb = (ClipboardManager) getView().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", shareUrl));
        ToastUtils.show(ZiApp.getInstance(), R.string.msg_url_copied);
    }


    void checkAppVersion() {
        if (!hasView()) {
            return;
        }
        OnDataFetch<RemoteResponse<VersionInfo>> fetchCallBack = new OnDataFetch<RemoteResponse<VersionInfo>>() {
            @Override
            public void onSuccess(RemoteResponse<VersionInfo> response) {
                final VersionInfo data = response.getData();
                if (!hasView()) {
                    return;
                }
                if (data != null) {
                    // These three values are cached before the comparison, so they are stored even
                    // when no version callback fires.
                    UserInfoManager.getInstance().setAppName(data.getAndroidVersionName());
                    UserInfoManager.getInstance().setWatchCommunity(data.getAndroidVersion());
                    UserInfoManager.getInstance().setHandCommunity(data.getApp_address());
                    // The remote version is parsed to an int and compared with the installed
                    // version code: remote 35 against installed 34 reports a new version, while 34
                    // or lower reports already latest; a parsed value of zero or less skips both
                    // callbacks.
                    int remoteVersionCode = NumberUtils.IntParser.parseInt(data.getAndroidVersion());
                    int appVersionCode = AppInfoUtils.getVersionCode(ZiApp.getInstance());
                    if (remoteVersionCode > 0) {
                        if (remoteVersionCode > appVersionCode) {
                            getView().onNewVersionFound();
                        } else {
                            getView().onAlreadyLatestVersion();
                        }
                    }
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.errorTagged(logTag, "login out fail:" + error, new Object[0]);
            }
        };
        RemoteSource.getSysParam(fetchCallBack, getView().bindToLifecycle());
    }

    public void logout() {
        if (getView() == null) {
            return;
        }
        OnDataFetch<RemoteResponse> fetchCallBack = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                if (!hasView()) {

                }
            }

            @Override
            public void onFail(NetError error) {
                if (!hasView()) {

                }
            }
        };
        // The server logout is sent first, but nothing below waits for its reply; local cleanup
        // runs immediately.
        RemoteSource.loginOut(UserInfoManager.getInstance().reloadToken(), fetchCallBack, getView().bindToLifecycle());

        UserInfoManager.getInstance().logout();
        HighBusEvent.publishLoginOut();
        SSEHeres.getInstance().close();
        // logoutAndFinish repeats the cached-user logout and event publish, then sets the result
        // and finishes.
        logoutAndFinish();
    }

    void setShareInfo(String title, String content, String url) {
        shareContent = content;
        shareTitle = title;
        shareUrl = url;
    }


    /**
     * Every share carries the launcher share icon; type is the target passed in from shareTo.
     */
    private void share(String title, String content, String url, String type, Activity act) {
        ShareBuilder.create()
                .setTitle(title)
                .setContent(content)
                .setUrl(url)
                .setTarget(type)
                .setIcon(R.mipmap.ic_launcher_share)
                .share(act);
    }
}
