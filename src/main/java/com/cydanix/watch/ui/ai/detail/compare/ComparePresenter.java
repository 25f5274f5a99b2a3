/*
 * Loads the data behind AICompareActivity (the video, its images and its watch entries) and sends
 * laud and laud-status requests. init takes a model or an id from the intent: with a model it
 * loads at once, and with only an id it fetches the video detail first. The entry list is built in
 * two requests: the current user's own entry is placed at index 0, then a page of up to 20 entries
 * is appended and the whole list goes to setupVideoPager. Every callback returns early when the
 * view is no longer attached.
 */
package com.cydanix.watch.ui.ai.detail.compare;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.RestfulListWrapper;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.model.aimentor.LaudResponse;
import com.cydanix.watch.data.model.aimentor.LaudStatus;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.watch.data.model.aimentor.VideoWatchModel;
import com.cydanix.watch.data.remote.service.AIMentorService;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnRestfulDataFetch;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.log.XLog;

import java.util.ArrayList;
import java.util.List;

public class ComparePresenter extends BasePresenter<AICompareActivity> {

    /**
     * Current video; it must be non-null before loadImages, laudVideo or loadWatchVideos run,
     * since they read it without a check.
     */
    private MarkableVideoModel video;
    /**
     * Id used for the detail request and for the user's own-entry request.
     */
    private String videoId;
    private ListPageHelper paginator = new ListPageHelper();
    /**
     * The same list instance is handed to the activity's pager; it is cleared and refilled by
     * loadMyWatchVideos.
     */
    private List<VideoWatchModel> watchVideos = new ArrayList<>();

    /**
     * Returns null when there is no data URI or the URI has no watchVideoId parameter.
     */
    private String getVideoIdFromIntent(Intent intent){
        Uri deepUri = intent.getData();
        String vId = null;
        if (deepUri != null) {
            vId = deepUri.getQueryParameter("watchVideoId");
        }
        return vId;
    }

    /**
     * The id comes from the deep-link parameter, then the GOODS_ID extra. The model comes from the
     * MODEL extra and may be null.
     */
    void parseIntent(Intent intent){
        videoId = getVideoIdFromIntent(intent);
        if (videoId == null) {
            videoId = intent.getStringExtra("GOODS_ID");
        }
        video = (MarkableVideoModel) intent.getSerializableExtra("MODEL");
    }

    public MarkableVideoModel getVideo(){
        return video;
    }

    /**
     * False until a video is loaded, then true only when its lauded flag is exactly "1".
     */
    public boolean isLauded(){
        if (video == null){
            return false;
        }
        return video.getLauded().equals("1");
    }

    /**
     * With a model but no id, the id falls back to the model's id. With neither, a start-parameter
     * error toast is shown and the page closes.
     */
    public void init(Intent intent){

        if(!isViewAttached()){
            return;
        }

        parseIntent(intent);
        if (video != null) {
            if (videoId == null) {
                videoId = video.getId();
            }
            loadImages();
            loadMyWatchVideos();
        }else{
            if (videoId != null){
                loadVideoDetail(videoId);
            }else {
                ToastUtils.showToast(ZiApp.getInstance(), "启动参数错误");
                getView().finish();
            }
        }
    }

    private void loadVideoDetail(String videoId){
        if(!isViewAttached()){
            return;
        }
        OnRestfulDataFetch<MarkableVideoModel> onRestfulDataFetch = new OnRestfulDataFetch<MarkableVideoModel>() {
            @Override
            public void onSuccess(MarkableVideoModel data) {
                if(!isViewAttached()){
                    return;
                }

                // A null detail leaves the page with no images or entries.
                video = data;
                if (video != null) {
                    loadImages();
                    loadMyWatchVideos();
                }
            }

            @Override
            public void onFail(NetError error) {
                if(!isViewAttached()){

                }
            }
        };
        AIMentorService.getVideoDetail(onRestfulDataFetch, videoId, getView().getRequestTag());
    }

    /**
     * On success the video and the entry both get flag "1" and count plus one locally, without a
     * reload, and the laud view is redrawn. A failure whose code contains 400 shows the duplicate
     * dialog; other failures show nothing.
     */
    public void laudVideo(final VideoWatchModel watchVideo){
        if(!isViewAttached()){
            return;
        }

        OnRestfulDataFetch<LaudResponse> onRestfulDataFetch = new OnRestfulDataFetch<LaudResponse>() {
            @Override
            public void onSuccess(LaudResponse data) {
                if(!isViewAttached()){
                    return;
                }

                video.setLauded("1");
                video.setLaudCount(video.getLaudCount() + 1);
                watchVideo.setLauded("1");
                watchVideo.setLaudCount(watchVideo.getLaudCount() + 1);
                getView().updateLaudView(watchVideo);
            }

            @Override
            public void onFail(NetError error) {
                if(!isViewAttached()){
                    return;
                }

                String code = error.getCode();
                if (code != null && code.contains("400")){
                    getView().showDuplicateMarkDialog();
                }
            }
        };

        AIMentorService.laudVideoToWatch(onRestfulDataFetch, video.getId(), watchVideo.getGoodsId(), getView().getRequestTag());
    }

