/*
 * Backs the post editor screen. It keeps the text and the selected photos, and on publish it
 * copies the photo paths, fetches an upload signature and uploads the batch through
 * ImageBatchUploader. Once the uploader returns remote file names, it posts the text, file list,
 * subject and brand id. Any failing step ends in saveUgcLocally, which queues the text and the
 * copied paths as a FailTask. The same presenter loads subjects, restores and saves drafts through
 * PublishDraftStore, and turns camera shots into selected images. Subject, custom flag and brand
 * id are read only when the post is sent, so they must be set before publish.
 */
package com.cydanix.watch.module.community.generate;

import android.content.Intent;
import android.graphics.Bitmap;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.bus.UGCBusHelper;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.CosSignature;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.module.community.generate.draft.PublishDraftStore;
import com.cydanix.watch.module.community.generate.upload.ImageBatchUploader;
import com.cydanix.watch.module.community.generate.upload.ImageSelection;
import com.cydanix.watch.module.community.generate.upload.PhotoCapture;
import com.cydanix.watch.module.community.generate.upload.UploadCallback;
import com.cydanix.watch.module.community.generate.upload.UploadItem;
import com.cydanix.watch.failtask.FailTask;
import com.cydanix.watch.failtask.FailTaskCallback;
import com.cydanix.watch.failtask.FailTaskService;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.http.Response;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.image.ImageFileSaver;
import com.cydanix.zilib.util.screen.ScreenUtils;
import com.cydanix.zilib.util.common.JsonUtil;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.log.XLog;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

class PublishPresenter extends BasePresenter<PublishTestActivity> {
    private static final String logTag = "PublishPresenter";

    private final static String ugcContentKey = "ugcContent";

    /**
     * Its callback is set anew in takePhoto, and camera results reach it through onActivityResult.
     */
    private PhotoCapture photoHelper = new PhotoCapture();

    /**
     * Set by publish and read later by PublishUploadCallback and saveUgcLocally, after the editor
     * has already closed.
     */
    private String content = "";
    /**
     * Replaced with a fresh list on each publish that has photos; saveDraft builds its own local
     * list and leaves this one alone.
     */
    private List<String> localFiles = new LinkedList<>();
    /**
     * Compression quality handed to ImageFileSaver when a taken photo is written back to its file.
     */
    private final int imageQuality = 70;
    /**
     * Only page 1 is requested, so at most this many subjects are loaded.
     */
    private final int pageSize = 50;
    private String brandId;
    /**
     * When true, uploadUgc sends an empty userSubjectId together with the subject title instead of
     * the subject id.
     */
    private boolean customSubject;

