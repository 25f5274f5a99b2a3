/*
 * Holds the state behind the fill-in screen: the video id, the task id returned by the server, and
 * the brand, series and goods ids from the pickers. loadInfo sends the video id and stores the
 * returned task id, and commit does nothing until that id is set. Selection ids are read from
 * intent extras, while the display names come from SelectionHolder, so the pickers must fill both.
 * commit either skips the request for the "another" model placeholder or sends every id; in all
 * cases the view moves on to the finish screen.
 */
package com.cydanix.watch.ui.search.video.fillinfo;

import android.content.Intent;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.VideoUploadTask;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;
import com.google.gson.Gson;

class ChooseWatchVideoInfoPresenter extends BasePresenter<ChooseWatchVideoInfoActivityOld> {

    private String brandId;
    private String seriesId;
    private String goodId;
    private String videoId;
    /**
     * Task id: null until loadInfo gets a reply, the server's id on success, and "-1" on failure.
     */
    private String id;

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    void loadInfo() {
        String videoId = this.videoId;
        RequestParams params = new RequestParams();
        params.putString("videoId",videoId);
        RemoteSource.commitWatchInfo(params, new OnDataFetch<RemoteResponse<VideoUploadTask>>() {
            @Override
            public void onSuccess(RemoteResponse<VideoUploadTask> response) {
                XLog.debugTagged("WatchDa","data:"+response.getData().toString());
                // Assumes the response always carries data; the stored id is what commit later
                // sends as "id".
                ChooseWatchVideoInfoPresenter.this.id = response.getData().getId();
            }

            @Override
            public void onFail(NetError e) {
                // "-1" is non-null, so after a failed load commit still goes ahead and sends "-1"
                // as the id.
                ChooseWatchVideoInfoPresenter.this.id = "-1";
            }
        },getView().bindToLifecycle());
    }


    void commit() {
        // A tap before loadInfo has answered is ignored.
        if(id == null)return;
        // The placeholder model has no real goods entry, so nothing is sent and the user goes
        // straight to the finish screen.
        if (SelectionHolder.isAnotherModel()) {
            getView().openCommitFinish();
        }else {
            RequestParams requestParams = new RequestParams();
            requestParams.putString("id",id);
            requestParams.putString("brandId",brandId);
            requestParams.putString("seriesId",seriesId);
            requestParams.putString("goodId",goodId);
            requestParams.putString("videoId",videoId);
            RemoteSource.commitWatchInfo(requestParams, new OnDataFetch<RemoteResponse<VideoUploadTask>>() {
                @Override
                public void onSuccess(RemoteResponse<VideoUploadTask> response) {
                    // Success and failure both lead to the finish screen. Attachment is checked
                    // because the screen may be gone by the time the reply arrives.
                    if (isViewAttached()) {
                        getView().openCommitFinish();
                    }
                }

                @Override
                public void onFail(NetError e) {
                    if (isViewAttached()) {
                        getView().openCommitFinish();
                    }
                }
            },getView().bindToLifecycle());
        }

    }

    String getBrandId() {
        return brandId;
    }

    public String getGoodId() {
        return goodId;
    }

    String getSeriesId() {
        return seriesId;
    }

    /**
     * requestCode is not examined, so every OK result is read as a selection. A missing extra
     * becomes null and clears that field.
     */
    void onSelectResult(int requestCode, Intent data) {
        brandId = data.getStringExtra("BRAND_ID");
        seriesId = data.getStringExtra("SERIES_ID");
        goodId = data.getStringExtra("GOODS_ID");
        XLog.debugTagged("WatchDa", "brandId:" + brandId + " , seriesId:" + seriesId + " , modelId:" + goodId);

        String brand = null;
        String series = null;
        String model = null;

        // Names are filled down the chain: series needs a brand, and model needs both. For
        // example, with brand and series ids but no goods id, brand and series are shown, model is
        // blank, and commit is left as it was. Nothing here sets commit back to disabled.
        if (brandId != null) {
            brand = SelectionHolder.getBrand().getBrandNameNative();
            if (seriesId != null) {
                series = SelectionHolder.getSeries().getSeriesNameNative();
                if (goodId != null) {
                    model = SelectionHolder.getGood().getGoodInfo().getGoodNameNative();
                    getView().setCommitEnabled(true);
                }
            }
        }


        getView().showSelectedValues(brand, series, model);

    }

    void onOtherResult(int requestCode, Intent data) {

    }

    /**
     * Standalone Java entry point that parses a sample record into VideoUploadTask with Gson and
     * prints its id; it runs outside Android.
     */
    public static void main(String[] args) {
        String jsonStr ="{brandId=, createTime=2018-11-30 10:30:07, goodId=, handle=false, id=341F52A71CB545619BA933DB799DC7DF, seriesId=, updateTime=null, userId=8376075FEB264EC9957A02472C12187A, videoId=5285890783311034370}";
        Gson gson = new Gson();
        VideoUploadTask uploadTask = gson.fromJson(jsonStr,VideoUploadTask.class);
        System.out.println(uploadTask.getId());
    }
}
