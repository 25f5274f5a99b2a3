/*
 * Background thread that decodes each upload item's image at the given width and height and saves
 * it back to the same path. It then posts CompressFinishRunnable to the UI thread so the presenter
 * can finish with the album.
 */
package com.cydanix.watch.module.community.generate.picker;

import android.graphics.Bitmap;

import com.cydanix.watch.module.community.generate.upload.PhotoCapture;
import com.cydanix.watch.module.community.generate.upload.UploadItem;
import com.cydanix.watch.module.community.generate.upload.UploadQuota;
import com.cydanix.zilib.log.XLog;

import java.util.List;

class CompressThread extends Thread {

    final PickImagePresenter presenter;
    final UploadQuota album;
    final int width;
    final int height;


    CompressThread(PickImagePresenter presenter, UploadQuota album, int width, int height) {
        this.presenter = presenter;
        this.album = album;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // It stops before any work, and again before posting, if the view has detached, so no
        // result reaches a closed screen.
        if (!presenter.isAttached()) {
            return;
        }
        List<UploadItem> items = album.toItems();

        for (UploadItem item : items) {
            if (item == null) {
                continue;
            }

            String path = item.getPath();

            try {
                Bitmap bm = PhotoCapture.decodeSampledBitmap(width, height, path);
                PhotoCapture.saveBitmap(bm, path);
            } catch (Exception e) {
                XLog.errorTagged("PickImagePresenter", "压缩图片出错: " + path);
                e.printStackTrace();
            }
        }

        if (!presenter.isAttached()) {
            return;
        }
        presenter.getView().runOnUiThread(new CompressFinishRunnable(this));
    }
}
