/*
 * Lets subclasses implement newViewHolder instead of createViewHolder; SimpleRecyclerAdapter still
 * inflates the row layout, and this class passes the view on unchanged.
 */
package com.cydanix.watch.base.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.adapter.SimpleRecyclerAdapter;

/**
 * SimpleRecyclerAdapter whose holder factory is named newViewHolder.
 */
public abstract class SimpleRecAdapter<T, VH extends RecyclerView.ViewHolder> extends SimpleRecyclerAdapter<T, VH> {

    public SimpleRecAdapter(Context context) {
        super(context);
    }

    protected abstract VH newViewHolder(View itemView);

    @Override
    public VH createViewHolder(View itemView) {
        return newViewHolder(itemView);
    }
}
