/*
 * Static helpers that load images into ImageViews through Glide. Most load methods follow one
 * path: return on a null URL or on a context that isInvalidContext rejects, pass the URL through
 * resolveUrl (which forwards to resolveUrlWithFlag and then to resolveUrlFull), build
 * RequestOptions with placeholder, error drawable, cache strategy and sometimes a fixed size, and
 * start the request. Several methods also record the final URL with a size tag in ImageLogStore.
 * Some public methods only forward to another, such as load to loadSimple to loadWithFade. The
 * class also sets a grayscale filter, clears requests and saves a Bitmap as a JPEG.
 */
package com.cydanix.watch.data.images;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.debug.image.ImageLogEntry;
import com.cydanix.watch.debug.image.ImageLogStore;
import com.cydanix.zilib.log.XLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageLoader2 {

    /**
     * Returns true when a load must not start: the context is null, or it is an Activity that is
     * destroyed or finishing, for which Glide.with refuses to start requests. Contexts that are
     * not Activities, such as the application context, pass.
     */
    public static boolean isInvalidContext(Context context) {
        if (context == null) {
            XLog.warnTagged("WatchDa", "Image load fail, context is Null");
            return true;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                XLog.warnTagged("WatchDa", "Image load fail, activity is DESTROYED OR IN FINISHING");
                return true;
            }
        }

        return false;
    }

    /**
     * 仅加载图片
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        if (url == null) {
            return;
        }
        if (ImageLoader2.isInvalidContext(context)) {
            return;
        }

        // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result on disk. The
        // URL goes to Glide as given, without resolveUrl.
        Glide.with(context).load(url).apply(new RequestOptions()
                .placeholder(R.drawable.bg_simple_gray)
                .error(R.drawable.bg_simple_gray)
                .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    /**
     * 按中等缩略图尺寸加载图片
     */
    public static void loadThumbnail(Context context, String thumbnailUrl, ImageView imageView) {
        // context must be non-null, because its resources are read here before loadSizedWithFade
        // checks it. The one dimension serves as both width and height, so the thumbnail is
        // square.
        int thumbnail_width = context.getResources().getDimensionPixelOffset(R.dimen.thumbnail_width_middle);

        loadSizedWithFade(context, thumbnailUrl, imageView, thumbnail_width, thumbnail_width, false);
    }

    /**
     * 仅加载图片
     */
    public static void loadWithPlaceholder(Context context, String url, int errorRes, int placeholderRes, ImageView imageView, boolean saveDataDisk) {
        if (url == null)
            return;
        if (isInvalidContext(context)) {
            return;
        }
        url = resolveUrl(url, false);

        // The second placeholder call replaces the gray drawable, so placeholderRes shows while
        // loading. When saveDataDisk is true, the request bypasses Glide's memory cache.
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(R.drawable.bg_simple_gray).error(errorRes).placeholder(placeholderRes).skipMemoryCache(saveDataDisk).diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
    }

    /**
     * 按指定尺寸加载图片，空地址按空字符串处理
     */
    public static void loadSizedWithFade(Context context, String url, ImageView imageView, int width, int height, boolean saveDataDisk) {
        // Unlike the other loaders, a null URL does not abort here. It is replaced with an empty
        // string, so a request is still made with the default drawables.
        if (url == null) {
            url = "";
        }
        if (isInvalidContext(context)) {
            return;
        }

        // Resolved as high-resolution and not vertical. A relative path such as "watch/1.jpg" gets
        // "/zip" appended, while http URLs and /storage or /sdcard paths stay unchanged.
        url = resolveUrlWithFlag(url, true, false);

        // RESOURCE caches only the decoded image at the override size, so the same URL requested
        // at another size is decoded and cached again.
        Glide.with(context).load(url).apply(new RequestOptions()
                .placeholder(R.drawable.no_watch_default)
                .error(R.drawable.no_watch_default)
                .skipMemoryCache(saveDataDisk)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(width, height))
                .into(imageView);
        ImageLogStore.add(new ImageLogEntry("SMALL", url));
    }

    /**
     * 按指定尺寸加载图片，地址不做转换
     */
    public static void loadSmall(Context context, String url, ImageView imageView, int width, int height) {
        if (url == null) {
            return;
        }
        if (isInvalidContext(context)) {
            return;
        }

        // The URL goes to Glide unresolved, and the memory cache is always skipped. A failed load
        // shows the gray drawable rather than the placeholder.
        Glide.with(context).load(url).apply(new RequestOptions()
                .placeholder(R.drawable.no_watch_default)
                .error(R.drawable.bg_simple_gray)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(width, height))
                .into(imageView);
        ImageLogStore.add(new ImageLogEntry("SMALL", url));
    }

    /**
     * 加载图片，width 参数未使用
     *
     * @param url           图片URL
     * @param errorImage    本地图片资源
     * @param downImageView 显示图片的位置
     * @param context       上下文
     */
    public static void loadFixedSize(final Context context, final String url, final int width, final int errorImage,
                                     final ImageView downImageView) {
        if (url == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                XLog.warnTagged("WatchDa", "Image load fail, activity is DESTROYED OR IN FINISHING");
                return;
            }
        }
        if (isInvalidContext(context)) {
            return;
        }

        // The resolved URL is the one loaded and logged. errorImage is set only as the
        // placeholder; with no error drawable, Glide shows the placeholder when a load fails.
        final String key = resolveUrl(url, false);
        Glide.with(context).load(key).apply(new RequestOptions()
                .placeholder(errorImage).diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(downImageView);
        ImageLogStore.add(new ImageLogEntry("", key));
    }

    /**
     * 加载中等尺寸的图片
     */
    public static void loadMiddle(Context context, String url, final ImageView imageView, RequestOptions option) {
        if (url == null) {
            return;
        }
        if (isInvalidContext(context)) {
            return;
        }

        int middleThumbnail = context.getResources().getDimensionPixelOffset(R.dimen.thumbnail_width_middle);

        if (option == null) {
            option = new RequestOptions();
        }
        // These settings are applied on top of the caller's options, so any placeholder, error,
        // cache strategy or size the caller set is replaced. Other settings, such as
        // transformations, remain.
        option = option.placeholder(R.drawable.no_watch_default)
                .error(R.drawable.no_watch_default).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(middleThumbnail, middleThumbnail);

        // Resolved as high-resolution, so relative paths get the "/zip" suffix.
        url = resolveUrl(url, true);

        Glide.with(context)
                .load(url)
                .apply(option)
                .thumbnail(0.1f)
                .into(imageView);
        ImageLogStore.add(new ImageLogEntry("MID", url));
    }

    public static void loadSimple(Context context, final String url, ImageView imageView) {
        // Forwards with saveDataDisk false, so the memory cache stays in use.
        loadWithFade(context, url, imageView, false);
    }

    /**
     * 加载图片，失败时记录日志
     */
    public static void loadWithFade(Context context, String url, ImageView imageView, boolean saveDataDisk) {
        if (url == null) {
            XLog.warnTagged("WatchDa", "Image load fail, url is Null");
            return;
        }
        if (context == null) {
            XLog.warnTagged("WatchDa", "Image load fail, context is Null");
            return;
        }
        // Each failure is logged before returning. A destroyed or finishing Activity produces two
        // warnings: one from isInvalidContext and one here.
        if (isInvalidContext(context)) {
            XLog.warnTagged("WatchDa", "Image load fail, context is invalid");
            return;
        }

        url = resolveUrl(url, false);

        // No error drawable is set, so a failed load keeps showing the placeholder.
        Glide.with(context).load(url)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.no_watch_default)
                        .skipMemoryCache(saveDataDisk)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .thumbnail(0.1f)
                .into(imageView);
        ImageLogStore.add(new ImageLogEntry("", url));
    }

    public static void loadResource(Context context, int resId, ImageView imageView) {
        // Zero is never a valid Android resource id, so it means there is no image.
        if (resId == 0) {
            return;
        }

        if (ImageLoader2.isInvalidContext(context)) {
            return;
        }

        Glide.with(context).load(resId).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
    }

    /**
     * 仅加载图片
     */
    public static void loadSized(Context context, String url, ImageView imageView, int width, int height) {
        loadSizedWithFade(context, url, imageView, width, height, false);
    }

    public static void loadFitWidth(final Context context, String url, final ImageView imageView, final int width) {
        if (ImageLoader2.isInvalidContext(context)) {
            return;
        }
        // A custom target is used because the view's layout params can only be set once the
        // image's real size is known. The target therefore has to set the drawable on the view
        // itself.
        Glide.with(context)
                .load(resolveUrl(url, false))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The view gets the given width minus the horizontal margin on both sides,
                        // and its height is scaled to keep the image's aspect ratio. For example,
                        // width 1080 and margin 48 give 984, and a 500x250 drawable gets height
                        // 250*984/500 = 492. Multiplying before dividing keeps integer precision.
                        int rawWidth = resource.getIntrinsicWidth();
                        int rawHeight = resource.getIntrinsicHeight();
                        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                        int margin = context.getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
                        int targetWidth = width - 2 * margin;
                        lp.height = rawHeight * targetWidth / rawWidth;
                        lp.width = targetWidth;
                        imageView.setLayoutParams(lp);
                        imageView.setImageDrawable(resource);
                    }
                });
    }

    /**
     * Same as loadSimple.
     */
    public static void load(Context context, String url, ImageView imageView) {
        loadSimple(context, url, imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int width, int height) {
        loadSized(context, url, imageView, width, height);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        loadWithPlaceholder(context, url, R.drawable.icon_default_avatar, R.drawable.icon_default_avatar, imageView, false);
    }

    public static void loadCover(Context context, String url, ImageView imageView, boolean isHighRes) {
        if (url == null || isInvalidContext(context)) {
            return;
        }
        // isHighRes decides whether relative paths get the "/zip" suffix. createOptions(false)
        // leaves the memory cache on.
        Glide.with(context).load(resolveUrl(url, isHighRes))
                .apply(createOptions(false))
                .into(imageView);
    }

    public static String getImageUrl(String url, boolean isHighRes) {
        return resolveUrl(url, isHighRes);
    }

    public static void clear(ImageView imageView) {
        // Cancels any pending request for the view and frees the resource it holds, using the
        // view's own context.
        Glide.with(imageView.getContext()).clear(imageView);
    }

    public static void setGrayscale(ImageView imageView) {
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 maps every color to gray. The filter stays on the view until it is
        // replaced, so it also applies to images loaded later.
        cm.setSaturation(0);
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(cm);
        imageView.setColorFilter(colorMatrixColorFilter);
    }

    public static String resolveUrl(String url, boolean isHighRes) {
        return resolveUrlWithFlag(url, isHighRes, false);
    }

    public static String resolveUrlWithFlag(String url, boolean isHighRes, boolean isVertical) {
        return resolveUrlFull(url, isHighRes, isVertical, false);
    }

    public static String resolveUrlFull(String url, boolean isHighRes, boolean isVertical, boolean isLocal) {
        // Returns null for null, and returns the URL unchanged when isLocal is true. Otherwise,
        // /storage and /sdcard paths and anything starting with "http" (https included) stay as
        // they are. Any other path is built into image_path, and only when isHighRes is true does
        // it get "/one" appended if isVertical, or "/zip" if not.
        if (url == null) {
            return null;
        }

        if (isLocal) {
            return url;
        }

        String image_path = "";
        // 本地存储路径与完整的 http 地址原样返回
        if (url.startsWith("/storage") || url.startsWith("/sdcard")) {
            image_path = url;
        } else if (!url.startsWith("http")) {
            if (!url.startsWith("/")) {
                image_path += "";
            }

            image_path += "";

            image_path += url;

            // 追加图片规格后缀
            if (isHighRes) {
                if (!isVertical) {
                    image_path = image_path + "/zip";
                } else {
                    image_path = image_path + "/one";
                }
            }
        } else {
            image_path = url;
        }
        return image_path;
    }

    /**
     * 获取图片显示选项
     */
    public static RequestOptions createOptions(boolean skipMemoryCache) {
        RequestOptions option = new RequestOptions()
                .placeholder(R.drawable.no_watch_default)
                .error(R.drawable.no_watch_default)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // skipMemoryCache is set only when true, so false leaves Glide's default of using the
        // memory cache.
        if (skipMemoryCache) {
            option = option.skipMemoryCache(skipMemoryCache);
        }
        return option;
    }

    public static void loadWithOptions(Context context, String url, ImageView imageView, RequestOptions option) {
        if (url == null) {
            return;
        }

        if (ImageLoader2.isInvalidContext(context)) {
            return;
        }

        url = resolveUrl(url, false);

        // option is applied as given, so placeholders, caching and size all come from the caller.
        // A 10% thumbnail loads first.
        Glide.with(context)
                .load(url)
                .apply(option)
                .thumbnail(0.1f)
                .into(imageView);
        ImageLogStore.add(new ImageLogEntry("MID", url));
    }

    public static void saveBitmap(@NonNull Bitmap bitmap, @NonNull String path) {
        BufferedOutputStream bos;
        try {
            File file = new File(path);
            File pf = file.getParentFile();
            // If the single-level mkdir fails, mkdirs also creates any missing ancestors.
            if (!pf.exists()) {
                boolean mk = pf.mkdir();
                if (!mk) {
                    pf.mkdirs();
                }
            }
            XLog.errorTagged("WatchDa", "saveBitmap dir:" + pf.getAbsolutePath() + " exist:" + pf.exists());

            // Either way, the path becomes a fresh empty file before the JPEG is written.
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();
                file.createNewFile();
            }

            bos = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 is the highest JPEG quality. JPEG stores no transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            Uri uri = Uri.fromFile(file);
            // The media scanner broadcast lets gallery apps index the new file.
            ZiApp.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            // Failures are only printed, so callers cannot tell whether the file was written.
            e.printStackTrace();
        }
    }
}
