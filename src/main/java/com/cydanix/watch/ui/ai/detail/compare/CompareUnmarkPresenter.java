/*
 * Backs the compare-and-unmark screen. readIntent pulls the video model, goods id, goods URL and
 * goods name out of the launching Intent, then pushes an image list and the goods info to the
 * attached view. laudVideo posts the video-to-goods laud through AIMentorService: on success it
 * closes the screen with an OK result, and when the error code contains "400" it shows a
 * duplicate-mark dialog. readIntent must run before isLauded or laudVideo, because both read the
 * video field it sets.
 */
package com.cydanix.watch.ui.ai.detail.compare;

import android.content.Intent;
import android.text.TextUtils;

import com.cydanix.watch.data.model.aimentor.LaudResponse;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.watch.data.remote.service.AIMentorService;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnRestfulDataFetch;
import com.cydanix.zilib.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class CompareUnmarkPresenter extends BasePresenter<AICompareUnmarkActivity> {
    private MarkableVideoModel video;
    private String goodsId;
    private String url;
    private String goodsName;

    public CompareUnmarkPresenter() {

    }

    /**
     * Builds the pager list with the video's own image first, when non-empty, followed by each
     * Qcloud match URL in order; match URLs are added even when empty. For example, a video image
     * plus two matches gives three pages.
     */
    private void showImageUrls() {
        List<String> imageUrls = new ArrayList<>();
        if(!TextUtils.isEmpty(video.getImageUrl())) {
            imageUrls.add(video.getImageUrl());
        }
        for (MarkableVideoModel.QcloudResponse response : video.getWatchImageMatchQcloudResponses()) {
            String url = response.getUrl();
            imageUrls.add(url);
        }
        if(getView() != null) {
            getView().setupImagePager(imageUrls);
        }
    }

    private void showGoodsInfo(){
        if(getView() != null) {
            getView().bindVideoInfo(goodsName, url);
        }
    }

    boolean isLauded(){
        // Only the exact string "1" counts as lauded; any other value reads as not lauded.
        return video.getLauded().equals("1");
    }

    public void laudVideo() {
        if(!isAttached()) {
            return;
        }
        AIMentorService.laudVideoToWatch(new OnRestfulDataFetch<LaudResponse>() {
            @Override
            public void onSuccess(LaudResponse laudResponse) {
                if(!isAttached()) {
                    return;
                }
                getView().finishWithResultOk();
            }

            @Override
            public void onFail(NetError error) {
                if(!isAttached()) {
                    return;
                }

                String code = error.getCode();
                // A null code is skipped, and failures whose code lacks "400" show nothing.
                if(code != null && code.contains("400") ) {
                    getView().showDuplicateMarkDialog();
                }
            }
        }, video.getId(), goodsId, getView().bindToLifecycle());
    }

    public void readIntent(Intent intent) {
        video = (MarkableVideoModel) intent.getSerializableExtra("MODEL");
        goodsId = intent.getStringExtra("GOODS_ID");
        url = intent.getStringExtra("URL");
        goodsName = intent.getStringExtra("GOODS_NAME");
        showImageUrls();
        showGoodsInfo();
    }

}
