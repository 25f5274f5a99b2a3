/*
 * Holds the list of marked videos and the current index for MarkableVideoDetailActivity.
 * loadFromIntent picks the source: with no video id in the Intent extras or deep-link query, the
 * list comes from MarkableVideoCache, and with an id, fetchVideo loads that single video from
 * AIMentorService. The cache path and a successful fetch both end in refreshPage, which hands the
 * list to the view and selects a page, or finishes the activity when the list is empty. The
 * current video then feeds sharing, link copying, the sharer lookup and the laud status check, and
 * each of these returns early when no view is attached.
 */
package com.cydanix.watch.ui.ai.detail.markable;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.kit.share.ShareBuilder;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.navigation.PageLauncher;
import com.cydanix.watch.data.model.CommunityUser;
import com.cydanix.watch.data.model.aimentor.LaudStatus;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.AIMentorService;
import com.cydanix.watch.ui.ai.assistant.cache.MarkableVideoCache;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.OnRestfulDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MarkableVideoDetailPresenter extends BasePresenter<MarkableVideoDetailActivity> {

    /**
     * Either the presenter's own list, filled by fetchVideo, or the list returned by
     * MarkableVideoCache, assigned directly.
     */
    private List<MarkableVideoModel> videos = new ArrayList<>();
    /**
     * Index into videos. setPosition accepts only in-range values, and getCurrentVideo returns
     * null when the index is out of range.
     */
    private int position;

    public MarkableVideoDetailPresenter() {
        super();
    }

    private void refreshPage() {
        if(!isAttached())
            return;
        getView().showVideos(videos, position);
        // Example: with 3 videos and POSITION 5, position becomes 2 and page 2 is selected.
        if(!videos.isEmpty()) {
            // 索引越界, 则取最后一个视频
            if (position > videos.size() - 1)
                position = videos.size() - 1;
            MarkableVideoModel video = videos.get(position);
            getView().onPageSelected(position);
        } else {
            // 如果没有获取到视频, 则返回
            getView().showLoadErrorAndFinish();
        }

    }

    private String getVideoIdFromIntent(Intent intent){
        // The explicit extra wins; otherwise a deep link's watchVideoId query parameter is used,
        // and null means neither was present.
        String videoId = intent.getStringExtra("ID_COMMON");
        if(videoId == null) {
            Uri intentUri = intent.getData();
            if(intentUri != null) {
                videoId =intentUri.getQueryParameter("watchVideoId");
            }
        }
        return videoId;
    }

    private String buildShareUrl(String videoId) {
        // Uses the logged-in user's nickname; both callers check the login token first.
        String name = UserInfoManager.getInstance().getUserInfo().getNickName();
        // 只格式化链接模板, 昵称和视频id直接拼接, 避免其中的 % 被当作格式符
        String url = String.format( getView().getString(R.string.url_share_ai_compare), RemoteSource.getServerName()) + "?nick=" + name + "&watchVideoId=" + videoId;
        return url;
    }

    void loadFromIntent(Intent intent) {
        if(!isAttached())
            return;
        if (intent != null){
            videos.clear();
            // A missing POSITION extra defaults to the first video.
            position = intent.getIntExtra("POSITION", 0);
            String videoId = getVideoIdFromIntent(intent);
            if(videoId == null) {
                videos = MarkableVideoCache.getVideos();
                refreshPage();
            } else {
                // 根据id 获取单个视频详情
                fetchVideo(videoId);
            }
        }
    }

    void fetchVideo(String videoId) {
        if(!isAttached())
            return;
        // The loading dialog is dismissed on both success and failure; on failure nothing else
        // happens.
        getView().showLoadingDialog();
        AIMentorService.getVideoDetail(new OnRestfulDataFetch<MarkableVideoModel>() {
            @Override
            public void onSuccess(MarkableVideoModel markableVideoModels) {
                if(!isAttached())
                    return;
                // A null body leaves the list empty, so refreshPage then shows the load error and
                // finishes.
                if(markableVideoModels != null) {
                    videos.add(markableVideoModels);
                    getView().hideUpArrow();
                }
                refreshPage();
                getView().dismissLoadingDialog();
            }

            @Override
            public void onFail(NetError error) {
                if(!isAttached())
                    return;
                getView().dismissLoadingDialog();
            }
        }, videoId, getView().bindToLifecycle());
    }

    void shareVideo(String channel) {
        if(!isAttached())
            return;
        // Without a login token the user is sent to the login page and nothing is shared.
        if(UserInfoManager.getInstance().isTokenEmpty()) {
            // 未登录
            PageLauncher.requireLogin(getView());
            return;
        }

        MarkableVideoModel video = getCurrentVideo();
        if (video == null) {
            ToastUtils.showToast(ZiApp.getInstance(), "分享失败, 请稍候再试");
            return;
        }
        String shareAvatar = video.getImageUrl();

        String title = "向你发出1份邀请函~";
        String desc = "邀请你成为AI导师，参与知时堂人工智能学习计划";
        // The share image is the video's own image, while the title and description are fixed
        // text.
        String url = buildShareUrl(video.getId());

        showShareSheet(title, desc, url, shareAvatar, channel, getView());
    }

    private void showShareSheet(String title, String desc, String url,
                                String avatar_url, String channel, Activity act){
        // The platform string is the channel name mapped from the activity's menu tag.
        ShareBuilder.create()
                .title(title)
                .desc(desc)
                .url(url)
                .platform(channel)
                .image(avatar_url)
                .icon(R.mipmap.ic_launcher_share)
                .share(act);
    }

    /**
     * 复制文章链接
     */
    void copyLink() {
        if(!isAttached())
            return;
        if(UserInfoManager.getInstance().isTokenEmpty()) {
            PageLauncher.requireLogin(getView());
            return;
        }
        MarkableVideoModel video = getCurrentVideo();
        if (video == null) {
            ToastUtils.showToast(ZiApp.getInstance(),  "复制链接失败, 请稍候再试");
            return;
        }

        String url = buildShareUrl(video.getId());

        // Copies the same URL that sharing sends, as plain text.
        ClipboardManager clipboard = (ClipboardManager) getView().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", url);
        clipboard.setPrimaryClip(clip);
        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_url_copied);
    }

    public MarkableVideoModel getCurrentVideo() {
        // Returns null for an empty list or an out-of-range index, so callers must check the
        // result before use.
        if(videos.isEmpty())
            return null;
        if(position < 0 || position >= videos.size())
            return null;
        return videos.get(position);
    }

    /**
     * 绑定分享人信息
     */
    void fetchSharerInfo(MarkableVideoModel video) {
        if(!isAttached())
            return;

        // Success with a null user binds nothing and leaves the current header as it is; failure
        // falls back to the uploader's info taken from the video.
        OnDataFetch<RemoteResponse<CommunityUser>> onDataFetch = new OnDataFetch<RemoteResponse<CommunityUser>>() {
            @Override
            public void onSuccess(RemoteResponse<CommunityUser> communityUserRemoteResponse) {
                if(!isAttached())
                    return;
                CommunityUser user = communityUserRemoteResponse.getData();
                if(user != null) {
                    getView().bindSharerInfo(video, user);
                }
            }

            @Override
            public void onFail(NetError error) {
                if(!isAttached())
                    return;
                getView().bindOwnerInfo(video);
            }
        };

        // The lookup is keyed by the video's uploader id.
        RequestParams params = new RequestParams().putString("mainUserId", video.getUserId());
        RemoteSource.mainUserInfo(params, onDataFetch, getView().bindToLifecycle());
    }

    void setPosition(int pos) {
        if(!isAttached())
            return;
        if(videos.isEmpty())
            return;
        // Out-of-range positions are ignored; for example, with 2 videos, setPosition(2) keeps the
        // old position.
        if(pos >= 0 && pos < videos.size())
            position = pos;
    }

    void checkLaudStatus(MarkableVideoModel video, String goodsId, String goodsUrl, String goodsName) {
        if(!isAttached())
            return;

        OnRestfulDataFetch<LaudStatus> listener = new OnRestfulDataFetch<LaudStatus>() {
            @Override
            public void onSuccess(LaudStatus laudStatus) {
                if(!isAttached())
                    return;
                // Passes the goods fields back unchanged so that the activity can open the compare
                // or unmark screen.
                getView().onLaudChecked(laudStatus.isStatus(), goodsName, goodsUrl, goodsId);
            }

            @Override
            public void onFail(NetError error) {
                if(!isAttached())
                    return;
                // A failure only shows a toast; no screen is opened.
                ToastUtils.showToast(ZiApp.getInstance(), "获取标记信息失败!");
            }
        };

        AIMentorService.getVideoToWatchLaudStatus(listener, video.getId(), goodsId, getView().bindToLifecycle());

    }

}
