/*
 * Adapter for lists with a single row type: onCreateViewHolder inflates the subclass's layout and
 * passes the view to createViewHolder, leaving binding to the subclass.
 */
package com.cydanix.watch.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter with one row layout: rows are inflated from getLayoutId and wrapped by createViewHolder.
 */
public abstract class SimpleRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<T, VH> {

    public SimpleRecyclerAdapter(Context context) {
        super(context);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    public abstract VH createViewHolder(View itemView);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent but not attached (false), so the row gets the parent's layout
        // params while RecyclerView adds it itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return createViewHolder(itemView);
    }
}
