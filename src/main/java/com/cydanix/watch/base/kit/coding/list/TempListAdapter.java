/*
 * Adapter that renders TempItem rows through SimpleRecyclerAdapter. onBindViewHolder binds the
 * row, attaches a click handler for that position and applies vertical spacing based on the item
 * count. The click handler reports the item at that position to the adapter's listener.
 */
package com.cydanix.watch.base.kit.coding.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.adapter2.VerticalSpacingDecorator;

public class TempListAdapter extends SimpleRecyclerAdapter<TempItem, TempListAdapter.ItemViewHolder> {

    public TempListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_temp;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bind(position);
        holder.setClickListener(position);
        // Spacing depends on both the position and the total count, so it is recomputed on each
        // bind.
        VerticalSpacingDecorator.applyVerticalSpacing(holder.itemView, getItemCount(), position);
    }

    @Override
    public ItemViewHolder createViewHolder(View itemView) {
        return new ItemViewHolder(itemView);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(final int position){
        }

        /**
         * The click captures the position given at bind time and reads items at that index.
         * Nothing is reported when no listener is set.
         */
        public void setClickListener(final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() == null) {
                        return;
                    }
                    TempItem item = items.get(position);
                    // The type argument is passed as 0 for every row.
                    getListener().onItemClick(position, item, 0, ItemViewHolder.this);
                }
            });
        }
    }

}
