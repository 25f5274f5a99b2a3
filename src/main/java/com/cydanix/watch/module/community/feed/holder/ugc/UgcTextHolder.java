/*
 * The base user-content row with no extra children.
 */
package com.cydanix.watch.module.community.feed.holder.ugc;

import android.view.View;

public class UgcTextHolder extends UgcBaseHolder {


    public UgcTextHolder(View view) {
        super(view);
    }
}
