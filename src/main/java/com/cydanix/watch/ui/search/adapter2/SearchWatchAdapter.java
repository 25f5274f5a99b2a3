/*
 * Lists watch search results, optionally preceded by one header row that opens the fast filter
 * screen. The item count and view type depend on showHead, and toDataPosition shifts adapter
 * positions back by one when the header is on, so header and data never overlap. Each watch row
 * shows brand and series, name and official price. It also shows a second-hand price or range,
 * tinted when that exceeds the official price, and a picture built from the server base URL.
 * setData replaces the list and addData appends to it; both refresh the whole list.
 */
package com.cydanix.watch.ui.search.adapter2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter2.VerticalSpacingDecorator;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.SearchWatch;
import com.cydanix.watch.data.remote.settings.RemoteServerSetting;
import com.cydanix.watch.ui.search.filter.ui.SearchFilterActivity;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.util.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchWatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the optional header row at position 0. TYPE_ITEM covers every other row.
     */
    private final int TYPE_HEAD = 0;
    private final int TYPE_ITEM = 1;
    private Context context;
    /**
     * Off by default. setShowHead does not notify the adapter, so a change shows only at the next
     * setData, addData or refresh.
     */
    private boolean showHead = false;
    /**
     * Owned by the adapter: setData and addData copy the caller's elements in rather than keeping
     * the caller's list.
     */
    private List<SearchWatch.DataBean> dataList;
    private OnWatchItemClickListener itemClickListener;

    protected boolean loaded;

    public SearchWatchAdapter(Context context) {
        this.dataList = new ArrayList<>();
        this.loaded = false;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows even with showHead on, so the header never appears alone.
        if (dataList.isEmpty()) {
            return 0;
        }

        // With the header on, three watches give four rows.
        return showHead ? dataList.size() + 1 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 becomes the header, and only while showHead is on.
        if(showHead) {
            if (position == 0) {
                return TYPE_HEAD;
            }
        }
        return TYPE_ITEM;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // Spacing is computed from the total row count, header included, and from the adapter
        // position.
        VerticalSpacingDecorator.applyVerticalSpacing(holder.itemView, getItemCount(), position);
        if (holder instanceof WatchViewHolder) {
            //设置数据的一致性
            final int currentDataPosition = toDataPosition(position);
            ((WatchViewHolder) holder).bind(dataList.get(currentDataPosition), currentDataPosition);
        } else if(holder instanceof WatchHeadViewHolder) {
            ((WatchHeadViewHolder) holder).bindFilterClick(position);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_HEAD gets the watch row layout.
        if (viewType == TYPE_HEAD) {
            final View v = LayoutInflater.from(context).inflate(R.layout.item_search_watch_head,parent,false);
            return new WatchHeadViewHolder(v);
        }

        final View v = LayoutInflater.from(context).inflate(R.layout.item_search_layout_watch, parent, false);
        return new WatchViewHolder(v);
    }


    public class WatchHeadViewHolder extends RecyclerView.ViewHolder {

        private TextView countView;
        private ImageView filterIcon;

        public WatchHeadViewHolder(View itemView) {
            super(itemView);
            countView = itemView.findViewById(R.id.tvWatchCount);
            filterIcon = itemView.findViewById(R.id.ivFilterIcon);
        }

        /**
         * position is not used, so the icon opens the filter screen regardless of the header's row
         * index.
         */
        void bindFilterClick(final int position) {
            filterIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter must be built with an Activity context. With any other context,
                    // the click does nothing.
                    if (context instanceof Activity) {
                        final Activity activity = (Activity) context;
                        final Intent intent = new Intent(activity, SearchFilterActivity.class);
                        intent.putExtra("FilterType", "fast");
                        activity.startActivity(intent);
                        // Zero means no exit animation for the screen being left.
                        activity.overridePendingTransition(R.anim.dialog_enter_top, 0);
                    }
                }
            });
        }
    }

    /**
     * data must not be null, since addAll throws on null. The whole list is redrawn, not only the
     * newly added range.
     */
    public void addData(List<SearchWatch.DataBean> data) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        this.dataList.addAll(data);
        notifyDataSetChanged();

    }

    /**
     * Clears and refills the adapter's own list, so later changes to the caller's list are not
     * seen here.
     */
    public void setData(List<SearchWatch.DataBean> data) {
        if (this.dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(data);
        } else {
            this.dataList = new ArrayList<>();
            this.dataList.addAll(data);
        }

        notifyDataSetChanged();
    }


    public class WatchViewHolder extends RecyclerView.ViewHolder {
        TextView brandNameView; // 品牌名
        TextView watchNameView; // 手表名
        TextView oldPriceView; // 二手价
        TextView oldPriceLabelView; // 二手价标识
        /**
         * Holds the label text from the layout. This lets a label overwritten with the no-price
         * message be restored when the holder later shows an item that has prices.
         */
        CharSequence oldPriceLabelText; // 二手价标识原文
        ImageView imageView; // 商品图片
        TextView goodSourceView; // 公价

        public WatchViewHolder(View view) {
            super(view);

            brandNameView = view.findViewById(R.id.tvWatchItemBrandName);
            watchNameView = view.findViewById(R.id.tvItemWatchName);
            oldPriceView = view.findViewById(R.id.tvValueOldPriceCard);
            oldPriceLabelView = view.findViewById(R.id.tvLabelOldPriceCard);
            oldPriceLabelText = oldPriceLabelView.getText();
            imageView = view.findViewById(R.id.ivIconWatchInfoCard);
            goodSourceView = view.findViewById(R.id.tvGoodSourceInfo);

        }

        /**
         * position is a data-list index, already shifted past the header by onBindViewHolder.
         */
        void bind(final SearchWatch.DataBean item, final int position) {

            bindContent(this, item);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item again at click time. itemClickListener has to be set through
                    // setOnItemClickListener before any row is clicked.
                    itemClickListener.onItemClick(v, dataList.get(position), position);

                }
            });

        }

        private void bindContent(final WatchViewHolder holder, SearchWatch.DataBean item) {
            final SearchWatch.DataBean.BrandBean brandBean = item.getBrand();
            final SearchWatch.DataBean.SeriesBean seriesBean = item.getSeries();
            // A brand name is required. The series is appended with no separator, and only when it
            // is present.
            if (brandBean != null && brandBean.getBrandNameNative() != null) {

                if (seriesBean == null
                        || seriesBean.getSeriesNameNative() == null) {
                    holder.brandNameView.setText(brandBean.getBrandNameNative());
                } else {
                    String brandName = String.format("%s%s",
                            brandBean.getBrandNameNative(),
                            seriesBean.getSeriesNameNative());
                    holder.brandNameView.setText(brandName);
                }

                holder.brandNameView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the space the name takes. The branch above sets
                // VISIBLE again for later items.
                holder.brandNameView.setVisibility(View.INVISIBLE);
            }

            holder.watchNameView.setText(item.getGoodNameNative());
            String price = NumberUtils.IntParser.formatValue(item.getOfficialPrice(), 0, true);
            // Both branches set text, color and visibility, because a reused holder may still
            // carry the other state.
            if (!StringUtils.isEmpty(price)) {
                String goodSourcePrice = String.format("%s %s",context.getResources().getString(R.string.tip_money_syntax),price);
                holder.goodSourceView.setText(goodSourcePrice);
                holder.goodSourceView.setVisibility(View.VISIBLE);
                holder.goodSourceView.setTextColor(context.getResources().getColor(R.color.text_gray_dark));
            } else {
                holder.goodSourceView.setTextColor(context.getResources().getColor(R.color.text_gray_medium));
                holder.goodSourceView.setVisibility(View.VISIBLE);
                holder.goodSourceView.setText("暂时无公价信息");
            }

            String priceMin = item.getSecondHandPrice();
            String priceMax = item.getSecondHandPriceMax();

            String price1 = NumberUtils.IntParser.formatValue(priceMin, 0, true);
            String price2 = NumberUtils.IntParser.formatValue(priceMax, 0, true);

            boolean priceMinIsEmpty = StringUtils.isEmpty(price1);
            boolean priceMaxIsEmpty = StringUtils.isEmpty(price2);


            // A missing minimum hides the price even when a maximum exists. In that case the label
            // carries the no-price message.
            if (priceMinIsEmpty) {

                holder.oldPriceView.setVisibility(View.INVISIBLE);
                holder.oldPriceLabelView.setVisibility(View.VISIBLE);

                holder.oldPriceLabelView.setText("暂无二手价信息");
                holder.oldPriceLabelView.setTextColor(context.getResources().getColor(R.color.text_gray_medium));

            } else {
                holder.oldPriceView.setVisibility(View.VISIBLE);
                holder.oldPriceLabelView.setVisibility(View.VISIBLE);
                // Restores the layout's label text saved in the constructor.
                holder.oldPriceLabelView.setText(holder.oldPriceLabelText);
                holder.oldPriceLabelView.setTextColor(context.getResources().getColor(R.color.text_gray_dark));
                // Shows a single price when only the minimum is present. Otherwise it shows "min -
                // max" after the tip_money_syntax string, and setPriceColor then sets the color.
                if (priceMaxIsEmpty) {
                    String oldPrice = String.format("%s %s",context.getResources().getString(R.string.tip_money_syntax), price1);
                    holder.oldPriceView.setText(oldPrice);

                } else {
                    String oldPrice = String.format("%s %s - %s",context.getResources().getString(R.string.tip_money_syntax), price1, price2);
                    holder.oldPriceView.setText(oldPrice);
                }
                // 设置字体的颜色
                setPriceColor(holder.oldPriceLabelView, holder.oldPriceView, item);

            }

            String imageName = item.getImageDefault();
            // The image name is appended directly to the server base URL, with no separator added.
            String imageUrl = RemoteServerSetting.readDefaultServerUrl() + imageName;
            // no_watch_default is passed for both drawable arguments.
            ImageLoader2.loadFixedSize(context, imageUrl, R.drawable.no_watch_default, R.drawable.no_watch_default, holder.imageView);

        }

        private void setPriceColor(TextView label, TextView price, SearchWatch.DataBean item) {
            // Each value is concatenated with an empty string before parsing, so the parser always
            // receives a String.
            float offPrice = NumberUtils.IntParser.parseFloat(item.getOfficialPrice() + "");
            float sPrice = NumberUtils.IntParser.parseFloat(item.getSecondHandPrice() + "");
            float ePrice = NumberUtils.IntParser.parseFloat(item.getSecondHandPriceMax() + "");

            // The tip color is used when a positive official price is exceeded by either bound.
            // For example, official 50000 with a range of 48000 to 52000 gives the tip color,
            // because 52000 > 50000. Without a positive official price, the text stays dark gray.
            if (offPrice > 0
                    && ((sPrice > offPrice) || (ePrice > offPrice))) {
                // 二手价大于公价
                int superPriceTipsColor = context.getResources().getColor(R.color.tip_super_price);
                label.setTextColor(superPriceTipsColor);
                price.setTextColor(superPriceTipsColor);
            } else {
                int superPriceTipsColor = context.getResources().getColor(R.color.text_gray_dark);
                label.setTextColor(superPriceTipsColor);
                price.setTextColor(superPriceTipsColor);
            }
        }
    }

    private int toDataPosition(int originalPosition) {
        // With the header on, adapter position 3 maps to data index 2. Position 0 would map to -1,
        // but it is the header, which never reads dataList.
        return showHead ? originalPosition - 1 : originalPosition;
    }

    public void setShowHead(boolean show) {
        this.showHead = show;
    }

    public void setOnItemClickListener(OnWatchItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Receives the clicked row view, its item and its data-list index.
     */
    public interface OnWatchItemClickListener {
        void onItemClick(View view, SearchWatch.DataBean dataBean, int position);
    }

}
