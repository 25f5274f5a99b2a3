/*
 * Turns a cropped photo into a saved avatar through four chained asynchronous steps. Luban
 * compresses the file, a COS signature is fetched for the "AVATAR" category, PictureUploader
 * uploads with that signature, and saveAvatar stores the resulting access URL on the server. After
 * the server accepts it, the cached UserInfo gets the new avatar, is saved locally, and the view
 * reloads the big image. mFile carries the photo between steps, and several callbacks check
 * isViewAttached before touching the view.
 */
package com.cydanix.watch.ui.my.head;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.kit.PictureUploader;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.CosSignature;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MyHeadPresenter extends BasePresenter<MyHeadPhotoActivity> {


    private static final String TAG = "MyHeadPhotoPresenter";

    /**
     * The photo in progress: set by onPhotoSelected, then replaced by Luban's compressed output
     * before the upload.
     */
    private File mFile;

    /**
     * Entry point both for a system avatar URL from the activity and for the access URL of a
     * finished upload. A detached view or an empty path sends no request.
     */
    void saveAvatar(final String avatarPath) {
        if (!isViewAttached()) {
            return;
        }

        if (TextUtils.isEmpty(avatarPath)) {
            return;
        }

        final OnDataFetch callback = new OnDataFetch<RemoteResponse>() {

            @Override
            public void onSuccess(@NonNull RemoteResponse data) {
                if (!isViewAttached()) {
                    return;
                }

                // 更新全局配置，并更新界面
                UserInfo info = UserInfoManager.getInstance().getUserInfo();
                // With no cached user, the server save still stands, but neither the local cache
                // nor the screen is updated.
                if (info != null) {
                    info.setAvatar(avatarPath);
                    UserInfoManager.getInstance().saveUserInfoToLocal();

                } else {
                    return;
                }

                getView().showBigImage(avatarPath);
            }

            // 上传失败
            @Override
            public void onFail(@NonNull NetError error) {
                ToastUtils.showToast(ZiApp.getInstance(), "Save user's avatar fail:" + error.getMessage());
            }
        };
        final RequestParams params = new RequestParams();
        // The server receives the avatar address under the key "filePath".
        params.putString("filePath", avatarPath);
        RemoteSource.saveUserAvatar(params, callback, getView().getToken());
    }


    /**
     * Luban uses the attached activity as its context; launch compresses asynchronously and
     * reports through the listener, whose error path only shows a toast.
     */
    public void compressPhoto() {

        XLog.infoTagged(TAG, "compress finish  mFile:" + mFile);
        Luban.with(getView())
                .load(mFile)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onSuccess(@NonNull File file) {
                        XLog.debugTagged(TAG, "compress finish:" + file);
                        XLog.debugTagged(TAG, "compress finish  mFile:" + mFile);
                        // From here mFile is the compressed file, which both the uploader and the
                        // later log in uploadToCos read.
                        mFile = file;
                        final PictureUploader uploader = new PictureUploader(mFile.getAbsolutePath());
                        uploadToCos(uploader);
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        ToastUtils.showToast(ZiApp.getInstance(), "压缩出错: " + throwable.getMessage());
                    }
                })
                .launch();
    }

    /**
     * Called with the cropped file from the activity's crop result, and starts the compress, sign,
     * upload and save chain.
     */
    public void onPhotoSelected(File mFile) {
        this.mFile = mFile;
        compressPhoto();
    }


    /**
     * First network step: asks for a COS signature in the "AVATAR" category using the view's
     * token, and on success passes the signature on to the actual upload.
     */
    private void uploadToCos(final PictureUploader uploader) {
        if (!isViewAttached()) {
            return;
        }

        // 依据本地路径上传时
        XLog.debugTagged(TAG, "getCosSignature mFile:" + mFile.getAbsolutePath());
        OnDataFetch fetch = new OnDataFetch<RemoteResponse<CosSignature>>() {
            @Override
            public void onSuccess(@NonNull final RemoteResponse<CosSignature> response) {
                uploadWithSignature(response.getData(), uploader);
            }

            @Override
            public void onFail(@NonNull NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showToast(ZiApp.getInstance(), error.getMessage());
            }
        };

        uploader.fetchSign(fetch, "AVATAR", getView().getToken());
    }

    private void uploadWithSignature(CosSignature data, final PictureUploader uploader) {
        if (!isViewAttached()) {
            return;
        }


        uploader.upload(data, new PictureUploader.UploadCallback() {
            @Override
            public void onSuccess() {
                if (!isViewAttached()) {
                    return;
                }

                // The uploader's remote access URL is what gets saved as the avatar, not the local
                // compressed path.
                saveAvatar(uploader.getAccessUrl());
            }

            @Override
            public void onFail(String clientMsg, String serverMsg) {
                // Both client and server messages are logged, while the user only sees a generic
                // failure toast.
                XLog.warnTagged("upLoadQCloud", "上传出错： client msg =" + clientMsg + "\n service msg =" + serverMsg);
                if (isViewAttached()) {
                    ToastUtils.showToast(ZiApp.getInstance(), "头像上传失败");
                }
            }
        });
    }
}
