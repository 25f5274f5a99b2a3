package com.cydanix.watch.ui.search.video.camera;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.kit.PictureUploader;
import com.cydanix.watch.data.model.CosSignature;
import com.cydanix.watch.data.model.aimentor.WatchVideoCreateModel;
import com.cydanix.watch.data.remote.service.AIMentorService;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.OnRestfulDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.StringUtils;

/**
 * Uploads the recorded video to COS (sign type AI), then registers it as a watch video of the
 * chosen brand.
 */
public class TakeVideoPresenter extends BasePresenter<TakeVideoActivity> {

    private String videoPath;
    private String brandId;
    private String brandName;
    private String imageUrl;
    private String source;
    private String videoId;

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    void setBrand(String brandId, String brandName) {
        this.brandId = brandId;
        this.brandName = brandName;
    }

    void setSource(String imageUrl, String source, String videoId) {
        this.imageUrl = imageUrl;
        this.source = source;
        this.videoId = videoId;
    }

    public void uploadVideo() {
        if (!hasView() || videoPath == null) {
            return;
        }
        getView().showUploading();
        final PictureUploader uploader = new PictureUploader(videoPath);
        uploader.fetchSign(new OnDataFetch<RemoteResponse<CosSignature>>() {
            @Override
            public void onSuccess(RemoteResponse<CosSignature> response) {
                if (!hasView()) {
                    return;
                }
                uploader.upload(response.getData(), new PictureUploader.UploadCallback() {
                    @Override
                    public void onFail2(String clientException, String serviceException) {
                        if (hasView()) {
                            getView().onUploadFailed(null);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        createWatchVideo(uploader.getAccessUrl());
                    }
                });
            }

            @Override
            public void onFail(NetError error) {
                if (hasView()) {
                    getView().onUploadFailed(error.getMessage());
                }
            }
        }, PictureUploader.TYPE_AI, getView().bindToLifecycle());
    }

    private void createWatchVideo(String videoUrl) {
        if (!hasView()) {
            return;
        }
        RequestParams params = new RequestParams()
                .putString("videoUrl", videoUrl)
                .putString("brandId", brandId)
                .putString("brandName", brandName);
        if (!StringUtils.isEmpty(imageUrl)) {
            params.putString("imageUrl", imageUrl);
        }
        if (!StringUtils.isEmpty(source)) {
            params.putString("source", source);
        }
        if (!StringUtils.isEmpty(videoId)) {
            params.putString("videoId", videoId);
        }
        AIMentorService.createAndUploadVideo(new OnRestfulDataFetch<WatchVideoCreateModel>() {
            @Override
            public void onSuccess(WatchVideoCreateModel model) {
                if (hasView()) {
                    getView().onUploadFinished(model.getId());
                }
            }

            @Override
            public void onFail(NetError error) {
                if (hasView()) {
                    getView().onUploadFailed(error.getMessage());
                }
            }
        }, params, getView().bindToLifecycle());
    }
}
