/*
 * Shows sale search results in a RecyclerView. Each item gets one of several row layouts from its
 * source type, and an optional header row at position 0 shifts all item indices by one.
 * onCreateViewHolder builds the holder for the view type and hands it the adapter's listener.
 * onBindViewHolder calls bindMain and, unless skipDetail is set, bindExtra. SaleViewHolder is a
 * composite: a row holder can own sub-holders and forwards binds, listeners, click listeners and
 * click events to each of them.
 */
package com.cydanix.watch.ui.search.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.SearchSale;
import com.cydanix.watch.market.check.SourceTypeHelper;
import com.cydanix.watch.ui.search.ugc.compound.LaudBlockViewHolder;
import com.cydanix.watch.ui.search.ugc.compound.TextBlockViewHolder;
import com.cydanix.watch.ui.search.ugc.compound.UserBlockViewHolder;
import com.cydanix.watch.ui.search.adapter.holder.EmptySaleViewHolder;
import com.cydanix.watch.ui.search.adapter.holder.UgcItemClickListener;
import com.cydanix.watch.adapter.AdapterItemListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchSaleAdapter extends RecyclerView.Adapter<SearchSaleAdapter.SaleViewHolder> {

    public static final int TYPE_PLACEHOLDER = 0;
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_RETRY = 2;

    /**
     * Internal view types; typeNone is used only for the header row.
     */
    private final int typeNone = 10;
    private final int typeQuote = 11;
    private final int typeDiscount = 12;
    private final int typeOnline = 13;
    private List<SearchSale.DataBean> items = new ArrayList<>();
    private Context context;
    // 有header布局的时候, position从1开始
    private boolean headerVisible = false;
    protected AdapterItemListener<SearchSale.DataBean, SaleViewHolder> listener;
    protected boolean skipDetail = false;

    public SearchSaleAdapter(Context context) {
        this.context = context;
    }

    public boolean isHeaderVisible() {
        return headerVisible;
    }

    public void setItems(List<SearchSale.DataBean> items) {
        if (this.items != null) {
            this.items.clear();
            this.items.addAll(items);
        } else {
            this.items = new ArrayList<>();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The header row adds one to the count: for example, 5 items with the header shown give 6
        // rows.
        return isHeaderVisible() ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        SearchSale.DataBean item;
        // With the header shown, position 3 maps to items index 2, and position 0 never reads the
        // list.
        if (headerVisible && position == 0) {
            // 顶部header布局
            return typeNone;
        } else {
            int index = isHeaderVisible() ? position - 1 : position;
            item = items.get(index);
        }

        // A type matched by none of the SourceTypeHelper checks falls back to the discount layout,
        // the same as discount items.
        String type = item.getType();
        if (SourceTypeHelper.isQuote(type)) {
            // 来自报价贴
            return typeQuote;
        } else if (SourceTypeHelper.isDiscount(type)) {
            // 优惠活动
            return typeDiscount;
        } else if (SourceTypeHelper.isOnlineShopping(type)) {
            return typeOnline;
        }

        // 默认
        return typeDiscount;
    }

    /**
     * @param headerVisable 是否需要header布局
     */
    public void setHeaderVisible(boolean headerVisable) {
        // Only stores the flag and does not notify, so the row count and positions change at the
        // next refresh, such as setItems or appendItems.
        this.headerVisible = headerVisable;
    }

    /**
     * @param viewType 布局类型
     */
    @NonNull
    @Override
    public SaleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The listener is set when the holder is created, not on each bind, so a later setListener
        // call only reaches holders created afterwards.
        SaleViewHolder holder = createItemViewHolder(parent, viewType);
        holder.setListener(listener);
        return holder;
    }

    public void appendItems(List<SearchSale.DataBean> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull SaleViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // When the header is shown, bindMain gets the list index (position - 1) while bindExtra
        // gets the adapter position, so the two differ by one.
        if (isHeaderVisible()) {
            if (position == 0) {
                // no-op header
                return;
            }
            holder.bindMain(position - 1, items.get(position - 1));
            if (!this.skipDetail) holder.bindExtra(position, items.get(position - 1));
        } else {
            holder.bindMain(position, items.get(position));
            if (!this.skipDetail) holder.bindExtra(position, items.get(position));
        }
    }

    public void setSkipDetail(boolean skip) {
        this.skipDetail = skip;
    }

    /**
     * Maps a view type to its layout and holder. A type outside the four cases leaves the holder
     * null, and onCreateViewHolder then throws a NullPointerException when it sets the listener.
     */
    public SaleViewHolder createItemViewHolder(ViewGroup parent, int typeClothes) {
        LayoutInflater inflater = LayoutInflater.from(context);
        SaleViewHolder holder = null;
        View view;
        switch (typeClothes) {
            case typeNone:
                view = inflater.inflate(R.layout.item_search_sell_none, parent, false);
                holder = new EmptySaleViewHolder(view);
                break;
            case typeQuote:
                view = inflater.inflate(R.layout.item_feng_search_sell_quote, parent, false);
                holder = new LaudBlockViewHolder(view);
                break;
            case typeDiscount:
                view = inflater.inflate(R.layout.item_goods_discount, parent, false);
                holder = new TextBlockViewHolder(view);
                break;
            case typeOnline:
                view = inflater.inflate(R.layout.item_goods_online_shopping, parent, false);
                holder = new UserBlockViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Removes by list index and notifies at that same index. After notifyItemRemoved, the rows
     * from position to the end are marked changed so they rebind with their new positions. For
     * example, removing index 2 of 5 items with the header hidden refreshes 2 rows starting at 2.
     */
    public void removeItem(int position) {
        if (items != null && items.size() > position) {
            items.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    public void setListener(AdapterItemListener<SearchSale.DataBean, SaleViewHolder> listener) {
        this.listener = listener;
    }

    public static abstract class SaleViewHolder extends RecyclerView.ViewHolder implements UgcItemClickListener<SearchSale.DataBean> {

        // 自身点击事件监听器
        protected View.OnClickListener clickListener;
        // 可能有多个子View需要点击事件, 可以建立关联
        protected AdapterItemListener<SearchSale.DataBean, SaleViewHolder> listener;
        // 构件了多个UGC块, 则在Item-ViewHolder内部关联所有的子holder
        private List<SaleViewHolder> subHolders = new LinkedList<>();

        public SaleViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The base versions only forward to sub-holders, so a row holder with none binds nothing
         * unless a subclass overrides these.
         */
        public void bindExtra(int position, SearchSale.DataBean ugc) {
            for (SaleViewHolder holder : subHolders) {
                holder.bindExtra(position, ugc);
            }
        }

        public void bindMain(int position, SearchSale.DataBean ugc) {
            for (SaleViewHolder holder : subHolders) {
                holder.bindMain(position, ugc);
            }
        }

        /**
         * Also pushes the listener down to every sub-holder, recursively through their own
         * setListener.
         */
        public void setListener(AdapterItemListener<SearchSale.DataBean, SaleViewHolder> listener) {
            this.listener = listener;
            // notify associated sub listener
            for (SaleViewHolder holder : subHolders) {
                holder.setListener(listener);
            }
        }

        /**
         * Sets the same click listener on the item view, on its direct children only (deeper
         * descendants are left alone), and then on each sub-holder.
         */
        public void setClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
            // add for itemLayout click listener
            this.itemView.setOnClickListener(clickListener);
            // set click listener for child items
            if (itemView instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) itemView;
                int childrenCount = vg.getChildCount();
                for (int i = 0; i < childrenCount; i++) {
                    View child = vg.getChildAt(i);
                    if (child != null) vg.getChildAt(i).setOnClickListener(clickListener);
                }
            }
            // notify associated sub click listener
            for (SaleViewHolder holder : subHolders) {
                holder.setClickListener(listener);
            }
        }

        /**
         * Sub-holders must be added before setListener or setClickListener is called, since those
         * only reach holders already in the list.
         */
        protected void addSubHolder(SaleViewHolder holder) {
            subHolders.add(holder);
        }

        @Override
        public void onItemClick(View view, int position, SearchSale.DataBean ugc) {
            for (SaleViewHolder holder : subHolders) {
                holder.onItemClick(view, position, ugc);
            }
        }
    }

}
