/*
 * Drives two image-cropping paths for an Activity. One uses the UCrop library and writes the crop
 * into a file in the app cache directory. The other chains system intents: pickImage or takePhoto
 * lead through onActivityResult into startCrop, which launches the com.android.camera.action.CROP
 * intent, and its result comes back as a Bitmap on REQUEST_CROP. The camera path shares tempFile
 * and tempFileName between takePhoto and onActivityResult, so the same instance must receive the
 * result.
 */
package com.cydanix.watch.base.kit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 图片裁剪帮助类
 */
public class ImageCropHelper {
    public static final int REQUEST_PICK_IMAGE = 0x3053;       // 选择图片

    public static final int REQUEST_CROP = 0x3054;             // 裁剪

    public static final int REQUEST_CAMERA = 0x3055;           // 拍照

    /**
     * Name of the camera output file in the external storage root; onActivityResult rebuilds the
     * camera path from this field.
     */
    public String tempFileName = "temp_photo.jpg";              // 照片保存存储卡的文件名

    @Nullable
    public File tempFile;

    /**
     * Set only through setAspectRatio, and 0 until then.
     */
    private int aspectX;

    private int aspectY;

    public ImageCropHelper() {

    }

    /**
     * 设置临时文件文件名
     */
    public void setTempFileName(String fileName) {
        tempFileName = fileName;
    }

    /***
     * 裁剪
     *
     */
    public void cropImage(@NonNull Activity activity, String cropFilePath) {
        Uri uri = Uri.parse(cropFilePath);
        Uri destinationUri = Uri.fromFile(new File(activity.getCacheDir(), "SampleCropImage.jpg"));

        // The result reaches the caller's onActivityResult under UCrop's own request code, which
        // onActivityResult here does not handle; the output overwrites SampleCropImage.jpg in the
        // cache directory on each call.
        UCrop uCrop = UCrop.of(uri, destinationUri);

        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(1, 2, 3);
        options.setToolbarColor(ContextCompat.getColor(activity, R.color.blue));
        options.setStatusBarColor(ContextCompat.getColor(activity, R.color.blue));

        uCrop.withOptions(options);
        uCrop.start(activity);
    }

