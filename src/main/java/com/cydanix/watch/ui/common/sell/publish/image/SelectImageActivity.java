/*
 * Walks the user through filling a fixed, ordered set of photo slots one at a time, either from
 * the live camera preview or from the gallery followed by a square crop. imagePaths and imageNames
 * are parallel lists that every method shares: index marks the current slot, and an empty string
 * means that slot has no image yet. Each saved image goes through onImageSaved, which stores the
 * path and moves on to the next empty slot, and the image is also handed to SelectImagePresenter
 * for upload. Once every slot is filled, the done button returns the first eight paths to the
 * caller as named extras.
 */
package com.cydanix.watch.ui.common.sell.publish.image;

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
import com.cydanix.watch.base.kit.ImageCropHelper;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.publish.adapter.ImageSelectAdapter;
import com.cydanix.watch.util.ui.SpacingItemDecoration;
import com.cydanix.watch.ui.common.sell.publish.main.MainPublishWatchActivity;
import com.cydanix.watch.ui.common.sell.widget.CameraSurfaceView;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.file.FileUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Serves as the contract's View2. The presenter calls showPhoto, showError and restartPreview on
 * it, and it calls takePhoto and onPhotoSelected in return.
 */
public class SelectImageActivity extends BaseMvpActivity<SelectImagePresenter> implements SelectImageContract.View2, View.OnClickListener {
    private static final String TAG = "SelectImageActivity";
    private CameraSurfaceView cameraView;
    private ImageSelectAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView tipImage;
    private ImageButton takeButton;
    private TextView albumText;
    private TextView replayText;
    private TextView doneText;
    private TextView tipText;
    private ImageView resultImage;
    private RelativeLayout takeLayout;
    /**
     * Holds the path of the latest gallery pick, which is replaced by the crop output when
     * cropping succeeds; the delayed upload reads this field only when it fires.
     */
    private String imagePath;
    /**
     * Marks the current slot. It starts from the "index" extra, moves forward in onImageSaved,
     * moves back in backToPreviousImage, and jumps to any slot the user taps.
     */
    private int index = 0;
    /**
     * Holds one path per slot, parallel to imageNames, with an empty string for an empty slot.
     * isAllSelected needs this list to be at least as long as imageNames, and returnResult needs
     * at least eight entries.
     */
    private List<String> imagePaths;
    private List<String> imageNames;
    private ImageCropHelper cropHelper;
    private List<Integer> exampleResIds;

    /**
     * Set by the replay button and cleared by the next onImageSaved, which then stays on the
     * current slot.
     */
    private boolean retaking = false;
    private RelativeLayout layoutDone;

    /**
     * A result with this request code only restarts the preview, whatever its result code is.
     */
    private static final int REQUEST_CODE_CAMERA_RESET = 1027;
    private boolean isCard = false;
    private boolean isBox = false;
    private int orientation = 0;

