/*
 * Searches for a watch by photo. The photo can be captured from the live camera preview or picked
 * from the gallery. For a capture, the shutter button asks the PhotoSearchPresenter to take a
 * photo. recognizePhoto then shoots into the given file and passes the picture to the presenter's
 * searchByPhoto. For the gallery, openAlbum asks for permissions and launches a picker.
 * handlePickResult resolves the picked file's path and rotation into the shared photoPath and
 * photoRotation fields. The UCrop result branch later reads those fields, so a pick must come
 * before a crop. navigateToResult opens the result screen only after a search was started here,
 * and returning from it resets the preview.
 */
package com.cydanix.watch.main.search.condition.photo;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.kit.PhotoLoader;
import com.cydanix.watch.main.search.result.photo.PhotoSearchResultActivity;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.CameraSurfaceView;
import com.cydanix.zilib.ui.ToastUtils;
import com.yalantis.ucrop.UCrop;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.functions.Consumer;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 使用相机拍照来搜索拍出的手表
 */
public class SearchByPhotoActivity extends BaseMvpActivity implements PhotoSearchContract.View {
    /**
     * Log tag shared by the capture, crop and activity-result logging in this class.
     */
    private static final String TAG = "CameraUtils";
    /**
     * A result with this request code only resets the preview; onActivityResult returns before any
     * other handling.
     */
    private static final int REQUEST_CAMERA = 1027;

    CameraSurfaceView cameraSurfaceView;
    TextView identifyingTextView;
    ImageButton takePhotoButton;
    TextView albumButton;
    RelativeLayout cameraBottomLayout;
    ImageView resultImageView;
    RelativeLayout resultPictureLayout;

    TextView toolbarTitleView;

    private PhotoLoader photoSearchPresenter;
    /**
     * Both capture-screen buttons share this listener, and onViewClicked tells them apart by view
     * id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onViewClicked(v);
        }
    };

    /**
     * Set by the gallery pick, replaced by the crop output path and by a successful Luban
     * compression. It is read by the crop branch and by the delayed search, so the value at run
     * time is whichever write came last.
     */
    String photoPath;
    /**
     * Gates navigateToResult; set to true just before a capture or crop search is started.
     */
    private boolean shouldNavigateToResult;
    /**
     * Orientation in degrees from MediaStore for the last gallery pick, applied when the cropped
     * image is shown; 0 means no rotation.
     */
    private int photoRotation = 0;

    @Override
    protected void initInjector() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public BasePresenter createPresenter() {
        // The base class keeps this PhotoSearchPresenter, and the casts of getPresenter() in this
        // class depend on it being that type.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Must run before resetPreview, which changes the visibility and text of the views bound
        // here.
        bindViews();

        resetPreview();

        photoSearchPresenter = new PhotoLoader();
    }

    public PhotoSearchPresenter newPresenter() {
        return new PhotoSearchPresenter();
    }

