/*
 * Drives the vertical video player screen. init reads the launching Intent, then either fetches
 * one video by its ID_COMMON id or takes the serialized VIDEO_LIST. It fills videoList and hands
 * it to the view, with a scroll to the start position. As the user scrolls, needLoadMore tells the
 * view when to call loadVideoPage, which fetches the pager's next page from DouService and appends
 * it. The view reports the visible item through setCurrentVideo, which copy-link and share rely
 * on, and toggleLike posts a laud change and patches the item's counts.
 */
package com.cydanix.watch.module.douyin;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.component.IntentParams;
import com.cydanix.watch.base.kit.share.ShareBuilder;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.PgcResponse;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.h5.H5UrlManager;
import com.cydanix.watch.data.remote.service.DouService;
import com.cydanix.watch.data.remote.service.MainService;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.log.XLog;

import java.util.LinkedList;
import java.util.List;

public class DouyinPresenter extends BasePresenter<DouyinPlayerActivity> {

    /**
     * Set by the view through setCurrentVideo; while it is null, copyCurrentLink and shareVideo
     * return without doing anything.
     */
    private UserProContent currentVideo; // 当前播放的视频
    /**
     * Kept in step with the view: the loaders pass it whole to replaceVideos, and loadVideoPage
     * appends the same page to both, so needLoadMore can compare adapter positions against its
     * size.
     */
    private List<UserProContent> videoList = new LinkedList<>();
    /**
     * Created in init from the PAGE extra; loadVideoPage dereferences it, so init must run before
     * any page load.
     */
    private ListPageHelper pager;
    /**
     * Adapter index from the POSITION extra that the view scrolls to once the first list is shown;
     * defaults to 0.
     */
    private int startPosition = 0;

    void copyCurrentLink() {
        if (!isViewAttached()) {
            return;
        }
        if (currentVideo == null) {
            return;
        }
        copyToClipboard(buildShareUrl(currentVideo.getPgcId()));
    }

    /**
     * Asks for 10 items of the pager's next page. On success, the page is appended to videoList
     * and its size is reported to the pager so getNextPage advances, then the same items are
     * appended in the view. A failed request leaves the list and the pager unchanged.
     */
    void loadVideoPage() {
        OnDataFetch<RemoteResponse<PgcResponse>> fetch = new OnDataFetch<RemoteResponse<PgcResponse>>() {
            @Override
            public void onSuccess(RemoteResponse<PgcResponse> response) {
                if (isViewAttached()) {
                    videoList.addAll(response.getData().getList());
                    pager.onLoadMoreSuccess(response.getData().getList().size());
                    getView().appendVideos(response.getData().getList());
                }
            }

            @Override
            public void onFail(NetError error) {

            }
        };
        RequestParams requestParams = new RequestParams();
        requestParams.putInt("page", pager.getNextPage());
        requestParams.putInt("size", 10);
        requestParams.putString("video", "video");
        DouService.getVideoPgc(requestParams, fetch, getView().getRequestTag());
    }

    private String getCommonId(Intent intent) {
        return IntentParams.from(intent).getParam("ID_COMMON");
    }

    private String buildShareUrl(String pgcId) {
        return H5UrlManager.getRealDomain() + "/#/share/video/play/" + pgcId;
    }

