/*
 * Shows a list of Brand items as single text rows, each displaying the brand's getBrandNameNative
 * value. The parent SimpleRecyclerAdapter supplies the items list, inflates the getLayoutId
 * layout, calls createViewHolder and holds the click listener. This class only binds the text and
 * forwards row taps to that listener.
 */
package com.cydanix.watch.adapter2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.model.Brand;

public class BrandAdapter extends SimpleRecyclerAdapter<Brand, BrandAdapter.BrandNameViewHolder> {
    public BrandAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder (@NonNull BrandNameViewHolder holder, final int position) {
        holder.nameView.setText(items.get(position).getBrandNameNative());
        holder.nameView.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is passed both as the position and as the
                // third argument, and the item is looked up again from items when the tap happens.
                getListener().onItemClick(position, items.get(position), position, holder);
            }
        });
    }

    @Override
    @NonNull
    public BrandNameViewHolder createViewHolder(@NonNull View view) {
        return new BrandNameViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_tag_value;
    }

    public static class BrandNameViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        public BrandNameViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvTagValueItem);
        }
    }
}
