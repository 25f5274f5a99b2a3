/*
 * Adds a multi-image child, built on the whole row, to the children of the base user-content row,
 * which already holds user info, favor, text and subject.
 */
package com.cydanix.watch.module.community.feed.holder.ugc;

import android.view.View;

import com.cydanix.watch.module.community.feed.MultiImageViewHolder2;

public class UgcLaudHolder extends UgcBaseHolder {
    public UgcLaudHolder(View view) {
        super(view);
        MultiImageViewHolder2 multiImageHolder = new MultiImageViewHolder2(view);
        addChild(multiImageHolder);
    }
}
