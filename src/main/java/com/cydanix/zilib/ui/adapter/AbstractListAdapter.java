/*
 * Keeps a mutable item list for one section of a delegate-based RecyclerView layout and turns each
 * list edit into the matching RecyclerView change notification. Subclasses supply the layout id,
 * create the holders and bind the rows. The row count comes from the list, and the layout helper
 * given at construction is returned to the delegate layout. The item listener is only stored and
 * returned here, so the subclass decides when to fire it. Resource getters and visibility helpers
 * work through the stored context for use while binding.
 */
package com.cydanix.zilib.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Generic adapter
 * clearItems - clear list.
 * appendItems - Append items.
 *
 */
public abstract class AbstractListAdapter<T, F extends RecyclerView.ViewHolder>
        extends DelegateAdapter.Adapter<F> {

    // List of items
    protected List<T> items = new ArrayList<>();

    // Context
    protected Context context;

    // Content event listener.
    private ItemEventListener<T, F> itemListener;

    /**
     * Fixed for the adapter's lifetime; the delegate layout obtains it through
     * onCreateLayoutHelper.
     */
    private final LayoutHelper layoutHelper;

    /**
     * constructor
     */
    public AbstractListAdapter(final Context context, final LayoutHelper layoutHelper) {
        this.context = context;
        this.layoutHelper = layoutHelper;
    }

    /**
     * Add item  addItem
     */
    public void addItem(final T item) {
        // Null items are ignored, and no notification is sent.
        if (item == null) {
            return;
        }
        // items is protected and a subclass can reassign it, so a null list is recreated before
        // adding.
        if (null == this.items) {
            this.items = new ArrayList<>();
        }

        this.items.add(item);
        // The new item is last, so with three items before the call it lands at index 3, and only
        // that position is reported.
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Add item
     */
    public void insertItem(final int position, final T item) {
        if (item == null) {
            return;
        }
        if (null == this.items) {
            this.items = new ArrayList<>();
        }

        // position must be in 0..size, or add throws IndexOutOfBoundsException before any
        // notification; inserting at 0 shifts every existing row down by one.
        this.items.add(position, item);

        notifyItemInserted(position);
    }

    /**
     * Append the item to the end
     *
     * @param items Item object
     */
    public void appendItems(final List<T> items) {
        // Start index of the appended block, read before addAll changes the size.
        final int posi = this.items.size();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            notifyItemRangeInserted(posi, this.items.size());
        }
        // Runs even when nothing was appended, so every call rebinds the whole section.
        notifyDataSetChanged();
    }

    /**
     * Append items
     *
     * @param items item object list
     */
    public void appendItems(final T[] items) {
        // A null array makes Arrays.asList throw NullPointerException.
        appendItems(Arrays.asList(items));
    }

    /**
     * Clear list items
     */
    public void clearItems() {
        if (null != items) {
            this.items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Delete an object item
     */
    public void removeItem(final T item) {
        // Works on the first element equal to item by equals. The index is read before removal so
        // the notification points at where the item was.
        if (items.contains(item)) {
            final int pos = items.indexOf(item);
            items.remove(item);
            notifyItemRemoved(pos);
            // Rebinds the rows after the removed one so positions captured while binding stay
            // current. For example, with five items, removing index 1 leaves four and rebinds from
            // index 1 with a count of 3.
            notifyItemRangeChanged(pos, items.size() - pos);
        }
    }

    /**
     * Delete items in batches.
     *
     * @param items Object list
     */
    public void removeItems(final List<T> items) {
        // Nothing happens unless the argument is non-empty and no longer than the current list.
        // Each element removes one equal entry, so extra copies of a duplicate stay in the list.
        if (this.items != null && items != null && items.size() > 0 && this.items.size() >= items.size()) {
            for (final T itme : items) {
                if (this.items.contains(itme)) {
                    this.items.remove(itme);
                }
            }
            // A single full refresh covers removals spread across many positions.
            notifyDataSetChanged();
        }
    }

    /**
     * Delete several
     */
    public void removeItems(final T[] items) {
        if (items != null && items.length > 0) {
            removeItems(Arrays.asList(items));
        }
    }

    public void removeItemAt(final int pos) {
        // An index at or past the end is ignored, but a negative pos reaches remove and throws.
        if (this.items != null && items.size() > pos) {
            items.remove(pos);
            notifyItemRemoved(pos);
            notifyItemRangeChanged(pos, items.size() - pos);
        }
    }

    /**
     * set item object
     */
    public void setItemAt(final T o, final int pos) {
        // Out-of-range positions are ignored. The item is replaced in place, so only that one row
        // is rebound.
        if (pos >= 0 && items.size() > pos) {
            items.remove(pos);
            items.add(pos, o);
            notifyItemChanged(pos);
        }
    }

    protected void disableView(final View view) {
        view.setEnabled(false);
    }

    protected void enableView(final View view) {
        view.setEnabled(true);
    }

    protected void goneView(final View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Return string
     */
    protected String getString(int resId) {
        // Resolves through the context passed to the constructor, so that context must be
        // non-null; the same holds for getColor and getDrawable.
        return context.getResources().getString(resId);
    }

    /**
     * Return color value
     */
    protected int getColor(int resId) {
        return context.getResources().getColor(resId);
    }

    /**
     * Return graphic value
     */
    protected Drawable getDrawable(int resId) {
        return context.getResources().getDrawable(resId);
    }

    /**
     * Set results
     */
    public void setItems(final List<T> reultItems) {
        // Replaces the whole content; a null list just clears it, and either way all rows rebind.
        this.items.clear();
        if (reultItems != null) {
            this.items.addAll(reultItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Set result array
     */
    @SuppressWarnings("unchecked")
    public void setItems(final T[] reultItems) {
        // A null or empty array leaves the current items unchanged, whereas the List overload
        // clears on null.
        if (reultItems != null && reultItems.length > 0) {
            setItems(Arrays.asList(reultItems));
        }
    }

    /**
     * INVISIBLE keeps the view's layout space, unlike goneView.
     */
    protected void hideView(final View view) {
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Layout id
     *
     * @return Layout ID
     */
    public abstract int getLayoutId();

    /**
     * Return to list
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * Click on the event listener
     *
     * @param itemListener result listener
     */
    public void setItemListener(ItemEventListener<T, F> itemListener) {
        // Only stored; nothing in this class invokes it.
        this.itemListener = itemListener;
    }

    /**
     * Returns the item event listener.
     */
    public ItemEventListener<T, F> getItemListener() {
        return itemListener;
    }

    @NonNull
    @Override
    public abstract F onCreateViewHolder(final ViewGroup parent, final int viewType);

    @Override
    public abstract void onBindViewHolder(final F holder, final int position);

    @Override
    public int getItemCount() {
        // A null list and an empty list both report zero rows.
        return items != null && !items.isEmpty() ? items.size() : 0;
    }

    protected void showView(final View view) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemViewType(final int position) {
        return super.getItemViewType(position);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

}