    /**
     * Clears the stored draft only; the ImageSelection lists are left as they are.
     */
    void clearPhotoCache() {
        PublishDraftStore.clear();
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void showSelectedImages() {
        List<UploadItem> selectedData = ImageSelection.getSelected();
        getView().refreshImages(selectedData);
    }

    /**
     * Shows ImageSelection's uploaded list rather than the selected one.
     */
    public void showDefaultImages() {
        List<UploadItem> selectedData = ImageSelection.getUploaded();
        getView().refreshImages(selectedData);
    }

    public String getBrandId() {
        return brandId;
    }

    /**
     * Receives the uploader's result. The array form carries the remote file names and leads to
     * the post request, while the list form goes straight to the local fallback.
     */
    private class PublishUploadCallback implements UploadCallback {

        @Override
        public void onUploadedArray(String[] fileList) {
            RequestParams params = new RequestParams();
            // Reads the field at callback time, so it holds the text given to the latest publish
            // call.
            params.putString(ugcContentKey, PublishPresenter.this.content);
            params.put("fileList", Arrays.asList(fileList));
            uploadUgc(params);
        }

        @Override
        public void onUploadedList(List<String> arrayList) {
            saveUgcLocally();
        }
    }

    // uploader
    private ImageBatchUploader publishTask;

    /**
     * Set by the view; while it is null the post is sent with no subject keys.
     */
    private SubjectBucket.Subject selectedSubject;

    /**
     * Null until loadSubjects gets a response.
     */
    private SubjectBucket subjectBucket;

    SubjectBucket.Subject getSelectedSubject() {
        return selectedSubject;
    }

    void loadSubjects() {
        OnDataFetch onDataFetch = new OnDataFetch<RemoteResponse<SubjectBucket>>() {
            @Override
            public void onSuccess(RemoteResponse<SubjectBucket> response) {
                XLog.debugTagged(logTag, "RemoteResponse:" + response.getData(), new Object[0]);
                // Stored before the view check, so getSubjectBucket still returns it if the screen
                // has gone.
                subjectBucket = response.getData();

                if (!hasView()) {
                    return;
                }

                // when response arrives, we can't make sure the PublishTestActivity is still alive
                getView().selectMatchingSubject(subjectBucket);
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(logTag, "RemoteResponse:" + error, new Object[0]);
            }
        };

        RequestParams params = new RequestParams();
        params.putInt("page", 1);
        params.putInt("size", pageSize);
        // getView() is called here without a check, so the view must be attached; the request is
        // bound to its lifecycle.
        RemoteSource.getSimpleSubjects(params, onDataFetch, getView().bindLifecycle());
    }

    public SubjectBucket getSubjectBucket() {
        return subjectBucket;
    }

    /**
     * Does nothing unless a view is attached and the draft switch is on. It turns each cached path
     * into an UploadItem and replaces the selection with them, so publish and saveDraft see the
     * restored photos. It then hands the text, the items and the subject string to the view.
     */
    @SuppressWarnings("unchecked")
    void restoreDraft() {
        if (!hasView()) {
            return;
        }
        boolean hasCache = PublishDraftStore.isSwitchOn();
        if (!hasCache) {
            return;
        }

        String cachedContent = PublishDraftStore.getContext();
        List<String> cachedImages = PublishDraftStore.getImages();
        List<UploadItem> tmpUpLoadItems = new LinkedList<>();
        if (!cachedImages.isEmpty()) {
            for (int i = 0; i < cachedImages.size(); i++) {
                tmpUpLoadItems.add(new UploadItem(cachedImages.get(i)));
            }
        }
        String selectedSubject = PublishDraftStore.getSubject();
        ImageSelection.replaceSelected(tmpUpLoadItems);
        getView().restoreDraft(cachedContent, tmpUpLoadItems, selectedSubject);
    }

    void takePhoto() {
        if (!hasView()) {
            return;
        }
        // The decode target is a square as wide as the screen, e.g. 1080 by 1080 on a screen 1080
        // pixels wide.
        final int width = ScreenUtils.getScreenWidth(getView());
        final int height = width;
        // Replaces any earlier callback, so only the latest capture request is handled.
        photoHelper.setCallback(new PhotoCapture.CaptureCallback() {
            @Override
            public void onSuccess(String filePath) {
                onPhotoTaken(width, height, filePath);
            }
        });
        photoHelper.takePhoto(getView());
    }

    /**
     * Returns false only when the text is empty and no image is selected; for example, empty text
     * with two photos gives true.
     */
    boolean hasContent(String content) {
        boolean hasContent = true;
        // check content
        if (StringUtils.isEmpty(content)) {
            // check photos
            if (ImageSelection.getSelectedCount() == 0) {
                hasContent = false;
            }
        }
        return hasContent;
    }

    /**
     * True only for the string "3", ignoring case; null or any other value gives false.
     */
    boolean isVideoType(String postFormat) {
        return postFormat != null && "3".equalsIgnoreCase(postFormat);
    }

    /**
     * Stores the text first. With no photos and an attached view, it shows a toast and returns, so
     * nothing is posted. With photos, it shows the loading dialog and starts the signature fetch
     * and upload chain. In that case the draft is cleared and the screen is finished at once,
     * before any network result arrives.
     */
    void publish(String content) {
        this.content = content;
        RequestParams params = new RequestParams();
        params.putString(ugcContentKey, this.content);
        if (ImageSelection.getSelectedCount() == 0) {
            if (hasView()) {
                ToastUtils.showToast(getView(), "图片不能为空");
                return;
            }
        } else {
            // photos ready
            getView().showLoadingDialog();
            // Paths are copied now, so the uploader holds a fixed list; kept in a field for
            // saveUgcLocally, which runs after the editor has cleared the selection.
            localFiles = new LinkedList<>();
            // Reads the selection afresh on each pass, so the selection must not change while this
            // loop runs.
            for (int i = 0; i < ImageSelection.getSelectedCount(); i++) {
                // local file path
                localFiles.add(ImageSelection.getSelected().get(i).getPath());
            }
            XLog.infoTagged(logTag, "publish:" + JsonUtil.toJson(localFiles), new Object[0]);
            // upload files one by one
            publishTask = new ImageBatchUploader(localFiles);
            publishTask.setCallback(new PublishUploadCallback());
            uploadImages(publishTask);
        }
        // 不论发布结果，都清理缓存中的图片
        clearPhotoCache();

        // Close after submitting
        getView().finish();
    }

    /**
     * Copies the selected paths into a local list, which shadows the field, so a pending publish
     * keeps its own paths. It then saves the paths with the text and the subject string.
     */
    void saveDraft(String content, String subject) {
        List<String> localFiles = new LinkedList<>();
        for (int i = 0; i < ImageSelection.getSelectedCount(); i++) {
            // local file path
            localFiles.add(ImageSelection.getSelected().get(i).getPath());
        }
        PublishDraftStore.save(content, localFiles, subject);
    }

    /**
     * Downsamples the captured file to about width by height and writes it back over the same path
     * at quality 70. It then adds the photo to the selection and refreshes the grid. If the view
     * is gone, all of this is skipped and the photo is not added.
     */
    private void onPhotoTaken(int width, int height, String filePath) {
        if (!hasView()) {
            return;
        }
        Bitmap bitmap = PhotoCapture.decodeSampledBitmap(width, height, filePath);
        ImageFileSaver.saveBitmap(bitmap, filePath, imageQuality);
        ImageSelection.addSelectable(new UploadItem(filePath));
        getView().refreshImages(ImageSelection.getSelected());
        XLog.debugTagged("takePhoto", "filePath:" + filePath, new Object[0]);
    }

    /**
     * Must be forwarded from the activity; PhotoCapture then calls the callback set in takePhoto.
     */
    void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        photoHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fallback for every failed step. It shows the failure toast and queues the text and the
     * photos publish() sent as a FailTask. It uses the application context because the screen has
     * already finished. The result of addTask is ignored.
     */
    private void saveUgcLocally() {
        FailTask failTask = new FailTask();
        failTask.setContentValue(this.content);
        failTask.setImageList(localFiles);
        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_publish_ugc_fail);
        FailTaskService.addTask(ZiApp.getInstance(), failTask, new FailTaskCallback<Integer>() {
            @Override
            public void onSuccess(Integer rowId) {
                // ignore
            }

            @Override
            public void onError(String errorMessage) {
                // ignore
            }
        });
    }

