/*
 * RecyclerView adapter for the image load log. Each row shows an entry's type label coloured by
 * type, its URL, and a Glide thumbnail. The item list and context come from SimpleRecyclerAdapter,
 * and tapping a thumbnail forwards the entry to the listener set on the adapter.
 */
package com.cydanix.watch.debug.image;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.zilib.view.TextViewHelper;

public class ImageLogAdapter extends SimpleRecyclerAdapter<ImageLogEntry, ImageLogAdapter.ImageViewHolder> {

    public ImageLogAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        applyPosition(holder.itemView, position);
        holder.bindItem(position);
    }

    @Override
    public ImageViewHolder createViewHolder(View itemView) {
        return new ImageViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_debug_image_log;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {


        private ImageView imageView;
        private TextView typeView;
        private TextView urlView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            typeView = (TextView) itemView.findViewById(R.id.tvImageType);
            urlView = (TextView) itemView.findViewById(R.id.tvImageUrl);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }

        void bindItem(final int position) {
            final ImageLogEntry entry = items.get(position);
            applyTypeColor(entry.getType(), typeView);
            TextViewHelper.setText(typeView, entry.getType());
            TextViewHelper.setText(urlView, entry.getUrl());
            // The URL is resolved through ImageLoader2 before loading, while the label shows the
            // raw logged URL.
            String url = ImageLoader2.resolveUrlWithFlag(entry.getUrl(), true, false);
            // Thumbnails are decoded at 180×180, skip the memory cache and keep only the decoded
            // resource on disk. The gray placeholder shows while loading and the default watch
            // image shows on failure.
            Glide.with(context).load(url).apply(
                    new RequestOptions().error(R.drawable.no_watch_default)
                            .placeholder(R.drawable.bg_simple_gray)
                            .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE).override(180, 180)).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        // The listener is read at click time, so one set after binding still
                        // receives clicks. The item id passed is always 0.
                        getListener().onItemClick(position, entry, 0, ImageViewHolder.this);
                    }
                }
            });

        }

        /**
         * Starts from the theme red, which BIG keeps. MID, SMALL and ICON each get a fixed colour,
         * and any other type keeps the theme red.
         */
        void applyTypeColor(String type, TextView textView) {
            int c = context.getResources().getColor(R.color.theme_bright_red);
            if (type.equals(ImageLogEntry.TYPE_BIG)) {
                c = context.getResources().getColor(R.color.theme_bright_red);
            } else if (type.equals(ImageLogEntry.TYPE_MID)) {
                c = Color.parseColor("#ffcc3346");
            } else if (type.equals(ImageLogEntry.TYPE_SMALL)) {
                c = Color.parseColor("#ffbb5555");
            } else if (type.equals(ImageLogEntry.TYPE_ICON)) {
                c = Color.parseColor("#ffaa7777");
            }
            textView.setTextColor(c);
        }

    }

}
