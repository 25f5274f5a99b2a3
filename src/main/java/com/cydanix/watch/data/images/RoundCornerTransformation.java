/*
 * A Glide bitmap transformation that rounds an image's corners. transform draws the source bitmap
 * through a clamped BitmapShader as an anti-aliased rounded rectangle into a same-size ARGB_8888
 * bitmap, drawing nothing outside that shape. updateDiskCacheKey ties cached results to the
 * radius.
 */
package com.cydanix.watch.data.images;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundCornerTransformation extends BitmapTransformation {
    private static final String ID = "com.cydanix.watch.data.images.RoundCornerTransformation";
    private float radius = 0f;

    public RoundCornerTransformation(float radius) {
        // The radius is given in dp and stored in pixels using the system display density. For
        // example, 8 at density 3.0 becomes 24.
        this.radius = Resources.getSystem().getDisplayMetrics().density * radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The result keeps the source bitmap's own size, whatever the target size.
        return roundBitmap(pool, toTransform, radius);
    }

    private static Bitmap roundBitmap(BitmapPool pool, Bitmap bmp, float radius) {
        if (bmp == null) {
            return null;
        }

        // Reuses a bitmap from Glide's pool when one is available, and otherwise creates a new
        // one.
        Bitmap canvasBmp = pool.get(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        if (canvasBmp == null) {
            canvasBmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(canvasBmp);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, bmp.getWidth(), bmp.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return canvasBmp;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
        // Including the pixel radius gives each radius its own disk-cache entry.
        digest.update((ID + radius).getBytes(CHARSET));
    }
}