    /**
     * Adds the subject and brand keys to the params built by the upload callback and posts them.
     * Success raises the UGC-added bus event and an analytics event; failure queues the post
     * locally. Example: a non-custom subject with id 12 adds userSubjectId=12, while a custom one
     * adds an empty userSubjectId plus userSubjectTitle.
     */
    private void uploadUgc(final RequestParams params) {
        OnDataFetch onDataFetch = new OnDataFetch() {
            @Override
            public void onSuccess(Response response) {
                XLog.debugTagged(logTag, "Publish Success", new Object[0]);
                UGCBusHelper.publishUGCAddSuccess();
                MobclickAgent.onEvent(getView(), "discovery_social");

            }

            @Override
            public void onFail(NetError error) {
                saveUgcLocally();
            }
        };

        if (selectedSubject != null) {
            if (customSubject) {
                params.putString("userSubjectId", "");
                params.putString("userSubjectTitle", selectedSubject.getTitle());
            } else {
                params.putString("userSubjectId", selectedSubject.getId());
            }
        }
        // Sent whenever brandId is non-null, including when it is an empty string.
        if (brandId != null && brandId.length() >= 0) {
            params.putString("brandId", brandId);
        }

        RemoteSource.addUserUgc(params, onDataFetch, null);
    }

    /**
     * Requires an attached view. When the signature arrives, the uploader uploads every file with
     * it and reports through PublishUploadCallback. If the signature fetch fails, the post is
     * queued through saveUgcLocally.
     */
    private void uploadImages(final ImageBatchUploader uploader) {
        if (!hasView()) {
            return;
        }
        OnDataFetch<RemoteResponse<CosSignature>> onDataFetch = new OnDataFetch<RemoteResponse<CosSignature>>() {
            @Override
            public void onSuccess(RemoteResponse<CosSignature> response) {
                uploader.uploadAll(response.getData());
            }

            @Override
            public void onFail(NetError error) {
                hasView();
                saveUgcLocally();
            }
        };
        // No lifecycle: publish() closes the editor at once, as in uploadUgc.
        uploader.fetchSign(onDataFetch, "UGC", null);
    }

    public void setSelectedSubject(SubjectBucket.Subject selectedSubject) {
        this.selectedSubject = selectedSubject;
    }

    public void setCustomSubject(boolean customSubject) {
        this.customSubject = customSubject;
    }
}
