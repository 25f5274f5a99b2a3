/*
 * Publishes a failed task again. A task with only text goes straight to RemoteSource.addUserUgc. A
 * task with images first fetches an upload signature, uploads every image through
 * ImageBatchUploader, and then posts the text together with the returned keys. The content field
 * is set in publish and read later by UploadResultHandler, so one instance serves one publish at a
 * time. Results and failures go to the caller's OnDataFetch when it is not null.
 */
package com.cydanix.watch.module.community.generate.fail;

import android.content.Context;

import com.cydanix.watch.R;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.CosSignature;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.failtask.FailTask;
import com.cydanix.watch.module.community.generate.upload.ImageBatchUploader;
import com.cydanix.watch.module.community.generate.upload.PhotoCapture;
import com.cydanix.watch.module.community.generate.upload.UploadCallback;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.http.Response;
import com.cydanix.zilib.util.common.JsonUtil;
import com.cydanix.zilib.log.XLog;

import java.util.Arrays;
import java.util.List;

public class PostPublisher {
    private static final String TAG = "Publisher";
    private static final String KEY_CONTENT = "ugcContent";
    private final int maxLength = 70;
    private Context context;
    private String content = "";
    private PhotoCapture cosHelper = new PhotoCapture();
    private ImageBatchUploader uploader;

    public PostPublisher(Context context) {
        this.context = context;
    }

    /**
     * Publish post task
     *
     * @param task
     */
    void publish(FailTask task, OnDataFetch callback) {

        // Kept in a field because on the image path the text is posted only after the asynchronous
        // upload finishes, from UploadResultHandler.
        this.content = task.getContentValue();
        List<String> imageList = task.getImageList();

        final RequestParams params = new RequestParams();
        params.putString(KEY_CONTENT, content);

        // getImageList must not return null; an empty list skips the upload step entirely.
        if (imageList.isEmpty()) {

            postContent(params, callback);

        } else {

            XLog.infoTagged(TAG, "publish:" + JsonUtil.toJson(imageList));
            uploader = new ImageBatchUploader(imageList);
            // The handler is attached before uploadImages starts the signature fetch, so upload
            // results have somewhere to go.
            uploader.setCallback(new UploadResultHandler(callback));
            uploadImages(uploader, callback);

        }
    }

    private void postContent(RequestParams params, final OnDataFetch callback) {

        RemoteSource.addUserUgc(params, new OnDataFetch() {
            @Override
            public void onFail(final NetError error) {
                // callback may be null, and then the result is dropped.
                if (callback != null) {
                    callback.onFail(error);
                }
            }

            @Override
            public void onSuccess(final Response response) {
                XLog.debugTagged(TAG, "Publish Success");

                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, null);
    }

    private void uploadImages(final ImageBatchUploader uploader, final OnDataFetch callback) {

        uploader.fetchSign(new OnDataFetch<RemoteResponse<CosSignature>>() {
            @Override
            public void onSuccess(RemoteResponse<CosSignature> response) {
                // The signature in the response is handed to uploadAll; its results arrive in
                // UploadResultHandler, not here.
                uploader.uploadAll(response.getData());
            }

            @Override
            public void onFail(NetError error) {
                // The signature error is replaced by a generic network message with code
                // CODE_CONNECT_FAIL.
                if (callback != null) {
                    callback.onFail(new NetError(context.getString(R.string.tip_net_error), NetError.CODE_CONNECT_FAIL));
                }
            }
        }, "UGC", null);
    }

    /**
     * Turns upload results into the final post, carrying the caller's callback through to
     * postContent.
     */
    private class UploadResultHandler implements UploadCallback {

        private OnDataFetch callback;

        public UploadResultHandler(OnDataFetch callback) {
            this.callback = callback;
        }

        @Override
        public void onUploadedArray(String[] keys) {
            final RequestParams params = new RequestParams();
            params.putString(KEY_CONTENT, content);
            // The uploaded keys go under fileList next to the same ugcContent text; for example,
            // two uploaded images give a fileList of two keys.
            params.put("fileList", Arrays.asList(keys));
            postContent(params, callback);
        }

        @Override
        public void onUploadedList(List<String> keys) {
            // Results delivered as a list are reported as a failure with the same generic network
            // error; only the array form leads to a post.
            if (callback != null) {
                callback.onFail(new NetError(context.getString(R.string.tip_net_error), NetError.CODE_CONNECT_FAIL));
            }
        }
    }
}