    private void bindViews() {
        cameraSurfaceView = findViewById(R.id.cameraSurfaceView);
        identifyingTextView = findViewById(R.id.tvIdentifyingAICamera);
        takePhotoButton = findViewById(R.id.btnAICameraTake);
        albumButton = findViewById(R.id.btnAICameraAlbum);
        cameraBottomLayout = findViewById(R.id.rlAICameraBottom);
        resultImageView = findViewById(R.id.ivResultPicture);
        resultPictureLayout = findViewById(R.id.rlResultPicture);
        toolbarTitleView = findViewById(R.id.tvToolbarTitle);

        // Only the shutter and album buttons get the click listener; the other views are
        // display-only.
        takePhotoButton.setOnClickListener(clickListener);
        albumButton.setOnClickListener(clickListener);
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnAICameraAlbum:
                // 启动相册
                cameraSurfaceView.stopPreview();
                openAlbum();
                break;
            case R.id.btnAICameraTake:
                // 启动拍照
                if (getPresenter() != null) {
                    shouldNavigateToResult = true;
                    ((PhotoSearchPresenter) getPresenter()).takePhoto();
                }
                break;
        }
    }

    private void openAlbum() {
        getPermissions().request(Manifest.permission.CAMERA
                , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(final Boolean granted) throws Exception {
                        // One Boolean decides both permissions together; a denial restarts the
                        // preview that onViewClicked stopped.
                        if (granted) {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            // The request code 12371 here must match the one handlePickResult
                            // checks.
                            startActivityForResult(Intent.createChooser(intent, "选择图片"), 12371);
                        } else {
                            cameraSurfaceView.startPreview();
                            ToastUtils.show(ZiApp.getContext(), getString(R.string.common_refuse_permission_msg));
                        }
                    }
                });
    }

    @Override
    public void resetPreview() {
        // Returns the screen to capture mode: bottom controls shown, identifying text and result
        // image hidden, aim tip in the title, and the preview running again.
        cameraBottomLayout.setVisibility(View.VISIBLE);
        identifyingTextView.setVisibility(View.GONE);
        resultImageView.setVisibility(View.INVISIBLE);
        resultPictureLayout.setVisibility(View.INVISIBLE);
        toolbarTitleView.setText(R.string.tip_camera_aim_frame);

        cameraSurfaceView.startPreview();
    }

    @Override
    public void showError(String errorMessage) {
        // After the message, the preview is reset so the user can capture or pick again.
        ToastUtils.show(ZiApp.getContext(), errorMessage);
        resetPreview();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void showIdentifying() {
        // Hiding the bottom controls removes the shutter and album buttons while recognition runs.
        cameraBottomLayout.setVisibility(View.GONE);
        identifyingTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void recognizePhoto(File file) {
        // The search uses the File handed to the picture-taken callback, not the parameter, and
        // only if a presenter is still attached.
        cameraSurfaceView.takePicture(file.getAbsolutePath());
        Log.d(TAG, "catchSurfaceView file:" + file.getAbsolutePath() + "   exist:" + file.exists());

        cameraSurfaceView.setOnPictureTakenListener(new CameraSurfaceView.OnPictureTakenListener() {
            @Override
            public void onPictureTaken(File file) {
                if (getPresenter() != null) {
                    ((PhotoSearchPresenter) getPresenter()).searchByPhoto(file);
                }
            }
        });
    }

    private void startCrop(@NonNull Uri uri) {
        // The crop always writes to this one fixed file. It is deleted and recreated so the old
        // content is gone; an IOException is only printed and the crop still starts.
        File mFile = new File(getExternalFilesDir(null), "pic_camera.jpg");

        Log.i("startCrop: ", "mFile: " + mFile.getAbsolutePath());

        try {
            if (mFile.exists()) {
                mFile.delete();
            }
            mFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.i("startCrop: ", "startCrop: " + uri.getPath());

        // The destination URI comes from getFileUri, so on API 24 and above UCrop receives a
        // content URI rather than a file path.
        UCrop ucrop = UCrop.of(uri, getFileUri(mFile));

        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(1, 2, 3);
        options.setHideBottomControls(true);
        options.setToolbarTitle("裁剪");
        options.setFreeStyleCropEnabled(true);

        ucrop.withOptions(options);
        ucrop.withAspectRatio(1.0F, 1.0F);
        ucrop.useSourceImageAspectRatio();
        ucrop.start(SearchByPhotoActivity.this);
    }

    private Uri getFileUri(File mFile) {
        // A null file fails immediately here, before any URI is built.
        if (mFile == null) {
            throw new NullPointerException();
        }
        Uri imgUri;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority string must match a FileProvider declared for the app, or
            // getUriForFile throws.
            imgUri = FileProvider.getUriForFile(getApplicationContext(), "com.cydanix.watch.fileProvider", mFile);
            Log.i("startCrop: ", "getUriForFile" + imgUri.getPath());
        } else {
            imgUri = Uri.fromFile(mFile);
        }
        return imgUri;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG, "requestCode:" + requestCode + ", resultCode:" + resultCode);
        // This request code returns early whatever the result code, so neither pick nor crop
        // handling sees it.
        if (requestCode == REQUEST_CAMERA) {
            resetPreview();
            return;
        }

        // Both handlers are called on every OK result, but each checks its own request code, so at
        // most one acts. A UCrop error arrives with result code 96 rather than OK, so the preview
        // is reset and then handleCropError shows the message.
        if (resultCode == RESULT_OK) {
            cameraSurfaceView.stopPreview();
            handlePickResult(requestCode, resultCode, data);

            handleCameraResult(requestCode, resultCode, data);
        } else {
            resetPreview();
        }

        if (resultCode == 96) {
            handleCropError(data);
        }
    }

    private void handleCameraResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 3011 is the result screen opened by navigateToResult. A non-OK return is reset by the
        // else branch in onActivityResult instead.
        if (requestCode == 3011 && resultCode == RESULT_OK) {
            resetPreview();
        }
    }

    private void handlePickResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12371) {
            // With no data the method returns early, and the preview stopped in onActivityResult
            // is not restarted here.
            if (data == null) {
                return;
            }

            Uri uri = data.getData();
            // The projection asks for the file path column and the orientation column in a single
            // query.
            String[] proj = {MediaStore.Images.Media.DATA,MediaStore.Images.ImageColumns.ORIENTATION};

            Cursor cursor = this.getContentResolver().query(uri, proj, null, null, null);
            // Cleared first so that a rotation from an earlier pick is not applied when the query
            // returns no row with the path column.
            photoRotation = 0;
            // Only the first row is used, and only when the path column exists in the result.
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(proj[0]) >= 0) {
                photoPath = cursor.getString(cursor.getColumnIndex(proj[0]));
                int rotationIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
                if (rotationIndex >= 0) {
                    photoRotation = cursor.getInt(rotationIndex);
                }
            } else {
                // Fallback path lookup used when the content resolver returns no row with the
                // path column. No rotation is known in this case.
                photoPath = com.cydanix.zilib.file.FileUtils.getPath(ZiApp.getContext(), uri);
            }
            if (cursor != null) {
                cursor.close();
            }

            photoSearchPresenter.load(this, "file://" + photoPath);
        } else if (requestCode == 69) {
            // start search
            if (data != null) {
                // 69 is the request code UCrop.start uses, so this branch handles the crop
                // screen's return; UCrop.getOutput reads the saved image's URI.
                Uri uriCrop = UCrop.getOutput(data);

                if (uriCrop != null) {
                    // When no output URI is returned, photoPath keeps the path from the gallery
                    // pick.
                    photoPath = uriCrop.getPath();
                }

                Log.d(TAG, "pic uri:" + uriCrop + "  a:" + photoPath);
                if (photoPath != null) {
                    // The decoded image is rotated by photoRotation before display. For example, a
                    // 1000x800 image with rotation 90 becomes 800x1000, and rotation 0 keeps
                    // 1000x800.
                    Bitmap bitmap = BitmapFactory.decodeFile(photoPath);

                    android.graphics.Matrix matrix = new android.graphics.Matrix();
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();

                    matrix.setRotate(photoRotation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0,w,h,matrix, true);

                    resultPictureLayout.setVisibility(View.VISIBLE);
                    resultImageView.setImageBitmap(bitmap);
                    resultImageView.setVisibility(View.VISIBLE);
                }

                // The search runs 1000 ms later on a main-thread Handler. It reads photoPath when
                // it runs, so a later write to that field changes which file is searched.
                showIdentifying();
                if (getPresenter() != null) {
                    shouldNavigateToResult = true;

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((PhotoSearchPresenter) getPresenter()).searchByPhoto(new File(photoPath));
                        }
                    }, 1000);
                }
            }
        }
    }

    private void handleCropError(@NonNull Intent result) {
        // Shows the crop error's message, or a generic unknown-error text when UCrop supplies
        // none.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(SearchByPhotoActivity.this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(SearchByPhotoActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 实现方法：以图片的水平中点为中点，截取一个相同长宽的方形图片
     */
    @Nullable
    public Bitmap cropToSquare(@Nullable Bitmap source) {
        // A null input gives null. The square side is 0.7733 of the width, centred horizontally,
        // with its top edge at 0.2133 of the height. For 1080x1920 this gives side 835, x 122 and
        // y 409, which fits. For 1000x500 this gives side 773 and y 106, which runs past the
        // bottom, so createBitmap throws, the exception is caught and null is returned.
        if (source == null) {
            return null;
        }

        int width = source.getWidth();
        int height = source.getHeight();
        final double RATIO_OFFSET = 0.213333;
        final double RATIO_SIZE = 0.7733333333333333;

        int size = (int) (width * RATIO_SIZE);

        int x = (width - size) / 2;

        int y = (int) (height * RATIO_OFFSET);

        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(source, x, y, size, size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;

        // Decodes at half width and half height, so a 4000x3000 photo loads as 2000x1500.
        options.inSampleSize = 2;
        return BitmapFactory.decodeFile(path, options);
    }

    public void saveAndCompress(@NonNull Bitmap source, @NonNull String filename) {
        try {
            BufferedOutputStream bos;
            // Any existing file at filename is deleted and recreated, so the JPEG written below
            // replaces it rather than appending.
            File bitmapFile = new File(filename);
            if(!bitmapFile.exists()){
                bitmapFile.createNewFile();
            } else{
                bitmapFile.delete();
                bitmapFile.createNewFile();
            }

            bos = new BufferedOutputStream(new FileOutputStream(bitmapFile));

            // The image is written at JPEG quality 100, and Luban then compresses that file in the
            // background. Because of this, photoPath changes to the compressed file only after
            // this method has returned, when onSuccess runs.
            source.compress(Bitmap.CompressFormat.JPEG, 100, bos);

            bos.flush();
            bos.close();

            Luban.Builder builder = Luban.with(this);
            builder.load(new File(filename))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(@NonNull File file) {

                            photoPath = file.getAbsolutePath();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            ToastUtils.showError(getApplicationContext(), "压缩出错: " + e.getMessage());
                        }
                    }).launch();
        } catch (Exception e) {
            // Any exception while writing the file or starting the compression ends in this single
            // save-failed toast.
            ToastUtils.show(ZiApp.getContext(), "图片保存失败");
        }
    }




    @Override
    public void navigateToResult() {
        // The result screen is opened with 3011 so its return is recognised in handleCameraResult.
        if (shouldNavigateToResult) {
            startActivityForResult(new Intent(this, PhotoSearchResultActivity.class), 3011);
        }
    }
}
