/*
 * Feeds a ViewPager with prebuilt ImageViews, one page per list entry. instantiateItem takes the
 * view at the page index, starts loading the URL at that same index into it and attaches it to the
 * container, and destroyItem detaches it again. The view itself is the page key, so
 * isViewFromObject is an identity check. The two lists must be index-aligned, with at least as
 * many URLs as views.
 */
package com.cydanix.watch.module.community.ugc;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydanix.watch.data.images.ImageLoader2;

import java.util.List;

/**
 * 图片分页器
 */
public class ImagePagerAdapter extends PagerAdapter {

    private List<ImageView> imageViews;
    private List<String> imageUrls;
    private Context context;

    public ImagePagerAdapter(Context context, List<ImageView> imageViews, List<String> imageUrls) {
        this.context = context;
        this.imageViews = imageViews;
        this.imageUrls = imageUrls;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        ImageView imageView = imageViews.get(position);
        ImageLoader2.loadSimple(context, imageUrls.get(position), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
