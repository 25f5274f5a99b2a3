/*
 * Abstract RecyclerView holder whose subclasses fill their row from one data object through bind.
 */
package com.cydanix.watch.base.kit.grouplist;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a group's title row.
 */
public abstract class ChildItemHolder<T> extends RecyclerView.ViewHolder {

    public ChildItemHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T data);
}
