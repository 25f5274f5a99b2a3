/*
 * Both callbacks do nothing by default, so a subclass overrides only the events it needs.
 */
package com.cydanix.zilib.ui.adapter;

/**
 * Item event listener
 */

public abstract class ItemEventListener<T, F> {
    public void onItemLongClick(int position, T item, int action, F holder) {
    }

    public void onItemClick(int position, T item, int action, F holder) {
    }
}
