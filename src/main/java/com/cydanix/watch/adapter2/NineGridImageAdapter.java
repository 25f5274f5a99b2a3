/*
 * Shows image URLs in a grid whose cells are sized in code. Each view holder sets its image view's
 * width and height to itemSize when it is created, and each bind loads the URL at that same size,
 * cropped when setCrop(true) was called. setTotalCount sets itemSize, so it has to be called
 * before the grid creates its holders; holders created earlier keep the size they were given. Taps
 * forward the position and the URL to the adapter's listener.
 */
package com.cydanix.watch.adapter2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.log.XLog;

public class NineGridImageAdapter extends SimpleRecyclerAdapter<String, NineGridImageAdapter.GridViewHolder> {

    private Drawable placeholder;
    private int columns = 3;
    private int itemSize;
    private int totalCount;
    private boolean crop;

    public NineGridImageAdapter(Context context) {
        super(context);

        // At this point itemSize still holds its default 0, so 0 is the value passed for
        // conversion.
        itemSize = DensityUtil.dp2px(context, itemSize);
        placeholder = context.getResources().getDrawable(R.drawable.bg_simple_gray);
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, final int position) {
        String url = items.get(position);
        ImageLoader2.loadSizedWithFade(context, url, holder.imageView, itemSize, itemSize, crop);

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
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        return new GridViewHolder(view);
    }

    public void setTotalCount(int total) {
        this.totalCount = total;
        // Example: setTotalCount(900) gives itemSize 300 whatever the columns value is; the total
        // is also kept for the debug log.
        itemSize = total / 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_grid_image;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public GridViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivPublishImage);

            applyItemSize();
        }

        protected void applyItemSize() {
            // The cast assumes the image view sits in a ConstraintLayout in item_grid_image; any
            // other params type throws ClassCastException.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            XLog.debugTagged("NineGridImageAdapter", itemSize + " * " + itemSize + "   total:" + totalCount);

            params.width = itemSize;
            params.height = itemSize;
            imageView.setLayoutParams(params);
        }
    }
}