    /**
     * 创建图片选择相关的View绘制
     */
    private void initImageList() {
        // Lays out the slot items in a single horizontal row with 15dp spacing, converted to
        // pixels for the device density.
        adapter = new ImageSelectAdapter(this, imageNames, imagePaths);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtil.dp2px(this, 15f)));
        adapter.setListener(new ImageSelectAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Tapping a slot makes it current. A filled slot shows its saved image and the
                // done button; an empty slot hides both and restarts the camera preview.
                index = position;
                tipText.setText(imageNames.get(index));
                tipImage.setImageResource(exampleResIds.get(index));
                if (imagePaths.get(position).length() > 0) {
                    resultImage.setVisibility(View.VISIBLE);
                    ImageLoader2.loadSimple(SelectImageActivity.this, imagePaths.get(position), resultImage);
                    takeLayout.setVisibility(View.INVISIBLE);
                    updateDoneButton();
                } else {
                    resultImage.setVisibility(View.INVISIBLE);
                    takeLayout.setVisibility(View.VISIBLE);
                    layoutDone.setVisibility(View.INVISIBLE);
                    restartPreview();
                }
            }
        });
        // Highlights the starting slot. For slot 3 or later, the strip scrolls to its last item
        // rather than to index itself.
        adapter.selectPosition(index);
        if (index >= 3) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * 判断是否所有图片都已选择
     */
    private boolean isAllSelected() {
        // Checks every slot up to imageNames.size(), and any single empty path makes the result
        // false; for example, eight names with slot 5 empty gives false. imagePaths entries past
        // that count are ignored.
        boolean isSelect = true;
        for (int i = 0; i < imageNames.size(); i++) {
            if (imagePaths.get(i).length() == 0) {
                isSelect = false;
            }
        }
        return isSelect;
    }

    private void openAlbum() {
        // Lets the user pick any image type through a system chooser; handleActivityResult matches
        // the pick by request code 12371.
        Intent selectIntent = new Intent(Intent.ACTION_PICK);
        selectIntent.setType("image/*");
        startActivityForResult(
                Intent.createChooser(selectIntent, "选择图片"), 12371);
    }

    /**
     * 选择完成跳转并回传数据
     */
    private void returnResult() {
        // Maps slots 0 to 7 onto fixed extra keys by position, so the slot order the caller sends
        // must match these keys. An imagePaths list shorter than eight throws
        // IndexOutOfBoundsException.
        Intent intent = new Intent(SelectImageActivity.this, MainPublishWatchActivity.class);
        intent.putExtra("frontImg", imagePaths.get(0));
        intent.putExtra("backImg", imagePaths.get(1));
        intent.putExtra("sideImg1", imagePaths.get(2));
        intent.putExtra("sideImg2", imagePaths.get(3));
        intent.putExtra("claspImg", imagePaths.get(4));
        intent.putExtra("guaranteeFrontImg", imagePaths.get(5));
        intent.putExtra("guaranteeBackImg", imagePaths.get(6));
        intent.putExtra("attachmentImg", imagePaths.get(7));
        // The intent is used only as result data, so finish delivers it to whichever activity
        // started this one for a result.
        setResult(RESULT_OK, intent);
        SelectImageActivity.this.finish();
    }

    /**
     * 更新完成按钮状态
     */
    private void updateDoneButton() {
        // Always shows the done button. Its text turns theme red only when every slot has an image
        // and stays grey otherwise, and it stays clickable in both states.
        layoutDone.setVisibility(View.VISIBLE);
        if(isAllSelected()) {
            doneText.setTextColor(getResources().getColor(R.color.theme_bright_red));
        } else {
            doneText.setTextColor(Color.parseColor("#FF999999"));
        }
    }

    /**
     * 显示退出选择图片的Dialog
     */
    private void showExitDialog() {
        // Shown when done is pressed while some slot is still empty; touching outside the dialog
        // does not dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_image, null);
        builder.setView(view);

        TextView cancelText = (TextView) view.findViewById(R.id.txt_cancel);
        TextView okText = (TextView) view.findViewById(R.id.txt_ok);

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // txt_cancel leaves the screen without calling setResult, so the caller gets
        // RESULT_CANCELED and no paths.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        // txt_ok only closes the dialog and keeps the user on this screen.
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 回到上一张图片并显示其结果
     */
    private void backToPreviousImage() {
        // onImageSaved calls this after it has already advanced index, so stepping back by one
        // returns to the slot just saved and shows its image. For example, saving slot 7 of 8
        // moves index to 8, and this puts it back to 7. adapter.selectPosition is not called here.
        takeLayout.setVisibility(View.INVISIBLE);
        updateDoneButton();
        index -= 1;
        resultImage.setVisibility(View.VISIBLE);
        ImageLoader2.loadSimple(this, imagePaths.get(index), resultImage);
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The "name" extra must be present, because imageNames.size() is read here and later
        // without a null check.
        Intent intent = getIntent();
        index = intent.getIntExtra("index", 0);
        imagePaths = intent.getStringArrayListExtra("image");
        imageNames = intent.getStringArrayListExtra("name");
        isCard = intent.getBooleanExtra("is_card", false);
        isBox = intent.getBooleanExtra("is_box", false);
        cameraView = (CameraSurfaceView) findViewById(R.id.cameraSurfaceView);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        tipImage = (ImageView) findViewById(R.id.img_tip);
        takeButton = (ImageButton) findViewById(R.id.img_btn_take);
        albumText = (TextView) findViewById(R.id.txt_album);
        replayText = (TextView) findViewById(R.id.txt_replay);
        doneText = (TextView) findViewById(R.id.txt_done);
        tipText = (TextView) findViewById(R.id.txt_tip);
        resultImage = (ImageView) findViewById(R.id.img_result1);
        takeLayout = (RelativeLayout) findViewById(R.id.layout_take);
        layoutDone = (RelativeLayout) findViewById(R.id.layout_done);
        replayText.setOnClickListener(this);
        doneText.setOnClickListener(this);
        takeButton.setOnClickListener(this);
        albumText.setOnClickListener(this);

        // With no "image" extra, every slot starts empty; nine entries are created, one more than
        // returnResult reads.
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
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

        if (index < imageNames.size()) {
            tipText.setText(imageNames.get(index));
        }

        // Example pictures indexed by slot, in the same order as imageNames; slots 7 and 8 share
        // one drawable.
        exampleResIds = new ArrayList<>();
        exampleResIds.add(R.drawable.photo_positive_example);
        exampleResIds.add(R.drawable.photo_back_example);
        exampleResIds.add(R.drawable.photo_side_1_example);
        exampleResIds.add(R.drawable.photo_side_2_example);
        exampleResIds.add(R.drawable.photo_button_example);
        exampleResIds.add(R.drawable.ic_card_front);
        exampleResIds.add(R.drawable.ic_card_back);
        exampleResIds.add(R.drawable.photo_enclosure_example);
        exampleResIds.add(R.drawable.photo_enclosure_example);
        if (index < exampleResIds.size()) {
            tipImage.setImageResource(exampleResIds.get(index));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XLog.infoTagged(TAG, "requestCode:" + requestCode + ", resultCode:" + resultCode);

        if (requestCode == REQUEST_CODE_CAMERA_RESET) {
            restartPreview();
            return;
        }

        // A successful result stops the preview before any handling, and each handler checks the
        // request code itself. Any other result, such as a cancelled picker or crop, restarts the
        // preview.
        if (resultCode == RESULT_OK) {
            cameraView.stopPreview();
            handleActivityResult(requestCode, resultCode, data);
            handleCameraResult(requestCode, resultCode, data);
        } else {
            restartPreview();
        }

        // 裁剪出错
        if (resultCode == UCrop.RESULT_ERROR) {
            // UCrop.RESULT_ERROR is not RESULT_OK, so the preview has already been restarted above
            // before the error toast is shown.
            showCropError(data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_take:
                // Capture goes through the presenter, which calls back into showPhoto with its
                // target file.
                if (getPresenter() != null) {
                    getPresenter().takePhoto();
                }
                break;
            case R.id.txt_replay:
                // Clearing the slot makes isAllSelected false. retaking keeps the next save on
                // this slot instead of advancing.
                retaking = true;
                restartPreview();
                takeLayout.setVisibility(View.VISIBLE);
                layoutDone.setVisibility(View.INVISIBLE);
                resultImage.setVisibility(View.INVISIBLE);
                // The old path is cleared before a new image exists, so pressing done leads to the
                // exit dialog until this slot is filled again.
                imagePaths.set(index, "");
                adapter.notifyDataSetChanged();
                break;
            case R.id.txt_done:
                // Done never returns partial results: if any slot is empty, it offers to leave
                // without a result instead.
                if(isAllSelected()) {
                    returnResult();
                } else {
                    showExitDialog();
                }
                break;
            case R.id.txt_album:
                // The preview stays stopped while the gallery is open; onActivityResult restarts
                // it if the pick is cancelled.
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
        // Runs after the next layout pass following each onStart, when resultImage has its real
        // size. The listener removes itself so that later layouts do not call clamp again.
        resultImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resultImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = resultImage.getWidth();
                int height = resultImage.getHeight();
                int[] location = new int[2];
                resultImage.getLocationInWindow(location);
                // The screen position overwrites the window position in the same array, so clamp
                // receives the on-screen top of resultImage along with its height and width.
                resultImage.getLocationOnScreen(location);
                cameraView.clamp(location[1], height, width);
            }
        });
    }

    /**
     * Returns the paths without the isAllSelected check that the done button applies, so empty
     * slots come back as empty strings.
     */
    public void toFinish(View view) {
        returnResult();
    }

    /**
     * 处理裁剪与选择图片的结果
     */
    private void handleActivityResult(int requestCode, int resultCode, Intent data) {

        // 相册选择结果
        if (requestCode == 12371) {
            if (data != null) {
                Uri uri = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.ORIENTATION};
                // Asks MediaStore for the file path and the rotation of the picked item.
                Cursor cursor = getContentResolver().query(uri, filePathColumn, null,
                        null, null);
                // Reset first so a null cursor never leaves the path or orientation of an earlier
                // pick.
                orientation = 0;
                imagePath = null;
                if (cursor != null) {
                    int pathIndex = cursor.getColumnIndex(filePathColumn[0]);
                    int orientationIndex = cursor.getColumnIndex(filePathColumn[1]);
                    // A missing column gives an index of -1, so both indexes are checked before
                    // reading; a cursor with no rows leaves imagePath null.
                    if (cursor.moveToFirst() && pathIndex >= 0) {
                        imagePath = cursor.getString(pathIndex);
                        orientation = orientationIndex >= 0 ? cursor.getInt(orientationIndex) : 0;
                    }
                    cursor.close();
                }
                if (imagePath == null) {
                    // Without a path in the cursor, the path is resolved from the URI directly and
                    // orientation stays 0.
                    imagePath = FileUtils.getPathFromUri(ZiApp.getInstance(), uri);
                }

                // 打开裁剪，裁剪完成后 getPresenter().onPhotoSelected(new File(imagePath));
                cropHelper.cropWithAspect(this, "file://" + imagePath, 1f, 1f);
            }
        // 裁剪结果
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // A crop result without data is ignored, and nothing is saved or uploaded.
            if (data != null) {
                final Uri resultUri = UCrop.getOutput(data);
                // If UCrop gives no output URI, imagePath keeps the gallery path from the pick.
                if (resultUri != null) {
                    imagePath = resultUri.getPath();
                }
                XLog.debugTagged(TAG, "pic uri:" + resultUri + "  a:" + imagePath);

                // Luban's compressed copy becomes the slot image through onImageSaved, but only in
                // its callback. A compression failure shows just a toast and leaves the slot as it
                // was.
                if(imagePath != null) {
                    Luban.with(this)
                    .load(new File(imagePath))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(@NonNull File file) {
                            onImageSaved(file.getAbsolutePath());
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            ToastUtils.showShortToast(
                                    getApplicationContext(), "压缩出错: "+e.getMessage());
                        }
                    })
                    .launch();
                }

                showProgress();

                // Upload starts one second later. imagePath is read when the runnable runs,
                // not now, so this uploads the cropped file rather than Luban's compressed
                // copy. 完成 may have closed the screen by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getPresenter() != null) {
                            getPresenter().onPhotoSelected(new File(imagePath));
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     *  处理图片保存后的业务逻辑
     */
    private void onImageSaved(String absolutePath) {
        // When index has already run past the name list, the save is ignored and only the preview
        // restarts.
        if (index < imageNames.size()) {
            // Worked example with eight slots: saving slot 2 while slot 3 is empty moves to slot
            // 3, selects it and scrolls the strip to the end. Saving slot 7 moves index to 8,
            // which is past the end, so backToPreviousImage returns to slot 7 and shows its image.
            imagePaths.set(index, absolutePath);
            adapter.notifyDataSetChanged();
            // A retake stays on the same slot and shows the new image; returning early here also
            // skips the restartPreview call at the end.
            if (retaking) {
                retaking = false;
                takeLayout.setVisibility(View.INVISIBLE);
                updateDoneButton();
                resultImage.setVisibility(View.VISIBLE);
                ImageLoader2.loadSimple(this, imagePaths.get(index), resultImage);
                return;
            }

            index += 1;
            if (index >= imageNames.size()) {
                backToPreviousImage();
                return;
            } else {
                // When the next slot already has an image, the flow stays on the slot just saved
                // instead of opening the filled one.
                if (imagePaths.get(index).length() > 0) {
                    backToPreviousImage();
                    return;
                }
            }
            if (index >= 3) {
                recyclerView.scrollToPosition(imageNames.size() - 1);
            }
            adapter.selectPosition(index);
            tipText.setText(imageNames.get(index));
            tipImage.setImageResource(exampleResIds.get(index));

            takeLayout.setVisibility(View.VISIBLE);
            layoutDone.setVisibility(View.INVISIBLE);
            adapter.notifyDataSetChanged();
        }
        // Reached only after moving to an empty slot or when index was out of range;
        // restartPreview also hides resultImage here.
        restartPreview();
    }

    @Override
    public void restartPreview() {
        // Also reached from the presenter through showError. Because this hides resultImage, any
        // caller that wants a saved image shown must do so after this call, as onInitData does.
        takeButton.setVisibility(View.VISIBLE);
        resultImage.setVisibility(View.INVISIBLE);
        if (cameraView != null) {
            cameraView.startPreview();
        }
    }

    @Override
    public SelectImagePresenter createPresenter() {
        return new SelectImagePresenter();
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void initMainTheme() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sell_select_image;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // Order matters here: initViews fills the lists and views that initImageList and
        // restartPreview use, and the saved image is shown after restartPreview because that call
        // hides it.
        initViews();
        initImageList();
        restartPreview();
        // cropHelper is created before any gallery result can arrive, since handleActivityResult
        // needs it.
        cropHelper = new ImageCropHelper();
        if (imagePaths.get(index).length() > 0) {
            takeLayout.setVisibility(View.INVISIBLE);
            updateDoneButton();
            resultImage.setVisibility(View.VISIBLE);
            ImageLoader2.loadSimple(this, imagePaths.get(index), resultImage);
        }
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    public void showPhoto(File file) {
        // Asks the camera view to write the photo to the presenter's file. The listener then
        // stores the photo in the current slot and starts its upload.
        cameraView.takePhoto(file.getAbsolutePath());

        // Called once the photo file has been written
        cameraView.setPhotoListener(new CameraSurfaceView.PhotoSavedListener() {
            @Override
            public void onPhotoSaved(File file) {
                onImageSaved(file.getAbsolutePath());
                if (getPresenter() != null) {
                    getPresenter().onPhotoSelected(file);
                }
            }
        });

    }

    @Override
    public void showError(String msg) {
        // Shows the message with the application context and returns to the live preview so the
        // user can try again.
        ToastUtils.showToast(ZiApp.getInstance(), msg);
        restartPreview();
    }

    @Override
    public void onUploadSuccess(String accessUrl) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    private void showCropError(@NonNull Intent data) {
        // UCrop.getError reads the error that the crop screen put in the result intent; if there
        // is none, a generic message is shown.
        final Throwable cropError = UCrop.getError(data);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleCameraResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A successful result with request code 3011 restarts the preview that onActivityResult
        // stopped just before.
        if (requestCode == 3011 && resultCode == RESULT_OK) {
            restartPreview();
        }
    }
}
