/*
 * Lists the goods attached to a PGC item in a vlayout linear section. Each row shows the good's
 * native brand name, its native good name and a square thumbnail. A tap is forwarded to the item
 * listener set on AbstractListAdapter, along with the row position and the good.
 */
package com.cydanix.watch.module.community.pgc;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.PGCDetailData;
import com.cydanix.zilib.ui.adapter.AbstractListAdapter;
import com.cydanix.zilib.util.common.DensityUtil;

public class PGCGoodAdapter extends AbstractListAdapter<PGCDetailData.Good, PGCGoodAdapter.GoodViewHolder> {

    /**
     * Thumbnail edge in dp. The constructor converts it to pixels, and the same value is used for
     * both width and height.
     */
    private int imageSize = 60;

    public PGCGoodAdapter(Context context, LinearLayoutHelper linearLayoutHelper) {
        super(context, linearLayoutHelper);
        imageSize = DensityUtil.dp2px(context, imageSize);
    }

    @Override
    public void onBindViewHolder(@NonNull GoodViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public GoodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false));
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pgc_detail_good;
    }

    public class GoodViewHolder extends RecyclerView.ViewHolder {
        private TextView brandView;
        private TextView nameView;
        private ImageView iconView;

        public GoodViewHolder(View itemView) {
            super(itemView);
            brandView = (TextView) itemView.findViewById(R.id.tvPGCGoodBrand);
            nameView = (TextView) itemView.findViewById(R.id.tvPGCGoodName);
            iconView = (ImageView) itemView.findViewById(R.id.ivPGCGoodIcon);
        }

        /**
         * Reads the good at the bound position from the adapter's items. Each bind installs a new
         * click listener that captures that position and good. A tap is ignored when no item
         * listener is set, and 0 is passed as the extra argument.
         */
        void bind(final int position) {
            final PGCDetailData.Good good = items.get(position);
            brandView.setText(good.getBrandNameNative());
            nameView.setText(good.getGoodNameNative());

            ImageLoader2.loadSized(context, good.getImageDefault(), iconView, imageSize, imageSize);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getItemListener() != null) {
                        getItemListener().onItemClick(position, good, 0, GoodViewHolder.this);
                    }
                }
            });
        }
    }
}
