package com.cydanix.zilib.ui.adapter;

/**
 * Item event listener
 */

public abstract class ItemEventListener<T, F> {
    /**
     * Both callbacks default to no-ops, so a subclass overrides only the ones it needs.
     */
    public void onItemLongClick(int id, T item, int position, F holder) {
    }

    public void onItemClick(int id, T item, int position, F holder) {
    }
}
