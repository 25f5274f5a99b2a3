/*
 * Runs the capture, compress and upload chain behind the image-select screen. takePhoto asks the
 * view to capture into photoFile, and the view reports the saved file back through
 * onPhotoCaptured. That file is compressed with Luban, then a COS signature of type "UGC" is
 * fetched, then the file is uploaded, and the uploader's access URL goes to the view. photoFile is
 * shared state: attachView sets it first, and each captured file and each compressed file replaces
 * it, so a view must be attached before takePhoto.
 */
package com.cydanix.watch.module.community.generate.image;

import android.support.annotation.NonNull;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.kit.PictureUploader;
import com.cydanix.watch.data.model.CosSignature;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.DateUtils;
import com.cydanix.zilib.log.XLog;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CameraPresenter extends BasePresenter<PublishSelectImageActivity> implements PublishImageContract.ImagePresenter {

    private static final String LOG_TAG = "CameraUtils";
    /**
     * Target for the next capture. After compression it points at the compressed output, not the
     * original file.
     */
    private File photoFile;

    /**
     * 压缩文件，压缩成功后获取COS上传所需的签名
     */
    public void compressPhoto() {
        //图像压缩
        XLog.infoTagged(LOG_TAG, "compress file:" + photoFile);


        // Luban is given the attached activity as its context, so a view must be attached when
        // this runs.
        Luban.with(getView()).load(photoFile).setCompressListener(new OnCompressListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(@NonNull File file) {
                // Replaces the shared file so the logging and the uploader below use the
                // compressed copy.
                photoFile = file;
                XLog.debugTagged(LOG_TAG, "compress finish:" + file);
                XLog.debugTagged(LOG_TAG, "compress finish  mFile:" + String.valueOf(photoFile));
                // One uploader carries the file path through the signature request and the upload,
                // and later supplies the access URL.
                final PictureUploader uploader = new PictureUploader(photoFile.getAbsolutePath());
                requestCosSignature(uploader);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // On compression failure the chain stops with only a toast through the application
                // context; the view's showError is not called here.
                ToastUtils.showToast(ZiApp.getInstance(), "压缩出错: " + e.getMessage());
            }
        }).launch();
    }

    @Override
    public void takePhoto() {
        if (!hasView()) {
            return;
        }
        getView().showLoading();
        // The view does the actual capture into photoFile and calls onPhotoCaptured back once the
        // file is saved.
        getView().showCapturedPhoto(photoFile);
    }

    @Override
    public void attachView(PublishSelectImageActivity view) {
        super.attachView(view);
        // A new timestamped .jpg target under the app's external files directory is made each time
        // a view attaches.
        photoFile = new File(view.getExternalFilesDir(null), "pic_" + DateUtils.getTimeString(true)
                + ".jpg");

    }

    /**
     * 图片拍摄成功
     */
    @Override
    public void onPhotoCaptured(File photoFile) {
        this.photoFile = photoFile;
        // Unlike takePhoto, there is no hasView check here, so a view must still be attached when
        // a capture or album callback arrives.
        getView().showLoading();
        //开始压缩
        compressPhoto();
    }

    @Override
    public void onCameraStarted() {

    }

    /**
     * 请求签名
     */
    private void requestCosSignature(final PictureUploader uploader) {
        // The view may have detached while compression ran; the request below also needs the
        // view's request tag.
        if (!hasView()) {
            return;
        }
        XLog.debugTagged(LOG_TAG, "getCosSignature mFile:" + photoFile.getAbsolutePath());
        // Asks for a signature of type "UGC", tagged with the view's request tag; failures reach
        // the view only if it is still attached.
        uploader.fetchSign(new OnDataFetch<RemoteResponse<CosSignature>>() {
            @Override
            public void onSuccess(RemoteResponse<CosSignature> response) {
                // The signature payload goes straight to the upload, together with the same
                // uploader that holds the compressed file path.
                uploadToCos(response.getData(), uploader);
            }

            @Override
            public void onFail(NetError error) {
                if (hasView())
                    getView().showError(error.getMessage());
            }

        }, "UGC", getView().getRequestTag());
    }

    /**
     * 上传图片
     */
    private void uploadToCos(CosSignature signature, final PictureUploader uploader) {
        if (!hasView()) return;
        uploader.upload(signature, new PictureUploader.UploadCallback() {

            @Override
            public void onFail(String clientMsg, String serviceMsg) {
                XLog.warnTagged("upLoadQCloud", "上传出错： client msg =" + clientMsg + "\n service msg =" + serviceMsg);
                if (hasView())
                    getView().showError("上传出错");
            }

            @Override
            public void onSuccess() {
                if (hasView()) {
                    // The URL is read from the uploader only after a successful upload.
                    getView().onUploadSuccess(uploader.getAccessUrl());
                }
            }
        });
    }
}
