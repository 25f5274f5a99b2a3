/*
 * Fills a price-reduction sale row and reports its clicks. bindMain loads the cover and writes
 * brand, model, discount and claim count. It then computes the reduction as business price minus
 * discounted price and shows the discounted price. Finally it wires clicks and toggles the
 * sold-out label. Every click ends in a listener callback with type code 2.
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
import com.cydanix.zilib.view.ViewUtils2;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.Locale;

public class SaleReducePriceViewHolder extends SearchSaleAdapter.SaleViewHolder {
    private QMUIRadiusImageView imageView;
    private TextView newTagView; // 新上
    private TextView brandNameView; // 品牌名称
    private TextView modeNameView; // 型号
    private TextView sellNameView; // 折扣
    private TextView numView;  // 领取
    private TextView priceView; // 优惠价位
    private TextView reducePriceView; // 减价金额

    private View soldOutView; // 商品已全部出售

    public SaleReducePriceViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.ivItemBigImage);
        newTagView = itemView.findViewById(R.id.txt_new);
        brandNameView = itemView.findViewById(R.id.txt_brand_name);
        modeNameView = itemView.findViewById(R.id.txt_mode_name);
        sellNameView = itemView.findViewById(R.id.txt_sell_name);
        numView = itemView.findViewById(R.id.txt_num);
        priceView = itemView.findViewById(R.id.txt_sell_price);
        reducePriceView = itemView.findViewById(R.id.tvReducePrice);

        soldOutView = itemView.findViewById(R.id.ivLabelSKUNotSell);
    }


    /**
     * The listener is rebuilt on every bind so the captured position and item match what is shown.
     * Item-view clicks go to the listener directly and others go through onItemClick, both with
     * code 2.
     */
    private void bindClick(final int position, final SearchSale.DataBean item) {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemView == v) {
                    if (listener != null) {
                        listener.onItemClick(position, item, 2, SaleReducePriceViewHolder.this);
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

        String discount= String.format("%s折", DiscountFormatter.formatDiscount(item.getDiscountLow()));

        sellNameView.setText(String.format("%s",discount));

        // collectNum is parsed to an int and printed with %d under the default locale, after the
        // claim label and a line break.
        numView.setText(String.format(Locale.getDefault(),"领取\n%d", NumberUtils.IntParser.parseInt(item.getCollectNum())));

        // The reduction is computed in whole units. For example, priceBiz "5000" and priceDiscount
        // "4200" give 800, which is shown as formatPriceShort("800") followed by the coupon
        // suffix.
        int price =  NumberUtils.IntParser.parseInt(item.getPriceBiz())-NumberUtils.IntParser.parseInt(item.getPriceDiscount());

        TextViewHelper.setText(reducePriceView,String.format("%s元优惠券",NumberUtils.PriceFormatter.formatPriceShort(""+price)));

        // The large price shows the discounted price itself, not the reduction.
        TextViewHelper.setText(priceView, String.format("%s", NumberUtils.PriceFormatter.formatPrice(item.getPriceDiscount())));

        XLog.debugTagged("xxxxxx","realPrice:"+price);

        bindClick(position, item);

        // Both branches are needed: otherwise a holder last bound to a sold-out item would keep
        // the label when bound to one still on sale.
        if(item.isSellOut()) {
            ViewUtils2.show(soldOutView);
        } else {
            ViewUtils2.hide(soldOutView);
        }

    }

    @Override
    public void onItemClick(View view, int position, SearchSale.DataBean item) {

        // Nothing is sent while no listener is set.
        if (listener != null) {
            listener.onItemClick(position, item, 2, this);
        }
    }
}
