/*
 * Presenter behind an account screen that loads the user's profile and two enquiry lists, and that
 * saves the avatar, the nickname and logout. Loading is a chain: loadUserInfo shows a loading
 * dialog and fetches the profile, then loadEnquiryList runs, then loadEndEnquiries runs after a
 * 200 ms delay, dismisses the dialog and hands userInfo plus both lists to the view. Changing the
 * avatar is a second chain: onFileSelected stores the picked file, compressAvatar shrinks it with
 * Luban, uploadToCos fetches an upload signature, uploadAvatarFile uploads the file, and
 * saveAvatar sends the resulting remote path to the server. Callbacks check isViewAttached before
 * touching the view, since responses can arrive after the screen has gone.
 */
package com.cydanix.watch.ui.zold.my;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.bus.HighBusEvent;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.kit.PictureUploader;
import com.cydanix.watch.data.model.CosSignature;
import com.cydanix.watch.data.model.EndEnquiryPrice;
import com.cydanix.watch.data.model.EnquiryPrice;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.model.VersionInfo;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.app.AppInfoUtils;
import com.cydanix.zilib.log.XLog;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class OldUserCenterPresenter extends BasePresenter<OldUserCenterFragment> {

    private static final String TAG = "OldUserCenterPresenter";
    /**
     * Pending enquiries, passed to the view together with the ended list. A successful fetch
     * replaces this list and a failed fetch empties it.
     */
    private List<EnquiryPrice> enquiryPriceList = new LinkedList<>();
    /**
     * Ended enquiries. A successful fetch copies them into a new LinkedList.
     */
    private List<EndEnquiryPrice> endEnquiryPriceList = new LinkedList<>();
    /**
     * Profile from the last successful loadUserInfo. It can be null, and it is passed to
     * updateUserData as it stands.
     */
    private UserInfo userInfo;

    /**
     * Holds the file the user picked until compression succeeds, then holds the compressed output.
     * uploadToCos logs the path of whichever file it holds at that moment.
     */
    private File compressedAvatarFile;
    /**
     * Sent as "size" with page 1, so one request asks for up to 10000 ended enquiries and no
     * paging follows.
     */
    private static final int MAX_PAGE_SIZE = 10000;

    /**
     * Last step of the load chain. Both outcomes dismiss the loading dialog and refresh the view,
     * so the screen still updates when this fetch fails, using an empty ended list.
     */
    private void loadEndEnquiries() {
        OnDataFetch<RemoteListResponse<EndEnquiryPrice>> callback = new OnDataFetch<RemoteListResponse<EndEnquiryPrice>>() {
            @Override
            public void onSuccess(RemoteListResponse<EndEnquiryPrice> remoteResponse) {
                XLog.debugTagged(TAG, "getAskPriceGoodList:" + remoteResponse.getData());
                endEnquiryPriceList = new LinkedList<>(remoteResponse.getData());
                if (isViewAttached()) {
                    getView().dismissLoading();
                    getView().updateUserData(userInfo, enquiryPriceList, endEnquiryPriceList); // 拉取数据完成，刷新数据
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "RemoteResponse:" + error.getMessage());
                // Empties the existing list instead of keeping the previous results, so the view
                // shows no ended enquiries after a failure.
                endEnquiryPriceList.clear();
                if (isViewAttached()) {
                    getView().dismissLoading();
                    getView().updateUserData(userInfo, enquiryPriceList, endEnquiryPriceList); // 拉取数据完成，刷新数据
                }
            }
        };

        final
        RequestParams params = new RequestParams();
        params.put("page", 1);
        params.put("size", MAX_PAGE_SIZE);

        // 延时 200ms 后再请求
        final OnDataFetch<RemoteListResponse<EndEnquiryPrice>> finalCallback = callback;
        // new Handler() binds to the Looper of the thread that calls this method. The request is
        // posted to run 200 ms later.
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          // The view may detach during the delay, and getView() is
                                          // needed for bindLifecycle, so attachment is checked
                                          // again here.
                                          if (!isViewAttached()) return;
                                          RemoteSource.getMyEndEnquiryList(params, finalCallback, getView().bindLifecycle());
                                      }
                                  }, 200
        );

    }

    /**
     * Receives the remote path from a finished upload. On success it writes the path into the
     * cached UserInfo, saves it locally and reloads the avatar in the view. A null or empty path
     * is logged and dropped before any request is sent.
     */
    void saveAvatar(final String imagePath) {

        if (!isViewAttached()) {
            return;
        }

        if (TextUtils.isEmpty(imagePath)) {
            XLog.warnTagged(TAG, "Not save, imageUrl is null or empty:" + imagePath);
            return;
        }

        OnDataFetch<RemoteResponse> callback = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse remoteResponse) {
                if (isViewAttached()) {
                    XLog.debugTagged(TAG, "iconPath:" + imagePath);
                    UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                    // With no cached user, the server keeps the new avatar but the cache and the
                    // view are left unchanged.
                    if (userInfo != null) {
                        userInfo.setAvatar(imagePath);
                        UserInfoManager.getInstance().saveUserInfoToLocal();
                        getView().loadAvatar(imagePath);
                    }
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "Save avatar fail:" + error);
                // Uses the application context, so this toast shows even when the view has
                // detached.
                ToastUtils.showToast(ZiApp.getInstance(), "保存头像失败");
            }
        };

        RequestParams params = new RequestParams();
        params.putString("filePath", imagePath);
        RemoteSource.saveUserAvatar(params, callback, getView().bindLifecycle());

    }

    /**
     * The cached nickname and the view change only after the server accepts the new name, so the
     * local copy never gets ahead of the server.
     */
    public void saveNickname(final String nickname) {

        if (!isViewAttached()) {
            return;
        }

        OnDataFetch<RemoteResponse> callback = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse remoteResponse) {
                XLog.warnTagged(TAG, "saveUserNickname :" + remoteResponse.getCode());

                if (isViewAttached()) {
                    UserInfoManager.getInstance().getUserInfo().setNickName(nickname);
                    UserInfoManager.getInstance().saveUserInfoToLocal();
                    getView().setNickName(nickname);
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "saveUserNickname fail:" + error);
                if (isViewAttached()) {
                    ToastUtils.showToast(getView().getContext(), getView().getString(R.string.msg_save_nickname_fail) + ":" + error);
                }
            }
        };

        RequestParams params = new RequestParams();
        params.putString("nickName", nickname);
        RemoteSource.saveUserInfo(params, callback, getView().bindLifecycle());

    }

    /**
     * Starts compressing compressedAvatarFile, which onFileSelected must set first, using the
     * view's activity. Success swaps in the compressed file and hands it to uploadToCos; an error
     * shows a toast.
     */
    public void compressAvatar() {
        XLog.infoTagged(TAG, "compress finish  mFile:" + compressedAvatarFile);
        // 压缩图片
        Luban.with(getView().getActivity())

                .load(compressedAvatarFile)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(@NonNull File file) {

                        XLog.debugTagged(TAG, "compress finish:" + file);

                        XLog.debugTagged(TAG, "compress finish  mFile:" + compressedAvatarFile);

                        // The field is replaced before the uploader is built, so the uploader and
                        // uploadToCos's log both use the compressed file.
                        compressedAvatarFile = file;

                        final PictureUploader uploader = new PictureUploader(compressedAvatarFile.getAbsolutePath());
                        uploadToCos(uploader);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (isViewAttached()) {
                            ToastUtils.showToast(getView().getContext(), "压缩出错: " + e.getMessage());
                        }
                    }
                }).launch();
    }

    /**
     * Both outcomes go on to loadEndEnquiries while the view is attached, so the ended list is
     * fetched only after this request finishes.
     */
    void loadEnquiryList() {
        OnDataFetch<RemoteListResponse<EnquiryPrice>> callback = new OnDataFetch<RemoteListResponse<EnquiryPrice>>() {
            @Override
            public void onSuccess(RemoteListResponse<EnquiryPrice> remoteResponse) {
                enquiryPriceList = remoteResponse.getData();
                if (isViewAttached()) {
                    loadEndEnquiries();
                }
            }

            @Override
            public void onFail(NetError error) {
                enquiryPriceList.clear();
                if (isViewAttached()) {
                    loadEndEnquiries();
                }
            }
        };

        RemoteSource.getMyEnquiryList(callback, getView().bindLifecycle());
    }

    /**
     * Entry point of the load chain. The loading dialog it shows is dismissed in loadEndEnquiries.
     */
    void loadUserInfo() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingDialog();
        OnDataFetch<RemoteResponse<UserInfo>> callback = new OnDataFetch<RemoteResponse<UserInfo>>() {
            @Override
            public void onSuccess(RemoteResponse<UserInfo> remoteResponse) {
                userInfo = remoteResponse.getData();

                if (!isViewAttached()) {
                    return;
                }

                // The chain goes on only when the response carries data. A success with no data
                // stops here.
                if (userInfo != null) {
                    // Copies four fields into the cached object instead of replacing it, so any
                    // other state the cached object holds is kept, then stores that same object
                    // back.
                    UserInfo local = UserInfoManager.getInstance().getUserInfo();
                    local.setAvatar(userInfo.getAvatar());
                    local.setNickName(userInfo.getNickName());
                    local.setPhone(userInfo.getPhone());
                    local.setUserId(userInfo.getUserId());
                    UserInfoManager.getInstance().setUserInfo(local);
                    handleUserInfo(userInfo);

                    // 拉取 询价列表
                    loadEnquiryList();

                }

            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "login out fail:" + error);
                if (!isViewAttached()) {
                    return;
                }
                // On failure the error message is passed to refreshAvatar, and the enquiry lists
                // are loaded anyway.
                getView().refreshAvatar(error.getMessage());

                // 拉取 询价列表
                loadEnquiryList();
            }
        };

        RemoteSource.getUserInfo(callback, getView().bindLifecycle());

    }

    /**
     * Sends the logout request, then clears local login state, publishes the logout event and
     * switches the UI without waiting for a reply. The callbacks only log.
     */
    public void logout() {
        if (getView() == null) {
            // 页面无效
            return;
        }
        OnDataFetch<RemoteResponse> callback = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse remoteResponse) {
                XLog.debugTagged(TAG, "login out:" + remoteResponse.getMsg());
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "login out fail:" + error);
            }
        };

        // reloadToken() is evaluated before UserInfoManager.logout() runs, so the request carries
        // the token held before local state is cleared.
        RemoteSource.loginOut(UserInfoManager.getInstance().reloadToken(), callback, getView().bindLifecycle());

        UserInfoManager.getInstance().logout();
        HighBusEvent.publishLoginOut();

        // 此处应该统一执行登出逻辑，而不是等到服务器的成功返回
        getView().showLogoutUi();
    }

    void startVersionUpdate() {
        XLog.debugTagged(TAG, "开始更新版本...");
    }

    /**
     * Entry point of the avatar flow.
     */
    public void onFileSelected(File file) {
        compressedAvatarFile = file;
        compressAvatar();
    }

    private void handleUserInfo(UserInfo userInfo) {
        if (!isViewAttached()) return;
    }

    private void handleVersionInfo(VersionInfo versionInfo) {
        if (isViewAttached()) {
            int versionCode = AppInfoUtils.getVersionCode(getView().getContext());
            // Integer.valueOf throws NumberFormatException when the version string is not a plain
            // integer.
            int capableVersion = Integer.valueOf(versionInfo.getAndroidVersion());

        }
    }

    /**
     * Asks for a signature of type "AVATAR" bound to the view's lifecycle. On success it passes
     * the signature and the same uploader to uploadAvatarFile.
     */
    private void uploadToCos(final PictureUploader uploader) {
        if (!isViewAttached()) return;
        XLog.debugTagged(TAG, "getCosSignature mFile:" + compressedAvatarFile.getAbsolutePath());

        OnDataFetch<RemoteResponse<CosSignature>> callback = new OnDataFetch<RemoteResponse<CosSignature>>() {
            @Override
            public void onSuccess(RemoteResponse<CosSignature> response) {
                // No attachment check here, because uploadAvatarFile checks it itself.
                uploadAvatarFile(response.getData(), uploader);
            }

            @Override
            public void onFail(NetError error) {
                if (isViewAttached()) {
                    ToastUtils.showToast(getView().getContext(), error.getMessage());
                }
            }
        };

        // 获取文件上传的签名
        uploader.fetchSign(callback, "AVATAR", getView().bindLifecycle());
    }

    /**
     * Uploads with the signature. On success the uploader's remote path goes to saveAvatar, and a
     * failure is logged and shown as a toast.
     */
    private void uploadAvatarFile(CosSignature cosSignature, final PictureUploader uploader) {
        if (!isViewAttached()) return;
        uploader.upload(cosSignature, new PictureUploader.UploadCallback() {

            @Override
            public void onFail(String clientMsg, String serviceMsg) {
                XLog.warnTagged("upLoadQCloud", "上传出错： client msg =" + clientMsg + "\n service msg =" + serviceMsg);
                if (isViewAttached()) {
                    ToastUtils.showToast(ZiApp.getInstance(), "头像上传失败");
                }

            }

            @Override
            public void onSuccess() {
                if (!isViewAttached()) return;
                saveAvatar(uploader.getCosPath());
            }

        });
    }

}
