/*
 * Lets the user fill a row of image slots one at a time, from the live camera or the system
 * gallery, then returns the chosen local paths to the caller. imagePaths, imageNames and
 * imageResIds are parallel lists indexed by currentIndex, and an empty string marks a slot that is
 * not filled. A capture or gallery pick stores its path through onImageChosen, which moves on to
 * the next slot if that slot is still empty, while CameraPresenter compresses and uploads the same
 * file. Done returns the paths under "img" once every slot is filled; otherwise it asks whether to
 * leave.
 */
package com.cydanix.watch.module.community.generate.image;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.publish.adapter.ImageSelectAdapter;
import com.cydanix.watch.util.ui.SpacingItemDecoration;
import com.cydanix.watch.module.community.generate.PublishTestActivity;
import com.cydanix.watch.ui.common.sell.widget.CameraSurfaceView;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.file.FileUtils;
import com.cydanix.zilib.log.XLog;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishSelectImageActivity extends BaseMvpActivity<CameraPresenter> implements PublishImageContract.ImageSelectView, View.OnClickListener {

    private static final String LOG_TAG = "SelectImageActivity";

    /**
     * Checked before the result code in onActivityResult; any result for this code only restarts
     * the camera preview.
     */
    private static final int RETAKE_REQUEST_CODE = 0X403;

    private RecyclerView thumbnailList;
    private TextView tipText;
    private ImageView tipImage;
    private ImageButton takeButton;
    private CameraSurfaceView cameraView;
    private TextView albumButton;
    private TextView replayButton;
    private TextView doneButton;
    private ImageSelectAdapter thumbnailAdapter;

    private RelativeLayout takeLayout;
    private RelativeLayout doneLayout;
    private ImageView resultImage;

    /**
     * Local path per slot, parallel to imageNames; "" means empty. Comes from the launching
     * intent, or is nine empty slots when that extra is absent. It must be at least as long as
     * imageNames, because the loops index it by name position.
     */
    private ArrayList<String> imagePaths;
    private List<String> imageNames;
    private List<Integer> imageResIds;
    /**
     * Set by the retake button so that the next chosen image replaces the current slot instead of
     * advancing.
     */
    private boolean retakeRequested = false;
    /**
     * Slot being filled or shown; indexes all three parallel lists.
     */
    private int currentIndex = 0;

    /**
     * Last gallery or crop path. The delayed upload task reads this field when it runs, not when
     * it is posted.
     */
    private String currentImagePath;
    /**
     * Set from the MediaStore orientation column on a gallery pick, and 0 when that value is
     * missing.
     */
    private int exifOrientation = 0;

    /**
     * Builds the horizontal thumbnail strip and its selection handler. It must run after
     * initViews, because it reads the lists and views found there.
     */
    private void initThumbnailList() {
        thumbnailAdapter = new ImageSelectAdapter(this, imageNames, imagePaths);
        //横向列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        thumbnailList.setLayoutManager(layoutManager);
        thumbnailList.setAdapter(thumbnailAdapter);
        // Adds a 15dp gap between thumbnails, converted to pixels for this screen.
        thumbnailList.addItemDecoration(new SpacingItemDecoration(DensityUtil.dp2px(this, 15.0F)));

        thumbnailAdapter.setListener(new ImageSelectAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Tapping a slot makes it current. A filled slot shows its image with the done
                // bar; an empty one hides the result and the done bar and restarts the camera.
                currentIndex = position;
                tipText.setText(imageNames.get(currentIndex));
                tipImage.setImageResource(imageResIds.get(currentIndex));
                if (imagePaths.get(position).length() > 0) {
                    resultImage.setVisibility(View.VISIBLE);
                    ImageLoader2.loadSimple(PublishSelectImageActivity.this, imagePaths.get(position), resultImage);
                    takeLayout.setVisibility(View.INVISIBLE);
                    refreshDoneButton();
                } else {
                    resultImage.setVisibility(View.INVISIBLE);
                    takeLayout.setVisibility(View.VISIBLE);
                    doneLayout.setVisibility(View.INVISIBLE);
                    resetCamera();
                }
            }
        });
        thumbnailAdapter.selectPosition(currentIndex);
        // Highlights the start slot; from slot 3 on, the strip jumps to its last item, e.g. start
        // index 5 of 9 scrolls to position 8.
        if (currentIndex >= 3) {
            thumbnailList.scrollToPosition(thumbnailAdapter.getItemCount() - 1);
        }
    }

    /**
     * 判断是否都选好图片
     */
    private boolean isAllImagesSelected() {
        // Checks only the first imageNames.size() paths, so extra paths are ignored and an empty
        // name list counts as complete.
        for (int i = 0; i < imageNames.size(); i++) {
            if (imagePaths.get(i).length() == 0) return false;
        }
        return true;
    }

    private void openAlbum() {
        //启动系统相册
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        Intent wrapperIntent = Intent.createChooser(intent, "选择图片");
        // 12371 is the pick code matched in handlePickOrCropResult.
        startActivityForResult(wrapperIntent, 12371);
    }

    private void returnResult() {
        Intent intent = new Intent(PublishSelectImageActivity.this, PublishTestActivity.class);
        // The live imagePaths list goes back, so when reached from toFinish, empty "" slots are
        // included too.
        intent.putStringArrayListExtra("img", imagePaths);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void refreshDoneButton() {
        doneLayout.setVisibility(View.VISIBLE);
        // The done bar is shown in either case; its text is theme red only when every slot has a
        // path, and grey otherwise.
        if (isAllImagesSelected()) {
            doneButton.setTextColor(getResources().getColor(R.color.theme_bright_red));
        } else {
            doneButton.setTextColor(Color.parseColor("#FF999999"));
        }
    }

    private void showExitDialog() {
        AlertDialog.Builder build = new AlertDialog.Builder(this, R.style.MyDialog); //先得到构造器
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_image, null);
        build.setView(dialogView);
        TextView cancelButton = dialogView.findViewById(R.id.txt_cancel);
        TextView okButton = dialogView.findViewById(R.id.txt_ok);
        final AlertDialog dialog = build.create();
        // Touching outside cannot close the dialog, so one of the two buttons must be chosen.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // txt_cancel finishes the screen without calling setResult, so no paths are returned;
        // txt_ok only closes the dialog and keeps the user here.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Undoes the step onImageChosen just made. With 9 slots, filling slot 8 moves currentIndex to
     * 9; this steps back to 8 and shows that slot's image with the done bar. The adapter's
     * selected position is not changed here.
     */
    private void revertLastImage() {
        takeLayout.setVisibility(View.INVISIBLE);
        refreshDoneButton();
        currentIndex--;
        resultImage.setVisibility(View.VISIBLE);
        ImageLoader2.loadSimple(this, imagePaths.get(currentIndex), resultImage);
        thumbnailAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the start index and lists from the launching intent. The "name" extra must be present,
     * since its size is used without a null check below and in other methods.
     */
    private void initViews() {
        Intent intent = getIntent();
        currentIndex = intent.getIntExtra("index", 0);
        imagePaths = intent.getStringArrayListExtra("image");
        imageNames = intent.getStringArrayListExtra("name");

        cameraView = (CameraSurfaceView) findViewById(R.id.cameraSurfaceView);
        thumbnailList = (RecyclerView) findViewById(R.id.recycler);
        tipImage = (ImageView) findViewById(R.id.img_tip);
        takeButton = (ImageButton) findViewById(R.id.img_btn_take);
        albumButton = (TextView) findViewById(R.id.txt_album);
        replayButton = (TextView) findViewById(R.id.txt_replay);
        doneButton = (TextView) findViewById(R.id.txt_done);
        tipText = (TextView) findViewById(R.id.txt_tip);
        resultImage = (ImageView) findViewById(R.id.img_result1);

        takeLayout = (RelativeLayout) findViewById(R.id.layout_take);
        doneLayout = (RelativeLayout) findViewById(R.id.layout_done);

        replayButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        takeButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        // Without an "image" extra, nine empty slots are made, matching the nine tip drawables
        // below.
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
            /*follows for list item*/
            imagePaths.add("");
            imagePaths.add("");
            imagePaths.add("");
            imagePaths.add("");
            imagePaths.add("");
            imagePaths.add("");
            imagePaths.add("");
            imagePaths.add("");
            imagePaths.add("");
        }
        if (currentIndex < imageNames.size())
            tipText.setText(imageNames.get(currentIndex));

        // One example drawable per slot position, covering indexes 0 to 8.
        imageResIds = new ArrayList<>();
        imageResIds.add(R.drawable.bg_publish_ugc_1);
        imageResIds.add(R.drawable.bg_publish_ugc_2);
        imageResIds.add(R.drawable.bg_publish_ugc_3);
        imageResIds.add(R.drawable.bg_publish_ugc_4);
        imageResIds.add(R.drawable.bg_publish_ugc_5);
        imageResIds.add(R.drawable.bg_publish_ugc_6);
        imageResIds.add(R.drawable.bg_publish_ugc_7);
        imageResIds.add(R.drawable.photo_enclosure_example);
        imageResIds.add(R.drawable.ic_card_back);
        if (currentIndex < imageResIds.size())
            tipImage.setImageResource(imageResIds.get(currentIndex));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XLog.infoTagged(LOG_TAG, "requestCode:" + requestCode + ", resultCode:" + resultCode);
        if (requestCode == RETAKE_REQUEST_CODE) {
            resetCamera();
            return;
        }
        // Both handlers check their own request codes, so only the matching one acts; the preview
        // is stopped first.
        if (resultCode == RESULT_OK) {
            cameraView.stopPreview();
            handlePickOrCropResult(requestCode, resultCode, data);
            handleCameraResult(requestCode, resultCode, data);

        } else {
            resetCamera();//未成功返回时恢复摄像头预览
        }
        // UCrop.RESULT_ERROR is not RESULT_OK, so the preview has already been reset above before
        // this error toast.
        if (resultCode == UCrop.RESULT_ERROR) {
            showCropError(data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_replay://重拍
                // Clears the current slot and arms retakeRequested, so the next chosen image lands
                // in this same slot.
                retakeRequested = true;
                resetCamera();
                takeLayout.setVisibility(View.VISIBLE);
                doneLayout.setVisibility(View.INVISIBLE);
                resultImage.setVisibility(View.INVISIBLE);
                imagePaths.set(currentIndex, "");
                thumbnailAdapter.notifyDataSetChanged();
                break;
            case R.id.txt_done:
                // A complete set returns at once; otherwise the dialog lets the user leave without
                // a result or stay.
                if (isAllImagesSelected()) {
                    returnResult();
                } else {
                    showExitDialog();
                }
                break;
            case R.id.img_btn_take:
                // The presenter shows loading and asks this view to capture; the saved file comes
                // back through the listener set in showCapturedPhoto.
                if (getPresenter() != null) {
                    getPresenter().takePhoto();
                }
                break;
            case R.id.txt_album://系统相册
                // The preview is halted while the gallery is open; onActivityResult restarts it
                // when no image comes back.
                cameraView.stopPreview();
                openAlbum();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Waits for a layout pass, when resultImage has a size, then passes its screen top, height
        // and width to the camera view. The listener removes itself, so this runs once for each
        // onStart.
        resultImage.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        resultImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int width = resultImage.getWidth();
                        int height = resultImage.getHeight();
                        int[] location = new int[2];
                        resultImage.getLocationInWindow(location);
                        resultImage.getLocationOnScreen(location);
                        // Only location[1], the y position on screen, is passed on.
                        cameraView.clamp(location[1], height, width);
                    }
                });
    }

    /**
     * Returns the paths as they are, without the all-filled check that the done button applies.
     */
    public void toFinish(View view) {
        returnResult();
    }

    private void handlePickOrCropResult(int requestCode, int resultCode, Intent data) {
        // handle result of pick image chooser
        if (requestCode == 12371) {
            if (null != data) {
                Uri mImageCaptureUri = data.getData();
                // Asks MediaStore for the file path and orientation of the picked image.
                String[] filePathColumn = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
                Cursor cursor = getContentResolver().query(mImageCaptureUri, filePathColumn, null, null, null);
                // Reset first, so an empty query or a missing column leaves 0 rather than the
                // previous pick's value.
                exifOrientation = 0;
                if (null != cursor) {
                    boolean hasRow = cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // An empty cursor or missing column yields a null path, which skips both
                    // onImageChosen and the upload below.
                    currentImagePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    columnIndex = cursor.getColumnIndex(filePathColumn[1]);
                    exifOrientation = hasRow && columnIndex >= 0 ? cursor.getInt(columnIndex) : 0;
                    cursor.close();
                } else {
                    // maybe from url of system file
                    currentImagePath = FileUtils.getPath(ZiApp.getInstance(), mImageCaptureUri);
                }
                // Local copy for the null checks; the delayed task reads currentImagePath again
                // when it runs.
                String imagePath = currentImagePath;
                if (null != imagePath) {
                    onImageChosen(imagePath);
                }
                // Called even when no path was found.
                showLoading();

                if (getPresenter() != null && null != imagePath) {
                    //调用上传压缩
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getPresenter() != null) {
                                getPresenter().onPhotoCaptured(new File(currentImagePath));
                            }
                        }
                    }, 1000);

                }
            }

        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (null != data) {
                // If UCrop gives no output URI, currentImagePath keeps its previous value, and
                // that earlier path is used below.
                Uri pictureUri = UCrop.getOutput(data);
                if (pictureUri != null) {
                    currentImagePath = pictureUri.getPath();
                }
                XLog.debugTagged(LOG_TAG, "pic uri:" + pictureUri + "  a:" + currentImagePath);

                String imagePath = currentImagePath;
                if (null != imagePath) onImageChosen(imagePath);
                showLoading();

                // Same delayed compress-and-upload as the pick branch.
                if (getPresenter() != null) {
                    //调用上传压缩
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getPresenter() != null) {
                                getPresenter().onPhotoCaptured(new File(currentImagePath));
                            }
                        }
                    }, 1000);

                }
            }
        }
    }

    /**
     * Stores a chosen path in the current slot and decides what to show next. An index out of
     * range skips straight to restarting the camera.
     */
    private void onImageChosen(String imagePath) {
        if (currentIndex < imageNames.size()) {
            imagePaths.set(currentIndex, imagePath);
            thumbnailAdapter.notifyDataSetChanged();
            // Retake: stays on this slot and shows the new image. Returning here keeps resetCamera
            // below from hiding the image again.
            if (retakeRequested) {
                retakeRequested = false;
                takeLayout.setVisibility(View.INVISIBLE);
                refreshDoneButton();
                resultImage.setVisibility(View.VISIBLE);
                ImageLoader2.loadSimple(this, imagePaths.get(currentIndex), resultImage);
                return;
            }
            // Advances. If that runs past the end, or onto a slot that is already filled, it steps
            // back, so the slot just filled stays shown with the done bar.
            currentIndex++;
            if (currentIndex >= imageNames.size()) {
                revertLastImage();
                return;
            } else {
                if (imagePaths.get(currentIndex).length() > 0) {
                    revertLastImage();
                    return;
                }
            }

            // With 9 slots, index 4 to 6 scrolls to position 7, and index 7 or 8 scrolls to the
            // last item.
            if (currentIndex >= 7) {
                thumbnailList.scrollToPosition(imageNames.size() - 1);
            } else if (currentIndex >= 4) {
                thumbnailList.scrollToPosition(7);
            }
            thumbnailAdapter.selectPosition(currentIndex);
            tipText.setText(imageNames.get(currentIndex));
            tipImage.setImageResource(imageResIds.get(currentIndex));
            // The next empty slot shows the camera controls and hides the done bar until the slot
            // is filled.
            takeLayout.setVisibility(View.VISIBLE);
            doneLayout.setVisibility(View.INVISIBLE);
            thumbnailAdapter.notifyDataSetChanged();
        }
        // Reached only after moving to a new empty slot, or when the index was out of range.
        resetCamera();
    }

    @Override
    public void resetCamera() {
        // Shows the shutter, hides any shown result and restarts the preview. Code that wants a
        // result shown must show it after calling this.
        takeButton.setVisibility(View.VISIBLE);
        resultImage.setVisibility(View.INVISIBLE);

        if (cameraView != null) {
            cameraView.startPreview();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sell_select_image;
    }

    @Override
    public CameraPresenter createPresenter() {
        return new CameraPresenter();
    }

    @Override
    protected void initMainTheme() {
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initViews();
        initThumbnailList();
        resetCamera();
        // Opening on a slot that already has a path shows that image instead of the camera.
        // resetCamera ran first, so this display is not hidden again.
        if (imagePaths.get(currentIndex).length() > 0) {
            takeLayout.setVisibility(View.INVISIBLE);
            refreshDoneButton();
            resultImage.setVisibility(View.VISIBLE);
            ImageLoader2.loadSimple(this, imagePaths.get(currentIndex), resultImage);
        }
    }

    @Override
    public void showCapturedPhoto(File photoFile) {
        // Starts the capture into the presenter's target path, then registers the listener that
        // receives the saved file.
        cameraView.takePhoto(photoFile.getAbsolutePath());
        cameraView.setPhotoListener(new CameraSurfaceView.PhotoSavedListener() {
            @Override
            public void onPhotoSaved(File file) {
                // Stores the path and moves the slots first, then hands the same file to the
                // presenter to compress and upload.
                onImageChosen(file.getAbsolutePath());
                if (getPresenter() != null) {
                    getPresenter().onPhotoCaptured(file);
                }
            }
        });
    }

    @Override
    public void showError(String msg) {
        // Every error shown here restarts the camera, which also hides the result image of the
        // current slot.
        ToastUtils.showToast(ZiApp.getInstance(), msg);
        resetCamera();
    }

    private void showCropError(@NonNull Intent data) {
        // Uses a generic message when UCrop gives no error object.
        Throwable cropError = UCrop.getError(data);
        if (cropError != null) {
            Toast.makeText(PublishSelectImageActivity.this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(PublishSelectImageActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleCameraResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request 3011 with RESULT_OK only restarts the camera preview.
        if (requestCode == 3011) {
            if (resultCode == RESULT_OK) {
                resetCamera();
            }
        }
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    public void onUploadSuccess(String imageUrl) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
