/*
 * Builds the detail screen as one list: a header row at position 0 describing the published item
 * and its photos, then one row per dealer quote. getItemCount adds the header, quote and footer
 * counts, and getItemViewType maps each position onto those ranges. Price rows are bound with the
 * index shifted down past the header. Quote rows and the header's sort button report taps through
 * DetailActionListener, which must be set before any tap. setDetail, setPrices and addPrices each
 * trigger a full refresh, so the header's quote count follows the latest list.
 */
package com.cydanix.watch.publish.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.PrePriceBean;
import com.cydanix.watch.data.model.PublishDetailBean;
import com.cydanix.watch.module.community.BigImageListActivity;
import com.cydanix.zilib.util.common.NumberUtils.PriceFormatter;
import com.cydanix.watch.util.ui.SpacingItemDecoration;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Published item detail: a header with the item info followed by the dealers' estimated quotes.
 */
public class PublishDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * These counts size the position ranges. With one header and no footer, three quotes give four
     * rows: the header at 0 and quotes at 1 to 3.
     */
    private int headerCount = 1;
    private int footerCount = 0;
    /**
     * Sort choice shared by every header bind: 1 shows the "latest" label, and any other value
     * shows "highest". The header's sort button flips it between 1 and 2.
     */
    private int sortOrder = 1;

    /**
     * A position is a footer only when footerCount is nonzero, so with the current counts only the
     * header and price types occur.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 4;
    private static final int TYPE_PRICE = 3;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Holds the caller's list itself, not a copy, so addPrices appends to that same list.
     */
    private List<PrePriceBean.ListBean> prices;

    private PublishDetailBean detail;

    private DetailActionListener listener;

    public PublishDetailAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {

        return headerCount + priceCount() + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is tested first, so position 0 is the header whenever headerCount is nonzero,
        // even with no quotes.
        if (isHeader(position)) {
            return TYPE_HEADER;
        } else if (isFooter(position)) {
            return TYPE_FOOTER;
        } else {
            return TYPE_PRICE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {

        // Price rows bind with position - 1 because the header occupies position 0: adapter
        // position 2 reads quote index 1. Until setDetail provides data, the header keeps its
        // layout defaults.
        if(viewHolder instanceof MainViewHolder) {
            if(detail != null) {
                ((MainViewHolder) viewHolder).bindDetail();
            }

        }
        else if (viewHolder instanceof PriceViewHolder) {
            ((PriceViewHolder) viewHolder).bindPrice(position - 1);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        switch (i) {
            case TYPE_HEADER:
                holder = new MainViewHolder(inflater.inflate(R.layout.item_publish_detail_main, viewGroup, false));
                break;
            case TYPE_PRICE:
                holder = new PriceViewHolder(inflater.inflate(R.layout.item_publish_detail_price, viewGroup, false));
                break;
        }

        return holder;
    }

    public void setPrices(List<PrePriceBean.ListBean> prices) {
        // The old list is emptied before the new one replaces it. Because the adapter keeps
        // references rather than copies, this empties the list that was passed in earlier.
        if(this.prices != null) {
            this.prices.clear();
        }

        this.prices = prices;
        notifyDataSetChanged();
    }

    public void setDetail(PublishDetailBean detail) {
        this.detail = detail;
        notifyDataSetChanged();
    }

    public void addPrices(List<PrePriceBean.ListBean> list) {
        // Appending works only after setPrices has supplied a list. Before that, or after
        // setPrices(null), the new quotes are dropped and no refresh happens.
        if(this.prices != null) {
            this.prices.addAll(list);
            notifyDataSetChanged();
        }
    }

    private class MainViewHolder extends RecyclerView.ViewHolder {

        /**
         * The same list object is handed to the photo adapter and to the full-screen viewer.
         * bindDetail therefore refills it in place; a new list would leave the photo adapter
         * reading the old one.
         */
        List<String> photos = new ArrayList<>();

        TextView brandText;

        TextView brandOtherText;

        TextView listText;

        TextView detailText;

        TextView locationText;

        ImageView brandLogo;

        TextView priceNumText;

        TextView sortText;

        RecyclerView photoList;

        PublishImageAdapter adapter;

        LinearLayout haveLayout;

        RelativeLayout noneLayout;

        public MainViewHolder(View itemView) {
            super(itemView);

            brandText = itemView.findViewById(R.id.txt_brand);
            brandOtherText = itemView.findViewById(R.id.txt_brand_other);
            listText = itemView.findViewById(R.id.txt_list_content);
            detailText = itemView.findViewById(R.id.txt_detail_content);
            locationText = itemView.findViewById(R.id.txt_location);
            brandLogo = itemView.findViewById(R.id.img_icon);
            priceNumText = itemView.findViewById(R.id.txt_price_num);
            sortText = itemView.findViewById(R.id.txt_sort);
            photoList = itemView.findViewById(R.id.recycler_photo);
            haveLayout = itemView.findViewById(R.id.layout_have);
            noneLayout = itemView.findViewById(R.id.layout_none);

            this.setupPhotos();
        }

        private void setupPhotos() {

            adapter = new PublishImageAdapter(context, photos);

            LinearLayoutManager manager = new LinearLayoutManager(context);

            manager.setOrientation(LinearLayoutManager.HORIZONTAL);

            // 15 dp is converted to pixels for the current screen density before it is passed to
            // the spacing decoration.
            photoList.addItemDecoration(new SpacingItemDecoration(DensityUtil.dp2px(context, 15)));

            photoList.setLayoutManager(manager);

            photoList.setAdapter(adapter);

            adapter.setListener(new PublishImageAdapter.PhotoClickListener() {
                @Override
                public void onPhotoClick(int position) {

                    BigImageListActivity.startWithList(context, photos, position, "");

                }
            });
        }

        public void bindDetail() {

            // Without source info nothing in the header is updated, including the quote count, the
            // sort label and the photos.
            if(detail.getUserGoodsSourceInfo() == null) {
                return;
            }

            // A null or empty brand name leaves the previous text in place rather than clearing
            // it.
            if (detail.getUserGoodsSourceInfo().getBrandName() != null && detail.getUserGoodsSourceInfo().getBrandName().length() > 0) {
                brandText.setText(detail.getUserGoodsSourceInfo().getBrandName());
            }

            if (detail.getUserGoodsSourceInfo().getBrandLogo() != null && detail.getUserGoodsSourceInfo().getBrandLogo().length() > 0) {
                brandLogo.setVisibility(View.VISIBLE);
                ImageLoader2.loadSimple(context, detail.getUserGoodsSourceInfo().getBrandLogo(), brandLogo);
            }
            else {
                brandLogo.setVisibility(View.GONE);
            }

            // When both exist, series and model names are joined with no separator. With no
            // series, a fixed fallback text is shown even if a model name exists.
            if (detail.getUserGoodsSourceInfo().getSeriesName() != null && detail.getUserGoodsSourceInfo().getSeriesName().length() > 0) {
                brandOtherText.setVisibility(View.VISIBLE);
                if(detail.getUserGoodsSourceInfo().getGoodsName() != null && detail.getUserGoodsSourceInfo().getGoodsName().length() > 0) {
                    brandOtherText.setText(String.format("%s%s", detail.getUserGoodsSourceInfo().getSeriesName(), detail.getUserGoodsSourceInfo().getGoodsName()));
                }
                else {
                    brandOtherText.setText(detail.getUserGoodsSourceInfo().getSeriesName());
                }
            }
            else {
                brandOtherText.setText("未知表款型号");
            }

            listText.setText(detail.getUserGoodsSourceAttributeString());
            detailText.setText(detail.getUserGoodsSourceInfo().getOtherDetail());

            // When province and city are equal only one is shown; otherwise they are joined with a
            // middle dot, as in "A·B".
            if (detail.getUserGoodsSourceInfo().getProvince().equals(detail.getUserGoodsSourceInfo().getCity())) {
                locationText.setText(String.format("%s", detail.getUserGoodsSourceInfo().getProvince()));
            } else {
                locationText.setText(String.format("%s·%s", detail.getUserGoodsSourceInfo().getProvince(), detail.getUserGoodsSourceInfo().getCity()));
            }

            // The count comes from the adapter's quotes as of this bind. With no quotes, the
            // empty-state layout replaces the quote layout and the sort button is hidden.
            if(prices != null && prices.size() > 0) {
                haveLayout.setVisibility(View.VISIBLE);
                noneLayout.setVisibility(View.GONE);

                int count = prices.size();

                sortText.setVisibility(View.VISIBLE);

                priceNumText.setText(String.format("当前有%s个预报价", count + ""));
            }
            else {
                haveLayout.setVisibility(View.GONE);
                noneLayout.setVisibility(View.VISIBLE);
                priceNumText.setText("当前暂无预报价");
                sortText.setVisibility(View.GONE);
            }

            if(sortOrder == 1) {
                sortText.setText("最新");
            }
            else {
                sortText.setText("最高");
            }

            // toggles between sort order 1 and 2
            sortText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only sortOrder changes and is reported here; the label text follows it on
                    // the next header bind.
                    if(sortOrder == 1) {
                        sortOrder = 2;
                    }
                    else {
                        sortOrder = 1;
                    }

                    listener.onSortChanged(sortOrder);
                }
            });

            // Refilled in place so the photo adapter's shared list holds the new pictures when the
            // refresh below runs.
            photos.clear();
            photos.addAll(detail.getUserGoodsSourceInfo().getPics());

            adapter.notifyDataSetChanged();
        }
    }

    private class PriceViewHolder extends RecyclerView.ViewHolder {

        QMUIRadiusImageView avatar;

        TextView shopName;

        TextView time;

        TextView price;

        TextView lastPrice;

        TextView priceUp;

        TextView called;

        TextView content;

        Button callButton;

        View shopInfo;

        LinearLayout priceUpDown;

        public PriceViewHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.img_user);
            shopName = itemView.findViewById(R.id.txt_shop_name);
            time = itemView.findViewById(R.id.txt_time);
            price = itemView.findViewById(R.id.txt_price);
            lastPrice = itemView.findViewById(R.id.txt_last_price);
            priceUp = itemView.findViewById(R.id.txt_price_up);
            called = itemView.findViewById(R.id.txt_called);
            content = itemView.findViewById(R.id.txt_content);
            callButton = itemView.findViewById(R.id.btn_call);
            shopInfo = itemView.findViewById(R.id.view_shop_info);
            priceUpDown = itemView.findViewById(R.id.layout_price_up_down);
        }

        public void bindPrice(int position) {

            // Every field is read from prices at the given index, which is already shifted past
            // the header.
            ImageLoader2.loadSimple(context, prices.get(position).getBizInfo().getAvatar(), avatar);

            // Province and city are joined with no separator, then a middle dot goes before the
            // nickname.
            shopName.setText(String.format("%s%s·%s", prices.get(position).getBizInfo().getProvince(), prices.get(position).getBizInfo().getCity(), prices.get(position).getBizInfo().getNickName()));

            time.setText(NumberUtils.DateFormatter.formatTime(prices.get(position).getQuoteUpdateTime()));
            price.setText(String.format("¥ %s", PriceFormatter.formatPrice(prices.get(position).getPrice())));

            content.setText(prices.get(position).getInspectionNames());

            // Captured as final so the click handler below uses the value from this bind. The
            // string is parsed as an integer, and a value above zero marks the quote as already
            // contacted.
            final String contacted = prices.get(position).getContacted();

            if(Integer.parseInt(contacted) > 0) {
                called.setVisibility(View.VISIBLE);
            }
            else {
                called.setVisibility(View.GONE);
            }

            // A change string with neither sign hides the change block but keeps its space in the
            // layout (INVISIBLE, not GONE).
            if (!prices.get(position).getCompareLastTime().contains("+") && !prices.get(position).getCompareLastTime().contains("-")) {
                priceUpDown.setVisibility(View.INVISIBLE);
            } else {
                priceUpDown.setVisibility(View.VISIBLE);

                // put the currency sign right after the leading +/- sign
                StringBuilder builder = new StringBuilder(prices.get(position).getCompareLastTime());
                // Insertion at index 1 expects the sign as the first character: "+500" becomes
                // "+¥500" before formatting.
                builder.insert(1, "¥");
                priceUp.setText(PriceFormatter.formatPrice(builder.toString()));
                // A string containing "+" gives the change text and the last-price text the first
                // colour; any other signed string gives them the second.
                if (prices.get(position).getCompareLastTime().contains("+")) {
                    priceUp.setTextColor(Color.parseColor("#ffff6f6f"));
                    lastPrice.setTextColor(Color.parseColor("#ffff6f6f"));
                }
                else {
                    priceUp.setTextColor(Color.parseColor("#62B13E"));
                    lastPrice.setTextColor(Color.parseColor("#62B13E"));
                }
            }

            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener receives the state being requested: false when the quote was
                    // already contacted, true when not. The position is the quote index, not the
                    // adapter position.
                    if(Integer.parseInt(contacted) > 0) {
                        listener.onCallToggled(position, false);
                    }
                    else {
                        listener.onCallToggled(position, true);
                    }
                }
            });

            shopInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Reports the quote index along with that quote's dealer id.
                    listener.onBizSelected(position, prices.get(position).getBizId());

                }
            });
        }
    }

    private boolean isHeader(int position) {

        return this.headerCount != 0 && position == 0;
    }

    private int priceCount() {
        if(prices != null) {
            return prices.size();
        }
        else {
            return 0;
        }
    }

    private boolean isFooter(int position) {
        // Footer positions are those past the header and all quotes; with footerCount zero, no
        // position qualifies.
        return this.footerCount != 0 && position >= headerCount + priceCount();
    }

    public interface DetailActionListener {
        /**
         * position is the index into the quote list, and isCalled is the requested contacted
         * state.
         */
        void onCallToggled(int position, boolean isCalled);

        void onBizSelected(int position, String id);

        /**
         * Receives 1 or 2, after the header button has flipped sortOrder.
         */
        void onSortChanged(int sort);
    }

    public void setListener(DetailActionListener listener) {
        this.listener = listener;
    }
}
