/*
 * Binds one letter's brands into rows showing the native and the other name, and reports taps to
 * the listener set by BrandGroupAdapter. Highlighting depends on SelectionHolder's current brand
 * at bind time, so the rows must be rebound after the selection changes.
 */
package com.cydanix.watch.ui.search.video.fillinfo.brand;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.Brand;
import com.cydanix.watch.ui.search.video.fillinfo.SelectionHolder;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;

public class BrandAdapter extends SimpleRecyclerAdapter<Brand, BrandAdapter.BrandViewHolder> {


    public BrandAdapter(Context context) {
        super(context);

    }


    @Override
    public int getLayoutId() {
        return R.layout.item_layout_brand_value;
    }

    @Override
    public BrandViewHolder createViewHolder(View itemView) {
        return new BrandViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {
        holder.bind(position);
    }


    /**
     * Looks up the two text views once per inflated row and reuses them on every bind.
     */
    public class BrandViewHolder extends RecyclerView.ViewHolder {
        private TextView nativeNameView;
        private TextView nameView;

        public BrandViewHolder(View itemView) {
            super(itemView);
            nativeNameView = (TextView) itemView.findViewById(R.id.tvBrandNameNative);
            nameView = (TextView) itemView.findViewById(R.id.tvBrandName);
        }

        void resetViews(View itemView, TextView... views) {
            if (views == null || views.length <= 0) return;
        }

        void highlightViews(View itemView, TextView... views) {
            if (views == null || views.length <= 0) return;
        }

        void bind(int position) {
            final Brand brand = items.get(position);

            nativeNameView.setText(brand.getBrandNameNative());

            nameView.setText(brand.getBrandName());

            // Decides the row style by comparing brand ids with the stored selection.
            if (SelectionHolder.isSameBrand(brand)) {
                highlightViews(itemView, nativeNameView, nameView);
            } else {
                resetViews(itemView, nativeNameView, nameView);
            }

            // The click listener is set again on every bind, so the captured position and brand
            // match the row's current content. The third argument is 0 because this list is flat.
            // getListener() is read at click time, so a listener set after binding still receives
            // clicks.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getListener() != null) {
                        getListener().onItemClick(position, brand, 0, BrandViewHolder.this);
                    }
                }
            });
        }
    }
}
