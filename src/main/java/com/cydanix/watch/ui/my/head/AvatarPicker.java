/*
 * Lets the user change the profile avatar from a bottom menu offering camera capture, an album
 * pick or a built-in avatar screen, and shows the current nickname and avatar on the host
 * activity. Camera and album choices first request runtime permissions through RxPermissions, then
 * launch activities for result. The host must forward its onActivityResult here, and each result
 * is routed to the handler for its request code. A captured or picked image goes to UCrop for
 * cropping, and the cropped file, a chosen avatar URL or a new nickname is handed to the
 * ProfileSaver callback. The camera launch and its result share fileHelper's temp file name, and
 * release() ends use of the object.
 */
package com.cydanix.watch.ui.my.head;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseActivity;
import com.cydanix.watch.base.kit.ImageCropHelper;
import com.cydanix.watch.base.ui.views.BottomMenuDialog;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.ui.my.sysavatar.SysAvatarActivity;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.file.FileUtils;
import com.cydanix.zilib.util.task.DelayedTask;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;

public class AvatarPicker {
    public static final int REQUEST_PICK_PHOTO = 0x3053;

    public static final int REQUEST_CAMERA_RESERVED = 0x3054;

    public static final int REQUEST_CAPTURE_PHOTO = 0x3055;

    /**
     * Host activity that launches every child screen and receives their results; release() sets it
     * to null.
     */
    private BaseActivity activity;
    /**
     * Every handler receives every result, so this code must differ from the photo codes,
     * UCrop.REQUEST_CROP and 2010.
     */
    private static final int REQUEST_SYSTEM_AVATAR = 111;
    /**
     * Supplied by the caller and used by both the camera and album paths to ask for runtime
     * permissions before launching.
     */
    private RxPermissions permissionRequester;

    private BottomMenuDialog menuDialog;
    /**
     * Holds the temp file name and file used by camera capture, and builds the crop intents for
     * both image sources.
     */
    private ImageCropHelper fileHelper = new ImageCropHelper();
    private UserInfo user;

    public void setCallback(ProfileSaver callback) {
        this.callback = callback;
    }

    /**
     * Receives the saved nickname, the avatar URL or the cropped photo file; it stays null until
     * setCallback is called.
     */
    private ProfileSaver callback;

    /**
     * Builds the menu dialog and at once fills the nickname and avatar views, so the activity's
     * layout must already be set; the view lookups are null-checked, so a layout without those
     * views is tolerated.
     */
    public AvatarPicker(@NonNull BaseActivity activity, @NonNull UserInfo user, RxPermissions permissionRequester) {
        this.activity = activity;
        this.user = user;
        this.permissionRequester = permissionRequester;
        initDialog();
        refreshNickName();
        loadBigAvatar();

    }

    private void initDialog() {

        menuDialog = new BottomMenuDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.bottom_menu_user_info_new, null);
        menuDialog.setContentView(view);
        view.findViewById(R.id.tvTakeCamera).setOnClickListener(menuClickListener);
        view.findViewById(R.id.tvTakeFromAlbum).setOnClickListener(menuClickListener);
        view.findViewById(R.id.tvTakeSystemAvatar).setOnClickListener(menuClickListener);
        view.findViewById(R.id.tvBottomCancel).setOnClickListener(menuClickListener);
        menuDialog.setContentView(view);
        menuDialog.setCancelable(true);
        menuDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Runs the chosen menu action and then hides the dialog in every case, so the cancel item,
     * which falls to the default branch, only closes the menu.
     */
    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tvTakeSystemAvatar:
                    Intent intent = new Intent(activity, SysAvatarActivity.class);
                    activity.startActivityForResult(intent, REQUEST_SYSTEM_AVATAR);

                    break;
                case R.id.tvTakeCamera:
                    takeCamera();

                    break;
                case R.id.tvTakeFromAlbum:
                    pickFromAlbum();

