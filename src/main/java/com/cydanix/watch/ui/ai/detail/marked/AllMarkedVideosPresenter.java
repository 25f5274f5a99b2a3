/*
 * Loads and updates the data behind the marked-videos screen and reports back through the attached
 * activity's callback methods. A refresh fetches the video detail, then the current user's own
 * marking for that video, then the first page of all markings. The user's entry is placed ahead of
 * that page in a shared list that is handed to the view. Later pages go to the view directly, and
 * a laud updates both the item's and the video's counts before notifying the view. Every network
 * callback returns early when the view is detached.
 */
package com.cydanix.watch.ui.ai.detail.marked;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.kit.share.ShareBuilder;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.RestfulListWrapper;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.model.aimentor.LaudResponse;
import com.cydanix.watch.data.model.aimentor.LaudStatus;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.watch.data.model.aimentor.VideoWatchModel;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.AIMentorService;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.PageLauncher;
import com.cydanix.watch.ui.ai.state.CurrentVideoHolder;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnRestfulDataFetch;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AllMarkedVideosPresenter extends BasePresenter<AllMarkedVideosActivity> {

    /**
     * Set from the detail response and also saved to CurrentVideoHolder. Share, laud and the view
     * read it, and it is null until a detail load succeeds.
     */
    private MarkableVideoModel video;

    private String videoId;

    private final int pageSize = 20;
    /**
     * Supplies the paging parameters for each list request. It is reset after a refresh succeeds
     * and advanced with the total element count after each load-more succeeds.
     */
    private ListPageHelper listPageHelper = new ListPageHelper();
    /**
     * Holds the user's own marking followed by the first page, and on refresh it becomes the
     * wrapper content sent to the view.
     */
    private List<VideoWatchModel> videos = new ArrayList<>();

    public AllMarkedVideosPresenter(String videoId) {

        this.videoId = videoId;
    }

    void loadMore() {

        loadVideos(false);
    }

    /**
     * Start of the refresh chain. A null body stops the chain without calling the view, while a
     * failure is reported to the view as a refresh failure.
     */
    private void loadVideoDetail(String videoId) {

        if (!isViewAttached()) return;

        OnRestfulDataFetch<MarkableVideoModel> listener = new OnRestfulDataFetch<MarkableVideoModel>() {
            @Override
            public void onSuccess(MarkableVideoModel mvm) {

                if (!isViewAttached()) return;

                video = mvm;

                if (null != video) {

                    // The user's marking is fetched before the list so it can sit at the top of
                    // the first page.
                    loadMyWatchVideos(true);

                    //save video
                    CurrentVideoHolder.setCurrentVideo(video);
                }
            }

            @Override
            public void onFail(NetError err) {

                if (!isViewAttached()) return;

                getView().onLoadFailed(err.getMessage(), true);
            }
        };

        AIMentorService.getVideoDetail(listener, videoId, getView().getRequestTag());
    }

    /**
     * Requires login first, then shares an invitation using the video's cover image and a link
     * built from the user's nickname and the video id.
     */
    void shareToPlatform(String platform) {

        if (!isViewAttached()) return;

        if (UserInfoManager.getInstance().isTokenEmpty()) {
            PageLauncher.requireLogin(getView());
            return;
        }

        String shareUrl = buildShareUrl();

        String coverImage = video.getImageUrl();
        String title = "向你发出1份邀请函~";
        String content = "邀请你成为AI导师，参与时光盒人工智能学习计划";

        shareInvite(title, content, shareUrl, coverImage, platform, getView());
    }

    /**
     * Puts the same link used for sharing on the clipboard as plain text, after the same login
     * check.
     */
    void copyShareUrl() {

        if (UserInfoManager.getInstance().isTokenEmpty()) {
            PageLauncher.requireLogin(getView());
            return;
        }

        String shareUrl = buildShareUrl();
        ClipboardManager clipboardManager = (ClipboardManager) getView().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", shareUrl));

        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_url_copied);
    }

    /**
     * Uri.encode turns a nickname such as "A B" into "A%20B", while the video id is appended
     * without encoding. Reads the logged-in user's info, which both callers check first with the
     * token test.
     */
    private String buildShareUrl() {

        String nickName = UserInfoManager.getInstance().getUserInfo().getNickName();

        String hostPath = getView().getString(R.string.url_share_ai_compare);
        // Only the host path is a format string; the query values are appended afterwards and encoded
        String shareUrl = String.format(hostPath, RemoteSource.getServerName()) + "?nick=" + Uri.encode(nickName) + "&watchVideoId=" + this.videoId;

        return shareUrl;
    }

    public MarkableVideoModel getVideo() {

        return video;
    }

    public void refresh() {

        loadVideoDetail(videoId);
    }

    /**
     * With isRefresh true, it resets paging, appends the page to the list already holding the
     * user's marking, and sends that combined list as the wrapper's content. With isRefresh false,
     * it advances paging and sends only the new page. A failure passes the same flag to
     * onLoadFailed.
     */
    private void loadVideos(boolean isRefresh) {

        if (!isViewAttached()) return;

        OnRestfulDataFetch<RestfulListWrapper<VideoWatchModel>> listener = new OnRestfulDataFetch<RestfulListWrapper<VideoWatchModel>>() {
            @Override
            public void onSuccess(RestfulListWrapper<VideoWatchModel> videoListWrapper) {

                if (!isViewAttached()) return;

                if (isRefresh) {

                    listPageHelper.resetPage();

                    AllMarkedVideosPresenter.this.videos.addAll(videoListWrapper.getContent());

                    videoListWrapper.setContent(AllMarkedVideosPresenter.this.videos);

                    getView().onVideoListRefreshed(videoListWrapper);

                } else {

                    listPageHelper.onLoadMoreSuccess(videoListWrapper.getTotalElements());
                    getView().onVideoListAppended(videoListWrapper);
                }
            }

            @Override
            public void onFail(NetError err) {

                if (!isViewAttached()) return;

                getView().onLoadFailed(err.getMessage(), isRefresh);
            }
        };

        RequestParams params = listPageHelper.createRequestParams(isRefresh);


        AIMentorService.getWatchInVideo(listener, videoId, params.toStringMap(), getView().getRequestTag());
    }

    /**
     * Fetches the current user's own marking for this video. On success it becomes the only entry
     * in the list; on failure the list is left empty. Either way the first list page is loaded
     * next. With no user info, an empty user id is sent.
     */
    private void loadMyWatchVideos(final boolean isFirst) {

        if (!isViewAttached()) return;

        OnRestfulDataFetch<VideoWatchModel> listener = new OnRestfulDataFetch<VideoWatchModel>() {
            @Override
            public void onSuccess(VideoWatchModel videoWatchModel) {

                if (!isViewAttached()) return;

                XLog.debugTagged("WatchDa", "AllMarkedVideosPresenter onRestfulDataFetch:" + videoWatchModel);

                videos.clear();
                videos.add(videoWatchModel);

                loadVideos(true);
            }

            @Override
            public void onFail(NetError err) {

                if (!isViewAttached()) return;

                videos.clear();
                loadVideos(true);

                XLog.debugTagged("WatchDa", "AllMarkedVideosPresenter onRestfulDataFetch  onFail:" + err.getCode() + " msg:" + err.getMessage());
            }
        };

        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        String userId = (null != userInfo) ? userInfo.getUserId() : "";
        AIMentorService.getMyWatchInVideo(listener, videoId, userId, getView().getRequestTag());
    }

    /**
     * Uses the loaded video's id, so a detail load must have succeeded before this is called.
     */
    public void laud(final VideoWatchModel videoWatchModel, final int position) {

        sendLaud(video.getId(), videoWatchModel, position);
    }

    /**
     * Asks the server for the laud status of the chosen goods on this video and passes that
     * status, with the goods details, to openMarkGoodsPage. A failure only shows a toast.
     */
    public void checkGoodsMark(final MarkableVideoModel video, final String goodsid, final String goodsImage, final String goodsTitle) {

        if (!isViewAttached()) return;

        OnRestfulDataFetch<LaudStatus> dataFetch = new OnRestfulDataFetch<LaudStatus>() {
            @Override
            public void onSuccess(LaudStatus responseBody) {

                if (!isViewAttached()) return;

                getView().openMarkGoodsPage(responseBody.isStatus(), goodsTitle, goodsImage, goodsid);
            }

            @Override
            public void onFail(NetError err) {

                if (!isViewAttached()) return;

                ToastUtils.showToast(ZiApp.getInstance(), "获取标记信息失败!");
            }
        };
        AIMentorService.getVideoToWatchLaudStatus(dataFetch, video.getId(), goodsid, getView().getRequestTag());
    }

    /**
     * On success, both the item and the video get lauded set to "1" and a count one higher (for
     * example 4 becomes 5) before the view redraws the row. A failure whose code contains "400"
     * shows the duplicate dialog; other failures show nothing.
     */
    void sendLaud(String videoId, final VideoWatchModel videoWatchModel, final int position) {

        if (!isViewAttached()) return;

        OnRestfulDataFetch<LaudResponse> listener = new OnRestfulDataFetch<LaudResponse>() {
            @Override
            public void onSuccess(LaudResponse laudResponse) {

                if (!isViewAttached()) return;

                videoWatchModel.setLauded("1");
                videoWatchModel.setLaudCount(videoWatchModel.getLaudCount() + 1);

                video.setLauded("1");
                video.setLaudCount(video.getLaudCount() + 1);

                getView().onItemMarked(position);
            }

            @Override
            public void onFail(NetError err) {

                if (!isViewAttached()) return;

                String code = err.getCode();
                if (null != code && code.contains("400")) {

                    getView().showDuplicateMarkDialog();
                }
            }
        };

        String goodsId = videoWatchModel.getGoodsId();
        AIMentorService.laudVideoToWatch(listener, videoId, goodsId, getView().getRequestTag());
    }

    /**
     * Passes title, text, link, image and platform key to the shared builder with the app's share
     * icon, then starts sharing from the given activity.
     */
    private void shareInvite(String shareInfoTitle, String shareInfoContent, String shareInfoUrl, String shareInfoImage, String platform, Activity activity) {

        ShareBuilder.getInstance().setTitle(shareInfoTitle)
                .setContent(shareInfoContent).setUrl(shareInfoUrl)
                .setPlatform(platform).setImageUrl(shareInfoImage)
                .setIcon(R.mipmap.ic_launcher_share)
                .share(activity);
    }
}
