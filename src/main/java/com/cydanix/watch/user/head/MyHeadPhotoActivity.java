/*
 * Lets the user view a large image and replace their avatar from a bottom menu offering camera
 * capture, album pick or a system avatar list. The camera and album choices first request runtime
 * permissions through RxPermissions, then launch external screens whose results return through
 * onActivityResult. Captured or picked images go to a UCrop crop screen built by PhotoHelper, and
 * the cropped file is handed to MyHeadPresenter for upload. A chosen system avatar URL is passed
 * to the presenter directly. The photoHelper field holds the capture file name and file that
 * startCapture creates and the capture-result poll later reads.
 */
package com.cydanix.watch.user.head;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.theme.ThemeHelper;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.kit.PhotoHelper;
import com.cydanix.watch.base.ui.views.BottomMenuDialog;
import com.cydanix.watch.data.images.ImageLoader;
import com.cydanix.watch.user.sysavatar.SysAvatarActivity;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.task.DelayedTask;
import com.cydanix.zilib.file.FileUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;

/**
 * @ Note 用户头像设置.
 */

public class MyHeadPhotoActivity extends BaseMvpActivity {
    private static final String TAG = "MyHeadPhotoActivity";

    /**
     * Lets anonymous listeners and callbacks reach the activity, since inside them `this` is the
     * inner instance.
     */
    private final MyHeadPhotoActivity self = this;
    /**
     * Request codes that onActivityResult compares against to tell which launched screen is
     * returning; the crop screen uses UCrop.REQUEST_CROP instead.
     */
    public static final int REQUEST_PICK_IMAGE = 12371;
    public static final int REQUEST_UNUSED = 12372;
    public static final int REQUEST_CAPTURE_IMAGE = 12373;

