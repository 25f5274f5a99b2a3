/*
 * Runs the same compress, sign, upload and save chain for an avatar as MyHeadPresenter, but
 * reports to an AvatarPicker host rather than a presenter view, and can also save a nickname on
 * its own. The host supplies the activity used for context, strings and the request token. It also
 * receives loadBigAvatar or refreshNickName after the cached UserInfo has been updated and saved
 * locally. detachHost clears host so that callbacks checking isHostAttached stop early, and
 * photoFile holds the photo between the chained steps.
 */
package com.cydanix.watch.ui.my.head;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cydanix.watch.R;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.component.BaseActivity;
import com.cydanix.watch.base.kit.PictureUploader;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.CosSignature;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ProfileSaver {
    /**
     * Set to null by detachHost; isHostAttached tests only this reference.
     */
    private AvatarPicker host;

    public ProfileSaver(AvatarPicker host) {
        this.host = host;
    }

    /**
     * Set by onPhotoSelected, then replaced by Luban's compressed file before the upload starts.
     */
    private File photoFile;

    /**
     * Compresses photoFile asynchronously with the host's activity as context, and starts the
     * upload from the compressed output on success.
     */
    private void compressPhoto() {

        XLog.infoTagged("WatchDa", "compress finish  mFile:" + photoFile);
        Luban.with(getActivity())
                .load(photoFile)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onSuccess(@NonNull File file) {
                        XLog.debugTagged("WatchDa", "compress finish:" + file);
                        XLog.debugTagged("WatchDa", "compress finish  mFile:" + photoFile);
                        photoFile = file;
                        final PictureUploader uploader = new PictureUploader(photoFile.getAbsolutePath());
                        uploadToCos(uploader);
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        ToastUtils.showToast(getActivity().getApplicationContext(), "压缩出错: " + throwable.getMessage());
                    }
                })
                .launch();
    }

    /**
     * Goes straight through to host, so it works only while a host is attached.
     */
    private BaseActivity getActivity() {
        return host.getActivity();
    }

    private boolean isHostAttached() {
        return host != null;
    }

    /**
     * After this call, the callbacks that check isHostAttached return without touching the cache
     * or the host.
     */
    void detachHost() {
        this.host = null;
    }

    /**
     * Used for the access URL of a finished upload. A detached host or an empty path sends
     * nothing; on success the cache is updated before the host redraws.
     */
    void saveAvatar(final String avatarPath) {
        if (!isHostAttached()) {
            return;
        }

        if (TextUtils.isEmpty(avatarPath)) {
            return;
        }

        final OnDataFetch callback = new OnDataFetch<RemoteResponse>() {

            @Override
            public void onSuccess(@NonNull RemoteResponse data) {
                if (!isHostAttached()) {
                    return;
                }

                // 更新全局配置，并更新界面
                UserInfo info = UserInfoManager.getInstance().getUserInfo();
                // With no cached user the host is not refreshed, even though the server accepted
                // the new avatar.
                if (info != null) {
                    info.setAvatar(avatarPath);
                    UserInfoManager.getInstance().saveUserInfoToLocal();
                } else {
                    return;
                }

                host.loadBigAvatar();
            }

            // 上传失败
            @Override
            public void onFail(@NonNull NetError error) {
                ToastUtils.showToast(getActivity().getApplicationContext(), "Save user's avatar fail:" + error.getMessage());
            }
        };
        final RequestParams params = new RequestParams();
        // The server receives the avatar address under the key "filePath".
        params.putString("filePath", avatarPath);
        RemoteSource.saveUserAvatar(params, callback, getActivity().getToken());
    }


    /**
     * Saves only the nickname on the server; on success the cached UserInfo takes the new name, is
     * written locally, and the host refreshes the displayed name.
     */
    void saveNickname(final String nickName) {
        if (!isHostAttached()) {
            return;
        }

        final OnDataFetch callback = new OnDataFetch<RemoteResponse>() {

            @Override
            public void onSuccess(@NonNull RemoteResponse data) {
                if (!isHostAttached()) {
                    return;
                }

                // 更新全局配置并刷新昵称
                final UserInfo info = UserInfoManager.getInstance().getUserInfo();
                info.setNickName(nickName);
                UserInfoManager.getInstance().saveUserInfoToLocal();
                host.refreshNickName();
            }

            // 上传失败
            @Override
            public void onFail(@NonNull NetError error) {
                // The NetError is appended through string concatenation, after the localized
                // failure message and a colon.
                ToastUtils.showToast(getActivity().getApplicationContext(),
                        getActivity().getString(R.string.msg_save_nickname_fail)
                                + ":" + error);
            }
        };
        final RequestParams params = new RequestParams();
        // 只更新NickName, 不更新其它字段
        params.putString("nickName", nickName);
        RemoteSource.saveUserInfo(
                params,
                callback, getActivity().getToken());
    }



    /**
     * Entry point with the chosen photo file; the avatar is saved only several asynchronous
     * callbacks later, after compression, signing and upload.
     */
    public void onPhotoSelected(File photoFile) {
        this.photoFile = photoFile;
        compressPhoto();
    }


    /**
     * Fetches a COS signature in the "AVATAR" category with the host activity's token, then hands
     * it and the same uploader to uploadWithSignature.
     */
    private void uploadToCos(final PictureUploader uploader) {
        if (!isHostAttached()) {
            return;
        }

        // 依据本地路径上传时
        XLog.debugTagged("WatchDa", "getCosSignature mFile:" + photoFile.getAbsolutePath());
        OnDataFetch fetch = new OnDataFetch<RemoteResponse<CosSignature>>() {
            @Override
            public void onSuccess(@NonNull final RemoteResponse<CosSignature> response) {
                uploadWithSignature(response.getData(), uploader);
            }

            @Override
            public void onFail(@NonNull NetError error) {
                if (!isHostAttached()) {
                    return;
                }
                ToastUtils.showToast(getActivity().getApplicationContext(), error.getMessage());
            }
        };

        uploader.fetchSign(fetch, "AVATAR", getActivity().getToken());
    }

    private void uploadWithSignature(CosSignature data, final PictureUploader uploader) {
        if (!isHostAttached()) {
            return;
        }


        uploader.upload(data, new PictureUploader.UploadCallback() {
            @Override
            public void onSuccess() {
                if (!isHostAttached()) {
                    return;
                }

                // The uploader's remote access URL, not the local file path, is what saveAvatar
                // stores.
                saveAvatar(uploader.getAccessUrl());
            }

            @Override
            public void onFail(String clientMsg, String serverMsg) {
                // Both client and server messages go to the log; the toast is shown only while a
                // host is attached.
                XLog.warnTagged("upLoadQCloud", "上传出错： client msg =" + clientMsg + "\n service msg =" + serverMsg);
                if (isHostAttached()) {
                    ToastUtils.showToast(getActivity().getApplicationContext(), "上传出错");
                }
            }
        });
    }
}
