/*
 * Configures Glide's in-memory caches when Glide applies this module. applyOptions takes the sizes
 * that Glide's MemorySizeCalculator picks for this device and installs an LRU memory cache and an
 * LRU bitmap pool, each 10% larger. registerComponents adds nothing to the registry.
 */
package com.cydanix.watch.data.images;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;
import com.cydanix.zilib.log.XLog;

public class CustomCachingGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        // 在默认大小的基础上放大 1.1 倍
        int myMemoryCacheSize = (int) (1.1 * defaultMemoryCacheSize);
        int myBitmapPoolSize = (int) (1.1 * defaultBitmapPoolSize);

        XLog.debugTagged("WatchDa", "myMemoryCacheSize:" + myMemoryCacheSize + " ,  myBitmapPoolSize:" + myBitmapPoolSize);

        builder.setMemoryCache(new LruResourceCache(myMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(myBitmapPoolSize));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {

    }

}
