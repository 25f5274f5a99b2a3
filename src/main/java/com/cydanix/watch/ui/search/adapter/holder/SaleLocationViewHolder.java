/*
 * Fills a special-sale row that shows a location and a heat count, and reports its clicks.
 * bindMain loads the cover and writes brand, native model name, discounted price, province plus
 * city and quote count. It ends by calling bindClick, which rebuilds a click listener that
 * captures the current position and item. All clicks reach the listener with type code 0.
 */
package com.cydanix.watch.ui.search.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.SearchSale;
import com.cydanix.watch.ui.search.adapter2.SearchSaleAdapter;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class SaleLocationViewHolder extends SearchSaleAdapter.SaleViewHolder {
    private QMUIRadiusImageView imageView;
    private TextView brandNameView; // 品牌名称
    private TextView modeNameView; // 型号
    private TextView sellNameView; // 特卖
    private TextView locationView;  // 位置
    private TextView hotView; // 热度

    public SaleLocationViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.ivItemBigImage);
        brandNameView = itemView.findViewById(R.id.txt_brand_name);
        modeNameView = itemView.findViewById(R.id.txt_mode_name);
        sellNameView = itemView.findViewById(R.id.txt_sell_name);
        locationView = itemView.findViewById(R.id.txt_location);
        hotView = itemView.findViewById(R.id.txt_hot);
    }

    /**
     * The listener is rebuilt on each bind so a reused holder never reports the item it showed
     * before. It is set on the item view and also handed to the base class's setClickListener.
     */
    private void bindClick(final int position, final SearchSale.DataBean item) {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemView == v) {
                    if (listener != null) {
                        listener.onItemClick(position,item,0,SaleLocationViewHolder.this);
                    }
                } else {
                    onItemClick(v, position, item);
                }
            }
        };
        itemView.setOnClickListener(clickListener);
        setClickListener(clickListener);
    }


    @Override
    public void bindMain(int position, SearchSale.DataBean item) {

        // The image view's context serves both the image load and the currency string resource
        // lookup.
        final Context context  = imageView.getContext();

        ImageLoader2.loadSimple(context,item.getCover(),imageView);

        brandNameView.setText(item.getBrandName());
        modeNameView.setText(item.getGoodsNativeName());


        // The text is the label, then the tip_money_syntax string, then priceDiscount exactly as
        // it arrives, with no space between the last two.
        sellNameView.setText(String.format("特卖价 %s%s", context.getResources().getString(R.string.tip_money_syntax),item.getPriceDiscount()));


        // Province and city are joined with no separator.
        locationView.setText(String.format("%s%s",item.getProvince(),item.getCity()));

        hotView.setText(item.getQuoteNum());

        bindClick(position, item);
    }

    @Override
    public void onItemClick(View view, int position, SearchSale.DataBean item) {
        // This sends the same code 0 as a direct item-view click, so every click path from this
        // holder looks alike to the listener.
        if (listener != null) {
            listener.onItemClick(position, item, 0, this);
        }
    }
}
