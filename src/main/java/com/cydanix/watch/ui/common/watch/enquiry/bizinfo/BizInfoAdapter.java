/*
 * Horizontal avatar adapter that keeps one item enlarged and bordered as the selection. The
 * selection is held as a position plus the view that shows it. selectItem first shrinks the
 * previous view through resetSelectedItem, then enlarges the new one with applyBorder. The first
 * time position 0 is bound with nothing selected, its view becomes the default selection.
 */
package com.cydanix.watch.ui.common.watch.enquiry.bizinfo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.zilib.util.common.DensityUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class BizInfoAdapter extends SimpleRecyclerAdapter<String, BizInfoAdapter.ImageViewHolder> {

    private boolean circular;

    /**
     * -1 means nothing is selected yet. Together with a null selectedView, this lets bind pick the
     * default selection.
     */
    private int selectedPosition = -1;

    private final int itemSize = 270;

    private View selectedView;

    /**
     * These sizes start as dp values, and the constructor replaces each one with the result of
     * DensityUtil.dp2px.
     */
    private int selectedSize = 80;

    private int normalSize = 40;

    private int borderWidth = 2;


    public BizInfoAdapter(Context c) {
        super(c);
        selectedSize = DensityUtil.dp2px(c,selectedSize);
        normalSize = DensityUtil.dp2px(c,normalSize);
        borderWidth = DensityUtil.dp2px(c,borderWidth);
    }

    /**
     * Needs selectedView to be set first, as bind does before calling it.
     */
    private void selectInitialItem(){
        resetSelectedItem();

        selectedPosition = 0;

        QMUIRadiusImageView image = selectedView.findViewById(R.id.ivInItem);
        applyBorder(image);

    }

    /**
     * Falls back to 0 when the stored index is out of range. With five items, both -1 and 5 give
     * 0.
     */
    int getSelectedPosition(){
        if(selectedPosition<0||selectedPosition>=items.size()){
            return 0;
        }

        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public ImageViewHolder createViewHolder(View view) {
        return new ImageViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_image_biz;
    }

    public void setCircle(boolean circle) {
        this.circular = circle;
    }

    /**
     * Does nothing until something has been selected. It leaves the selection fields unchanged,
     * because callers overwrite them afterwards.
     */
    public void resetSelectedItem() {
        if(selectedPosition!=-1&&selectedView!=null){
            QMUIRadiusImageView image = selectedView.findViewById(R.id.ivInItem);
            ViewGroup.LayoutParams params  = image.getLayoutParams();

            params.height = normalSize;
            params.width = normalSize;
            image.setLayoutParams(params);
            image.setBorderWidth(0);
        }
    }

    public void selectItem(int position,View view) {
        resetSelectedItem();

        selectedPosition = position;
        selectedView = view;

        QMUIRadiusImageView image = view.findViewById(R.id.ivInItem);

        applyBorder(image);

    }

    public void applyBorder(QMUIRadiusImageView image){
        ViewGroup.LayoutParams params  = image.getLayoutParams();
        params.height = selectedSize;
        params.width = selectedSize;
        image.setLayoutParams(params);
        image.setBorderWidth(borderWidth);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        private QMUIRadiusImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivInItem);

            // circular is read only here, so setCircle has to be called before view holders are
            // created.
            if (circular) {
                image.setCircle(true);
            }
        }

        void bind(final int position) {

            ImageLoader2.loadSized(context, items.get(position), image, itemSize, itemSize);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        getListener().onItemClick(position, items.get(position), position, ImageViewHolder.this);
                    }
                }
            });

            // The default selection happens at most once: afterwards selectedView is non-null, so
            // rebinding position 0 skips this.
            if (position == 0 && selectedPosition == -1&&selectedView==null) {
                selectedView = itemView;
                selectInitialItem();
            }

        }
    }
}
