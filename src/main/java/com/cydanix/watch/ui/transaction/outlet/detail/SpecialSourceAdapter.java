/*
 * Shows a list of image strings in a RecyclerView, one image per item, through
 * SimpleRecyclerAdapter. Each bind loads the image and can apply horizontal spacing based on the
 * position and item count. It forwards image clicks to the adapter's listener with the position
 * and item string. A fixed item size, when set, is applied to each image as its holder is created.
 */
package com.cydanix.watch.ui.transaction.outlet.detail;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.adapter2.HorizontalSpacingDecorator;

public class SpecialSourceAdapter extends SimpleRecyclerAdapter<String, SpecialSourceAdapter.ImageViewHolder> {

    private int itemHeight;
    private int itemWidth;

    /**
     * Defaults to true; when false, onBindViewHolder skips the horizontal spacing call.
     */
    private boolean showAnimation = true;

    public SpecialSourceAdapter(Context context) {
        super(context);
    }


    /**
     * Only affects holders created after this call, since the size is applied in the
     * ImageViewHolder constructor. Both values must be positive to take effect.
     */
    public void setItemSize(int width,int height) {
        this.itemHeight = height;
        this.itemWidth = width;
    }

    @Override
    public ImageViewHolder createViewHolder(View view) {
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        Log.e("onBindViewHolder----", items.get(position));
        ImageLoader2.loadSimple(context,items.get(position), holder.image);
        if (showAnimation) {
            // Passes the item view, total count and position, so the spacing can differ for items
            // at either end.
            HorizontalSpacingDecorator.applyHorizontalSpacing(holder.itemView, getItemCount(), position);
        }

        // A new listener is set on every bind and captures the position of that bind.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onItemClick(position, items.get(position), position, holder);
                }
            }
        });
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_single_big_image;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivInItem);
            if (itemHeight > 0 && itemWidth > 0) {
                // The cast requires the image's parent in the item layout to be a
                // ConstraintLayout.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) image.getLayoutParams();
                params.width = itemWidth;
                params.height = itemHeight;
                image.setLayoutParams(params);
            }

        }
    }
}
