/*
 * Drives the coin page: it sends clock-in requests, loads the clock-in status and the gift list,
 * toggles likes on gifts, and shares or copies a share link. Each network call checks that the
 * view is attached before it starts and again in its callback, because the response can arrive
 * after the activity has gone. The view's lifecycle provider is passed with each request. The
 * three share fields start with defaults that setShareContent replaces, and share and copyUrl read
 * whatever values they hold when called.
 */
package com.cydanix.watch.ui.my.coin;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.kit.share.ShareBuilder;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.model.aimentor.Gift;
import com.cydanix.watch.data.model.user.ClockInGift;
import com.cydanix.watch.data.model.user.ClockInModel;
import com.cydanix.watch.data.remote.service.AIMentorService;
import com.cydanix.watch.data.remote.service.MainService;
import com.cydanix.watch.ui.my.MyCenterFragment;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.ui.ToastUtils;

public class CoinPresenter extends BasePresenter<MyCoinActivity> {

    /**
     * Defaults for the share dialog and the copied link, kept until setShareContent overwrites all
     * three together.
     */
    private String shareTitle = "年轻人的玩表指南";
    private String shareText = "示例APP";
    private String shareUrl = "http://appweb.example/#/activity/download";

    /**
     * Sends one clock-in request; a successful response with data adds the awarded score to the
     * cached coin total and reports the score to the view.
     */
    void clockIn() {
        if(!isViewAttached()){
            return;
        }

        MainService.clockIn(new OnDataFetch<RemoteResponse<ClockInModel>>() {
            @Override
            public void onSuccess(RemoteResponse<ClockInModel> response) {
                if(!isViewAttached()){
                    return;
                }
                UserInfo info = UserInfoManager.getInstance().getUserInfo();
                ClockInModel data = response.getData();
                if(data == null){
                    return;
                }
                // The score arrives as a string; with score "5" and a cached coin value of "120",
                // the user info is set to "125".
                int score = NumberUtils.IntParser.parseInt(data.getScore());
                // With no cached user info the coin total is neither updated nor redrawn, but the
                // refresh flags and onSignSuccess still run.
                if(info != null){
                    info.setCoin((score + NumberUtils.IntParser.parseInt(info.getCoin())) + "");
                    getView().showCoinCount();
                }
                // Static flags on both screens, set after every clock-in that returns data so each
                // screen can tell that the coin data changed.
                MyCenterFragment.needRefresh = true;
                MyCoinActivity.needRefresh = true;
                getView().onSignSuccess(score);
            }

            @Override
            public void onFail(NetError error) {
                if(!isViewAttached()){
                    return;
                }
                // The toast uses the application context, so it does not depend on the activity
                // that started the request.
                ToastUtils.showToast(ZiApp.getInstance(),  "打卡失败, 请稍候重试");
            }
        }, getView().getLifecycleProvider());
    }

    /**
     * Fetches only the clock-in status, so the count passed to the view is an empty string.
     */
    void loadClockInStatus(UserInfo info) {
        if(!isViewAttached()){
            return;
        }
        MainService.getClockInStatus(new OnDataFetch<RemoteResponse<String>>() {
            @Override
            public void onSuccess(RemoteResponse<String> response) {
                if(!isViewAttached()){
                    return;
                }

                boolean isDoSign = false;
                String data = response.getData();
                if(data != null && data.equals("0")){
                    isDoSign = true;
                }
                // updateSignStatus gets false for "0" and true for any other value, null data
                // included.
                getView().updateSignStatus(!isDoSign, ""); // "0": clocked in already
            }

            @Override
            public void onFail(NetError error) {
                if(!isViewAttached()){
                    return;
                }
                // On failure the status area is hidden instead of showing an error.
                getView().hideSignStatus();
            }
        }, getView().getLifecycleProvider());
    }

    void share(String shareLogo){
         if(!isViewAttached()){
            return;
        }
         showShareDialog(shareText, shareTitle, shareUrl, shareLogo, getView());
    }

    /**
     * Puts the current shareUrl on the clipboard under the label "text" and confirms with a toast.
     */
    void copyUrl() {
        ClipboardManager manager = (ClipboardManager) getView()
                .getSystemService(Activity.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", shareUrl);
        manager.setPrimaryClip(clip);
        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_url_copied);
    }

    /**
     * One request returns both the clock-in status with its count and the gift list, so both parts
     * of the screen are filled from the same response.
     */
    void loadClockInInfo() {
        if(!isViewAttached()){
            return;
        }
        MainService.getClockInInfo(new OnDataFetch<RemoteResponse<ClockInGift>>() {
            @Override
            public void onSuccess(RemoteResponse<ClockInGift> response) {
                if(!isViewAttached()){
                    return;
                }
                ClockInGift data = response.getData();
                String clockInStatus = data.getClockInStatus();
                boolean isDoSign = false;
                // Uses the same rule as loadClockInStatus: "0" sends false to updateSignStatus and
                // anything else sends true.
                if(clockInStatus != null && clockInStatus.equals("0")){
                    isDoSign = true;
                }

                getView().updateSignStatus(!isDoSign, data.getClockInCount());

                getView().showGifts(response.getData());
            }

            @Override
            public void onFail(NetError error) {
                if(!isViewAttached()){
                    return;
                }
                getView().showGiftLoadError(error);
            }
        }, getView().getLifecycleProvider());
    }

    /**
     * Sends a like request for the gift's id; success flips the like state of the passed Gift in
     * place and redraws only that row.
     */
    void toggleLaud(final Gift gift, final int position){
        if(!isViewAttached()){
            return;
        }
        AIMentorService.laudGift(new OnDataFetch<RemoteResponse>() {

            @Override
            public void onSuccess(RemoteResponse response) {
                if(!isViewAttached()){
                    return;
                }
                boolean lauded = gift.isLauded();
                int count = NumberUtils.IntParser.parseInt(gift.getLaudCount());
                // A liked gift with count "3" becomes "2" and has its status cleared to an empty
                // string; an unliked one becomes "4" with LAUD_STATUS_YES.
                if(lauded)
                {
                    --count;
                    gift.setLaudStatus("");
                } else {
                    ++count;
                    gift.setLaudStatus(Gift.LAUD_STATUS_YES);
                }
                gift.setLaudCount(count+"");
                getView().notifyGiftChanged(position);
            }

            @Override
            public void onFail(NetError error) {
                if(!isViewAttached()){
                    return;
                }
                // The server's error message is shown as a toast and the gift is left unchanged.
                ToastUtils.showToast(ZiApp.getInstance(), error.getMessage());
            }
        }, gift.getId(), getView().getLifecycleProvider());
    }


    /**
     * 设置分享内容
     */
    void setShareContent(String text, String title, String url) {
        this.shareTitle = title;
        this.shareText = text;
        this.shareUrl = url;
    }


    /**
     * Builds the share with the app's share icon; source carries the logo passed to share.
     */
    private void showShareDialog(String text, String title, String url, String source, Activity context){
        ShareBuilder.create()
                .setText(text)
                .setTitle(title)
                .setUrl(url)
                .setSource(source)
                .setIcon(R.mipmap.ic_launcher_share)
                .show(context);
    }
}
