/*
 * Fills grid cells from the item_bottom_menu layout with the entries held by the base adapter.
 * Each cell shows the item's icon and label. A tap hands the position, the item and the holder to
 * the base adapter's listener.
 */
package com.cydanix.watch.bottommenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;

public class BottomMenuAdapter extends SimpleRecyclerAdapter<BottomMenuItem, BottomMenuAdapter.MenuItemViewHolder> {

    public BottomMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(MenuItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public MenuItemViewHolder createViewHolder(View view) {
        MenuItemViewHolder holder = new MenuItemViewHolder(view);
        return holder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_bottom_menu;
    }

    public class MenuItemViewHolder extends RecyclerView.ViewHolder{

        private ImageView iconView;

        private TextView labelView;

        public MenuItemViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.ivMenuItem);
            labelView = itemView.findViewById(R.id.tvMenuItem);
        }

        void bind(final BottomMenuItem item) {

            iconView.setImageDrawable(item.getIcon());
            labelView.setText(item.getLabel());

            // The click listener is set again on every bind, so a recycled cell always reports the
            // item it shows now. The listener is fetched at tap time, so one set after binding is
            // still used. The type argument is always 0.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        getListener().onItemClick(getAdapterPosition(), item, 0, MenuItemViewHolder.this);
                    }
                }
            });
        }
    }
}
