/*
 * Presenter for the picker. It scans albums on a worker thread, hands them to the activity on the
 * UI thread, and on confirm records the quota's items in ImageSelection and closes the activity
 * with RESULT_OK. Each background step checks isAttached so a closed activity is not touched.
 */
package com.cydanix.watch.module.community.generate.picker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import com.cydanix.watch.module.community.generate.upload.ImageSelection;
import com.cydanix.watch.module.community.generate.upload.UploadQuota;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.screen.ScreenUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class PickImagePresenter extends BasePresenter<PickImageActivity> {

    private static final String TAG = "PickImagePresenter";

    /**
     * Reads each row's DATA column as bytes and drops the final byte when building the string. It
     * then reverses the list so the last rows come first.
     */
    private List<String> loadImagePaths() {
        List<String> thumbnailList = new LinkedList<String>();
        Cursor mCursor = getView().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null);

        while (mCursor.moveToNext()) {
            String displayName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            byte[] data = mCursor.getBlob(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            String description = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DESCRIPTION));

            String path = new String(data, 0, data.length - 1);
            thumbnailList.add(path);
        }
        mCursor.close();
        Collections.reverse(thumbnailList);
        return thumbnailList;
    }

    private List<String> loadImagePathsWithLog() {
        List<String> thumbnailList = new LinkedList<String>();
        Cursor mCursor = getView().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null);

        while (mCursor.moveToNext()) {
            String displayName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            byte[] data = mCursor.getBlob(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            String description = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DESCRIPTION));

            String path = new String(data, 0, data.length - 1);
            thumbnailList.add(path);

            System.out.println(path);
        }
        mCursor.close();
        Collections.reverse(thumbnailList);
        return thumbnailList;
    }

    /**
     * Holds the albums from the last scan, which loadAlbumsAsync reads back through getAlbums on
     * the UI thread.
     */
    private AlbumLoader albumLoader = new AlbumLoader();

    private void startCompress(UploadQuota album) {
        // The screen width is passed as both the width and the height for compression, so a
        // 1080-pixel-wide screen gives 1080 by 1080.
        int width = ScreenUtils.getScreenWidth(getView());

        CompressThread thread = new CompressThread(this, album, width, width);
        thread.start();
    }

    public void onConfirm(final UploadQuota album) {
        if (!isAttached()) {
            return;
        }

        // The loading dialog shows while finishWithResult stores the items and finishes the
        // activity in the same call.
        getView().showLoadingDialog();
        finishWithResult(album);
    }

    void finishWithResult(UploadQuota album) {
        // Items go to ImageSelection before the activity finishes; the result intent carries no
        // extras, so the caller reads the picks from ImageSelection.
        ImageSelection.addSelectable(album.toItems());
        Intent intent = new Intent();
        getView().setResult(Activity.RESULT_OK, intent);
        getView().finish();
    }

    /**
     * MediaStore queries run off the main thread. View calls are posted back through
     * runOnUiThread. Each step stops once the view is gone (Back during a long scan).
     */
    void loadAlbumsAsync() {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                loadImagePaths();
                if (!isAttached()) {
                    return;
                }
                // The scan fills albumLoader's list, which is read below on the UI thread once
                // loadAlbums returns.
                albumLoader.loadAlbums(getView());
                if (!isAttached()) {
                    return;
                }
                getView().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread, because the activity may close between
                        // posting and running.
                        if (!isAttached()) {
                            return;
                        }
                        List<Album> albums = albumLoader.getAlbums();
                        // An empty scan calls onAlbumsEmpty, which does nothing, so the grid stays
                        // empty.
                        if (albums.isEmpty()) {
                            getView().onAlbumsEmpty();
                        } else {
                            getView().showAlbums(albums);
                        }
                    }
                });
            }
        })).start();
    }
}
