/*
 * Thin static wrappers that load a URL into an ImageView through the data-layer ImageLoader2,
 * either as a fading load or as a thumbnail load for covers.
 */
package com.cydanix.watch.module.community.content;

import android.widget.ImageView;

public class ImageLoader2 {
    public static void loadImage(String url, ImageView image){
        com.cydanix.watch.data.images.ImageLoader2.loadWithFade(image.getContext(), url, image, true);
    }

    public static void loadCoverImage(String url, ImageView image){
        com.cydanix.watch.data.images.ImageLoader2.loadThumbnail(image.getContext(), url, image);
    }
}