    /**
     * 拍照
     */
    public void takePhoto(@NonNull Activity activity, @NonNull String fileName) {
        // 跳转到系统照相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no mounted storage the intent goes out without EXTRA_OUTPUT, so no file of this
        // class receives the photo.
        if (isSdCardMounted()) {
            // 设置系统相机拍摄照片完成后图片文件的存放地址
            tempFile = new File(Environment.getExternalStorageDirectory(), fileName);
            try {
                // Any old file of the same name is deleted and an empty one is created first; an
                // IOException is only printed, and the camera is still launched.
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // onActivityResult later reads the photo from tempFileName, not from fileName, so the
            // two must name the same file for the crop step to find it.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(activity, tempFile));
        }
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 裁剪
     */
    private void startCrop(@NonNull Activity activity, Uri uri) {
        // The system crop writes its output to crop_image.jpg in the external storage root, which
        // is recreated empty on each call.
        File tempCropImage = new File(Environment.getExternalStorageDirectory(), "crop_image.jpg");
        try {
            if (tempCropImage.exists()) {
                tempCropImage.delete();
            }
            tempCropImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Built with the application context, so on Android N and later this is a FileProvider
        // content Uri that needs the explicit grants below.
        Uri tempCropUri = getUriForFile(ZiApp.getInstance(), tempCropImage);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
//        Nougat 7.0以上使用了FileProvider做一次权限的授予（私有文件），实际是对Uri的一个授权
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        // outputX,outputY 是裁剪图片宽高
        intent.putExtra("outputX", aspectX);
        // outputX and outputY reuse the ratio values as pixel sizes, so setAspectRatio(300, 300)
        // asks for a 300 by 300 output.
        intent.putExtra("outputY", aspectY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempCropUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // Every activity that can handle this crop intent gets read and write access to the output
        // Uri, since any of them may end up receiving it.
        List<ResolveInfo> resolvedIntentActivities = ZiApp.getInstance().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolvedIntentActivities) {
            String packageName = resolveInfo.activityInfo.packageName;
            ZiApp.getInstance().grantUriPermission(packageName, tempCropUri, Intent.
                FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 构造函数
     */
    public ImageCropHelper(String fileName) {
        // Also creates an empty tempFile up front when storage is mounted, replacing any existing
        // file with that name.
        this();
        tempFileName = fileName;
        if (isSdCardMounted()) {
            // 设置系统相机拍摄照片完成后图片文件的存放地址
            tempFile = new File(Environment.getExternalStorageDirectory(), tempFileName);
            try {
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 按照固定比例裁剪
     *
     * @param cropFilePath      将被裁切的文件路径
     * @param horizontalPercent 横向的比例
     * @param verticalPercent   纵向的比例
     */
    public void cropWithAspect(@NonNull Activity activity, String cropFilePath, float horizontalPercent, float verticalPercent) {
        Uri uri = Uri.parse(cropFilePath);
        Uri destinationUri = Uri.fromFile(new File(activity.getCacheDir(), "SampleCropImage.jpg"));

        // Same as cropImage, but locks the crop frame to horizontalPercent:verticalPercent, for
        // example 16 and 9 for a 16:9 frame.
        UCrop uCrop = UCrop.of(uri,
                destinationUri)
                .withAspectRatio(horizontalPercent, verticalPercent);

        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(1, 2, 3);
        options.setToolbarColor(ContextCompat.getColor(activity, R.color.blue));
        options.setStatusBarColor(ContextCompat.getColor(activity, R.color.blue));

        uCrop.withOptions(options);
        uCrop.start(activity);
    }

    public Intent getCropIntent(@NonNull Activity activity, String cropFilePath) {
        return getCropIntentNamed(activity, cropFilePath, null);
    }

    public Intent getCropIntentNamed(@NonNull Activity activity, String cropFilePath, String name) {
        Uri uri = Uri.parse(cropFilePath);
        // An empty or null name falls back to SampleCropImage.jpg, the same cache file that
        // cropImage uses.
        String fileName = TextUtils.isEmpty(name) ? "SampleCropImage.jpg" : name;
        Uri destinationUri = Uri.fromFile(new File(activity.getCacheDir(), fileName));
        UCrop uCrop = UCrop.of(uri, destinationUri);

        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(1, 2, 3);
        options.setToolbarColor(ContextCompat.getColor(activity, R.color.blue));
        options.setStatusBarColor(ContextCompat.getColor(activity, R.color.blue));

        uCrop.withOptions(options);
        // Returns the UCrop intent instead of starting it, so the caller chooses the request code
        // and the launch point.
        Intent intent = uCrop.getIntent(activity);
        return intent;
    }

    public void setAspectRatio(int xSize, int ySize) {
        aspectX = xSize;
        aspectY = ySize;
    }

    /**
     * 图片选取
     */
    public void pickImage(@NonNull Activity activity) {
        Intent selectPhotoIntent = new Intent(Intent.ACTION_PICK);
        selectPhotoIntent.setType("image/*");
        activity.startActivityForResult(selectPhotoIntent, REQUEST_PICK_IMAGE);
    }


    /**
     * 在Avtivity中回调使用此函数
     */
    @Nullable
    public Bitmap onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        // Any non-OK result, including a cancelled pick or camera shot, returns null and leaves
        // the state untouched.
        if (resultCode != Activity.RESULT_OK) return null;

        // The pick and camera branches only start the next step and fall through to return null; a
        // Bitmap comes back only on REQUEST_CROP.
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (data == null)
                return null;
            Uri uri = data.getData();
            startCrop(activity, uri);
        } else if (requestCode == REQUEST_CAMERA) {
            if (isSdCardMounted()) {
                tempFile = new File(Environment.getExternalStorageDirectory(), tempFileName);
                startCrop(activity, getUriForFile(activity, tempFile));
            } else {
                Toast.makeText(activity, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CROP) {
            if (data == null)
                return null;
            // The crop result is read from the "data" extra; null is returned when the crop app
            // supplied none.
            Bitmap bitmap = data.getParcelableExtra("data");
            return bitmap;
        }

        return null;
    }


    public static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.
                getApplicationContext(), "com.cydanix.watch.fileProvider", file);//与manifest中定义的一致即可,参2为7.0以上uri的真实写法
        } else {
            uri = Uri.fromFile(file);//7.0以下时uri写法为：file://+ 绝对路径
        }
        return uri;
    }

    /**
     * SD卡是否能用
     *
     * @return true 可用, false不可用
     */
    public boolean isSdCardMounted() {
        // Only the MEDIA_MOUNTED state counts, so read-only or removed storage returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


}