    /**
     * The video's own image comes first when non-empty, then each match URL; a cover plus two
     * matches gives three pages.
     */
    private void loadImages(){
        List<String> imageUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(video.getImageUrl())) {
            imageUrls.add(video.getImageUrl());
        }

        List<MarkableVideoModel.QcloudResponse> watchImageMatchQcloudResponses = video.getWatchImageMatchQcloudResponses();
        if (watchImageMatchQcloudResponses != null) {
            for (MarkableVideoModel.QcloudResponse qcloudResponse : watchImageMatchQcloudResponses) {
                imageUrls.add(qcloudResponse.getUrl());
            }
        }
        if(getView() != null){
            getView().setupImagePager(imageUrls);
        }
    }

    /**
     * Asks whether this video already has a mark for oppWatchId. The other strings pass through
     * unchanged to onMarkStatusLoaded, and a failure only shows a toast.
     */
    void checkLaudStatus(MarkableVideoModel videoModel, final String oppWatchId, final String watchId, final String oppWatchName){
        if(!isViewAttached()){
            return;
        }
        OnRestfulDataFetch<LaudStatus> onRestfulDataFetch = new OnRestfulDataFetch<LaudStatus>() {
            @Override
            public void onSuccess(LaudStatus data) {
                if(!isViewAttached()){
                    return;
                }
                getView().onMarkStatusLoaded(data.isStatus(), oppWatchName, watchId, oppWatchId);
            }

            @Override
            public void onFail(NetError error) {
                if(!isViewAttached()){
                    return;
                }
                ToastUtils.showToast(ZiApp.getInstance(), "获取标记信息失败!");
            }
        };

        AIMentorService.getVideoToWatchLaudStatus(onRestfulDataFetch, videoModel.getId(), oppWatchId, getView().getRequestTag());
    }

    /**
     * Requests a page of 20 entries for the video and appends them after whatever
     * loadMyWatchVideos left in the list.
     */
    private void loadWatchVideos(){
        if(!isViewAttached()){
            return;
        }
        paginator.setPageSize(20);
        OnRestfulDataFetch<RestfulListWrapper<VideoWatchModel>> onRestfulDataFetch =
                new OnRestfulDataFetch<RestfulListWrapper<VideoWatchModel>>() {
                    @Override
                    public void onSuccess(RestfulListWrapper<VideoWatchModel> data) {
                        if (!isViewAttached()) {
                            return;
                        }

                        List<VideoWatchModel> videos = data.getContent();
                        watchVideos.addAll(StringUtils.emptyIfNull(videos));
                        paginator.resetPage();
                        getView().setupVideoPager(watchVideos);
                    }

                    @Override
                    public void onFail(NetError error) {
                        if (!isViewAttached()) {

                        }
                    }
                };

        RequestParams requestParams = paginator.createRequestParams(true);
        AIMentorService.getWatchInVideo(onRestfulDataFetch, video.getId(), requestParams.toStringMap(), getView().getRequestTag());

    }

    /**
     * Runs before loadWatchVideos so the user's own entry, when returned, sits at index 0. On
     * failure the list is left empty and the other entries still load. With no user info an empty
     * uid is sent.
     */
    private void loadMyWatchVideos(){

        if(!isViewAttached()){
            return;
        }
        OnRestfulDataFetch<VideoWatchModel> onRestfulDataFetch =
                new OnRestfulDataFetch<VideoWatchModel>() {
                    @Override
                    public void onSuccess(VideoWatchModel data) {
                        if (!isViewAttached()) {
                            return;
                        }
                        XLog.debugTagged("WatchDa", "AllMarkedVideosPresenter onRestfulDataFetch:" + data);
                        watchVideos.clear();
                        watchVideos.add(data);
                        loadWatchVideos();
                    }

                    @Override
                    public void onFail(NetError error) {
                        if (!isViewAttached()) {
                            return;
                        }
                        watchVideos.clear();
                        loadWatchVideos();
                        XLog.debugTagged("WatchDa", "AllMarkedVideosPresenter onRestfulDataFetch  onFail:" + error.getCode() + " msg:" + error.getMessage());
                    }
                };
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        String uid = userInfo != null ? userInfo.getUserId() : "";
        AIMentorService.getMyWatchInVideo(onRestfulDataFetch, videoId, uid, getView().getRequestTag());
    }
}
