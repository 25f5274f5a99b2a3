/*
 * Shows one price string per row inside a vlayout delegate adapter, writing each entry of the
 * given list into the row's text view on bind. The row count given to the superclass is the list
 * size at construction. The list must therefore be non-null and should keep its length afterwards.
 */
package com.cydanix.watch.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.cydanix.watch.R;
import com.cydanix.zilib.ui.adapter.DelegateLayoutAdapter;
import com.cydanix.zilib.ui.adapter.CommonViewHolder;

import java.util.Collections;
import java.util.List;

public class AcceptPriceAdapter extends DelegateLayoutAdapter {
    private List<String> values = Collections.EMPTY_LIST;

    public AcceptPriceAdapter(Context context, LayoutHelper layoutHelper, List<String> prices, int offset) {
        super(context, layoutHelper, R.layout.item_layout_accept_price, prices.size(), offset);
        this.values = prices;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        holder.findView(R.id.tvWatchItemBrandName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        setBrandName(holder.itemView, values.get(position));

    }

    /**
     * Looks the text view up again on every bind rather than caching it in the holder.
     */
    private void setBrandName(View target, String price){
        TextView valueView = (TextView) target.findViewById(R.id.tvWatchItemBrandName);
        valueView.setText(price);
    }

}
