/*
 * Runs a photo search in three steps. The picture file is uploaded to cloud storage under a
 * freshly fetched signature, and its access URL is then sent for recognition. Control passes
 * through fetchCosSignature, uploadToCos and recognizeImage in that order, each started from the
 * previous step's success callback; any failure ends the chain with an error on the view. The
 * field photoFile holds the current picture: attachView gives it a default path, and
 * onPhotoCaptured or a successful compression replaces it. The steps check hasView before using
 * the view.
 */
package com.cydanix.watch.ui.search.condition.photo;

import android.support.annotation.NonNull;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.kit.PictureUploader;
import com.cydanix.watch.cache.SearchResultCache;
import com.cydanix.watch.data.model.CosSignature;
import com.cydanix.watch.data.model.SearchResultWrapper;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.DateUtils;
import com.cydanix.zilib.log.XLog;

import java.io.File;

import top.zibin.luban.OnCompressListener;

public class PhotoSearchPresenter extends BasePresenter<SearchByPhotoActivity> implements PhotoContract.PhotoPresenter {

    private static final String TAG = "CameraUtils";
    //拍照后的文件
    File photoFile;

    /**
     * 开始上传并识别
     */
    private void startRecognition() {
        if (!hasView()) return;
        XLog.debugTagged(TAG, "ready :" + photoFile);
        // The uploader is built from photoFile here, so that field must already point at the
        // picture; the uploaded object goes under the recognition prefix.
        PictureUploader uploader = PictureUploader.createWithPrefix(photoFile.getAbsolutePath(), "/ai/recognition/");
        fetchCosSignature(uploader);
    }

    @Override
    public void requestCompress() {
        if (!hasView()) return;
        // This only asks the view to compress; the result comes back through
        // PhotoCompressCallback, which continues the upload.
        getView().compressPhoto(photoFile);
    }

    private void recognizeImage(final PictureUploader uploader) {
        if (!hasView()) return;
        String accessUrl = uploader.getAccessUrl();
        // An access URL without a scheme gets https added; one that already starts with http,
        // including https, is used as it is.
        if (!accessUrl.startsWith("http")) {
            accessUrl = "https://" + accessUrl;
        }

        final String finalAccessUrl = accessUrl;

        RemoteSource.recognize(finalAccessUrl, new OnDataFetch<RemoteResponse<SearchResultWrapper>>() {
            @Override
            public void onSuccess(RemoteResponse<SearchResultWrapper> data) {
                if (hasView()) {
                    // The response is stored in the shared cache before the view receives the URL.
                    SearchResultCache.getInstance().setResponse(data);
                    getView().showResultUrl(finalAccessUrl);
                }
            }

            @Override
            public void onFail(NetError error) {
                if (hasView()) {
                    getView().showError(error.getMessage());
                }
            }
        }, getView().bindToLifecycle());
    }

    @Override
    public void attachView(SearchByPhotoActivity activity) {
        super.attachView(activity);
        File cacheDir = activity.getExternalFilesDir(null);
        // The file is only named here, not created; its name carries the current time string.
        photoFile = new File(cacheDir, "pic_" + DateUtils.getCurrentTimeString(true) + ".jpg");
    }

    @Override
    public void onPhotoCaptured(File pic) {
        // A captured picture skips compression and goes straight to upload.
        photoFile = pic;
        startRecognition();
    }

    @Override
    public void onCancel() {
    }

    /**
     * Luban compression listener that resumes the upload chain with the compressed file; it holds
     * a direct presenter reference and checks hasView before acting.
     */
    static class PhotoCompressCallback implements OnCompressListener {

        final PhotoSearchPresenter presenter;

        PhotoCompressCallback(PhotoSearchPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(@NonNull File file) {
            if (!presenter.hasView()) return;

            // Replacing photoFile makes the compressed copy, not the original, the file that later
            // steps log and upload.
            presenter.photoFile = file;
            XLog.debugTagged(TAG, "compress finish:" + file);
            XLog.debugTagged(TAG, "compress finish  mFile:" + presenter.photoFile);
            PictureUploader uploader = PictureUploader.createWithPrefix(presenter.photoFile.getAbsolutePath(), "/ai/recognition/");
            presenter.fetchCosSignature(uploader);
        }

        @Override
        public void onError(@NonNull Throwable e) {
            if (!presenter.hasView()) return;
            // A compression failure only shows a toast through the application context, and the
            // upload chain stops here.
            ToastUtils.showToast(ZiApp.getInstance(), "压缩出错: " + e.getMessage());
        }
    }

    private void fetchCosSignature(final PictureUploader uploader) {
        if (!hasView()) return;
        XLog.debugTagged(TAG, "getCosSignature mFile:" + photoFile.getAbsolutePath());
        OnDataFetch<RemoteResponse<CosSignature>> callback = new OnDataFetch<RemoteResponse<CosSignature>>() {
            @Override
            public void onSuccess(RemoteResponse<CosSignature> data) {
                // uploadToCos does its own hasView check, so a detached view still stops the chain
                // there.
                uploadToCos(data.getData(), uploader);
            }

            @Override
            public void onFail(NetError error) {
                if (hasView()) {
                    getView().showError(error.getMessage());
                }
            }
        };
        uploader.fetchSign(callback, "AI", getView().bindToLifecycle());
    }

    private void uploadToCos(CosSignature signature, final PictureUploader uploader) {
        if (!hasView()) return;
        uploader.upload(signature, new PictureUploader.UploadCallback() {
            @Override
            public void onSuccess() {
                if (!hasView()) return;

                XLog.infoTagged("upLoadQCloud", "上传成功");
                recognizeImage(uploader);
            }

            @Override
            public void onFail(String clientMsg, String serviceMsg) {
                XLog.warnTagged("upLoadQCloud", "上传出错： client msg =" + clientMsg + "\n service msg =" + serviceMsg);
                if (hasView()) {
                    // showError is posted through runOnUiThread so the view is touched on the main
                    // thread, whichever thread delivers this failure.
                    getView().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showError("上传出错");
                        }
                    });
                }
            }
        });
    }
}
