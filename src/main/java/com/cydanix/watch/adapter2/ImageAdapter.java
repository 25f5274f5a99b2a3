/*
 * Binds a list of ImageBean items to image tiles, loads each bean's getImage through ImageLoader2
 * and forwards taps to the adapter's listener. Circle, corner radius and ratio are applied once,
 * in the ImageViewHolder constructor, so their setters only affect holders created afterwards.
 * centerCrop is read at every bind, so it also affects rows bound later from existing holders. Set
 * the shape options before the list first creates its views.
 */
package com.cydanix.watch.adapter2;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.sang.ImageBean;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class ImageAdapter extends SimpleRecyclerAdapter<ImageBean, ImageAdapter.ImageViewHolder> {

    private String logTag = "EasyImageAdapter";
    private boolean centerCrop = true;
    private boolean circle;

    /**
     * The ratio is written into the ConstraintLayout dimensionRatio, where a single number means
     * width over height; the default 1 gives square tiles.
     */
    private float ratio = 1;
    private int cornerRadius;

    public ImageAdapter(Context context) {
        super(context);
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    public void setCenterCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        holder.loadImage(position);
    }

    @Override
    public ImageViewHolder createViewHolder(View view) {
        return new ImageViewHolder(view);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_autosize_single_image;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);

            imageView = (ImageView) view.findViewById(R.id.imageView);

            // Circle and corner radius apply only when the layout's image view is a
            // QMUIRadiusImageView; a plain ImageView ignores them.
            if (imageView instanceof QMUIRadiusImageView) {
                ((QMUIRadiusImageView) imageView).setCircle(circle);
            }

            applyRatio(imageView);
            applyCornerRadius(imageView);
        }

        private void applyRatio(ImageView imageView) {
            if (imageView == null) return;
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) params).dimensionRatio = "" + ratio;
            }
            imageView.setLayoutParams(params);
        }

        private void applyCornerRadius(ImageView imageView) {
            if (imageView instanceof QMUIRadiusImageView) {
                ((QMUIRadiusImageView) imageView).setCornerRadius(cornerRadius);
            }
        }

        private void loadImage(final int position) {
            final ImageBean bean = items.get(position);

            if (centerCrop) {
                // centerCrop true uses the thumbnail loader and false the simple loader; how each
                // one scales the image is decided inside ImageLoader2.
                ImageLoader2.loadThumbnail(context, bean.getImage(), imageView);
            } else {
                ImageLoader2.loadSimple(context, bean.getImage(), imageView);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        // Unlike the other adapters in this package, the third argument is 0
                        // rather than the position. The tap does nothing while no listener is set.
                        getListener().onItemClick(position, bean, 0, ImageAdapter.ImageViewHolder.this);
                    }
                }
            });
        }
    }

}
