package com.cydanix.zilib.ui.ninegrid;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Image loader 2.
 */

public interface  ImageLoader2<T> {
    /**
     * 加载图片
     *
     * @param context
     * @param imageView
     * @param index
     * @param images
     */
    public void loadImage(Context context, ImageView imageView, int index, List<T> images) ;
}
