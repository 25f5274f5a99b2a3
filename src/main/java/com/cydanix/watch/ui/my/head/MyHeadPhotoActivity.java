/*
 * Shows a large avatar image loaded from the launching intent's "URL" extra and lets the user
 * replace it through a bottom menu opened from the toolbar's right button. The menu starts one of
 * three flows: a camera capture into a temp file on external storage, a gallery pick, or a system
 * avatar chosen in SysAvatarActivity. Results come back through onActivityResult. Camera and
 * gallery images both go to a UCrop crop screen, and the cropped file is handed to
 * MyHeadPresenter, which compresses, uploads and saves it. A system avatar URL skips cropping and
 * goes straight to the presenter's saveAvatar, and photoHelper keeps the temp file name shared
 * between starting a capture and reading its result.
 */
package com.cydanix.watch.ui.my.head;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.kit.ImageCropHelper;
import com.cydanix.watch.base.ui.views.BottomMenuDialog;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.theme.StatusBarHelper;
import com.cydanix.watch.ui.my.sysavatar.SysAvatarActivity;
import com.cydanix.zilib.util.task.DelayedTask;
import com.cydanix.zilib.file.FileUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;
import com.yalantis.ucrop.UCrop;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;

/**
 * 我的头像设置
 */

public class MyHeadPhotoActivity extends BaseMvpActivity<MyHeadPresenter> {

    /**
     * Request codes that tag the startActivityForResult calls so handleActivityResult can tell
     * which flow has returned.
     */
    public static final int REQUEST_PICK_IMAGE = 0x3053;
    public static final int REQUEST_PHOTO_TAKEN = 0x3054;
    public static final int REQUEST_CAPTURE = 0x3055;

    /**
     * Created in initBottomMenu during onInitData; the toolbar click, the menu listener and
     * onDestroy all dereference it, so they rely on onInitData having run first.
     */
    private BottomMenuDialog bottomMenu;
    private static final String TAG = "MyHeadPhotoActivity";

    /**
     * Explicit outer reference for use inside anonymous listeners, where a bare this would mean
     * the listener itself.
     */
    private final MyHeadPhotoActivity hostActivity = MyHeadPhotoActivity.this;
    /**
     * Shared state between startCameraCapture, which creates tempFile from tempFileName, and the
     * REQUEST_CAPTURE branch, which rebuilds the same path from tempFileName while it waits for
     * the photo.
     */
    private ImageCropHelper photoHelper = new ImageCropHelper();

    /**
     * Code for the SysAvatarActivity request; onSysAvatarResult reads the chosen URL back only
     * under this code.
     */
    private static final int REQUEST_SYS_AVATAR = 111;