                    break;
                default:
                    break;
            }
            menuDialog.hide();
        }
    };

    /**
     * Asks for camera and storage permission together; RxPermissions emits true only when both are
     * granted, otherwise a refusal toast is shown and nothing is launched.
     */
    private void takeCamera() {
        permissionRequester
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // Passes fileHelper.tempFileName so the capture writes to the same
                            // name that the capture result later reads back.
                            startCamera(activity, fileHelper.tempFileName);
                        } else {
                            ToastUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.common_refuse_permission_msg));
                        }
                    }
                });
    }


    public void showMenu() {

        menuDialog.show();
    }

    /**
     * Shows the stored avatar URL as a thumbnail in the large image view when the host layout has
     * one.
     */
    void loadBigAvatar() {
        ImageView ivBigAvatar = activity.findViewById(R.id.ivBigImage);
        if (ivBigAvatar != null) {
            String url = user.getAvatar();
            ImageLoader2.loadThumbnail(activity, url, ivBigAvatar);
        }
    }

    /**
     * Handles a result under the fixed code 2010, reading the NICKNAME extra, the same key
     * ChangeNickNameActivity.returnNickName puts in its result.
     */
    private void onNicknameResult(int requestCode, int resultCode, Intent data) {
        //获取昵称

        if ((requestCode == 2010)
                && (resultCode == Activity.RESULT_OK)) {
            String nickName = data.getStringExtra("NICKNAME");
            if (callback != null) {
                callback.saveNickname(nickName);
            }
        }
    }

    /**
     * Without a mounted SD card no output URI is set, and the capture result then shows a no-card
     * toast instead of cropping.
     */
    public void startCamera(@NonNull Activity activity, @NonNull String fileName) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (fileHelper.isSdCardMounted()) {
            fileHelper.tempFile = new File(Environment.getExternalStorageDirectory(), fileName);
            try {
                // Deletes any leftover file and creates an empty one, so the later length check
                // passes only after the camera has written new data; an IOException is printed and
                // the launch still goes ahead.
                if (fileHelper.tempFile.exists()) {
                    fileHelper.tempFile.delete();
                }
                fileHelper.tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The camera writes into this URI, which points at fileHelper.tempFile.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageCropHelper.getUriForFile(activity, fileHelper.tempFile));
        }

        this.activity.startActivityForResult(intent, REQUEST_CAPTURE_PHOTO);
    }

    /**
     * Needs only storage permission; when granted, opens a picker for any image MIME type, whose
     * result comes back as REQUEST_PICK_PHOTO.
     */
    public void pickFromAlbum() {
        permissionRequester
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);

                        } else {
                            ToastUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.common_refuse_permission_msg));
                        }
                    }
                });


    }

    public void refreshNickName() {
        TextView tvNickName = activity.findViewById(R.id.tvUserNickName);
        if (tvNickName != null) {
            tvNickName.setText(user.getNickName());
        }
    }

    /**
     * Reads the chosen URL from the IMAGE_URL_SELECTED extra and passes it straight to the
     * callback.
     */
    private void handleSysAvatarResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == REQUEST_SYSTEM_AVATAR) && (resultCode == Activity.RESULT_OK)) {
            String imageURL = data.getStringExtra("IMAGE_URL_SELECTED");
            callback.saveAvatar(imageURL);

        }
    }

    /**
     * Handles the three image steps: album and camera results both start a UCrop crop, and the
     * crop result ends the chain by handing the file to the callback.
     */
    private void handlePhotoResult(int requestCode, int resultCode, Intent data) {
        //相册选图、拍照与裁剪结果
        if (requestCode == REQUEST_PICK_PHOTO) {
            if (data != null) {
                Uri uri = data.getData();

                //查询选择图片
                Cursor cursor = activity.getContentResolver().query(
                        uri,
                        new String[]{MediaStore.Images.Media.DATA},
                        null,
                        null,
                        null);
                // The path is read from the MediaStore DATA column. If the query gives no path,
                // FileUtils resolves the path instead.
                String path = null;
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    path = cursor.moveToFirst() && columnIndex >= 0
                            ? cursor.getString(columnIndex) : null;
                    cursor.close();
                }
                if (path == null) {
                    path = FileUtils.getPathFromUri(ZiApp.getInstance(), uri);
                }


                Intent intent = fileHelper.getCropIntent(activity, "file://" + path);

                activity.startActivityForResult(intent, UCrop.REQUEST_CROP);
            }
        } else if (requestCode == REQUEST_CAPTURE_PHOTO) {
            //拍照成功

            if (fileHelper.isSdCardMounted()) {
                activity.showLoadingDialog();
                // Rebuilt from the same external directory and tempFileName that startCamera used,
                // so it names the file the camera wrote to.
                final File photoFile = new File(Environment.getExternalStorageDirectory(), fileHelper.tempFileName);
                // The crop starts only once the file length is above zero; DelayedTask checks this
                // condition with 200 passed as its interval argument, while the loading dialog
                // stays up.
                DelayedTask photoCheckDelayedTask = new DelayedTask(new DelayedTask.DelayedCondition() {
                    @Override
                    public boolean isReady() {
                        return photoFile.length() > 0;
                    }
                }, 200, new DelayedTask.DelayedCallback() {
                    @Override
                    public void onReady() {
                        // Goes through runOnUiThread so the dialog dismissal and the crop launch
                        // happen on the UI thread, whatever thread calls onReady.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.dismissLoadingDialog();
                                String path = photoFile.getAbsolutePath();
                                Intent intent = fileHelper.getCropIntent(activity, "file://" + path);
                                activity.startActivityForResult(intent, UCrop.REQUEST_CROP);
                            }
                        });

                    }
                });
                photoCheckDelayedTask.start();
            } else {

                Toast toast = Toast.makeText(activity.getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT);
                toast.show();
            }

        } else if (requestCode == UCrop.REQUEST_CROP) {

            if (data != null) {
                String path = null;

                // UCrop.getOutput reads the cropped image URI from the result, and its path
                // becomes the File given to onPhotoSelected.
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    path = resultUri.getPath();
                }

                if (callback != null) {
                    File file = new File(path);
                    callback.onPhotoSelected(file);
                }

            }
        }
    }

    /**
     * 释放全局变量，释放BaseActivity
     */
    public void release() {
        // After this, no method that touches activity or callback may be called; a callback must
        // be set, since detachHost() is called on it before the reference is dropped.
        this.activity = null;
        callback.detachHost();
        callback = null;
    }

    /**
     * Entry point the host must call from its own onActivityResult. Non-OK results, including
     * cancels, are dropped here, and each handler then ignores request codes that are not its own,
     * so each code must match only one handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        handleSysAvatarResult(requestCode, resultCode, data);

        handlePhotoResult(requestCode, resultCode, data);

        onNicknameResult(requestCode, resultCode, data);
    }

    public BaseActivity getActivity() {
        return activity;
    }
}
