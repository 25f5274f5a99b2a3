/*
 * Holds the captured card bitmap and its saved file path for FinalCardActivity, and carries out
 * loading, capture, saving, sharing and URL copying for it. cacheCard captures the card view once.
 * saveCard writes that bitmap as a JPEG, asks the media scanner to index it and records the path.
 * shareTo hands both the bitmap and the path to ShareBuilder, so a share made after a save carries
 * the saved file. loadModel, shareTo and copyUrl return early when no view is attached.
 */
package com.cydanix.watch.ui.search.result.card;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.kit.share.ShareBuilder;
import com.cydanix.watch.base.kit.share.SharePlatformMapper;
import com.cydanix.watch.base.kit.share.ShareCallback;
import com.cydanix.watch.data.model.WatchModel;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.image.ImageFileSaver;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.Locale;

/**
 * 名片展示
 */
public class FinalCardPresenter extends BasePresenter<FinalCardActivity> {


    /**
     * Set only by the first successful cacheCard and reused for every later save and share while
     * this presenter lives.
     */
    private Bitmap cardBitmap;

    /**
     * Stays empty until saveCard writes a file, and isCardSaved treats empty as not saved.
     */
    private String cardImagePath = "";

    /**
     * Title, URL and body default to these values until setShareContent replaces all three at
     * once.
     */
    private String shareTitle = "分享爱表图片标题";

    private String shareUrl = "http://www.baidu.com";

    private String shareContent = "分享爱表图片正文";

    private WatchModel watchModel;

    /**
     * Capture the view to bitmap
     */
    public static Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }

        // The bitmap takes the view's current width and height, so the view must already be laid
        // out. RGB_565 uses 16 bits per pixel and has no alpha channel.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }


    private boolean isCardSaved() {
        // A card counts as saved only when a path is recorded, a bitmap exists and the file is
        // still on disk. If that file is deleted, the next saveCard writes a fresh one.
        if (TextUtils.isEmpty(cardImagePath) || cardBitmap == null) {
            return false;
        }
        return new File(cardImagePath).exists();
    }

    public void loadModel(Intent intent) {

        if (intent == null) {
            return;
        }

        if (!isAttached()) return;
        // The model comes from the serializable extra "MODEL" and goes straight to the view's
        // bindModel.
        watchModel = (WatchModel) intent.getSerializableExtra("MODEL");
        getView().bindModel(watchModel);
    }

    public void shareTo(String platform) {
        if (!isAttached()) return;
        XLog.debugTagged("XXXXXXXXX", "share platform:" + platform, new Object[0]);
        XLog.errorTagged("XXXXXXXXX", "share cardBitmap : " + cardBitmap, new Object[0]);

        // With no captured bitmap there is nothing to share, so the call returns without any
        // notice.
        if (cardBitmap == null) {
            return;
        }

        ShareBuilder.getInstance()
                .setTitle(shareTitle)
                .setContent(shareContent)
                .setUrl(shareUrl)
                .setPlatform(platform)
                .setImagePath(cardImagePath)
                .share(getView(), cardBitmap);
    }

    public void copyUrl() {
        if (!isAttached()) return;

        // Puts the current shareUrl on the clipboard as plain text labelled "text".
        ClipboardManager cmb = (ClipboardManager) getView().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", shareUrl));
        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_url_copied);
    }

    public String getCardImagePath() {
        return cardImagePath;
    }

    /**
     * Card will only be saved once per object life period
     */
    void saveCard() {
        if (isCardSaved()) {
            return;
        }

        File fileDir = new File("/sdcard/zither/");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        if (cardBitmap != null) {
            // For brand A, series B, name C and time 1000 ms, the path is
            // /sdcard/zither/A_B_C_1000.jpg. The timestamp keeps files from repeated saves apart.
            String fullPath = String.format(Locale.getDefault(), "%s%s_%s_%s_%d.jpg",
                    "/sdcard/zither/",
                    watchModel.getBrandName(),
                    watchModel.getSeriesName(),
                    watchModel.getName(),
                    System.currentTimeMillis());
            ImageFileSaver.save(cardBitmap, fullPath);

            // throw the broadcast for gallery to add file
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(fullPath)));
            // The scan-file broadcast asks the media scanner to index the new JPEG so the gallery
            // lists it.
            getView().sendBroadcast(intent);
            // save the path
            cardImagePath = fullPath;
        }
    }

    /**
     * Generate the final card for share or save.
     *
     * @param view the view in the card
     */
    public void cacheCard(View view) {
        if (view == null) {
            return;
        }

        // Only the first capture is kept, so later calls ignore any change to the view since then.
        if (cardBitmap == null) {
            cardBitmap = captureView(view);
        }
    }

    void setShareContent(String shareTitle, String webUrl, String shareContent) {
        this.shareTitle = shareTitle;
        this.shareUrl = webUrl;
        this.shareContent = shareContent;
    }

    /**
     * Shares the image file at imagePath through ShareAction, using the mapped platform and a
     * ShareCallback listener.
     */
    private void shareImage(Activity activity, String platform, String imagePath) {
        UMImage image = new UMImage(activity, new File(imagePath));
        new ShareAction(activity)
                .withMedia(image)
                .setPlatform(SharePlatformMapper.toSharePlatform(platform))
                .setCallback(new ShareCallback.Listener())
                .share();
    }

}