    /**
     * Dispatches the menu rows by view id. Cancel falls through to default, and every click,
     * whichever row it came from, ends by hiding the menu.
     */
    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvTakeCamera:
                    openCamera();
                    break;
                case R.id.tvTakeFromAlbum:
                    pickFromAlbum();
                    break;
                // The braces give the local intent its own scope inside the switch.
                case R.id.tvTakeSystemAvatar: {
                    Intent intent = new Intent(hostActivity, SysAvatarActivity.class);
                    startActivityForResult(intent, REQUEST_SYS_AVATAR);
                    break;
                }
                default:
                    break;
            }
            bottomMenu.hide();
        }
    };


    /**
     * Builds the menu once from a layout inflated without a parent and wires all four rows to the
     * shared listener. The back key or a touch outside can dismiss it.
     */
    private void initBottomMenu() {
        bottomMenu = new BottomMenuDialog(this);

        // The view is placed in a dialog rather than a parent layout, so it is inflated with a
        // null root and the lint warning about that is suppressed.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.bottom_menu_user_info_new, null);

        bottomMenu.setContentView(view);
        view.findViewById(R.id.tvTakeCamera).setOnClickListener(menuClickListener);
        view.findViewById(R.id.tvTakeFromAlbum).setOnClickListener(menuClickListener);
        view.findViewById(R.id.tvTakeSystemAvatar).setOnClickListener(menuClickListener);

        view.findViewById(R.id.tvBottomCancel).setOnClickListener(menuClickListener);

        bottomMenu.setContentView(view);

        bottomMenu.setCancelable(true);
        bottomMenu.setCanceledOnTouchOutside(true);
    }

    /**
     * Displays the image whose address arrived in the intent's "URL" extra, using the same
     * ImageView that showBigImage later reloads.
     */
    private void loadBigImage() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("URL");
        ImageView imageView = findViewById(R.id.ivBigImage);
        ImageLoader2.loadImage(this, url, imageView);
    }

    /**
     * Turns the shared toolbar's right-hand image button into the entry point for the bottom menu
     * and tints its icon gray.
     */
    private void initToolbarMenu() {
        ImageView imageView = findViewById(R.id.btnToolbarRightOne);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.icon_more_black);
        StatusBarHelper.tintImage(imageView, getResources().getColor(R.color.text_gray_dark));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomMenu.show();
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_layout_big_image;
    }

    @Override
    protected void onInitData(@Nullable Bundle bundle) {
        // The page title comes from the "TITLE" extra supplied by whoever opened this screen.
        String title = getIntent().getStringExtra("TITLE");
        setToolbarTitle(title);

        loadBigImage();
        // The toolbar click shows bottomMenu, which is only created on the next line, but no tap
        // can arrive before onInitData returns.
        initToolbarMenu();
        initBottomMenu();
    }

    /**
     * Camera and storage permissions are requested together and the subscriber gets one Boolean.
     * On true the capture starts with the helper's temp file name; otherwise a refusal toast is
     * shown and nothing is launched.
     */
    private void openCamera() {
        // 先判断权限，如果通过了权限直接启动照相机
        getPermissions().request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(final Boolean granted) throws Exception {
                        if (granted) {
                            startCameraCapture(hostActivity, photoHelper.tempFileName);

                        } else {
                            ToastUtils.showToast(ZiApp.getInstance(),
                                    getString(R.string.common_refuse_permission_msg));
                        }
                    }
                });
    }


    /**
     * Finishes with RESULT_OK, as onBackPressed does, so the caller gets OK whether or not the
     * avatar was changed.
     */
    @Override
    protected void closePage() {
        setResult(RESULT_OK);
        finish();
    }


    /**
     * 开始拍照
     */
    public void startCameraCapture(@NonNull Activity activity, @NonNull String pendingFileName) {
        // When external storage is mounted, the camera is told to write into a fresh temp file
        // under the storage root. Otherwise the intent has no EXTRA_OUTPUT, and the capture result
        // ends in the no-card toast branch of handleActivityResult.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (photoHelper.isSdCardMounted()) {
            photoHelper.tempFile = new File(Environment.getExternalStorageDirectory(), pendingFileName);

            try {
                // Deleting and then recreating the file leaves it at zero length. The
                // REQUEST_CAPTURE branch depends on this, because it treats any positive length as
                // proof that the camera has written the photo.
                if (photoHelper.tempFile.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    photoHelper.tempFile.delete();
                }

                //noinspection ResultOfMethodCallIgnored
                photoHelper.tempFile.createNewFile();
            } catch (IOException e) {
                // A failure here is only printed, and the camera is still launched with the Uri of
                // the file path.
                e.printStackTrace();
            }

            // ImageCropHelper builds the Uri given to the camera as its output target; the
            // activity argument is used only here.
            Uri uri = ImageCropHelper.getUriForFile(activity, photoHelper.tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        startActivityForResult(intent, REQUEST_CAPTURE);
    }


    /**
     * 从相册里选图片
     */
    public void pickFromAlbum() {
        // 先判断权限，如果通过了权限直接打开相册
        getPermissions().request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(final Boolean granted) throws Exception {
                        // Storage permission alone is enough for the gallery; the picked image
                        // returns under REQUEST_PICK_IMAGE.
                        if (granted) {
                            Intent intent = new Intent(Intent.ACTION_PICK);//相册
                            intent.setType("image/*");
                            startActivityForResult(intent, REQUEST_PICK_IMAGE);
                        } else {
                            ToastUtils.showToast(ZiApp.getInstance(),
                                    getString(R.string.common_refuse_permission_msg));
                        }
                    }
                });

    }

    /**
     * 展示大图
     *
     * @param url String
     */
    public void showBigImage(String url) {
        // Called by the presenter after the server has accepted the new avatar, and reloads the
        // big ImageView from that address.
        ImageLoader2.loadImage(this, url, (ImageView) findViewById(R.id.ivBigImage));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XLog.debugTagged(TAG, "requestCode：" + requestCode + "  resultCode:" + resultCode);

        // Cancelled or failed results stop here, so neither handler below ever sees a non-OK code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Both handlers receive every OK result and each one filters by request code; the super
        // call runs after they have acted.
        onSysAvatarResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();

    }

    /**
     * Dismissing the dialog here keeps its window from outliving the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bottomMenu.dismiss();
    }

    /**
     * A system avatar is already a remote address under "IMAGE_URL_SELECTED", so it goes directly
     * to saveAvatar with no crop, compression or upload.
     */
    private void onSysAvatarResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SYS_AVATAR && resultCode == RESULT_OK) {
            String url = data.getStringExtra("IMAGE_URL_SELECTED");
            getPresenter().saveAvatar(url);
        }
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    public MyHeadPresenter createPresenter() {
        return new MyHeadPresenter();
    }


    /**
     * Three stages pass through here. A gallery pick and a camera capture each end by launching
     * UCrop with REQUEST_CROP, and that crop result comes back through this same method in the
     * last branch, which hands the file to the presenter.
     */
    private void handleActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        String resultPath = null;
        if (requestCode == REQUEST_PICK_IMAGE) {
            //选择照片返回的更图片
            if (imageReturnIntent != null) {
                Uri selectedImage = imageReturnIntent.getData();
                //如果是直接从相册获取
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Reads the MediaStore DATA column for the picked uri. Without a path there, it falls
                // back to FileUtils.getPathFromUri.
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor != null) {
                    // moveToFirst and a non-negative column index guard against an empty cursor
                    // and a provider without a DATA column; either case leaves resultPath null and
                    // triggers the fallback below.
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    resultPath = cursor.moveToFirst() && columnIndex >= 0
                            ? cursor.getString(columnIndex) : null;
                    cursor.close();
                }
                if (resultPath == null) {
                    // 如果是用其他方式，取缓存路径，不一定可用
                    resultPath = FileUtils.getPathFromUri(ZiApp.getInstance(), selectedImage);
                }
                Intent i = photoHelper.getCropIntent(hostActivity, "file://" + resultPath);
                startActivityForResult(i, UCrop.REQUEST_CROP);
            }
        } else if (requestCode == REQUEST_CAPTURE) {
            if (photoHelper.isSdCardMounted()) {
                //检查sd卡是否存在
                showLoadingDialog();
                // Uses the same location startCameraCapture prepared: the external storage root
                // plus tempFileName.
                final File imageFile = new File(Environment.getExternalStorageDirectory(), photoHelper.tempFileName);
                //生成File对象后等待图片保存完毕
                // 如果照片在被裁剪时，正在写入SD卡，会导致裁剪出错
                // 所以这里要等照片完成后再进行操作

                DelayedTask task = new DelayedTask(
                        new DelayedTask.DelayedCondition() {
                            @Override
                            public boolean isReady() {
                                // Works only because startCameraCapture left the file empty. For
                                // example, 0 bytes keeps the task polling at the 200 interval, and
                                // the first positive length releases it.
                                return imageFile.length() > 0;
                            }
                        }, // 等待文件大小大于0
                        200, // 检测间隔
                        new DelayedTask.DelayedCallback() {
                            @Override
                            public void onReady() {
                                // 运行于子线程中，不能操作UI,切换回主线程
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The callback runs off the main thread, so the dialog and
                                        // the new activity are handled inside runOnUiThread.
                                        dismissLoadingDialog();
                                        String imgPath = imageFile.getAbsolutePath();
                                        Intent intent = photoHelper.getCropIntent(hostActivity, "file://" + imgPath);
                                        startActivityForResult(intent, UCrop.REQUEST_CROP);
                                    }
                                });
                            }
                        }
                );
                task.start();

            } else {
                // Shown when storage is not mounted, so no file exists to wait for or crop.
                Toast.makeText(getApplicationContext(),
                        "未找到存储卡，无法存储照片！",
                        Toast.LENGTH_SHORT)
                        .show();
            }

        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (imageReturnIntent != null) {
                // 裁剪后的结果
                Uri uri = UCrop.getOutput(imageReturnIntent);
                String path = null;
                if (uri != null) {
                    path = uri.getPath();
                }
                // The presenter check is made before the cropped file is passed on to start
                // compression and upload.
                if (getPresenter() != null) {
                    getPresenter().onPhotoSelected(new File(path));
                }
            }
        }
    }


}
