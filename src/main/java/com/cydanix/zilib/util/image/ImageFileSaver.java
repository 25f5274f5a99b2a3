/*
 * Writes a Bitmap to the file at a path, creating any missing parent folders first. It picks PNG
 * when the path ends in .png in any letter case and JPEG otherwise, and returns whether
 * compression succeeded, turning I/O errors into false.
 */
package com.cydanix.zilib.util.image;

import android.graphics.Bitmap;

import com.cydanix.zilib.util.common.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把Bitmap写成图片文件，.png保存为PNG，其余为JPEG
 */
public class ImageFileSaver {

    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // For example "a.PNG" becomes PNG, while "a.webp" or a path without an extension becomes
        // JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(format, quality, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs even when compress throws, so the stream is closed on every path.
            IoUtils.closeQuietly(out);
        }
    }

    public static boolean save(Bitmap bitmap, String path) {
        // Quality 100 is the highest JPEG quality; PNG is lossless and ignores it.
        return saveBitmap(bitmap, path, 100);
    }
}
