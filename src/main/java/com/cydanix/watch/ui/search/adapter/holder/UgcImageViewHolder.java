/*
 * Shows the first picture of a UGC item in a large image view. bindMain only swaps in a gray
 * placeholder. The real picture is fetched in bindExtra through the static loadImage helper, which
 * resolves the URL and hands it to Glide. Clicks on the picture reach the listener with code 10.
 */
package com.cydanix.watch.ui.search.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.SearchUGC;
import com.cydanix.watch.ui.search.adapter2.SearchUgcAdapter.UgcViewHolder;
import com.cydanix.zilib.log.XLog;

import java.util.List;

public class UgcImageViewHolder extends UgcViewHolder {
    private ImageView imageView; // 大图
    private Drawable placeholderDrawable; //占位图片

    public UgcImageViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.ivItemBigImage);
        // 初始化占位图
        placeholderDrawable = ZiApp.getInstance().getResources().getDrawable(R.drawable.bg_simple_gray);
    }

    @Override
    public void bindExtra(int position, SearchUGC.DataBean item) {
        super.bindExtra(position, item);
        String imageUrl = getFirstImage(item);
        // skipMemoryCache is false here, so Glide's memory cache is used for these rows.
        loadImage(imageView.getContext(), imageUrl, imageView, false);
        XLog.debugTagged("WatchDa", "Pos " + position + " loading image");
    }

    @Override
    public void bindMain(final int position, SearchUGC.DataBean item) {
        super.bindMain(position,item);
        // Clears whatever picture a reused holder showed before. The item's own image appears only
        // once bindExtra runs.
        imageView.setImageDrawable(placeholderDrawable);
    }

    /**
     * 第一张图片，没有图片时返回空字符串
     */
    protected String getFirstImage(SearchUGC.DataBean item) {
        List<String> imageList = item.getImages();
        // A null or empty list gives an empty string, which loadImage still passes on because it
        // returns early only on null.
        if (imageList != null && !imageList.isEmpty()) {
            return imageList.get(0);
        } else {
            return "";
        }
    }

    public void hideImage() {
        imageView.setVisibility(View.GONE);
    }

    public void showImage() {
        imageView.setVisibility(View.VISIBLE);
    }

    public static void loadImage(Context context, String url, ImageView target, boolean skipMemoryCache) {
        if (url == null) {
            return;
        }
        url = ImageLoader2.resolveUrlWithFlag(url, true, true);

        // Glide shows the gray placeholder while loading, keeps both the original and the
        // transformed data on disk, and loads a thumbnail at one tenth of the size first.
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.drawable.bg_simple_gray)
                        .skipMemoryCache(skipMemoryCache)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
                .thumbnail(0.1F)
                .into(target);
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void onItemClick(View view, int itemPosition, SearchUGC.DataBean item) {
        // Only picture clicks produce a callback. Code 10 differs from the codes 0 and 1 used by
        // the text and footer holders.
        if (view == imageView) {
            if (listener != null) {
                listener.onItemClick(itemPosition, item, 10, this);
            }
        }
    }
}
