/*
 * Binds SpecialSource items into a RecyclerView using one of four row holders, chosen per position
 * from the display mode, the item's type and recommend flag, and hotPointVisible. getItemViewType
 * picks the type, onCreateViewHolder inflates the matching holder, and onBindViewHolder hands the
 * position to that holder's bind chain. Each subclass calls super.bind first, so click handling
 * and the sold-out label are set before its own fields. Under a GridLayoutManager, recommended
 * rows take two columns, and setDisplayMode and setHotPointVisible change what later type lookups
 * and price texts produce.
 */
package com.cydanix.watch.ui.transaction.outlet;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.market.check.SourceTypeHelper;
import com.cydanix.watch.ui.transaction.entry.market.MarketStatusUtil;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class GoodListAdapter extends SimpleRecyclerAdapter<SpecialSource, GoodListAdapter.ItemViewHolder> {

    /**
     * When true, items whose recommend flag is "TRUE" get the wide recommended row, prices are
     * formatted with this flag, and SKU rows hide their hot-bid views; false by default.
     */
    private boolean hotPointVisible;

    /**
     * In SKU mode only the item type matters: discount types map to TYPE_DISCOUNT and every other
     * type to TYPE_SKU, whatever the recommend flag. Otherwise an item is TYPE_RECOMMEND only if
     * its recommend value equals "TRUE" in any letter case (for example "true") and
     * hotPointVisible is on; everything else gets TYPE_DEFAULT.
     */
    @Override
    public int getItemViewType(int position) {
        if (displayMode == MODE_SKU)
            return SourceTypeHelper.isDiscount(items.get(position).getType())
                    ? TYPE_DISCOUNT
                    : TYPE_SKU;
        if (items.get(position).getRecommend().equalsIgnoreCase("TRUE") && hotPointVisible) {
            return TYPE_RECOMMEND;
        }
        return TYPE_DEFAULT;
    }

    /**
     * Modes are compared only with displayMode and the TYPE_ values only with view types, so
     * MODE_SKU and TYPE_RECOMMEND both being 1 never clash; view types work out to 1 recommend, 2
     * default, 3 SKU, 4 discount.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SKU = MODE_NORMAL + 1;
    private static final int TYPE_RECOMMEND = MODE_NORMAL + 1;
    private static final int TYPE_DEFAULT = MODE_NORMAL + 2;
    private static final int TYPE_SKU = MODE_NORMAL + 3;
    private static final int TYPE_DISCOUNT = MODE_NORMAL + 4;
    /**
     * Only MODE_SKU changes getItemViewType, so any other value behaves like MODE_NORMAL.
     */
    private int displayMode = MODE_NORMAL;

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_sale_normal;
    }

    /**
     * Installs a span lookup only for a GridLayoutManager: a recommended row spans 2 columns and
     * every other type 1. The lookup calls getItemViewType on each layout pass, so spans follow
     * the current displayMode and hotPointVisible.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (TYPE_RECOMMEND == getItemViewType(position)) {
                        return 2;
                    } else if (TYPE_DEFAULT == getItemViewType(position)) {
                        return 1;
                    } else if (TYPE_SKU == getItemViewType(position)) {
                        return 1;
                    }
                    return 1;
                }
            });
        }
    }

    public GoodListAdapter(Context context) {
        super(context);
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public ItemViewHolder createViewHolder(View view) {
        return null;
    }

    /**
     * Recommended rows get TopViewHolder, default rows SkuAddressViewHolder on the normal sale
     * layout, discount rows DiscountViewHolder. TYPE_SKU shares its case with default, so an
     * unknown type also gets a QuoteViewHolder; case order does not matter because each case ends
     * with break.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder = null;
        switch (viewType) {
            case TYPE_RECOMMEND:
                holder = new TopViewHolder(LayoutInflater.from(context).inflate(R.layout.item_layout_sale_top, parent, false));
                break;
            case TYPE_DEFAULT:
                holder = new SkuAddressViewHolder(LayoutInflater.from(context).inflate(R.layout.item_layout_sale_normal, parent, false));
                break;
            case TYPE_SKU:
            default:
                holder = new QuoteViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_sale_quote, parent, false));
                break;
            case TYPE_DISCOUNT:
                holder = new DiscountViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_sale_discount, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Runs the holder's own bind, which runs its superclass binds first, so the holder's class
     * decides which fields get filled.
     */
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bind(position);
    }

    public void setHotPointVisible(boolean hotPointVisible) {
        this.hotPointVisible = hotPointVisible;
    }

    /**
     * Both branches set alpha, so a recycled row never keeps an earlier item's half-opacity
     * dimming; a null cover skips the alpha step and only the label changes.
     */
    private void setSoldOutState(boolean isSoldOut, View labelView, View coverView) {
        if (isSoldOut) {
            ViewUtils2.show(labelView);
            if (coverView != null) {
                coverView.setAlpha(0.5f);
            }
        } else {
            ViewUtils2.gone(labelView);
            if (coverView != null) {
                coverView.setAlpha(1f);
            }
        }
    }

    /**
     * The shown price is the fixed "特卖价 " prefix followed by MarketStatusUtil.formatPrice's
     * result, which receives hotPointVisible as well as the raw price string.
     */
    private void setPriceText(TextView txtPrice, String price) {
        TextViewHelper.setText(txtPrice, "特卖价 " + MarketStatusUtil.formatPrice(hotPointVisible, price));
    }

    /**
     * Base holder for every row type; each inflated layout is expected to hold a tvSellOut view,
     * looked up once per holder.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView soldOutView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            soldOutView = itemView.findViewById(R.id.tvSellOut);
        }

        /**
         * The click listener is replaced on every bind and captures this bind's position and
         * model, so a click reports the item the row was last bound to, with 0 as the third
         * argument. With no listener set, clicks do nothing. The sold-out call passes no cover, so
         * only the label toggles here.
         */
        void bind(final int position) {
            final SpecialSource model = items.get(position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getListener() != null) {
                        getListener().onItemClick(position, model, 0, ItemViewHolder.this);
                    }
                }
            });

            setSoldOutState(model.isSellOut(),soldOutView,null);
        }
    }

    public class QuoteViewHolder extends ItemViewHolder {
        private QMUIRadiusImageView coverView;  //封面

        private TextView brandView;             //品牌

        private TextView modeView;              //型号

        private TextView priceView;             //价格，带“特卖价”字样
        private TextView locationView;          //地址

        private TextView hotView;               //热度

        public QuoteViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.ivItemBigImage);
            brandView = itemView.findViewById(R.id.txt_brand_name);
            modeView = itemView.findViewById(R.id.txt_mode_name);
            priceView = itemView.findViewById(R.id.txt_sell_name);
            locationView = itemView.findViewById(R.id.txt_location);
            hotView = itemView.findViewById(R.id.txt_hot);
        }

        void bind(int position) {
            super.bind(position);
            SpecialSource model = items.get(position);
            // Takes the context from the cover view, whereas the other holders use the adapter's
            // context.
            Context context = coverView.getContext();
            ImageLoader2.loadSimple(context, model.getCover(), coverView);
            brandView.setText(model.getBrandName());
            modeView.setText(model.getTitle());
            priceView.setText(String.format("特卖价 %s%s", context.getResources().getString(R.string.tip_money_syntax), model.getPriceDiscount()));
            // Province and city are joined with no separator, so "A" and "B" show as "AB".
            locationView.setText(String.format("%s%s", model.getProvince(), model.getCity()));
            hotView.setText(model.getQuoteNum());
            // Sets the same view as the format call above and runs after it, so the text left on
            // screen is the one setPriceText builds.
            setPriceText(priceView, model.getPriceDiscount());
        }
    }


    /**
     * Row for discount types in SKU mode, showing a voucher rate and how many users have claimed
     * it.
     */
    public class DiscountViewHolder extends ItemViewHolder {
        private QMUIRadiusImageView coverView;  //封面

        private TextView newTagView;            //新品标签

        private TextView brandView;             //品牌

        private TextView modeView;              //型号

        private TextView sellView;              //折扣券
        private TextView quantityView;          //数量

        public DiscountViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.ivItemBigImage);

            newTagView = itemView.findViewById(R.id.txt_new);
            brandView = itemView.findViewById(R.id.txt_brand_name);
            modeView = itemView.findViewById(R.id.txt_mode_name);
            sellView = itemView.findViewById(R.id.txt_sell_name);
            quantityView = itemView.findViewById(R.id.txt_num);
        }

        void bind(int position) {
            super.bind(position);
            SpecialSource model = items.get(position);
            ImageLoader2.loadSimple(context, model.getCover(), coverView);
            brandView.setText(model.getBrandName());
            modeView.setText(model.getTitle());
            // The lowest discount string is parsed as a float, multiplied by 10 and printed in
            // Float's string form, so "0.8" shows as "8.0折贵宾券". A value that is not a number makes
            // parseFloat throw during binding.
            sellView.setText(String.format("%s", String.format("%s折贵宾券", Float.parseFloat(model.getDiscountLow()) * 10)));
            quantityView.setText(String.format("%s人已领", model.getObtainVolumeNum()));
        }
    }


    /**
     * Shared binding for default and recommended rows: cover, title, quote count and the formatted
     * price.
     */
    public class SkuViewHolder extends ItemViewHolder {
        private ImageView coverView;                //图片
        private TextView titleView;                 //标题
        private View layoutView;
        private ImageView notSellView;              //暂不出售
        private TextView hotPointView;              //最热出价
        private ImageView hotPointLabelView;        //最热出价固定文字
        private TextView priceView;                 //价格

        public SkuViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.ivSKUSaleCover);
            titleView = itemView.findViewById(R.id.tvSaleSKUTitle);
            layoutView = itemView.findViewById(R.id.layoutOutletItem);
            notSellView = itemView.findViewById(R.id.ivLabelSKUNotSell);
            hotPointView = itemView.findViewById(R.id.tvSaleSKUHotPoint);
            hotPointLabelView = itemView.findViewById(R.id.ivSaleSKUHotPointLabel);
            priceView = itemView.findViewById(R.id.tvSaleSKUPriceValue);
        }

        void bind(int position) {
            super.bind(position);
            SpecialSource model = items.get(position);
            // test_watch is passed for both drawable arguments of loadFixedSize.
            ImageLoader2.loadFixedSize(context, model.getCover(), R.drawable.test_watch, R.drawable.test_watch, coverView);
            titleView.setText(model.getTitle());
            hotPointView.setText(model.getQuoteNum());

            setPriceText(priceView, model.getPriceDiscount());

            // The hot-bid count and its label are removed from layout when hotPointVisible is true
            // and shown when it is false; both branches set visibility, so recycled rows are
            // reset.
            if (hotPointVisible) {
                ViewUtils2.gone(hotPointView, hotPointLabelView);
            } else {
                ViewUtils2.visible(hotPointView, hotPointLabelView);
            }
        }
    }

    /**
     * Default-row holder: SkuViewHolder's binding plus province and city joined with no separator.
     */
    public class SkuAddressViewHolder extends SkuViewHolder {
        private TextView addressView;

        public SkuAddressViewHolder(View itemView) {
            super(itemView);
            addressView = itemView.findViewById(R.id.tvSaleSKUAddress);
        }

        void bind(int position) {
            super.bind(position);
            SpecialSource model = items.get(position);
            TextViewHelper.setText(addressView, model.getProvince() + model.getCity());
        }
    }

    /**
     * Recommended-row holder: adds an avatar, a location-and-nickname line and an official price
     * on top of SkuViewHolder's binding.
     */
    public class TopViewHolder extends SkuViewHolder {
        private TextView priceView2;
        private TextView invalidPriceView;
        private TextView userNameView;
        private ImageView avatarView;

        public TopViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.ivUserIcon);
            userNameView = itemView.findViewById(R.id.tvUserName);
            invalidPriceView = itemView.findViewById(R.id.tvSaleSKUPriceInvalidValue);
            // Same id as SkuViewHolder's priceView, so both fields point to one view and the price
            // set here repeats the one from super.bind.
            priceView2 = itemView.findViewById(R.id.tvSaleSKUPriceValue);
        }

        @Override
        void bind(int position) {
            super.bind(position);
            SpecialSource model = items.get(position);
            // The avatar view is filled from the item's cover through loadThumbnail.
            ImageLoader2.loadThumbnail(context, model.getCover(), avatarView);
            // Gives province and city joined, a middle dot, then the nickname, e.g. "AB·nick".
            userNameView.setText(String.format("%s%s·%s", model.getProvince(), model.getCity(), model.getUserNick()));
            invalidPriceView.setText(model.getPriceOfficial());
            TextViewHelper.strikeThrough(invalidPriceView);
            // The official price is struck through and then removed from layout, so it takes no
            // space in the row.
            invalidPriceView.setVisibility(View.GONE);
            setPriceText(priceView2, model.getPriceDiscount());
            // New params with full span are set on every bind; a StaggeredGridLayoutManager reads
            // that flag to stretch the row across all columns.
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            itemView.setLayoutParams(layoutParams);
        }
    }

    int[] tagColors = {
            R.color.theme_bright_red,
            R.color.mainThemeBlue,
            R.color.mainThemeBlue,
            R.color.theme_bright_red
    };
}
