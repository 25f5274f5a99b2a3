package com.cydanix.watch.module.community;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cydanix.zilib.log.XLog;

/**
 * Holds the bounds and target view captured at creation. The drawable is fitted into width x
 * height.
 */
class ImageFragment$BigImageTarget extends SimpleTarget<Drawable> {
  final ImageFragment fragment;
  final String imageUrl;
  final int width;
  final int height;
  final ImageView imageView;

  ImageFragment$BigImageTarget(ImageFragment fragment, String imageUrl, int width, int height, ImageView imageView) {
    this.fragment = fragment;
    this.imageUrl = imageUrl;
    this.width = width;
    this.height = height;
    this.imageView = imageView;
  }

  @Override
  public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
    int targetWidth = drawable.getIntrinsicWidth();
    int targetHeight = drawable.getIntrinsicHeight();
    XLog.debugTagged("ImageFragment", "big image:" + targetWidth + " * " + targetHeight + "   url:" + imageUrl);
    int scaledWidth = width;
    int scaledHeight = height;
    // Example: bounds 1080x1920 and image 2000x1000 give expectHeight 1080*1000/2000 = 540, which
    // fits, so the result is 1080x540. An image of 1000x3000 gives 3240, which exceeds 1920, so
    // the width becomes 1920*1000/3000 = 640. Integer division truncates.
    int expectHeight = (scaledWidth * targetHeight / targetWidth);
    if (expectHeight > scaledHeight) {
      scaledWidth = scaledHeight * targetWidth / targetHeight;
    } else {
      scaledHeight = expectHeight;
    }

    // Scale to fit within the given bounds, keeping the aspect ratio.
    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();

    layoutParams.height = scaledHeight;
    layoutParams.width = scaledWidth;

    imageView.setLayoutParams(layoutParams);
    imageView.setImageDrawable(drawable);
  }
}
