/*
 * Fills a discount-coupon sale row from a SearchSale.DataBean and reports its clicks. The
 * constructor looks up the child views once. bindMain loads the cover and writes brand, model,
 * discount, claim count and a computed price, then calls bindClick. bindClick rebuilds the click
 * listener on every bind so that it captures the current position and item. Every click it
 * receives ends in a listener callback with type code 1.
 */
package com.cydanix.watch.ui.search.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.SearchSale;
import com.cydanix.watch.ui.search.adapter2.SearchSaleAdapter;
import com.cydanix.watch.ui.transaction.license.DiscountFormatter;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.TextViewHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class SaleDiscountViewHolder extends SearchSaleAdapter.SaleViewHolder {
    private QMUIRadiusImageView imageView;
    private TextView newTagView; // 新上
    private TextView brandNameView; // 品牌名称
    private TextView modeNameView; // 型号
    private TextView sellNameView; // 折扣
    private TextView numView;  // 领取
    private TextView priceView; // 优惠价位

    public SaleDiscountViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.ivItemBigImage);
        newTagView = itemView.findViewById(R.id.txt_new);
        brandNameView = itemView.findViewById(R.id.txt_brand_name);
        modeNameView = itemView.findViewById(R.id.txt_mode_name);
        sellNameView = itemView.findViewById(R.id.txt_sell_name);
        numView = itemView.findViewById(R.id.txt_num);
        priceView = itemView.findViewById(R.id.txt_sell_price);
    }

    private void bindClick(final int position, final SearchSale.DataBean item) {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the row itself calls the listener directly. Clicks from other views
                // that the base class's setClickListener attached this listener to go through
                // onItemClick.
                if (itemView == v) {
                    if (listener != null) {
                        listener.onItemClick(position, item, 1, SaleDiscountViewHolder.this);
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
        ImageLoader2.loadSimple(imageView.getContext(),item.getCover(),imageView);

        // Brand and series are joined with no separator, as are getAttrSexName and
        // getGoodsNativeName on the next line.
        brandNameView.setText(item.getBrandName() + item.getSeriesName());
        modeNameView.setText(item.getAttrSexName() + item.getGoodsNativeName());

        sellNameView.setText(String.format("%s折券", DiscountFormatter.formatDiscount(item.getDiscountLow())));

        numView.setText(String.format("领取\n%s",item.getObtainVolumeNum()));

        // This is the product of the parsed discountLow and priceBiz. For example, "0.8" and
        // "1000" give 800.0, which the next line passes to formatPrice as the text "800.0".
        float price = NumberUtils.IntParser.parseFloat(item.getDiscountLow())* NumberUtils.IntParser.parseFloat(item.getPriceBiz());

        TextViewHelper.setText(priceView, String.format("%s", NumberUtils.PriceFormatter.formatPrice(""+price)));

        XLog.debugTagged("xxxxxx","SaleDiscountViewHolder");

        bindClick(position, item);
    }

    @Override
    public void onItemClick(View view, int position, SearchSale.DataBean item) {
        // Code 1 is the same code a direct row click sends, so the listener sees one call shape.
        // Nothing is sent while no listener is set.
        if (listener != null) {
            listener.onItemClick(position, item, 1, this);
        }
    }
}
