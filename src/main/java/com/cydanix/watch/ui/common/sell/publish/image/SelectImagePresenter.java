/*
 * Takes each captured or picked image file, compresses it with Luban, fetches an upload signature,
 * uploads the result through PictureUploader and reports the outcome to the attached activity.
 * photoFile is the state that every step shares: attachView sets it to a timestamped JPEG capture
 * target, onPhotoSelected replaces it with the chosen file, and a successful compression replaces
 * it again with the compressed copy. hasView is checked before the signature request, before the
 * upload and in the view callbacks.
 */
package com.cydanix.watch.ui.common.sell.publish.image;

import android.support.annotation.NonNull;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.kit.PictureUploader;
import com.cydanix.watch.data.model.CosSignature;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.DateUtils;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SelectImagePresenter extends BasePresenter<SelectImageActivity> implements SelectImageContract.Presenter {

    private static final String TAG = "CameraUtils";

    private File photoFile;

    public SelectImagePresenter() {
    }

    @Override
    public void takePhoto() {
        if (!hasView()) {
            return;
        }
        getView().showProgress();
        // The view writes the photo to photoFile, so attachView must have run first; otherwise
        // this passes null.
        getView().showPhoto(photoFile);
    }

    @Override
    public void attachView(SelectImageActivity selectImageActivity) {
        super.attachView(selectImageActivity);
        // Named from the current time and placed in the app's external files directory.
        photoFile = new File(selectImageActivity.getExternalFilesDir(null), "pic_" + DateUtils.getTimeString(true) + ".jpg");
    }

    @Override
    public void onPhotoSelected(File imagePath) {
        // The file is stored before the view check, so compressAndUpload and the later steps read
        // it from the field.
        photoFile = imagePath;
        if (!hasView()) {
            return;
        }
        getView().showProgress();
        compressAndUpload();
    }

    private void compressAndUpload() {
        XLog.infoTagged(TAG, "compress file:" + photoFile);
        // On success, the upload starts from Luban's compressed copy. A failure only shows a toast
        // and does not call showError, so the preview is not restarted.
        Luban.with(getView())
                .load(photoFile)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(@NonNull File file) {
                        photoFile = file;
                        XLog.debugTagged(TAG, "compress finish:" + file);
                        XLog.debugTagged(TAG, "compress finish  mFile:" + photoFile);
                        PictureUploader pictureUploader = new PictureUploader(photoFile.getAbsolutePath());
                        requestCosSignature(pictureUploader);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastUtils.showToast(ZiApp.getInstance(), "压缩出错: "+e.getMessage());
                    }
                })
                .launch();
    }

    /**
     *  请求PictureUploader.fetchSign 获取签名
     */
    private void requestCosSignature(final PictureUploader pictureUploader) {
        if (!hasView()) {
            return;
        }
        XLog.debugTagged(TAG, "getCosSignature mFile:" + photoFile.getAbsolutePath());
        // A failed signature request goes to showError, which shows a toast and restarts the
        // preview; on success, uploadToCos checks the view again before uploading.
        pictureUploader.fetchSign(new OnDataFetch<RemoteResponse<CosSignature>>() {
            @Override
            public void onSuccess(RemoteResponse<CosSignature> cosSignatureRemoteResponse) {
                uploadToCos(cosSignatureRemoteResponse.getData(), pictureUploader);
            }

            @Override
            public void onFail(NetError error) {
                if (hasView()) {
                    getView().showError(error.getMessage());
                }
            }
        }, "OTHER", getView().getRequestTag());
    }

    /**
     * 上传到腾讯云
     */
    private void uploadToCos(CosSignature cosSignature, final PictureUploader pictureUploader) {
        if (!hasView()) {
            return;
        }

        pictureUploader.upload(cosSignature, new PictureUploader.UploadCallback() {
            @Override
            public void onFail(String clientMsg, String serviceMsg) {
                XLog.warnTagged("upLoadQCloud", "上传出错： client msg =" + clientMsg + "\n service msg =" + serviceMsg);
                if (hasView()) {
                    // 上传失败
                    getView().showError("上传出错");
                }
            }

            @Override
            public void onSuccess() {
                // Upload callbacks arrive asynchronously, so the view is checked again before the
                // access URL is reported.
                if (!hasView()) {
                    return;
                }
                // 上传成功
                getView().onUploadSuccess(pictureUploader.getAccessUrl());
            }
        });
    }

    @Override
    public void release() {

    }
}
