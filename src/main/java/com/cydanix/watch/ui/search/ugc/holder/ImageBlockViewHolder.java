/*
 * Builds the common UGC item holder and adds a UgcImageViewHolder sub-holder over the same item
 * view.
 */
package com.cydanix.watch.ui.search.ugc.holder;

import android.view.View;

import com.cydanix.watch.ui.search.adapter.holder.UgcImageViewHolder;

public class ImageBlockViewHolder extends UgcItemViewHolder {
    public ImageBlockViewHolder(View itemView) {
        super(itemView);

        addSubHolder(new UgcImageViewHolder(itemView));
    }
}
