/*
 * Shows a list of image sources given as strings as thumbnails, using item_layout_horizontal_image
 * for each row and loading every image through ImageLoader2 at 270 by 270. Clicks on an image go
 * to the listener held by SimpleRecyclerAdapter, and setCircle decides whether holders created
 * afterwards draw round images.
 */
package com.cydanix.watch.ui.common.watch.sku.baseinfo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

/**
 * Description : SkuImage的图片 RecyclerView Adapter
 */

public class SkuImageAdapter extends SimpleRecyclerAdapter<String, SkuImageAdapter.ImageHolder> {

    // 图片尺寸
    private final int imageSize = 270;

    /**
     * Read only in the ImageHolder constructor. setCircle affects holders created after the call;
     * existing holders keep their shape.
     */
    private boolean circle;

    public SkuImageAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, final int position) {
        // imageSize is passed as both width and height, so every thumbnail is requested at 270 by
        // 270.
        ImageLoader2.loadSized(context, items.get(position), holder.imageView, imageSize, imageSize);

        // Each bind sets a new listener that reads getListener at click time. A listener
        // registered after binding still gets clicks, and a click does nothing while none is set.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onItemClick(position, items.get(position), position , holder);
                }
            }
        });
    }

    @Override
    public ImageHolder createViewHolder(View view) {
        return new ImageHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_horizontal_image;
    }

    public class ImageHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivInItem);

            // Rounding is applied only when the layout's view is a QMUIRadiusImageView. For any
            // other ImageView the circle flag has no effect.
            if(imageView instanceof QMUIRadiusImageView && circle){
                QMUIRadiusImageView qmuiRadiusImageView = (QMUIRadiusImageView)imageView;
                qmuiRadiusImageView.setCircle(true);
            }
        }
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }
}
