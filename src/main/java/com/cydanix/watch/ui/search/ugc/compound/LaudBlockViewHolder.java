/*
 * Extends SaleLocationViewHolder and also registers another SaleLocationViewHolder on the same
 * item view as a sub-holder.
 */
package com.cydanix.watch.ui.search.ugc.compound;

import android.view.View;

import com.cydanix.watch.ui.search.adapter.holder.SaleLocationViewHolder;

public class LaudBlockViewHolder extends SaleLocationViewHolder {

    public LaudBlockViewHolder(View itemView) {
        super(itemView);

        addSubHolder(new SaleLocationViewHolder(itemView));
    }
}
