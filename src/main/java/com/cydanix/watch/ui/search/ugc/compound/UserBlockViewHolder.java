/*
 * Extends SaleReducePriceViewHolder and also registers another SaleReducePriceViewHolder on the
 * same item view as a sub-holder.
 */
package com.cydanix.watch.ui.search.ugc.compound;

import android.view.View;

import com.cydanix.watch.ui.search.adapter.holder.SaleReducePriceViewHolder;

public class UserBlockViewHolder extends SaleReducePriceViewHolder {
    public UserBlockViewHolder(View itemView) {
        super(itemView);

        addSubHolder(new SaleReducePriceViewHolder(itemView));
    }
}
