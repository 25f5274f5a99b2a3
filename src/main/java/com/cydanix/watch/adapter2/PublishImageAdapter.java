/*
 * Binds upload items into an image grid where each cell is a square a third of the width set by
 * setWidth. getItemViewType marks the last item as an add button while ImageSelection has free
 * slots. onCreateViewHolder turns that type into an AddImageHolder, which shows the add drawable
 * instead of loading the item's image. Clicks go to the shared item click listener with type 1 for
 * a picture and 0 for the add button.
 */
package com.cydanix.watch.adapter2;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.module.community.generate.upload.ImageSelection;
import com.cydanix.watch.module.community.generate.upload.UploadItem;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.log.XLog;

public class PublishImageAdapter extends SimpleRecyclerAdapter<UploadItem, PublishImageAdapter.ImageHolder> {
    private final static String TAG = "PublishImageAdapter";

    private int totalWidth;
    private int itemSize;
    /**
     * Instance finals initialised with constants are compile-time constants, which is what lets
     * onCreateViewHolder use them as case labels.
     */
    private final int viewTypeImage = 0;
    private final int viewTypeAdd = 1;
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_EXTRA = 2;
    public static final int TYPE_FOOTER = 3;

    public PublishImageAdapter(Context context) {
        super(context);
        itemSize = DensityUtil.dpToPx(context, itemSize);
    }

    @Override
    public int getItemViewType(int position) {

        // For example, with three items and one free slot position 2 gets viewTypeAdd; once no
        // slots remain, every position including the last is an ordinary image.
        if (position == items.size() - 1 && ImageSelection.getRemainingSlots() > 0) {
            return viewTypeAdd;
        }
        return viewTypeImage;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_grid_image;
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        XLog.debugTagged(TAG, "onBindViewHolder : " + position);

        holder.bind(position);
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.ivPublishImage);
        }

        protected void resizeItem() {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) image.getLayoutParams();
            XLog.debugTagged("NineGridImageAdapter",
                    itemSize + " * " + itemSize + "   total:" + totalWidth);
            params.width = itemSize;
            params.height = itemSize;
            image.setLayoutParams(params);
        }

        public void bind(final int position) {
            ImageLoader2.loadSized(context, items.get(position).getPath(), image, itemSize, itemSize);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getOnItemClickListener() != null) {
                        getOnItemClickListener().onItemClick(position, items.get(position), 1, ImageHolder.this);
                    }
                }
            });
        }
    }

    public class AddImageHolder extends ImageHolder {

        public AddImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(final int position) {
            // The add button reuses the layout's image view, so no image is loaded for this
            // position even though an item backs it.
            image.setImageResource(R.drawable.ucg_btn_add);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getOnItemClickListener() != null) {
                        getOnItemClickListener().onItemClick(position, items.get(position), 0, AddImageHolder.this);
                    }
                }
            });
        }
    }

    public void setWidth(int width) {
        this.totalWidth = width;
        // A 1080 px width gives 360 px cells; the remainder of a width not divisible by three is
        // dropped.
        itemSize = this.totalWidth / 3;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The null parent means the root layout params in the item XML are not applied.
        View itemView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        switch (viewType) {
            case viewTypeImage:
                return new ImageHolder(itemView);
            case viewTypeAdd:
                return new AddImageHolder(itemView);
        }
        // Any view type other than the two known ones falls back to a plain image holder.
        return new ImageHolder(itemView);
    }

    @Override
    public ImageHolder createViewHolder(View view) {
        return new ImageHolder(view);
    }

}
