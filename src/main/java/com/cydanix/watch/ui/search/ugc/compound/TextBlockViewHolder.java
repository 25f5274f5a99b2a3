/*
 * Extends SaleDiscountViewHolder and also registers another SaleDiscountViewHolder on the same
 * item view as a sub-holder.
 */
package com.cydanix.watch.ui.search.ugc.compound;

import android.view.View;

import com.cydanix.watch.ui.search.adapter.holder.SaleDiscountViewHolder;

public class TextBlockViewHolder extends SaleDiscountViewHolder {

    public TextBlockViewHolder(View itemView) {
        super(itemView);

        addSubHolder(new SaleDiscountViewHolder(itemView));
    }
}
