/*
 * Shows UGC search results in a RecyclerView, picking a text, single-image or multi-image row from
 * how many images an item has. Items live in an adapter-owned list: setItems replaces it,
 * appendItems extends it, and removeUgcById or removeItem shrink it. getItems returns that same
 * list, so outside edits must be followed by a notify. Holders get the adapter's listener when
 * created and are bound with bindMain and, unless skipDetail is set, bindExtra. UgcViewHolder
 * forwards binds, listeners and clicks to any sub-holders it owns.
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
import com.cydanix.watch.base.bus.UgcListListener;
import com.cydanix.watch.data.model.SearchUGC;
import com.cydanix.watch.ui.search.adapter.holder.UgcItemClickListener;
import com.cydanix.watch.ui.search.ugc.holder.ImageBlockViewHolder;
import com.cydanix.watch.ui.search.ugc.holder.MultiImageBlockViewHolder;
import com.cydanix.watch.ui.search.ugc.holder.UgcItemViewHolder;
import com.cydanix.watch.adapter.AdapterItemListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchUgcAdapter extends RecyclerView.Adapter<SearchUgcAdapter.UgcViewHolder> implements UgcListListener {

    private final int typeText = 10;
    private final int typeOneImage = 11;
    private final int typeMultiImage = 12;
    private List<SearchUGC.DataBean> items = new ArrayList<>();
    private Context context;
    protected AdapterItemListener<SearchUGC.DataBean, UgcViewHolder> listener;
    protected boolean skipDetail = false;

    public SearchUgcAdapter(Context context) {
        this.context = context;
    }

    public List<SearchUGC.DataBean> getItems() {
        return this.items;
    }

    /**
     * Copies the elements into the existing list instead of keeping the caller's list; a null
     * argument throws from addAll.
     */
    public void setItems(List<SearchUGC.DataBean> items) {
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
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        SearchUGC.DataBean item = items.get(position);
        // The image count is reduced to three buckets: null or empty gives 0, one image gives 1,
        // and two or more give 2. So 5 images select the multi-image layout.
        List<String> imageList = item.getImages();
        int imgCount = 0;
        if (imageList != null) {
            imgCount = imageList.isEmpty() ? 0 : (imageList.size() == 1 ? 1 : 2);
        } else {
            imgCount = 0;
        }
        switch (imgCount) {
            case 0:
                return typeText;
            case 1:
                return typeOneImage;
            case 2:
                return typeMultiImage;
        }

        return super.getItemViewType(position);

    }

    @Override
    public void removeUgcById(String ugcId) {
        if (ugcId != null && getItemCount() > 0) {
            int index = -1;
            for (int i = 0; i < items.size(); i++) {
                SearchUGC.DataBean item = items.get(i);
                // Calls equals on each item's id, so every item in the list needs a non-null id.
                if (item.getUgcId().equals(ugcId)) {
                    index = i;
                }
            }
            if (index >= 0 && index < items.size()) {
                removeItem(index);
            }
        }
    }

    /**
     * Appends and redraws every row; a null argument throws from addAll.
     */
    public void appendItems(List<SearchUGC.DataBean> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UgcViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        UgcViewHolder holder = createItemViewHolder(parent, viewType);
        // The listener is handed over when the holder is created, so holders that already exist
        // keep the old one after setListener.
        holder.setListener(listener);
        return holder;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull UgcViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.bindMain(position, items.get(position));
        if (!skipDetail) holder.bindExtra(position, items.get(position));
    }

    public void setSkipDetail(boolean skip) {
        this.skipDetail = skip;
    }

    /**
     * A view type outside the three cases returns null, and onCreateViewHolder then throws when
     * setting its listener.
     */
    public UgcViewHolder createItemViewHolder(ViewGroup parent, int typeClothes) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Declared as UgcItemViewHolder, so the image holders assigned here are subtypes of it.
        UgcItemViewHolder holder = null;
        View view;
        switch (typeClothes) {
            case typeText:
                view = inflater.inflate(R.layout.item_search_layout_ugc_text, parent, false);
                holder = new UgcItemViewHolder(view);
                break;
            case typeOneImage:
                view = inflater.inflate(R.layout.item_search_layout_ugc_one_image, parent, false);
                holder = new ImageBlockViewHolder(view);
                break;
            case typeMultiImage:
                view = inflater.inflate(R.layout.item_search_layout_ugc_multi_image, parent, false);
                holder = new MultiImageBlockViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * After removing, the rows from position to the end are marked changed so they rebind with
     * their new positions. For example, removing index 1 of 4 items leaves 3 and refreshes 2 rows
     * from index 1. Positions at or past the end are ignored.
     */
    public void removeItem(int position) {
        if (items != null && items.size() > position) {
            items.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    public void setListener(AdapterItemListener<SearchUGC.DataBean, UgcViewHolder> listener) {
        this.listener = listener;
    }

    public static abstract class UgcViewHolder extends RecyclerView.ViewHolder implements UgcItemClickListener<SearchUGC.DataBean> {

        // 自身点击事件监听器
        protected View.OnClickListener clickListener;
        // 可能有多个子View需要点击事件, 可以建立关联
        protected AdapterItemListener<SearchUGC.DataBean, UgcViewHolder> listener;
        // 构件了多个UGC块, 则在Item-ViewHolder内部关联所有的子holder
        private List<UgcViewHolder> subHolders = new LinkedList<>();

        public UgcViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The base versions only forward to sub-holders in insertion order, so a holder with none
         * binds nothing unless a subclass overrides them.
         */
        public void bindExtra(int position, SearchUGC.DataBean ugc) {
            for (UgcViewHolder holder : subHolders) {
                holder.bindExtra(position, ugc);
            }
        }

        public void bindMain(int position, SearchUGC.DataBean ugc) {
            for (UgcViewHolder holder : subHolders) {
                holder.bindMain(position, ugc);
            }
        }

        public void setListener(AdapterItemListener<SearchUGC.DataBean, UgcViewHolder> listener) {
            this.listener = listener;
            // notify associated sub listener
            for (UgcViewHolder holder : subHolders) {
                holder.setListener(listener);
            }
        }

        /**
         * The same listener goes on the item view, on its direct children only, and then on each
         * sub-holder, so deeper views need their own listener.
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
            for (UgcViewHolder holder : subHolders) {
                holder.setClickListener(listener);
            }
        }

        /**
         * Sub-holders added after setListener or setClickListener do not receive the earlier
         * values.
         */
        protected void addSubHolder(UgcViewHolder holder) {
            subHolders.add(holder);
        }

        @Override
        public void onItemClick(View view, int position, SearchUGC.DataBean ugc) {
            for (UgcViewHolder holder : subHolders) {
                holder.onItemClick(view, position, ugc);
            }
        }
    }

}
