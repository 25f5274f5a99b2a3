package com.cydanix.zilib.ui.ninegrid;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Image interceptor
 */

public interface ImageInterceptor<T> {
    /**
     * 加载图片
     *
     * @param context
     * @param imageView
     * @param index
     * @param images
     */
    public boolean shouldIntercept(Context context, ImageView imageView, int index, List<T> images) ;
}
