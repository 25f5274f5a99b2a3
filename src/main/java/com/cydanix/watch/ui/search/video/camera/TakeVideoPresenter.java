/*
 * Runs an upload as a chain of asynchronous steps: request a signature, upload the file with it,
 * then create the video record through AIMentorService. The view's onUploadFinished receives the
 * new record's id. Any failed step calls onUploadFailed instead. setVideoPath must be called
 * before uploadVideo. Every callback checks hasView first because the view can detach between
 * steps.
 */
package com.cydanix.watch.ui.search.video.camera;

import android.content.Intent;

import com.cydanix.watch.R;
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
 * brand chosen before (the screen's extras BRAND_ID, BRAND_NAME, URL, COMMON_TYPE, VIDEO_ID).
 */
public class TakeVideoPresenter extends BasePresenter<TakeVideoActivity> {

    private String videoPath;

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void uploadVideo() {
        // With no view or no path, the call returns silently and shows no progress.
        if (!hasView() || videoPath == null) {
            return;
        }
        // Only the starting value 0 is set here.
        getView().showProgress(0);
        // The same uploader instance is reused by the later callbacks for upload and getAccessUrl,
        // so it is final.
        final PictureUploader uploader = new PictureUploader(videoPath);
        uploader.fetchSign(new OnDataFetch<RemoteResponse<CosSignature>>() {
            @Override
            public void onSuccess(RemoteResponse<CosSignature> response) {
                if (!hasView()) {
                    return;
                }
                // The signature data from the response is what authorises the upload.
                uploader.upload(response.getData(), new PictureUploader.UploadCallback() {
                    @Override
                    public void onFail(String clientException, String serviceException) {
                        if (hasView()) {
                            // Both exception texts are ignored, and a fixed resource string is
                            // shown instead.
                            getView().onUploadFailed(getView().getString(R.string.tip_up_load_error));
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // createWatchVideo does its own hasView check.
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
        Intent intent = getView().getIntent();
        String imageUrl = intent.getStringExtra("URL");
        String source = intent.getStringExtra("COMMON_TYPE");
        String videoId = intent.getStringExtra("VIDEO_ID");
        // videoUrl, brandId and brandName are always added, read straight from the extras.
        RequestParams params = new RequestParams()
                .putString("videoUrl", videoUrl)
                .putString("brandId", intent.getStringExtra("BRAND_ID"))
                .putString("brandName", intent.getStringExtra("BRAND_NAME"));
        // The optional extras are sent only when they are non-empty.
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
                    // The id of the newly created record is handed to the view.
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
