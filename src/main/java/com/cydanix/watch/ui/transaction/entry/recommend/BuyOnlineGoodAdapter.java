/*
 * Shows a list of FengBrandInfo entries as cards, each with a cover image, title, subtitle,
 * discount text and base price. The base adapter supplies the row layout id and the items list.
 * onBindViewHolder hands the position to the holder, which reads the entry at that position, fills
 * the views and forwards taps to the adapter's listener.
 */
package com.cydanix.watch.ui.transaction.entry.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.sang.FengBrandInfo;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.zilib.view.TextViewHelper;

public class BuyOnlineGoodAdapter
        extends SimpleRecyclerAdapter<FengBrandInfo, BuyOnlineGoodAdapter.GoodViewHolder> {

    public BuyOnlineGoodAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_buy_online_good;
    }

    @Override
    public GoodViewHolder createViewHolder(View view) {
        return new GoodViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodViewHolder viewHolder, int i) {
        viewHolder.bind(i);
    }

    public class GoodViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView subtitleView;
        private TextView discountView;
        private TextView priceView;
        private ImageView coverView;

        /**
         * Looks up all five views once when the row is created, so bind only has to assign content
         * when a recycled row is reused for another position.
         */
        public GoodViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tvGoodName);
            subtitleView = itemView.findViewById(R.id.tvGoodSubName);
            discountView = itemView.findViewById(R.id.tvDiscountInfo);
            priceView = itemView.findViewById(R.id.tvPriceInfo);
            coverView = itemView.findViewById(R.id.ivGoodCover);
        }

        /**
         * A new click listener is set on every bind because rows are recycled, and the captured
         * position and item must match the entry now shown. The listener is read at click time, so
         * one set after binding still receives taps, and a null listener makes the tap do nothing.
         */
        void bind(int position) {
            FengBrandInfo item = items.get(position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        getListener().onItemClick(position, item, 0, GoodViewHolder.this);
                    }
                }
            });
            ImageLoader2.loadSimple(context, item.getAdPic(), coverView);
            TextViewHelper.setText(titleView, item.getTitle());
            TextViewHelper.setText(subtitleView, item.getSubTitle());
            TextViewHelper.setText(discountView, item.getCutMoney());
            TextViewHelper.setText(priceView, item.getBasePrice());
        }
    }
}
