package com.cydanix.watch.base.kit.grouplist;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one child cell inside a group.
 */
public abstract class GroupItemHolder<T> extends RecyclerView.ViewHolder {

    public GroupItemHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T data);
}
