/*
 * Adds a single-image child, built on the whole row, to the children of the base user-content row.
 */
package com.cydanix.watch.module.community.feed.holder.ugc;

import android.view.View;

import com.cydanix.watch.module.community.feed.ImageViewHolder;

public class UgcImageHolder extends UgcBaseHolder {
    public UgcImageHolder(View view) {
        super(view);
        ImageViewHolder imageHolder = new ImageViewHolder(view);
        addChild(imageHolder);
    }
}
