/*
 * Base for the app's list adapters: the rows live in items, which getItemCount reports and each
 * change method edits before sending the matching notify call, so the RecyclerView and the list
 * stay in step. Subclasses bind rows and reach the shared listener, colors, strings and
 * per-position spacing through the protected helpers.
 */
package com.cydanix.watch.adapter;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.adapter2.VerticalSpacingDecorator;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter holding the items, the context and the item listener.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * getItems hands out this same list, so changes made through that reference send no notify
     * call to the RecyclerView.
     */
    protected List<T> items = new ArrayList<>();
    protected Context context;
    protected AdapterItemListener<T, VH> listener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Replaces the whole list; null clears it.
     */
    public void replaceItems(List<T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<T> newItems) {
        if (newItems != null && !newItems.isEmpty()) {
            int start = items.size();
            items.addAll(newItems);
            // Only the new range is announced: with 3 items and 2 new ones, start is 3 and rows 3
            // and 4 are inserted.
            notifyItemRangeInserted(start, newItems.size());
        }
    }

    public void appendItems(List<T> newItems) {
        addItems(newItems);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void removeItemAt(int position) {
        // Positions out of range, including RecyclerView.NO_POSITION (-1), are ignored.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
            // Rows after the removed one move up by one, so they are rebound to get their new
            // position; with 5 items and position 1 removed, the 3 rows from 1 to 3 change.
            notifyItemRangeChanged(position, items.size() - position);
        }
    }

    public AdapterItemListener<T, VH> getListener() {
        return listener;
    }

    public AdapterItemListener<T, VH> getOnItemClickListener() {
        return listener;
    }

    public void setListener(AdapterItemListener<T, VH> listener) {
        this.listener = listener;
    }

    public void setItemListener(AdapterItemListener<T, VH> listener) {
        this.listener = listener;
    }

    /**
     * Spacing by position: the first row gets a top margin and the last row a bottom margin.
     */
    protected void applyPosition(View itemView, int position) {
        VerticalSpacingDecorator.applyVerticalSpacing(itemView, getItemCount(), position);
    }

    protected int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    protected int getColorById(@ColorRes int colorId) {
        return getColor(colorId);
    }

    protected String getString(@StringRes int stringId) {
        return context.getString(stringId);
    }
}
