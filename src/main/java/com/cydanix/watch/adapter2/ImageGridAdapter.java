/*
 * Shows a grid of image URLs. Each cell is first reset to the bg_simple_gray drawable, then its
 * image is loaded with a fade at the thumbnail_width_middle dimension for both width and height.
 * Cells are inflated from item_grid_image without a parent, and taps forward the position and the
 * URL to the adapter's listener.
 */
package com.cydanix.watch.adapter2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.images.ImageLoader2;

public class ImageGridAdapter extends SimpleRecyclerAdapter<String, ImageGridAdapter.GridViewHolder> {

    private Drawable placeholder;
    public ImageGridAdapter(Context context) {
        super(context);
        placeholder = context.getResources().getDrawable(R.drawable.bg_simple_gray);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, final int position) {
        String url = items.get(position);
        // Resetting the image first clears whatever a recycled cell showed before, so a cell with
        // an empty or null URL shows just the gray background.
        holder.imageView.setImageResource(R.drawable.bg_simple_gray);

        if (url == null || url.isEmpty()) {
            return;
        }

        int size = context.getResources().getDimensionPixelOffset(R.dimen.thumbnail_width_middle);
        ImageLoader2.loadSizedWithFade(context, url, holder.imageView, size, size, true);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onItemClick(position, items.get(position), position, holder);
                }
            }
        });
    }

    @Override
    public GridViewHolder createViewHolder(View view) {
        return new GridViewHolder(view);
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the root element's layout_width and layout_height, so
        // the RecyclerView's layout manager supplies default layout params for the cell.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        return new GridViewHolder(view);
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_grid_image;
    }


    public class GridViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public GridViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivPublishImage);
        }
    }
}
