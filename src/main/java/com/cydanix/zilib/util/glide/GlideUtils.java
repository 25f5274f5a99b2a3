/*
 * Builds Glide RequestOptions that centre-crop each loaded bitmap to the target size and then
 * paint it as a circle or a rounded rectangle, inset by a transparent margin. The setters all
 * change one mutable builder and return it for chaining. build converts the dp values to pixels
 * with the given context and wraps them in a ShapeTransformation. That transformation derives its
 * equals, hashCode and disk cache key from the same three values, so Glide's caches treat two
 * equal shapes as one transformation. A non-zero placeholder resource serves as both the loading
 * and the error image.
 */
package com.cydanix.zilib.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;
import com.cydanix.zilib.util.common.DensityUtil;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 生成Glide的RequestOptions：圆形或圆角图片，可设置占位图和四周留白（dp）
 */
public class GlideUtils {

    public enum Type {
        Circle, Round
    }

    /**
     * Defaults to Round; with a radius of 0 the round branch draws a plain rectangle inset by the
     * margin.
     */
    private Type type = Type.Round;
    /**
     * Radius and margin are kept in dp and converted to pixels only in build; a placeHolder of 0
     * means no placeholder or error image.
     */
    private int radius;
    private int margin;
    private int placeHolder;

    public GlideUtils setRadius(int radiusDp) {
        this.radius = radiusDp;
        return this;
    }

    public GlideUtils setType(Type type) {
        this.type = type;
        return this;
    }

    public GlideUtils type(Type type) {
        return setType(type);
    }

    public GlideUtils placeHolder(int resId) {
        this.placeHolder = resId;
        return this;
    }

    public GlideUtils shapeMargin(int marginDp) {
        this.margin = marginDp;
        return this;
    }

    /**
     * The pixel values depend on the density of the context passed here, so one builder used with
     * contexts of different density yields different transformations and cache keys.
     */
    public RequestOptions build(Context context) {
        RequestOptions options = new RequestOptions().transform(new ShapeTransformation(type,
                DensityUtil.dp2px(context, radius), DensityUtil.dp2px(context, margin)));
        if (placeHolder != 0) {
            options = options.placeholder(placeHolder).error(placeHolder);
        }
        return options;
    }

    public RequestOptions thumbnail(Context context) {
        return build(context);
    }

    /**
     * 居中裁剪后画成圆形或圆角矩形，四周留出margin像素透明边
     */
    static class ShapeTransformation extends BitmapTransformation {
        private static final String ID = "com.cydanix.zilib.util.glide.GlideUtils.ShapeTransformation";
        private final Type type;
        private final int radiusPx;
        private final int marginPx;

        ShapeTransformation(Type type, int radiusPx, int marginPx) {
            this.type = type;
            this.radiusPx = radiusPx;
            this.marginPx = marginPx;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Cropping first makes src exactly outWidth by outHeight, so the shader's pixels line
            // up with the canvas and CLAMP only repeats edge pixels beyond it.
            Bitmap src = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
            // ARGB_8888 is needed because the corners and margin stay transparent; setHasAlpha
            // makes sure a reused pooled bitmap keeps that transparency.
            Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            result.setHasAlpha(true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            Canvas canvas = new Canvas(result);
            // For an output of 200 by 100 with a 10 px margin, the rect is (10, 10, 190, 90),
            // which is 180 by 80.
            RectF rect = new RectF(marginPx, marginPx, outWidth - marginPx, outHeight - marginPx);
            if (type == Type.Circle) {
                // In that example r is 40 and the circle is centred at (100, 50), so a wide image
                // loses its left and right sides.
                float r = Math.min(rect.width(), rect.height()) / 2f;
                canvas.drawCircle(rect.centerX(), rect.centerY(), r, paint);
            } else {
                // radiusPx is used for both the x and the y corner radius.
                canvas.drawRoundRect(rect, radiusPx, radiusPx, paint);
            }
            return result;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ShapeTransformation)) {
                return false;
            }
            ShapeTransformation other = (ShapeTransformation) o;
            // Compares the same three values that feed hashCode and the disk key, keeping the
            // three consistent.
            return type == other.type && radiusPx == other.radiusPx && marginPx == other.marginPx;
        }

        @Override
        public int hashCode() {
            // For Round, radius 30 px and margin 0, the string is ID + "Round30_0"; the underscore
            // keeps radius 1 with margin 23 apart from radius 12 with margin 3.
            return (ID + type + radiusPx + "_" + marginPx).hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Hashes the UTF-8 bytes of the same string, so a cached file on disk is reused only
            // for an identical type, radius and margin.
            messageDigest.update((ID + type + radiusPx + "_" + marginPx).getBytes(Charset.forName("UTF-8")));
        }
    }
}
