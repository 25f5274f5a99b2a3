/*
 * Lists SpecialSource goods on the recommend screen, with one holder per source type: quote rows,
 * discount coupon cards, and online-shopping cards that show a fixed reduction. getItemViewType
 * maps each item's type through SourceTypeHelper, and onCreateViewHolder inflates the matching
 * layout. Each holder's bind calls up the chain, so the base holder sets the tap handler and
 * sold-out state before subclasses fill their views. compactMode and showHongKongTag are read at
 * bind time, so changing them affects rows bound afterwards.
 */
package com.cydanix.watch.ui.transaction.entry.recommend;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.market.check.SourceTypeHelper;
import com.cydanix.watch.ui.transaction.entry.market.MarketStatusUtil;
import com.cydanix.watch.ui.transaction.license.DiscountFormatter;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.Locale;

/** 推荐界面的商品列表 */
public class SpecialSaleAdapter
        extends SimpleRecyclerAdapter<SpecialSource, SpecialSaleAdapter.BaseSaleViewHolder> {

    /**
     * Type codes returned by getItemViewType and read by onCreateViewHolder and the span lookup.
     * getItemViewType produces only TYPE_QUOTE, TYPE_DISCOUNT and TYPE_ONLINE.
     */
    private static final int TYPE_NORMAL      = 0;
    private static final int TYPE_SALE        = 1;
    private static final int TYPE_QUOTE       = 3;
    private static final int TYPE_DISCOUNT    = 4;
    private static final int TYPE_ONLINE      = 5;
    /**
     * When true, discount cards prefix their coupon line with the Hong Kong tag.
     */
    private boolean          showHongKongTag  = false;

    int[] badgeColors = {R.color.theme_bright_red, R.color.mainThemeBlue, R.color.mainThemeBlue,
            R.color.theme_bright_red};

    public SpecialSaleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in the order quote, discount, online, and a type matching none of them is
        // treated as a discount card.
        String itemType = items.get(position).getType();
        if (SourceTypeHelper.isQuote(itemType)) {
            return TYPE_QUOTE;
        } else if (SourceTypeHelper.isDiscount(itemType)) {
            return TYPE_DISCOUNT;
        } else if (SourceTypeHelper.isOnlineShopping(itemType)) {
            return TYPE_ONLINE;
        }
        return TYPE_DISCOUNT;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Installed only if a GridLayoutManager is already set when the adapter attaches.
            // TYPE_NORMAL would take two spans and every other type takes one, so with the types
            // getItemViewType returns, each item fills one span.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    if (getItemViewType(i) == TYPE_NORMAL) {
                        return 2;
                    }

                    if (TYPE_SALE == getItemViewType(i)) {
                        return 1;
                    }

                    if (TYPE_QUOTE == getItemViewType(i)) {
                        return 1;
                    }
                    return 1;
                }
            });
        }
    }

    /**
     * Passed to MarketStatusUtil.formatPrice when quote rows format their sale price.
     */
    private boolean compactMode;

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    @Override
    public BaseSaleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown view types fall back to the quote layout and holder.
        switch (viewType) {
            case TYPE_QUOTE: {
                return new QuoteViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_search_sale_quote, parent, false));
            }
            case TYPE_DISCOUNT: {
                return new GoodCardViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_goods_discount, parent, false));
            }
            case TYPE_ONLINE: {
                return new ReducePriceViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_goods_online_shopping, parent, false));
            }
            default: {
                return new QuoteViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_search_sale_quote, parent, false));
            }
        }

    }

    @Override
    public void onBindViewHolder(BaseSaleViewHolder viewHolder, int position) {
        viewHolder.bind(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_sale_normal;
    }

    /**
     * Holders come from the overridden onCreateViewHolder, which does not call this method.
     */
    @Override
    public BaseSaleViewHolder createViewHolder(View view) {
        return null;
    }

    public void setShowHongKongTag(boolean showHongKongTag) {
        this.showHongKongTag = showHongKongTag;
    }

    public class BaseSaleViewHolder extends RecyclerView.ViewHolder {

        private TextView sellOutView;
        private View     skuLabelView;
        private View     hkLabelView;


        /**
         * The Hong Kong label may be absent from a given layout, which is why updateSoldOutState
         * checks it for null before changing its alpha.
         */
        public BaseSaleViewHolder(View itemView) {
            super(itemView);
            this.sellOutView = (TextView) itemView.findViewById(R.id.tvSellOut);
            this.skuLabelView = itemView.findViewById(R.id.ivLabelSKUNotSell);
            this.hkLabelView = itemView.findViewById(R.id.layoutHKGoods);
        }

        /**
         * Sets the tap handler with the position and item bound now, then updates the sold-out
         * state. Both must run on every bind, because a recycled row otherwise keeps the previous
         * item's handler, label visibility and label alpha.
         */
        void bind(final int position) {
            final SpecialSource sale = items.get(position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        getListener().onItemClick(position, sale, 0, BaseSaleViewHolder.this);
                    }
                }
            });
            updateSoldOutState(sale.isSellOut(), this.skuLabelView, hkLabelView);
        }
    }

    /**
     * When on, the not-for-sale label is shown and the Hong Kong label is dimmed to half alpha.
     * When off, the label is hidden and alpha is restored to 1.
     */
    private void updateSoldOutState(boolean on, View label, View hkLabel) {
        if (on) {
            ViewUtils2.show(label);
            if (hkLabel != null) {
                hkLabel.setAlpha(0.5f);
            }
        } else {
            ViewUtils2.hide(label);
            if (hkLabel != null) {
                hkLabel.setAlpha(1f);
            }
        }
    }

    public class GoodCardViewHolder extends BaseSaleViewHolder {

        private QMUIRadiusImageView coverView;
        private TextView            newTagView;
        private TextView            brandNameView;
        private TextView            modeNameView;
        private TextView            sellNameView;
        protected TextView          numView;
        protected TextView          sellPriceView;

        public GoodCardViewHolder(View itemView) {
            super(itemView);
            this.coverView = itemView.findViewById(R.id.ivItemBigImage);
            this.newTagView = itemView.findViewById(R.id.txt_new);
            this.brandNameView = itemView.findViewById(R.id.txt_brand_name);
            this.modeNameView = itemView.findViewById(R.id.txt_mode_name);
            this.sellNameView = itemView.findViewById(R.id.txt_sell_name);
            this.numView = itemView.findViewById(R.id.txt_num);
            this.sellPriceView = itemView.findViewById(R.id.txt_sell_price);
        }

        @Override
        void bind(int position) {
            // super.bind runs first so click and sold-out state are set before the card content.
            super.bind(position);
            SpecialSource sale = items.get(position);

            ImageLoader2.loadSimple(context, sale.getCover(), coverView);
            brandNameView.setText(String.format("%s%s", sale.getBrandName(), sale.getSeriesName()));
            modeNameView.setText(String.format("%s%s",
                    sale.getAttrSexName(),
                    sale.getGoodsNativeName()));
            // With the flag off the prefix is an empty string, so the line starts directly with
            // the formatted discount.
            String hkFlag = showHongKongTag ? "[香港]" : "";
            sellNameView.setText(String.format("%s%s折券",
                    hkFlag,
                    DiscountFormatter.formatDiscount(sale.getDiscountLow())));

            // The obtain volume is parsed to an int before being formatted into the claimed-count
            // text.
            numView.setText(String.format("%s人已领",
                    NumberUtils.IntParser.toInt(sale.getObtainVolumeNum())));

            // The shown price is discountLow multiplied by priceBiz, both parsed as floats. If
            // they parse to 0.8 and 1000, finalPrice is 800.0, and the string "800.0" goes to
            // PriceFormatter.
            float finalPrice = NumberUtils.IntParser.toFloat(sale.getDiscountLow());
            float bizPrice = NumberUtils.IntParser.toFloat(sale.getPriceBiz());
            finalPrice *= bizPrice;
            TextViewHelper.setText(sellPriceView,
                    String.format("%s", NumberUtils.PriceFormatter.format("" + finalPrice)));
        }
    }

    /**
     * 在线购买，购买即减XXX元
     */
    public class ReducePriceViewHolder extends GoodCardViewHolder {

        private TextView reducePriceView;

        public ReducePriceViewHolder(View itemView) {
            super(itemView);
            reducePriceView = itemView.findViewById(R.id.tvReducePrice);
        }

        @Override
        void bind(int position) {
            // super.bind fills the whole card first, then this method overwrites the price and the
            // claimed count with the online-shopping values.
            super.bind(position);
            SpecialSource sale = items.get(position);
            int bizPriceInt = NumberUtils.IntParser.toInt(sale.getPriceBiz());
            int discountPriceInt = NumberUtils.IntParser.toInt(sale.getPriceDiscount());
            // The reduction is the integer difference of the two parsed prices. priceBiz 1200 and
            // priceDiscount 1000 give 200, shown as "200元优惠券", and Locale.getDefault() decides the
            // digit formatting.
            int reducePrice = bizPriceInt - discountPriceInt;
            String reduceContent = String.format(Locale.getDefault(), "%d元优惠券", reducePrice);
            TextViewHelper.setText(reducePriceView, reduceContent);

            TextViewHelper.setText(sellPriceView,
                    String.format("%s", NumberUtils.PriceFormatter.format(sale.getPriceDiscount())));
            // Uses collectNum rather than the obtain volume the parent set.
            TextViewHelper.setText(numView,
                    NumberUtils.IntParser.toInt(sale.getCollectNum()) + "人已领取");
        }
    }

    /**
     * 行情报价
     */
    public class QuoteViewHolder extends BaseSaleViewHolder {

        private QMUIRadiusImageView coverView;
        private TextView            brandNameView;
        private TextView            modeNameView;
        private TextView            sellNameView;
        private TextView            locationView;
        private TextView            hotView;

        public QuoteViewHolder(View itemView) {
            super(itemView);
            this.coverView = itemView.findViewById(R.id.ivItemBigImage);
            this.brandNameView = itemView.findViewById(R.id.txt_brand_name);
            this.modeNameView = itemView.findViewById(R.id.txt_mode_name);
            this.sellNameView = itemView.findViewById(R.id.txt_sell_name);
            this.locationView = itemView.findViewById(R.id.txt_location);
            this.hotView = itemView.findViewById(R.id.txt_hot);
        }

        @Override
        void bind(int position) {
            super.bind(position);
            SpecialSource sale = items.get(position);
            // The context for image loading is taken from the cover view, not the adapter field.
            Context context = coverView.getContext();
            ImageLoader2.loadSimple(context, sale.getCover(), coverView);
            brandNameView.setText(sale.getBrandName());
            modeNameView.setText(String.format("%s%s%s",
                    sale.getAttrSexName(),
                    sale.getSeriesName(),
                    sale.getGoodsNativeName()));
            // This text is replaced by bindPriceText at the end of bind, so the visible price is
            // the one formatted by MarketStatusUtil with compactMode.
            sellNameView.setText(String.format("特卖价 %s%s",
                    context.getResources().getString(R.string.tip_money_syntax),
                    sale.getPriceDiscount()));
            locationView.setText(String.format("%s%s", sale.getProvince(), sale.getCity()));
            hotView.setText(sale.getQuoteNum());
            bindPriceText(sellNameView, sale.getPriceDiscount());
        }
    }

    /**
     * Puts the sale-price label in front of the price formatted for the current compactMode. Only
     * quote rows call it.
     */
    private void bindPriceText(TextView targetView, String price) {
        String text = MarketStatusUtil.formatPrice(compactMode, price);
        TextViewHelper.setText(targetView, "特卖价 " + text);
    }
}
