/*
 * Keeps the video list shown by DouyinPlayerOriginActivity and does its network work: it seeds the
 * list from the launching Intent, fetches further pages, toggles likes and builds share links.
 * init must run first because it creates the ListPageHelper that loadMoreVideos reads; it then
 * either fetches one item by id or filters a list passed in the Intent, and both paths end by
 * calling showVideoList and selectPosition on the view. currentVideo is set by the view before
 * sharing and read by shareToPlatform and copyCurrentLink. Callbacks that touch the view check
 * isAttached first, because responses can arrive after the activity is gone.
 */
package com.cydanix.watch.module.douyinOrigin;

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
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.PgcResponse;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.h5.H5UrlManager;
import com.cydanix.watch.data.remote.service.DouService;
import com.cydanix.watch.data.remote.service.MainService;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.util.common.NumberUtils;

import java.util.LinkedList;
import java.util.List;

public class DouyinPlayerPresenter extends BasePresenter<DouyinPlayerOriginActivity> {

    /**
     * Created in init; loadMoreVideos asks it for the next page number, so init must have run
     * before any load-more.
     */
    private ListPageHelper pager;

    /**
     * The presenter's own record of what is loaded; shouldLoadMore measures against its size, so
     * each item handed to the view is also added here.
     */
    private List<UserProContent> videoList = new LinkedList<>();
    /**
     * Index the view jumps to once the first list is shown, taken from the Intent's POSITION extra
     * and 0 when the extra is absent.
     */
    private int startPosition = 0;
    private UserProContent currentVideo;

    void copyCurrentLink() {
        if(!isAttached()){
            return;
        }

        if(currentVideo == null){
            return;
        }

        String id = currentVideo.getPgcId();
        String shareUrl = buildShareUrl(id);
        copyLink(shareUrl);
    }

    /**
     * Requests page pager.getNextPage() with 10 items and adds the returned items both to
     * videoList and to the adapter, keeping the two in step for shouldLoadMore. A failed request
     * is ignored without any message.
     */
    void loadMoreVideos(){

        OnDataFetch<RemoteResponse<PgcResponse>> callback = new OnDataFetch<RemoteResponse<PgcResponse>>() {
            @Override
            public void onSuccess(RemoteResponse<PgcResponse> pgcDetailResponse) {
                if(!isAttached()){
                    return;
                }

                videoList.addAll(pgcDetailResponse.getData().getList());
                getView().appendVideos(pgcDetailResponse.getData().getList());

            }

            @Override
            public void onFail(NetError error) {

            }
        };

        RequestParams params = new RequestParams();
        int page = pager.getNextPage();
        params.putInt("page", page);
        params.putInt("size", 10);
        params.putString("video", "video");
        DouService.getVideoPgc(params, callback, getView().getRequestTag());
    }

    private String getIdFromIntent(Intent intent) {
        IntentParams params = IntentParams.from(intent);
        return params.getParam("ID_COMMON");
    }

    /**
     * A share link is the H5 domain followed by a fixed route and the content id.
     */
    private String buildShareUrl(String id) {
        return H5UrlManager.getRealDomain() + "/#/share/video/play/" + id;
    }

    /**
     * Fetches one item by id and, since init has just cleared the list, shows it as a one-item
     * list at startPosition. A null response, null data or a network failure shows a toast
     * instead.
     */
    private void loadSinglePgc(String id){
        if(!isAttached()){return;}

        OnDataFetch<RemoteResponse<UserProContent>> callback = new OnDataFetch<RemoteResponse<UserProContent>>() {
            @Override
            public void onSuccess(RemoteResponse<UserProContent> response) {
                if(!isAttached()){return;}

                if(null != response){
                    UserProContent item = response.getData();
                    if(null != item){
                        videoList.add(item);
                        getView().showVideoList(videoList);
                        getView().selectPosition(startPosition);
                        return;
                    }
                }

                ToastUtils.showToast(ZiApp.getInstance(), "加载视频失败");
            }

            @Override
            public void onFail(NetError error) {
                if(!isAttached()){return;}

                ToastUtils.showToast(ZiApp.getInstance(), "加载视频失败");
            }
        };

        MainService.getPgcVideo(callback, id, getView().getRequestTag());
    }

    /**
     * Reads the content id, start position and page from the Intent. The list is cleared first so
     * a repeated init keeps no older items, and a present id takes priority over any VIDEO_LIST
     * extra.
     */
    public void init(Intent intent) {
        String id = getIdFromIntent(intent);

        videoList.clear();

        startPosition = intent.getIntExtra("POSITION",0);
        int page = intent.getIntExtra("PAGE", 0);
        pager = new ListPageHelper(null);
        // The PAGE extra, 0 by default, seeds the pager from which loadMoreVideos takes its next
        // page number.
        pager.setPage(page);

        if(id != null) {
            loadSinglePgc(id);

        } else {
            loadVideoList(intent);
        }
    }

