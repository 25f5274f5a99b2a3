/*
 * Launches the camera to write a photo into a new app-private file, then hands that file's path to
 * a callback when the camera returns success. Static helpers decode a photo at reduced size, apply
 * its EXIF rotation and center-crop it to a square. takePhoto must run on the same instance that
 * later receives onActivityResult, since the target path is kept only in imagePath. If no camera
 * activity exists or the file cannot be created, nothing is launched and the callback never fires.
 */
package com.cydanix.watch.module.community.generate.upload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.cydanix.zilib.log.XLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拍照
 */
public class PhotoCapture {
    static final int REQUEST_CAPTURE = 1;
    String imagePath;

    /**
     * File.createTempFile adds a unique number between prefix and suffix, giving names like
     * JPEG_<yyyyMMdd_HHmmss>_<digits>.jpg in the app's external Pictures directory. The path is
     * stored so onActivityResult can report it.
     */
    private File createImageFile(Activity activity) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String prefix = "JPEG_";
        String suffix = ".jpg";
        String imageFileName = prefix + timeStamp + "_";
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, suffix, storageDir);

        imagePath = image.getAbsolutePath();
        return image;
    }

    public void takePhoto(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            File imageFile = null;
            try {
                imageFile = createImageFile(activity);
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (imageFile != null) {
                // The camera app writes through this content URI rather than a raw file path; the
                // authority string must match a FileProvider the app declares.
                Uri fileUri = FileProvider.getUriForFile(activity, "com.cydanix.watch.fileProvider", imageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                activity.startActivityForResult(intent, REQUEST_CAPTURE);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled captures are ignored, so the callback only reports a
        // path after RESULT_OK.
        if (requestCode != REQUEST_CAPTURE || resultCode != Activity.RESULT_OK) {
            return;
        }
        if (callback != null) {
            callback.onSuccess(imagePath);
        }
    }

    private CaptureCallback callback;

    /**
     * Writes the bitmap as JPEG at quality 100, replacing any file already at path.
     */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();
    }

    /**
     * First reads only the image bounds. It then decodes with a sample size equal to the smaller
     * of the two integer ratios: a 4000x3000 photo requested at 1000x1000 gives ratios 4 and 3, so
     * inSampleSize is 3. The decoded bitmap is then rotated by its EXIF angle and center-cropped
     * to a square by rotateAndCrop.
     */
    public static Bitmap decodeSampledBitmap(int selectedWidth, int selectedHeight,
                                             String path) {
        // Raw height and width of image
        int rawWidth;
        int rawHeight;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        rawWidth = options.outWidth;
        rawHeight = options.outHeight;

        // Calculate ratios of height and width to requested height and width
        int widthRatio = rawWidth / selectedWidth;
        int heightRatio = rawHeight / selectedHeight;

        int inSampleSize = Math.min(widthRatio, heightRatio);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        options.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        int orientation = readExifRotation(path);
        bitmap = rotateAndCrop(orientation, bitmap, selectedWidth, selectedHeight);

        XLog.debugTagged("inSampleSize", "inSampleSize:" + options.inSampleSize + ",  " + rawWidth + " : "
                + selectedWidth + "   ,   " + rawHeight + " : " + selectedHeight);
        XLog.debugTagged("inSampleSize", "bitmap:" + bitmap.getWidth() + " : " + bitmap.getHeight());
        return bitmap;
    }

    public void setCallback(CaptureCallback callback) {
        this.callback = callback;
    }

    public interface CaptureCallback {
        void onSuccess(String path);
    }

    /**
     * Maps the EXIF orientation to degrees for the three plain rotations. Any other value,
     * including mirrored orientations, or a file that cannot be read, gives 0.
     */
    public static int readExifRotation(String imagePath) {
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotation;
    }

    /**
     * Scales src to newSize wide, keeping its aspect ratio, then cuts a centered square whose side
     * is the shorter scaled dimension and rotates it. For 4000x3000 and newSize 1000 the scaled
     * height is 750, so a 750x750 square starting at left 125 is taken. For 3000x4000 the scaled
     * height is 1333, so a 1000x1000 square starting at top 166 is taken. src is recycled once
     * replaced, so callers must not use it afterward.
     */
    public static Bitmap rotateAndCrop(int rotation, Bitmap src,
                                           int newSize, int newSize2) {
        int w = src.getWidth();
        int h = src.getHeight();
        Matrix matrix = new Matrix();
        int nh = (h * newSize / w);
        Bitmap newSrc = Bitmap.createScaledBitmap(src, newSize, nh, true);
        if(newSrc != src)
            src.recycle();

        // 居中裁剪为正方形
        int left;
        int top;
        if(newSize > nh) {
            left = (newSize - nh) / 2;
            top = 0;
        } else {
            top = (nh - newSize) / 2;
            nh = newSize;
            left = 0;
        }

        matrix.postRotate(rotation);
        Bitmap dest = null;

        try {
            dest = Bitmap.createBitmap(newSrc, left, top, nh, nh, matrix, true);
        } catch (OutOfMemoryError e) {
            // 内存不足时退回到缩放后的图片
        }
        if (dest == null) {
            dest = newSrc;
        }

        // newSrc is recycled only when a separate cropped bitmap was produced; on the
        // out-of-memory path it is the bitmap returned.
        if (newSrc != dest) {
            newSrc.recycle();
        }
        return dest;
    }

}
