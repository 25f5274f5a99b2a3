/*
 * Recycler adapter for the tip-off reason list, with one row per KVPaire. Each row shows the
 * pair's key as its title and shows the check icon only when the pair is flagged selected. A row
 * click goes to the adapter's listener, which TipOffMenu uses to move the selection.
 */
package com.cydanix.watch.bottommenu2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.model.KVPaire;

public class TipOffAdapter extends SimpleRecyclerAdapter<KVPaire, TipOffAdapter.TipOffViewHolder> {
    public TipOffAdapter(Context context) {
        super(context);
    }

    /**
     * Binds by position only, and reads the item from the base adapter's list.
     */
    @Override
    public void onBindViewHolder(TipOffViewHolder viewHolder, int i) {
        viewHolder.bind(i);
    }

    @Override
    public TipOffViewHolder createViewHolder(View view) {
        return new TipOffViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_tip_off_menu;
    }

    public class TipOffViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private ImageView icon;

        public TipOffViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tvTipOffItem);
            icon = (ImageView) view.findViewById(R.id.ivTipOffItem);
        }

        void bind(final int position) {
            // items comes from SimpleRecyclerAdapter and holds whatever replaceItems last
            // supplied.
            final KVPaire item = items.get(position);
            title.setText(item.getKey());
            boolean isSelected = item.isSelected();
            // INVISIBLE keeps the icon's space reserved, so titles stay aligned whether or not a
            // row is selected.
            icon.setVisibility(isSelected?View.VISIBLE:View.INVISIBLE);
            // A fresh listener is set on every bind and captures the position and item from that
            // bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code argument is always 0 for a row click.
                    if (getListener() != null) {
                        // delegate the onitem click event to listener.
                        getListener().onItemClick(position, item,0,TipOffViewHolder.this);
                    }
                }
            });
        }
    }
}
