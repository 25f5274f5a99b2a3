/*
 * Base class for the grid image adapter. A subclass must load one item into an image view, while
 * creating the view and the bind and long-press hooks have defaults it can override.
 */
package com.cydanix.zilib.ui.ninegrid;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * 九宫格图片适配器类
 */
public abstract class NineGridImageAdapter<T> {

    /**
     * 加载图片
     *
     * @param imageView
     * @param t
     */
    protected abstract void bindImage(Context context, ImageView imageView, T t);

    /**
     * create image view.
     *
     * @param context Context
     */
    protected ImageView createImageView(Context context) {
        // Returned as a plain ImageView, with center-crop scaling so each cell is filled and the
        // overflow trimmed.
        GridImageView iv = new GridImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setCurrMode(2);
        return iv;
    }


    /**
     * Hook with an empty default; index and list let an override see the neighbouring items.
     */
    protected void onImageBind(Context context, ImageView imageView, int index, List<T> list) {
        return;
    }

    /**
     * The default returns false and leaves the view untouched.
     */
    protected boolean onImageLongPress(Context context, ImageView imageView, int index, List<T> list) {
        return false;
    }
}
