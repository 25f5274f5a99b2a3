/*
 * Loads the data for the reviewed-video screen and pushes it to the activity. handleIntent picks
 * the source: a serialized model, an id extra, or a watchVideoId query parameter on the intent
 * URI. With a model it binds at once and then fetches the correct watch and the uploader. With
 * only an id it first fetches the video detail and then makes the same two requests. The video and
 * videoId fields stay set for later share actions, and every success callback checks
 * isViewAttached before touching the view.
 */
package com.cydanix.watch.ui.ai.detail.reviewd;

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
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.watch.data.model.aimentor.WatchInVideo;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.AIMentorService;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.OnRestfulDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;

public class ReviewdVideoDetailPresenter extends BasePresenter<ReviewdVideoDetailActivity> {

    /**
     * Set by handleIntent or by a successful detail load; sendInvite reads its image URL.
     */
    private MarkableVideoModel video;
    /**
     * Comes from the ID_COMMON extra, else from the URI query, and is replaced by the model's id
     * when a model is passed. It is used both in the requests and in the share URL.
     */
    private String videoId;

    ReviewdVideoDetailPresenter() {
    }

    /**
     * A URI whose query is watchVideoId=42 yields "42"; an intent with no data yields null.
     */
    private String parseVideoId(Intent intent) {
        Uri data = intent.getData();
        if (data != null)
            return data.getQueryParameter("watchVideoId");
        return null;
    }

    /**
     * Formats the URL template with the server name, then appends the encoded nickname and
     * videoId; for example the nickname "A B" is appended as "A%20B".
     */
    private String buildShareUrl() {
        String nick = UserInfoManager.getInstance().getUserInfo().getNickName();
        // Only the template is formatted, so a '%' in the nickname cannot break it
        return String.format(getView().getString(R.string.url_share_ai_compare), RemoteSource.getServerName())
                + "?nick=" + Uri.encode(nick) + "&watchVideoId=" + videoId;
    }

    /**
     * Asks the server for the correct watch in videoId. On success it passes the result, together
     * with the current video, to bindLaudInfo; on failure it falls back to the under-review bar.
     */
    private void loadCorrectVideo() {
        if (!isViewAttached())
            return;
        OnRestfulDataFetch<WatchInVideo> callback = new OnRestfulDataFetch<WatchInVideo>() {
            @Override
            public void onSuccess(WatchInVideo data) {
                if (!isViewAttached())
                    return;
                getView().bindLaudInfo(video, data);
            }

            @Override
            public void onFail(NetError e) {
                getView().showUnderReviewBar();
            }
        };
        AIMentorService.getCorrectWatchInVideo(callback, videoId, getView().getRequestTag());
    }

    /**
     * Does nothing when detached. Without a login token it opens the login page instead of
     * sharing; otherwise it shares an invite that uses the video's image and the share URL.
     */
    void sendInvite(String platform) {
        if (!isViewAttached()) return;
        if (UserInfoManager.getInstance().isTokenEmpty()) {
            PageLauncher.requireLogin(getView());
            return;
        }
        String imageUrl = video.getImageUrl();
        share("向你发出1份邀请函~",
                "邀请你成为AI导师，参与名腕汇人工智能学习计划",
                buildShareUrl(),
                imageUrl, platform, getView());
    }

    /**
     * Copies the share url to the clipboard.
     */
    void copyShareUrl() {
        String url = buildShareUrl();
        ClipboardManager clipboard = (ClipboardManager) getView().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", url);
        clipboard.setPrimaryClip(clip);
        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_url_copied);
    }


    /**
     * Shows a loading dialog that is dismissed on success, and on failure when the view is still
     * attached. The result replaces the video field; a null result reports the video as not found.
     */
    void loadVideoDetail() {
        if (!isViewAttached()) return;
        getView().showLoadingDialog();
        OnRestfulDataFetch<MarkableVideoModel> callback = new OnRestfulDataFetch<MarkableVideoModel>() {
            @Override
            public void onSuccess(MarkableVideoModel data) {
                if (!isViewAttached())
                    return;
                video = data;
                if (video != null) {
                    // 播放视频
                    getView().bindModel(video);
                    // Both follow-up requests run only once a model exists, because bindLaudInfo
                    // and loadUserInfo both need it.
                    loadCorrectVideo();
                    loadUserInfo(video);
                } else {
                    getView().onVideoNotFound();
                }
                getView().dismissLoadingDialog();
            }

            @Override
            public void onFail(NetError e) {
                if (!isViewAttached())
                    return;
                ReviewdVideoDetailPresenter.this.getView().showError(e.getMessage());
                ReviewdVideoDetailPresenter.this.getView().dismissLoadingDialog();
            }
        };
       AIMentorService.getVideoDetail(callback, videoId, getView().getRequestTag());
    }

    /**
     * Looks up the uploader by the model's user id. Success with null data changes nothing, while
     * a failed request still calls bindUserInfo with a null user so the login check and text are
     * applied.
     */
    void loadUserInfo(MarkableVideoModel video) {
        OnDataFetch<RemoteResponse<CommunityUser>> callback = new OnDataFetch<RemoteResponse<CommunityUser>>() {
            @Override
            public void onSuccess(RemoteResponse<CommunityUser> response) {
                if (!isViewAttached())
                    return;
                CommunityUser user = response.getData();
                if (user != null) {
                    getView().bindUserInfo(video, user);
                }
            }

            @Override
            public void onFail(NetError e) {
                if (!isViewAttached())
                    return;
                getView().bindUserInfo(video, null);
            }
        };
        RemoteSource.mainUserInfo(new RequestParams().putString("mainUserId", video.getUserId()), callback, getView().getRequestTag());
    }

    /**
     * If the intent is null, the fields keep their earlier values and are still used for the
     * checks below.
     */
    void handleIntent(Intent intent) {
        if(intent!=null) {
            video = (MarkableVideoModel) intent.getSerializableExtra("MODEL");
            videoId = intent.getStringExtra("ID_COMMON");
            if (videoId == null)
                videoId = parseVideoId(intent);
        }
        if(video!=null) {
            // The model's own id replaces any id taken from the extra or the URI.
            videoId = video.getId();
            getView().bindModel(video);
            loadCorrectVideo();
            loadUserInfo(video);
        }else if(videoId!=null){
            loadVideoDetail();
        }else{
            getView().onVideoNotFound();
        }
    }

    /**
     * Wraps ShareBuilder and always uses the app's share icon.
     */
    private void share(String shareCon, String description, String url, String imgUrl, String platform, Activity activity) {
        ShareBuilder.create()
                .title(shareCon)
                .description(description)
                .url(url)
                .platform(platform)
                .imageUrl(imgUrl)
                .icon(R.mipmap.ic_launcher_share)
                .share(activity);
    }
}
