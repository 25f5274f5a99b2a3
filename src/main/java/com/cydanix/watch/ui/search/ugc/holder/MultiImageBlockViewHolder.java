/*
 * Builds the common UGC item holder and adds a MultiImageViewHolder sub-holder over the same item
 * view.
 */
package com.cydanix.watch.ui.search.ugc.holder;

import android.view.View;

import com.cydanix.watch.ui.search.adapter.holder.MultiImageViewHolder;

public class MultiImageBlockViewHolder extends UgcItemViewHolder {
    public MultiImageBlockViewHolder(View itemView) {
        super(itemView);

        addSubHolder(new MultiImageViewHolder(itemView));
    }
}
