/*
 * Backs the watch-publishing screen: it publishes a watch, fetches a count that the view checks
 * before publishing, loads selectable options and uploads images. publishWatch turns the bean into
 * JSON at once, shows a loading dialog and sends the request after 200 ms, and both success and
 * failure dismiss the dialog. queryCount parses the server's count and passes it to
 * checkRepeatAndPublish. uploadImages first fetches an upload signature, then uploads every path
 * with it and reports the stored paths through ImageUploadCallback.
 */
package com.cydanix.watch.ui.common.sell.publish.main;

import android.os.Handler;
import android.util.Log;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.CosSignature;
import com.cydanix.watch.data.model.OptionsBean;
import com.cydanix.watch.data.model.PublishWatchBean;
import com.cydanix.watch.data.model.searchfilter.SearchParams;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.module.community.generate.upload.ImageBatchUploader;
import com.cydanix.watch.module.community.generate.upload.UploadCallback;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MainPublishWatchPresenter extends BasePresenter<MainPublishWatchActivity> {
    /**
     * Holds the uploader of the latest uploadImages call; each call replaces it.
     */
    private ImageBatchUploader uploader;

    private static final String TAG = "MainPublishWatchPresenter";

    public void publishWatch(PublishWatchBean bean) {
        if (!isViewAttached()) {
            return;
        }

        // Serialized immediately, so changes made to the bean after this call are not sent.
        final String param = new GsonBuilder().create().toJson(bean, PublishWatchBean.class);
        // An empty RequestParams travels with the JSON body.
        final RequestParams params = new RequestParams();
        getView().showLoadingDialog();
        // Both outcomes dismiss the loading dialog shown just above, so the dialog never stays
        // open after a reply.
        final OnDataFetch callback = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                if (isViewAttached()) {
                    getView().dismissLoadingDialog();
                    getView().onPublishSuccess();
                }

            }

            @Override
            public void onFail(NetError e1) {
                if (isViewAttached()) {
                    getView().dismissLoadingDialog();
                    getView().showMessage(e1.getMessage());
                }
            }
        };
        // A Handler built without a Looper binds to the calling thread's Looper, so the delayed
        // request is posted on that thread; the thread must have a Looper.
        Handler mHandler = new Handler();
        //延时执行任务
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view can detach during the 200 ms delay; then no request is sent.
                if (!isViewAttached()) return;
                EliService.publishWatch(params, param, callback, getView().bindToLifecycle());
            }
        }, 200);
    }

    void queryCount(String params) {
        if (!isViewAttached()) {
            return;
        }

        EliService.countByGoods(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse remoteResponse) {
                XLog.debugTagged(TAG, "RemoteResponse:" + remoteResponse.getData(), new Object[0]);
                // Data is read as a numeric string, for example "2" becomes 2 for
                // checkRepeatAndPublish.
                String count = remoteResponse.getData() != null ? (String) remoteResponse.getData() : "";
                if (isViewAttached()) {
                    int c = Integer.parseInt(count);
                    getView().checkRepeatAndPublish(c);
                }
            }

            @Override
            public void onFail(NetError e) {
                XLog.warnTagged(TAG, "RemoteResponse:" + e, new Object[0]);
                if (isViewAttached()) {
                    // Dismisses the loading dialog that the view is expected to show before asking
                    // for the count.
                    getView().dismissLoadingDialog();
                    ToastUtils.showToast(getView(), e.getMessage());
                }
            }
        }, getView().bindToLifecycle());
    }

    /**
     * 加载可选类型
     */
    void loadOptions() {
        // Options reach the view only when the response carries a non-null bean.
        EliService.getOptions(new OnDataFetch<RemoteResponse<OptionsBean>>() {
            @Override
            public void onSuccess(RemoteResponse<OptionsBean> optionsBeanRemoteResponse) {
                if (isViewAttached()) {
                    OptionsBean bean = optionsBeanRemoteResponse.getData();
                    if (bean != null) {
                        getView().applyOptions(bean);
                    }
                }
            }

            @Override
            public void onFail(NetError e) {
                XLog.warnTagged(TAG, "RemoteResponse:" + e, new Object[0]);
                if (isViewAttached()) {
                    getView().showToast(e.getMessage());
                }
            }
        }, getView().bindToLifecycle());
    }


    /**
     * Turns each map value into a Gson tree in the map's iteration order and drops the keys; an
     * empty map gives an empty list.
     */
    private List<JsonElement> toJsonList(Map<String, SearchParams.AttributesBean> map) {
        Gson gson = new Gson();
        List<JsonElement> attrs = new LinkedList<>();
        for (SearchParams.AttributesBean attr : map.values()) {
            JsonElement jsonElement = gson.toJsonTree(attr);
            attrs.add(jsonElement);
        }
        return attrs;
    }

    public void uploadImages(List<String> paths) {
        if (!isViewAttached()) {
            return;
        }

        // Each call builds a new uploader for the given paths, with "sell" passed to its
        // constructor.
        uploader = new ImageBatchUploader(paths, "sell");
        uploader.setCallback(new ImageUploadCallback());
        startUpload(uploader);
    }

    /**
     * 开始上传任务
     */
    private void startUpload(final ImageBatchUploader uploader) {

        // Upload has two steps: fetchSign gets a signature, and only its success callback starts
        // uploadAll with that signature.
        if (!isViewAttached()) {
            return;
        }

        OnDataFetch<RemoteResponse<CosSignature>> signatureCallback = new OnDataFetch<RemoteResponse<CosSignature>>() {

            @Override
            public void onSuccess(RemoteResponse<CosSignature> remoteResponse) {
                uploader.uploadAll(remoteResponse.getData());
            }

            @Override
            public void onFail(NetError e) {
                // A failed signature fetch ends the attempt; nothing is uploaded and the view
                // receives no message.
                if (!isViewAttached()) {
                    return;
                }
            }
        };
        // The signature request carries the type string "OTHER" and the activity's lifecycle
        // binding.
        uploader.fetchSign(signatureCallback, "OTHER", getView().bindToLifecycle());
    }

    /**
     * 上传回调
     */
    private class ImageUploadCallback implements UploadCallback {

        /**
         * Shows the "上传图片失败" toast, meaning "image upload failed", whenever the uploader reports
         * through this method.
         */
        @Override
        public void onUploadedList(List<String> list) {
            if (isViewAttached()) {
                ToastUtils.showToast(getView(), "上传图片失败");
            }
        }

        @Override
        public void onUploadedArray(String[] imagePath) {
            // Each path is logged at error level before the whole array is handed to the view
            // through setImagePaths.
            for (int i = 0; i < imagePath.length; i++) {
                Log.e("OnUploadListener", "--" + imagePath[i]);
            }
            if (isViewAttached()) {
                getView().setImagePaths(imagePath);
            }
        }
    }
}
