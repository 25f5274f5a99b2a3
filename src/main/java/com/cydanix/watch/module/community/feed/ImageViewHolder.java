/*
 * Shows the first image of a post in one big ImageView. Binding is split in two: updateChildren
 * shows a placeholder drawable at once, and bindChildren, which the adapter skips while scrolling,
 * loads the real image through Glide. The static loadImage does the actual loading, and subclasses
 * change which URL is loaded by overriding getFirstImageUrl.
 */
package com.cydanix.watch.module.community.feed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.module.community.content.UgcListAdapter;
import com.cydanix.zilib.log.XLog;

import java.util.List;

public class ImageViewHolder extends UgcListAdapter.BaseViewHolder {
    private ImageView bigImage;
    private Drawable placeholder;
    public ImageViewHolder(View itemView) {
        super(itemView);
        bigImage = itemView.findViewById(R.id.ivItemBigImage);
        // Loaded once per holder from application resources and reused on every update.
        placeholder = ZiApp.getInstance().getResources().getDrawable(R.drawable.bg_simple_gray);
    }

    @Override
    public void updateChildren(int pos, UserProContent obj) {
        super.updateChildren(pos, obj);
        bigImage.setImageDrawable(placeholder);
    }

    @Override
    public void bindChildren(int pos, UserProContent obj) {
        super.bindChildren(pos, obj);
        String url = getFirstImageUrl(obj);
        // skipMemCache is false here, so Glide may serve the image from its memory cache.
        loadImage(bigImage.getContext(), url, bigImage, false);
        XLog.debugTagged("WatchDa", "Pos " + pos + " loading image");
    }

    public void hideImage(){
        bigImage.setVisibility(View.GONE);
    }
    public void showImage(){
        bigImage.setVisibility(View.VISIBLE);
    }
    @Override
    public void onItemClick(View view, int pos, UserProContent obj) {
        if( bigImage == view ) {
            if (adapter != null) {
                // Reports action type 10 to the listener, and only for clicks on the big image.
                adapter.onItemClick(pos, obj, 10, this);
            }
        }
    }

    public ImageView getBigImage(){
        return bigImage;
    }

    /**
     * A null url returns early and leaves the view as it is. Otherwise the URL is first rewritten
     * by resolveUrlWithFlag, then loaded with a placeholder, full disk caching and a thumbnail
     * request at 0.1 of full size shown first.
     */
    public static void loadImage(Context context, String url, ImageView view, boolean skipMemCache) {
        if (url == null) {
            return;
        }

        url = com.cydanix.watch.data.images.ImageLoader2.resolveUrlWithFlag(url, true, true);

        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.bg_simple_gray).skipMemoryCache(skipMemCache)
                .diskCacheStrategy(DiskCacheStrategy.ALL))
            .thumbnail(0.1f).into(view);
    }

    /**
     * Returns an empty string when the item has no files.
     */
    protected String getFirstImageUrl(UserProContent pro){
        List<String> files = pro.getUgcFileList();
        if( files != null && !files.isEmpty() ){
            return files.get(0);
        }
        return "";
    }
}