    @SuppressWarnings("unchecked")
    public void loadVideoList(Intent intent){
        if(!isAttached()){
            return;
        }

        List<UserProContent> items = (List<UserProContent>) intent.getSerializableExtra("VIDEO_LIST");
        for (UserProContent it : items) {

            if(!it.isFlowAd() && it.getVideoUrl() != null) {

                XLog.debugTagged("WatchDa", it.getPgcTitle());
                videoList.add(it);
            }
        }

        getView().showVideoList(videoList);
        getView().selectPosition(startPosition);
    }


    /**
     * Shares the current video as a web page: the title is the content title, the text names the
     * author's nickname, and the cover is resolved through ImageLoader2. Nothing happens while no
     * video is selected.
     */
    void shareToPlatform(String platform) {
        if(!isAttached()){
            return;
        }

        if(currentVideo == null){
            return;
        }

        String id = currentVideo.getPgcId();
        String shareUrl = buildShareUrl(id);

        String img = ImageLoader2.resolveUrl(currentVideo.getCoverImg(),true);
        String userName = currentVideo.getNickName();
        shareWebPage(currentVideo.getPgcTitle(), "特邀作者" + userName + "的创作", shareUrl, img, platform, getView());
    }

    /**
     * Uses its argument as a format string with the server name as the single argument, then puts
     * the result on the clipboard and shows a confirmation toast.
     */
    void copyLink(String urlTemplate){
        String server = RemoteSource.getServerName();
        String url = String.format(urlTemplate, server);
        ClipboardManager myClipboard = (ClipboardManager) getView().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip;
        myClip = ClipData.newPlainText("text", url);
        myClipboard.setPrimaryClip(myClip);

        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_url_copied);
    }

    /**
     * Flips the like state of a video. A logged-out user sees a notice and no request is sent. On
     * success the model's status and count change before the view refreshes; e.g. "12" becomes
     * "13" on like and "11" on unlike, while an unlike at 0 leaves the count as it is, so it never
     * goes negative.
     */
    public void toggleLike(final UserProContent video, final int position){
        if(!isAttached()){
            return;
        }

        if(video == null){
            return;
        }

        if(UserInfoManager.getInstance().isTokenEmpty()){
            AlertDialogs.showNotice(getView(), "需要登录才能点赞");
            return;
        }

        // isLike is the target state, captured as final so the callback applies the same direction
        // that was sent; laudType 1 likes and 2 unlikes.
        final boolean isLike = !video.isLike();
        String likeFlag = isLike?"1":"2";

        RequestParams params = new RequestParams();
        params.putString("pgcId", video.getPgcId());
        params.putString("laudType",likeFlag);

        OnDataFetch<RemoteResponse> fetcher = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse pgcLaudResponse) {
                if(!isAttached()){
                    return;
                }

                int countInt = NumberUtils.IntParser.parseInt(video.getLaudCount());

                if(isLike){
                    video.setLaudStatus("1");
                    video.setLaudCount((countInt+1)+"");

                }else{
                    video.setLaudStatus("0");
                    if(countInt > 0) {
                        video.setLaudCount((countInt - 1) + "");
                    }
                }

                getView().updateLikeState(isLike, video.getLaudCount());
            }

            @Override
            public void onFail(NetError error) {
                if(!isAttached()){
                    return;
                }

                ToastUtils.showToast(ZiApp.getInstance(), error.getMessage());

            }
        };

        RemoteSource.updatePgcLaud(params, fetcher, getView().getRequestTag());
    }

    /**
     * True only when exactly two items remain after position: with 10 items, position 7 gives 10 -
     * 7 - 1 = 2. Because the test is equality, settling at that one spot triggers a load, while
     * positions nearer the end do not.
     */
    public boolean shouldLoadMore(int position){

        int distance = videoList.size() - position - 1;
        XLog.infoTagged("WatchDa", "bind isNeedLoadMore "+distance);

        return distance == 2;
    }

    public void setCurrentVideo(UserProContent currentVideo) {
        this.currentVideo = currentVideo;
    }

    private void shareWebPage(String title, String content, String url, String cover, String platform,
                              Activity activity) {

        ShareBuilder.getInstance()
                .title(title)
                .content(content)
                .url(url)
                .platform(platform)
                .cover(cover)
                .share(activity);
    }
}