    private BottomMenuDialog bottomMenu;
    /**
     * Request code for SysAvatarActivity, whose result carries the chosen avatar URL.
     */
    private static final int REQUEST_SYSTEM_AVATAR = 111;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_layout_big_image;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The title and the image URL both come from the launching Intent's "TITLE" and "URL"
        // extras.
        setToolbarTitle(getIntent().getStringExtra("TITLE"));
        loadBigImage();
        setupToolbarMenu();
        // The toolbar listener reads bottomMenu only when clicked, so assigning it here, after the
        // listener is set, still comes before any click can happen.
        initBottomMenu();
    }


    private void loadBigImage() {
        com.cydanix.watch.data.images.ImageLoader.load(this, getIntent().getStringExtra("URL"),
                (ImageView) findViewById(R.id.ivBigImage));
    }

    private void setupToolbarMenu() {
        ImageView rightMenu = (ImageView) findViewById(R.id.btnToolbarRightOne);
        rightMenu.setVisibility(View.VISIBLE);
        rightMenu.setImageResource(R.drawable.ic_vector_more);
        ThemeHelper.tint(rightMenu, getResources().getColor(R.color.text_gray_dark));
        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomMenu.show();
            }
        });
    }

    private void initBottomMenu() {
        bottomMenu = new BottomMenuDialog(this);
        // Inflated with no parent because the view is handed to the dialog as its content.
        View bottomMenuView = LayoutInflater.from(this).inflate(R.layout.bottom_menu_user_info_new, null);
        bottomMenu.setContentView(bottomMenuView);
        bottomMenuView.findViewById(R.id.tvTakeCamera).setOnClickListener(clickListener);
        bottomMenuView.findViewById(R.id.tvTakeFromAlbum).setOnClickListener(clickListener);
        bottomMenuView.findViewById(R.id.tvTakeSystemAvatar).setOnClickListener(clickListener);
        bottomMenuView.findViewById(R.id.tvBottomCancel).setOnClickListener(clickListener);
        bottomMenu.setContentView(bottomMenuView);
        // The menu closes on back press or on a touch outside it, as well as through its cancel
        // item.
        bottomMenu.setCancelable(true);
        bottomMenu.setCanceledOnTouchOutside(true);
    }

    /**
     * Reloads the same ImageView that loadBigImage fills, using a URL given by the caller.
     */
    public void loadImage(String url) {
        ImageLoader.load(this, url, (ImageView) findViewById(R.id.ivBigImage));
    }

    private void takePhoto() {
        // Both CAMERA and WRITE_EXTERNAL_STORAGE are requested. RxPermissions emits true only when
        // every requested permission is granted, so refusing either one shows the refusal toast.
        getRxPermissions()
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            startCapture(self, photoHelper.fileName);
                        } else {
                            ToastUtils.show(self.getApplicationContext(),
                                    getString(R.string.common_refuse_permission_msg));
                        }
                    }
                });
    }

    public void pickFromAlbum() {
        getRxPermissions()
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent in = new Intent(Intent.ACTION_PICK);
                            in.setType("image/*");
                            startActivityForResult(in, REQUEST_PICK_IMAGE);
                        } else {
                            ToastUtils.show(getApplicationContext(),
                                    getString(R.string.common_refuse_permission_msg));
                        }
                    }
                });

    }

    public void startCapture(@NonNull Activity activity, @NonNull String fileName) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With external storage present, an empty output file is prepared at the storage root and
        // its URI is passed as EXTRA_OUTPUT. Without storage, the camera is still launched but
        // with no output location.
        if (photoHelper.hasSdCard()) {
            photoHelper.photoFile = new File(Environment.getExternalStorageDirectory(),
                    fileName);
            try {
                if (photoHelper.photoFile.exists()) {
                    // An old file is deleted and a new empty one created, so the capture-result
                    // poll sees length 0 until the camera actually writes. A stale file would
                    // satisfy that check at once.
                    photoHelper.photoFile.delete();
                }
                photoHelper.photoFile.createNewFile();
            } catch (IOException e) {
                // A failed create is only printed, and the camera intent is still sent.
                e.printStackTrace();
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    photoHelper.getUriForFile(activity,
                            photoHelper.photoFile));
        }
        startActivityForResult(cameraIntent, REQUEST_CAPTURE_IMAGE);
    }

    /**
     * Shared between startCapture and handleImageResult; fileName fixes where the capture is
     * written and later read back.
     */
    private PhotoHelper photoHelper = new PhotoHelper();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataPicked) {
        Log.d(TAG, "requestCode：" + requestCode + "  resultCode:" + resultCode);
        // Cancelled or failed results stop here, so both handlers below only ever see RESULT_OK.
        if (resultCode != RESULT_OK)
            return;
        // Each handler checks its own request code, so at most one of them acts on a given result.
        handleSystemAvatarResult(requestCode, resultCode, dataPicked);
        handleImageResult(requestCode, resultCode, dataPicked);

        super.onActivityResult(requestCode, resultCode, dataPicked);
    }

    private void handleSystemAvatarResult(int requestCode, int resultCode, Intent dataPicked) {
        if (requestCode == REQUEST_SYSTEM_AVATAR) {
            if (resultCode == RESULT_OK) {
                // "IMAGE_URL_SELECTED" is the extra SysAvatarActivity returns with the chosen
                // avatar's URL.
                String url = dataPicked.getStringExtra("IMAGE_URL_SELECTED");
                ((MyHeadPresenter) getPresenter()).setSystemAvatar(url);
            }
        }
    }

    private void handleImageResult(int requestCode, int resultCode, Intent dataPicked) {
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (dataPicked != null) {
                final Uri targetUri = dataPicked.getData();

                String mCurrentPhotoPath;
                // Reads the file path from the MediaStore DATA column of the picked URI. If the
                // query yields no path, FileUtils.getPath resolves the path instead.
                String attrs[] = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(targetUri, attrs, null, null, null);
                String picPath = null;
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(attrs[0]);
                    // The path stays null when the cursor has no rows or lacks the DATA column,
                    // which triggers the fallback below.
                    mCurrentPhotoPath = cursor.moveToFirst() && columnIndex >= 0
                            ? cursor.getString(columnIndex) : null;
                    cursor.close();
                    cursor = null;
                    picPath = mCurrentPhotoPath;
                }
                if (picPath == null) {
                    picPath = FileUtils.getPath(ZiApp.getContext(), targetUri);
                }
                Intent intent = photoHelper.buildCropIntent(self, "file://" + picPath);
                startActivityForResult(intent, UCrop.REQUEST_CROP);
            }
        } else if (requestCode == REQUEST_CAPTURE_IMAGE) {
            // 为防止文件未写入完成，这里需要进行等待.
            if (photoHelper.hasSdCard()) {
                // The loading indicator stays up until the poll below sees data in the file.
                showLoading();

                // This is the same location startCapture prepared: the external storage root plus
                // photoHelper.fileName.
                final File imageFile = new File(Environment.getExternalStorageDirectory(),
                        photoHelper.fileName);
                // DelayedTask repeatedly checks isMet, with 200 as its timing argument, and calls
                // onMet once the captured file has a non-zero length.
                DelayedTask poller = new DelayedTask(new DelayedTask.Condition() {
                    @Override
                    public boolean isMet() {
                        return imageFile.length() > 0;
                    }
                }, 200, new DelayedTask.Callback() {
                    @Override
                    public void onMet() {
                        // Hiding the loader and starting the crop activity are posted to the UI
                        // thread, because onMet is invoked from the DelayedTask.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                String exPath = imageFile.getAbsolutePath();
                                Intent intent = photoHelper.buildCropIntent(self, "file://" + exPath);
                                startActivityForResult(intent, UCrop.REQUEST_CROP);
                            }
                        });
                    }
                });
                poller.start();
            } else {
                // Without external storage the captured photo cannot be read back, so only a toast
                // is shown and no crop starts.
                Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
                        .show();
            }

        } else if (requestCode == UCrop.REQUEST_CROP && dataPicked != null) {

            // UCrop.getOutput extracts the cropped image URI from the result, and its path becomes
            // the File that is uploaded.
            final Uri resultUri = UCrop.getOutput(dataPicked);
            String cropImgPath = null;
            if (resultUri != null) {
                cropImgPath = resultUri.getPath();
            }
            // The upload only happens while a presenter is attached; otherwise the crop result is
            // dropped.
            if (getPresenter() != null) {
                ((MyHeadPresenter) getPresenter()).uploadAvatar(new File(cropImgPath));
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
    protected void finishWithResult() {
        // Both finishWithResult and back press return RESULT_OK, so the caller gets RESULT_OK
        // whether or not an avatar was changed.
        setResult(Activity.RESULT_OK);
        finish();
    }


    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the bottom menu so the dialog does not outlive the destroyed activity.
        bottomMenu.dismiss();
    }


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cancel item and any other id fall through to default and only close the menu.
            switch (v.getId()) {
                case R.id.tvTakeCamera:
                    MyHeadPhotoActivity.this.takePhoto();
                    break;
                case R.id.tvTakeFromAlbum:
                    MyHeadPhotoActivity.this.pickFromAlbum();
                    break;
                case R.id.tvTakeSystemAvatar:
                    Intent intent = new Intent(self, SysAvatarActivity.class);
                    startActivityForResult(intent, REQUEST_SYSTEM_AVATAR);
                    break;
                default:
                    break;
            }
            // The menu is hidden after every item, including the ones that start another screen.
            bottomMenu.hide();
        }
    };

    /**
     * Creates the MyHeadPresenter that the result handlers cast getPresenter() to.
     */
    public MyHeadPresenter newPresenter() {
        return new MyHeadPresenter();
    }
}
