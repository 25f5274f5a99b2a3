/*
 * Builds match-parent, center-cropped ImageViews for the image pager, one per URL and in input
 * order, so view i of the result pairs with URL i of the input. When StringUtils.isEmpty reports
 * the URL list empty, the result is a new empty list and no views are made.
 */
package com.cydanix.watch.module.community.ugc;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydanix.zilib.util.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageViewFactory {

    public static ImageView createImageView(Context context, String url) {
        ImageView iv = new ImageView(context);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return iv;
    }

    public static List<ImageView> createImageViews(Context context, List<String> imageUrls) {
        if (StringUtils.isEmpty(imageUrls)) {
            return new ArrayList<ImageView>();
        }
        List<ImageView> imageViews = new ArrayList<>();
        for (String url : imageUrls) {
            ImageView imageView = createImageView(context, url);
            imageViews.add(imageView);
        }
        return imageViews;
    }
}
