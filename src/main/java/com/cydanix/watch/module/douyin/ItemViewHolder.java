/*
 * Base holder type required by ClickableListAdapter; it only passes the item view to
 * RecyclerView.ViewHolder.
 */
package com.cydanix.watch.module.douyin;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
