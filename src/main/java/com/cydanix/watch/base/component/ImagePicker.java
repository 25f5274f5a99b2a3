/*
 * Starts one chooser that offers both gallery picking and camera capture, and tells the caller
 * where a camera photo will be written.
 */
package com.cydanix.watch.base.component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ImagePicker {
    public final static int REQUEST_PICK_IMAGE = 0x2329;

    public static String pickImage(final Activity activity)
    {
        Intent photoIntent = new Intent(Intent.ACTION_PICK, null);
        photoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,"com.cydanix.watch.fileProvider",new File(filePath)));
        }
        else
        {
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
        }

        Intent chooserIntent = Intent.createChooser(photoIntent, "选择图片");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePhotoIntent});
        activity.startActivityForResult(chooserIntent, REQUEST_PICK_IMAGE);
        // Returns the path, named by the current time in milliseconds, right after launching and
        // before the user chooses; the caller keeps it to find a camera photo when the
        // REQUEST_PICK_IMAGE result arrives.
        return filePath;
    }

}