    /**
     * Fetches a single video by id. On success the item is enriched from the Intent, appended and
     * shown as the whole list. Missing data or a failed request only shows a toast.
     */
    private void loadVideoById(String commonId) {
        if (!isViewAttached()) {
            return;
        }
        OnDataFetch<RemoteResponse<UserProContent>> fetch = new OnDataFetch<RemoteResponse<UserProContent>>() {
            @Override
            public void onSuccess(RemoteResponse<UserProContent> response) {
                if (!isViewAttached()) {
                    return;
                }
                UserProContent video;
                if (response != null && (video = response.getData()) != null) {
                    // Done before adding, so the adapter binds the nickname, avatar and user type
                    // taken from the launching Intent.
                    fillFromIntent(video);
                    videoList.add(video);
                    getView().replaceVideos(videoList);
                    getView().scrollToVideo(startPosition);
                } else {
                    ToastUtils.showToast(ZiApp.getInstance(), "");
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToast(ZiApp.getInstance(), "");
            }
        };
        MainService.getPgcVideo(fetch, commonId, getView().getRequestTag());
    }

    /**
     * Keeps only items that are not flow ads and have a video URL, so every page the adapter
     * builds has a URL to start playing. The VIDEO_LIST extra must be present, because the loop
     * iterates it directly.
     */
    public void loadVideosFromIntent(Intent intent) {
        if (!isViewAttached()) {
            return;
        }
        List<UserProContent> videos = (List<UserProContent>) intent.getSerializableExtra("VIDEO_LIST");
        for (UserProContent video : videos) {
            if (!video.isFlowAd() && video.getVideoUrl() != null) {
                XLog.debugTagged("WatchDa", video.getPgcTitle());
                videoList.add(video);
            }
        }
        getView().replaceVideos(videoList);
        getView().scrollToVideo(startPosition);
    }

    /**
     * Shares an H5 play link built from pgcId, with the resolved cover image, the title, and the
     * uploader's nickname as the body text; the view is passed on as the Activity for
     * ShareBuilder.
     */
    void shareVideo(String channel) {
        if (!isViewAttached()) {
            return;
        }
        if (currentVideo == null) return;
        String url = buildShareUrl(currentVideo.getPgcId());
        String image = ImageLoader2.resolveUrl(currentVideo.getCoverImg(), true);
        String userName = currentVideo.getNickName();
        doShare(currentVideo.getPgcTitle(), "" + userName + "", url, image, channel, getView());
    }

    /**
     * Resets all state from the launch Intent. A non-null ID_COMMON takes priority over
     * VIDEO_LIST. The pager is built here with the PAGE extra, so later loadVideoPage calls
     * continue from that page.
     */
    public void init(Intent intent) {
        String commonId = getCommonId(intent);
        videoList.clear();
        startPosition = intent.getIntExtra("POSITION", 0);
        int page = intent.getIntExtra("PAGE", 0);
        pager = new ListPageHelper(null);
        pager.setPage(page);
        if (commonId != null) {
            loadVideoById(commonId);
        } else {
            loadVideosFromIntent(intent);
        }
    }

    /**
     * The URL is used as a format string with the server name as its argument. The result is
     * placed on the clipboard as a plain-text clip labelled "text", and a toast confirms the copy.
     */
    void copyToClipboard(String url) {
        String title = String.format(url, RemoteSource.getServerName());
        ClipboardManager cm = (ClipboardManager) getView().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", title);
        cm.setPrimaryClip(clipData);
        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_url_copied);
    }

    private void doShare(String title, String content, String url, String image, String channel, Activity activity) {
        ShareBuilder.builder()
                .setTitle(title).setContent(content).setUrl(url)
                .setChannel(channel).setImage(image).share(activity);
    }

    /**
     * Overwrites the nickname, avatar and user type with extras from the activity's Intent. Any
     * exception is printed and swallowed, so the caller still adds and shows the video.
     */
    private void fillFromIntent(UserProContent content) {
        try {
            if (content == null || !isViewAttached()) return;
            Intent data = getView().getIntent();
            if (data != null) {
                content.setNickName(data.getStringExtra("NICKNAME"));
                content.setAvatar(data.getStringExtra("AVATAR"));
                content.setUserTypeDetail(data.getStringExtra("COMMON_TYPE"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a login token it only shows a notice and sends no request. Otherwise it requests the
     * opposite of the current state: laudType "1" likes and "2" unlikes.
     */
    public void toggleLike(UserProContent content, int position) {
        if (!isViewAttached()) {
            return;
        }
        if (content == null) {
            return;
        }
        if (UserInfoManager.getInstance().isTokenEmpty()) {
            AlertDialogs.showNotice(getView(), "需要登录才能点赞");
        } else {
            final boolean isLike = !content.isLike();
            String likeType = isLike ? "1" : "2";
            RequestParams params = new RequestParams();
            params.putString("pgcId", content.getPgcId());
            params.putString("laudType", likeType);
            RemoteSource.updatePgcLaud(
                    params,
                    new OnDataFetch<RemoteResponse>() {
                        @Override
                        public void onSuccess(RemoteResponse response) {
                            if (!isViewAttached()) return;
                            // update status
                            int currentNumber = NumberUtils.IntParser.parse(content.getLaudCount());
                            if (isLike) {
                                content.setLaudStatus("1");
                                content.setLaudCount("" + (currentNumber + 1));
                            } else {
                                content.setLaudStatus("0");
                                if (currentNumber > 0) {
                                    content.setLaudCount("" + (currentNumber - 1));
                                }
                            }
                            // The view gets the new state and the already updated count string.
                            getView().updateLikeButton(isLike, content.getLaudCount());
                        }

                        @Override
                        public void onFail(NetError error) {
                            if (!isViewAttached()) return;
                            ToastUtils.showToast(ZiApp.getInstance(), error.getMessage());
                        }
                    },
                    getView().getRequestTag());
        }
    }

    /**
     * distance is the number of items after currentPosition. With 10 items, position 7 gives
     * 10-7-1 = 2, which is true; positions 6 and 8 give false. So it fires only when the
     * third-from-last item is reached.
     */
    public boolean needLoadMore(int currentPosition) {
        int distance = videoList.size() - currentPosition - 1;
        XLog.infoTagged("WatchDa", "bind isNeedLoadMore " + distance);
        return distance == 2;
    }

    public void setCurrentVideo(UserProContent video) {
        this.currentVideo = video;
    }
}
