/*
 * Holds two text views for one Brand and fills them in bind. The view found as tvBrandName
 * receives getBrandNameNative, and the view found as tvBrandNameNative receives getBrandName
 * unless the brand is unlimited.
 */
package com.cydanix.watch.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.Brand;

public class BrandInfoViewHolder extends RecyclerView.ViewHolder {
    private final TextView nativeNameView;
    private final TextView brandNameView;
    public BrandInfoViewHolder(View itemView) {
        super(itemView);
        nativeNameView = itemView.findViewById (R.id.tvBrandNameNative);
        brandNameView = itemView.findViewById (R.id.tvBrandName);
    }

    public void bind (Brand brand) {
        // An unlimited brand hides that second view with GONE, so it takes no space in the row.
        if (brand.isUnlimited()) {
            nativeNameView.setVisibility(View.GONE);
        } else {
            nativeNameView.setText(brand.getBrandName());
        }
        brandNameView.setText(brand.getBrandNameNative());
    }
}
