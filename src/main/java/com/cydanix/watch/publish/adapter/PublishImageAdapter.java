/*
 * Shows a horizontal strip of photos from a list of image address strings and reports taps by
 * index. The adapter reads the list it was given on every count and bind. A caller that changes
 * that list in place and then refreshes therefore sees the change.
 */
package com.cydanix.watch.publish.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

/**
 * Horizontal list of the published item's photos.
 */
public class PublishImageAdapter extends RecyclerView.Adapter<PublishImageAdapter.PhotoViewHolder> {

    private Context context;

    private List<String> photos;

    private PhotoClickListener listener;

    public PublishImageAdapter(Context context, List<String> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder photoViewHolder, int position) {

        // Strings of length 0 or 1 start no image load.
        if (photos.get(position).length() > 1) {
            ImageLoader2.loadSimple(context, photos.get(position), photoViewHolder.photo);
        }

        photoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reports the index bound for this row; setListener must have been called before
                // any tap.
                listener.onPhotoClick(position);
            }
        });
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_publish_detael_image, viewGroup, false);

        return new PhotoViewHolder(view);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        QMUIRadiusImageView photo;

        public PhotoViewHolder(View itemView) {
            super(itemView);

            photo = itemView.findViewById(R.id.image);
        }
    }

    public void setListener(PhotoClickListener listener) {
        this.listener = listener;
    }

    public interface PhotoClickListener {

        void onPhotoClick(int position);
    }
}
